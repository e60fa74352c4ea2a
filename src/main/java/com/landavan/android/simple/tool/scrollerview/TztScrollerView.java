/*
 * Lays out child pages in a horizontal strip and pages through them by scrolling its own content,
 * one full view width per page. Drags move the content directly; on release, fling velocity or the
 * nearest page picks the target, and scrollToPage starts a Scroller animation that computeScroll
 * advances frame by frame. currentPage is shared by measurement, touch handling and scrollToPage.
 * The listener hears of a page change as soon as the animation starts, not when it ends.
 */
package com.landavan.android.simple.tool.scrollerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * TztScrollerView 主要的逻辑是，当布局对象进入页面时(onLayout)，对轮播的子内容进行排列，直接根据轮播
 * 内容横向排列模式来做布局；当用户手指触摸左右滑动时（onTouchEvent），计算滑动速度等，然后滚动到目标页，
 * 开始滚动到目标页时，抛出页面选中事件，用来显示动态页面指示器的指示状态；
 * 
 * 
 */
public class TztScrollerView extends ViewGroup {
	/**
	 * Copied into currentPage by init, so the first measure scrolls to this page.
	 */
	private int initialPage = 0;
	private int currentPage = 0;
	private PageChangeListener pageListener;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Finger X at the last accepted move, used to compute each move's delta.
	 */
	private float lastX;

	/**
	 * 构造函数一
	 * 
	 * @param context
	 */
	public TztScrollerView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 构造函数二
	 * 
	 * @param context
	 */
	public TztScrollerView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	/**
	 * 构造函数三
	 * 
	 * @param context
	 */
	public TztScrollerView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	};

	/**
	 * Pages are placed side by side at their measured widths, and GONE children take no space. For
	 * example, three 1080-wide pages sit at 0, 1080 and 2160. Pages are placed again on every
	 * layout pass.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		{
			int x = 0;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					int measuredWidth = child.getMeasuredWidth();
					int measuredHeight = child.getMeasuredHeight();
					child.layout(x, 0, x + measuredWidth, measuredHeight);
					x += measuredWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child gets the same specs as this view, so under exact specs a page is as wide
			// as the view.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-anchors the scroll on every measure so the current page stays in view after a size
		// change, e.g. page 2 at width 1080 gives scrollX 2160.
		scrollTo(currentPage * widthSize, 0);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset is true while the animation runs; postInvalidate schedules the next
		// frame, which calls computeScroll again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float deltaX;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The down event is recorded only when a new tracker is obtained here.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			// Touching during an animation stops the content where it is, so the drag continues
			// from that position.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();// 中止正在进行的滚动动画
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaX is positive when the finger moves left, which scrolls toward the next page.
			deltaX = lastX - x;
			// A move past either end is dropped and lastX is kept, so the next move is measured
			// from the last accepted point; e.g. at scrollX 0 a rightward finger move gives a
			// negative delta and is ignored.
			if (canScrollBy((int) deltaX)) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastX = x;
				scrollBy((int) deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000); // 计算移动的速度值
				velocityX = (int) velocityTracker.getXVelocity(); // 移动的速度
			}
			// Velocity is in px per second because of computeCurrentVelocity(1000): above 600
			// (rightward) goes back one page, below -600 goes forward one, and anything slower
			// snaps to the nearest page; e.g. -900 on page 1 of 3 goes to page 2.
			if (velocityX > 600 && currentPage > 0) {
				scrollToPage(currentPage - 1);
			} else if (velocityX < -600 && currentPage < getChildCount() - 1) {
				scrollToPage(currentPage + 1);
			} else {
				snapToPage();
			}
			// The tracker is released after every up or cancel, and the next down obtains a new
			// one.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Every event is consumed so the rest of the gesture keeps coming here.
		return true;
	}

	/**
	 * 判断是否可进行滚动
	 * 
	 * @param deltaX
	 *            阶段变化的X值
	 */
	private boolean canScrollBy(int deltaX) {
		// Allowed scroll range is 0 to (pages - 1) * width; with three pages at width 1080 the
		// right limit is 2160.
		if ((getScrollX() <= 0 && deltaX < 0)
				|| (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0)) {
			return false;
		}
		return true;
	}

	/**
	 * 设置嵌套层的滚动页面事件监听对象
	 * 
	 * @param pageListener
	 */
	public void setOnPageChangeListener(PageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	private void init(Context context) {
		currentPage = initialPage;
		this.scroller = new Scroller(context);
	}

	/**
	 * 滚动到可以滚动的页面上
	 */
	public void snapToPage() {
		int scrollX = getScrollX();
		int width = getWidth();
		// Adding half a width before integer division rounds to the nearest page: at width 1080,
		// scrollX 1600 gives 2140 / 1080 = 1, and scrollX 1700 gives 2240 / 1080 = 2.
		int halfWidth = width / 2 + scrollX;
		scrollToPage(halfWidth / width);
	}

	/**
	 * 滚动到指定页面，首先对于要滚动的页面index进行边界判断
	 * 
	 * @param pageIndex
	 */
	public void scrollToPage(int pageIndex) {
		// Clamps to the valid range; with no children min(index, -1) becomes -1 and max yields 0.
		pageIndex = Math.max(0, Math.min(pageIndex, getChildCount() - 1));
		// Nothing happens when already at the target, so the listener is not called again for the
		// same position.
		if (getScrollX() != this.getWidth() * pageIndex) {
			int delta = getWidth() * pageIndex - getScrollX();
			// Duration in ms is twice the distance in px, e.g. a 1080 px move lasts 2160 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			// currentPage changes as the animation starts, so a later snap or fling is judged
			// against the target page.
			currentPage = pageIndex;
			invalidate();
			if (pageListener != null) {
				pageListener.onPageSelected(currentPage);
			}
		}
	}

}
