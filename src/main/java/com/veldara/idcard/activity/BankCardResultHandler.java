/*
 * Handles decode results on the UI thread for the bank card screen. A success message stops frame
 * submission and the preview, shows the card text and image, signals the user and returns the card
 * info to the caller as RESULT_OK before finishing. A failure message reopens frame submission,
 * shows the message text and sometimes raises a hint toast or a refocus.
 */
package com.veldara.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldara.idcard.camera.CameraController;

import exocr.bankcard.EXBankCardInfo;

class BankCardResultHandler extends Handler {

    final BankCardCaptureActivity activity;

    BankCardResultHandler(BankCardCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0://识别成功
                activity.captureController.setDecoding(true);
                CameraController.getInstance().stopPreview();

                EXBankCardInfo bankCardInfo = (EXBankCardInfo) msg.obj;
                activity.resultText.setText(bankCardInfo.a());
                // b(), c() and d() are passed as the NV21 data, width and height that decodeYuv
                // expects.
                Bitmap thumbBitmap = activity.decodeYuv(bankCardInfo.b(), bankCardInfo.c(), bankCardInfo.d());
                activity.resultImage.setImageBitmap(thumbBitmap);
                activity.playBeepAndVibrate();

                // Reads field m directly; the static copy keeps the image reachable after this
                // activity is gone.
                BankCardCaptureActivity.resultBitmap = ((EXBankCardInfo) msg.obj).m;
                Intent resultIntent = activity.getIntent();
                resultIntent.putExtra("EXBankCardResult", bankCardInfo);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                break;
            case 1://识别失败
                activity.captureController.setDecoding(false);
                activity.currentTime = System.currentTimeMillis();
                // 15000 ms throttle: with lastHintTime at 0 s, a failure at 16 s shows the toast
                // and resets the clock, so failures before 31 s stay silent.
                if (activity.currentTime - activity.lastHintTime > 1000 * 15) {
                    activity.lastHintTime = System.currentTimeMillis();
                    Toast.makeText(activity, "可选择手动输入", Toast.LENGTH_LONG).show();
                }
                activity.resultText.setText(msg.obj.toString());
                activity.resultImage.setImageBitmap(null);
                // frameCounter keeps counting preview frames, so this refocuses whenever the count
                // is one more than a multiple of 3, such as 4 or 7, not on every third failure.
                if (activity.frameCounter % 3 == 1) {
                    CameraController.getInstance().autoFocus();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
