/*
 * Builds a paged intro screen from the "|"-separated drawable names in the tztintroducepages
 * setting. Every name but the last becomes a plain image page. The last becomes a page with a
 * button at the bottom centre that ends the intro through IntroButtonClickListener. A blank page
 * is always added at the end, and IntroScrollListener treats reaching it as finishing the intro.
 * The back key asks the host view group to confirm exit, and onScrolled exits the app for id 939
 * at position 23.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.scrollerview.TztScrollerLayout;

/**
 * 多界面滚动图
 *
 */
public class IntroPagesView extends LayoutBase {
	TztScrollerLayout scroller;
	int pageIndex = 0;
	
	public IntroPagesView(Activity context, View host, int  viewCode,
			PageConfig pageConfig) {
		super(context, host, pageConfig, viewCode, false);
		state.pageId = viewCode;
		baseBounds = addTopSplit(baseBounds);
		boolean isContentScrollable = true;
		baseBounds = adjustForToolbar(isContentScrollable, baseBounds);
		
		// Builds the pages straight away, so the view has content as soon as it is constructed.
		onShow();
	}

	@Override
	public void onScrolled(int id, int position) {
		if (id == 939 && position == 23) {
			AppController.getInstance().exitApplication(globals.toViewGroup(hostView));
		}
	}

	// 系统按键响应处理
	@Override
	public boolean onKeyAction(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ViewGroupBase vg = globals.toViewGroup(hostView);
			if (vg != null) {
				vg.confirmExit();
			}

		} 
		
		// Returns false in every case, including after handling back.
		return false;
	}
	@Override
	public void onShow() {
		// Clears the old views first, so calling onShow again rebuilds the scroller from scratch.
		removeAllViews();
		scroller = new TztScrollerLayout(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(getContentWidth(),getContentHeight());
		scroller.setLayoutParams(layoutParam);
		scroller.setIndicatorVisible(true);
		String strPageinfo = AppController.getSystemSettings().getString("tztintroducepages", 0);
		String temppage[] = QuoteUtils.split2(strPageinfo, "|");
		// When split2 gives null, only the trailing blank page is built.
		if (temppage !=null) {
			int P_length = temppage.length; 
			// With n names, names 0 to n-2 become image pages and name n-1 gets the button; a
			// single name gives only the button page.
			if (P_length>1) {
				for (int i = 0; i < P_length-1; i++) {
					ImageView page = new ImageView(scroller.getScrollerContext());
					layoutParam = new LinearLayout.LayoutParams(getContentWidth(),getContentHeight());
					page.setLayoutParams(layoutParam);
					String m_strpageContent = temppage[i];
					page.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), m_strpageContent));
					scroller.addPage(page, true);
				}
			}
			RelativeLayout page = new RelativeLayout(scroller.getScrollerContext());
			layoutParam = new LinearLayout.LayoutParams(getContentWidth(),getContentHeight());
			page.setLayoutParams(layoutParam);
			String m_strpageContent = temppage[P_length-1];
			page.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), m_strpageContent));
			Button changepage = new Button(getContext());
			changepage.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_intropages_changepagebtn"));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		             RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.alignWithParent = true;
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    layoutParams.bottomMargin = 100;
		    layoutParams.topMargin = 10;
		    changepage.setLayoutParams(layoutParams);
		    page.addView(changepage);
		    changepage.setOnClickListener(new IntroButtonClickListener(this));
			scroller.addPage(page, true);
		}
		

		// This blank page is always the last one, and scrolling onto it finishes the intro.
		ImageView page = new ImageView(scroller.getScrollerContext());
		layoutParam = new LinearLayout.LayoutParams(getContentWidth(), getContentHeight());
		page.setLayoutParams(layoutParam);
		scroller.addPage(page, false);
		scroller.setOnPageChangeListener(new IntroScrollListener(this));
		addView(scroller);
	}
}
