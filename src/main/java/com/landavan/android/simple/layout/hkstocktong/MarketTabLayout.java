/*
 * Builds a market screen as a vertical stack: a row of tab buttons read from the
 * "tzthqviewpagemenu" setting, and under it one content page chosen by a page code. The
 * constructor settles the starting code, loads the icons for the more tab (code 1514) and calls
 * onShow, which clears the view, splits the bounds into tab and content rectangles, builds the
 * buttons and selects the page. Each page is created through the host's action helper on first
 * selection and kept in a field for reuse. Button taps go to TabClickListener2, which shares this
 * object's colors, icons and tab layout.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.zalrevo.android.analytics.EventTracker;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HqTopTabBar;
import com.landavan.android.simple.tool.BitmapHolder;

public class MarketTabLayout extends HqTopTabBar {
	/**
	 * Each page field stays null until its tab is first selected, then holds the view created for
	 * it, so selectPage reuses it instead of creating another.
	 */
	public MarketOverviewView hkStockPage;// 港股页面

	public IndexExpandableView globalPage; // 全球页面
	public HkStockIndexView indexPage; // 股指页面
	public MenuStockLayout morePage; // 更多页面
	public IndustryRankPanel aSharePage; // 沪深页面
	public HotSectorPanel sectorPage; // 循环

	/**
	 * Text and background colors for unselected and selected tabs; TabClickListener2 reads them
	 * too.
	 */
	int normalTextColor2 = -8684677;

	int selectedTextColor2 = -5723992;
	int normalBackgroundColor = -14474709;
	int selectedBackgroundColor = -14145488;
	BitmapHolder moreIconNormal = null; // 更多图标 灰
	BitmapHolder moreIconSelected = null; // 更多图标 白

	private EventTracker tracker = EventTracker.getInstance();

	// tab 按钮点击
	public OnClickListener tabClickListener2 = new TabClickListener2(this);

	/**
	 * Code in the second column of the first menu row, or 0 when the menu table is empty; it is
	 * the starting tab for any action code the constructor does not keep.
	 */
	private int defaultTab;// 默认选中

	public MarketTabLayout(Activity activity, View hostView, int actionCode,
			PageConfig baseBounds) {
		super(activity, hostView, actionCode, baseBounds);

		AppController.selectedPageId = actionCode;
		if (AppController.appState.useHostBounds) {
			this.baseBounds = globals.toViewGroup(this.hostView).contentRect;
		}

		// Each parsed row is read as label at index 0 and page code at index 1, so a row {"港股",
		// "1196"} later becomes a button labelled 港股 with tag 1196.
		String stockmenu = AppController.getSystemSettings().getValue("tzthqviewpagemenu", 8);
		this.buttonData = QuoteUtils.parseCodeTable(stockmenu);
		if (this.buttonData.length > 0) {
			this.defaultTab = QuoteUtils
					.parseIntOrDefault(this.buttonData[0][1]);

		}
		// 默认方式切换
		switch (this.menuActionCode) {
		case 1008:
		case 1189:
		case 1191:
		case 1196:
		case 1207:
		case 1514:
			break;
		default:
			this.menuActionCode = this.defaultTab;
			break;
		}
		int normalIcon = QuoteUtils.getDrawableId(AppController.currentActivity,
				"rb_more");
		// A lookup result of 0 or less means no drawable and the holder stays null; otherwise the
		// bitmap keeps the drawable's intrinsic size.
		if (normalIcon > 0) {
			Drawable drawable = this.getResources().getDrawable(
					QuoteUtils.getDrawableId(AppController.currentActivity,
							"rb_more"));
			moreIconNormal = new BitmapHolder(this.getContext(), normalIcon,
					drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		int selectedIcon = QuoteUtils.getDrawableId(
				AppController.currentActivity, "rb_more");
		if (selectedIcon > 0) {
			Drawable drawable = this.getResources().getDrawable(
					QuoteUtils.getDrawableId(AppController.currentActivity,
							"rb_more"));
			moreIconSelected = new BitmapHolder(this.getContext(), selectedIcon,
					drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}

		this.setBackgroundColor(-14474709);
		// Builds the whole screen at once, so buttonData, menuActionCode and both icons must
		// already be set, since buildTabs reads them.
		this.onShow();
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		super.onFocusChanged(hasFocus);
		// Forwarding happens only while a StockListPanel is shown; other pages get no focus or
		// data calls from here.
		if (this.onRefreshNewest() != null
				&& this.contentView instanceof StockListPanel) {
			this.onRefreshNewest().requestData(hasFocus);
		}
	}

	@Override
	public void requestData(boolean enabled) {
		if (this.onRefreshNewest() != null
				&& this.contentView instanceof StockListPanel) {
			this.onRefreshNewest().requestData(enabled);
		}
	}

	@Override
	public FormEvents onRefreshNewest() {
		return (FormEvents) this.contentView;
	}

	@Override
	public void onBack() {
		super.onBack();
	}

	@Override
	public int getCurrentType() {
		FormEvents view = this.onRefreshNewest();
		if (view == null) {
			return this.menuActionCode;
		}
		return view.getCurrentType();
	}

	@Override
	public void onShow() {
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);

		this.computeLayoutBounds();

		this.buildContent(this.menuActionCode);
	}

	public void computeLayoutBounds() {
		int tabHeight = AppController.getTabBarHeight();
		// The tab row takes the top tabHeight of the base bounds and the content the rest: base
		// height 1000 with tabHeight 80 gives an 80-tall tab rect and a 920-tall content rect,
		// whose top is 0 because the vertical layout places it under the tabs.
		middleRect = new PageConfig(this.baseBounds.left,
				this.baseBounds.top, this.baseBounds.right,
				this.baseBounds.top + tabHeight);

		bottomRect = new PageConfig(this.baseBounds.left, 0,
				this.baseBounds.right,
				this.baseBounds.getHeight() - tabHeight);
	}

	public void buildContent(int menuActionCode) {
		// The tab bar is added before the page so the vertical layout stacks it on top; selectPage
		// must run before the layout params are set, since it assigns contentView.
		this.buildTabBar(menuActionCode);
		this.addView(this.tabLayout);
		this.selectPage(menuActionCode);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				bottomRect.getWidth(),
				bottomRect.getHeight());
		this.contentView.setLayoutParams(param);
		this.addView(this.contentView);
	}

	public void buildTabBar(int currPageType) {
		this.tabLayout = new LinearLayout(this.getContext());// 菜单布局
		this.tabLayout.setLayoutParams(new LinearLayout.LayoutParams(middleRect
				.getWidth(), middleRect.getHeight()));
		String tableDData = AppController.getSystemSettings().getValue("tzthqviewpagemenu", 8);
		this.buttonData = QuoteUtils.parseCodeTable(tableDData);
		this.buildTabs(this.buttonData, this.tabLayout, currPageType);
	}

	/**
	 * A cached page is reused and auto refresh is turned off, which acts only on a StockListPanel.
	 * The global, HK, index and more tabs ask the factory for the page ids of their page types
	 * (1518, 50141, 1205, 1516); the other tabs ask for their own codes.
	 */
	public void selectPage(int pageCode) {

		this.menuActionCode = pageCode;

		switch (this.menuActionCode) {
		case 1191: {
			// 循环
			if (this.sectorPage == null) {
				this.contentView = globals.toViewGroup(this.hostView).actionHelper.createPageView(
						AppController.currentActivity, this.hostView,
						this.menuActionCode, bottomRect, false, false);
				this.sectorPage = (HotSectorPanel) this.contentView;
			} else {
				this.contentView = this.sectorPage;
				// Runs after contentView points at the cached page, so the turn-off reaches that
				// page rather than the previous one.
				this.requestData(false);
			}

		}
			break;
		case 1207: {
			tracker.onEvent(
					"click", "hangqing.sc", "行情.市场", "qq", "全球");
			if (this.globalPage == null) {
				this.contentView = globals.toViewGroup(this.hostView).actionHelper.createPageView(
						AppController.currentActivity, this.hostView,
						1518, bottomRect, false, false);
				this.globalPage = (IndexExpandableView) this.contentView;
			} else {
				this.contentView = this.globalPage;
				this.requestData(false);
			}

		}
			break;
		case 1196:
			// 港股
			tracker.onEvent(
					"click", "hangqing.sc", "行情.市场", "gg", "港股");
			if (this.hkStockPage == null) {
				this.contentView = globals.toViewGroup(this.hostView).actionHelper.createPageView(
						AppController.currentActivity, this.hostView,
						50141, bottomRect, false, false);
				this.hkStockPage = (MarketOverviewView) this.contentView;
			} else {
				this.contentView = this.hkStockPage;
				this.requestData(false);
			}
			break;
		case 50141:
			// 股指
			tracker.onEvent(
					"click", "hangqing.sc", "行情.市场", "gz", "股指");
			if (this.indexPage == null) {
				this.contentView = globals.toViewGroup(this.hostView).actionHelper.createPageView(
						AppController.currentActivity, this.hostView,
						1205, bottomRect, false, false);
				this.indexPage = (HkStockIndexView) this.contentView;
			} else {
				this.contentView = this.indexPage;
				this.requestData(false);
			}
			break;
		case 1514: { // 更多
			tracker.onEvent(
					"click", "hangqing.sc", "行情.市场", "gd", "更多");
			if (this.morePage == null) {
				this.contentView = globals.toViewGroup(this.hostView).actionHelper.createPageView(
						AppController.currentActivity, this.hostView,
						1516, bottomRect, false, false);
				this.morePage = (MenuStockLayout) this.contentView;
			} else {
				this.contentView = this.morePage;
				this.requestData(false);
			}

		}
			break;
		// Takes every code not listed above, including 1008 and the default tab; the page is
		// created once with that code, and afterwards any unlisted code reuses the same cached
		// view.
		default: {

			tracker.onEvent("click", "hangqing.sc", "行情.市场", "hs", "沪深");
			if (this.aSharePage == null) {
				this.contentView = globals.toViewGroup(this.hostView).actionHelper.createPageView(
						AppController.currentActivity, this.hostView,
						this.menuActionCode, bottomRect, false, false);
				this.aSharePage = (IndustryRankPanel) this.contentView;
			} else {
				this.contentView = this.aSharePage;
				this.requestData(false);
			}
		}
		}
	}

	@Override
	public void onSelect(int menuActionCode) {
		// The old page leaves the layout before selectPage replaces contentView, and the new one
		// is added back below the tab bar.
		this.removeView(this.contentView);
		this.menuActionCode = menuActionCode;
		// Buttons carry Integer tags, so the lookup matches through autoboxing; the tag parses
		// back to the same int that selectPage then receives.
		Button tmp = (Button) this.tabLayout.findViewWithTag(this.menuActionCode);
		int selectPageCode = QuoteUtils.parseIntOrDefault(tmp.getTag().toString());
		this.selectPage(selectPageCode);
		this.addView(this.contentView);
		this.refresh2();
	}

	public SpannableString createIconSpan(BitmapHolder bitmapHolder, String title) {
		ImageSpan imgSpan = null;
		// Without a bitmap the result is one space; with one, an image span covers that single
		// character so the icon shows in place of text.
		SpannableString spanStr = new SpannableString(" ");
		if (bitmapHolder != null) {
			imgSpan = new ImageSpan(AppController.currentActivity, bitmapHolder.bitmap);
			spanStr = new SpannableString(" ");
			spanStr.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spanStr;
	}

	@Override
	public void buildTabs(String[][] tabMenuData, LinearLayout tabLayout,
			int currentPageCode) {
		if (tabMenuData == null || tabMenuData.length <= 0 || tabLayout == null) {
			return;
		}
		tabLayout.removeAllViews();

		for (int m = 0; m < tabMenuData.length; ++m) {
			// Rows that are null or have fewer than two columns get no button.
			if (tabMenuData[m] != null && tabMenuData[m].length >= 2) {
				int btnPageCode = QuoteUtils
						.parseIntOrDefault(tabMenuData[m][1]);// 代码
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				lp.weight = 1;
				lp.gravity = Gravity.CENTER;
				Button btn = this.createButton(tabMenuData[m][0],
						LinearLayout.LayoutParams.WRAP_CONTENT, 0);

				btn.setLayoutParams(lp);
				btn.setTextSize(globals.mainFontSize);
				// This Integer tag is what onSelect looks up and what the click listener parses to
				// pick the page.
				btn.setTag(btnPageCode);
				btn.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));

				btn.setOnClickListener(this.tabClickListener2);
				if (currentPageCode == btnPageCode) // 当前选中
				{
					btn.setBackgroundColor(this.selectedBackgroundColor);
					btn.setTextColor(this.selectedTextColor2);
				} else {
					btn.setBackgroundColor(this.normalBackgroundColor);
					btn.setTextColor(this.normalTextColor2);
				}

				// The more tab shows the unselected icon here even when it is current; the click
				// listener swaps in the selected icon.
				if (btnPageCode == 1514) {
					btn.setText(createIconSpan(moreIconNormal, ""));
				}

				// The last button is wrapped in a horizontal layout of weight 0.8 holding a
				// 2-pixel divider at index 0 and the button at index 1; the click listener relies
				// on that index.
				if (m == tabMenuData.length - 1) {
					LinearLayout layout = new LinearLayout(this.getContext());
					layout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					layoutParam.weight = 0.8f;
					layout.setLayoutParams(layoutParam);
					layout.setBackgroundColor(this.normalBackgroundColor);
					// 分隔线
					LinearLayout cellLine = new LinearLayout(this.getContext());
					LinearLayout.LayoutParams cellLineLP = new LinearLayout.LayoutParams(
							2,
							LinearLayout.LayoutParams.FILL_PARENT);
					cellLineLP.setMargins(0, 15, 0, 15);
					cellLine.setLayoutParams(cellLineLP);
					cellLine.setBackgroundColor(0xFF333333);
					layout.addView(cellLine);
					layout.addView(btn);
					tabLayout.addView(layout);
				} else {
					tabLayout.addView(btn);
				}
			}
		}
	}
}
