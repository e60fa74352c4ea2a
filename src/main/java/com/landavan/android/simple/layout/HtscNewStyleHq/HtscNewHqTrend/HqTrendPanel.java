/*
 * Shows one of three cached ranking sub-panels under a vertical menu, with the chosen sub-panel
 * driven by the current code, market and category. The constructor or setCodeAndMarket sets the
 * category, and rebuild builds the rectangles, the menu and the first panel, in that order.
 * selectAction then writes the request settings and swaps currentView, and selectMenuItem and
 * showPanel place the result in the view tree after the menu.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.hkstocktong.RankListPage;

import java.util.List;

public class HqTrendPanel extends TrendBaseView {
	/**
	 * Each sub-panel is created on its first selection and then reused, so its loaded rows survive
	 * switching between menu actions.
	 */
	public RankListPage trendPanelC, trendPanelB, trendPanelA;
	String code = "";
	int category = 0;
	int market;

	/**
	 * Without a stock item, the given category is kept, code stays empty and market stays 0.
	 */
	public HqTrendPanel(Activity activity, View hostview,
			HqTrendLayout hostPanel, int subType,
			PageConfig initLayout, StockItem stockitem, int category) {
		super(activity, hostview, subType, initLayout);
		this.hostPanel = hostPanel;
		if (stockitem != null) {
			code = stockitem.getCode();
			market = stockitem.getMarket();
			this.category = resolveCategory(stockitem.getCode(), stockitem.getMarket(), category);
		}
		else this.category = category;
	}

	/**
	 * Builds the layout on first use, then asks for data only when a ranking page has no rows yet;
	 * other form views are always asked.
	 */
	public void refresh(boolean hsMode) {
		if (currentView == null) {
			rebuild();
		}
		if (currentView instanceof RankListPage) {
			List list = ((RankListPage) currentView).rankItems;
			if (list == null || list.size() <= 0)
				((RankListPage) currentView).requestData(hsMode);
		} else if (currentView instanceof FormEvents)
			((FormEvents) currentView).requestData(hsMode);
	}

	public void onTabChanged(boolean isActive) {
	}

	/**
	 * Only Hong Kong markets override the passed category: "HSI" gives 2, "HSCEI" 3, "HSCCI" 4,
	 * and any other code 0. For other markets, the category passed in is returned unchanged.
	 */
	public int resolveCategory(String code, int market, int category) {
		if (HqUtils.isHkMarket(market)) { // 港股
			if (code.equals("HSI"))
				category = 2;
			else if (code.equals("HSCEI"))
				category = 3;
			else if (code.equals("HSCCI"))
				category = 4;
			else
				category = 0;
		}
		return category;
	}

	/**
	 * An empty code changes nothing. A code equal to the stored one, compared after upper-casing,
	 * returns early even when the market differs.
	 */
	public void setCodeAndMarket(String code, int market) {
		if (!QuoteUtils.isEmptyString(code)) {
			code = code.toUpperCase();
			if (code.equals(this.code))return ;
			// On a market change, the menu is rebuilt and both views are added back in
			// menu-then-content order; buildInfoButtons also resets currentAction to the
			// configured first action.
			if(this.market != market && currentView!=null){
				this.removeAllViews();
				this.buildInfoButtons(currentAction);
				this.addView(menuLayout);
				this.addView(currentView);
			}
			this.code = code;
			this.market = market;
		}
		if (!QuoteUtils.isEmptyString(code)) {
			// A Hong Kong market is passed 2 here, but resolveCategory replaces it, so code "HSI"
			// gives 2 and an unknown code gives 0. A full rebuild happens only if no ranking page
			// is showing.
			if (HqUtils.isHkMarket(market)) { // 港股
				category = resolveCategory(code, market, 2);
				if (!(currentView instanceof RankListPage)){
					menuLayout=null;
					rebuild();
				}
			} else if (HqUtils.isShIndexMarket(market)
					|| HqUtils.isSzIndexMarket(market) || HqUtils.isBoardIndexMarket(market)) {// 指数
				category = 1;
				if (!(currentView instanceof RankListPage)){
					menuLayout=null;
					rebuild();
				}
			} 
			// Re-running selectAction rewrites the request settings for the new code and asks the
			// chosen panel for fresh data.
			if(menuLayout==null)rebuild();
			selectAction(currentAction);
		}
	}

	/**
	 * 创建按钮区域
	 */
	public void buildInfoButtons(int currentItem) {

		// The menu container is reused across calls; only its size and its entries are refreshed.
		if (menuLayout == null) {
			menuLayout = new LinearLayout(this.getContext());
			menuLayout.setOrientation(LinearLayout.VERTICAL);
		}
		LinearLayout.LayoutParams separateparams = new LinearLayout.LayoutParams(
				menuRect.getWidth(), menuRect.getHeight());
		separateparams.topMargin = this.menuMargin;
		separateparams.bottomMargin=this.menuMargin;
		menuLayout.setLayoutParams(separateparams);
		if (menuLayout.getHeight() == 0 && menuRect.getHeight() > 0) {
			menuLayout.setLayoutParams(separateparams);
		}

		// The second column of the setting table's first row picks the default action; with an
		// empty table, styleIndex keeps its previous value (0 at first).
		String info = AppController.getSystemSettings().getString(
				"tztgjscstyle_index2_infobtn", 8);
		menuItems = QuoteUtils.parseCodeTable(info);

		if (menuItems.length > 0)
			styleIndex = QuoteUtils.parseIntOrDefault(menuItems[0][1]);
		currentAction = styleIndex;
		buildMenu(menuItems,menuLayout,currentItem);

	}

	/**
	 * buildLayouts must run first because buildInfoButtons reads menuRect and showPanel reads
	 * contentRect; the menu is added before the panel so it sits above it.
	 */
	public void rebuild() {
		removeAllViews();
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		buildLayouts();
		buildInfoButtons(0);
		this.addView(menuLayout);
		showPanel(currentAction);
	}

	private int styleIndex;

	public void buildLayouts() {
		int screenLeft = AppController.getScreenLeft();
		menuRect = new PageConfig(layoutRect.left, layoutRect.top,
				layoutRect.width - menuMargin * 2, screenLeft + layoutRect.top);
		// The content height is a fixed 20 scaled by the screen density and converted to pixels.
		int bheight = HqUtils.toPx(HqUtils.getDensity() * 20);
		contentRect = new PageConfig(layoutRect.left, 0, layoutRect.width - menuMargin
				* 2, bheight);
	}
	
	/**
	 * selectAction sets currentView, which is then sized to contentRect and appended below the
	 * menu.
	 */
	public void showPanel(int index) {
		selectAction(index);

		LinearLayout.LayoutParams separateparams = new LinearLayout.LayoutParams(
				contentRect.getWidth(), contentRect.getHeight());
		currentView.setLayoutParams(separateparams);
		this.addView(currentView);
	}

	@Override
	public void selectAction(int index) {
		currentAction = index;
		int startid = 0;
		String indexstring = "";
		int sid = 20192;

		// For example, category 2 gives sid 20191, startid 1 and info "2104". Categories 3 and 4
		// keep sid 20192, and category 0 or above 4 sends sid 0 with an empty info string.
		if (this.category > 0) {
			if(category == 1){ // 指数
				sid=20191;
				// For category 1, an unlisted code falls back to the same info string as "1A0002".
				if ("1A0001".equals(code)) 
					indexstring = "1101";
				else if ("2A01".equals(code))
					indexstring = "1201";
				else if("399006".equals(code))
					indexstring = "120B";
				else if ("1B0008".equals(code)) 
					indexstring = "1104";
				else if ("399305".equals(code)) 
					indexstring = "1204";
				else if ("399005".equals(code))
					indexstring = "1206";
				else if ("2C02".equals(code)) 
					indexstring = "1201,1206,120B";
				else if ("2C03".equals(code)) 
					indexstring = "1202";
				else if ("1A0002".equals(code))
					indexstring = "1101,1201,1206,120B";
				else if ("1A0003".equals(code)) 
					indexstring = "1102,1202";
				else
					indexstring = "1101,1201,1206,120B";

			} else if(category == 2){// 恒生
				sid=20191;
				startid = 1;
				indexstring = "2104";

			} else if(category == 3){// 国企
				startid = 1;
				indexstring = "国企股";

			} else if(category == 4){// 红筹
				startid = 1;
				indexstring = "红筹股";
			}  else{
				sid=0;
				indexstring = "";
			}
		} else{
			sid=0;
			indexstring = "";
		}

		// The three settings are written before the panel is created or asked for data. An action
		// other than these three leaves currentView as it was.
		switch (currentAction) {
		case 1953:
			QuoteUtils.writeSetting("PARAM_HQMENUACTION",
					sid+"");
			QuoteUtils.writeSetting("PARAM_LISTACCOUTN", "20");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", indexstring);
			if (this.trendPanelA == null) {
				currentView = new HqTrendSubPanelA(this, AppController.currentActivity,
						this.hostView,  currentAction, contentRect);
				trendPanelA = (RankListPage) currentView;
				((RankListPage) currentView).requestData(true);
			} else {
				currentView = trendPanelA;
				((RankListPage) currentView).requestData(true);
			}
			break;
		case 1954:
			QuoteUtils.writeSetting("PARAM_HQMENUACTION",
					sid+"");
			QuoteUtils.writeSetting("PARAM_LISTACCOUTN", "20");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", indexstring);
			if (this.trendPanelC == null) {
				currentView = new HqTrendSubPanelC(this, AppController.currentActivity,
						this.hostView, this.currentAction, contentRect,startid);
				trendPanelC = (RankListPage) currentView;
			} else
				currentView = this.trendPanelC;
			((RankListPage) currentView).requestData(true);
			break;
		case 1956:
			QuoteUtils.writeSetting("PARAM_HQMENUACTION",
					sid+"");
			QuoteUtils.writeSetting("PARAM_LISTACCOUTN", "20");
			QuoteUtils.writeSetting("PARAM_INFOSTRING", indexstring);
			if (this.trendPanelB == null) {
				currentView = new HqTrendSubPanelB(this, AppController.currentActivity,
						this.hostView, this.currentAction, contentRect);
				trendPanelB = (RankListPage) currentView;
			} else
				currentView = this.trendPanelB;
			((RankListPage) currentView).requestData(true);
			break;
		}
	
	}

	@Override
	public void selectMenuItem(int index) {
		// The old panel is detached first so that only one content view follows the menu; the
		// action is then read from the tag of the matching menu view.
		removeView(currentView);
		currentAction = index;
		String action = menuLayout.findViewWithTag(currentAction)
				.getTag().toString();
		selectAction(QuoteUtils.parseIntOrDefault(action));
		this.addView(currentView);
	}

}
