/*
 * Opens the feedback screen from a CommonDialog. It saves a screenshot of the current activity and
 * dialog, hands the image path and the dialog's message to FeedbackLayout through its static
 * fields, checks item 60005 on the active form and then closes the dialog.
 */
package com.landavan.common.widget;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.common.share.DeviceInfo;
import com.landavan.feedback.FeedbackLayout;

class FeedbackClickListener implements View.OnClickListener {
    
    private final String feedbackText;
    
    FeedbackClickListener(String feedbackText) {
        this.feedbackText = feedbackText;
    }
    
    @Override
    public void onClick(View v) {
        String imagePath = DeviceInfo.saveScreenshot(AppController.currentActivity,
                CommonDialog.currentDialog);
        
        // If no screenshot path comes back, the activity is not MainActivity or no form is active,
        // nothing happens and the dialog stays open.
        if (null != imagePath
                && AppController.currentActivity instanceof MainActivity) {
            
            FormEvents rtdlform = ((MainActivity) AppController.currentActivity).mainView.pageView
                    .getActiveHolder(null);
            if (rtdlform != null) {

                // 打开反馈界面
                FeedbackLayout.imagePath = imagePath;
                FeedbackLayout.feedbackText = feedbackText;
                ((LayoutBase) rtdlform).setItemChecked(60005, true);

                CommonDialog.currentDialog.dismiss();
            }
            
        }
    }
}
