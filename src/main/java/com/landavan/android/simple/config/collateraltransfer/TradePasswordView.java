/*
 * Page that collects the trade password and an optional dynamic password. onShow inflates the form
 * and wires the back button, the checkbox that shows or hides the dynamic field, and the submit
 * button. The listeners read these package-visible fields directly, so onShow must assign them
 * before any click or toggle reaches them.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

/** 验证交易密码补全页面 */
public class TradePasswordView extends LayoutBase
{
	CheckBox				dynamicCheckBox;
	EditText				passwordInput;			// 账户密码
	EditText				dynamicPasswordInput;	// 验证动态密保
	/**
	 * Row whose background DynamicPasswordToggleListener switches along with the checkbox.
	 */
	View					dynamicContainer;
	/**
	 * Used by TradePasswordBackListener for the window token when hiding the keyboard.
	 */
	View					contentView;
	Activity				activity;
	private InputMethodManager inputMethodManager;

	public TradePasswordView(Activity a, View p, int layoutId, PageConfig c)
	{
		super(a, p, c, layoutId, false);
		activity = a;
		state.pageId = layoutId;
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		onDataChanged();
		onShow();
		// Assigned after onShow, so onTouchEvent has the manager only once construction ends.
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A press on the page hides the focused view's keyboard when it has a window token; the
		// event always goes on to super.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
			{
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/** 载入子页 */
	@Override
	public void onShow()
	{
		removeAllViews();
		contentView = View.inflate(getContext(), R.layout.rt_chongzhi_tongxun_mima_san, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		addView(contentView);
		findViewById(R.id.back).setOnClickListener(new TradePasswordBackListener(this));
		passwordInput = ((EditText) findViewById(R.id.EditText02));
		dynamicPasswordInput = ((EditText) findViewById(R.id.editText1));
		dynamicContainer = findViewById(R.id.abc);
		// Attaching the listener does not call it, so the dynamic field keeps the layout's own
		// visibility until the box is first toggled.
		dynamicCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		dynamicCheckBox.setOnCheckedChangeListener(new DynamicPasswordToggleListener(this));
		findViewById(R.id.button1).setOnClickListener(new TradePasswordSubmitListener(this));
	}
}
