/*
 * Lists the user's third-party login accounts and binds or unbinds them. onResume requests the
 * list, AccountListCallback and AccountListParser refill the accounts list shared with the
 * adapter, and handler message 257 redraws it. Tapping a bound item opens the unbind panel, whose
 * confirm sends bindAccount with mode 2. Tapping an unbound item opens the bind panel, where the
 * user requests and submits an SMS code for the session phone number. Message 261 starts
 * HtscOauthActivity for the chosen type, and its RESULT_OK reply feeds bindAccount with mode 1.
 */
package com.landavan.rtdl.login_oauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.keyboard.KeyboardController;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.share.ShareParams;
import com.landavan.weakaccount.data.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 三方登录绑定与解绑
 * 
 */
@SuppressLint("HandlerLeak")
public class HtscOauthBindActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView loginTypesList;
	RelativeLayout bindLayout;//绑定界面
	private RelativeLayout unbindLayout;//解绑界面
	private TextView unbindTitle;//隐藏对话框的标题
	private TextView unbindContent; //隐藏对话框的第一内容
	private TextView bindNumber;//绑定页面手机号
	TextView getCodeView;//编辑页面获取验证码按钮
	RelativeLayout numErrWarningLayout;//验证码错误提示布局
	TextView errorTips;//验证码错误提示
	ImageView editImage;//验证码前边的图标
	EditText verificationEditor;//验证码输入控件
	Button confirmButton;//确认按钮
	
	private KeyboardController keyboardHelper = null;               //键盘工具
	OauthAccountAdapter adapter;//适配器
	VerifyCodeCountDownTimer countDownTimer;
	
	/**
	 * 59 * 1000 = 59000 ms. The timer is built with a 1000 ms tick, and BindHandler passes this
	 * same value when restarting it for a new code.
	 */
	int timeoutMillis = 59*1000;//验证码倒计时时长
	/**
	 * The adapter gets this same list object, so the list is changed in place and changes show
	 * only after notifyDataSetChanged.
	 */
	ArrayList<OauthAccountItem> accounts = new ArrayList<OauthAccountItem>();
	
	/**
	 * Set on each item tap and read later by the unbind request and by the login launch for
	 * message 261.
	 */
	String selectedType = "";//选中的类型
	private String selectedOpenId = "";//选中的OpenId
	/**
	 * Time of the last accepted confirm tap; starting at 0 lets the first tap through.
	 */
	private long lastClickTime = 0;
	
	/**
	 * Created during field setup on the activity's thread, so its messages are handled there.
	 */
	Handler handler = new BindHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauth_safe_bind_activity);
		countDownTimer = new VerifyCodeCountDownTimer(this, timeoutMillis, 1000);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume also refreshes bind states after returning from the
		// third-party login screen.
		loadAccountList();
	}
	
	private void initViews() {
		loginTypesList = ((ListView)findViewById(R.id.oauth_login_types_listview));
		bindLayout = ((RelativeLayout)findViewById(R.id.oauth_bind_layout));
		unbindLayout = (RelativeLayout)findViewById(R.id.oauth_unbind_layout);
		bindNumber = ((TextView)findViewById(R.id.oauth_bind_number));
		getCodeView = ((TextView)findViewById(R.id.oauth_bind_get_vetification_code));
		numErrWarningLayout = ((RelativeLayout)findViewById(R.id.oauth_num_err_warning));
		errorTips = (TextView)findViewById(R.id.oauth_error_tips);
		editImage = ((ImageView)findViewById(R.id.oauth_bind_edit_img));
		verificationEditor = (EditText)findViewById(R.id.oauth_bind_vertification_editor);
		unbindTitle = (TextView)findViewById(R.id.oauth_unbind_title);
		unbindContent = (TextView)findViewById(R.id.oauth_unbind_content);
		confirmButton = (Button)findViewById(R.id.oauth_bind_conform);
		
		// Binds the in-app keyboard to the code editor. The watcher keeps the confirm button
		// enabled only while the editor has text.
		keyboardHelper = new KeyboardController(this, R.id.oauth_keyboardview, 4);
		keyboardHelper.bindEditText(R.id.oauth_bind_vertification_editor);
		verificationEditor.addTextChangedListener(new VerificationTextWatcher(this));
		
		//添加适配器
		adapter = new OauthAccountAdapter(this, this, accounts);
		loginTypesList.setAdapter(adapter);
		loginTypesList.setOnItemClickListener(this);
		
		//设置一些点击监听事件
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.oauth_unbind_canel).setOnClickListener(this);
		// Inner panels get their own listeners so that taps inside them stay there. Otherwise the
		// tap would reach the outer overlay, whose click hides the panel.
		findViewById(R.id.oauth_unbind_inner_layout).setOnClickListener(this);
		findViewById(R.id.oauth_bind_inner_layout).setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		findViewById(R.id.oauth_unbind_tv).setOnClickListener(this);
		bindLayout.setOnClickListener(this);
		unbindLayout.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
	}
    /**
     * onStop时隐藏键盘
     */
	@Override
	protected void onStop() {
		super.onStop();
		if (keyboardHelper.isVisible()) {
			keyboardHelper.hide();
		}
	}
	/**
	 * 加载第三方账户列表
	 */
	final void loadAccountList() {
		// Identifies the user by session id and token; the reply goes to AccountListCallback.
		Map<String, String> params = new HashMap<String, String>();
		params.put("path", "/uc/3rd_party/account_list");
		params.put("uid",UserSession.getUserId());
		params.put("wtoken", UserSession.getToken());
		ProgressRequest.sendRequest(27006, params,false, new AccountListCallback(this));
	}
	
	/**
	 * 发起绑定或解绑请求
	 * @param mode 1：绑定 2：解绑
	 * @param type 第三方类型
	 * @param openId 第三方OpenId
	 * @param token 第三方授权码，仅绑定时提交
	 */
	private void bindAccount(String mode,String type, String openId, String token){
		Map<String, String> params = new HashMap<String, String>();
		params.put("path", "/uc/3rd_party/bind");
		params.put("uid", UserSession.getUserId());
		params.put("wtoken", UserSession.getToken());
		params.put("type", mode);
			params.put("3rdPartyType", type);
			params.put("3rdPartyOpenId", openId);
			// The auth code is sent only when binding. For example, bindAccount("2", "qq", id, "")
			// omits 3rdPartyAuthCode entirely.
			if("1".equals(mode)){
				params.put("3rdPartyAuthCode", token);
			}

		// The mode travels with the callback on to BindResponseListener.
		ProgressRequest.sendRequest(27006, params, false, new BindResultCallback(this, mode));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			//第三方登录绑定页面  关闭按钮
			finish();
			break;
		case R.id.oauth_bind_layout:
			//设置编辑布局隐藏
			if(bindLayout != null && bindLayout.isShown()){
				bindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.oauth_bind_inner_layout:
			//点击验证码编辑框区域时隐藏键盘
			if (keyboardHelper.isVisible()) {
				keyboardHelper.hide();
			}
			break;
		case R.id.oauth_bind_get_vetification_code:
			//请求获取验证码
			requestVerificationCode();
			break;
		case R.id.oauth_bind_conform:
			//提交验证码
			//增加防止快速点击
			if(System.currentTimeMillis() - lastClickTime > 2000){
				lastClickTime = System.currentTimeMillis();
				// An empty code shows the tip locally and sends nothing to the server.
				if(TextUtils.isEmpty(verificationEditor.getText().toString())){
					errorTips.setText("请输入验证码");
					numErrWarningLayout.setVisibility(View.VISIBLE);
				}else{
					if (keyboardHelper.isVisible()) {
						keyboardHelper.hide();
					}
					submitVerificationCode();
				}
			}
			break;
		case R.id.oauth_unbind_layout:
			//点击解绑提示框外部时隐藏
			if(unbindLayout != null && unbindLayout.isShown()){
				unbindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.oauth_unbind_inner_layout:
			//解绑提示框内部区域
			Logger.verbose("HtscOauthBindActivity", "dialog_click");
			break;
		case R.id.oauth_unbind_canel:
			//取消按钮
			if(unbindLayout != null && unbindLayout.isShown()){
				unbindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.oauth_unbind_tv:
			//发送解绑请求
			bindAccount("2", selectedType, selectedOpenId, "");
			if(unbindLayout != null && unbindLayout.isShown()){
				unbindLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A non-repeated back press first closes whichever panel is open and stays on the screen;
		// only with no panel shown does it finish. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(unbindLayout == null || bindLayout == null){
				finish();
			}else if(unbindLayout.isShown() || bindLayout.isShown()){
				unbindLayout.setVisibility(View.GONE);
				bindLayout.setVisibility(View.GONE);
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 第三方登录回调处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x111 matches the request started by BindHandler. The WHICH_LOGIN, OPENID and TOKEN
		// extras become the type, OpenId and auth code of a bind request.
		if (requestCode == 0x111) {
			if (resultCode == RESULT_OK) {
				Logger.info("HtscOauthBindActivity", 
						"onActivityResult:\ntype:"+data.getStringExtra("WHICH_LOGIN")+"\n"+
						" openId:"+data.getStringExtra("OPENID"));
				bindAccount("1",data.getStringExtra("WHICH_LOGIN"),data.getStringExtra("OPENID"),data.getStringExtra("TOKEN"));
			} else {
				Logger.error("HtscOauthBindActivity","onActivityResult-->返回有误");
			}
		}
	}
	/**
	 * 将null转化为""
	 * @param str 原字符串
	 * @return 为空时返回""
	 */
	public static String nullToEmpty(String str){
		// TextUtils.isEmpty covers both null and length zero, so either yields "" and any other
		// string is returned unchanged.
		return TextUtils.isEmpty(str)?"":str;
	}

	/**
	 * 显示绑定界面并重置为默认状态
	 */
	private void resetBindLayout(){
		if(bindLayout != null){
			// Cancels any countdown left from a previous attempt. It then restores the get-code
			// button, editor, icon and error area, so each bind starts from the same state.
			countDownTimer.cancel();
			getCodeView.setEnabled(true);
			getCodeView.setText("获取验证码");
			getCodeView.setBackgroundResource(R.drawable.weak_ft_vertification_border);
			getCodeView.setTextColor(0xffef7f1a);
			bindLayout.setVisibility(View.VISIBLE);
			verificationEditor.setTextColor(0xff555555);
			verificationEditor.setText("");
			errorTips.setText("");
			editImage.setImageResource(R.drawable.weak_ft_mobile_vertification);
			numErrWarningLayout.setVisibility(View.GONE);
			// Shows the session phone with its middle digits hidden by maskPhoneNumber.
			bindNumber.setText(maskPhoneNumber(UserSession.getPhoneNumber()));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.debug("HtscOauthBindActivity", "position:"+position+"//"+ id);
		// The selection is stored before bindState is checked, so every tap overwrites the
		// previous choice.
		selectedType = accounts.get(position).loginType;
		selectedOpenId = accounts.get(position).token;
		// bindState "1" opens the unbind panel naming the account and "0" starts binding. Any
		// other value does nothing further.
		if("1".equals(accounts.get(position).bindState)){
			//点击的条目已绑定显示隐藏对话框，否则开始绑定流程
			if(unbindLayout != null){
				unbindLayout.setVisibility(View.VISIBLE);
				unbindTitle.setText(String.format("您要解绑%s账号?", accounts.get(position).accountName));
				unbindContent.setText(String.format("解绑后将无法使用%s登录涨乐财富通。", accounts.get(position).accountName));
			}
		}else if("0".equals(accounts.get(position).bindState)){
			//点击的条目未绑定
			//查看微信和QQ是否安装，如未安装提示
			if("weixin".equals(selectedType)){
				//判断微信是否安装
				//没有安装微信，给出提示
				if(!com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, ShareParams.WX_App_Id,true).isWXAppInstalled()){
					Toast.makeText(this, "您的手机尚未安装微信", Toast.LENGTH_SHORT).show();
					return;
				}
				resetBindLayout();
			}else if("qq".equals(selectedType)){
				if(!HtscOauthActivity.isQQClientAvailable(this)){
					Toast.makeText(this, "您的手机尚未安装QQ", Toast.LENGTH_SHORT).show();
					return;
				}
				resetBindLayout();
			}else{
				resetBindLayout();
			}
		}
	}
	/**
	 * 请求向用户手机发送验证码
	 */
	private void requestVerificationCode() {
		Map<String, String> params = new HashMap<String, String>();
		// Asks the server to send a code to the session phone; ActiveCodeCallback handles the
		// reply.
		params.put("path", "/common/get_identify_code");
		params.put("moduleId", "210034");
		params.put("mobileNo", UserSession.getPhoneNumber());
		ProgressRequest.sendRequest(27006, params, new ActiveCodeCallback(this));
	}
	/**
	 * 发送用户手机号和输入的验证码给服务器校验
	 */
	private void submitVerificationCode() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the typed code with the session phone for the server to check;
		// SendActiveCodeCallback handles the reply.
		params.put("path", "/common/verify_identify_code");
		params.put("mobileNo", UserSession.getPhoneNumber());
		params.put("checkCode", verificationEditor.getText().toString());
		params.put("moduleId", "210034");
		ProgressRequest.sendRequest(27006, params, new SendActiveCodeCallback(this));
	}
	
	public static boolean isHuaweiPhone(Context context) {
		//无论判断结果如何，始终返回false
		if("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || !isPackageInstalled(context, "com.huawei.appmarket")){
		}
		return false;
    }  
       
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves info null and returns false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {  
        PackageInfo info = null;  
        try { 
            info = context.getPackageManager().getPackageInfo(pkgName, 0);  
		} catch (PackageManager.NameNotFoundException e) {  
		   e.printStackTrace();  
		}  
		return info!=null? true:false;  
    }
    //隐藏手机号中间的四位数字
    private String maskPhoneNumber(String phoneNumber){
    	// Keeps characters 0 to 2 and 7 to 10 around four asterisks, so 13800001234 becomes
    	// 138****1234. A null or empty string returns "", and so does one shorter than 11
    	// characters, through the caught substring exception.
    	if(TextUtils.isEmpty(phoneNumber)){
    		return "";
    	}
    	try {
    		String numStr1 = phoneNumber.substring(0,3);
        	String numStr2 = phoneNumber.substring(7,11);
        	return numStr1+"****"+numStr2;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
    }
}
