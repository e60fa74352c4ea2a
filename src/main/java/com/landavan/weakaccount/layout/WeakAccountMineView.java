/*
 * Builds and drives the "Mine" page in two modes: 0 shows the unlogin layout and 1 shows the
 * weak-login layout. The constructor inflates the layout, wires click and refresh listeners, and
 * calls switchView, which shows one layout and starts the list load; in mode 1 it also starts the
 * account-info request. Message handling, row clicks, pull-to-refresh and web-view actions live in
 * helper classes that share this view's package-private fields. refreshView handles later updates,
 * and updateCurrentWeakView picks one of three account panels from the login state, caching the
 * choice in weakTradeStatus.
 */
package com.landavan.weakaccount.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.J_PullToRefreshScrollView;
import com.landavan.android.simple.layout.maintab.MineViewCallback;
import com.landavan.android.simple.layout.teleconference.CircleTransformation;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.share.AccountTextFormatter;
import com.landavan.rtdl.mime.model.MimeConfig;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.weakaccount.adapter.AccountListAdapter;
import com.landavan.weakaccount.data.AccountBindHelper;
import com.landavan.weakaccount.data.WeakAccountInfo;
import com.landavan.weakaccount.data.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 弱登陆我的页面
 */
@SuppressLint("InflateParams")
public class WeakAccountMineView extends LayoutBase implements View.OnClickListener {
	// 页面跳转回调
	MineViewCallback actionListener = null;

	/**
	 * Row list whose height is set by hand from listHeight when message 1003 is handled.
	 */
	ListView accountList;
	//栏目数据
	public ArrayList accountItems;
	//我的栏目适配器
	AccountListAdapter accountAdapter;
	private LinearLayout loginLayout, unloginLayout;
	private ImageView headImage;
	private TextView headText;
	/**
	 * Last panel status applied by updateCurrentWeakView (1000, 1001 or 1002). -1 means none yet,
	 * so the first call always applies a panel.
	 */
	private int weakTradeStatus = -1;
	View rootView;
	/**
	 * Current mode: 0, 1, or -1 before any valid switchView. refreshView and switchView compare
	 * against it to skip repeat switches.
	 */
	private int viewType = -1;
	/**
	 * Summed pixel height of the list rows, reset to zero and rebuilt on each 1003 message.
	 */
	public int listHeight = 0;
	/**
	 * Static, so every instance shares it; it is read when message 1003 is handled.
	 */
	public static String promptText = "";
	public static int currentState = -1;
	/** 消息行（客户键 65012）在账户列表中的位置 */
	public static int messageItemPosition = -1;

	/**
	 * Bound to this instance at field initialisation, so the messages it receives update this
	 * view's widgets.
	 */
	@SuppressLint("HandlerLeak")
	Handler mineHandler = new MineHandler(this);
	TztWebView webView;
	/**
	 * Pull-to-refresh container. It is white at construction and set to red on pull start and on
	 * message 1003.
	 */
	J_PullToRefreshScrollView scrollView7;
	private RelativeLayout tradeAccountLayout, unincludeAccountLayout, includeAccountLayout;
	TextView tradeAccountText;
	TextView weakTradeAccountText;
	private TextView commentaryCountText, supportCountText, collectionCountText;
	private ImageView changeAccountImage;
	/**
	 * Static page path appended to the local server root when message 1003 loads the web view.
	 */
	public static String webPath;

	/**
	 * Stores the callback first, then binds every view and click target. It adds the root view and
	 * calls switchView last, because the show methods use the layouts, texts and scroll view bound
	 * here.
	 */
	public WeakAccountMineView(Context context, View contentView,
                               PageConfig config, int module, int viewType,
                               MineViewCallback uTwoMainPageCallback) {
		super(context, contentView, config, module, false);
		this.actionListener = uTwoMainPageCallback;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		rootView = inflater.inflate(R.layout.weak_jx_mine_weaklogin, null);
		// 初始化相关的组件
		accountList = (ListView) rootView.findViewById(R.id.weak_mine_weaklogin_listview);
		headImage = (ImageView) rootView.findViewById(R.id.weak_mine_loginwithweak_headview);
		headImage.setOnClickListener(this);
		rootView.findViewById(R.id.weak_mine_loginwithweak_headview_layout).setOnClickListener(this);

		unloginLayout = (LinearLayout) rootView.findViewById(R.id.weak_unloginlayout);

		loginLayout = (LinearLayout) rootView.findViewById(R.id.weak_loginlayout);
		headText = (TextView) rootView.findViewById(R.id.weak_mine_headText);
		webView = (TztWebView) rootView.findViewById(R.id.weakaccountwebview);
		setupWebView(webView);
		headText.setText(UserSession.getUserName());
		//下拉刷新控件
		scrollView7 = (J_PullToRefreshScrollView) rootView.findViewById(R.id.weak_login_scrollview);
		scrollView7.setBackgroundColor(Color.parseColor("#FFFFFF"));

		tradeAccountLayout = (RelativeLayout) rootView
				.findViewById(R.id.trade_account_layout);
		unincludeAccountLayout = (RelativeLayout) rootView
				.findViewById(R.id.weak_login_UnincludeAccount);
		includeAccountLayout = (RelativeLayout) rootView.findViewById(R.id.weak_login_includeAccountlayout);
		tradeAccountText = (TextView) rootView.findViewById(R.id.weak_mine_loginwithtrade_account);
		weakTradeAccountText = (TextView) rootView.findViewById(R.id.weak_trade_mine_loginwithtrade_account);
		tradeAccountText.setText(getAccountName());
		weakTradeAccountText.setText(getAccountName());
		tradeAccountLayout.setOnClickListener(this);
		includeAccountLayout.setOnClickListener(this);
		rootView.findViewById(R.id.weak_mine_loginwithweak_setting).setOnClickListener(this);
		rootView.findViewById(R.id.weak_mine_loginwithweak_settingLayout).setOnClickListener(this);
		rootView.findViewById(R.id.weak_mine_loginwithweak_adding).setOnClickListener(this);
		rootView.findViewById(R.id.supportLayout).setOnClickListener(this);
		rootView.findViewById(R.id.commmentaryLayout).setOnClickListener(this);
		rootView.findViewById(R.id.collectionLayout).setOnClickListener(this);

		rootView.findViewById(R.id.weak_mine_headview).setOnClickListener(this);
		rootView.findViewById(R.id.weak_mine_registerButton).setOnClickListener(this);

		commentaryCountText = (TextView) rootView.findViewById(R.id.weak_mine_commentarycount);
		supportCountText = (TextView) rootView.findViewById(R.id.weak_mine_supportcount);
		collectionCountText = (TextView) rootView.findViewById(R.id.weak_mine_Collectioncount);

		changeAccountImage = (ImageView) rootView.findViewById(R.id.weak_trade_mine_loginwithtrade_changeaccount);
		changeAccountImage.setOnClickListener(this);
		addView(rootView);
		scrollView7.setOnRefreshListener(new MineRefreshListener(this));
		// Uses the constructor argument while the field is still -1, so mode 0 or 1 always
		// triggers a switch here; any other value leaves the mode at -1.
		switchView(viewType);
	}

	/**
	 * 统计栏目点击
	 */
	void trackMenuClick(String itemName) {
		// Only the listed menu names send a click event, each with its own short code. Any other
		// name sends nothing but is still logged below.
		if ("股票开户".equals(itemName)) {
			statTracker.onEvent("click","wode","我的","gpkh","股票开户");
		} else if ("业务办理".equals(itemName)) {
			statTracker.onEvent("click","wode","我的","ywbl","业务办理");
		} else if ("我的观点".equals(itemName)) {
			statTracker.onEvent("click","wode","我的","wdgd","我的观点");
		} else if ("我的乐米".equals(itemName)) {
			statTracker.onEvent("click","wode","我的","wdlm","我的乐米");
		} else if ("我的消息".equals(itemName)) {
			statTracker.onEvent("click","wode","我的","wdxx","我的消息");
		} else if ("我的Level2".equals(itemName)) {
			statTracker.onEvent("click","wode","我的","wdlevel2","我的Level2");
		} else if ("猜涨跌".equals(itemName)) {
			statTracker.onEvent("click","wode","我的","czd","猜涨跌");
		}
		Logger.debug("abc", itemName);
	}

	//获得交易账号
	final String getAccountName() {
		// Returns the masked account of the current binding, or an empty string when none is
		// bound; getWeakLoginStatus treats the empty string as unbound.
		return AccountBindHelper.getCurrentAccount() != null ?
				AccountTextFormatter.maskMiddle(AccountBindHelper.getCurrentAccount().account) : "";
	}


	/**
	 * 初始化WebView
	 */
	public void setupWebView(TztWebView currentWebView) {
		// A null web view is ignored.
		if (null != currentWebView) {
			currentWebView
					.setTztWebViewClientUrlDealListener(new WebUrlDealListener(this));
		}
	}

	/**
	 * Checks the app-wide hasAccount flag first and returns 1002 whenever it is set, even with no
	 * bound account. Otherwise it returns 1000 for an empty account name and 1001 for a non-empty
	 * one.
	 */
	private int getWeakLoginStatus() {
		if (AppController.hasAccount)
			return 1002;// 已登录
		if (QuoteUtils.isEmptyString(getAccountName()))
			return 1000;// 未绑定
		else
			return 1001;// 未登录
	}

	/**
	 * Shows exactly one of the three account panels for the status code and hides the other two.
	 * It skips the work when the status is unchanged unless isRefresh is true; for example, a
	 * cached 1001 with a target of 1001 and isRefresh false does nothing.
	 */
	void updateCurrentWeakView(boolean isRefresh) {
		int targeStatus = getWeakLoginStatus();
		Logger.debug("HtscWeakAccountMineUnAndWeakLogin", " updateCurrentWeakView isRefresh = " + isRefresh
				+ " targeStatus = " + targeStatus + " m_currentWeakTradeStatus = "
				+ weakTradeStatus);
		if (weakTradeStatus != targeStatus || isRefresh) {
			switch (targeStatus) {
				case 1002:// 已登录
					unincludeAccountLayout.setVisibility(View.GONE);
					includeAccountLayout.setVisibility(View.GONE);
					tradeAccountLayout.setVisibility(View.VISIBLE);
					break;
				case 1000:
					unincludeAccountLayout.setVisibility(View.VISIBLE);
					includeAccountLayout.setVisibility(View.GONE);
					tradeAccountLayout.setVisibility(View.GONE);
					break;
				case 1001:
					unincludeAccountLayout.setVisibility(View.GONE);
					includeAccountLayout.setVisibility(View.VISIBLE);
					tradeAccountLayout.setVisibility(View.GONE);
					break;
			}
			weakTradeStatus = targeStatus;
		}
	}

	/**
	 * Same as refreshView with first set to false, so it never takes the early hand-off to view 2.
	 */
	public void refresh(int viewType, boolean forced) {
		refreshView(viewType, forced, false);
	}

	/**
	 * When first is true, hasAccount is set and a callback exists, it only switches the callback
	 * to view 2 and returns. Otherwise it rewrites both account texts and switches mode if needed.
	 * In mode 1 it re-requests account info when forced and reapplies the panel, and it always
	 * ends by notifying the adapter.
	 */
	public void refreshView(int viewType, boolean forced, boolean first) {
		if (first & AppController.hasAccount && actionListener != null) {
			actionListener.switchView(2);
			return;
		}
		tradeAccountText.setText(getAccountName());
		weakTradeAccountText.setText(getAccountName());
		if (this.viewType != viewType) {
			this.switchView(viewType);
		}
		//弱登录时刷新账户信息
		if (this.viewType == 1) {
			if(forced) {
				loadAccountInfo();
			}
			// Passing forced lets a forced refresh redraw the panels even when the status is
			// unchanged.
			updateCurrentWeakView(forced);
		}
		onRefreshNewest();
	}

	public void onRefreshNewest() {
		notifyDataChanged();
	}

	/**
	 * Does nothing until the adapter has been created while handling message 1003.
	 */
	private void notifyDataChanged() {
		if (accountAdapter != null) {
			accountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only 0 and 1 are accepted; any other value is logged and leaves the mode unchanged.
	 * Repeating the current mode does nothing, so the show methods and their list loads run once
	 * per change.
	 */
	public void switchView(int viewType) {
		if (this.viewType != viewType) {
			if (viewType == 0) {
				Logger.info("HtscWeakAccountMineUnAndWeakLogin",
						"changView to UNLogin");
				this.viewType = viewType;
				showUnloginView();
			} else if (viewType == 1) {
				Logger.info("HtscWeakAccountMineUnAndWeakLogin",
						"changView to WEAK_LOGIN");
				this.viewType = viewType;
				showWeakLoginView();
			} else {
				Logger.info("HtscWeakAccountMineUnAndWeakLogin",
						"changView,error viewType = "
								+ viewType);
			}

		}
	}

	/**
	 * Each count is grey (#cccccc) when its session value is exactly "0" and dark (#555555)
	 * otherwise, null included. The texts are then set to the raw session values.
	 */
	final void updateCountColors() {
		if ("0".equals(UserSession.getRemark())) {
			commentaryCountText.setTextColor(Color.parseColor("#cccccc"));
		}else commentaryCountText.setTextColor(Color.parseColor("#555555"));

		if ("0".equals(UserSession.getBindKey())) {
			supportCountText.setTextColor(Color.parseColor("#cccccc"));
		}else supportCountText.setTextColor(Color.parseColor("#555555"));

		if ("0".equals(UserSession.getBindSecret())) {
			collectionCountText.setTextColor(Color.parseColor("#cccccc"));
		}else collectionCountText.setTextColor(Color.parseColor("#555555"));

		commentaryCountText.setText(UserSession.getRemark());
		supportCountText.setText(UserSession.getBindKey());
		collectionCountText.setText(UserSession.getBindSecret());
	}


	/**
	 * Shows the logged-in layout and refreshes the avatar and account panel. It then starts a list
	 * load on a new background thread, sends the account-info request, and colours the counts with
	 * the session values current at this moment.
	 */
	public void showWeakLoginView() {
		unloginLayout.setVisibility(View.GONE);
		headImage.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.VISIBLE);
		updateHeadImage();
		updateCurrentWeakView(false);
		new Thread(new LoadAccountListTask(this)).start();
		loadAccountInfo();
		updateCountColors();
	}

	/**
	 * Hides the head image and logged-in layout, then starts a list load on a new thread without
	 * any account-info request.
	 */
	public void showUnloginView() {
		unloginLayout.setVisibility(View.VISIBLE);
		headImage.setVisibility(View.GONE);
		loginLayout.setVisibility(View.GONE);
		new Thread(new LoadAccountListTask(this)).start();
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		tradeAccountText.setText(getAccountName());
		weakTradeAccountText.setText(getAccountName());
		if (AppController.hasOptionFlag) {
			Logger.warn("HtscWeakAccountMineUnAndWeakLogin",
					"createBackReq isWeakLogined updateNameHead");
			updateHeadImage();
		}

	}

	//请求账户信息
	private void loadAccountInfo() {
		// Sends request 27006 with the uc/index path, the session user id and the token, and
		// routes the reply to AccountInfoCallback. HashMap accepts nulls, so missing session
		// values are sent as null entries.
		Map map = new HashMap();
		map.put("path", "uc/index");
		map.put("uid", UserSession.getUserId());
		map.put("wtoken", UserSession.getToken());
		Logger.debug("HtscWeakAccountMineUnAndWeakLogin", "getAccountInfo");
		ProgressRequest.sendRequest(27006, map, true, new AccountInfoCallback(this));
	}
	//更新头像
	final void updateHeadImage() {
		// Looks the views up again when either field is null, before using them.
		if (headImage == null) headImage = (ImageView) rootView.findViewById(R.id.weak_mine_loginwithweak_headview);
		if (headText == null) headText = (TextView) rootView.findViewById(R.id.weak_mine_headText);
		String iconid;
		// An empty icon id shows the default avatar and the user name and skips the image load.
		if (QuoteUtils.isEmptyString(iconid = UserSession.getIconId())){
			headImage.setImageResource(R.drawable.weak_jx_headview);
			headText.setText(UserSession.getUserName());
			return;
		}
		String icon = iconid;
		if (icon.length()>1&&icon.length()<5&&icon.charAt(1)=='_'){
			icon="file:///android_asset/head/small/"+iconid+".png";
		}
		// Picasso shows the default avatar while loading and on failure, crops the image to a
		// circle and scales it to 50 dp square.
		com.squareup.picasso.Picasso.with(getContext()).load(icon).placeholder(R.drawable.weak_jx_headview).error(R.drawable.weak_jx_headview).transform(new CircleTransformation()).resize(AppController.getInstance().dpToPixels(50), AppController.getInstance().dpToPixels(50)).into(headImage);
		headText.setText(UserSession.getUserName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.weak_mine_loginwithweak_settingLayout:
			case R.id.weak_mine_loginwithweak_setting:
				statTracker.onEvent("click","wode","我的","sz","设置");
				if (actionListener != null) {
					actionListener.reloadView(60003, true);
				}
				break;
			case R.id.weak_mine_loginwithweak_headview_layout:
			case R.id.weak_mine_loginwithweak_headview:
				if (actionListener == null) return;
				// Does nothing when no head link is set or its url is empty.
				if (AppController.headLink!=null){
					String urlraw = AppController.headLink.url;
					if (QuoteUtils.isEmptyString(urlraw)) return;
					// "&amp;&amp;" is turned back into "&&" before the URL is parsed.
					String url = urlraw.contains("&amp;&amp;")? urlraw.replaceAll("&amp;&amp;", "&&") : urlraw;
					if(url.startsWith("http://action:10061")) {
						url = url.substring(url.indexOf("?") + 1, url.length());
					}else if(!url.contains("url=")){
						url = "type=9&&fullscreen=1&&url="+url;
					}
					QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", url);
					actionListener.reloadView(10061, true);
				}
				break;
			case R.id.weak_mine_loginwithweak_adding:
				actionListener.switchView(2);
				break;
			case R.id.weak_mine_headview:
			case R.id.weak_mine_registerButton:
				if (actionListener != null) {
					actionListener.reloadView(10093, true);
				}
				break;
			case R.id.trade_account_layout:
				if (actionListener != null) {
					actionListener.switchView(2);
				}
				break;
			case R.id.weak_login_includeAccountlayout:
				// With no bound account it goes straight to view 2. An account with a non-empty
				// accountType instead sends message 97 to the root handler, with an Integer of -1
				// as its obj. Otherwise the account number is saved under GoToLoginClientNo before
				// switching to view 2.
				WeakAccountInfo account = AccountBindHelper.getCurrentAccount();
				if (account == null) {
					actionListener.switchView(2);
					return;
				}
				if (!QuoteUtils.isEmptyString(account.accountType)) {
					Message loginMsg = ApplicationGlobal.rootHandler.obtainMessage(97, -1);
					ApplicationGlobal.rootHandler.sendMessage(loginMsg);
					return;
				}
				QuoteUtils.writeSetting("GoToLoginClientNo", account.account);
				actionListener.switchView(2);
				break;
			case R.id.supportLayout:
				statTracker.onEvent("click","wode","我的","zw","赞我");
				if (actionListener != null) {
					trackPageEvent("wode2", "赞我");
					actionListener.reloadView(65013, true);
				}
				break;
			case R.id.commmentaryLayout:
				statTracker.onEvent("click","wode","我的","pl","评论");
				if (actionListener != null) {
					trackPageEvent("wode2", "评论");
					actionListener.reloadView(65010, true);
				}
				break;
			case R.id.collectionLayout:
				statTracker.onEvent("click","wode","我的","sc","收藏");
				if (actionListener != null) {
					trackPageEvent("wode2", "收藏");
					// Unlike the other counters, this one goes through login with an empty client
					// key and a fixed action URL rather than reloadView.
					actionListener.login("","http://action:10061/?type=9&&fullscreen=1&&url=/zlcftajax/internet-account/my-account/collect/index.htm");
				}
				break;
			default:
				break;
		}

	}

	//读取栏目配置文件，本地文件不存在或为空时读取assets
	static public ArrayList readAccountFile(Context context, String fileName) {
		// Any exception is printed and null is returned, so callers must handle a null list. A
		// zero-length local file counts as missing.
		ArrayList obj = null;
		try {
			File exitsFile = new File(context.getFilesDir()
					+ "/" + fileName);
			if (!exitsFile.exists()
					|| exitsFile.length() <= 0) {
				obj = MimeConfig.parseMessages(context.getAssets()
						.open(fileName));
			} else {
				obj = MimeConfig.parseMessages(context
						.openFileInput(fileName));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	//页面统计
	void trackPageEvent(String module,String action) {
		// Sends the module and action with the unique id, the session user id and the trade client
		// number, which is an empty string when no trade account is set.
		Map<String, String> des = new HashMap<String, String>();
		des.put("unique",AppController.uniqueId);
		des.put("account",UserSession.getUserId());
		des.put("khh",AppController.tradeAccount!=null? AppController.tradeAccount.clientNo :"");
		statTracker.onEvent(getContext(),module,action,des);
	}
	/**
	 * Static, so one tracker is shared by every instance and both click and page events.
	 */
	private static EventTracker statTracker=EventTracker.getInstance();

}
