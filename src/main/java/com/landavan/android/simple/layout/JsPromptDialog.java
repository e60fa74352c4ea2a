/*
 * Layout that settles a pending WebView JavaScript dialog. setJsResult stores the JsResult, and
 * onScrolled confirms it when top is 23 and cancels it for any other value. setJsResult must run
 * before onScrolled, which uses the stored result without a null check.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.webkit.JsResult;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class JsPromptDialog extends LayoutBase {
	JsResult jsResult;

	public JsPromptDialog(Activity parent, View parentView, int themeType,
			PageConfig currentSkin) {
		super(parent, parentView, currentSkin, themeType, false);
	}

	public JsPromptDialog(Activity parent) {
		super(parent);
	}

	public void setJsResult(JsResult jsResult) {
		this.jsResult = jsResult;
	}

	@Override
	public void onScrolled(int left, int top) {
		if (top == 23) {
			jsResult.confirm();
		} else {
			jsResult.cancel();
		}
	}
}
