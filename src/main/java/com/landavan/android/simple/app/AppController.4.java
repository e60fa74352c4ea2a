package com.landavan.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.StringTable;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.c.StockGridParser;
import com.landavan.android.simple.web.LocalHttpServer;
import java.util.List;
import java.util.Map;

// Popup and image display, push and HTTP service start/stop handling,
// and loading and saving of stored settings.
public class AppController implements Links.LinkListener {
	public static Activity currentActivity;
	public static Intent launchIntent;
	public static String accountCode;
	public static String cacheKey;
	public static String userCode;
	public static String userKey;
	public static boolean initialized = false;
	public static boolean legacyFlag = false;
	public static String readinessState = null;
	public static boolean inKeyEdit = false;
	public static String authToken = null;
	public static String serverAddress = null;
	public static Config pageHistory = new Config();
	public static boolean needsRefresh = false;
	private static int lastErrorCode = -10000;
	public static String mobileCode = "";
	public static String checkKey = "";
	public static String accountNo = "";
	public static boolean accountReady = false;
	public static boolean hasAccount = false;
	public static boolean hasTradeAccount = false;
	public static boolean hasOptionAccount = false;
	public static boolean hasCreditFlag = false;
	public static AppState appState = new AppState();
	public int lastPopupId;
	public PopupWindow popupWindow;
	public LocalHttpServer chartPanel;
	public int screenHeight;
	public int marginTop;
	public AdHelper adHelper;
	public String[][] indicatorTexts;
	public int rowCount;
	public String pushBeginDate;
	public String pushEndDate;
	public String xcscIndexCrc;
	public int xcscIndexWidth;
	public int xcscIndexHeight;
	public int hqMenuCount;
	public Bitmap cachedBitmap;
	public boolean pushOnlyWifi;
	public boolean noticeWithShake;
	public int pushTimeSpan;
	public StockGridParser gridParser;
	public Map paramMap = null;
	public int rowSelection = -1;
	public int colSelection = -1;
	public boolean dismissOnTouch = false;
	public boolean popupLocked = false;
	public final int registerRequest;
	private int lingHeight;
	public int mainFontSize;
	public int hqFontSize;
	public boolean autoLogin;
	public boolean autoRefreshAddress;
	public boolean hqRefresh;
	public int columnWidth;
	public int fuquanMode;
	public boolean[] checkFlags;
	public int indicatorIndex;
	public int runCount;
	public boolean loginReady;
	public String accountName2;
	public String lastTradeCompw;
	public String lastTraderZrqAccount;
	public String lastTradeFuturesAccount;
	public String tradeAccountNo;
	public String rzrqAccountNo;
	public boolean saveTradeAccount;
	public boolean saveRzrqAccount;
	public boolean saveFuturesAccount;
	public boolean isFavorite;
	public String activeSmsInfo;
	public boolean topSplitTrendVisible;
	public boolean firstReadSelfStock;
	public String zxId;
	public int unreadMsgCount;
	public String hqMenuVersion;
	public boolean autoPushMsg;
	public boolean noticeWithSound;
	public String hqMenuCrc;
	public boolean[] featureTips;
	public int loginState;
	public String lastCode;
	public String inputAjaxUrl;
	public boolean caogenShare;
	public boolean showCaogenChedankLine;
	public boolean autoStart;
	public boolean autoSelect;

	/**
	 * The listener is set after the popup is shown.
	 */
	public synchronized void showPopup(int pageId, View v, PageConfig pc, ViewGroupBase base, Event event) {
		showPopup(pageId, v, pc, base);
		setListener(event);
	}

	public static void clearPendingResult() { lastErrorCode = -10000; }
	/**
	 * Any code above -10000 counts as pending. -10000 itself marks "none", so a result of -10000
	 * or lower cannot be stored.
	 */
	public static boolean hasPendingResult() { return lastErrorCode > -10000; }
	public static void setPendingResult(int code) { lastErrorCode = code; }

	/**
	 * Returns the pending code and clears it, or returns defaultCode when none is pending.
	 */
	public static int takePendingResult(int defaultCode) {
		if(hasPendingResult()) {
			defaultCode = lastErrorCode;
			clearPendingResult();
		}

		return defaultCode;
	}
	
	/**
	 * Unlike takePendingResult this leaves the code in place. It reports 0 when none is pending,
	 * which looks the same as a stored 0.
	 */
	public static int peekPendingResult() {
		return hasPendingResult() ? lastErrorCode : 0;
	}

	protected void loadSkinImages() {
		int maxWidth = 1;
		// maxWidth is the larger screen dimension, so the bar images cover the screen in either
		// orientation.
		if(getScreenWidth() >= getScreenHeight()) {
			maxWidth = getScreenWidth();
		}
		else {
			maxWidth = getScreenHeight();
		}

		QuoteUtils.quoteStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_logo"), 0, getScreenLeft());
		QuoteUtils.upStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_titlebarbg"), maxWidth, getScreenLeft());
		QuoteUtils.downStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_toolbarbg"), maxWidth, getScreenTop());
		CanvasPainter.init();

		int tmpSize = dpToPixels(20);
		QuoteUtils.flatStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_questionmark"), tmpSize);
		// The three login-state images are loaded only when the first resource exists. Otherwise
		// those fields keep their earlier values.
		if(QuoteUtils.getDrawableId(currentActivity, "tzt_hliqlogout") > 0) {
			QuoteUtils.headerStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_hliqlogout"), tmpSize);
			QuoteUtils.labelStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_hliqlogin"), tmpSize);
			QuoteUtils.textStyle = new BitmapHolder(currentActivity, QuoteUtils.getDrawableId(currentActivity, "tzt_hliqsysinfo"), tmpSize);
		}

	}

	/**
	 * featureTips[cornerIndex] being true means the tip has not been shown yet. It is cleared and
	 * saved before the popup is built, so a later failure still counts as shown.
	 */
	public synchronized void showPopupImage(int id, int cornerIndex) {
		// Only show once per corner
		if(!featureTips[cornerIndex]) return;

		ImageView iv = new ImageView(this.currentActivity);
		iv.setOnKeyListener(new PopupKeyListener(this));
		iv.setOnTouchListener(new PopupTouchListener(this));
		// first-mark as shown
		featureTips[cornerIndex] = false;
		saveFeatureTips();

		iv.setImageBitmap(cachedBitmap);
		iv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(marginTop, screenHeight));
		// ImageView.setAlpha(int) takes 0 to 255, so the image is drawn partly transparent.
		iv.setAlpha(0x000000a0);
		// The popup is focusable so the key listener receives key events. Width is marginTop and
		// height is screenHeight, matching the layout params.
		popupWindow = new PopupWindow(iv, marginTop, screenHeight, true);

		// show pop
		popupWindow.showAtLocation(iv, Gravity.CENTER, 0, 0);
		lastPopupId = id;
		if(popupWindow == null) return;
	}

	public View inflateLayout(int layoutId) {
		return this.currentActivity.getLayoutInflater().inflate(layoutId, null);
	}

	public View inflateLayoutByName(String name) {
		return inflateLayout(QuoteUtils.getLayoutId(currentActivity, name));
	}

	public void closePopupWindow() {
		// keep popup 1961 open while it is showing
		boolean isOrderPop = this.lastPopupId == 0x000007a9;
		boolean shouldSkip2 = isOrderPop && popupWindow != null && popupWindow.isShowing();
		if(shouldSkip2) return;

		// popupWindow is cleared only when dismiss succeeds. After an exception the field still
		// holds the window.
		if(popupWindow != null) {
			try {
				popupWindow.dismiss();
				popupWindow = null;
			}
			catch(Exception e) {
				Logger.log("error", "ClosePopupWindow\r\n" + Logger.stackTrace(e));
			}
		}
	}

	/**
	 * Clears the static account state and loginState, and records a reset flag in settings.
	 */
	public void resetLoginState(Context context) {
		AppController.accountReady = false;
		AppController.hasAccount = false;
		AppController.hasTradeAccount = false;
		AppController.hasOptionAccount = false;
		AppController.accountNo = "";
		AppController.mobileCode = "";
		AppController.checkKey = "";
		loginState = 0;
		QuoteUtils.writeSetting("PARAM_RESET_LOGIN", "1");
		saveMobilePass(context, true);
	}

	/**
	 * Returns null when the service is already running, so a null result does not mean the start
	 * failed.
	 */
	public static Intent startServiceIfNotRunning(Context context, Class service) {
		if(isServiceRunning(context, service.getName())) return null;
		Intent intent = new Intent();
		intent.setClass(context, service);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(intent);
		return intent;
	}

	/**
	 * Any existing service is stopped first, so a single instance runs with the new currentView.
	 * running is set before startService.
	 */
	public void startPushService(ViewGroupBase currentView) {
		// only start when push is enabled and the autoPush config is true
		if(appState.showSplash && getInstance().autoPushMsg) {
			if(launchIntent != null || isServiceRunning(currentActivity, tztMsgService.class.getName())) {
				// there may be a running service
				// stop current service first then start again
				stopPushService();
			}

			// and then start service
			tztMsgService.running = true;
			launchIntent = new Intent();
			launchIntent.setClass(currentActivity, tztMsgService.class);
			currentActivity.startService(launchIntent);
			tztMsgService.setCurrentView(currentView);
			Logger.info("system", "TztPushMsg Rc.StartMsgService()");
		}
	}

	/**
	 * Only a service started through launchIntent is stopped here. Otherwise just the running flag
	 * is cleared.
	 */
	public void stopPushService() {
		tztMsgService.running = false;
		if(launchIntent != null) {
			currentActivity.stopService(launchIntent);
			launchIntent = null;
		}
	}

	/**
	 * chartPanel is assigned before start(), so a failed start or open leaves it set and later
	 * calls do nothing. hasCreditFlag is set only when both succeed.
	 */
	public void startHttpServer() {
		if(chartPanel == null) {
			try {
				chartPanel = new LocalHttpServer(null, AppController.isPackageWithProguard());
				chartPanel.start();
				chartPanel.open();
				hasCreditFlag = true;
			}
			catch(Exception e) {
				Logger.log("NanoHTTPD", Logger.stackTrace(e));
			}
		}
	}

	/**
	 * Only the listed page modes count as trade logins.
	 */
	public boolean isTradeLoginType() {
		boolean isTrade = false;
		switch(appState.pageMode) {
		case 1500:
		case 1602:
		case 1600:
		case 1100:
		case 1002:
		case 1003:
		case 2500:
		case 2502:
		case 2000:
		case 2001:
			isTrade = true;
			break;
		}

		return isTrade;
	}

	/**
	 * Does nothing once accountReady is set or in page mode 2700. mobileCode is loaded from
	 * storage only when it is empty.
	 */
	public void onLoginChecked(FormEvents formEvents) {
		ViewGroupBase fromView = getPageForView(formEvents.getView());

		if(!AppController.accountReady && appState.pageMode != 2700) {
			if(QuoteUtils.isEmptyString(mobileCode)) {
				loadMobilePass(currentActivity);
			}

			if(appState.supportsPortrait) {

				// Amounts to: auto login on, a mobile code present, and either a trade page mode
				// or a non-empty checkKey or accountNo.
				if(autoLogin && !QuoteUtils.isEmptyString(mobileCode) && (isTradeLoginType() || 
						(!isTradeLoginType() && (!QuoteUtils.isEmptyString(checkKey) || !QuoteUtils.isEmptyString(accountNo))))) {
					// auto login check

					fromView.actionHelper.createView(currentActivity, fromView, 2001, new PageConfig(), false, false);
					formEvents.onDataChanged();
				}
				else {
					formEvents.handleResult(2001, true);
				}
			}
			else {
				showPopup(2001, null, null, fromView);
			}
		}
	}

	/**
	 * Matches the full class name exactly. getRunningServices returns at most 100 entries here,
	 * and a SecurityException yields false.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(0x00000064);
			if(serviceList.size() <= 0) {
				return false;
			}

			for(int i = 0; i < serviceList.size(); i++) {
				if(serviceList.get(i).service.getClassName().equals(serviceName)) {
					return true;
				}
			}

			return false;
		}
		catch(SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes CRLF-separated key=value lines to partition 8, which loadConfig reads back. Any
	 * exception is logged and the write is skipped.
	 */
	public void saveConfig() {
		try {
			DataFile dataFile = new DataFile(8, false);
			// The file is reopened with the second flag true. If that open fails, the instance
			// opened with false is used for writing.
			try {
				dataFile = new DataFile(8, true);
			}
			catch(Exception fileError) {
			}

			String configData = "";
			configData += "runcount=" + runCount + "\r\n";
			configData += "autologin=" + (autoLogin ? "1" : "0") + "\r\n";
			configData += "autorefreshaddress=" + (autoRefreshAddress ? "1" : "0") + "\r\n";
			configData += "savetradeaccount=" + (saveTradeAccount ? "1" : "0") + "\r\n";
			// Account lines are written only when their save flag is set, and loadConfig then
			// reads the missing key as "".
			if(saveTradeAccount) {
				configData += "lasttradeaccount=" + accountName2 + "\r\n";
			}

			configData += "savecompw=" + (isFavorite ? "1" : "0") + "\r\n";
			if(isFavorite && (!QuoteUtils.isEmptyString(lastTradeCompw))) {
				configData += "lasttradeacompw=" + lastTradeCompw + "\r\n";
			}

			configData += "savetraderzrqaccount=" + (saveRzrqAccount ? "1" : "0") + "\r\n";
			if(saveRzrqAccount) {
				configData += "lasttraderzrqaccount=" + lastTraderZrqAccount + "\r\n";
			}

			configData += "istradelogout=" + (loginReady ? "1" : "0") + "\r\n";
			configData += "jiaoyizhanghaoaccout=" + tradeAccountNo + "\r\n";


			if(saveFuturesAccount) {
				configData += "lasttradefuturesaccount=" + lastTradeFuturesAccount + "\r\n";
			}

			configData += "jiaoyizhanghaoaccout=" + tradeAccountNo + "\r\n";
			configData += "jiaoyizhanghaorzrqaccout=" + rzrqAccountNo + "\r\n";


			configData += "autopushmsg=" + (autoPushMsg ? "1" : "0") + "\r\n";
			configData += "hqrefresh=" + (hqRefresh ? "1" : "0") + "\r\n";
			configData += "hqrefreshtime=" + columnWidth + "\r\n";
			configData += "klinefuquan=" + fuquanMode + "\r\n";
			// checkFlags must hold at least five entries, here and in loadConfig.
			configData += "klineaverageline1=" + (checkFlags[0] ? "1" : "0") + "\r\n";
			configData += "klineaverageline2=" + (checkFlags[1] ? "1" : "0") + "\r\n";
			configData += "klineaverageline3=" + (checkFlags[2] ? "1" : "0") + "\r\n";
			configData += "klineaverageline4=" + (checkFlags[3] ? "1" : "0") + "\r\n";
			configData += "klineaverageline5=" + (checkFlags[4] ? "1" : "0") + "\r\n";
			configData += "techcurrentindicate=" + indicatorIndex + "\r\n";

			// Entries within a row are joined by "," and every row, the last included, ends with
			// "|". For example, {{"a","b"},{"c"}} gives "a,b|c|". A row with no entries throws at
			// 403 and the whole save is skipped.
			configData += "techsetindicate=";
			if(indicatorTexts == null) {
				indicatorTexts = QuoteUtils.parseCodeTable(getSystemSettings().getValue("techsetindicate", 8));
			}

			for(int i = 0; i < indicatorTexts.length; i++) {
				for(int j = 0; j < indicatorTexts[i].length - 1; j++) {
					configData += indicatorTexts[i][j] + ",";
				}
				configData += indicatorTexts[i][indicatorTexts[i].length - 1] + "|";
			}
			configData += "\r\n";
			configData += "mainfont=" + mainFontSize + "\r\n";
			configData += "hqfont=" + hqFontSize + "\r\n";
			configData += "lingheight=" + lingHeight + "\r\n";
			configData += "zxid=" + zxId + "\r\n";
			// Negative counts are stored as 0.
			configData += "noreadmsgcount=" + (unreadMsgCount < 0 ? 0 : unreadMsgCount) + "\r\n";
			configData += "hqmenuversion=" + hqMenuVersion + "\r\n";
			configData += "hqmenucrc=" + hqMenuCrc + "\r\n";
			configData += "hqmenucount=" + hqMenuCount + "\r\n";
			configData += "activesmsinfo=" + activeSmsInfo + "\r\n";
			configData += "xcscindexcrc=" + xcscIndexCrc + "\r\n";
			configData += "xcscindexwidth=" + xcscIndexWidth + "\r\n";
			configData += "xcscindexheight=" + xcscIndexHeight + "\r\n";
			configData += "autostart=" + (autoStart ? "1" : "0") + "\r\n";
			configData += "autoselect=" + (autoSelect ? "1" : "0") + "\r\n";
			configData += "caogenshare=" + (caogenShare ? "1" : "0") + "\r\n";
			configData += "showcaogenchedankline=" + (showCaogenChedankLine ? "1" : "0") + "\r\n";
			configData += "inputajaxurl=" + inputAjaxUrl + "\r\n";
			configData += "topsplittrendvisable=" + (topSplitTrendVisible ? "1" : "0") + "\r\n";
			configData += "firstreadselfstock=" + (firstReadSelfStock == true ? "1" : "0") + "\r\n";
			configData += "logvolume=" + lastCode + "\r\n";
			// the saved password is masked in the log
			Logger.info("saveconfig", configData.replaceAll("lasttradeacompw=[^\r\n]*", "lasttradeacompw=***"));
			dataFile.write(configData.getBytes());
			dataFile.close();
		}
		catch(Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
	}

	/**
	 * Reads the key=value lines written by saveConfig. Exceptions are swallowed, so fields parsed
	 * before a failure keep their new values and the rest keep their old ones. A missing or empty
	 * file leaves every field unchanged.
	 */
	public void loadConfig() {
		try {
			int partitionIndex = 8;
			DataFile dataFile = new DataFile(partitionIndex, false);
			byte[] bytes = dataFile.readAll();
			dataFile.close();
			if(bytes == null || bytes.length <= 0) {
				return;
			}

			String configList = new String(bytes);
			if(QuoteUtils.isEmptyString(configList)) {
				return;
			}

			// a set "USE" entry resets the file instead of loading it
			String dev = readText(configList, "USE", "");
			if(!dev.equals("") && !dev.equals("-1")) {
				dataFile.reset();
				return;
			}

			// the saved password is masked in the log
			Logger.info("getconfig", configList.replaceAll("lasttradeacompw=[^\r\n]*", "lasttradeacompw=***"));
			runCount = readInt(configList, "runcount", runCount);

			autoLogin = readFlag(configList, "autologin");
			autoRefreshAddress = readFlag(configList, "autorefreshaddress");
			accountName2 = readText(configList, "lasttradeaccount", "");
			lastTraderZrqAccount = readText(configList, "lasttraderzrqaccount", "");
			lastTradeFuturesAccount = readText(configList, "lasttradefuturesaccount", "");
			// Defaults to true when the key is missing.
			loginReady = readBoolean(configList, "istradelogout", true);
			saveRzrqAccount = readFlag(configList, "savetraderzrqaccount");
			saveTradeAccount = readFlag(configList, "savetradeaccount");
			isFavorite = readFlag(configList, "savecompw");
			lastTradeCompw = readText(configList, "lasttradeacompw", "");

			tradeAccountNo = readText(configList, "jiaoyizhanghaoaccout", "");

			rzrqAccountNo = readText(configList, "jiaoyizhanghaorzrqaccout", "");

			autoPushMsg = readFlag(configList, "autopushmsg");
			hqRefresh = readFlag(configList, "hqrefresh");
			columnWidth = readInt(configList, "hqrefreshtime", columnWidth);
			fuquanMode = readInt(configList, "klinefuquan", fuquanMode);

			checkFlags[0] = readFlag(configList, "klineaverageline1", checkFlags[0]);
			checkFlags[1] = readFlag(configList, "klineaverageline2", checkFlags[1]);
			checkFlags[2] = readFlag(configList, "klineaverageline3", checkFlags[2]);
			checkFlags[3] = readFlag(configList, "klineaverageline4", checkFlags[3]);
			checkFlags[4] = readFlag(configList, "klineaverageline5", checkFlags[4]);
			indicatorIndex = readInt(configList, "techcurrentindicate", indicatorIndex);

			String techSet = readText(configList, "techsetindicate", "");
			String configTech = getSystemSettings().getValue("techsetindicate", 8);

			// The stored indicator table is dropped in favour of the system settings when it is
			// absent, is "-1", or has a different row count.
			if(techSet == null || techSet.length() == 0 || techSet.equals("-1")) {
				techSet = configTech;
			}
			else {
				String[][] tmpTexts = QuoteUtils.parseCodeTable(techSet);
				String[][] tmpTexts2 = QuoteUtils.parseCodeTable(configTech);
				if(tmpTexts.length != tmpTexts2.length) {
					techSet = configTech;
				}
			}

			indicatorTexts = QuoteUtils.parseCodeTable(techSet);
			String[][] sysTechSet = QuoteUtils.parseCodeTable(getSystemSettings().getValue("techsetindicate", 8));

			// Per-row check: if any row's entry count differs from the system table, the whole
			// system table is used. A saved table is kept only when its shape matches exactly.
			boolean differ = false;
			if(sysTechSet.length != indicatorTexts.length) {
				differ = true;
			}
			else {
				for(int k = 0; k < indicatorTexts.length; k++) {
					if(indicatorTexts[k].length != sysTechSet[k].length) {
						differ = true;
					}
				}
			}
			if(differ) {
				indicatorTexts = sysTechSet;
			}

			mainFontSize = readInt(configList, "mainfont", mainFontSize);
			hqFontSize = readInt(configList, "hqfont", hqFontSize);
			lingHeight = readInt(configList, "lingheight", lingHeight);
			// zxid is read with default -1, and a missing or non-positive value becomes "1".
			zxId = String.valueOf(readInt(configList, "zxid", -1));
			if(zxId == null || zxId.length() < 1 || QuoteUtils.parseIntOrDefault(zxId) < 1) {
				zxId = "1";
			}

			unreadMsgCount = readInt(configList, "noreadmsgcount", 0);
			hqMenuVersion = readText(configList, "hqmenuversion", "");
			hqMenuCrc = readText(configList, "hqmenucrc", "");
			hqMenuCount = readInt(configList, "hqmenucount", 0);
			activeSmsInfo = readText(configList, "activesmsinfo", "");
			xcscIndexCrc = readText(configList, "xcscindexcrc", "");
			xcscIndexWidth = QuoteUtils.parseIntOrDefault(readText(configList, "xcscindexwidth", ""));
			xcscIndexHeight = QuoteUtils.parseIntOrDefault(readText(configList, "xcscindexheight", ""));
			autoStart = readFlag(configList, "autostart");
			autoSelect = readFlag(configList, "autoselect");
			caogenShare = readFlag(configList, "caogenshare");
			showCaogenChedankLine = readFlag(configList, "showcaogenchedankline");
			inputAjaxUrl = readText(configList, "inputajaxurl","");
			lastCode = readText(configList, "logvolume", "");
			topSplitTrendVisible = readFlag(configList, "topsplittrendvisable");
			firstReadSelfStock = readFlag(configList, "firstreadselfstock");
		}
		catch(Exception configError) {
		}
	}

	/**
	 * Push settings live in partition 0x1a, apart from the main config. The autoPushMsg read here
	 * replaces the one from loadConfig when this runs later. pushTimeSpan defaults to 5.
	 */
	public void loadPushConfig() {
		try {
			int partitionIndex = 0x0000001a;
			DataFile dataFile = new DataFile(partitionIndex, false);
			byte[] bytes = dataFile.readAll();
			dataFile.close();
			if(bytes == null || bytes.length <= 0) {
				return;
			}

			String configList = new String(bytes);
			if(QuoteUtils.isEmptyString(configList)) {
				return;
			}

			autoPushMsg = readFlag(configList, "autopushmsg");
			pushOnlyWifi = readFlag(configList, "pushonlywify");
			noticeWithSound = readFlag(configList, "noticewithsound");
			noticeWithShake = readFlag(configList, "noticewithshake");
			pushTimeSpan = readInt(configList,"pushtimespan",5);
			pushBeginDate = readText(configList, "pushbegindate", "");
			pushEndDate = readText(configList, "pushenddate", "");
		}
		catch(Exception configError) {
		}
	}

	public synchronized void saveLogFile(String newTrackList, boolean saveAll) {
		try {
			// A list ending in a blank line loses one CRLF, so "a\r\n\r\n" becomes "a\r\n". A lone
			// CRLF becomes empty at 583, so no blank line is stored.
			if(newTrackList.endsWith("\r\n\r\n")) {
				newTrackList = newTrackList.substring(0, newTrackList.length() - 2);
			}

			if(newTrackList.equals("\r\n")) {
				newTrackList = "";
			}

			String trackpointListAll = "";
			// With saveAll the stored list is not read, so the file ends up holding only
			// newTrackList.
			if(!saveAll) {
				trackpointListAll = loadGridData();
			}

			// keep at most 49 of the stored lines
			if(TextHelper.countChar(trackpointListAll, 13) >= 0x32) {
				String tmpall = trackpointListAll;
				trackpointListAll = "";

				for(int i = 0; i < 0x31; i++) {
					int pos = tmpall.indexOf("\r\n");
					if(pos >= 0) {
						trackpointListAll += tmpall.substring(0, pos + 2);
						tmpall = tmpall.substring(pos + 2, tmpall.length());
					}
				}
			}
			trackpointListAll = newTrackList + trackpointListAll;

			int partitionIndex = 0x0000001b;
			DataFile dataFile = new DataFile(partitionIndex, false);
			try {
				dataFile = new DataFile(partitionIndex, true);
			}
			catch(Exception fileError) {
			}

			dataFile.write(trackpointListAll.getBytes());
			dataFile.close();
		}
		catch(Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
	}

}
