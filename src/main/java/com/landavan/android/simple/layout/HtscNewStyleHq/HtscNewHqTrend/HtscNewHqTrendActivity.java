/*
 * Shows an HqTrendPage full-screen with the screen kept on. The page is built from the main
 * activity's page container and the saved page type. Releasing any key closes the activity, each
 * resume starts a new TrendDelayThread, and destroy cancels the page's timer.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;

public class HtscNewHqTrendActivity extends Activity {
	HqTrendPage trendView;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This cast requires AppController.currentActivity to be a MainActivity when this activity
		// is created.
		ViewGroupBase contWindow = ((MainActivity) AppController.currentActivity).mainView.pageView;

		int pageType = QuoteUtils.parseIntOrDefault(QuoteUtils
				.readSetting("PARAM_PUSH_PageType", true));
		trendView = new HqTrendPage(this, contWindow, pageType,
				contWindow.contentRect);
		trendView.setActive(false);
		setContentView(trendView);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		new TrendDelayThread(this).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (trendView != null) {
			// Cancels the page's timer before the reference is dropped.
			trendView.cancelTimer();
			trendView = null;
		}
	}
}
