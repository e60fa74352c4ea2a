/*
 * Runs the feedback form's submit flow on the handler's thread. Message 3 checks the form, shows a
 * progress dialog and uploads the text and Base64 images. UploadCallback dismisses that progress
 * dialog and posts message 4 on success or 5 on failure. Message 4 shows a thank-you dialog whose
 * confirm clears the form through ResetDialogListener. Message 5 shows a failure dialog that
 * changes nothing.
 */
package com.landavan.feedback;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.FeedbackReporter;
import com.landavan.common.share.BitmapUtil;
import com.landavan.common.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

class FeedbackHandler extends Handler {
    /**
     * Holds the layout weakly, so queued messages do not keep it alive; once it has been
     * collected, handleMessage does nothing.
     */
    private WeakReference activityRef;


    public FeedbackHandler(FeedbackLayout feedbackLayout) {
        this.activityRef = new WeakReference(feedbackLayout);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FeedbackLayout feedbackLayout = (FeedbackLayout) this.activityRef.get();
        if (feedbackLayout != null) {
            switch (msg.what) {
                case 3:
                    //提交反馈

                    String feedbackText = feedbackLayout.feedbackInput.getText().toString().trim();
                    // Submits when there is text, or at least one image, or both. Only text that
                    // is empty after trimming together with no images shows the empty-content
                    // toast.
                    if (!(QuoteUtils.isEmptyString(feedbackText) && feedbackLayout.selectedBitmaps.size() == 0)) {
                        feedbackLayout.progressDialog = ProgressDialog.show(AppController.currentActivity, "", "正在上传", true, true);
                        HashMap<String, String> param = new HashMap();
                        param.put("text", feedbackText);
                        JSONArray jsonArray = new JSONArray();
                        Iterator it = feedbackLayout.selectedBitmaps.iterator();
                        while (it.hasNext()) {
                            // Each selected bitmap is compressed, turned into PNG bytes and
                            // Base64-encoded with the default flags. Every image becomes one
                            // string element of the JSON array sent beside the text.
                            jsonArray.put(Base64.encodeToString(FeedbackLayout.toPngBytes(BitmapUtil.compressBitmap((Bitmap) it.next(), 30.0d)), 0));
                        }
                        FeedbackReporter.uploadImages("301", param, jsonArray, new UploadCallback(this, feedbackLayout));
                        return;
                    }
                    Toast.makeText(AppController.currentActivity, "反馈或建议内容不能为空", 0).show();
                    return;
                case 4:
                    // The reset listener's confirm recycles the bitmaps and clears the saved form
                    // state.
                    CommonDialog.showDialog(AppController.currentActivity, "反馈问题", 0, "感谢您的反馈，我们将在下个工作日给您答复", -12040120, 0, "好哒", "", true, new ResetDialogListener(this, feedbackLayout));
                    return;
                case 5:
                    CommonDialog.showDialog(AppController.currentActivity, "反馈问题", 0, "提交失败，请重试！", -12040120, 0, "关闭", "", true, new CloseDialogListener(this));
                    return;
                default:
                    return;
            }
        }
    }
}
