/*
 * Pull-to-load header for a ListView: row 0 is a text header hidden by negative top padding, and
 * finger moves made while the list sits at its top uncover it in proportion to the drag. onScroll
 * keeps firstItemIndex current, so onTouchEvent starts tracking a drag only at the top, and
 * changeHeaderViewByState maps each state to padding and text. Once released past full height, the
 * header stays in the loading state and ignores further pulls until onRefreshComplete is called.
 */
package com.landavan.rtdl.palmhall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 聊天记录列表：在顶部下拉并松开时回调OnRefreshListener加载更早的历史记录，
 * 调用方加载完成后调用onRefreshComplete收起表头。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉距离与表头高度之比 */
	private static final int RATIO = 3;

	/**
	 * Header states; while REFRESHING, moves are not tracked until onRefreshComplete resets to
	 * DONE.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private TextView headView;
	private int headContentHeight;
	/**
	 * Index of the first visible row, set by onScroll; 0 means the header row, added first as a
	 * non-selectable header, is on screen.
	 */
	private int firstItemIndex;
	/**
	 * True once a drag start point is recorded for the current gesture; cleared on up or cancel.
	 */
	private boolean isRecored;
	private int startY;
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setText("下拉加载更多");
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		headView.setPadding(0, padding, 0, padding);
		// measure(0, 0) passes UNSPECIFIED specs, so the height taken is the text plus the two
		// paddings just set, before the top padding turns negative.
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		// The header starts hidden above the list.
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released short of full height, the header hides again; released past it, the loading
			// state pins the header open and the listener runs.
			if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				onRefresh();
			}
			isRecored = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecored) {
				// Worked example with a 60 px header: a 90 px drag gives offset 30,
				// PULL_TO_REFRESH and top padding -30, so half is shown; 180 px gives offset 60,
				// RELEASE_TO_REFRESH and padding 0; dragging further adds space above it.
				int offset = (tempY - startY) / RATIO;
				if (offset >= headContentHeight) {
					state = RELEASE_TO_REFRESH;
				} else if (offset > 0) {
					state = PULL_TO_REFRESH;
				} else {
					state = DONE;
				}
				changeHeaderViewByState();
				if (state != DONE) {
					headView.setPadding(0, offset - headContentHeight, 0, 0);
				}
			}
			break;
		}
		// The event always goes on to the list, so it still scrolls and handles clicks under the
		// pull.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			headView.setText("松开加载更多");
			break;
		case PULL_TO_REFRESH:
			headView.setText("下拉加载更多");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			headView.setText("正在加载...");
			break;
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			headView.setText("下拉加载更多");
			break;
		}
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 历史记录加载完成，收起表头
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
