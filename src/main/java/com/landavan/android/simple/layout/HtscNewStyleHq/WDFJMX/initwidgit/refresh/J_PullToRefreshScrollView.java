/*
 * Hands PullToRefreshBase an anonymous ScrollView as its refreshable view, and answers the base's
 * pull check from that view's vertical scroll offset.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView. getRefreshableView() is the ScrollView that holds the content; its
 * scrolling is reported to the OnScrollListener set with setOnScrollChangedListener.
 */
public class J_PullToRefreshScrollView extends PullToRefreshBase {

	private OnScrollListener scrollListener;

	public J_PullToRefreshScrollView(Context context) {
		super(context);
	}

	public J_PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				// The field is read on every scroll, so a listener set after construction still
				// takes effect; with none set, scrolling reports nothing.
				if (scrollListener != null)
					scrollListener.onScroll(l, t, oldl, oldt);
			}
		};
	}

	@Override
	protected boolean isReadyForPull() {
		// An offset of 0 means the content is at its top, so a downward drag there becomes a pull
		// instead of a scroll.
		return refreshableView.getScrollY() <= 0;
	}

	public void setOnScrollChangedListener(OnScrollListener listener) {
		scrollListener = listener;
	}
}
