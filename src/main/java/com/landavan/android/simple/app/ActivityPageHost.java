/*
 * Hosts a page view inside an activity and lays it out once its container has a size. start()
 * stores a history entry when cacheKey is set, then starts a PageLayoutThread. That thread polls
 * the container, stores the measured size in bounds and posts to handler, after which
 * PageHostHandler lays out the page and ends with stopEngine(). Once bounds is set, start()
 * returns at once, so layout runs only once per host.
 */
package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;

import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.TztKeyBoardView;

public class ActivityPageHost {
	public int pageType;
	public Handler handler;
	public ViewGroupBase pageView;
	/**
	 * 容器
	 */
	LinearLayout container;
	private String cacheKey;
	private int stage;
	PageLayoutThread layoutThread;
	PageConfig bounds;
	AppController state;

	protected void stopEngine() {
		 ConfigLoader.requestConfig();
	}

	/**
	 * Page types from 30000 up are remapped by the switch, e.g. 30004 becomes 1604, while unlisted
	 * codes such as 30006 stay as given.
	 */
	private ActivityPageHost(Activity activity, int pageType) {
		this.stage = 0;
		this.handler = new PageHostHandler(this);
		this.state = AppController.getInstance();

		this.pageType = pageType;
		AppController.currentActivity = activity;

		this.state.flagX = true;
		if (this.pageType >= 30000) {
			switch (this.pageType) {
			case 30001:
				this.pageType = 1002;
				break;
			case 30002:
				this.pageType = 1003;
				break;
			case 30004:
				this.pageType = 1604;
				break;
			case 30005:
				this.pageType = 1605;
				break;
			case 30007:
				this.pageType = 1607;
				break;
			case 30003:
				this.pageType = 1004;
			}
		}
	}

	/**
	 * Views are looked up by id, so the activity's content must already be set; with no keyboard
	 * view the controller's flagY is cleared.
	 */
	public ActivityPageHost(Activity activity, int containerId, int pageViewId,
			int keyboardId, int pageType) {
		this(activity, pageType);

		this.container = ((LinearLayout) activity.findViewById(containerId));
		this.pageView = ((ViewGroupBase) activity.findViewById(pageViewId));
		this.pageView.keyBoardView = ((TztKeyBoardView) activity
				.findViewById(keyboardId));

		if (this.pageView.keyBoardView == null) {
			AppController.getInstance().flagY = false;
		}
	}

	public void start() {
		if ((this.container == null) || (this.pageView == null)
				|| (this.bounds != null)) {
			return;
		}
		if (this.cacheKey != null) {
			AppController.pageHistory = new StockItem(this.cacheKey, 0);
		}
		prepareLaunch();

		this.layoutThread = new PageLayoutThread(this);
		this.layoutThread.start();
	}

	private void prepareLaunch() {
		if ((!AppController.isDefaultState()) && (this.pageType != 2049)) {
			QuoteUtils.defaultCode = AppController.appState.pageMode;
		}
		if (this.state.flagX)
			;
	}

	public void forwardActivityResult(int actResult, int resultCode, Intent data) {
		this.pageView.onActivityResult(actResult, resultCode, data);
	}

	public void release() {
		this.pageView.onEnter();
	}
}
