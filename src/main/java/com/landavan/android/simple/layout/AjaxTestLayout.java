/*
 * Builds a small page with one editable URL field under the local HTTP server root path, plus the
 * common button row. The constructor fixes that prefix and sets the title. requestData rebuilds
 * the views through onShow and then refreshes. Command 1104 saves the field text and opens page
 * 1608 with it, 1105 goes back, and any other key goes to the base class.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.web.LocalHttpServer;

public class AjaxTestLayout extends LayoutBase {

	EditText urlField;
	String urlPrefix;
	public AjaxTestLayout(Activity activity, View hostView, int id, PageConfig bounds) {
		super(activity, hostView, bounds, id, false);
		urlPrefix = LocalHttpServer.getRootPath()+"/";
		state.pageId = id;

		onDataChanged();
	}

	@Override
	public void requestData(boolean enabled) {
		onShow();
		refresh2();
	}

	@Override
	public void onCommand(KeyButton key) {
		switch (key.value) {
		case 1104:
			saveUrl();
			break;
		case 1105:
			onBack();
			break;
		default:
			super.onCommand(key);
			break;
		}
	}
	
	/**
	 * urlField is assigned only in onShow, so this relies on the page having been shown first. The
	 * full text is saved to the setting whether or not it has the prefix.
	 */
	public void saveUrl() {
		state.url=urlField.getText().toString();
		QuoteUtils.writeSetting("PARAM_HTTPServer", this.state.url);
		// When the text starts with the prefix, the prefix is dropped. Example:
		// prefix "/r/" and text "/r/a.htm" store "a.htm".
		if(state.url.startsWith(urlPrefix) && state.url.length()>urlPrefix.length()){
			// Text that lacks the prefix, or is only the prefix, leaves the stored path as it was.
			globals.inputAjaxUrl = state.url.substring(urlPrefix.length(), state.url.length());
		}
		changePage(1608, state.url, true);
	}
	
	@Override
	public void onShow() {
		removeAllViews();
		createTitleView("测试Ajax");
		LinearLayout group = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		group.setOrientation(LinearLayout.VERTICAL);
		TextView view1 = createSizedView("Ajax网址", -1, globals.mainFontSize, -1, 0);
		urlField = this.createEditText("请输入网址", -1, -2);
		// Prefix plus the stored tail matches what saveUrl strips, so the field reopens showing
		// the last saved path.
		urlField.setText(urlPrefix+globals.inputAjaxUrl);
		group.addView(view1);
		group.addView(urlField);
		addView(group);
		loadCommonButtons();
	}
	
	@Override
	public void onDataChanged() {
		this.state.title = "测试Ajax";
		showDefaultTitle();
	}
	
	public void showDefaultTitle() {
		openDialog(state.title, "", "");
	}

}
