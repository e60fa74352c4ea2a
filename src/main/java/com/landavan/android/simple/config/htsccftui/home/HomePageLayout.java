/*
 * Builds the start screen as a vertical stack: a frame for the current tab page sits above a
 * bottom toolbar, which is either created here or taken from the host window's formView. Tab pages
 * are created lazily by createTabPage, cached in pages by toolbar id, and swapped into
 * contentFrame by switchPage. switchPage first maps any accepted page id to one of six toolbar ids
 * through toTabId. The start tab comes from a one-shot setting, then from the saved home
 * preference, and finally from the toolbar's first button. The constructor publishes rootHandler
 * globally so other modules can message this screen; releasePages followed by onRefreshNewest
 * drops the cached pages and rebuilds the current one.
 */
package com.landavan.android.simple.config.htsccftui.home;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.ToolbarView;
import com.landavan.android.simple.layout.hkstocktong.HqStockTabLayout;
import com.landavan.android.simple.layout.maintab.LicaiTabLayout;
import com.landavan.android.simple.layout.maintab.MainMineLayout;
import com.landavan.android.simple.layout.maintab.TradeTabLayout;
import com.landavan.android.simple.layout.maintab.ZixunTabLayout;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.weakaccount.data.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页（1035，同时承载 1131、10064、1287、50521）。
 * 上部是当前 TAB 的页面，下部是按码表 newcomtoolbar 生成的工具栏。
 * 工具栏各项的 id：1000 首页（资讯）、1206 行情、1207 自选、1280 交易、50501 理财、50521 我的。
 * 页面创建后把自己的 Handler 设为 ApplicationGlobal.rootHandler，其他模块通过它通知首页。
 */
public class HomePageLayout extends LayoutBase {
	/** 首页的消息处理，同 ApplicationGlobal.rootHandler */
	public Handler rootHandler;
	/** 承载 TAB 页面的容器，快速登录面板也加在这里 */
	public FrameLayout contentFrame;
	/** 当前显示的 TAB 页面 */
	public LayoutBase currentPage;
	/** 行情/自选 TAB 页面 */
	public HqStockTabLayout hkStockPage;
	/** 底部工具栏 */
	ToolbarView toolbar;
	/** 已创建的 TAB 页面，按工具栏 id 保存 */
	private Map pages = new HashMap();
	/**
	 * The area left for tab pages after the toolbar height is subtracted; each page is built with
	 * a new PageConfig made from it.
	 */
	private PageConfig pageBounds;

	public HomePageLayout(Activity context, View parent, int viewId, PageConfig config) {
		super(context, parent, config, viewId, false);
		state.pageId = viewId;
		rootHandler = new HomeMessageHandler(this);
		// Replaces whatever handler was previously stored in ApplicationGlobal.rootHandler.
		ApplicationGlobal.rootHandler = rootHandler;
		// onShow is called from the constructor to build the views and show the start tab.
		onShow();
		// 弱账户已登录时刷新用户信息，随后取一次推送通知
		if (!QuoteUtils.isEmptyString(UserSession.getToken())) {
			new AuthStartThread(this).start();
		}
		// Runs 3 seconds later on this handler, whether or not the session thread above was
		// started.
		rootHandler.postDelayed(new StartNotifyRunnable(this), 3000);
	}

	@Override
	public void onShow() {
		// onShow rebuilds from scratch, so cached pages and page references from an earlier build
		// are dropped first.
		removeAllViews();
		pages.clear();
		currentPage = null;
		hkStockPage = null;
		setOrientation(LinearLayout.VERTICAL);

		// 窗体有自己的工具栏（1502）时用它（ToolBarView 自己切换首页的 TAB），否则首页在底部建一个
		ViewGroupBase frame = globals.toViewGroup(hostView);
		// ownToolbar is true when the host has no ViewGroupBase or that has no formView. The
		// toolbar height is then subtracted from the content height; for example, base height 1280
		// and getScreenTop 100 give a 1180-high content frame.
		boolean ownToolbar = frame == null || frame.formView == null;
		int toolbarHeight = ownToolbar ? AppController.getScreenTop() : 0;
		int width = baseBounds.getWidth();
		int height = baseBounds.getHeight() - toolbarHeight;
		pageBounds = new PageConfig(baseBounds.left, baseBounds.top,
				baseBounds.left + width, baseBounds.top + height);

		contentFrame = new FrameLayout(getContext());
		contentFrame.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		addView(contentFrame);

		if (ownToolbar) {
			toolbar = new ToolbarView((Activity) getContext(), hostView, 1502,
					new PageConfig(0, 0, width, toolbarHeight));
			toolbar.setLayoutParams(new LinearLayout.LayoutParams(width, toolbarHeight));
			addView(toolbar);
		} else {
			// A formView that is not a ToolbarView leaves toolbar null, so the listener, the tab
			// highlight and the badges are all skipped.
			toolbar = frame.formView instanceof ToolbarView ? (ToolbarView) frame.formView : null;
		}
		if (toolbar != null) {
			toolbar.setListener(new HomeItemTouchListener(this));
			toolbar.onShow();
		}
		// mode holds the current toolbar id; switchPage sets it again when a switch succeeds.
		mode = getStartTab();
		switchPage(null, mode);
		onDataChanged();
	}

	/**
	 * 起始 TAB：先看由 1287/50521、菜单页等带入的 PARAM_ACTIONPAGETYPE_PARAM，
	 * 再看首页设置（DataFile 44：0 默认，1 资讯，2 自选，3 行情，4 理财）。
	 */
	private int getStartTab() {
		int tab = takeActionTab();
		if (tab > 0)
			return tab;
		switch (loadHomeSetting()) {
		case 1:
			return 1000;
		case 2:
			return 1207;
		case 3:
			return 1206;
		case 4:
			return 50501;
		default:
			break;
		}
		// Falls back to the first button's id (column 1 of buttonData row 0). The toolbar is
		// already set because onShow assigns it before calling getStartTab.
		if (toolbar != null && toolbar.buttonData != null && toolbar.buttonData.length > 0)
			return QuoteUtils.parseIntOrDefault(toolbar.buttonData[0][1]);
		return 1000;
	}

	/**
	 * 取走 PARAM_ACTIONPAGETYPE_PARAM 中要显示的 TAB（工具栏或菜单页回到首页时写入），没有返回 0。
	 */
	private int takeActionTab() {
		// Passing false reads the value without removing it. For example, "1287" maps to tab 1280
		// and is then consumed, while an id that maps to 0 stays stored.
		String action = QuoteUtils.readSetting("PARAM_ACTIONPAGETYPE_PARAM", false);
		if (!QuoteUtils.isEmptyString(action) && QuoteUtils.isNumeric(action)) {
			int tab = toTabId(QuoteUtils.parseIntOrDefault(action));
			if (tab > 0) {
				// 只取走属于首页的值，其他页面放的参数留给它们自己
				QuoteUtils.readSetting("PARAM_ACTIONPAGETYPE_PARAM", true);
				return tab;
			}
		}
		return 0;
	}

	private int loadHomeSetting() {
		int homePage = 0;
		try {
			DataFile business = new DataFile(44, false);
			byte[] binData = business.readAll();
			business.close();
			if (binData != null && binData.length > 0) {
				// The whole file is parsed as decimal text; a negative value, or any exception,
				// leaves the default 0.
				int ret = QuoteUtils.parseIntOrDefault(new String(binData));
				if (ret >= 0)
					homePage = ret;
			}
		} catch (Exception e) {
		}
		return homePage;
	}

	/**
	 * 把页面 id 换成工具栏 id，不属于首页的 id 返回 0。
	 */
	static int toTabId(int pageId) {
		// Several page ids fold into one tab: 1516 and 1207 both give 1207, and 1287 gives 1280.
		switch (pageId) {
		case 1000:
		case 1035:
		case 1037:
		case 1131:
		case 10064:
			return 1000;
		case 1189:
		case 1191:
		case 1194:
		case 1205:
		case 1206:
		case 1208:
		case 1505:
			return 1206;
		case 1207:
		case 1516:
			return 1207;
		case 1280:
		case 1287:
			return 1280;
		case 50501:
			return 50501;
		case 50521:
			return 50521;
		}
		return 0;
	}

	/**
	 * 工具栏点击（HomeItemTouchListener）或程序切换 TAB。
	 */
	public void switchPage(View v, int tabId) {
		int tab = toTabId(tabId);
		if (tab <= 0) {
			// 不在首页里的工具栏项按页面打开
			if (v != null && tabId > 0)
				setItemChecked(tabId, true);
			return;
		}
		// Pages are keyed by tab id, so 1206 and 1207 can both map to the one shared
		// HqStockTabLayout.
		LayoutBase page = (LayoutBase) pages.get(Integer.valueOf(tab));
		if (page == null) {
			page = createTabPage(tab);
			// A tab with no page builder leaves the current page in place.
			if (page == null)
				return;
			pages.put(Integer.valueOf(tab), page);
		}
		// The old page loses focus before it is removed from the frame; its instance stays in
		// pages for reuse.
		if (currentPage != null && currentPage != page) {
			currentPage.onFocusChanged(false);
			contentFrame.removeView(currentPage);
		}
		// Adding at index 0 keeps views placed later on contentFrame, such as the quick-login
		// panel, above the tab page.
		if (page.getParent() == null)
			contentFrame.addView(page, 0);
		currentPage = page;
		mode = tab;
		// The shared quote page is told which tab it serves: 1 for 1207, 0 for 1206.
		if (page == hkStockPage)
			hkStockPage.isKeyAllowed(tab == 1207 ? 1 : 0);
		page.onFocusChanged(true);
		if (toolbar != null && toolbar.toolbarItems != null)
			toolbar.highlightTab(tab);
	}

	private LayoutBase createTabPage(int tab) {
		Activity activity = (Activity) getContext();
		switch (tab) {
		case 1000:
			return new ZixunTabLayout(activity, hostView, new PageConfig(pageBounds), 1037, this);
		case 1206:
		case 1207:
			// Created once, with page id 1516 or 1206 depending on which tab asked first; later
			// requests for either tab reuse it.
			if (hkStockPage == null)
				hkStockPage = new HqStockTabLayout(activity, hostView, tab == 1207 ? 1516 : 1206,
						new PageConfig(pageBounds));
			return hkStockPage;
		case 1280:
			return new TradeTabLayout(activity, hostView, new PageConfig(pageBounds), 1287, this);
		case 50501:
			return new LicaiTabLayout(activity, hostView, new PageConfig(pageBounds), 50501, this);
		case 50521:
			return new MainMineLayout(activity, hostView, new PageConfig(pageBounds), 50521, false);
		}
		return null;
	}

	/**
	 * 重新显示当前 TAB（登录状态改变后由消息 92、98、99 调用），releasePages 之后重建它。
	 */
	public void onRefreshNewest() {
		// After releasePages the cache is empty, so switchPage creates the page for mode again.
		switchPage(null, mode);
		refreshMessageBadge();
	}

	/**
	 * 丢弃已创建的 TAB 页面，下次切换时重建。
	 */
	public void releasePages() {
		if (currentPage != null)
			currentPage.onFocusChanged(false);
		// Views are only removed from contentFrame. hkStockPage is cleared so that the next 1206
		// or 1207 switch builds a new one.
		for (java.util.Iterator it = pages.values().iterator(); it.hasNext();)
			contentFrame.removeView((View) it.next());
		pages.clear();
		currentPage = null;
		hkStockPage = null;
	}

	/**
	 * 有未读消息时在“我的”上显示提示。
	 */
	public void refreshMessageBadge() {
		if (toolbar == null || toolbar.toolbarItems == null || toolbar.buttonData == null)
			return;
		StringBuffer prompt = new StringBuffer();
		for (int i = 0; i < toolbar.buttonData.length; i++) {
			// Each toolbar slot gets tabN=0 or tabN=1. For example, three buttons with "50521"
			// third and an unread count of 4 give "tab1=0&tab2=0&tab3=1&".
			boolean hot = ApplicationGlobal.ALLUNREAD > 0 && "50521".equals(toolbar.buttonData[i][1]);
			prompt.append("tab").append(i + 1).append('=').append(hot ? "1" : "0").append('&');
		}
		toolbar.onPrompt(prompt.toString());
	}

	/**
	 * 打开页面（快速登录面板转到 10090 登录页时使用）。
	 */
	public void openPage(int pageId, boolean flag) {
		setItemChecked(pageId, flag);
	}

	/**
	 * 切到自选 TAB（桌面小部件跳转，消息 105）。
	 */
	public void showMessageTab() {
		switchPage(null, 1207);
	}

	/**
	 * 升级包已下载且版本相同时返回 true。
	 */
	public boolean hasDownloadedUpdate(String version) {
		String url = null;
		if (AppController.stockName != null && AppController.stockName.endsWith(".apk"))
			url = AppController.stockName;
		else if (AppController.serverAddress != null && AppController.serverAddress.endsWith(".apk"))
			url = AppController.serverAddress;
		if (url == null || QuoteUtils.isEmptyString(version))
			return false;
		// The file name is the part after the last '/', looked up in download/tempfiles on
		// external storage.
		File file = new File(Environment.getExternalStorageDirectory() + "/download/tempfiles",
				url.substring(url.lastIndexOf("/") + 1));
		if (!file.exists())
			return false;
		PackageInfo info = getContext().getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
		// An update counts only if the package manager can parse the archive and its versionName
		// equals version.
		return info != null && version.equals(info.versionName);
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		super.onFocusChanged(hasFocus);
		// 回到已有的首页时按带入的 TAB 切换
		int tab = hasFocus ? takeActionTab() : 0;
		// When the carried tab is already shown, the current page just receives the focus event.
		if (tab > 0 && tab != mode) {
			switchPage(null, tab);
		} else if (currentPage != null) {
			currentPage.onFocusChanged(hasFocus);
		}
	}

	/** 首页没有自己的标题：打开或得到焦点时标题栏换成首页的（空标题和首页的按键），不留上一个页面的 */
	@Override
	public void onDataChanged() {
		openDialog("", "", "");
	}

	/** 按键交给当前 TAB 的页面（如返回键的退出确认） */
	@Override
	public boolean onKeyAction(int key) {
		return currentPage != null ? currentPage.onKeyAction(key) : super.onKeyAction(key);
	}

	/** 退出确认（ViewGroupBase.confirmExit 以首页为回调）的确定交给窗体，由它退出程序 */
	@Override
	public void onScrolled(int id, int position) {
		// Every dialog result is forwarded unchanged to the window's onBackKey.
		globals.toViewGroup(hostView).onBackKey(id, position);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (currentPage != null)
			currentPage.onPause();
	}
}
