/*
 * Applies every state change of the video-recording screen on the handler's thread, keyed by
 * message.what. Message 1 comes from the tick tasks and PlaybackCompletionListener; it redraws the
 * prepare wait number or the recording clock from countdownSeconds and ends the recording at zero.
 * Messages 2 and 3 come from OssUploadCallback: success returns UpLoad=OK with the room number and
 * finishes, while failure maps the OSS error code to a user message shown in CommitResultDialog.
 * Message 4 resubmits the same file, 5 finishes with OK, and 6 finishes with Failed.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.rtdl.mime.util.CommitResultDialog;

import java.util.HashMap;
import java.util.Map;

class VideoRecordHandler extends Handler {

	final VedioRecordActivity activity;
	VideoRecordHandler(VedioRecordActivity videorecordactivity) {
		this.activity = videorecordactivity;
	}
	
	public void handleMessage(Message message) {
		// 对控件的改变
		activity.dismissUploadDialog();
		if (message.what == 1) {// 录制视频并改变倒计时
			Logger.log("wn", "video rec: " + activity.countdownSeconds);
			// countdownSeconds at or above durationSeconds is the prepare phase. The wait text
			// must hold an integer or parseInt throws NumberFormatException, and it drops by one
			// while above zero, e.g. "3" becomes "2".
			if (activity.countdownSeconds >= activity.durationSeconds) {
				String sMessage = "";
				int iTime = Integer
						.parseInt(activity.videoRecordWaitTextView.getText().toString());
				if (iTime > 0) {
					sMessage += (--iTime);
					activity.videoRecordWaitTextView.setText(sMessage);
				}
			} else {
				activity.videoRecordWaitTextView.setVisibility(android.view.View.GONE);
				activity.videoRecordWaitLayout.setVisibility(View.GONE);
				// Both clock views show seconds padded to two digits: 9 gives 00:00:09, and 25
				// gives 00:00:25.
				activity.timerView.setText("00:00:"
						+ (activity.countdownSeconds < 10 ? "0" : "")
						+ String.valueOf(activity.countdownSeconds));
				activity.afterTimerView.setText("00:00:"
						+ (activity.countdownSeconds < 10 ? "0" : "")
						+ String.valueOf(activity.countdownSeconds));

			}
			// Zero ends recording the same way as the second start-button tap, with
			// playbackDuration equal to durationSeconds + prepareSeconds.
			if (activity.countdownSeconds == 0) {
				activity.stopRecording();
				activity.playbackDuration =activity. durationSeconds + activity.prepareSeconds
						- activity.countdownSeconds;
				activity.videoRecordLayout.setVisibility(View.GONE);
				activity.afterTopBar.setVisibility(View.VISIBLE);
				activity.afterContentLayout.setVisibility(View.VISIBLE);
				activity.playVideoView.setVisibility(View.VISIBLE);
				activity.afterTopBar.setBackgroundColor(Color.parseColor("#80000000"));
			}
			// The start button is enabled once more than five seconds have been recorded, e.g.
			// durationSeconds 30 and countdownSeconds 24 give 6. In the prepare phase the
			// difference is zero or negative, so the button stays disabled.
			if ((activity.durationSeconds - activity.countdownSeconds) > 5) {
				activity.startButton.setEnabled(true);
				activity.startButton.setBackgroundResource(R.drawable.jx_complete);
			}

		} else if (message.what == 2) {// 上传成功并跳转相应page
			// Reuses the launching intent as the result, carrying UpLoad=OK and roomNo back to the
			// caller.
			Intent intent = activity.getIntent();
			intent.putExtra("UpLoad", "OK");
			intent.putExtra("roomNo", activity.roomId);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.stopRecording();
			activity.releasePlayer();
			activity.finish();
		} else if (message.what == 3) {// 上传失败报错
			// pendingCount goes up by one for each failure message.
			++activity.pendingCount;
			String message1 = null;
			if (activity.uploadTask != null) {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("statusCode", activity.uploadTask.getOssRespInfo()
							.getStatusCode() + "");
					params.put("objectKey", activity.uploadTask.getObjectKey());
					params.put("requestId", activity.uploadTask.getOssRespInfo()
							.getRequestId());
					// OSS error codes map to messages about clock skew, timeout, a file too large
					// or a file too small; any other code gets a generic service error text.
					String code = activity.uploadTask.getOssRespInfo().getCode();
					if ("RequestTimeTooSkewed".equals(code)) {
						message1 = "上传失败,本机时间与北京时间不一致，请检查时间设置。";
					} else if ("RequestTimeout".equals(code)) {
						message1 = "上传超时,请稍后重试。";
					} else if ("EntityTooLarge".equals(code)) {
						message1 = "上传文件过大,请控制视频录制时间。";
					} else if ("EntityTooSmall".equals(code)) {
						message1 = "上传文件过小,请控制视频录制时间。";
					} else {
						message1 = "上传失败，服务异常，请致电400-000-0000。";
					}
					activity.sdkInstance.onEvent(activity, "OSSException", code, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			CommitResultDialog dialog = new CommitResultDialog(activity, "1",
					message1 == null ? "上传失败" : message1, activity.uiHandler,
					activity.isFromKh);
			dialog.buildDialog().show();

		} else if (message.what == 4) {// 重新提交
			EventTracker.sendOpenAccount("完成单向视频_重新提交");
			activity.showUploadDialog();
			// This is the same file choice as the submit click, driven by pendingFlag from the
			// earlier encryption.
			if (activity.pendingFlag) {
				activity.uploadVideo(activity.tempFilePath, activity.roomId
						+ "A.tmp", activity.accessKey, activity.secretKey, activity.bucket,activity.site);
			} else {
				activity.uploadVideo(activity.videoFilePath, activity.roomId
						+ "A.wmv", activity.accessKey, activity.secretKey, activity.bucket,activity.site);
			}
		} else if (message.what == 5) {// 下一步
			EventTracker.sendOpenAccount("完成单向视频_下一步");
			Intent intent = activity.getIntent();
			intent.putExtra("UpLoad", "OK");
			intent.putExtra("roomNo", activity.roomId);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.stopRecording();
			activity.releasePlayer();
			activity.finish();
		} else if (message.what == 6) {// 人工服务
			EventTracker.sendOpenAccount("完成单向视频_人工服务");
			Intent intent = activity.getIntent();
			// Same steps as message 5, but the result intent carries UpLoad=Failed instead of OK,
			// while the activity still returns RESULT_OK.
			intent.putExtra("UpLoad", "Failed");
			intent.putExtra("roomNo", activity.roomId);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.stopRecording();
			activity.releasePlayer();
			activity.finish();
		}

	}
}
