/*
 * Builds a three-page trade screen (buy, sell, cancel) inside a ViewPager, with a tab row whose
 * text size and indicator mark the current page. The constructor reads the stock code and account
 * from settings, substitutes emptyText for empty values, and then calls onShow, which inflates the
 * layout and builds new page objects on every call. Tab clicks and swipes both only move the
 * pager; onPageSelected routes into selectTab, which restyles the tabs, copies the stock code
 * between the buy and sell pages and refreshes the page being shown. currentTab is the shared
 * state that requestData and onEditAction read to find the active page.
 */
package com.landavan.simulatedtrade;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.layout.hkstocktong.ViewPagerAdapter2;
import com.landavan.simulatedtrade.internal.JyBuyOrSellView;
import com.landavan.simulatedtrade.internal.PageSwitchListener;

import java.util.LinkedList;

/**
 * 模拟交易页面，包含委买、委卖、撤单三页
 */
public class SimulatedTradeView extends LayoutBase implements ViewPager.OnPageChangeListener, PageSwitchListener {

	private View rootView;
	ViewPager pager;
	private TextView buyTab;
	private TextView sellTab;
	private TextView cancelTab;
	private ImageView buyIndicator;
	private ImageView sellIndicator;
	private ImageView cancelIndicator;

	/**
	 * Pager position treated as current: 0 buy, 1 sell, 2 cancel; it starts from the constructor's
	 * index and is updated at the end of every selectTab call.
	 */
	private int currentTab;

	private JyBuyOrSellView buyPage;
	private JyBuyOrSellView sellPage;
	private WebPageView2 cancelPage;
	/**
	 * Pages in pager order (buy, sell, cancel); onShow clears and refills the list so its indices
	 * match pager positions, which onEditAction relies on.
	 */
	LinkedList pages = new LinkedList();
	private String simulatedStockCode;
	/**
	 * Field initializers run right after super returns, so this value is already set when the
	 * constructor body substitutes it for an empty setting.
	 */
	String emptyText = "";
	private String simulatedAccount;

	public SimulatedTradeView(Context context, View moduleView, PageConfig pageConfig, int type, boolean islandscape, int index) {
		super(context, moduleView, pageConfig, type, islandscape);
		// The bounds must be adjusted before onShow, which sizes the root view and the page config
		// from baseBounds.
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		currentTab = index;
		simulatedStockCode = QuoteUtils.readSetting("PARAM_TRADE_SIMULATED_STOCKCODE", true);
		simulatedAccount = QuoteUtils.readSetting("PARAM_TRADE_SIMULATED_INNERACCOUNT", false);
		if (TextUtils.isEmpty(simulatedStockCode)) {
			simulatedStockCode = emptyText;
		}
		if (TextUtils.isEmpty(simulatedAccount)) {
			simulatedAccount = emptyText;
		}
		// Called last so that the bounds, currentTab, code and account are all set before the
		// pages are built from them.
		onShow();
	}

	@Override
	public void onShow() {
		// Clears earlier children so that a repeated onShow replaces the root view instead of
		// stacking a second one.
		removeAllViews();
		rootView = View.inflate(getContext(), R.layout.trade_wn_simulated_viewpager_layout, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(baseBounds.getWidth(), baseBounds.getHeight()));

		Button leftButton = (Button) rootView.findViewById(R.id.wn_trade_simulated_left_button);
		leftButton.setOnClickListener(new BackClickListener(this));

		pager = (ViewPager) rootView.findViewById(R.id.wn_trade_simulated_viewpager);

		ViewGroupBase base = (ViewGroupBase) hostView;
		// The pages get the same bounds as this view, except that the bottom is reduced by
		// AppController.getScreenLeft().
		int bottom = baseBounds.bottom - AppController.getScreenLeft();
		PageConfig config = new PageConfig(baseBounds.left, baseBounds.top, baseBounds.right, bottom);

		// Buy and sell pages share one class and differ only by the id passed here (81001 or
		// 81002); both start from the stored code and load a quote at once.
		buyPage = new JyBuyOrSellView(AppController.currentActivity, base, 81001, config, simulatedStockCode,
				simulatedAccount, this);
		buyPage.requestQuote(false);

		sellPage = new JyBuyOrSellView(AppController.currentActivity, base, 81002, config, simulatedStockCode,
				simulatedAccount, this);
		sellPage.requestQuote(false);

		cancelPage = new WebPageView2(AppController.currentActivity, base, 81003, config);

		pages.clear();
		pages.add(buyPage);
		pages.add(sellPage);
		pages.add(cancelPage);
		PagerAdapter pagerAdapter = new ViewPagerAdapter2(pages);
		pager.setAdapter(pagerAdapter);
		// With three pages and a limit of 2, every page stays attached whichever page is current,
		// so switching tabs never rebuilds a page.
		pager.setOffscreenPageLimit(2);
		pager.setCurrentItem(currentTab);
		pager.addOnPageChangeListener(this);

		addView(rootView);

		buyTab = (TextView) rootView.findViewById(R.id.wn_trade_simulated_tab_buy);
		sellTab = (TextView) rootView.findViewById(R.id.wn_trade_simulated_tab_sell);
		cancelTab = (TextView) rootView.findViewById(R.id.wn_trade_simulated_tab_chedan);

		buyIndicator = (ImageView) rootView.findViewById(R.id.wn_trade_simulated_tab_buy_indicate);
		sellIndicator = (ImageView) rootView.findViewById(R.id.wn_trade_simulated_tab_sell_indicate);
		cancelIndicator = (ImageView) rootView.findViewById(R.id.wn_trade_simulated_tab_chedan_indicate);

		buyTab.setOnClickListener(new BuyTabClickListener(this));
		sellTab.setOnClickListener(new SellTabClickListener(this));
		cancelTab.setOnClickListener(new CancelTabClickListener(this));
		// Applied to the whole tree after addView, so every TextView descendant, including buttons
		// and edit fields, gets the default typeface.
		applyStyle(this, Typeface.DEFAULT);
		// Runs only after the tab and indicator views are assigned, because selectTab dereferences
		// all six of them.
		selectTab(currentTab);
	}

	/*
	 * 页面内所有文字使用同一字体
	 */
	void applyStyle(View view, Typeface typeface) {
		// The TextView test comes first, so a TextView that is also a container would not be
		// recursed into; any other ViewGroup has its children walked depth-first.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyStyle(group.getChildAt(i), typeface);
			}
		}
	}

	/*
	 * 切换指定页
	 */
	public void selectTab(int pageIndex) {

		// The selected tab is drawn at size 18 and the others at 16. Choosing buy pulls the code
		// from the sell page and requests a fresh quote, so a code typed on one side follows the
		// user across.
		if (pageIndex == 0) {
			buyTab.setTextSize(18);
			sellTab.setTextSize(16);
			cancelTab.setTextSize(16);

			buyIndicator.setVisibility(View.VISIBLE);
			sellIndicator.setVisibility(View.INVISIBLE);
			cancelIndicator.setVisibility(View.INVISIBLE);

			if (sellPage != null) {
				buyPage.setStockCode(sellPage.getStockCode());
				buyPage.requestQuote(false);
			}
		} else if (pageIndex == 1) {
			buyTab.setTextSize(16);
			sellTab.setTextSize(18);
			cancelTab.setTextSize(16);

			buyIndicator.setVisibility(View.INVISIBLE);
			sellIndicator.setVisibility(View.VISIBLE);
			cancelIndicator.setVisibility(View.INVISIBLE);

			// This mirrors the buy case: the sell page takes the buy page's code and requests a
			// quote.
			if (buyPage != null) {
				sellPage.setStockCode(buyPage.getStockCode());
				sellPage.requestQuote(false);
			}
		} else if (pageIndex == 2) {
			buyTab.setTextSize(16);
			sellTab.setTextSize(16);
			cancelTab.setTextSize(18);

			buyIndicator.setVisibility(View.INVISIBLE);
			sellIndicator.setVisibility(View.INVISIBLE);
			cancelIndicator.setVisibility(View.VISIBLE);

			// The cancel page is reloaded every time it is selected; an index outside 0..2
			// restyles nothing but is still stored in currentTab.
			cancelPage.reload2(false);
		}
		currentTab = pageIndex;

		// 切换页面时隐藏键盘
		if (((ViewGroupBase) hostView).keyBoardView.isShowing()) {
			((ViewGroupBase) hostView).keyBoardView.hide();
		}
	}

	/*
	 * 重新激活当前的委买或委卖页面
	 */
	@Override
	public void requestData(boolean enabled) {
		// When the cancel page (2) is current, nothing is reactivated.
		if (currentTab == 0) {
			buyPage.onToggle(true);
		} else if (currentTab == 1) {
			sellPage.onToggle(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		selectTab(index);
	}

	@Override
	public void switchPage(int pageId) {
		// The page gets the opposite side: the id given to buyPage (81001) maps to position 1
		// (sell), and every other id maps to position 0 (buy). The jump is not animated because
		// the second argument is false.
		int pageIndex = (pageId == 81001) ? 1 : 0;
		pager.setCurrentItem(pageIndex, false);
	}

	@Override
	public void onEditAction(tztEditText editView, int appType) {
		// currentTab must be a valid index into pages; the cancel page fails the instanceof check,
		// so edit actions are ignored there.
		View currentPage = (View) pages.get(this.currentTab);
		if (currentPage != null && currentPage instanceof JyBuyOrSellView) {
			((JyBuyOrSellView) currentPage).fillVolumeByRatio(editView, appType);
		}
	}
}
