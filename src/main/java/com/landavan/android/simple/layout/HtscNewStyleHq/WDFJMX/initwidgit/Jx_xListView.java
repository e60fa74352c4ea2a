package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.rtdl.mime.widget.XListViewFooter;
import com.landavan.rtdl.mime.widget.XListViewHeader;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

/**
 * A ListView that supports pull-to-refresh at the header and pull-to-load at
 * the footer.
 */
public class Jx_xListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Listener to process the refresh event.
	 */
	private PullRefreshListener pullListener;
	private Scroller scroller; // used for the scrolling display effect.
	private OnScrollListener scrollListener; // user's scroll listener
	/**
	 * -1 marks no reference point; onTouchEvent seeds it from the next event.
	 */
	private float lastY = -1; // the recored Y
	private TextView timeText = null;
	private ImageView arrowImage = null;

	// the header view.
	private XListViewHeader header;
	private boolean headerEnabled = true;
	/**
	 * Set once by HeaderLayoutListener. Until then it is 0, so any visible header counts as pulled
	 * past the threshold.
	 */
	int headerHeight;
	private boolean headerRefreshing = false;

	// -- footer view
	private XListViewFooter footer;

	private boolean footerAdded = false;
	private boolean footerEnabled;
	private boolean footerLoading;
	// total list items, used to detect is at the bottom of listview.
	private int totalItemCount;

	// 0: header scrolls back, 1: footer scrolls back.
	private int scrollTarget;

	/**
	 * Static, so setAnimate on one instance changes header animation for every Jx_xListView.
	 */
	private static boolean sAnimate = false;

	public Jx_xListView(Context context) {
		super(context);
		init(context);
	}

	public Jx_xListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Jx_xListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setAnimate(boolean animate) {
		sAnimate = animate;
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// This must call super. The overridden setOnScrollListener only stores the user's
		// listener, which onScroll forwards.
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		timeText = (TextView) header.findViewById(R.id.xlistview_header_time);
		arrowImage = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		arrowImage.setBackgroundResource(R.drawable.jx_refreshicon);
		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);
		// Header height is unknown until the first layout.
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Enable or disable header refresh.
	 */
	public void setHeaderEnabled(boolean enable) {

		this.headerEnabled = enable;
		if (!this.headerEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enable or disable footer refresh. Note: the refreshing requires pulling
	 * listener.
	 */
	public void setFooterEnabled(boolean enable) {
		this.footerEnabled = enable;
		if (!this.footerEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			// Enabling drops any loading flag and shows the footer in state 0.
			footerLoading = false;
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	public void stopHeaderRefresh() {
		if (headerRefreshing) {
			headerRefreshing = false;
			resetHeader();
		}
	}

	public void stopFooterLoading() {
		if (footerLoading) {
			footerLoading = false;
			footer.setState(0);
		}
	}

	public void setHeaderTime(String time) {
		if (timeText != null) {
			timeText.setText(time);
		}
	}

	private void notifyHeaderScroll() {
		if (scrollListener instanceof HeaderScrollListener) {
			((HeaderScrollListener) scrollListener).onHeaderChanged(this);
		}
	}

	RelativeLayout headerContent;

	/**
	 * This only changes the header's look; headerRefreshing is untouched.
	 */
	public void setHeaderRefreshing() {
		header.setState(3, sAnimate);
	}

	private void updateHeaderOffset(float delta) {
		// delta is truncated to int first, so a 1 px drag (1 / 1.8 = 0.55) adds nothing.
		header.setVisibleHeight((int) delta + header.getVisibleHeight());

		if (headerEnabled && !headerRefreshing) {
			if (header.getVisibleHeight() > headerHeight) {
				header.setState(1, sAnimate);
			} else {
				header.setState(0, sAnimate);
			}
		}
		// Keeps the header at the top while it resizes.
		setSelection(0); // scroll to top each time
	}

	/**
	 * Reset header view to initial state.
	 */
	private void resetHeader() {
		// Returns to height 0, or to headerHeight while refreshing. A partly shown refreshing
		// header is left alone.
		int height = header.getVisibleHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (headerRefreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (headerRefreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollTarget = 0;
		// Animates from the current height to finalHeight over 400 ms. computeScroll applies each
		// step.
		scroller.startScroll(0, height, 0, finalHeight - height, 400); // 滚动时长
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterOffset(float delta) {
		int bottomMargin = footer.getBottomMargin() + (int) delta;
		if (footerEnabled && !footerLoading) {
			// The same 50 px margin that starts loading on release.
			if (bottomMargin > 50) {
				if (ApplicationGlobal.PULL_ERROR) {
					footer.setState(3);
				} else {
					footer.setState(1);
				}
			} else {
				footer.setState(0);
			}
		}
		// The margin is applied even when the footer is disabled or loading.
		footer.setBottomMargin(bottomMargin);
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * Start to refresh for footer view.
	 */
	final void startFooterLoading() {
		// Reached from a pull release or a footer click. onFooterLoad fires only when no
		// load is already in progress.
		if (footerLoading) {
			return;
		}
		footerLoading = true;
		footer.setState(2);
		if (pullListener != null) {
			pullListener.onFooterLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event after a reset seeds lastY.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw Y keeps the delta independent of the list's own scrolling.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch takes priority. The footer is only pulled when that branch does
			// not apply.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisibleHeight() > 0 || deltaY > 0)) {

				// Finger movement is scaled down: 18 px of drag grows the header by 10 px.
				updateHeaderOffset(deltaY / OFFSET_RADIO);
				notifyHeaderScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {

				// An upward drag (negative deltaY) grows the footer margin.
				updateFooterOffset(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// UP, CANCEL and any other action end the pull.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (headerEnabled && !headerRefreshing
						&& header.getVisibleHeight() > headerHeight) {
					headerRefreshing = true;
					header.setState(2, sAnimate);
					if (pullListener != null) {
						pullListener.onHeaderRelease();
					}
				}
				resetHeader();
			}
			// In a short list both ends can be visible, so both blocks may run on one release.
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (footerEnabled && footer.getBottomMargin() > 50) {
					startFooterLoading();
				}
				resetFooter();
			}
			break;
		}
		// super always gets the event, so normal list scrolling continues.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Set just before each startScroll, so a new reset animation takes over the scroller
			// from the other view.
			if (scrollTarget == 0) // header
				header.setVisibleHeight(scroller.getCurrY());
			else
				// footer
				footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
			// This fires for footer animations too.
			notifyHeaderScroll();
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for the bottom-of-list checks in onTouchEvent.
		this.totalItemCount = totalItemCount;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setPullListener(PullRefreshListener l) {
		pullListener = l;
	}

	private static final float OFFSET_RADIO = 1.8f;
}
