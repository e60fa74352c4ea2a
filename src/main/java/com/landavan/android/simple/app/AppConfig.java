package com.landavan.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.base.AppFrame;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.row.RowBinder;

/**
 * Holds the settings of the UI flavour named by "uiname" in the asset tzt_Tztfrom.ini.
 */
public class AppConfig {
	public AppFrame frame = null;
	ItemLayoutProvider baseConfig = null;

	private ActionHandler navigator = null;
	private RowBinder platformTool = null;
	private DialogHook dialogHook = null;
	private FieldMapping fieldMapping = null;

	// 读取配置文件中的uiname，通过反射创建对应的Config实例
	@SuppressWarnings("unchecked")
	public AppConfig() {
		Class configClass = null;

		byte[] mainAssetBytes =
				AppController.readAssetBytes(MainApplication.getInstance(), "tzt_Tztfrom.ini");
		try {

			String path = QuoteUtils.getBasePackage();

			String uniPath = AppController.findConfigValue(new String(mainAssetBytes)
					, "uiname", true);

			// The class is <base package>.android.simple.config.<uiname>.Config. It must implement
			// ItemLayoutProvider, ActionHandler and RowBinder.
			path = path + ".android.simple.config." + uniPath + ".Config";
			Logger.debug("configfile", path);

			configClass = Class.forName(path);

			// Three separate instances are created, so the three roles share no instance state.
			baseConfig = (ItemLayoutProvider) configClass.newInstance();
			navigator = (ActionHandler) configClass.newInstance();
			platformTool = (RowBinder) configClass.newInstance();
			// The message-box and field-code hooks are optional: only a Config that implements
			// them supplies them.
			Object hooks = configClass.newInstance();
			if (hooks instanceof DialogHook) {
				dialogHook = (DialogHook) hooks;
			}
			if (hooks instanceof FieldMapping) {
				fieldMapping = (FieldMapping) hooks;
			}
		} catch (Exception e) {
			// Any reflection failure is logged and then raised with its cause.
			Logger.debug("error", Logger.getStackTrace(e));
			throw new RuntimeException("Cannot create the Config named by uiname in tzt_Tztfrom.ini", e);
		}

		// Values are copied once here, so later changes inside the Config are not seen. Getter
		// names differ from field names; match them by this list, not by name.
		frame = baseConfig.getDataConfig();
		supportsPortrait = baseConfig.isSelectable();
		pageWidth = baseConfig.getColumnCount();
		pageHeight = baseConfig.getRowCount();
		pageStyle = baseConfig.getHeaderCount();
		pageTheme = baseConfig.getFooterCount();
		pageMode = baseConfig.getPadding();
		appName = baseConfig.getTitle();
		allowTabs = baseConfig.isShadowed();
		menuStyle = baseConfig.getMinWidth();
		menuTheme = baseConfig.getMinHeight();
		menuMode = baseConfig.getMaxWidth();
		menuCount = baseConfig.getMaxHeight();
		allowRotate = baseConfig.isClickable();
		tabCount = baseConfig.getSpacing();
		tabStyle = baseConfig.getDividerHeight();
		tabTheme = baseConfig.getTextSize();
		flagBits = baseConfig.getIconSize();
		dialogStyle = baseConfig.getGravity();
		allowDialog = baseConfig.isCompact();
		showSplash = baseConfig.isDense();
		allowSplash = baseConfig.isBordered();
		maxItems = baseConfig.getStyle();
	}


	public boolean isPageVisible(int pageIndex) {
		return baseConfig.isItemVisible(pageIndex);
	}

	public boolean isPageEnabled(int pageIndex) {
		return baseConfig.isItemSelected(pageIndex);
	}

	public View createView(Activity activity, View parent, int pageIndex,
						   PageConfig pageConfig, boolean isEnabled, boolean hasDividerLine) {
		return baseConfig.createItemView(activity, parent, pageIndex, pageConfig, isEnabled, hasDividerLine);
	}

	public boolean isDebugMode() {
		return baseConfig.isRound();
	}

	/**
	 * Always true.
	 */
	public boolean isSupported() {
		return true;
	}

	/**
	 * Bit 0x10 of getMargin() marks the top flag; e.g. margin 0x110 sets both top and bottom.
	 */
	public boolean hasFlagTop() {
		return (baseConfig.getMargin() & 0x10) == 16;
	}

	/**
	 * Bit 0x100 of getMargin() marks the bottom flag.
	 */
	public boolean hasFlagBottom() {
		return (baseConfig.getMargin() & 0x100) == 256;
	}

	public boolean isOnline() {
		return baseConfig.isAnimated();
	}

	public boolean isLoginRequired() {
		return baseConfig.isFullScreen();
	}

	public int getLayoutId(int biz) {
		return baseConfig.getItemWidth(biz);
	}

	public int getPageTheme(int pageIndex) {
		return baseConfig.getItemHeight(pageIndex);
	}

	public boolean isOptionEnabled(int pageIndex) {
		return baseConfig.isItemEnabled(pageIndex);
	}

	public ActionHandler getNavigator() {
		return navigator;
	}

	public RowBinder getPlatformTool() {
		return platformTool;
	}

	/**
	 * Null unless the flavour's Config implements DialogHook.
	 */
	public DialogHook getDialogHook() {
		return dialogHook;
	}

	/**
	 * Null unless the flavour's Config implements FieldMapping.
	 */
	public FieldMapping getFieldMapping() {
		return fieldMapping;
	}

	/**
	 * Whether the 2013 link protocol is used. The flavours here set no such option, so the
	 * field's value stands.
	 */
	public boolean isNewProtocol() {
		return newProtocol;
	}

	/**
	 * Whether pages share the screen side by side (the pad layout); the phone flavours do not.
	 */
	public boolean isSplitScreen() {
		return splitScreen;
	}

	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Whether the local web server's paths come encrypted with a timestamp prefix. The flavours
	 * here set no such option, so the field's value stands.
	 */
	public boolean isUrlEncrypted() {
		return urlEncrypted;
	}

	/**
	 * Whether the K-line toolbar menu applies to the given page.
	 */
	public boolean usesKlineMenu(int pageId) {
		return isOptionEnabled(pageId);
	}

	public final boolean supportsPortrait;
	public int pageWidth;
	public int pageHeight;
	public int pageStyle;
	public int pageTheme;
	public int pageMode;
	public final String appName;
	public final boolean allowTabs;
	public final int menuStyle;
	public final int menuTheme;
	public final int menuMode;
	public final int menuCount;
	public final boolean allowRotate;
	public final int tabCount;
	public final int tabStyle;
	public final int tabTheme;
	public final int flagBits;
	public final int dialogStyle;
	public final boolean allowDialog;
	public boolean showSplash;
	public final boolean allowSplash;
	public final int maxItems;

	// Options that AppController and the pages read but that no Config getter supplies; they keep
	// these values unless code sets them.
	/** Key of the client channel; AppController checks it for channel 1000. */
	public String channelKey = "";
	/** Runs as a service embedded in a host app: logout reports to CallbackHolder, the process is kept. */
	public boolean serviceMode = false;
	public boolean newProtocol = false;
	public boolean urlEncrypted = false;
	/** Web pages report page views through TalkingDataHTML ("talkingdata:" links). */
	public boolean talkingDataEnabled = true;
	/** The intraday and K-line charts lay out their price and volume areas (StockChartPanel.layoutRects). */
	public boolean klineEnabled = true;
	public boolean splitScreen = false;
	/** Page 10021 opens anchored at the caller's rect instead of centred. */
	public boolean anchoredPopup = false;
	public boolean suspended = false;
	public boolean active = false;
	public boolean paused = false;
	public boolean ready = false;
	public boolean exiting = false;
	public boolean restarting = false;
	public boolean closeOnBack = false;
	/** The start fetches the unique id, reports the device (44804) and starts the push service. */
	public boolean collectDeviceInfo = true;
	public boolean detailMode = false;
	public boolean forceRefresh = false;
	public boolean hideNavigation = false;
	public boolean homeFlag = false;
	public boolean landscape = false;
	public boolean largeScreen = false;
	public boolean leftAxisMode = false;
	public boolean localMode = false;
	public boolean menuEnabled = false;
	public boolean newPageEnabled = false;
	public boolean quoteEnabled = false;
	public boolean refreshEnabled = false;
	public boolean secureMode = false;
	public boolean silentMode = false;
	public boolean simpleMode = false;
	public boolean singlePane = false;
	public boolean skipErrorCheck = false;
	public boolean skipRestart = false;
	public boolean submitVersion = false;
	public boolean switchAccountDisabled = false;
	public boolean useHomePage = false;
	public boolean useHostBounds = false;
	public boolean useHostScreen = false;
	public boolean useInfoList = false;
	public int accountLevel = 0;
	public int accountMode = 0;
	public int loginState = 0;
	public int tradeLevel = 0;
	public int fundInfoFormat = 0;
	public int fundQueryMode = 0;
	public int transferMode = 0;
	public boolean compactLayout = false;
	public boolean hideSettings = false;
	public boolean updateDisabled = false;
}
