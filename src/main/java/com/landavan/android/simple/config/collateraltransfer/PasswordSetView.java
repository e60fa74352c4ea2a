/*
 * Page that changes the communication password. It inflates a form with two password fields and
 * checks on submit that both are filled and equal. It then sends request 527, which adds the new
 * password to values other listeners left in globals.accountInfo: the code from
 * PhoneVerifySubmitListener, and the trade and dynamic passwords from TradePasswordSubmitListener.
 * requestData starts the request, serialize routes it to fillRequest, and parse shows the server
 * message, clears busy and refreshes. While busy is set, further submits start nothing.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

/**
 * 修改通讯密码页面
 */
public class PasswordSetView extends LayoutBase
{
	private EditText		 passwordInput;
	private EditText		 confirmInput;
	/**
	 * Package-visible so PasswordSetBackListener can take its window token to hide the keyboard.
	 */
	View					 contentView;
	Activity				 activity;
	private InputMethodManager inputMethodManager;

	public PasswordSetView(Activity a, View p, int layoutId, PageConfig c)
	{
		super(a, p, c, layoutId, false);
		activity = a;
		state.pageId = layoutId;
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		onDataChanged();
		onShow();
		// Assigned after onShow, so the keyboard manager exists only once construction ends;
		// onTouchEvent depends on it.
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A press anywhere on the page hides the focused view's keyboard; the null checks skip
		// this when nothing focused is attached. The event always goes on to super.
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

	@Override
	public void requestData(boolean quiet)
	{
		// Ignored while an earlier request is pending; parse clears busy when the reply arrives.
		if (!busy)
		{
			LinkRequest r = new LinkRequest(527, 1, this);
			r.quiet = quiet;
			busy = true;
			r.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest r)
	{
		switch (r.action)
		{
			case 527: //修改通讯密码
				return fillRequest(r);
		}
		return null;
	}

	/** 填充请求参数 */
	public byte[] fillRequest(LinkRequest r)
	{
		try
		{
			// Parameters are set on r itself. This method returns null on every path, including
			// when a putParam throws, which is only logged.
			r.onIdle();
			r.putParam("Account", globals.accountInfo.title); //帐号
			r.putParam("ContactID", globals.accountInfo.contactId); //序号
			r.putParam("MaxCount", globals.accountInfo.phoneNumber); //手机号码
			r.putParam("PassWord", globals.accountInfo.tradePassword); //交易密码
			r.putParam("Volume", globals.accountInfo.verifyCode); //验证码
			// Taken from confirmInput; onRefreshNewest has already required it to equal
			// passwordInput.
			r.putParam("ComPassword", confirmInput.getText().toString());//通讯密码
			r.putParam("DynamicPassword", globals.accountInfo.dynamicPassword);//动态密码
		} catch (Exception e)
		{
			Logger.error("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest r)
	{
		switch (r.action)
		{
			case 527: //修改通讯密码
				showResultMessage(r);
				break;
		}
		// Cleared whatever the action or outcome, so the user can submit again after an error.
		busy = false;
		applyRequest(r);

		// A failing reset is logged and swallowed so refresh2 still runs.
		try
		{
			reset();
		} catch (Exception e)
		{
			Logger.log("", "initData Error");
			Logger.error("error", Logger.getStackTrace(e));
		}

		refresh2();
	}

	/** 显示返回信息 */
	private void showResultMessage(LinkRequest r)
	{
		// No dialog when the reply carries no message. A negative errorNo shows dialog 941; zero
		// or positive shows dialog 937, whose confirmation onScrolled handles.
		if (r != null && !QuoteUtils.isEmptyString(r.errorMessage))
		{
			if (r.errorNo < 0)
			{
				showDialog2(941, "提示信息", r.errorMessage, 3);
				return;
			}
			showDialog2(937, "提示信息", r.errorMessage, 1);
		}
	}

	// 提示框确认之后的处理
	@Override
	public void onScrolled(int sender, int action)
	{
		switch (sender)
		{
			case 937: //成功
				// Confirming dialog 937 calls setItemChecked(2050, false); other dialog ids do
				// nothing here.
				setItemChecked(2050, false);
				break;
		}
	}

	/**
	 * Checks in order: first field empty, second field empty, then mismatch. It shows a prompt for
	 * the first failure and returns false. It returns true only when both are non-empty and equal,
	 * e.g. "abc" and "abc".
	 */
	final boolean onRefreshNewest()
	{
		String t = passwordInput.getText().toString();
		if (QuoteUtils.isEmptyString(t))
		{
			showDialog2(941, "提示信息", "请输入通讯密码", 3);
		} else
		{
			String s = confirmInput.getText().toString();
			if (QuoteUtils.isEmptyString(s))
			{
				showDialog2(941, "提示信息", "请再次输入通讯密码", 3);
			} else if (!t.equals(s))
			{
				showDialog2(941, "提示信息", "两次输入的密码不一致", 3);
			} else
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void onShow()
	{
		// Old children are removed first, so another call rebuilds the form and replaces the input
		// references and listeners.
		removeAllViews();
		contentView = View.inflate(getContext(), R.layout.rt_chongzhi_tongxun_mima_si, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		addView(contentView);
		findViewById(R.id.back).setOnClickListener(new PasswordSetBackListener(this));
		passwordInput = ((EditText) findViewById(R.id.EditText02));
		confirmInput = ((EditText) findViewById(R.id.editText1));
		findViewById(R.id.button1).setOnClickListener(new PasswordSetSubmitListener(this));
	}
}
