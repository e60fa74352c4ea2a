package com.landavan.android.simple.app;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.TitleBarView;

/**
 * 平板版的页面组 (large screens). Modules, pages and web pages open in contentRect, one at a
 * time; the current stock is AppController.pageHistory, and showPrevStock/showNextStock step
 * through the user's stocks (AppController.groupTwo). Children are laid out by tag as in
 * PhoneViewGroup.
 */
public class PadViewGroup extends ViewGroupBase {

	/** 显示方式: 4 means the focused list's selected row chooses the page to open. */
	public int viewType;
	/** 1 while the shown page is expanded over the fixed area. */
	public int layoutMode;
	/** Width of the fixed area on the left. */
	public int fixedAreaWidth;
	/** The list the user works in. */
	public LayoutBase focusedView;
	/** Title of the shown module. */
	public String title = "";
	Handler handler = new PadMessageHandler(this);

	public PadViewGroup(Context context) {
		super(context);
	}

	public PadViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PadViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == View.GONE)
				continue;
			PageConfig rect = contentRect;
			Object tag = child.getTag();
			int key = tag == null ? 0 : QuoteUtils.parseIntOrDefault(tag.toString());
			if (key == 1501 && topRect != null)
				rect = topRect;
			else if (key == 1502 && toolbarRect != null)
				rect = toolbarRect;
			if (rect == null)
				continue;
			int left = rect.left;
			if (rect == contentRect && layoutMode != 1)
				left += fixedAreaWidth;
			child.measure(View.MeasureSpec.makeMeasureSpec(rect.right - left, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(rect.getHeight(), View.MeasureSpec.EXACTLY));
			child.layout(left, rect.top, rect.right, rect.bottom);
		}
	}

	/**
	 * Shows the page with the given id in the content area, in place of the current one.
	 */
	public void showPage(int id) {
		if (actionHelper == null || contentRect == null)
			return;
		View view = actionHelper.createPageView(AppController.currentActivity, this, id, contentRect, false, true);
		if (view == null)
			return;
		if (currentView != null) {
			refreshView(currentView);
			removeView(currentView);
		}
		currentView = view;
		addTaggedView(currentView, String.valueOf(id));
		requestLayout();
	}

	public void openPage(int id) {
		showPage(id);
	}

	/**
	 * Opens an information page (F10/F9) of the current stock.
	 */
	public void openPage(String name, int id) {
		setTitle(name);
		showPage(id);
	}

	public void switchTo(int id) {
		showPage(id);
	}

	public void openModule(int id) {
		showPage(id);
	}

	/**
	 * Refreshes the module when it is the one shown, otherwise opens it.
	 */
	public void refreshModule(int id) {
		if (currentView != null && currentView.getTag() != null
				&& QuoteUtils.parseIntOrDefault(currentView.getTag().toString()) == id) {
			refreshView(currentView);
		} else {
			showPage(id);
		}
	}

	public View findPage(int id) {
		return findChildByTag(id);
	}

	/**
	 * Opens the web page whose address is configured under urlKey (sys_hrefurl).
	 */
	public void openUrl(String urlKey, int id, boolean credit) {
		String url = AppController.getSystemSettings().getValue(urlKey, 0);
		if (QuoteUtils.isEmptyString(url))
			return;
		QuoteUtils.writeSetting("PARAM_HTTPServer", url);
		showPage(10061);
	}

	public void openCreditUrl(String urlKey, int id) {
		openUrl(urlKey, id, true);
	}

	public void setTitle(String name) {
		this.title = name == null ? "" : name;
		if (formView instanceof TitleBarView && ((TitleBarView) formView).titleText != null)
			((TitleBarView) formView).titleText.setText(this.title);
	}

	public void resetState(int state) {
		this.viewType = state;
		this.focusedView = null;
	}

	/**
	 * Shows or hides the page with the given id.
	 */
	public void setPageExpanded(int id, boolean expanded) {
		View view = findChildByTag(id);
		if (view != null)
			view.setVisibility(expanded ? View.VISIBLE : View.GONE);
	}

	/** True when the current stock is a stock, not an index. */
	public boolean isStockPage() {
		return AppController.pageHistory != null
				&& !AppController.getInstance().isIndexMarket(AppController.pageHistory.getMarket());
	}

	public void openStockPage() {
		showPage(1600);
	}

	/** 买入 */
	public void showBuyPage() {
		showPage(2103);
	}

	/** 卖出 */
	public void showSellPage() {
		showPage(2104);
	}

	/** 明细 (the phone layout opens 2604) */
	public void showDetail() {
		showPage(2604);
	}

	/**
	 * After a popup over the page closes: the shown page is refreshed and laid out again.
	 */
	public void restoreAfterPopup() {
		if (currentView != null)
			refreshView(currentView);
		requestLayout();
	}

	public void showStock(String code) {
		if (QuoteUtils.isEmptyString(code))
			return;
		AppController.pageHistory = new StockItem(code, 0);
		openStockPage();
	}

	public void showNextStock() {
		stepStock(1);
	}

	public void showPrevStock() {
		stepStock(-1);
	}

	private void stepStock(int step) {
		int count = AppController.groupTwo.size();
		if (count <= 0)
			return;
		int index = -1;
		String code = AppController.pageHistory == null ? null : AppController.pageHistory.getCode();
		for (int i = 0; i < count; i++) {
			StockItem item = (StockItem) AppController.groupTwo.get(i);
			if (item != null && item.getCode() != null && item.getCode().equals(code)) {
				index = i;
				break;
			}
		}
		index = index < 0 ? 0 : (index + step + count) % count;
		AppController.pageHistory = (StockItem) AppController.groupTwo.get(index);
		openStockPage();
	}
	/**
	 * Trade query pages (EntrustPage) on a pad: the selected fund (saved as PARAM_STOCKCODE) opens
	 * the fund trade page in the content area; credit pages (QuoteUtils.isOptionCode) use 4152.
	 */
	public void showFundTrade(String code, int id) {
		showPage(QuoteUtils.isOptionCode(id) ? 4152 : 2501);
	}

	public void showFundDetail(String code, int id) {
		showFundTrade(code, id);
	}

	public void showFundPlan(String code, int id) {
		showFundTrade(code, id);
	}

	/** The stock shown inside the open page 4026. */
	public void showStockInPage(String code, int id) {
		if (QuoteUtils.isEmptyString(code))
			return;
		AppController.pageHistory = new StockItem(code, 0);
		refreshModule(4026);
	}

	/** 基金开户 (the phone layout opens 2527) */
	public void showStockPad(String code, int id) {
		showPage(2527);
	}
}
