/*
 * Builds a screen for changing one of three kinds of password: a stored setting ("0", "1" or "2")
 * picks the title, the hint text and the PASSWORDTYPE parameter sent to the server. The
 * constructor runs onShow, which inflates the layout and lets initViews wire the listener classes
 * to package-visible fields. SubmitClickListener checks the input and opens dialog 97, and its
 * reply arrives in onScrolled, which starts request action 112. serialize fills that request from
 * the three fields, and parse reads the reply and posts message 1 to PasswordHandler, which shows
 * the server message through onRefreshNewest.
 */
package com.landavan.rtdl.mime.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class ChangePasswordView extends LayoutBase {

	private String errorNo;
	/**
	 * Server reply text: parse writes it and onRefreshNewest later shows it through the handler.
	 */
	private String message;
	/**
	 * Read again on every onShow; any value other than "0", "1" or "2" leaves the layout's own
	 * text and sends no PASSWORDTYPE.
	 */
	private String passwordType;
	private TextView hintText, noticeText, extraText, titleText;
	private View titleBar;
	private TextView titleRightView;
	/**
	 * Package-private so SubmitClickListener and PasswordVisibilityListener can read the fields
	 * directly.
	 */
	EditText oldPassword, newPassword, confirmPassword;
	Button submitButton;
	CheckBox showPasswordCheck;
	View itemView;
	Activity activity;
	/**
	 * Built during construction with no explicit looper, so it delivers messages on the thread
	 * that creates this view.
	 */
	Handler handler31 = new PasswordHandler(this);
	private InputMethodManager inputMethodManager;

	public ChangePasswordView(Activity activity, View hostView, int layoutType, PageConfig config) {
		super(activity, hostView, config, layoutType, false);
		this.activity = activity;
		addTopSplit(baseBounds);
		adjustForToolbar(true, baseBounds);
		// Builds the whole layout here, so every widget exists before any listener can fire.
		onShow();
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The focused view and its window token are both checked, so a touch with nothing
			// focused leaves the keyboard alone.
			if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	protected void onRefreshNewest() {
		// Shows the ErrorMessage text from the last reply, which may be a success or a failure
		// notice.
		showDialog2(947, "", message, 1);
	}

	@Override
	public void onShow() {
		passwordType = QuoteUtils.readSetting("xiugaimima_flag", true);
		// Clears earlier content so a repeated onShow replaces the layout instead of stacking a
		// second copy.
		removeAllViews();
		itemView = View.inflate(getContext(), R.layout.rt_xiugai_mima_item, null);
		// Sized to the base layout's content area so the form fills the page.
		itemView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		initViews();
	}

	public void initViews() {
		titleBar = itemView.findViewById(R.id.layout_title);
		titleText = (TextView) titleBar.findViewById(R.id.m_vTitleCenterView);
		titleBar.findViewById(R.id.m_vTitleLeftImageView).setOnClickListener(new HideKeyboardClickListener(this));
		titleRightView = (TextView) titleBar.findViewById(R.id.m_vTitleRightImageView);
		titleRightView.setVisibility(View.INVISIBLE);
		oldPassword = (EditText) itemView.findViewById(R.id.EditText01);
		newPassword = (EditText) itemView.findViewById(R.id.EditText02);
		confirmPassword = (EditText) itemView.findViewById(R.id.editText1);
		hintText = (TextView) itemView.findViewById(R.id.textView2);
		noticeText = (TextView) itemView.findViewById(R.id.TextView02);
		extraText = (TextView) itemView.findViewById(R.id.TextView01);
		// Mode "1" also sets the notice and clears the extra text; modes "0" and "2" keep the
		// layout's text in those two views.
		if (passwordType.equals("2")) {
			titleText.setText("修改交易密码");
			hintText.setText("交易密码用于股票交易登陆，由6位数字构成");
		} else if (passwordType.equals("1")) {
			titleText.setText("修改资金密码");
			hintText.setText("资金密码用于将资金由股票账户转至银行卡，由6位数字构成。");
			noticeText.setText("注：初始资金密码可能和交易密码一致，如果忘记资金密码，需本人带身份证前往营业部重置。");
			extraText.setText("");
		} else if (passwordType.equals("0")) {
			titleText.setText("修改通讯密码");
			hintText.setText("通讯密码用于客户端登录，长度为6-20位，可以是数字、字母和符号之间的组合。");
		}
		showPasswordCheck = (CheckBox) itemView.findViewById(R.id.checkbox);
		showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		submitButton = (Button) itemView.findViewById(R.id.button1);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		addView(itemView);
	}

	@Override
	public void onScrolled(int type, int value) {
		// 97 is the confirmation dialog opened by SubmitClickListener
		if (value == 23 && type == 97) {
			// Only dialog 97 with value 23 starts the request, and every scroll event still
			// reaches the base class below.
			this.requestData(false);
		}
		super.onScrolled(type, value);
	}

	@Override
	public void requestData(boolean fullRequest) {
		// While busy is set, further confirmations start no new request.
		if (busy == false) {
			LinkRequest request = new LinkRequest(112, 1, this);
			// The argument becomes the request's quiet flag; onScrolled always passes false.
			request.quiet = fullRequest;
			busy = true;
			request.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		// Only action 112 adds parameters; the confirmed password is not sent, since
		// SubmitClickListener has already checked that it matches.
		switch (request.action) {
		case 112:
			request.onIdle();
			request.addParam("Password", oldPassword.getText().toString()); // 密码
			request.addParam("NewPassword", newPassword.getText().toString());
			
			// Sends the same mode that chose the screen text, so title and request always agree.
			if(passwordType.equals("2")){
				request.addParam("PASSWORDTYPE", "2");//修改交易密码
			}else if(passwordType.equals("1")){
				request.addParam("PASSWORDTYPE", "1"); //资金密码 
			}else if(passwordType.equals("0")){
				request.addParam("PASSWORDTYPE", "0"); //通讯密码
			}
			break;
		}
		return null;
	}

	private String parseErrorMessage(LinkRequest request) {
		// Both values come from the reply's answer fields; errorNo is kept on the view alongside
		// the message.
		errorNo = request.answer.getString("ErrorNo");
		message = request.answer.getString("ErrorMessage"); // 显示消息
		return message;
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		// Taken from the message pool; the reply is handed to the handler instead of touching
		// views in this callback.
		Message msg = Message.obtain();
		switch (request.action) {
		case 112:
			message = parseErrorMessage(request);
			try {
				msg.what = 1;
				handler31.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
