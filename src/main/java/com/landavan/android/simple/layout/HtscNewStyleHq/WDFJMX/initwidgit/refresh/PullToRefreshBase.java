/*
 * Splits a pull gesture between two touch handlers. onInterceptTouchEvent takes the gesture from
 * the child once the drag turns into a downward pull at the top. onTouchEvent then moves the whole
 * layout with scrollTo and steps the state from RESET to PULL, RELEASE and REFRESHING.
 * onRefreshComplete is the only way out of REFRESHING. A subclass supplies the child view and the
 * at-top test.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新: a header with the loading text above the refreshable view. When the view is at its
 * top, pulling down shows the header; releasing after the header is fully shown starts the
 * refresh (OnRefreshListener.onRefresh) until onRefreshComplete() is called, otherwise the header
 * slides back. OnRefreshListener.onPullStart() is called when a pull begins.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	/**
	 * State only moves forward during a gesture; REFRESHING blocks all touch handling until
	 * onRefreshComplete sets it back to RESET.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "释放立即刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";

	protected View refreshableView;
	private TextView headerView;
	private int headerHeight;
	private int touchSlop;
	private float startY;
	private float startX;
	private boolean dragging = false;
	private boolean pullEnabled = true;
	private int state = STATE_RESET;
	private OnRefreshListener refreshListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The 50 dp header is rounded to pixels; at density 2.0 it gives 100.5, which truncates to
		// 100 px.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(TEXT_PULL);
		LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		// The negative top margin puts the header just above the visible area, and scrolling the
		// layout to a negative y brings it into view.
		hp.topMargin = -headerHeight;
		addView(headerView, hp);
		// This runs inside the base constructor, before a subclass constructor body runs, so the
		// subclass's createRefreshableView cannot rely on fields that constructor sets.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 创建可刷新的视图
	 */
	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的视图在顶部, 可以下拉
	 */
	protected abstract boolean isReadyForPull();

	public View getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	public void setLoadingTextColor(int color) {
		headerView.setTextColor(color);
	}

	public boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/**
	 * 刷新完成, 收起头部
	 */
	public void onRefreshComplete() {
		state = STATE_RESET;
		dragging = false;
		headerView.setText(TEXT_PULL);
		// Scroll 0 hides the header again; a release short of the threshold also ends here.
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh runs, every touch goes to the child untouched.
		if (!pullEnabled || state == STATE_REFRESHING)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			startX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			float dx = ev.getX() - startX;
			// Only a mostly vertical, downward move past the slop at the top is taken; with slop
			// 16, dy 20 and dx 5 it is. Resetting startY counts the pull from here, so the header
			// does not jump by the slop.
			if (dy > touchSlop && dy > Math.abs(dx) && isReadyForPull()) {
				startY = ev.getY();
				startPull();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullEnabled || state == STATE_REFRESHING)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			// Keeping the gesture only when at the top lets later MOVE events arrive here.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				if (ev.getY() - startY <= touchSlop || !isReadyForPull())
					return false;
				startY = ev.getY();
				startPull();
			}
			// The header follows at half the finger's distance; a finger 240 px down gives 120,
			// which with a 100 px header reaches RELEASE. The max keeps an upward drag from moving
			// the layout up.
			int distance = (int) Math.max(0, (ev.getY() - startY) / 2);
			scrollTo(0, -distance);
			if (distance >= headerHeight) {
				state = STATE_RELEASE;
				headerView.setText(TEXT_RELEASE);
			} else {
				state = STATE_PULL;
				headerView.setText(TEXT_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging)
				return false;
			dragging = false;
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				headerView.setText(TEXT_REFRESHING);
				// The header stays fully shown until onRefreshComplete; if it is never called,
				// state stays REFRESHING and all pulls are ignored.
				scrollTo(0, -headerHeight);
				if (refreshListener != null)
					refreshListener.onRefresh(this);
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			break;
		}
		return false;
	}

	private void startPull() {
		dragging = true;
		state = STATE_PULL;
		// The listener hears this once per gesture, as the drag turns into a pull.
		if (refreshListener != null)
			refreshListener.onPullStart();
	}
}
