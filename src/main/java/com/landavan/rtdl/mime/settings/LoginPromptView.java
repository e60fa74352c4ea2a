/*
 * Shows a full-size page built from one inflated layout, whose title bar and two buttons all route
 * to this view's onClick. The left title image goes back. The right title text and button1 open
 * the page the navigator builds for code 10048. button2 opens the page for code 10320 with a type
 * extra of "1", then restarts low-priority background packages and calls System.gc. Both openers
 * do nothing when AppController has no navigator.
 */
package com.landavan.rtdl.mime.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

import java.util.List;

public class LoginPromptView extends LayoutBase implements View.OnClickListener {
	private View rootView;

	private View titleLayout;
	// 返回按钮
	private ImageView backButton;
	private TextView rightButton;

	private Button firstButton;
	private Button secondButton;


	public LoginPromptView(Activity activity, final View parentView,
			int code, PageConfig pageConfig) {
		// state.pageId records the page code. baseBounds passes through addTopSplit and then
		// adjustForToolbar before the root view is sized. removeAllViews clears earlier children,
		// so the new root is the only child.
		super(activity, parentView, pageConfig, code, false);
		state.pageId = code;

		this.baseBounds = addTopSplit(this.baseBounds);
		this.baseBounds = adjustForToolbar(true, this.baseBounds);
		this.removeAllViews();
		this.rootView = View.inflate(getContext(),
				R.layout.rt_mime_login_before_liaojie_htsc, null);
		this.rootView.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(),
				this.getContentHeight()));

		this.initViews();
		this.addView(this.rootView);
	}


	private void initViews() {
		titleLayout = this.rootView.findViewById(R.id.layout_title);
		// 返回按钮
		this.backButton = (ImageView)titleLayout.findViewById(R.id.m_vTitleLeftImageView);
		this.backButton.setOnClickListener(this);

		this.rightButton = (TextView)titleLayout.findViewById(R.id.m_vTitleRightImageView);
		this.rightButton.setOnClickListener(this);

		firstButton = (Button) rootView.findViewById(R.id.button1);
		firstButton.setOnClickListener(this);
		secondButton = (Button) rootView.findViewById(R.id.button2);
		secondButton.setOnClickListener(this);
	}

	// 重启重要性低于可见级别的后台进程所属的包
	public void killBackgroundProcesses() {
		// getRunningAppProcesses can return null, and the check below skips that case. For each
		// reported process whose importance exceeds 300, every package in its pkgList is
		// restarted; larger importance values mean a less important process.
		ActivityManager activityManager = (ActivityManager) this.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = activityManager
				.getRunningAppProcesses();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcessInfo = list.get(i);

				String[] pkgNames = appProcessInfo.pkgList;

				int importance = appProcessInfo.importance;
				if (importance > 300) {
					for (int j = 0; j < pkgNames.length; j++) {
						activityManager.restartPackage(pkgNames[j]);
					}
				}
			}
		}
	}

	@Override
	public void requestData(boolean quiet) {
		super.requestData(quiet);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 左上角返回
			case R.id.m_vTitleLeftImageView:
				this.onBack();
				break;
			case R.id.m_vTitleRightImageView:
				openAccountPage();
				break;
			case R.id.button2:
				openPageAndClean();
				break;
			case R.id.button1:
				openAccountPage();
				break;
		}
	}

	private void openPageAndClean() {
		if (AppController.appState.getNavigator() != null) {
			Intent it = AppController.appState.getNavigator().createIntent(10320, null);
			it.putExtra("type", "1");
			if (it != null) {
				AppController.currentActivity.startActivity(it);
			}
			// The cleanup runs after startActivity, so the new page is requested before any
			// package is restarted and before System.gc is called.
			killBackgroundProcesses();
			System.gc();
		}
	}

	public void openAccountPage(){
		if (AppController.appState.getNavigator() != null) {
			Intent it = AppController.appState.getNavigator().createIntent(10048, null);
			if (it != null) {
				AppController.currentActivity.startActivity(it);
			}
		}
	}
}
