/*
 * ListView that adds a drag-to-refresh header and a pull-up load-more footer. onTouchEvent turns
 * finger movement into header height or footer bottom margin; on release it starts a refresh or
 * load through XListViewListener and starts a Scroller that computeScroll plays back to collapse
 * the header or footer. It registers itself as its own scroll listener to track totalItemCount,
 * and forwards scroll events to the listener the caller set. setAdapter adds the footer, so it
 * must be called for load-more to show.
 */
package com.landavan.rtdl.mime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.landavan.R;

/**
 * @ClassName: XListView
 * @Description: 下拉刷新、上拉加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger travel is divided by this before resizing the header or footer, so a 90 px drag grows
	 * the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	// 上拉超过该距离松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no previous touch position, so the first event seen sets it even when ACTION_DOWN
	 * was missed.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private XListViewListener listViewListener;

	// header
	private XListViewHeader header;
	RelativeLayout headerView; // header content, measured by HeaderHeightListener
	private TextView headerTimeView;
	/**
	 * The visible header height must exceed this to arm a refresh, and a running refresh settles
	 * the header at this height.
	 */
	int headerViewHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	// footer
	private XListViewFooter footerView;
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean isFooterReady = false;

	/**
	 * Updated in onScroll; comparing getLastVisiblePosition() to it detects that the last row, the
	 * footer, is on screen.
	 */
	private int totalItemCount;
	// 0: header scrolls back, 1: footer scrolls back
	private int scrollBack;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The overridden setOnScrollListener only stores the caller's listener.
		super.setOnScrollListener(this);

		header = new XListViewHeader(context);
		headerView = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		footerView = new XListViewFooter(context);
		// 首次布局后记录header高度
		header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last and only once.
		if (!isFooterReady) {
			isFooterReady = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enablePullRefresh) {
			headerView.setVisibility(View.INVISIBLE);
		} else {
			headerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 是否允许上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Clears a stuck loading flag so a fresh pull can start loading again.
			pullLoading = false;
			footerView.show();
			footerView.setState(4);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * 停止刷新，收起header
	 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerView.setState(4);
		}
	}

	/**
	 * 设置上次刷新时间
	 */
	public void setRefreshTime(String time) {
		if (headerTimeView != null) {
			headerTimeView.setText(time);
		}
	}

	/**
	 * 没有更多数据
	 */
	public void showNoMoreData() {
		pullLoading = false;
		footerView.setState(3);
	}

	public void hideFooter() {
		footerView.hide();
	}

	public void showFooter() {
		footerView.show();
	}

	public void setXListViewListener(XListViewListener l) {
		listViewListener = l;
	}

	private void invokeOnScrolling() {
		if (scrollListener instanceof XScrollListener) {
			((XScrollListener) scrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// Grows or shrinks the header by delta, switches its state at the headerViewHeight
		// threshold unless a refresh is running, and keeps the list pinned to its first row.
		header.setVisibleHeight((int) delta + header.getVisibleHeight());
		if (enablePullRefresh && !pullRefreshing) {
			if (header.getVisibleHeight() > headerViewHeight) {
				header.setState(1, false);
			} else {
				header.setState(0, false);
			}
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = header.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// 正在刷新且header未完全显示时不动
		if (pullRefreshing && height <= headerViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (pullRefreshing && height > headerViewHeight) {
			finalHeight = headerViewHeight;
		}
		scrollBack = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The footer's bottom margin is the pull distance; beyond 50 px a release will start
		// loading.
		int height = footerView.getBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				footerView.setState(1);
			} else {
				footerView.setState(4);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * 开始加载更多（上拉松开或点击footer）
	 */
	public void startLoadMore() {
		// Pages call this again from their onLoadMore; while a load runs it only keeps the state.
		if (pullLoading) {
			return;
		}
		// Set before calling the listener so that a nested call from onLoadMore returns at the
		// check above.
		pullLoading = true;
		footerView.setState(2);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the drag only at the top, and only if it is already open or the
			// finger moves down; otherwise the footer is checked at the bottom.
			if (getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any action other than down or move (up, cancel and others) is treated as a release: it
		// may start a refresh or load, then animates the header or footer back.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && header.getVisibleHeight() > headerViewHeight) {
					pullRefreshing = true;
					header.setState(2, false);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// scrollBack, set by the last reset call, decides whether the animated value drives
			// the header height or the footer margin.
			if (scrollBack == 0) {
				header.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
