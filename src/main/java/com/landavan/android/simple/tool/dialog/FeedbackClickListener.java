/*
 * Handles the feedback link. It saves a screenshot of the dialog; if that succeeds, it stores the
 * path and the dialog message in FeedbackLayout's static fields and asks the host to check item
 * 60005. The dialog is dismissed either way.
 */
package com.landavan.android.simple.tool.dialog;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.common.share.DeviceInfo;
import com.landavan.feedback.FeedbackLayout;

class  FeedbackClickListener implements View.OnClickListener {
    final CustomDialog owner;
  
    private final String message;

    FeedbackClickListener( CustomDialog caogenishare,  final String message)
    {
      this.owner = caogenishare;
      this.message = message;
       
    } 
 
    public void onClick(View arg0)
    {
      String screenpath = DeviceInfo.saveScreenshot(AppController.currentActivity, this.owner.dialog);
      if (screenpath != null)
      {
        FeedbackLayout.imagePath = screenpath;

        FeedbackLayout.feedbackText = this.message;
        if(this.owner.host != null){
        	this.owner.host.setItemChecked(60005, true);
        }
      }
      this.owner.dialog.dismiss();
    }
  }
