/*
 * Wraps a TztScrollerView and a horizontal row of indicator images in a RelativeLayout. It
 * registers itself as the scroller's page listener, so each page selection first moves the
 * disabled indicator to the new index and then forwards the index to an optional outer listener.
 * Page and indicator counts are kept separately: addPage(page, true) keeps them in step, while
 * addPage(page, false) or addPageIndicator alone lets them differ.
 */
package com.landavan.android.simple.tool.scrollerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.android.simple.app.QuoteUtils;

/**
 * TztScrollerLayout 是一个相对布局，里面有两个元素，分别是继承自ViewGroup的TztScrollerView和底部页面指示用的LinearLayout。
 * TztScrollerLayout 自身作为 TztScrollerView 的翻页事件回调对象；通过addPageIndicator增加底部页面指示控件；
 * 再通过addPage(page,true) 增加页面内容；内容显示逻辑可参考 TztScrollerView。
 * 
 * 
 */
public class TztScrollerLayout extends RelativeLayout implements
		PageChangeListener {
	/**
	 * Index of the indicator currently shown disabled; starts at 0 to match the first indicator,
	 * which addPageIndicator adds disabled.
	 */
	private int currentPage = 0;
	private TztScrollerView scrollerView;
	private LinearLayout indicatorLayout;
	/**
	 * Optional outer listener; may stay null, in which case selections only update the indicators.
	 */
	private PageChangeListener pageListener;

	/**
	 * 构造函数一
	 * 
	 * @param context
	 */
	public TztScrollerLayout(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		initViews(context);
	}

	/**
	 * 构造函数二
	 * 
	 * @param context
	 */
	public TztScrollerLayout(Context context, AttributeSet attr) {
		super(context, attr);
		setBackgroundColor(Color.BLACK);
		initViews(context);
	}

	/**
	 * 构造函数三
	 * 
	 * @param context
	 */
	public TztScrollerLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		setBackgroundColor(Color.BLACK);
		initViews(context);
	}

	/**
	 * 增加一个滚动视图的轮播页面内容
	 * 
	 * @param page
	 *            页面布局对象
	 * @param bindIndicator
	 *            是否同时增加页面指示图标 true表示增加
	 */
	public void addPage(View page, boolean bindIndicator) {
		if (page != null) {
			scrollerView.addView(page);
			if (bindIndicator) {
				// An indicator is added only for a non-null page, so this path keeps one indicator
				// per page.
				addPageIndicator();
			}
		}
	}

	/**
	 * 增加一个翻页页面指示图标
	 */
	public void addPageIndicator() {
		ImageView indicator = new ImageView(indicatorLayout.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		indicator.setLayoutParams(params);
		indicator.setPadding(5, 5, 5, 5);
		indicator
		.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_scrollerview_page_indicator_bg"));
		// Disabled marks the selected page: the first indicator starts disabled because
		// currentPage begins at 0, and each later one starts enabled.
		if (indicatorLayout.getChildCount() == 0) {
			indicator.setEnabled(false);
		} else {
			indicator.setEnabled(true);
		}
		indicatorLayout.addView(indicator);
	}

	/**
	 * 获取内容Context对象
	 * 
	 * @return 返回Context对象
	 */
	public Context getScrollerContext() {
		return scrollerView.getContext();
	}

	/**
	 * 设置轮播控件中的轮播点指示图标是否可见
	 * 
	 * @param isVisible
	 */
	public void setIndicatorVisible(boolean isVisible) {
		if (isVisible) {
			indicatorLayout.setVisibility(View.VISIBLE);
		} else {
			indicatorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取轮播内容页面数量
	 * 
	 * @return 轮播内容页面数量
	 */
	public int getPageCount() {
		// Counts the scroller's pages, not the indicators, which can differ in number.
		return scrollerView.getChildCount();
	}

	private void initViews(Context context) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		// The scroller fills the layout and is added first, so the indicator row added afterwards
		// draws on top of the pages.
		scrollerView = new TztScrollerView(context);
		scrollerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollerView.setOnPageChangeListener(this);
		addView(scrollerView);

		indicatorLayout = new LinearLayout(context);
		LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Places the indicator row centered horizontally, 150 px above the bottom edge, overlaying
		// the pages.
		p.bottomMargin = 150;
		p.alignWithParent = true;
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(p);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.BOTTOM);
		addView(indicatorLayout);
	}

	/**
	 * 设置嵌套层的滚动页面事件监听对象
	 * 
	 * @param listener
	 */
	public void setOnPageChangeListener(PageChangeListener listener) {
		pageListener = listener;
	}

	@Override
	public void onPageSelected(int pageInx) {
		// Indicators are updated before the outer listener is told, so the listener sees them
		// already switched.
		updateIndicator(pageInx);
		if (pageListener != null) {
			pageListener.onPageSelected(pageInx);
		}
	}

	private void updateIndicator(int pageInx) {
		int max = indicatorLayout.getChildCount() - 1;
		// Ignores indices outside the indicator range (for example when there are more pages than
		// indicators) and repeats of the current index; otherwise it re-enables the old dot and
		// disables the new one, e.g. going from 0 to 2 enables dot 0 and disables dot 2.
		if (pageInx >= 0 && pageInx <= max && currentPage != pageInx) {
			indicatorLayout.getChildAt(currentPage).setEnabled(true);
			indicatorLayout.getChildAt(pageInx).setEnabled(false);
			currentPage = pageInx;
		}
	}
}
