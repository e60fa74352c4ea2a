/*
 * Message handler that drives FmPlaybackView from integer codes. After parsing, 21 builds the
 * views, sets the key state and posts 18. 18 fills the texts and buttons, then posts 22 directly
 * if the permission dialog was answered before, or shows the dialog, whose callback posts 22. 22
 * syncs progress with the shared AudioPlayer and decides whether to play from the stored
 * fmAllowState, calling playWithTitle on worker threads. The other codes handle player
 * preparation, refresh, post results and network errors. Each case removes any queued copies of
 * its own code.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.AudioPlayer;
import com.landavan.android.simple.util.NetworkUtil;

class PlayerHandler extends Handler {
	final FmPlaybackView owner;
	PlayerHandler(FmPlaybackView owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// Starts the player only if it is not already playing.
			case 19: // music prepared
				Logger.debug("fmdev", "ON_MUSIC_PREPARED" + owner.player.getDuration());
				if(!owner.player.isPlaying()){
					owner.player.start();
				}
				owner.playerHandler.removeMessages(19);
				break;
	
			case 6: // refresh newest
				if (null != owner.playerPage) {
					owner.playerPage.onRefreshNewest();
				}
				break;
	
			case 16: // post sent
				Logger.error("fmdev", "录播发帖成功//然后请求最新");
				Toast.makeText(owner.getContext(), "帖子发送成功", Toast.LENGTH_SHORT).show();
				// The refresh is posted as message 6 after 200 ms instead of being called
				// directly.
				owner.playerHandler.sendEmptyMessageDelayed(6, 200);
				owner.playerHandler.removeMessages(16);
				break;
			case 17: // post failed
				Logger.error("fmdev", "录播发帖失败");
				owner.nicknameToast.showFailure(R.drawable.teleconference_sad, owner.errorMsg);
				owner.playerHandler.removeMessages(17);
				break;
	
			case 18: // fill in the views
				Logger.info("fmdev", "界面塞值");
				// playDual holds seconds, so 185 is passed to formatTime as 185000 ms.
				owner.totalTimeText.setText(owner.formatTime(owner.playDual * 1000));
				owner.titleText.setText(owner.pageName);
				owner.volumeText.setText(owner.formatPlayCount(owner.enterCount) + "  次");
				owner.titleLabel.setText(owner.collectionTitle);
	
				// An empty prevInfoId means there is no previous item, so both the normal and
				// locked buttons show the disabled image; a null id takes the enabled branch. The
				// next-item check below follows the same rule.
				if ("".equals(owner.prevInfoId)) {
					owner.playFrontImage.setImageResource(R.drawable.hd_fm_no_front);
					owner.playLockedFrontImage.setImageResource(R.drawable.hd_fm_no_front);
				} else {
					owner.playFrontImage.setImageResource(R.drawable.hd_fm_front);
					owner.playLockedFrontImage.setImageResource(R.drawable.hd_fm_front);
				}
				if ("".equals(owner.nextInfoId)) {
					owner.playNextImage.setImageResource(R.drawable.hd_fm_no_next);
					owner.playLockedNextImage.setImageResource(R.drawable.hd_fm_no_next);
				} else {
					owner.playNextImage.setImageResource(R.drawable.hd_fm_next);
					owner.playLockedNextImage.setImageResource(R.drawable.hd_fm_next);
				}
				// A like count of zero shows a fixed label instead of the number.
				if (owner.likeCount == 0) {
					owner.likeCountText.setText("赞");
				} else {
					owner.likeCountText.setText(owner.likeCount + "");
				}
				// Once popupFmDialog is set, the stored choice is reused and playback goes
				// straight to message 22.
				if(owner.player != null){
					if(owner.sharedPrefs.getBooleanValues("popupFmDialog", false)){
						owner.playerHandler.sendEmptyMessage(22);
					}else{
						PlayStateCallback callback = new PlayStateCallback(this);
						owner.fmdHelper.showAutoPlayDialog(callback);
					}
				}
				owner.playerHandler.removeMessages(18);
				break;
	
			case 22: // play
				// When the view's URL is the one AudioPlayer is on, its shared progress is shown;
				// currentProgress is scaled by 1000, so 0.25 sets the bar to 250.
				if (owner.videoUrl.equals(AudioPlayer.currentUrl)) {
					if (null != owner.progressBar) {
						owner.progressBar.setProgress((int) (AudioPlayer.currentProgress * 1000.0));
					}
					if (null != owner.currentTimeText) {
						owner.currentTimeText.setText(owner.formatTime(AudioPlayer.currentPosition));
					}
				}else{
					// A different URL resets the bar to zero and the time to 00:00.
					if (null != owner.progressBar) {
						owner.progressBar.setProgress(0);
					}
					if (null != owner.currentTimeText) {
						owner.currentTimeText.setText("00:00");
					}
					if (owner.player != null && owner.player.isPlaying() == false) {
						if (owner.animationDrawable != null && owner.playButton != null
								&& owner.playLockedButton != null) {
							owner.animationImage.setImageResource(R.drawable.hd_fm_topbg_img0);
						}
					}
				}
				
				// State 1 (always allow): if the player is playing it replays through
				// PlayWhenReadyTask. Otherwise it plays only on Wi-Fi and shows the network-error
				// dialog on any other connection.
				if (owner.sharedPrefs.getIntValue("fmAllowState", -1) == 1) {
					if (owner.player != null && owner.player.isPlaying()) {
						PlayWhenReadyTask task = new PlayWhenReadyTask(this); 
						new Thread(task).start();
					} else {
						if(!NetworkUtil.isWifiConnected(AppController.currentActivity)){
							owner.showPlayNetErrorDialog();
							
						}else{
							PlayAfterPermissionTask task = new PlayAfterPermissionTask(this); 
							new Thread(task).start();
						}
					}
				} else if (owner.sharedPrefs.getIntValue("fmAllowState", -1) == 2) {
					// State 2 (allow once) plays on Wi-Fi or shows the network dialog, then drops
					// to 3, so later items fall into the denied branch.
					if(!NetworkUtil.isWifiConnected(AppController.currentActivity)){
						owner.showPlayNetErrorDialog();
					}else{
						PlayAfterRetryTask task = new PlayAfterRetryTask(this);
						new Thread(task).start();
					}
					owner.sharedPrefs.putIntValue("fmAllowState", 3);
				}else if(owner.sharedPrefs.getIntValue("fmAllowState", -1) == 3){
					// State 3 (denied) keeps the same track going through PlayResumeTask. A
					// different track pauses the player and marks isSwitching.
					if(owner.videoUrl.equals(AudioPlayer.currentUrl)){
						if(owner.player != null && owner.player.isPlaying()){
							PlayResumeTask task = new PlayResumeTask(this);
							new Thread(task).start();
						}
					}else{
						if(owner.player != null && owner.player.isPlaying()){
							owner.player.pause();
						}
						owner.isSwitching = true;
					}
				}else if((owner.isPlayNetError)){
					// Reached only when fmAllowState is none of 1, 2 or 3, for example the default
					// -1; the player restarts only if isPlayNetError is set.
					owner.player.start();
				}
				// In every branch, the header animation is reset to its first frame and stopped,
				// and the play buttons get their show and hide backgrounds.
				owner.animationImage.setImageResource(R.drawable.hd_fm_topbg_animation);
				owner.animationDrawable = (AnimationDrawable) owner.animationImage.getDrawable();
				owner.animationDrawable.stop();
				owner.animationDrawable.selectDrawable(0);
				owner.playButton.setBackgroundResource(R.drawable.hd_fm_play_show);
				owner.playLockedButton.setBackgroundResource(R.drawable.hd_fm_play_hide);
				owner.playerHandler.removeMessages(22);
				break;
	
			case 21: // playing info loaded
				// Views are built before the listeners and key state; message 18 fills them
				// afterwards.
				owner.initViews();
				if (owner.loadingImage.isShown()) {
					owner.loadingImage.setVisibility(View.GONE);
				}
				owner.initPlayerListener();
				// hasAb "1" with hasSubject "0" selects 31, the reverse selects 30, and any other
				// pair, including nulls, selects 32.
				if ("1".equals(owner.hasAb) && "0".equals(owner.hasSubject)) {
					owner.isKeyAllowed(31);
				} else if ("0".equals(owner.hasAb) && "1".equals(owner.hasSubject)) {
					owner.isKeyAllowed(30);
				} else {
					owner.isKeyAllowed(32);
				}
				owner.resetImageMatrix();
				if (null != owner.indicatorImage) {
					// A zero-length, fill-after translate with zero offset replaces any earlier
					// fill-after translation, so the indicator returns to its layout position
					// before the tab colors update.
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(0);
					owner.indicatorImage.startAnimation(animation);
					owner.updateTabColors(owner.currentIndex, owner.currentLayout);
				}
				owner.playerHandler.sendEmptyMessage(18);
				owner.playerHandler.removeMessages(21);
				break;
			case 20: // network error
				// Shows the network error state on the view.
				owner.showNetErrorState();
				owner.playerHandler.removeMessages(20);
				break;
		}
	};

}
