/*
 * Builds a landscape quote panel with three pager tabs: an order-book page, a trade-detail page
 * and a price-level page. The constructor creates the second and third pages once. buildPageViews
 * makes a fresh first page on each call, choosing a ten-level list when isStatusCode accepts the
 * status and the result is both ready and closed, and a five-level expandable view otherwise.
 * bindData drives the panel: while no pager exists it inflates one of several layouts based on the
 * result, then pushes quote data into the first page; once a pager exists it only refreshes that
 * first page. onPageSelected recolours the tab labels and loads the chosen page, and
 * refreshCurrentPage reloads pages one and two on demand.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.SelectCallback;
import com.landavan.android.simple.layout.HtscNewStyleHq.detail.DetailPanel;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.JX_viewpager;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.EntrustExpandView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.EntrustListView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.PriceLevelView;

import java.util.ArrayList;

/***
 * 成交明细
 */
@SuppressLint("ViewConstructor")
public class TradeDetailLandscapeView extends PagerPanel {
	/**
	 * Tab bar height in dp. The constructor subtracts its pixel size from the panel height to size
	 * each page: a 600 px panel with dpToPixels(31) returning 62 gives pages 538 px high.
	 */
	private static int titleBarHeight = 31;
	/**
	 * Tab labels for the detail, order-book and price-level pages. Only bindHeader sets them, so
	 * they stay null until a pager layout has been bound.
	 */
	TextView mingxiText, wudangText, fenjiaText;
	LinearLayout threeLayout;
	RelativeLayout topHeadLayout;
	String stockCode;
	PageConfig pageArea;
	/**
	 * First pager page from the latest buildPageViews call. Every cast of it elsewhere assumes its
	 * class matches the same status, ready and closed test used there.
	 */
	View currentChildView;

	// 页面1
	EntrustExpandView fiveLevelPage;
	EntrustListView tenLevelPage;
	// 页面2
	View tabTwoView;
	DetailPanel tradeDetailTabPage;
	// 页面3
	View tabThreeView;
	PriceLevelView tradeDetailPage;

	PageConfig parentPage = null;

	/**
	 * Latest quote data passed to bindData. It is null until then, and pages zero and one skip
	 * loading while it is null.
	 */
	QuoteData quoteBinder;
	private View headerView;
	/**
	 * Receives item selections from the click listeners, which pass it 10061 or 10090.
	 */
	SelectCallback switchListener;

	public TradeDetailLandscapeView(Context context, View parentView,
			PageConfig layout, int pageId, SelectCallback switchListener) {
		super(context, parentView, layout, pageId);
		this.parentPage = layout;
		this.switchListener = switchListener;
		// Pages sit at the origin at full width, shortened by the tab bar. The second and third
		// pages are built here once and reused by every buildPageViews call, so they survive
		// layout rebuilds.
		pageArea = new PageConfig(0, 0, layout.width, layout.height
				- AppController.getInstance().dpToPixels(titleBarHeight));
		// 创建界面2
		tabTwoView = new DetailPanel(AppController.currentActivity, hostView,
				pageArea, 2110);
		// 创建界面3
		tabThreeView = new PriceLevelView(AppController.currentActivity,
				hostView, pageArea, 2109);

	}

	/***
	 * 外部调用明细
	 */
	public void refreshCurrentPage() {
		// Does nothing before a pager is bound. Page zero is not reloaded here; the detail page
		// needs quoteBinder, and both pages read the inherited data field set by bindData.
		if (viewPager != null) {
			if (viewPager.getCurrentItem() == 1) {
				if (tabTwoView != null && quoteBinder != null) {
					tradeDetailTabPage = (DetailPanel) tabTwoView;
					tradeDetailTabPage
							.load(data, quoteBinder.getGroupTwo());
				}
			} else if (viewPager.getCurrentItem() == 2) {
				if (tabThreeView != null) {
					tradeDetailPage = (PriceLevelView) tabThreeView;
					tradeDetailPage.setStock(data);

				}
			}
		}
	}

	/**
	 * Stores the result and the quote. It then either refreshes page zero of an existing pager,
	 * or, when viewPager is null (on the first call or after UnloginClickListener cleared it),
	 * rebuilds the whole panel.
	 */
	public void bindData(ResultInfo Info, QuoteData data) {
		this.data = Info;
		this.quoteBinder = data;
		if (viewPager != null) {

			// With a pager bound, only page zero is updated here, and only while it is showing.
			// The other pages load through onPageSelected or refreshCurrentPage.
			if (viewPager.getCurrentItem() == 0) {
				if (AppController.getInstance().isStatusCode(Info.status) && Info.ready
						&& Info.closed) { // 如果是已经登陆了，显示十档行情
					if (data != null) {
						// This cast matches buildPageViews, which creates an EntrustListView under
						// the same status, ready and closed test.
						tenLevelPage = (EntrustListView) currentChildView;
						tenLevelPage.setData(data);
					}
				} else {
					if (data != null) {
						fiveLevelPage = (EntrustExpandView) currentChildView;
						fiveLevelPage.setData(data);
					}
				}
			}
		} else {
			if (AppController.getInstance().isStatusCode(Info.status)) {
				if (Info.ready) {// 登录了
					// A ready result while AppController.currentIndex is not zero gets a notice
					// layout instead of a pager. Its text and image links both lead to item 10061.
					if (AppController.currentIndex != 0) {
						removeAllViews();
						headerView = View
								.inflate(getContext(),
										R.layout.jx_landspace_for, null);
						headerView
								.setLayoutParams(new LinearLayout.LayoutParams(
										this.getContentWidth(), this
												.getContentHeight()));
						addView(headerView);
						TextView textview = (TextView) headerView
								.findViewById(R.id.jx_foreignflag_landscapse_textview);
						TextView buyShidang = (TextView) headerView
								.findViewById(R.id.jx_foreignflag_landscapse_buyshidang);
						String txt = "根据联交所规定，\n港股通五档行情仅\n面向内地个人投资\n者开放。";
						textview.setText(txt);
						String txt2 = "其他类型投资者可\n以购买十档行情";
						buyShidang.setText(txt2);
						buyShidang.setOnClickListener(new OpenDetailClickListener(this));
						View buyShidangImageView = headerView
								.findViewById(R.id.jx_foreignflag_landscapse_buyshidangimageview);
						buyShidangImageView
								.setOnClickListener(new OpenDetailImageClickListener(this));

						// Returns before any pager is bound, so viewPager stays null and the next
						// call builds this layout again.
						return;
					}
					if (Info.closed) { // 是十档
						removeAllViews();
						headerView = View
								.inflate(getContext(),
										R.layout.jx_hq_wdmxfj_landscape, null);
						headerView
								.setLayoutParams(new LinearLayout.LayoutParams(
										this.getContentWidth(), this
												.getContentHeight()));
						addView(headerView);
						// bindHeader must run first, because it finds the pager and the tab labels
						// that the following setText depends on.
						bindHeader(headerView, Info);
						wudangText.setText("十档");
						// Hands the new layout to the inherited two-argument bindData. The block
						// after this if/else casts currentChildView, which only buildPageViews
						// assigns.
						bindData(headerView, Info);
					} else { // 不是十档
						removeAllViews();
						headerView = View
								.inflate(getContext(),
										R.layout.jx_hq_wdmxfj_landscape, null);
						headerView
								.setLayoutParams(new LinearLayout.LayoutParams(
										this.getContentWidth(), this
												.getContentHeight()));
						addView(headerView);
						bindHeader(headerView, Info);
						wudangText.setText("五档");
						bindData(headerView, Info);
					}
				} else {
					removeAllViews();
					headerView = View
							.inflate(getContext(),
									R.layout.jx_unlogin_landscape, null);
					headerView
							.setLayoutParams(new LinearLayout.LayoutParams(
									this.getContentWidth(), this
											.getContentHeight()));
					addView(headerView);

					LinearLayout buyWudang = (LinearLayout) headerView
							.findViewById(R.id.buywudangLayout);
					// The purchase row is shown only when the result reports failed.
					if (Info.failed) {
						buyWudang.setVisibility(View.VISIBLE);
					} else {
						buyWudang.setVisibility(View.GONE);
					}

					// A tap anywhere on the not-ready layout clears the pager reference and
					// requests item 10090, so the next bindData starts from scratch.
					headerView.setOnClickListener(new UnloginClickListener(this));
				}
			} else {
				// When isStatusCode rejects the status, the pager layout is always built with the
				// five-level label.
				removeAllViews();
				headerView = View.inflate(getContext(),
						R.layout.jx_hq_wdmxfj_landscape, null);
				headerView.setLayoutParams(new LinearLayout.LayoutParams(this
						.getContentWidth(), this.getContentHeight()));
				addView(headerView);

				bindHeader(headerView, Info);
				wudangText.setText("五档");
				bindData(headerView, Info);

			}
			// Feeds the quote into the newly built page zero under the same conditions
			// buildPageViews used. A ready-false result builds no pager page, so nothing is set
			// for it.
			if (AppController.getInstance().isStatusCode(Info.status)) {
				if (Info.ready) {// 登录了
					if (Info.closed) { // 是十档
						if (data != null) {
							tenLevelPage = (EntrustListView) currentChildView;
							tenLevelPage.setData(data);
						}

					} else {
						if (data != null) {
							fiveLevelPage = (EntrustExpandView) currentChildView;
							fiveLevelPage.setData(data);
						}
					}
				}
			} else {
				if (data != null) {
					fiveLevelPage = (EntrustExpandView) currentChildView;
					fiveLevelPage.setData(data);
				}
			}
		}
	}

	/**
	 * Returns a freshly inflated pager layout sized to the content area. It replaces headerView
	 * but is neither added to this panel nor bound.
	 */
	@Override
	public View onRefreshNewest() {
		headerView = View.inflate(getContext(),
				R.layout.jx_hq_wdmxfj_landscape, null);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(this
				.getContentWidth(), this.getContentHeight()));

		return headerView;
	}

	/**
	 * List order fixes the tab indices: 0 is a new order-book view, 1 the detail panel, 2 the
	 * price-level view. For example, an accepted status with ready true and closed false yields an
	 * EntrustExpandView at index 0.
	 */
	@Override
	public ArrayList buildPageViews(ResultInfo Info) {
		ArrayList pages = new ArrayList();
		if (AppController.getInstance().isStatusCode(Info.status)) {
			if (Info.ready) {// 登录了

				if (Info.closed) { // 是十档
					currentChildView = new EntrustListView(
							AppController.currentActivity, hostView, pageArea,
							2111);
					pages.add(currentChildView);
				} else {
					currentChildView = new EntrustExpandView(
							AppController.currentActivity, hostView, pageArea,
							2108);
					pages.add(currentChildView);
				}

			} else {
				// 如果是未显示登录，显示五档行情。
				currentChildView = new EntrustExpandView(
						AppController.currentActivity, hostView, pageArea,
						2108);
				pages.add(currentChildView);
			}
		} else {
			currentChildView = new EntrustExpandView(
					AppController.currentActivity, hostView, pageArea,
					2108);
			pages.add(currentChildView);
		}
		// The pages made in the constructor are appended on every call, so their state carries
		// across rebuilds while page zero is recreated.
		pages.add(tabTwoView);
		pages.add(tabThreeView);
		return pages;
	}

	/**
	 * The selected tab gets #A7A7A7 text on #282830, and the other two get #6A6A69 text on
	 * bg_color. The labels must already be bound by bindHeader.
	 */
	@Override
	public void onPageSelected(int index, ResultInfo info) {
		switch (index) {
		case 0:
			if (AppController.getInstance().isStatusCode(info.status) && info.closed
					&& info.ready) {
				wudangText.setTextColor(Color.parseColor("#A7A7A7"));
				mingxiText.setTextColor(Color.parseColor("#6A6A69"));
				fenjiaText.setTextColor(Color.parseColor("#6A6A69"));
				mingxiText.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
				wudangText.setBackgroundColor(Color.parseColor("#282830"));
				fenjiaText.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
			} else {
				wudangText.setTextColor(Color.parseColor("#A7A7A7"));
				mingxiText.setTextColor(Color.parseColor("#6A6A69"));
				fenjiaText.setTextColor(Color.parseColor("#6A6A69"));
				mingxiText.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
				wudangText.setBackgroundColor(Color.parseColor("#282830"));
				fenjiaText.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
			}
			if (AppController.getInstance().isStatusCode(info.status) && info.ready
					&& info.closed) { // 是十档
				// Page zero loads only once quote data exists. It also records info.message as
				// stockCode.
				if (quoteBinder != null) {
					stockCode = info.message;
					tenLevelPage = (EntrustListView) currentChildView;
					tenLevelPage.setData(quoteBinder);
				}
			} else {
				if (quoteBinder != null) {
					stockCode = info.message;
					fiveLevelPage = (EntrustExpandView) currentChildView;
					fiveLevelPage.setData(quoteBinder);
				}
			}
			break;
		case 1:
			mingxiText.setTextColor(Color.parseColor("#A7A7A7"));
			wudangText.setTextColor(Color.parseColor("#6A6A69"));
			fenjiaText.setTextColor(Color.parseColor("#6A6A69"));
			mingxiText.setBackgroundColor(Color.parseColor("#282830"));
			wudangText.setBackgroundColor(getResources().getColor(
					R.color.bg_color));
			fenjiaText.setBackgroundColor(getResources().getColor(
					R.color.bg_color));
			tradeDetailTabPage = (DetailPanel) tabTwoView;
			if (quoteBinder != null) {
				tradeDetailTabPage.load(info, quoteBinder.getGroupTwo());
			}
			break;
		case 2:
			fenjiaText.setTextColor(Color.parseColor("#A7A7A7"));
			mingxiText.setTextColor(Color.parseColor("#6A6A69"));
			wudangText.setTextColor(Color.parseColor("#6A6A69"));

			mingxiText.setBackgroundColor(getResources().getColor(
					R.color.bg_color));
			wudangText.setBackgroundColor(getResources().getColor(
					R.color.bg_color));
			fenjiaText.setBackgroundColor(Color.parseColor("#282830"));

			// Page two receives the result even without quote data, unlike pages zero and one.
			tradeDetailPage = (PriceLevelView) tabThreeView;
			tradeDetailPage.setStock(info);

			break;
		}
	}

	/**
	 * Rebinds viewPager and the tab fields from a newly inflated pager layout and paints the
	 * default state with tab zero highlighted. Each rebuild replaces these references.
	 */
	public void bindHeader(View parentView, ResultInfo Info) {
		viewPager = (JX_viewpager) parentView.findViewById(R.id.jx_wq_pager);
		mingxiText = (TextView) parentView.findViewById(R.id.mingxitext);
		wudangText = (TextView) parentView.findViewById(R.id.wudangtext);
		fenjiaText = (TextView) parentView.findViewById(R.id.fenjiatext);
		threeLayout = (LinearLayout) parentView
				.findViewById(R.id.threelayout_big);
		topHeadLayout = (RelativeLayout) parentView
				.findViewById(R.id.topheadlayout_big);

		wudangText.setTextColor(Color.parseColor("#A7A7A7"));
		mingxiText.setTextColor(Color.parseColor("#6A6A69"));
		fenjiaText.setTextColor(Color.parseColor("#6A6A69"));

		mingxiText.setTextSize(15);
		wudangText.setTextSize(15);
		fenjiaText.setTextSize(15);

		wudangText.setBackgroundColor(Color.parseColor("#282830"));
	}

	/**
	 * Wires the labels to pager items 1, 0 and 2. This requires bindHeader to have run, since the
	 * label fields are null before that.
	 */
	@Override
	public void onDataLoaded() {

		mingxiText.setOnClickListener(new MingxiTabClickListener(this));
		wudangText.setOnClickListener(new WudangTabClickListener(this));
		fenjiaText.setOnClickListener(new FenjiaTabClickListener(this));
	}

}
