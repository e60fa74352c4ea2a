/*
 * Runs the welcome page's steps one message at a time. A timer message shows the saved splash
 * image and starts one-second ticks, while clicks and the timer thread send jumps. A jump leaves
 * only after the delay and with no timer, tick or click message queued, then opens the intro page,
 * the tapped link or the default tab.
 */
package com.landavan.android.simple.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.ConfigLoader;
import com.landavan.android.simple.app.GuidePageConfig;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;

class WelcomeHandler extends Handler
{

	final WelcomeLayout page;

	WelcomeHandler(WelcomeLayout page)
	{
		// The no-argument Handler binds to the constructing thread's Looper, so that thread must
		// have one.
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == WelcomeLayout.MESSAGE_TIMER)
		{
			// first step :show image
			GuidePageConfig config = ConfigLoader.getGuidePage();
			if (config != null && config.imgSaved)
			{
				DataFile file = new DataFile(23, false);
				if (file.file.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeStream(file.input);
					if (bitmap != null)
						page.welcomeImage.setImageBitmap(bitmap);
				}
				page.imageShown = true;
				int time=2;
				// With existSecond at -1 the image stays for two ticks, and the countdown is not
				// made visible.
				if (config.existSecond!=-1) time=config.existSecond;
				sendMessage(Message.obtain(this, WelcomeLayout.MESSAGE_TICK,
						time)); 
			} else
			{
				// Clearing the queue first lets the jump's pending check pass at once.
				removeCallbacksAndMessages(null);
				sendMessage(Message.obtain(this, WelcomeLayout.MESSAGE_JUMP));
			}
		} else if (msg.what == WelcomeLayout.MESSAGE_TICK)
		{
			GuidePageConfig config = ConfigLoader.getGuidePage();
			int time = (Integer) msg.obj;
			if (time >= 0)
			{
				if (config.existSecond!=-1){
					page.countdownView.setVisibility(View.VISIBLE);
					page.findViewById(R.id.countdown_touch_area).setVisibility(View.VISIBLE);
					page.countdownText.setText(String.format("%dS", time));
				}else{
					page.countdownView.setOnClickListener(null);
				}

				// For a start of 3, the ticks show 3S, 2S and 1S a second apart, and a jump
				// follows one second after 1S. A start of 0 shows 0S and queues no jump, leaving
				// the move on to the timer thread's jumps.
				if (time == 1)
				{
					sendMessageDelayed(Message.obtain(this,
							WelcomeLayout.MESSAGE_JUMP), 1000);
				} else
				{
					time -= 1;
					sendMessageDelayed(Message.obtain(this,
							WelcomeLayout.MESSAGE_TICK, time), 1000);
				}
			}
		} else if (msg.what == WelcomeLayout.MESSAGE_CLICK_IMAGE)
		{
			GuidePageConfig config = ConfigLoader.getGuidePage();
			if (config != null && !QuoteUtils.isEmptyString(config.linkUrl)
					&& page.imageShown)
			{
				page.clickedAd = true;
				removeCallbacksAndMessages(null);
				sendMessage(Message.obtain(this, WelcomeLayout.MESSAGE_JUMP));
			}
		} else
		{
			boolean b = page.onRefreshNewest();
			if (b)
			{

				// Any queued timer, tick or click message means the splash is still running, so
				// this jump is dropped and a later one tries again.
				boolean pending = (hasMessages(WelcomeLayout.MESSAGE_TIMER)
						|| hasMessages(WelcomeLayout.MESSAGE_TICK) || hasMessages(WelcomeLayout.MESSAGE_CLICK_IMAGE));
				if (!pending)
				{
					// pageState 2 stops TimerRunnable, and pageDone makes every later jump fall
					// through to refresh2.
					page.pageState = 2;
					page.globals.welcomeDone = true;
					page.pageDone = true;
					page.globals.postEvent(3);
					page.adPage.onLeave();
					if (AppController.appState.allowTabs)
					{
						page.finished = true;
						page.initDeviceId();
						if(AppController.isShowIntroPage(page.globals.noticeId)){
							page.setItemChecked(1010, false);
						}else if (page.clickedAd)
						{
							String url = "";
							GuidePageConfig config = ConfigLoader
									.getGuidePage();
							if (config != null && config.linkUrl != null){
								// A link without the action prefix is wrapped in an action URL
								// that carries it after url=, while action links are used
								// unchanged.
								if(config.linkUrl.indexOf("http://action")<0){
									url = "http://action:10061/?fullscreen=1&&type=9&&url="+ config.linkUrl ;
								}
								else{
									url = config.linkUrl;
								}
							}
							AppController
									.getInstance()
									.toViewGroup(page.hostView)
									.handleAction(page, 0, url);
						} else
						{
							page.setItemChecked(QuoteUtils.defaultCode, false);
						}
					}
				}
			} else
			{
				page.refresh2();
			}
		}
	}
}
