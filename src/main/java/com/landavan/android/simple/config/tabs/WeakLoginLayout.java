/*
 * Builds and runs the SMS verification login page. onShow inflates the form and wires two text
 * watchers and one shared click listener, which request a check code or a login through
 * ProgressRequest. Outcomes reach LoginMessageHandler, which reads and writes this layout's
 * package fields to show errors, start the countdown and navigate. The page works alone (loginMode
 * 0) or embedded after attachParent (loginMode 1), where navigation goes through parentPage.
 * Third-party logins return in onActivityResult, and the account fields it stores turn later phone
 * logins into type 3 logins.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.login_oauth.HtscOauthBindActivity;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.weakaccount.layout.LoginPanel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeakLoginLayout extends LayoutBase{
	
	public static final String TAG = WeakLoginLayout.class.getSimpleName();
	/**
	 * When true, a successful embedded login with no URL or pending result opens item 50315
	 * instead of going back.
	 */
	public boolean skipCheck = false;
	tztEditText mobileInput;
	TextView codeButton;
	tztEditText codeInput;
	RelativeLayout mobileErrorLayout;
	TextView errorTips;
	ImageView mobileIcon;
	ImageView codeIcon;
	TextView protocolText;
	Button loginButton;

	/**
	 * Countdown length in ms, used both to build the timer and by the 104016 message.
	 */
	int countdownMillis = 59000;
	/**
	 * One-shot static flag that onRefreshNewest copies into fromNextStep and then clears.
	 */
	public static boolean tipsPending = false;
	VerifyCodeCountdownTimer countdownTimer;
	private View headerView = null;
	private View rootView = null;
	private PageConfig screenInfo;
	public LayoutBase parentPage = null;
	/**
	 * 0 until attachParent sets 1; selects how onBack and the message handler navigate.
	 */
	public  int loginMode = 0;
	public WeakLoginLayout(Activity act, View parent, int i, PageConfig pageInfo) {
		super(act, parent, pageInfo, i, false);
		this.activity = act;
		screenInfo = pageInfo;
		
		state.pageId = i;
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
	    countdownTimer = new VerifyCodeCountdownTimer(countdownMillis, 1000);
		// onShow must run before onRefreshNewest, which looks up views in rootView. The watchers
		// and listeners declared further down are instance initializers that run once super
		// returns and before this body, so they exist when onShow attaches them.
		onShow();
		onRefreshNewest();
	}
	

	public void onRefreshNewest(){
		// When the flag was set, the third-party row is hidden and the top tips are shown.
		fromNextStep = tipsPending;
		tipsPending = false;
		if(fromNextStep){
			rootView.findViewById(R.id.rl_login_for_san_fang).setVisibility(View.GONE);
			((LinearLayout)rootView.findViewById(R.id.top_tips)).setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.tipsTitle)).setText("输入手机号码");
			((TextView)rootView.findViewById(R.id.tipsSubTitle)).setText("购买成功后将凭此手机号码查看Level2行情");
		}
	}
	   public void hideHeader() {
			if(headerView != null){
				headerView.setVisibility(View.GONE);
			}
	    }
	
	public void resizeRoot(PageConfig newInfo)
	{
		// Before onShow has built rootView this does nothing; afterwards the root takes the new
		// width and height.
		if(rootView != null){
			LinearLayout.LayoutParams newlayout = new LinearLayout.LayoutParams(newInfo.getWidth(), newInfo.getHeight());
			rootView.setLayoutParams(newlayout);
		}
	}
	
	/**
	 * Switches to embedded mode and sets the button label. Later checks override earlier ones, so
	 * a stored third-party account (确定) beats fromNextStep (下一步), which beats a known mobile
	 * number (登录); e.g. accountCode set and fromNextStep true ends as 确定.
	 */
	public void attachParent(LayoutBase parent){
		parentPage = parent;
		loginMode = 1;
		if(!QuoteUtils.isEmptyString(AppController.mobileCode))
		{
			loginButton.setText("登录");
			((LinearLayout)rootView.findViewById(R.id.guidetip)).setVisibility(View.INVISIBLE);
			((TextView)rootView.findViewById(R.id.tiptext)).setText("点击\"登录\"，即表示您同意");
		}
		
		if(fromNextStep){
			loginButton.setText("下一步");
			((TextView)rootView.findViewById(R.id.tiptext)).setText("点击\"下一步\"，即表示您同意");
		}
		if(AppController.accountCode != null){
			loginButton.setText("确定");
			((TextView)rootView.findViewById(R.id.tiptext)).setText("点击\"确定\"，即表示您同意");
		}
		// The third-party row is shown again only with no pending account and a known mobile
		// number, even if onRefreshNewest hid it.
		if(AppController.accountCode == null && !QuoteUtils.isEmptyString(AppController.mobileCode)){
			rootView.findViewById(R.id.rl_login_for_san_fang).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBack(){
		// Leaving clears the pending third-party account and the post-login URL so neither affects
		// the next login; in embedded mode the parent handles navigation, so super.onBack is
		// skipped.
		AppController.accountCode = null;
		QuoteUtils.writeSetting("PARAM_MENU_WeakLogin_URL",null);
		if(loginMode != 1)
			super.onBack();
	}

	@Override
	public void onShow() {
		// Rebuilds from scratch, so repeated calls do not stack views; the header goes above the
		// inflated form.
		removeAllViews();
		setBackgroundColor(Color.rgb(240, 240, 240));
		setOrientation(VERTICAL);
		// inflate the view to display
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View parentView = inflater.inflate(R.layout.weak_ft_regist_login_layout, null);
		LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(this.getContentWidth(), screenInfo.getHeight());
		parentView.setLayoutParams(rootParam);
		parentView.setOnClickListener(new RefreshClickListener(this));
		super.setBackgroundColor(Color.WHITE);
		rootView = parentView;
		loginButton = (Button)parentView.findViewById(R.id.mobile_login_confirm);
		// The button starts disabled and has no listener until a watcher sees both fields filled.
		loginButton.setBackgroundResource(R.drawable.rb_unlogin_btn);
		loginButton.setClickable(false);
		addView(createHeader());
		addView(parentView);
		mobileIcon = (ImageView)parentView.findViewById(R.id.mobile_icon);
		codeIcon = (ImageView)parentView.findViewById(R.id.vertification_icon);
		mobileErrorLayout = (RelativeLayout)parentView.findViewById(R.id.mobile_num_err_warning);
		errorTips = (TextView)parentView.findViewById(R.id.error_tips);
		
		mobileInput = (tztEditText)parentView.findViewById(R.id.mobile_number_input);
		mobileInput.bind(this, mobileInput);
		mobileInput.addTextChangedListener(this.mobileWatcher);
		mobileInput.setFlags(4);
		
		codeButton = (TextView)parentView.findViewById(R.id.btn_get_vetification_code);
		codeButton.setOnClickListener(clickListener);
		
		codeInput = (tztEditText)parentView.findViewById(R.id.vertification_editor);
		codeInput.bind(this, codeInput);
		codeInput.addTextChangedListener(this.codeWatcher);
		codeInput.setFlags(4);
		loginButton.setText("验证");
		
		protocolText = (TextView)parentView.findViewById(R.id.user_protocol);
		protocolText.setOnClickListener(clickListener);
		
			((LinearLayout)parentView.findViewById(R.id.guidetip)).setVisibility(View.VISIBLE);
			((LinearLayout)parentView.findViewById(R.id.top_tips)).setVisibility(View.GONE);
			((TextView)parentView.findViewById(R.id.tiptext)).setText("点击\"验证\"，即表示你同意");
		
		// A previously logged-in phone number is prefilled, but not while accountCode is set.
		SharedPrenfenceUtil spu = new SharedPrenfenceUtil(AppController.currentActivity);
		String  mobile = spu.getStringValues("HasWeakLoginedPhone");
		if(!QuoteUtils.isEmptyString(mobile))
		{
			if(AppController.accountCode == null)
				mobileInput.setText(mobile);
		}
		// The Huawei button is shown only when isHuaweiPhone returns true; all four third-party
		// buttons share clickListener, which tells them apart by id.
		if(HtscOauthBindActivity.isHuaweiPhone(getContext())){
			parentView.findViewById(R.id.login_huawei).setVisibility(View.VISIBLE);
		}else{
			parentView.findViewById(R.id.login_huawei).setVisibility(View.GONE);
		}
		parentView.findViewById(R.id.login_tencent).setOnClickListener(clickListener);
		parentView.findViewById(R.id.login_huawei).setOnClickListener(clickListener);
		parentView.findViewById(R.id.login_sina).setOnClickListener(clickListener);
		parentView.findViewById(R.id.login_wechat).setOnClickListener(clickListener);
	}
	private TextWatcher mobileWatcher = new MobileTextWatcher(
			this);

	private TextWatcher codeWatcher = new CodeTextWatcher(
			this);
	
	/**
	 * Accepts exactly 11 characters with a leading 1 and digits only. Null, length and prefix
	 * checks return early and the regex rejects non-digits; e.g. 12345678901 passes, 1234567890a
	 * fails.
	 */
	boolean isValidMobile(String mobile) {
		if(mobile == null || mobile.length() != 11 || !mobile.startsWith("1"))
			return false;
		Pattern p = Pattern.compile("^(1)\\d{10}$");  
	    Matcher m = p.matcher(mobile);  
		return m.matches();
	}
	View.OnClickListener clickListener = new LoginClickListener(this);
	/**
	 * Time of the last accepted login click, for LoginClickListener's 2000 ms debounce.
	 */
	long lastClickTime2 = 0L;
	EventTracker statistics = EventTracker.getInstance();
	/**
	 * Set only by onRefreshNewest from tipsPending; changes the button label and the success
	 * routing.
	 */
	boolean fromNextStep = false;
	Handler messageHandler = new LoginMessageHandler(this);

	public void dismissProgress() {
		// With the host page missing there is no loading view to hide, so it returns.
		if (globals.isPageMissing(hostView))
			return;
		globals.toViewGroup(hostView).hideLoading();// 如果正在显示进度，则关闭。
	}
	
	public void openWebPage(String url)
	{
		// A url with the action prefix is cut to the text after its first '?'. Anything still
		// lacking url= is taken as a bare path and wrapped, e.g. /a.htm becomes
		// fullscreen=1&&type=9&&url=/a.htm.
		if (url.startsWith("http://action:10061")){
			url = url.substring(url.indexOf("?")+1,url.length());
		}
		if (!url.contains("url=")) {
			url = "fullscreen=1&&type=9&&url=" + url;
		}
		QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM",url);
		// In embedded mode item 10061 is checked on the parent, since the parent owns navigation
		// there.
		if(parentPage != null){
			parentPage.setItemChecked(10061, false);
		}else{
			setItemChecked(10061, false);
		}
	}
	 boolean initialized2= true;
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 888 with extras is used: the four extras are stored
		// on AppController (NICKNAME under cacheKey) and a type 2 login starts at once. super
		// still sees every result.
		if (resultCode == Activity.RESULT_OK){
			if(requestCode == 888){
				if(data != null && data.getExtras() != null){
					AppController.accountCode = data.getExtras().getString("WHICH_LOGIN");
					AppController.accountNo = data.getExtras().getString("OPENID");
					AppController.cacheKey = data.getExtras().getString("NICKNAME");
					AppController.accountToken = data.getExtras().getString("TOKEN");
					requestLogin(2,null,null,AppController.accountCode,AppController.accountNo,AppController.accountToken);
				}
			}
		}
			
		super.onActivityResult(requestCode, resultCode, data);
	}

	private View createHeader() {
		LinearLayout headerLayout = new LinearLayout(getContext());
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The header height comes from AppController.getScreenLeft().
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft());
		headerLayout.setLayoutParams(rootParams);
		headerLayout.setBackgroundColor(Color.parseColor("#bf2c2a"));

		LinearLayout.LayoutParams backButtonPars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		backButtonPars.gravity = Gravity.CENTER;
		ImageView backButton = new ImageView(getContext());
		backButton.setLayoutParams(backButtonPars);
		backButton.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
		backButton.setOnClickListener(new ClickListener(this));
		

		Button customService1RightButton = new Button(getContext());
		LinearLayout.LayoutParams service1Button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		service1Button.gravity = Gravity.CENTER;

		service1Button.setMargins(globals.dpToPixels(1), globals.dpToPixels(5), globals.dpToPixels(1), globals.dpToPixels(5));
		customService1RightButton.setLayoutParams(service1Button);
		customService1RightButton.setText("客服");
		// INVISIBLE rather than GONE, so the button keeps its space to the right of the weighted
		// title.
		customService1RightButton.setVisibility(View.INVISIBLE);
		customService1RightButton.setTextColor(0xfff0f0f0);
		customService1RightButton.setTextSize(globals.mainFontSize - 2);
		customService1RightButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
		customService1RightButton.setOnClickListener(new OpenActivityClickListener(this));

		LinearLayout.LayoutParams textTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Weight 1 lets the title take all width left between the back button and the service
		// button.
		textTitleParams.weight = 1.0f;
		textTitleParams.gravity = Gravity.CENTER;
		TextView textTitle = new TextView(getContext());
		textTitle.setLayoutParams(textTitleParams);
		textTitle.setGravity(Gravity.CENTER);
		textTitle.setTextColor(0xfff0f0f0);
		textTitle.setTextSize(globals.mainFontSize + 2);
		textTitle.setText("短信验证");
		textTitle.getPaint().setFakeBoldText(true);
		textTitle.setSingleLine();
		
		headerLayout.addView(backButton);
		headerLayout.addView(textTitle);
		headerLayout.addView(customService1RightButton);
		headerView = headerLayout;
		return headerLayout;
	}
	
	final void requestCheckCode(){
		// Asks for a verification code for the current mobile text; LoginRequestCallback receives
		// the reply.
		Map<String,String> params = new HashMap<String,String>();
		params.put("path", "/uc/get_check_code");
		params.put("mobileNo", mobileInput.getText().toString());
		ProgressRequest.sendRequest(27006, params, new LoginRequestCallback(this));
	}
	
	String toastMessage;

	
	/**
	 * type:1 (mobileno + checkcode) 2 (type + uid+ token) 3 (mobileno
	 * +checkcode+type+uid+token)
	 * 
	 * @param type
	 * @param mobileno
	 * @param checkcode
	 * @param threePartyType
	 * @param tpuid
	 * @param tptoken
	 */
	final void requestLogin(int type, String mobileno, String checkcode,
			String threePartyType, String tpuid, String tptoken) {
		// Clears any toast left from the previous attempt so LoginMessageHandler shows only this
		// attempt's message.
		toastMessage = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("path", "/uc/login");
		params.put("type", "" + type);
		// Type 1 sends mobile and code, type 2 the third-party fields, any other type all five;
		// e.g. type 3 from the login button sends both sets.
		if (type == 1) {
			params.put("mobileNo", mobileno);
			params.put("checkCode", checkcode);
		} else if (type == 2) {
			params.put("3rdPartyType", threePartyType);
			params.put("3rdPartyOpenId", tpuid);
			params.put("3rdPartyAuthCode", tptoken);
		} else {
			params.put("mobileNo", mobileno);
			params.put("checkCode", checkcode);
			params.put("3rdPartyType", threePartyType);
			params.put("3rdPartyOpenId", tpuid);
			params.put("3rdPartyAuthCode", tptoken);
		}
		// loginFormType is 2 in SMS login mode, or for a type 3 login while
		// AppController.initialized is true, which the 104020 message sets from smsLoginMode;
		// otherwise 1.
		if(LoginPanel.smsLoginMode || (type == 3&& AppController.initialized)){
			params.put("loginFormType", "2");
		}else{
			params.put("loginFormType", "1");
		}
		params.put("deviceId", AppController.uniqueId);
		// The login type is passed to WeakLoginCallback along with this layout.
		ProgressRequest.sendRequest(27006, params, new WeakLoginCallback(this,type));
	}

	/**
	 * Static, so every instance shares it; the constructor writes it and LoginClickListener starts
	 * the OAuth screen from it.
	 */
	static Activity activity;

	@Override
	public void addEntry(String text, final int reqNo, final LinkRequest request) {
		super.addEntry(text, reqNo, request);
	}


}
