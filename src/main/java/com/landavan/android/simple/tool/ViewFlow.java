/*
 * Shows one adapter item at a time as a full-width page, with the pages laid side by side and
 * scrolled horizontally. Only the current position and up to SIDE_BUFFER neighbours on each side
 * are built. loadedViews holds them in adapter order and matches the children, and
 * currentBufferIndex points at the current one. A drag scrolls freely and release snaps to a page
 * through the Scroller. When that scroll ends, computeScroll calls postViewSwitched, which shifts
 * the window by one page and notifies the indicator and the owner.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;

import java.util.LinkedList;

/**
 * 横向滑动翻页的容器: 页面由 Adapter 提供, 只保留当前页和左右各一页(缓冲), 滑动后对齐到整页。
 * 翻页时通知所属页面(onSelectItem)和指示器(ViewFlowCallback)。
 */
public class ViewFlow extends ViewGroup {

	/**
	 * Release speed in pixels per second above which a fling turns the page even if less than half
	 * of it has moved.
	 */
	private static final int SNAP_VELOCITY = 1000;
	/**
	 * Pages kept on each side of the current one, so the window holds at most three pages.
	 */
	private static final int SIDE_BUFFER = 1;

	Adapter adapter;
	/** 当前页在 adapter 中的位置 */
	int currentAdapterIndex;
	/** 当前页在已载入子 View 中的位置 */
	int currentBufferIndex;
	FlowLayoutListener globalLayoutListener;

	private LinkedList<View> loadedViews = new LinkedList<View>();
	private FlowDataObserver dataSetObserver;
	private FormEvents owner;
	private ViewFlowCallback indicator;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int maximumVelocity;
	private float lastMotionX;
	private boolean dragging;
	private int nextScreen = -1;
	private int lastScrollDirection;

	public ViewFlow(Context context) {
		super(context);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * @param owner 所属页面, 翻页后收到 onSelectItem(新位置), 可为 null
	 * @param initialPosition 首先显示的位置
	 */
	public void setAdapter(Adapter adapter, FormEvents owner, int initialPosition) {
		// The observer moves to the new adapter, so the old adapter no longer triggers refreshes.
		// An empty or null adapter loads no pages here.
		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		this.owner = owner;
		if (this.adapter != null) {
			dataSetObserver = new FlowDataObserver(this);
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		if (this.adapter == null || this.adapter.getCount() == 0) {
			return;
		}
		setSelection(initialPosition);
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, null, 0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public void setIndicator(ViewFlowCallback indicator) {
		this.indicator = indicator;
		this.indicator.onFlowAttached(this);
	}

	/**
	 * position 小于 0 时取当前页, 否则取已载入的该位置的页, 没有载入时为 null。
	 */
	public View getView(int position) {
		if (position < 0) {
			return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
		}
		// Positions map to buffer slots by their offset from the current page. With
		// currentAdapterIndex 5 and currentBufferIndex 1, position 4 is slot 0, and position 7
		// falls outside the window and gives null.
		int index = position - currentAdapterIndex + currentBufferIndex;
		return index >= 0 && index < loadedViews.size() ? loadedViews.get(index) : null;
	}

	public int getSelectedItemPosition() {
		return currentAdapterIndex;
	}

	/**
	 * 当前页重新请求数据。
	 */
	public void refreshPages(boolean enabled) {
		View view = getView(-1);
		if (view instanceof LayoutBase) {
			((LayoutBase) view).requestData(enabled);
		} else if (view instanceof FormBase) {
			((FormBase) view).requestData(enabled);
		}
	}

	/**
	 * 直接跳到 position, 重新载入它和左右的缓冲页。
	 */
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		nextScreen = -1;
		scroller.forceFinished(true);
		position = Math.max(position, 0);
		position = Math.min(position, adapter.getCount() - 1);

		// Rebuilds the whole window. With 5 items and position 3 it loads items 2, 3 and 4 and
		// sets currentBufferIndex to 1; at position 0 it loads only 0 and 1, with
		// currentBufferIndex 0.
		loadedViews.clear();
		removeAllViewsInLayout();
		for (int i = Math.max(0, position - SIDE_BUFFER); i <= Math.min(adapter.getCount() - 1, position
				+ SIDE_BUFFER); i++) {
			loadedViews.addLast(makeView(i, true));
			if (i == position) {
				currentBufferIndex = loadedViews.size() - 1;
			}
		}
		currentAdapterIndex = position;
		requestLayout();
		setVisibleView(currentBufferIndex, false);
		notifySelected();
	}

	/**
	 * 数据变化后按 currentAdapterIndex 重新载入。
	 */
	void refreshViews() {
		setSelection(currentAdapterIndex);
	}

	private View makeView(int position, boolean addToEnd) {
		// No convert view is passed to the adapter. A returned view that is still attached to
		// another parent is detached before it is added here.
		View view = adapter.getView(position, null, this);
		if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		if (view.getParent() == this) {
			removeViewInLayout(view);
		}
		// addViewInLayout adds the page without a layout request of its own; callers request
		// layout once after the window changes. Index -1 appends and 0 puts the page in front.
		addViewInLayout(view, addToEnd ? -1 : 0, params, true);
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		// Registered once, on the first measure pass that runs before the view has a width while
		// an adapter is set.
		if (globalLayoutListener == null && getWidth() == 0 && adapter != null) {
			// 第一次有尺寸后再对齐当前页
			globalLayoutListener = new FlowLayoutListener(this);
			getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				// Children are measured to this view's exact size, so page i starts at i times the
				// width; GONE children take no room.
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		if (changed) {
			// After a size change the scroll is put back on the current page: currentBufferIndex 1
			// at width 480 scrolls to 480.
			scrollTo(currentBufferIndex * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		if (dragging) {
			obtainTracker().addMovement(ev);
		}
		// Once the finger has moved past the touch slop, the rest of the gesture is taken from the
		// page's children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		obtainTracker().addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaX means the finger moved left, which scrolls toward later pages.
			// Scrolling is clamped between 0 and the right edge of the last loaded page.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			int scrollX = getScrollX();
			if (deltaX < 0 && scrollX > 0) {
				scrollBy(Math.max(-scrollX, deltaX), 0);
			} else if (deltaX > 0) {
				int available = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
				if (available > 0) {
					scrollBy(Math.min(available, deltaX), 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// obtainTracker above ensures the tracker exists. A positive velocity means the finger
			// moved right, which turns back to the previous page.
			velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
				snapToScreen(currentBufferIndex - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentBufferIndex < getChildCount() - 1) {
				snapToScreen(currentBufferIndex + 1);
			} else {
				snapToDestination();
			}
			releaseTracker();
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			releaseTracker();
			dragging = false;
			break;
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			// 指示器按整个 adapter 的偏移画点
			int hPerceived = h + (currentAdapterIndex - currentBufferIndex) * getWidth();
			indicator.onFlowScrolled(hPerceived, v, oldh, oldv);
		}
	}

	private VelocityTracker obtainTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		return velocityTracker;
	}

	private void releaseTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Rounds to the nearest page: at width 480, scroll 700 gives (700 + 240) / 480 = 1 and
		// scroll 740 gives 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		// The direction is recorded before the check below, so a request made while a snap is
		// still running changes only lastScrollDirection.
		lastScrollDirection = whichScreen - currentBufferIndex;
		if (!scroller.isFinished()) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		nextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, so a full 480-pixel page takes 960 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != -1) {
			postViewSwitched(lastScrollDirection);
			nextScreen = -1;
		}
	}

	private void setVisibleView(int indexInBuffer, boolean uiThread) {
		currentBufferIndex = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
		int dx = currentBufferIndex * getWidth() - scroller.getCurrX();
		// A zero-duration scroll jumps straight to the page. When there is no distance to move, no
		// scroll change is reported, so the indicator is told directly.
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 0);
		if (dx == 0) {
			onScrollChanged(scroller.getCurrX() + dx, scroller.getCurrY(), scroller.getCurrX() + dx,
					scroller.getCurrY());
		}
		if (uiThread) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * 对齐到新页后把缓冲移一格: 载入新的边页, 丢掉另一边最远的一页。
	 */
	private void postViewSwitched(int direction) {
		if (direction == 0 || adapter == null) {
			return;
		}
		// Forward shift with 5 items: from adapter 1 with pages [0, 1, 2], page 0 is dropped and
		// page 3 appended, giving [1, 2, 3] with currentBufferIndex 1. From adapter 0 with [0, 1]
		// nothing is dropped, giving [0, 1, 2].
		if (direction > 0) {
			currentAdapterIndex++;
			currentBufferIndex++;
			if (currentAdapterIndex > SIDE_BUFFER) {
				View recycled = loadedViews.removeFirst();
				removeViewInLayout(recycled);
				currentBufferIndex--;
			}
			int newPosition = currentAdapterIndex + SIDE_BUFFER;
			if (newPosition < adapter.getCount()) {
				loadedViews.addLast(makeView(newPosition, true));
			}
		} else {
			// Drops the last page only when more than SIDE_BUFFER pages follow the new position,
			// and adds the page before it when one exists. From adapter 4 with [3, 4] this gives
			// [2, 3, 4] with currentBufferIndex 1.
			currentAdapterIndex--;
			currentBufferIndex--;
			if (adapter.getCount() - 1 - currentAdapterIndex > SIDE_BUFFER) {
				View recycled = loadedViews.removeLast();
				removeViewInLayout(recycled);
			}
			int newPosition = currentAdapterIndex - SIDE_BUFFER;
			if (newPosition > -1) {
				loadedViews.addFirst(makeView(newPosition, false));
				currentBufferIndex++;
			}
		}
		requestLayout();
		setVisibleView(currentBufferIndex, true);
		notifySelected();
	}

	private void notifySelected() {
		View current = getView(-1);
		if (indicator != null) {
			indicator.onItemClick(current, currentAdapterIndex);
		}
		if (owner != null) {
			owner.onSelectItem(currentAdapterIndex);
		}
	}
}
