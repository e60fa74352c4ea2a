/*
 * Routes every click on the video-recording screen to the activity. The start button is a two-step
 * control driven by recordState: the first tap starts recording, and the second ends it and shows
 * the review layout. Submit encrypts and uploads the clip only after the consent box is ticked,
 * record-again restarts the countdown recording, the play view starts playback, and both exit
 * buttons stop everything and close the activity. Upload results come back through
 * OssUploadCallback to VideoRecordHandler.
 */
package com.landavan.android.simple.config.tabs;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.util.EventTracker;
import com.landavan.android.simple.util.FileEncryptor;

/**
 * 视频录制点击事件
 * 
 *
 */
 class VideoRecordClickListener implements View.OnClickListener {
	
	final VedioRecordActivity activity;
	VideoRecordClickListener(VedioRecordActivity videorecordactivity) {
		super();
		activity = videorecordactivity;
	}

	public void onClick(View v) {
		// State 0 starts recording and bumps recordState to 1; state 1 ends it. The start button
		// is disabled here, and the handler re-enables it once more than five seconds have been
		// recorded.
		if (v == activity.startButton) {
			if (activity.recordState == 0) {
				activity.setRecordingUi();
				activity.stopRecording();
				activity.startRecording(true);
				activity.startButton.setEnabled(false);
				activity.startButton.setBackgroundResource(R.drawable.jx_complete_disabled);
				++activity.recordState;
				EventTracker.sendOpenAccount("录制视频_开始录制");
			} else if (activity.recordState == 1) {
				// This is the elapsed time, e.g. durationSeconds 30, prepareSeconds 3 and
				// countdownSeconds 10 give a playbackDuration of 23; the handler computes the same
				// value when the countdown reaches zero.
				activity.playbackDuration = activity.durationSeconds + activity.prepareSeconds
						- activity.countdownSeconds;
				activity.stopRecording();
				activity.videoRecordLayout.setVisibility(View.GONE);
				activity.afterTopBar.setVisibility(View.VISIBLE);
				activity.afterContentLayout.setVisibility(View.VISIBLE);
				activity.playVideoView.setVisibility(View.VISIBLE);
				activity.afterTopBar.setBackgroundColor(Color.parseColor("#80000000"));
				EventTracker.sendOpenAccount("录制视频_完成录制");
			}
		} else if (v == activity.submitVideoButton) {

			// isEnabled follows the consent checkbox toggled below; while it is unticked, submit
			// only shows a toast.
			if (activity.isEnabled) {
				activity.releasePlayer();
				// encryptFile's result is kept in pendingFlag: true uploads the encrypted temp
				// file as roomId + A.tmp, and false uploads the original as roomId + A.wmv.
				// Handler message 4 repeats this choice, so a resubmit sends the same file.
				activity.pendingFlag = FileEncryptor
						.encryptFile(activity.videoFilePath, activity.tempFilePath, activity.videoKey);
				activity.showUploadDialog();
				if (activity.pendingFlag) {
					activity.uploadVideo(activity.tempFilePath, activity.roomId + "A.tmp",
							activity.accessKey, activity.secretKey, activity.bucket,activity.site);
				} else {
					activity.uploadVideo(activity.videoFilePath, activity.roomId + "A.wmv",
							activity.accessKey, activity.secretKey, activity.bucket,activity.site);
				}
				EventTracker.sendOpenAccount("完成单向视频_同意并提交");
			} else {
				Toast.makeText(activity, "请勾选个人承诺信息", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v == activity.recordAgainView) {
			// The surface layout's margins are reset to zero before the new countdown recording
			// starts and the recording layout is shown again.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.surfaceLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			activity.surfaceLayout.setLayoutParams(params);
			activity.stopRecording();
			activity.startCountdownRecording();
			activity.startButton.setEnabled(false);
			activity.startButton.setBackgroundResource(R.drawable.jx_complete_disabled);
			activity.videoRecordLayout.setVisibility(View.VISIBLE);
			activity.afterTopBar.setVisibility(View.GONE);
			activity.afterContentLayout.setVisibility(View.GONE);
			activity.playVideoView.setVisibility(View.GONE);
			EventTracker.sendOpenAccount("完成单向视频_重新录制");
		} else if (v == activity.playVideoView) {
			activity.playVideoView.setVisibility(View.GONE);
			activity.afterContentLayout.setVisibility(View.GONE);
			activity.startPlayback();
		} else if (v == activity.judgeIsReadView) {
			// Each tap flips isEnabled and swaps between the selected and unselected drawables.
			if (activity.isEnabled) {
				activity.isEnabled = false;
				activity.judgeIsReadView.setBackgroundResource(R.drawable.jx_unselect);
			} else {
				activity.isEnabled = true;
				activity.judgeIsReadView.setBackgroundResource(R.drawable.jx_selected);
			}
		}

		// This is a separate if rather than part of the chain above. Either exit button logs which
		// button was used, then stops recording, releases the player and finishes the activity.
		if (v == activity.exitButton || v == activity.afterExitButton) {
			if (v == activity.exitButton) {
				EventTracker.sendOpenAccount("录制视频_返回");

			}
			if (v == activity.afterExitButton) {
				EventTracker.sendOpenAccount("完成单向视频_返回");

			}
			activity.stopRecording();
			activity.releasePlayer();
			activity.finish();
		}
	}
}
