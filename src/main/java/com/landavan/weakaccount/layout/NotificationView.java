/*
 * Builds a notice page with a title, a wrapping message and a row of two buttons, and acts as the
 * click listener for both buttons. The constructor lets LayoutBase set up first and then runs
 * initViews, which adjusts the base bounds for the toolbar and empties the layout before adding
 * the views in display order. A click on the set button calls setItemChecked with a page number,
 * and any other click calls onBack.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

/**
 * Notice shown once a phone account has signed in without a nickname (page 50315, opened by the
 * weak login). Setting the nickname opens the nickname page 65010; skipping goes back.
 */
public class NotificationView extends LayoutBase implements View.OnClickListener {

	private Button setButton;
	private Button skipButton;

	public NotificationView(Context context, View host, PageConfig v, int id, boolean active) {
		super(context, host, v, id, active);

		initViews();
	}

	private void initViews() {
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		// The layout is emptied before this page's own views are added, so building it again does
		// not stack duplicate views.
		removeAllViews();

		TextView title = createTitleView("登录成功");
		addView(title);

		// 手机号登录后尚未设置昵称：提示去设置
		TextView message = createLabel("您的手机号账户已登录，还没有设置昵称，设置后即可参与评论和互动。");
		// Without setSingleLine(false) the long message would be cut to one line instead of
		// wrapping.
		message.setSingleLine(false);
		message.setPadding(2 * pixelPadding, pixelPadding, 2 * pixelPadding, pixelPadding);
		addView(message);

		LinearLayout buttonLayout = createRowLayout(0, 0);
		// Each button is half the content width less 25 dp, so the two fit side by side in the one
		// row.
		setButton = createButton("设置昵称", getContentWidth() / 2 - globals.dpToPixels(25), 10);
		setButton.setOnClickListener(this);
		skipButton = createButton("跳过", getContentWidth() / 2 - globals.dpToPixels(25), 10);
		skipButton.setOnClickListener(this);
		buttonLayout.addView(setButton);
		buttonLayout.addView(skipButton);
		addView(buttonLayout);
	}

	@Override
	public void onClick(View view) {
		if (view == setButton) {
			setItemChecked(65010, false);
		} else {
			// Only the set and skip buttons use this listener, so every click that reaches here
			// comes from the skip button.
			onBack();
		}
	}
}
