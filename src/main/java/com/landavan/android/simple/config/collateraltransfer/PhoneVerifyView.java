/*
 * Page that shows the account's phone number masked and read-only, and lets the user request and
 * enter a verification code. SendCodeListener sends request 526 through requestData, serialize and
 * fillRequest. It also starts a one-second Timer whose CountdownTask ticks CountdownHandler
 * handles, counting countdownSeconds down and toggling canSendCode. parse shows any server message
 * and clears busy. PhoneVerifySubmitListener stores the entered code for PasswordSetView's
 * request.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  手机验证页面
 */
public class PhoneVerifyView extends LayoutBase
{
	/**
	 * Must be set before onShow, which reads the line number through it.
	 */
	private TelephonyManager		telephonyManager;
	private InputMethodManager		inputMethodManager;
	EditText						phoneInput;
	EditText						codeInput;
	View							contentView;
	/**
	 * SendCodeListener replaces the task and timer on each send; CountdownHandler cancels and
	 * nulls them when the count reaches zero.
	 */
	TimerTask						countdownTask;				// 定义计时任务
	Timer							countdownTimer;				// 定义计时器
	Button							sendCodeButton;				// 发送验证码按钮

	// 计时时间
	int								countdownSeconds	= 60;
	// 标识是否可以点击获取验证码
	boolean							canSendCode			= true;
	// 声明处理消息的处理
	Handler							countdownHandler	= new CountdownHandler(this);
	// activity
	Activity						activity;
	// onShow 显示前的帐号手机号（未打码）
	private String					shownPhone;

	public PhoneVerifyView(Activity a, View p, int layoutId, PageConfig c)
	{
		super(a, p, c, layoutId, false);
		activity = a;
		state.pageId = layoutId;
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		// Assigned ahead of onShow because onShow calls getLine1Number on it; assigning it later
		// would throw NullPointerException there.
		telephonyManager = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		onDataChanged();
		onShow();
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

	@Override
	public void requestData(boolean quiet)
	{
		// Ignored while a request is pending. A new code request needs both busy cleared by parse
		// and canSendCode restored by CountdownHandler.
		if (!busy)
		{
			LinkRequest r = new LinkRequest(526, 1, this);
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
			case 526: //获取验证码
				return fillRequest(r);
		}
		return null;
	}

	/** 填充获取验证码请求参数 */
	public byte[] fillRequest(LinkRequest r)
	{
		try
		{
			// Parameters are set on r itself. The method returns null on every path; exceptions
			// are only logged.
			r.onIdle();
			r.putParam("Account", globals.accountInfo.title); //帐号
			r.putParam("ContactID", globals.accountInfo.contactId); //序号
			// An empty field falls back to accountInfo.phoneNumber. Otherwise the unmasked number
			// that onShow displayed is sent.
			if (phoneInput.getText().toString().equals(""))
				r.putParam("MaxCount", globals.accountInfo.phoneNumber);
			else
				r.putParam("MaxCount", shownPhone);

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
			case 526: //获取验证码
				showResultMessage(r);
				break;
		}
		// Cleared after every reply, even an error reply, so busy never blocks a later send once
		// parse runs.
		busy = false;
		applyRequest(r);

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
		// Every non-empty server message, error or not, is shown in dialog 941.
		if (r != null && !QuoteUtils.isEmptyString(r.errorMessage))
		{
			showDialog2(941, "提示信息", r.errorMessage, 3);
		}
	}

	/** 载入子页 */
	@Override
	public void onShow()
	{
		removeAllViews();
		contentView = View.inflate(getContext(), R.layout.rt_chongzhi_tongxun_mima_er, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		addView(contentView);
		EditText phoneText = (EditText) findViewById(R.id.EditText02);
		// Example: an 11-character "12345678901" shows as "12******901", with two leading
		// characters, six asterisks and the last three. Any other length, or an empty value, is
		// shown unchanged.
		String tempString = globals.accountInfo.phoneNumber;
		shownPhone = tempString;
		if (QuoteUtils.isEmptyString(tempString) == false && tempString.length() == 11)
			phoneText.setText(tempString.substring(0, 2) + "******" + tempString.substring(8, 11));
		else
			phoneText.setText(globals.accountInfo.phoneNumber);
		// Disabled, so SendCodeListener's non-empty check passes or fails on the stored number
		// alone.
		phoneText.setEnabled(false);
		findViewById(R.id.back).setOnClickListener(new PhoneVerifyBackListener(this));
		// Same field as phoneText. The next statement replaces accountInfo.phoneNumber with the
		// device line number after the field was filled. shownPhone keeps the earlier value, and
		// fillRequest uses the new one only when the field is empty.
		phoneInput = ((EditText) findViewById(R.id.EditText02));
		// 读取本机号
		globals.accountInfo.phoneNumber = telephonyManager.getLine1Number();
		codeInput = ((EditText) findViewById(R.id.editText1));
		sendCodeButton = ((Button) findViewById(R.id.button2));
		sendCodeButton.setOnClickListener(new SendCodeListener(this));
		findViewById(R.id.button1).setOnClickListener(new PhoneVerifySubmitListener(this));
	}
}
