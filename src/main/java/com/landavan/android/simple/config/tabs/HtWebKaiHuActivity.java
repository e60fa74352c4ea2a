/*
 * Hosts a full-screen web flow under a native header with back and chat buttons, loading pages
 * from the local HTTP server started in onCreate. The listener objects attached to the web view
 * are each built with this activity. The public fields here (result paths, callback scripts,
 * picture key, prompt) are the state they share. onActivityResult reads each capture activity's
 * extras, saves any image under pictureKey, and navigates to roomPath or failPath. Certificate
 * work goes through security: a PKCS#10 request is built once into csr and sent over HTTP, and
 * data is later signed with the password kept in preferences. An SMS content observer stays
 * registered until onDestroy.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ajax.core.HttpRequest;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainApplication;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztDealSystemView;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.android.simple.web.LocalHttpServer;
import com.veldara.idcard.activity.BankCardCaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.com.infosec.mobile.android.InfosecAndroidSecurity;
import exocr.bankcard.EXBankCardInfo;

/**
 * 网上开户（10048）：全屏网页，页面通过 http://action 调用本地功能：
 * 10058 录制视频声明，80001 身份证识别，80005 银行卡识别，80003 牛股雷达，10320 在线客服；
 * 还处理网页的视频见证、拍照、证书申请和签名请求，并把收到的短信验证码填回网页。
 */
public class HtWebKaiHuActivity extends Activity {
	/**
	 * Request codes that onActivityResult matches; they must stay distinct from one another.
	 */
	static final int CAMERA_RESULT = 100;
	static final int VIDEO_RESULT = 101;
	static final int VIDEO_RECORD_RESULT = 102;
	static final int BANKCARD_RESULT = 104;
	static final int IDCARD_RESULT = 98;

	/**
	 * Relative paths are always prefixed with this, both for the start URL and for every roomPath
	 * or failPath load.
	 */
	static final String LOCAL_SERVER = LocalHttpServer.getRootPath();
	static final String START_URL = "/sjkhV/entrance-open-account.htm";

	public TztWebView webView;
	public TextView titleView;
	RelativeLayout headerView;
	public ProgressDialog waitDialog;
	public ProgressDialog pauseDialog;
	public Dialog requestDialog;

	/** 客户端版本，本地服务的请求都带上它 */
	public String appVersion = "";
	/** 成功后打开的页面（或图片上传后的页面） */
	public String roomPath;
	/** 失败后打开的页面 */
	public String failPath;
	/** 证书申请失败时执行的脚本 */
	public String callbackUrl;
	/** 证书申请成功时执行的脚本 */
	public String tempKey;
	/** 证书请求（PKCS#10） */
	public String csr;
	/** 图片保存的键 */
	public String pictureKey;
	/** 身份证的面：front/back */
	public String idSide;
	/** 拍照后执行的脚本 */
	public String jsCallback;
	/** 拍照界面的提示 */
	public String promptMsg;
	/** 证书请求结果的提示 */
	public String ocrText;
	/** 证书请求结果：1010 失败，1011 出错，1012 成功，1013 导入失败 */
	public int pendingRequest;
	/**
	 * Posted to the UI thread to report a certificate result through pendingRequest and ocrText,
	 * as generateCsr does.
	 */
	public Runnable dismissRunnable = new UpdateUiRunnable(this);
	public InfosecAndroidSecurity security;

	String cameraPhotoPath;
	SmsObserver smsObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set here and again in onResume, so code that uses AppController.currentActivity targets
		// this screen while it is in front.
		AppController.currentActivity = this;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e) {
			appVersion = "";
		}
		security = new InfosecAndroidSecurity(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		headerView = new RelativeLayout(this);
		headerView.setBackgroundColor(Color.rgb(189, 42, 42));
		// 48 dp converted to pixels; for example, density 2.0 gives a 96-pixel header.
		int headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, headerHeight));

		TextView backView = new TextView(this);
		backView.setText("返回");
		backView.setTextColor(Color.WHITE);
		backView.setGravity(Gravity.CENTER);
		backView.setPadding(20, 0, 20, 0);
		backView.setOnClickListener(new BackClickListener(this));
		RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		headerView.addView(backView, lpBack);

		titleView = new TextView(this);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText("网上开户");
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		headerView.addView(titleView, lpTitle);

		TextView chatView = new TextView(this);
		chatView.setText("在线客服");
		chatView.setTextColor(Color.WHITE);
		chatView.setGravity(Gravity.CENTER);
		chatView.setPadding(20, 0, 20, 0);
		chatView.setOnClickListener(new ChatLinkClickListener(this));
		RelativeLayout.LayoutParams lpChat = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lpChat.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		headerView.addView(chatView, lpChat);
		root.addView(headerView);

		// The local server is started before the web view loads a LOCAL_SERVER URL below.
		AppController.getInstance().startHttpServer();
		if (AppController.getInstance().chartPanel != null) {
			// The delegate is cleared again in onDestroy.
			AppController.getInstance().chartPanel.setDelegate(new AnVersionParamListener(this));
		}

		webView = new TztWebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		webView.setWebServer(AppController.getInstance().chartPanel);
		webView.setTztWebViewProgressListener(new WebProgressListener(this));
		webView.setTztWebViewClientUrlDealListener(new UrlActionListener(this));
		webView.setTztWebViewAudioListener(new WebMediaListener(this));
		webView.setTztWebViewCERRequestListener(new WebCerRequestListener(this));
		webView.setTztWebViewRequestListener(new WebRequestListener(this));
		root.addView(webView);
		setContentView(root);

		smsObserver = new SmsObserver(this, this, new Handler());
		try {
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		} catch (Exception e) {
			// If registration fails, smsObserver is nulled so that onDestroy skips unregistering.
			smsObserver = null;
		}

		String url = START_URL;
		Intent intent = getIntent();
		if (intent != null && !QuoteUtils.isEmptyString(intent.getStringExtra("url"))) {
			url = intent.getStringExtra("url");
		}
		// An extra "url" overrides the start page; a value starting with "http" is loaded
		// unchanged, and any other value gets LOCAL_SERVER in front.
		webView.loadUrl(url.startsWith("http") ? url : LOCAL_SERVER + url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppController.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		if (AppController.getInstance().chartPanel != null) {
			AppController.getInstance().chartPanel.setDelegate(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the screen directly: it is consumed and shows a confirmation whose
		// positive button goes to ExitDialogListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定要退出开户吗？");
			builder.setPositiveButton("确定", new ExitDialogListener(this));
			builder.setNegativeButton("取消", new CancelDialogListener(this));
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示或隐藏标题栏（网页地址带 shownavbar=0 时隐藏）。
	 */
	public void setHeaderVisible(boolean visible) {
		headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 把 "a=1&&b=2" 形式的参数拆成表。
	 */
	public Map fetchMapValue(String source, String separator) {
		Map map = new HashMap();
		TztDealSystemView.GetMapValue(source, null, map, separator, false);
		return map;
	}

	public void putPreference(String key, String value) {
		// Uses the same private preferences file as getPreference; commit writes synchronously.
		SharedPreferences preference = getSharedPreferences("com.htsckh.zllcKH.rb", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getPreference(String key) {
		SharedPreferences preference = getSharedPreferences("com.htsckh.zllcKH.rb", Activity.MODE_PRIVATE);
		// A missing key gives an empty string, and that empty password is what generateCsr and
		// signData then use.
		return preference.getString(key, "");
	}

	/**
	 * 用密码保护的密钥生成证书请求，结果放在 csr。
	 */
	public boolean generateCsr(String password) {
		// The arguments are subject, signature algorithm, key size and key password. Success needs
		// both error code "00000000" and a non-null result.
		csr = security.CreateP10("CN=test,O=infosec", "SHA256WithRSA", "2048", password);
		if ("00000000".equals(security.getLastErrnum) && csr != null) {
			return true;
		}
		ocrText = "生成证书请求失败";
		// 1010 is the failure code listed on pendingRequest, and the UI runnable reports ocrText.
		pendingRequest = 1010;
		runOnUiThread(dismissRunnable);
		return false;
	}

	/**
	 * 带着证书请求向开户服务申请证书，应答由 CertImportCallback 导入。
	 */
	public void requestCertificate(String mobile, String name, String id) {
		// csr is generated only once and reused for later certificate requests.
		if (csr == null) {
			String password = getPreference("KeyStorePwd");
			if (!generateCsr(password))
				return;
		}
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在请求证书...");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Kept in a field so the dialog can be closed once the answer arrives.
		requestDialog = dialog;

		HttpRequest request = new HttpRequest(QuoteUtils.priceCache, 27011, new CertImportCallback(this));
		request.addParam("funcId", "100077");
		request.addParam("mobileNo", mobile);
		request.addParam("name", name);
		request.addParam("ID", id);
		request.addParam("pkcs10", csr);
		request.addParam("path", "htsc_hub/account");
		request.addParam("ip", "1");
		request.addParam("Cfrom", AppController.getInstance().channelFrom);
		request.addParam("TFrom", AppController.appState.appName);
		request.send();
	}

	/**
	 * 用证书对数据签名，失败返回 null。
	 */
	public String signData(String signText) {
		if (signText == null || signText.length() == 0) {
			return null;
		}
		try {
			// Signs the UTF-8 bytes with the stored password; any other error code, or an
			// exception, ends in null.
			String sign = security.DetachedSign(signText.getBytes("utf-8"), getPreference("KeyStorePwd"));
			if ("00000000".equals(security.getLastErrnum)) {
				return sign;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 取最近一条短信中的验证码，没有则返回空串。
	 */
	public String readSmsBody() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body", "date" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// Only the newest inbox row is examined, because of the "date desc" order.
				long date = cursor.getLong(cursor.getColumnIndex("date"));
				// 只取两分钟内收到的短信
				if (System.currentTimeMillis() - date > 2 * 60 * 1000)
					return "";
				String body = cursor.getString(cursor.getColumnIndex("body"));
				if (body == null)
					return "";
				// The first run of 4 to 8 digits wins; for example, "code 123456, valid 5 min"
				// gives "123456".
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{4,8}").matcher(body);
				if (m.find())
					return m.group();
			}
		} catch (Exception e) {
			Logger.debug("wn", "读取短信失败");
		} finally {
			// The cursor is closed on every path, including the early returns.
			if (cursor != null)
				cursor.close();
		}
		return "";
	}

	/**
	 * 打开拍照界面，照片存到应用目录下。
	 */
	public void openCamera() {
		// mkdir creates only the last directory level, under the app files directory.
		File dir = new File(getFilesDir().getAbsolutePath() + "/htscKH");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(dir, "photo.jpeg");
		if (file.exists()) {
			// Deleting the old photo keeps a stale file from being decoded if the camera writes
			// nothing, in which case decodeFile returns null.
			file.delete();
		}
		cameraPhotoPath = file.getAbsolutePath();
		Intent intent = new Intent(this, MyCameraActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", dir.getAbsolutePath() + "/");
		bundle.putString("filename", "photo.jpeg");
		bundle.putString("showmsg", promptMsg);
		intent.putExtras(bundle);
		startActivityForResult(intent, CAMERA_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The pause dialog is dismissed for every result, including cancelled ones.
		if (pauseDialog != null && pauseDialog.isShowing()) {
			pauseDialog.dismiss();
		}
		// Non-OK results stop here, so a cancelled capture leaves the web page where it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case CAMERA_RESULT: {
			Bitmap bmp = cameraPhotoPath != null ? BitmapFactory.decodeFile(cameraPhotoPath) : null;
			if (bmp != null) {
				savePicture(bmp);
				// jsCallback takes priority over roomPath; when both are null the photo is only
				// saved.
				if (jsCallback != null) {
					webView.loadUrl("javascript:" + jsCallback);
				} else if (roomPath != null) {
					webView.loadUrl(LOCAL_SERVER + roomPath);
				}
			}
			break;
		}
		case IDCARD_RESULT:
			if (intent != null) {
				String ocrFlag = intent.getStringExtra("OCR");
				String ocrResult = intent.getStringExtra("OCRRESULT");
				if ("ok".equals(ocrFlag)) {
					// The ID image comes from the application's bitmap cache, not from the intent.
					Bitmap bmp = ((MainApplication) getApplication()).getCachedBitmap();
					if (bmp != null) {
						savePicture(bmp);
					}
					// The OCR result text is appended directly to roomPath, so roomPath must
					// already end where the result can continue, such as after a '?'.
					webView.loadUrl(LOCAL_SERVER + roomPath + (ocrResult != null ? ocrResult : ""));
				} else if (failPath != null) {
					webView.loadUrl(LOCAL_SERVER + failPath + (ocrResult != null ? ocrResult : ""));
				}
			}
			break;
		case BANKCARD_RESULT:
			if (intent != null) {
				EXBankCardInfo info = (EXBankCardInfo) intent.getParcelableExtra("EXBankCardResult");
				// The bank card image is read from a static field of the capture activity, and it
				// is used only when card info came back as well.
				Bitmap bmp = BankCardCaptureActivity.resultBitmap;
				if (bmp != null && info != null) {
					savePicture(bmp);
					webView.loadUrl(LOCAL_SERVER + roomPath + info.e());
				} else if (failPath != null) {
					webView.loadUrl(LOCAL_SERVER + failPath);
				}
			}
			break;
		case VIDEO_RESULT:
			if (intent != null && intent.getExtras() != null) {
				String action = intent.getExtras().getString("action");
				if ("GoUrlTrue".equals(action)) {
					String roomNo = intent.getExtras().getString("roomNo");
					// The current web page is closed before navigating; action values other than
					// these two do nothing.
					webView.closeCurrWebView();
					webView.loadUrl(LOCAL_SERVER + roomPath + (roomNo != null ? roomNo : ""));
				} else if ("GoUrlFalse".equals(action)) {
					webView.closeCurrWebView();
					webView.loadUrl(LOCAL_SERVER + failPath);
				}
			}
			break;
		case VIDEO_RECORD_RESULT:
			if (intent != null) {
				String upload = intent.getStringExtra("UpLoad");
				String roomNo = intent.getStringExtra("roomNo");
				// "OK" and "Failed" choose the room page or the fail page; any other value changes
				// nothing.
				if ("OK".equals(upload)) {
					webView.closeCurrWebView();
					webView.loadUrl(LOCAL_SERVER + roomPath + (roomNo != null ? roomNo : ""));
				} else if ("Failed".equals(upload)) {
					webView.closeCurrWebView();
					webView.loadUrl(LOCAL_SERVER + failPath);
				}
			}
			break;
		}
	}

	/**
	 * 图片按 pictureKey 以 base64 保存，网页通过本地服务取用。
	 */
	void savePicture(Bitmap bmp) {
		// Without a key the picture is dropped, while the caller still navigates.
		if (pictureKey == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		// JPEG at quality 80, then Base64 with DEFAULT flags, which inserts line breaks into the
		// text.
		String base64String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		DataFile.saveEncrypted(pictureKey, base64String.getBytes());
	}
}
