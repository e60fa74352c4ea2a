/*
 * Applies decode thread results to the capture activity on the handler's thread. Messages are
 * acted on only while scanEnabled is set; otherwise the decoding flag is just cleared so frames
 * can be submitted again. A what 0 result stops the preview and is accepted only if its card type
 * matches the side being scanned. In that case the fields go into the app's card info, are
 * returned in the activity result and the activity finishes; a mismatch resets the UI and restarts
 * scanning. A what 1 failure shows its reason, re-enables frame submission and may suggest photo
 * capture.
 */
package com.veldara.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldara.idcard.camera.CameraController;
import com.exidcard.ExIDCardResult;

/**
 * 处理识别线程发回的结果。
 */
class IdCardResultHandler extends Handler {

    final IdCardCaptureActivity activity;

    IdCardResultHandler(IdCardCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.scanEnabled) {
            switch (message.what) {
                case 0:
                    // Setting decoding keeps the preview callback from submitting frames while
                    // this result is handled or the activity closes.
                    activity.captureController.setDecoding(true);
                    CameraController.getInstance().stopPreview();
                    ExIDCardResult exIDCardInfo = (ExIDCardResult) message.obj;
                    if (activity.backSide) {
                        // The back side expects type 2; the front side below expects type 1.
                        if (exIDCardInfo.getType() == 2) {
                            Toast.makeText(activity, "自动识别成功", Toast.LENGTH_SHORT).show();
                            activity.playBeepAndVibrate();
                            String validity = exIDCardInfo.f();
                            String validFrom;
                            String validTo;
                            // Example: a 17-character value splits into characters 0-3, 4-5 and
                            // 6-7 for the start and 9-12, 13-14 and 15-16 for the end, each joined
                            // with dots; the character at index 8 is dropped.
                            if (validity.length() == 17) {
                                validFrom = validity.substring(0, 4) + "." + validity.substring(4, 6) + "." + validity.substring(6, 8);
                                validTo = validity.substring(9, 13) + "." + validity.substring(13, 15) + "." + validity.substring(15);
                            } else {
                                // For other lengths, a value of at least 8 characters has its
                                // start formatted the same way. The end is the raw text from index
                                // 9 on, or empty when the value is shorter than 9 characters.
                                validFrom = validity.length() >= 8 ? validity.substring(0, 4) + "." + validity.substring(4, 6) + "." + validity.substring(6, 8) : validity;
                                validTo = validity.length() >= 9 ? validity.substring(9) : "";
                            }
                            activity.app.setCardImage(exIDCardInfo.g());
                            activity.app.cardInfo.setIssuingAuthority(exIDCardInfo.e());
                            activity.app.cardInfo.setValidFrom(validFrom);
                            activity.app.cardInfo.setValidTo(validTo);
                            // Reuses the launching intent so the caller receives the OCR flag and
                            // the formatted result string.
                            Intent intent = activity.getIntent();
                            intent.putExtra("OCR", "ok");
                            intent.putExtra("OCRRESULT", activity.app.cardInfo.getBackResult());
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            // Clearing decoding and restarting the preview resumes scanning for
                            // the correct side.
                            activity.captureController.setDecoding(false);
                            activity.resultText.setText("");
                            activity.resultImage.setImageBitmap(null);
                            CameraController.getInstance().startPreview();
                            Toast.makeText(activity, "请对准身份证反面!", Toast.LENGTH_SHORT).show();
                            // orientation advances once per preview frame, so focus is requested
                            // only for one in three counter values.
                            if (activity.orientation % 3 == 1) {
                                CameraController.getInstance().requestAutoFocus();
                            }
                        }
                    } else {
                        if (exIDCardInfo.getType() == 1) {
                            Toast.makeText(activity, "自动识别成功", Toast.LENGTH_SHORT).show();
                            activity.playBeepAndVibrate();
                            activity.app.setCardImage(exIDCardInfo.g());
                            activity.app.cardInfo.setName(exIDCardInfo.c());
                            activity.app.cardInfo.setIdNumber(exIDCardInfo.getCardnum());
                            activity.app.cardInfo.setAddress(exIDCardInfo.d());
                            Intent intent = activity.getIntent();
                            intent.putExtra("OCR", "ok");
                            intent.putExtra("OCRRESULT", activity.app.cardInfo.getFrontResult());
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            activity.captureController.setDecoding(false);
                            activity.resultText.setText("");
                            activity.resultImage.setImageBitmap(null);
                            CameraController.getInstance().startPreview();
                            Toast.makeText(activity, "请对准身份证正面", Toast.LENGTH_SHORT).show();
                            if (activity.orientation % 3 == 1) {
                                CameraController.getInstance().requestAutoFocus();
                            }
                        }
                    }
                    break;
                case 1:
                    activity.captureController.setDecoding(false);
                    // Example: when failures keep arriving, the first one more than 15000 ms after
                    // startTime shows the hint and resets startTime, so the hint repeats at most
                    // about every 15 seconds.
                    activity.lastTimeStamp = System.currentTimeMillis();
                    if (activity.lastTimeStamp - activity.startTime > 15000L) {
                        activity.startTime = System.currentTimeMillis();
                        Toast.makeText(activity, "长时间扫描不成功?选择拍照识别试试!", Toast.LENGTH_LONG).show();
                    }
                    activity.resultText.setText(message.obj.toString());
                    activity.resultImage.setImageBitmap(null);
                    if (activity.orientation % 3 == 1) {
                        CameraController.getInstance().requestAutoFocus();
                    }
                    break;
                default:
            }
        } else {
            // In photo mode results are ignored, but decoding still has to be cleared or the
            // preview callback would stop submitting frames.
            activity.captureController.setDecoding(false);
        }
        super.handleMessage(message);
    }
}
