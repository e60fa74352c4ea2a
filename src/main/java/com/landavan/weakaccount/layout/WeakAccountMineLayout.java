/*
 * Builds and refreshes the "mine" page for one account: it inflates the layout, sends the
 * account-asset request 27001 plus the one-time version (40134) and yield (27005) requests, and
 * turns the parsed replies into balance, account-type and property-list views for each currency.
 * serialize fills each request's parameters and parse reads each reply, handing view work to
 * uiHandler as Message codes. The field moneyType drives the flow: "401000" means no currency is
 * chosen yet, so a 27001 reply replaces accountData and refreshCurrency then picks a currency. Any
 * other code makes a reply merge into that one currency only. initAccountViews must run before
 * refreshCurrency or loadHomeConfig, because both use the views it looks up.
 */
package com.landavan.weakaccount.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh.J_PullToRefreshScrollView;
import com.landavan.android.simple.layout.maintab.MineViewCallback;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.mime.adapter.LoginIndexAdapter;
import com.landavan.rtdl.mime.adapter.MimeItemAdapter;
import com.landavan.rtdl.mime.adapter.MimeListAdapter;
import com.landavan.rtdl.mime.model.AccountAssetInfo;
import com.landavan.rtdl.mime.model.AccountEntry;
import com.landavan.rtdl.mime.model.AssetProperty;
import com.landavan.rtdl.mime.model.ContentCell;
import com.landavan.rtdl.mime.model.MimeConfig;
import com.landavan.rtdl.mime.util.NotificationUtil;
import com.landavan.weakaccount.data.AccountBindHelper;
import com.landavan.rtdl.mime.widget.MListView;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class WeakAccountMineLayout extends LayoutBase implements android.view.View.OnClickListener {
	static final String TAG = WeakAccountMineLayout.class.getSimpleName();
	private Context context;
	private View topLayout;
	private View currencyLayout;
	private View accountInfoLayout;
	private View noMoneyLayout;
	private View accountTypeLayout;

	private TextView rmbTextView;
	private TextView hkTextView;
	private TextView usTextView;

	private View ptView;
	private View xinyView;

	private MListView specialListView;
	private MimeListAdapter specialAdapter;
	MListView messageListView;

	private ImageView moneyVisibilityIcon;
	private TextView assetIntegerText;
	private TextView assetDecimalText;
	private TextView currencySymbolText;
	List accountList;
	/**
	 * Asset data for all currencies, keyed by currency code in its bean map and property-list map.
	 * A full 27001 reply or initAccountData replaces it; otherwise applyAccountData patches one
	 * currency.
	 */
	AccountAssetInfo accountData;
	private MimeItemAdapter moneyInfoAdapter;
	LoginIndexAdapter messageAdapter;
	MimeConfig homeConfig;
	private File homeConfigFile;
	boolean homeConfigLoaded;
	/**
	 * Taken from the Version answer of the 40134 reply.
	 */
	String serverVersion;
	/**
	 * clientNo is what 27001 sends. lastClientNo is the client number that was current when a
	 * 27001 reply arrived, and refreshIfLoggedIn acts only while the two match.
	 */
	String clientNo = "";
	private String lastClientNo = "";
	/**
	 * Static, so every instance shares it. It holds the source URL of the content cell titled
	 * 个人信息, found by loadHomeConfig and passed on by notifyHomeUpdate; it stays null until such a
	 * cell is found.
	 */
	public static String personalInfoTitle = null;
	private View loginLayout;
	private View currencyView;
	private View duoBzLayout;
	private ImageView backIcon;
	TextView titleText;
	View loginView;
	private View loadingView;
	View mianCaiView;

	private List moneyTypes;
	/**
	 * showAssetInfo looks up yieldView and yieldText. yieldValue comes from the 27005 reply and,
	 * when set, overrides the per-currency message; onShow clears all three.
	 */
	public View yieldView = null;
	public TextView yieldText = null;
	public String yieldValue = null;
	MineViewCallback eventListener = null;

	/**
	 * Gate for requestAgreement: after one 5910 request it stays false until initViews or
	 * refreshAccountInfo sets it back to true.
	 */
	private boolean canRequest = true;

	/**
	 * Entry for the currency chosen in refreshCurrency; its value decides between the balance view
	 * and the no-money view.
	 */
	private AccountEntry currentAccount;
	/**
	 * Values for uiHandler's Message.what. Case 40134 in parse also sends 40134 as a what, so none
	 * of these may equal 40134.
	 */
	private static interface MyMessages {
		public static final int moneyInfoChanged = 1;
		public static final int showGuest = 5;
		public static final int addYiledFlag = 6;
		public static final int dismissLoading = -1;
	}

	boolean pending = false;

	/**
	 * These are filled from the guess_config node of a 27001 reply when its show attribute is Y.
	 */
	String guessLinkUrl = "";
	String guessLink = "";
	String guessTitle = "";
	private String guessSubTitle = "";

	/**
	 * 401000 is the no-currency-chosen state, and parse, addEntry, initCurrencyTabs and
	 * refreshCurrency each test for it.
	 */
	private String moneyType = "401000"; // 401156人民币 401840-美元 401344-港币

	/**
	 * Guards loadHomeConfig so the home configuration is parsed once per load; resetAndReload
	 * clears it.
	 */
	private boolean initialized4 = false;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new UiUpdateHandler(this);

	public WeakAccountMineLayout(Context context, View view, PageConfig pageConfig, int type,
			MineViewCallback callback) {
		super(context, view, pageConfig, type, false);
		this.context = context;
		this.eventListener = callback;
		// The page is inflated and the first requests go out before the constructor returns.
		onShow();
		if (AppController.linkBusy) {
			showProgress(true);
			showProgress(false);
		}
	}

	@Override
	public void onShow() {
		// Clearing the yield fields keeps an earlier yield rank from showing over fresh data.
		this.yieldView = null;
		this.yieldText = null;
		this.yieldValue = null;
		// Every call inflates a new loginView, so all view fields must be looked up again;
		// removing old children keeps a single page attached.
		removeAllViews();
		loginView = View.inflate(getContext(), R.layout.rt_mime_login_index, null);
		globals.setActivity((Activity) null);
		initViews();

		queryHubInfo();
	}

	public void queryHubInfo() {
		Map params = new HashMap();
		params.put("path", "/htsc_hub/pc");
		params.put("funcId", "104008");
		if (AppController.currentPage != null && AppController.currentPage.clientNo != null) {
			params.put("clientNo", AppController.currentPage.clientNo);
		}
		// Hub function 104008 goes out as request 27007; its reply goes to BinDataCallback, not to
		// parse. clientNo is sent only when the current page has one.
		ProgressRequest.sendRequest(27007, params, true, new BinDataCallback(this));
	}

	J_PullToRefreshScrollView refreshScrollView;

	private void initViews() {
		refreshScrollView = (J_PullToRefreshScrollView) loginView.findViewById(R.id.pull_refresh_scrollview);
		loginLayout = loginView.findViewById(R.id.layout_login);
		loadingView = loginView.findViewById(R.id.loading);
		mianCaiView = loginView.findViewById(R.id.ll_mian_cai);
		backIcon = (ImageView) loginView.findViewById(R.id.nebuheadview_back);
		backIcon.setOnClickListener(new LoadClickListener(this));
		loginView.findViewById(R.id.mineheadview).setOnClickListener(new ReloadClickListener(this));

		refreshScrollView.setOnRefreshListener(new RefreshListener(this));
		Logger.info("login", "登录了...");
		// onDataChanged needs the header views of the new loginView, so it runs after they exist.
		onDataChanged();
		loadAccountList();
		// This reads AppController.currentPage with the null check used elsewhere in the class.
		if (AppController.currentPage != null) {
			clientNo = AppController.currentPage.clientNo;
		}
		// serialize sends clientNo with 27001, so requestData must follow the assignment above.
		// Reopening the gate lets a fresh page request the agreement again.
		canRequest = true;
		requestData(false);
		addView(loginView);
	}

	private void loadAccountList() {
		accountList = AccountBindHelper.loadDisplayItems(2);
	}

	public void loadHomeConfig() {
		try {
			homeConfigFile = new File(context.getFilesDir() + "/rt_home.xml");

			// A copy in the app files directory wins when it exists and is non-empty; otherwise
			// the bundled asset of the same name is read.
			if (!homeConfigFile.exists() || homeConfigFile.length() <= 0L) {
				homeConfig = MimeConfig.parseConfig(getContext().getAssets().open("rt_home.xml"));
			} else {
				homeConfig = MimeConfig.parseConfig(context.openFileInput("rt_home.xml"));
			}
			// Needs specialListView and messageListView from initAccountViews, and accountData for
			// the function list.
			specialAdapter = new MimeListAdapter(getContext(), homeConfig.getFunctionCells(), accountData, this);
			specialListView.setAdapter(specialAdapter);
			messageAdapter = new LoginIndexAdapter(getContext(), homeConfig.getContentCells(), this, homeConfigLoaded);
			messageListView.setAdapter(messageAdapter);
			// Stops at the first cell titled 个人信息; if none matches, personalInfoTitle keeps its
			// earlier value.
			Iterator iterator = homeConfig.getContentCells().iterator();

			while (iterator.hasNext()) {
				ContentCell cell = (ContentCell) iterator.next();
				if (im.yixin.sdk.util.StringUtil.isNotBlank(cell.getTitle()) && "个人信息".equals(cell.getTitle())) {
					personalInfoTitle = cell.getSourceUrl();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshCurrency() {
		String selectMoneyTypeId = null;
		
		// 有不同币种，现切换账户显示状态
		initCurrencyTabs();
	
		updateAccountTypeVisibility();

		// Still 401000 here means several codes or one unknown code. 401156 is preferred, then
		// 401344. For example, [401840, 401156] gives 401156 through get(1), [401840, 401344]
		// gives 401344, and a two-entry list with neither leaves the choice null.
		if (moneyType.equals("401000")) {
			if (moneyTypes.size() == 3) {
				selectMoneyTypeId = "401156";
				
			} else if (moneyTypes.size() == 2) {
				if (moneyTypes.get(0).equals("401156")) {
					selectMoneyTypeId = "401156";
					
				} else if (moneyTypes.get(1).equals("401156")) {
					selectMoneyTypeId = "401156";

				} else if (moneyTypes.get(0).equals("401344")) {
					selectMoneyTypeId = "401344";

				} else if (moneyTypes.get(1).equals("401344")) {
					selectMoneyTypeId = "401344";
				}
			} else {
				// Any other count takes the first listed code.
				selectMoneyTypeId = (String) moneyTypes.get(0);
			}
		} else {
			selectMoneyTypeId = moneyType;
		}

		// Only the three known codes are acted on; any other choice leaves moneyType,
		// currentAccount and the tabs unchanged.
		if (selectMoneyTypeId != null) {
			if (selectMoneyTypeId.equals("401156")) {
				moneyType = "401156";
				NotificationUtil.appId = moneyType;
				currentAccount = (AccountEntry) accountData.getMoneyTypeToBean().get("401156");
				switchCurrency("401156");
			} else if (selectMoneyTypeId.equals("401840")) {
				moneyType = "401840";
				NotificationUtil.appId = moneyType;
				currentAccount = (AccountEntry) accountData.getMoneyTypeToBean().get("401840");
				switchCurrency("401840");
			} else if (selectMoneyTypeId.equals("401344")) {
				moneyType = "401344";
				NotificationUtil.appId = moneyType;
				currentAccount = (AccountEntry) accountData.getMoneyTypeToBean().get("401344");
				switchCurrency("401344");
			}
		}

		// The value is parsed as a double. A balance of 0 or below, such as the "0" set by
		// initAccountData, shows the no-money layout and hides the total caption.
		if (currentAccount != null) {
			if (Double.valueOf(currentAccount.getValue()) <= 0) {
				currencyLayout.findViewById(R.id.textView1).setVisibility(View.GONE);
				accountInfoLayout.setVisibility(View.GONE);
				noMoneyLayout.setVisibility(View.VISIBLE);
				showMoneyInfoList();
			} else {
				accountInfoLayout.setVisibility(View.VISIBLE);
				noMoneyLayout.setVisibility(View.GONE);
				showAssetInfo();
				showMoneyInfoList();
			}
		}
	}

	private void updateAccountTypeVisibility() {
		// The row is made visible first so the isShown checks below can see its children. isShown
		// is true only when a view and all its ancestors are visible, so when neither type shows,
		// the whole row is hidden.
		accountTypeLayout.setVisibility(View.VISIBLE);
		
		if ("401156".equals(moneyType)) {
			if (im.yixin.sdk.util.StringUtil.isNotBlank(accountData.getPlainAccountShow())
					&& "Y".equals(accountData.getPlainAccountShow())) {
				ptView.setVisibility(View.VISIBLE);
			} else {
				ptView.setVisibility(View.GONE);
			}

			if (im.yixin.sdk.util.StringUtil.isNotBlank(accountData.getCreditAccountShow())
					&& "Y".equals(accountData.getCreditAccountShow())) {
				xinyView.setVisibility(View.VISIBLE);
			} else {
				xinyView.setVisibility(View.GONE);
			}

			if (ptView.isShown() == false && xinyView.isShown() == false) {
				accountTypeLayout.setVisibility(View.GONE);
			}
    
		} else if ("401840".equals(moneyType)) {
			accountTypeLayout.setVisibility(View.GONE);
			
		} else if ("401344".equals(moneyType)) {
			accountTypeLayout.setVisibility(View.GONE);
			
		}

	}

	private void showAssetInfo() {
		Logger.info("timerTask", "展示资产信息...");
		// The views are looked up on every call because initAccountViews may have bound
		// accountInfoLayout to a freshly inflated page.
		assetIntegerText = (TextView) accountInfoLayout.findViewById(R.id.textView2);
		assetDecimalText = (TextView) accountInfoLayout.findViewById(R.id.textView3);
		currencySymbolText = (TextView) accountInfoLayout.findViewById(R.id.textView4);
		moneyVisibilityIcon = (ImageView) accountInfoLayout.findViewById(R.id.controlMoneyDisplayOrHide);
		yieldView = accountInfoLayout.findViewById(R.id.yield);
		yieldText = (TextView) yieldView.findViewById(R.id.tv_yield);

		// Nothing is drawn when accountData has no entry for the current code.
		AccountEntry accountEntry = (AccountEntry) accountData.getMoneyTypeToBean().get(moneyType);
		if (accountEntry != null) {
			String balance = accountEntry.getValue();
			
				if (im.yixin.sdk.util.StringUtil.isNotBlank(balance)) {
					// When split2 returns two pieces, 1234.56 is shown as "1234." followed by "56"
					// in its own view; otherwise the whole value goes in the integer view. The
					// prefix is empty for 401156, "$ " for 401840 and "HK$ " for 401344.
					String[] balances = QuoteUtils.split2(balance, ".");
					if ("401156".equals(moneyType)) {
						if (balances.length == 2) {
							currencySymbolText.setText("");
							assetIntegerText.setText(balances[0] + ".");
							assetDecimalText.setText(balances[1]);
						} else {
							currencySymbolText.setText("");
							assetIntegerText.setText(balances[0] + "");
							assetDecimalText.setText("");
						}
					} else if ("401840".equals(moneyType)) {
						if (balances.length == 2) {
							currencySymbolText.setText("$ ");
							assetIntegerText.setText(balances[0] + ".");
							assetDecimalText.setText(balances[1]);
						} else {
							currencySymbolText.setText("$ ");
							assetIntegerText.setText(balances[0] + "");
							assetDecimalText.setText("");
						}
					} else if ("401344".equals(moneyType)) {
						if (balances.length == 2) {
							currencySymbolText.setText("HK$ ");
							assetIntegerText.setText(balances[0] + ".");
							assetDecimalText.setText(balances[1]);
						} else {
							currencySymbolText.setText("HK$ ");
							assetIntegerText.setText(balances[0] + "");
							assetDecimalText.setText("");
						}
					}
				}
			/** 收益 */
			if (im.yixin.sdk.util.StringUtil.isNotBlank(accountEntry.getMsg())) {
				yieldView.setVisibility(View.VISIBLE);
				yieldText.setText(accountEntry.getMsg());
			} else {
				yieldView.setVisibility(View.GONE);
			}
			// A yield rank from the 27005 reply takes precedence over the entry's own message.
			if (yieldView != null) {
				if (yieldValue != null) {
					yieldView.setVisibility(View.VISIBLE);
					yieldText.setText(yieldValue);
				}
			}
			accountInfoLayout.findViewById(R.id.ll_howmuch).setOnClickListener(
					new AccountClickListener(this, accountEntry));
		}
	}

	private void showMoneyInfoList() {
		MListView moneyListView = (MListView) loginLayout.findViewById(R.id.lv_money_info);
		// A missing or empty property list leaves the previous adapter in place.
		List infos = (List) accountData.getMoneyTypeToPropList().get(moneyType);

		if (infos != null && !infos.isEmpty()) {
			Iterator iterator = infos.iterator();

			while (iterator.hasNext()) {
				AssetProperty item = (AssetProperty) iterator.next();
				if ("stkMktAll".equals(item.getType()) && Double.valueOf(item.getValue()).intValue() > 0) {
					break;
				}
			}

			String currentCurrency = getMoneyTypeName();
			moneyInfoAdapter = new MimeItemAdapter(getContext(), infos, 2, currentCurrency, this, moneyType,
					accountData);
			moneyListView.setAdapter(moneyInfoAdapter);
		}
	}

	private String getMoneyTypeName() {
		// Assumes accountData holds a bean for moneyType.
		return ((AccountEntry) accountData.getMoneyTypeToBean().get(moneyType)).getName();
	}

	private void initCurrencyTabs() {
		// Tabs are rebuilt only in the no-currency state; once a code is chosen, the tab state set
		// here is kept.
		if (moneyType.equals("401000")) {
			View tabView;
		
			duoBzLayout = currencyLayout.findViewById(R.id.ll_duo_bz);
			rmbTextView = (TextView) duoBzLayout.findViewById(R.id.tv_rmb);
			hkTextView = (TextView) duoBzLayout.findViewById(R.id.tv_hk);
			usTextView = (TextView) duoBzLayout.findViewById(R.id.tv_us);
		
			tabView = duoBzLayout;
		
			// Starts from the single-currency look: tabs hidden and caption shown. An empty code
			// list leaves it like this.
			tabView.setVisibility(View.GONE);
			TextView defaultTip = (TextView) currencyLayout.findViewById(R.id.textView1);
			defaultTip.setVisibility(View.VISIBLE);

			moneyTypes = accountData.getMoneyTypes();
			
			Logger.debug("wsinfo", "zzzzzzzzzzzzzz"+moneyType);
			
			// With one known code it fixes moneyType and the caption; an unknown single code
			// leaves 401000 for refreshCurrency to resolve.
			if (moneyTypes.size() == 1) {
				if (moneyTypes.get(0).equals("401156")) {
					moneyType = "401156";
					defaultTip.setText("总资产（元）");
				} else if (moneyTypes.get(0).equals("401840")) {
					moneyType = "401840";
					defaultTip.setText("总资产（美元）");
				} else if (moneyTypes.get(0).equals("401344")) {
					moneyType = "401344";
					defaultTip.setText("总资产（港币）");
				}
			} else if (moneyTypes.size() > 1) {

				currencyLayout.findViewById(R.id.textView1).setVisibility(View.GONE);
				duoBzLayout.setVisibility(View.VISIBLE);
				rmbTextView.setVisibility(View.GONE);
				hkTextView.setVisibility(View.GONE);
				usTextView.setVisibility(View.GONE);

				Iterator iterator = moneyTypes.iterator();

				while (true) {
					if (iterator.hasNext()) {
						String code = (String) iterator.next();

						if (code.equals("401156")) {
							rmbTextView.setVisibility(View.VISIBLE);
						} else if (code.equals("401840")) {
							usTextView.setVisibility(View.VISIBLE);
						} else if (code.equals("401344")) {
							hkTextView.setVisibility(View.VISIBLE);
						}
					} else {
						break;
					}
				}

				rmbTextView.setOnClickListener(this);
				hkTextView.setOnClickListener(this);
				usTextView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onDataChanged() {
		titleText = (TextView) loginView.findViewById(R.id.tv_name);
		TextView idNumberText = (TextView) loginView.findViewById(R.id.tv_clientNo);
		TextView submitBtn = (TextView) loginView.findViewById(R.id._vTitleCenterLayoutChildRightView);

		updateHeadView();
		titleText.setText(ApplicationGlobal.Mine_Title_Name);
		if (AppController.currentPage != null && AppController.currentPage.clientNo != null) {
			String currentClientNo = AppController.currentPage.clientNo;
			// The client number is masked by keeping its last three characters, dropping the three
			// before them and putting *** in their place, so 123456789 becomes 123***789. It needs
			// at least six characters.
			String accountNumber = currentClientNo.substring(currentClientNo.length() - 3,
					currentClientNo.length());
			String accountNumber1 = currentClientNo.substring(0, currentClientNo.length() - 3);
			currentClientNo = new StringBuilder(String.valueOf(accountNumber1.substring(0, accountNumber1.length() - 3)))
					.append("***").append(accountNumber).toString();
			idNumberText.setText(currentClientNo);
		}
		ImageView refreshBtn = (ImageView) loginView.findViewById(R.id.imageView1);
		refreshBtn.setOnClickListener(new AccountPickerClickListener(this));
		submitBtn.setOnClickListener(new TransferClickListener(this));
	}

	public void startLogin() {
		globals.logout(2128, this, 2128, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// textView4 and button1 pass page codes to eventListener; button2 starts the intent the
		// navigator creates for 10048, if any.
		case R.id.textView4:
			if (eventListener != null) {
				eventListener.reloadView(60007, true);
			}
			break;

		case R.id.button1:
			if (eventListener != null) {
				eventListener.reloadView(10090, true);
			}
			break;
		case R.id.button2:
			if (AppController.appState.getNavigator() != null) {
				Intent intent = AppController.appState.getNavigator().createIntent(10048, null);
				if (intent != null) {
					AppController.currentActivity.startActivity(intent);
				}
			}
			break;
		case R.id.tv_rmb:
			// Tab taps call switchCurrency and keep NotificationUtil.appId in step, but do not
			// change currentAccount, which only refreshCurrency sets.
			moneyType = "401156";
			switchCurrency("401156");
			NotificationUtil.appId = moneyType;
			Logger.debug("wsinfo", "__" + NotificationUtil.appId);
			break;
		case R.id.tv_hk:
			moneyType = "401344";
			switchCurrency("401344");
			NotificationUtil.appId = moneyType;
			Logger.debug("wsinfo", "__" + NotificationUtil.appId);
			break;
		case R.id.tv_us:
			moneyType = "401840";
			switchCurrency("401840");
			NotificationUtil.appId = moneyType;
			Logger.debug("wsinfo", "__" + NotificationUtil.appId);
			break;

		default:
			break;
		}
	}

	private void switchCurrency(String currencyCode) {
		// Highlights the chosen tab, then redraws the balance, account-type row and property list.
		// The tab views come from initCurrencyTabs, so it must have run in the 401000 state first;
		// unknown codes do nothing.
		if ("401156".equals(currencyCode)) {
			moneyType = "401156";
			rmbTextView.setBackgroundResource(R.drawable.jx_rt_currency_bg);
			hkTextView.setBackgroundResource(R.color.transparent);
			usTextView.setBackgroundResource(R.color.transparent);
			showAssetInfo();
			updateAccountTypeVisibility();
			showMoneyInfoList();
		} else if ("401840".equals(currencyCode)) {
			moneyType = "401840";
			usTextView.setBackgroundResource(R.drawable.jx_rt_currency_bg);
			rmbTextView.setBackgroundResource(R.color.transparent);
			hkTextView.setBackgroundResource(R.color.transparent);
			showAssetInfo();
			updateAccountTypeVisibility();
			showMoneyInfoList();
		} else if ("401344".equals(currencyCode)) {
			moneyType = "401344";
			hkTextView.setBackgroundResource(R.drawable.jx_rt_currency_bg);
			rmbTextView.setBackgroundResource(R.color.transparent);
			usTextView.setBackgroundResource(R.color.transparent);
			showAssetInfo();
			updateAccountTypeVisibility();
			showMoneyInfoList();
		}
	}

	public void resetAndReload() {
		// Returning to 401000 makes the next 27001 reply replace accountData and the tabs be
		// rebuilt; clearing initialized4 lets the home configuration load again.
		this.initialized4 = false;
		this.moneyType = "401000";
		onShow();
	}

	public void updateHeadView() {
		ImageView mineHeadview = ((ImageView) loginView.findViewById(R.id.mineheadview));
		// With hasOptionFlag, the back icon replaces the head image and the title is rewritten;
		// titleText is looked up here if onDataChanged has not set it yet.
		if (AppController.hasOptionFlag) {
			backIcon.setVisibility(View.VISIBLE);
			mineHeadview.setVisibility(View.GONE);
			if (titleText == null)
				titleText = (TextView) loginView.findViewById(R.id.tv_name);
			titleText.setText(ApplicationGlobal.Mine_Title_Name);
		} else {

			backIcon.setVisibility(View.GONE);
			mineHeadview.setVisibility(View.VISIBLE);
		}
	}

	public void refreshAccountInfo() {
		// Reopens the agreement gate before requesting. quiet true only affects the one-time 40134
		// and 27005 requests.
		canRequest = true;
		requestData(true);
	}

	@Override
	public void requestData(boolean quiet) {
		Logger.log("zll", "mainMIne TradeLogin createReq");
		busy = true;
		LinkRequest request = new LinkRequest(27001, 0, this);

		if (request != null) {
			// The 27001 request is quiet whatever the quiet argument says.
			request.quiet = true;
			request.start();
		}
		// The global flag is cleared before these requests start, so the version and yield
		// requests go out only once, until the flag is set true again.
		if (ApplicationGlobal.bInitReqMineLayout) {
			ApplicationGlobal.bInitReqMineLayout = false;
			LinkRequest request_nj = new LinkRequest(40134, 0, this);
			if (request_nj != null) {
				request_nj.quiet = quiet;
				request_nj.start();
			}
			LinkRequest request_nj2 = new LinkRequest(27005, 0, this);
			if (request_nj2 != null) {
				request_nj2.quiet = quiet;
				request_nj2.start();
			}
		}
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		// Parameters go onto the request through putParam; null is returned for every action.
		switch (request.action) {
		case 27001:
			request.onIdle();
			

			Logger.info("timerTask", "当前币种:" + moneyType + "_" + "当前客户号: " + clientNo);
			// With moneyType 401000, parse treats the reply as the whole account; with any other
			// code it treats it as that one currency.
			request.putParam("clientNo", clientNo);
			request.putParam("moneyType", moneyType);
			request.putParam("path", "/htsc_hub/pc");
			request.putParam("funcId", "104035");
			request.putParam("showType", "1");
			break;
		case 27005:
			request.onIdle();
			if (AppController.currentPage != null) {
				request.putParam("clientNo", AppController.currentPage.clientNo);
			}
			request.putParam("path", "/htsc_hub/pc");
			request.putParam("funcId", "104051");
			break;
		case 40134:
			request.onIdle();
			request.putParam("version", AppController.getInstance().versionName);
			break;

		}
		return null;
	}

	protected void refreshIfLoggedIn() {
		// Redraws only when an account exists and lastClientNo is non-blank and equal to clientNo.
		// The home configuration loads once.
		if (AppController.hasAccount && im.yixin.sdk.util.StringUtil.isNotBlank(lastClientNo) && lastClientNo.equals(clientNo)) {
			initAccountViews();
			refreshCurrency();
			if (!initialized4) {
				loadHomeConfig();
				initialized4 = true;
			}
		}
	}

	protected void notifyHomeUpdate() {
		// Passes an empty link with the 个人信息 source URL, which is null until loadHomeConfig finds
		// it.
		sendEvent("", personalInfoTitle);
	}

	protected void initAccountData() {
		// Placeholder data: one currency 401156 with value "0" and an empty property list, plus
		// left, level and opened taken from ApplicationGlobal, which are then reset to "0".
		accountData = new AccountAssetInfo();
		List account = new ArrayList();
		account.add("401156");
		accountData.setMoneyTypes(account);

		Map accountInfos = new HashMap();
		Map accountList = new HashMap();
		accountList.put("401156", new ArrayList());
		AccountEntry entry1 = new AccountEntry("401156", "人民币", null, null);
		entry1.setValue("0");
		accountInfos.put("401156", entry1);
		accountData.setMoneyTypeToBean(accountInfos);
		accountData.setMoneyTypeToPropList(accountList);

		accountData.setMessage("");
		accountData.setDescription("");
		accountData.setLeft(ApplicationGlobal.left);
		accountData.setLevel(ApplicationGlobal.level);
		accountData.setOpened(ApplicationGlobal.opended);
		accountData.setState("0");

		ApplicationGlobal.left = "0";
		ApplicationGlobal.opended = "0";
		ApplicationGlobal.level = "0";

		// With one known code, refreshCurrency picks 401156; because the value is 0, it shows the
		// no-money layout.
		initAccountViews();
		refreshCurrency();

		if (!initialized4) {
			loadHomeConfig();
			initialized4 = true;
		}
		// Put back into the 401000 state so the next 27001 reply replaces this placeholder.
		resetAccountView();
	}

	private void resetAccountView() {
		this.moneyType = "401000";
		accountTypeLayout.setVisibility(View.GONE);
		loginLayout.findViewById(R.id.lv_money_info).setVisibility(View.GONE);
	}

	public void initAccountViews() {
		// Looks up every account view on the current loginView. All asset-drawing methods depend
		// on these, and bindClickListeners reads accountData's flags, so accountData must be set
		// first.
		loginLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		loginLayout.findViewById(R.id.lv_money_info).setVisibility(View.VISIBLE);
		topLayout = loginView.findViewById(R.id.rl_mime_top);
		currencyLayout = topLayout.findViewById(R.id.rl_account_currency);
		accountInfoLayout = topLayout.findViewById(R.id.rl_account_info);
		noMoneyLayout = topLayout.findViewById(R.id.rl_account_no_any_money);
		accountTypeLayout = loginView.findViewById(R.id.rmb_account_type);
		ptView = accountTypeLayout.findViewById(R.id.view_pt);
		xinyView = accountTypeLayout.findViewById(R.id.view_xiny);
		specialListView = (MListView) loginView.findViewById(R.id.lv_mime_special);
		messageListView = (MListView) loginView.findViewById(R.id.lv_yw_msg);

		bindClickListeners();
	}

	private void bindClickListeners() {
		noMoneyLayout.findViewById(R.id.button1).setOnClickListener(new LogoutClickListener(this));

		// An account-type row becomes clickable only when its Has flag is Y.
		if (im.yixin.sdk.util.StringUtil.isNotBlank(accountData.getPlainAccountHas()) && ("Y").equals(accountData.getPlainAccountHas())) {
			
			ptView.setOnClickListener(new FirstOptionClickListener(this));
		}

			
		if (im.yixin.sdk.util.StringUtil.isNotBlank(accountData.getCreditAccountHas()) && ("Y").equals(accountData.getCreditAccountHas())) {
			
				xinyView.setOnClickListener(new SecondOptionClickListener(this));
		}
	}

	public void requestAgreement() {
		// At most one 5910 request is sent per gate opening, and its reply goes to
		// ActivationCallback. Account is sent only when a current page exists.
		if (canRequest) {
			canRequest = false;
			Map params = new HashMap();
			if (AppController.currentPage != null) {
				params.put("Account", AppController.currentPage.clientNo);
			}
			params.put("AgreementNo", "HT0066");
			Logger.debug(TAG, "Account = " + params.get("Account"));
			/** 请求配置相关协议 */
			ProgressRequest.sendRequest(5910, params, true, new ActivationCallback(this));
		}
	}

	@Override
	public synchronized void parse(LinkRequest request) throws IOException, XmlPullParserException {
		// One Message is obtained up front and sent at most once per branch; dismissLoading uses
		// its own Message.
		Message msg = Message.obtain();
		switch (request.action) {
		case 27001:
			Logger.debug("wsinfo", "账户数据返回...");
			String accountInfo = request.answer.getString("BinData");
			Logger.debug("wsinfo", accountInfo);

			if (AppController.currentPage != null) {
				// Recorded before parsing so refreshIfLoggedIn can compare it with clientNo.
				lastClientNo = AppController.currentPage.clientNo;
			}
			if (moneyType.equals("401000")) {
				// A null parse result posts dismissLoading instead of moneyInfoChanged.
				accountData = AccountAssetInfo.parse(new ByteArrayInputStream(accountInfo.getBytes()));
				if (accountData == null) {
					Message msg3 = Message.obtain();
					msg3.what = MyMessages.dismissLoading;
					uiHandler.sendMessage(msg3);
				} else {
					msg.what = MyMessages.moneyInfoChanged;
					uiHandler.sendMessage(msg);
				}
			} else { // 各个币种数据
				// A single-currency reply is merged into the existing data rather than replacing
				// it.
				AccountAssetInfo subAccountData = AccountAssetInfo.parse(new ByteArrayInputStream(accountInfo.getBytes()));
				if (subAccountData == null) {
					Message msg6 = Message.obtain();
					msg6.what = MyMessages.dismissLoading;
					uiHandler.sendMessage(msg6);
				} else {
					applyAccountData(subAccountData);
					msg.what = MyMessages.moneyInfoChanged;
					uiHandler.sendMessage(msg);
				}
			}
			// The same BinData is parsed again as XML for guess_config. When show is Y, the link
			// and titles are stored and the agreement is requested; otherwise showGuest is posted.
			// Without the node, nothing is sent.
			XmlNode guessNode_root = new XmlNode();
			if (!QuoteUtils.isEmptyString(accountInfo)) {
				guessNode_root.parse(new ByteArrayInputStream(accountInfo.getBytes()));
				XmlNode configNode = guessNode_root.getChild("guess_config");
				if (configNode != null) {
					showGuess = "Y".equals(configNode.getAttribute("show"));
					if (showGuess) {
						guessLink = configNode.getAttribute("link");
						guessTitle = configNode.getAttribute("title");
						guessSubTitle = configNode.getAttribute("subTitle");
						requestAgreement();
					} else {
						uiHandler.sendEmptyMessage(MyMessages.showGuest);
					}

				}
			}

			break;
		case 27005:
			String infoXml = request.answer.getString("BinData");
			XmlNode guess = new XmlNode();
			if (!QuoteUtils.isEmptyString(infoXml)) {
				guess.parse(new ByteArrayInputStream(infoXml.getBytes()));
				XmlNode flag = guess.getChild("flag");
				if (flag != null) {
					String code = flag.getAttribute("code");
					// The yield rank is kept only when flag's code is 0 and a yield_rank node
					// exists; it is posted as addYiledFlag.
					if (!QuoteUtils.isEmptyString(code) && code.equals("0")) {
						XmlNode addNote = guess.getChild("yield_rank");
						if (addNote != null) {
							yieldValue = addNote.getText();
							msg.what = MyMessages.addYiledFlag;
							uiHandler.sendMessage(msg);
						}
					}

				}
			}
			break;

		case 40134:
			// The reply's errorMessage travels as msg.obj.
			String nextStartDate = request.errorMessage;
			serverVersion = request.answer.getString("Version");
			msg.obj = nextStartDate;
			msg.what = 40134;
			uiHandler.sendMessage(msg);
			break;
		}
	}

	/**
	 * Set from the show attribute of guess_config in a 27001 reply.
	 */
	boolean showGuess = false;

	private void applyAccountData(AccountAssetInfo accountData) {
		// Copies one currency from a reply into this.accountData: the property list only when
		// non-empty and the bean only when present. Level, state, messages and account-type flags
		// are always overwritten, even with null. Relies on this.accountData from a full reply or
		// initAccountData.
		List items = (List) accountData.getMoneyTypeToPropList().get(moneyType);
		if (items != null && !items.isEmpty()) {
			Map accountInfos = this.accountData.getMoneyTypeToPropList();
			accountInfos.put(moneyType, items);
			this.accountData.setMoneyTypeToPropList(accountInfos);
		}
		AccountEntry accountEntry = (AccountEntry) accountData.getMoneyTypeToBean().get(moneyType);
		if (accountEntry != null) {
			this.accountData.getMoneyTypeToBean().put(moneyType, accountEntry);
		}

		this.accountData.setLeft(accountData.getLeft());
		this.accountData.setLevel(accountData.getLevel());
		this.accountData.setState(accountData.getState());
		this.accountData.setOpened(accountData.getOpened());

		this.accountData.setMessage(accountData.getMessage());
		this.accountData.setDescription(accountData.getDescription());
		this.accountData.setPlainAccountHas(accountData.getPlainAccountHas());
		this.accountData.setPlainAccountShow(accountData.getPlainAccountShow());
		this.accountData.setCreditAccountHas(accountData.getCreditAccountHas());
		this.accountData.setCreditAccountShow(accountData.getCreditAccountShow());
	}

	@Override
	public void addEntry(String tag, int reqId, LinkRequest request) {
		// Posts dismissLoading only in the no-currency state; with a currency chosen, nothing is
		// sent.
		if (moneyType.equals("401000")) {
			Message msg = Message.obtain();
			msg.what = MyMessages.dismissLoading;
			uiHandler.sendMessage(msg);
		}
	}

	public void sendEvent(String link, String personalInfoTitle) {
		// Does nothing when no eventListener was given.
		if (eventListener != null) {
			eventListener.login(link, personalInfoTitle);
		}
	}

	@Override
	public void onFocusChanged(boolean isFocused) {
		super.onFocusChanged(isFocused);
		// The header is redrawn only when hasOptionFlag is set.
		if (AppController.hasOptionFlag) {
			Logger.log("zll", "tradeLogin createBackReq updateWeak");
			updateHeadView();
		}
	}
}
