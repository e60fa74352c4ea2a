/*
 * Assembles a vertical chart page with a quote strip on top, a horizontal bar of indicator buttons
 * when the mode check in computeBounds passes, and a TechCanvas below. onShow drops all children,
 * computes the bands, then buildLayout adds the views in order and highlights the buttons. The
 * canvas is kept across rebuilds and receives command 1119, focus changes, data reloads and timer
 * cancels. Bar buttons carry page-type codes in their tags, which the TechCycle listeners read.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.BaseContainerView;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.ui.FundDetailForm;
import com.landavan.android.simple.ui.TechCanvas;

public class TechChartLayout extends BaseContainerView {
	/**
	 * Highlight state of the last bar button; TechCycleSecondToggleListener flips it and
	 * updateButtonStates(true) sets it.
	 */
	boolean secondSelected;
	/**
	 * Highlight state of the second-to-last bar button, flipped by TechCycleToggleListener.
	 */
	boolean selected;
	/**
	 * Set in the constructor before onShow. While it is false, the content takes the whole screen
	 * bounds and no quote strip is added.
	 */
	boolean built;
	public PageConfig topBounds;
	public PageConfig contentBounds;
	public PageConfig techBarBounds;
	public TechCanvas pageView;
	public static FundDetailForm quoteView;
	/** The most recently built chart page. */
	public static TechChartLayout instance;
	/**
	 * Assigned only in buildTechBar; while it is null, updateButtonStates does nothing.
	 */
	private LinearLayout techBarLayout;
	

	public TechChartLayout(Activity activity, View hostView, int id, PageConfig bounds) {
		super(activity, hostView, id, bounds);
		instance = this;
		state.pageId = id;
		if(AppController.appState.quoteEnabled){
			screenBounds = globals.toViewGroup(this.hostView).contentRect;
		}
		// Any other menu code becomes 1004, so the first build uses one of the two codes that
		// reload2 forwards.
		switch (menuActionCode) {
		case 1004:
		case 1604:				
			break;
		default:
			menuActionCode = 1004;
			break;
		
		}	
		
		this.built = true;
		this.setBackgroundColor(-14408668);
		onShow();

	}

	@Override
	public void onCommand(KeyButton key) {
		switch (key.value) {
		case 1119:
			pageView.onCommand(key);
			break;
		default:
			super.onCommand(key);
		break;
		}
		
	}
    
	@Override
	public void reload2(boolean enabled) {
		// Other codes leave the canvas without a data request.
		switch (menuActionCode) {
		case 1004:
		case 1604:
			pageView.requestData(enabled);
			break;
		default:
			
			
			break;
		}
	}
	


	@Override
	public void onFocusChanged(boolean focused) {	
		pageView.onFocusChanged(focused);
	}

	public FormEvents onRefreshNewest() {
		int pageType = menuActionCode;
		return pageView;
	}

	

	@Override
	public int getCurrentType() {
		FormEvents form = onRefreshNewest();
		return form == null ? -1 : form.getCurrentType();
	}

	@Override
	public void onShow() {
		// Children are rebuilt from scratch on each call, so the bounds are recomputed before
		// buildLayout uses them.
		removeAllViews();
		setOrientation(VERTICAL);
		computeBounds();
		buildLayout(menuActionCode);
	}



	public void computeBounds() {
		if(built){
			// Example: screen top 0 and bottom 800, tabHeight 60 and dpToPixels(40) of 80 give a
			// top strip of 0–60, a bar of 60–140 and content of 140–800. The bar and content stop
			// 2·pixelPadding short of the right edge. buildLayout repeats this check to decide
			// whether to add the bar, so the two must stay in step.
			if (AppController.appState.pageMode==1602&&!AppController.getInstance().isCreateCode(AppController.pageHistory.getMarket())) {
				topBounds = new PageConfig(screenBounds.left,screenBounds.top,screenBounds.right,screenBounds.top + tabHeight);
				techBarBounds = new PageConfig(screenBounds.left,topBounds.bottom,screenBounds.right - pixelPadding * 2,topBounds.bottom + globals.dpToPixels(40));
				contentBounds = new PageConfig(screenBounds.left,techBarBounds.bottom,screenBounds.right - pixelPadding * 2,screenBounds.bottom);
			}
			else{
				topBounds = new PageConfig(screenBounds.left,screenBounds.top,screenBounds.right,screenBounds.top + tabHeight);
				contentBounds = new PageConfig(screenBounds.left, topBounds.bottom,screenBounds.right - pixelPadding * 2, screenBounds.bottom);
			}
		}
		else{
			contentBounds=screenBounds;
		}
	}

	public void buildLayout(int pageType) {
		if(built){
			// A new quote form sized to topBounds is made on every built pass; the old one was
			// detached by removeAllViews.
			quoteView=(FundDetailForm)globals.toViewGroup(hostView).actionHelper.createPageView(AppController.currentActivity, hostView, 1257, topBounds, false, false);
			LayoutParams titleBarParams = new LayoutParams(topBounds.width(),topBounds.height());
			quoteView.setLayoutParams(titleBarParams);
			quoteView.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_topquotebg"));
			addView(quoteView);
		}
		
	     if (AppController.appState.pageMode == 1602&&!AppController.getInstance().isCreateCode(AppController.pageHistory.getMarket())) {
        	addView(buildTechBar());
	     }
		// This must run before the layout params below, since it decides which view contentView
		// is.
		setPageType(pageType);
		LayoutParams contentParams = new LayoutParams(contentBounds.width(), contentBounds.height());
		contentView.setLayoutParams(contentParams);
		addView(contentView);
		updateButtonStates(true);// 标记当前指标和最后一个按钮为选中状态
	}


	public void setPageType(int menuCode) {
		menuActionCode = menuCode;
		int pageType = menuActionCode;
		// The canvas is created once with the first build's bounds. Later builds re-add the same
		// canvas, resize it only through buildLayout's layout params, and reload its data.
		if (pageView == null) {
			contentView = new TechCanvas(AppController.currentActivity, hostView, menuActionCode, contentBounds);
			pageView = (TechCanvas) contentView;

		} else {
			contentView = pageView;
			reload2(false);
		}
	}

	private View buildTechBar() {
		// 水平滚动容器
		HorizontalScrollView hsv = new HorizontalScrollView(getContext());
		LinearLayout.LayoutParams hsvParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, globals.dpToPixels(40));
		hsv.setLayoutParams(hsvParams);
		hsv.setHorizontalScrollBarEnabled(false);// remove scrollbar

		techBarLayout = new LinearLayout(getContext());// 建立中层容器
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		techBarLayout.setLayoutParams(lParams);
		String INDMULTI = AppController.getSystemSettings().getString(
				"techcycle", 8);
		if (INDMULTI != null && INDMULTI.length() > 0) {
			String[][] technicalIndexes = QuoteUtils
					.parseCodeTable(INDMULTI); // 从设置读取指标
			if (technicalIndexes != null && technicalIndexes.length > 0) {
				Button button;
				//最后两个不是普通指标
				for (int i = 0; i < technicalIndexes.length-2; i++) {
					// Rows with fewer than two entries are skipped, so there may be fewer cycle
					// buttons than rows, but the two toggles are still added last.
					if (technicalIndexes[i].length >= 2) {
						button = createTechButton(technicalIndexes[i][0],technicalIndexes[i][1]);
						button.setOnClickListener(new TechCycleClickListener(this));
						techBarLayout.addView(button);
					}
				}
				// Example: with four rows, rows 0 and 1 become cycle buttons and rows 2 and 3
				// become the toggles bound to selected and secondSelected.
				addTrailingButtons(technicalIndexes[technicalIndexes.length - 2],
						technicalIndexes[technicalIndexes.length - 1]);
			}
		}
	
		hsv.addView(techBarLayout);
		return hsv;
	}

	public void addTrailingButtons(String[] duojian, String[] futu) {
		Button button;
		button = createTechButton(duojian[0], duojian[1]);
		button.setOnClickListener(new TechCycleToggleListener(this));	
		techBarLayout.addView(button);
		
		button = createTechButton(futu[0], futu[1]);
		button.setOnClickListener(new TechCycleSecondToggleListener(this));
		techBarLayout.addView(button);
	}

	public Button createTechButton(String menuCaption, String menuCode) {
		Button button = new Button(techBarLayout.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.setMargins(globals.dpToPixels(3), 0,globals.dpToPixels(3), 0);
		button.setLayoutParams(lp);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzttechcyclebg"));
		button.setText(menuCaption);
		// Listeners and updateButtonStates parse this code string back into a page type.
		button.setTag(menuCode);
		return button;
	}

	public void updateButtonStates(boolean resetToNext) {
		if (techBarLayout != null) {
			Button item;
			int childCount = techBarLayout.getChildCount();
			// The last two children are the toggles added by addTrailingButtons, so excluding them
			// by count holds even when rows were skipped.
			for (int i = 0; i < childCount - 2; i++) {
				item = (Button) techBarLayout.getChildAt(i);
				if (item == null) {
					continue;
				}
				int page = QuoteUtils.parseIntOrDefault(item.getTag().toString());
				if (pageView != null && page == pageView.chartType) {
					item.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzttechcyclebg_sel"));
				} else {
					item.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzttechcyclebg"));
				}
			}
			
			// Only the last toggle is reset here; the second-to-last keeps its highlight and its
			// selected flag.
			if(resetToNext)
			{
				secondSelected=true;
				View last = techBarLayout.getChildAt(childCount - 1);
				if (last != null) {
					last.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzttechcyclebg_sel"));
				}
				
				
			}
		}
	}

	@Override
	public void cancelTimer() {
		// The canvas timer is stopped before the base class timers.
		if (pageView != null) {
			pageView.cancelTimer();
		}
		super.cancelTimer();
	}
}
