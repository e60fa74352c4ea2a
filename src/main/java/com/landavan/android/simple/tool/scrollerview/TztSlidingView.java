/*
 * Hosts one black FrameLayout of content and slides it sideways by scrolling this view: a negative
 * scrollX exposes the left menu's width and a positive scrollX the right menu's. The menus are
 * only referenced, not added as children here; this view toggles their visibility and focus and
 * reads their widths. Drags are claimed in onInterceptTouchEvent only when they start near an
 * edge. onTouchEvent then follows the finger within the menu bounds and, on release, settles open
 * or closed by comparing scrollX with half the menu width. Animated moves go through
 * smoothScrollBy and the Scroller, advanced in computeScroll.
 */
package com.landavan.android.simple.tool.scrollerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.landavan.android.simple.tool.Logger;

public class TztSlidingView extends ViewGroup {
	/**
	 * Sole child of this view; setContent swaps what it holds.
	 */
	private FrameLayout contentContainer;

	private Scroller scroller;

	private View leftMenu;
	private View rightMenu;

	public TztSlidingView(Context context) {
		super(context);
		initSlidingView();
	}

	public TztSlidingView(Context context, AttributeSet attr) {
		super(context, attr);
		initSlidingView();
	}

	public TztSlidingView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initSlidingView();
	}

	/**
	 * Set on drag release only when a menu listener exists, and set by showLeftMenu.
	 */
	protected boolean leftMenuOpen = false;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The content always fills the view at the origin; sliding comes from the scroll offset,
		// not from moving the child.
		this.contentContainer.layout(0, 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.contentContainer.measure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initSlidingView() {
		this.contentContainer = new FrameLayout(getContext());
		this.contentContainer.setBackgroundColor(Color.BLACK);

		this.scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		super.addView(this.contentContainer);
	}

	/**
	 * 设置内容界面显示
	 * 
	 */
	public void setContent(View content) {
		// Clears earlier content so the container holds one content view at a time.
		if (this.contentContainer.getChildCount() > 0) {
			this.contentContainer.removeAllViews();
		}
		this.contentContainer.addView(content);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Each scroll is followed by a redraw request.
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame applies its position and invalidates to request the
		// next frame; once it ends, the child drawing caches enabled during a drag are turned off.
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();

				if (oldX != x || oldY != y) {
					scrollTo(x, y);
				}

				invalidate();
			} else {
				disableChildDrawingCache();
			}
		} else {
			disableChildDrawingCache();
		}
	}

	/**
	 * Reset to the current X on every handled move during a drag, so each move is measured from
	 * the previous one.
	 */
	protected float downX;
	protected float downY;
	protected boolean isDragging;
	/**
	 * System touch slop in px; smaller moves are not treated as drags.
	 */
	protected int touchSlop;
	private boolean slidingEnabled = true;

	protected VelocityTracker velocityTracker;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.debug("testScroll", "TztSlidingView.onInterceptTouchEvent."
				+ ev.getAction());
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts as not dragging.
			downX = x;
			downY = y;
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float xDiff = Math.abs(x - downX);
			final float yDiff = Math.abs(y - downY);

			// Only a mostly horizontal move beyond the slop counts; e.g. with slop 16, a move 20
			// px across and 5 px down qualifies.
			if (xDiff > touchSlop && xDiff > yDiff) {
				// The gesture must start within edgeWidth px of the content's left or right edge;
				// with edgeWidth 100 and width 1080 that means x at most 100 or at least 980.
				final boolean withinEdge;
				// 按下位置是否在左右边缘区域内
				withinEdge = (edgeWidth > 0)
						&& (downX <= edgeWidth || downX >= contentContainer
								.getWidth() - edgeWidth);

				// With sliding enabled, only a rightward drag while scrolled exactly to the right
				// menu's width is claimed, which begins closing an open right menu; with sliding
				// disabled, any edge drag is claimed.
				if (withinEdge && isSlidingEnabled()) {
					if ((x - downX) > 0) {
						if (rightMenu != null
								&& rightMenu.getWidth() > 0
								&& getScrollX() == rightMenu
										.getWidth()) {
							isDragging = true;
							// Resetting downX makes the first move in onTouchEvent measure from
							// the point where the drag was claimed.
							downX = x;
							return true;
						}
					}
				} else if (withinEdge && !isSlidingEnabled()) {
					isDragging = true;
					downX = x;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		// Up, cancel and every other action are never intercepted.
		default:
			return false;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.debug("testScroll", "TztSlidingView.onTouchEvent."
				+ event.getAction());
		// Without any menu, touches are left unconsumed.
		if ((leftMenu == null) && (rightMenu == null)) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A down during an animation is declined.
			if (!scroller.isFinished()) {
				return false;
			}
			downX = x;
			downY = y;
			// A down on a fully open left menu (e.g. scrollX -300 and x < 300), or on a fully open
			// right menu, is declined so the touch is not consumed here.
			if (getScrollX() == -getLeftMenuWidth()
					&& downX < getLeftMenuWidth()) {
				return false;
			}
			if (getScrollX() == getRightMenuWidth()
					&& downX > getWidth() - getRightMenuWidth()) {
				return false;
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
		default:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release during an animation stops it in place and settles nothing.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				return true;
			}
			if (isDragging) {
				final VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000);
				int xVelocity = (int) tracker.getXVelocity();

				int activeMenuWidth;
				int scrollX = getScrollX();
				// The sign of scrollX picks which menu is being settled.
				if (scrollX < 0) {
					// 左侧栏
					if (this.leftMenu == null) {
						return false;
					}
					// Past half the left width it settles open, otherwise closed: with width 300,
					// scrollX -200 moves by -100 to -300, while -100 moves by 100 to 0.
					if (scrollX < -getLeftMenuWidth() / 2) {

						activeMenuWidth = -getLeftMenuWidth() - scrollX; // 打开左侧栏;

						if (getMenuListener() != null) {
							this.leftMenuOpen = true;
							getMenuListener().onLeftMenuOpened(this.leftMenu);
						}
					} else {
						activeMenuWidth = -scrollX; // 关闭左侧栏;

						if (getMenuListener() != null) {
							this.leftMenuOpen = false;
							getMenuListener().onLeftMenuClosed(this.leftMenu);
						}
					}
				} else {
					// 右侧栏
					if (rightMenu == null) {
						return false;
					}
					// Same rule on the right: with width 300, scrollX 200 moves by 100 to 300,
					// while 100 moves by -100 to 0.
					if (scrollX > getRightMenuWidth() / 2) {
						activeMenuWidth = getRightMenuWidth() - scrollX; // 打开右侧栏
						if (getMenuListener() != null) {
							getMenuListener().onRightMenuOpened(rightMenu);
						}
					} else {
						activeMenuWidth = -scrollX; // 关闭右侧栏
						if (getMenuListener() != null) {
							getMenuListener().onRightMenuClosed(rightMenu);
						}
					}
				}
				smoothScrollBy(activeMenuWidth);
				disableChildDrawingCache();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {

				enableChildDrawingCache();
				// Positive when the finger moves left, which raises scrollX toward the right menu.
				float currentMoveX = downX - x;
				downX = x;
				float scrollX = getScrollX();
				// Clamping applies only when the move goes further out on the side already
				// scrolled, keeping the left side within -leftWidth..0 and the right within
				// 0..rightWidth; moves back toward zero, or starting from exactly zero, are not
				// clamped here.
				float nextScrollX = scrollX + currentMoveX;
				// Left
				if (currentMoveX < 0 && scrollX < 0) {
					if (this.leftMenu == null) {
						return false;
					}
					float leftBound = -getLeftMenuWidth();
					// 设置边界
					if (nextScrollX > 0) {
						nextScrollX = 0;
					} else if (nextScrollX >= leftBound) {
						// Set Scroll
					} else {

						nextScrollX = leftBound;
					}
				}
				// Right
				else if (currentMoveX > 0 && scrollX > 0) {
					if (rightMenu == null) {
						return false;
					}

					int rightBound = getRightMenuWidth();
					if (nextScrollX < 0) {
						nextScrollX = 0;

					} else if (nextScrollX <= rightBound) {
						// Set Scroll
					} else {
						nextScrollX = rightBound;
					}
				}
				// 大于0时滚到右侧菜单，否则滚到左侧菜单
				if ((nextScrollX > 0)) {
					// A positive target shows the right menu and hides the left, and the scroll is
					// applied only if a right menu exists; a zero or negative target does the
					// reverse and needs a left menu.
					if (this.leftMenu != null) {
						this.leftMenu.setVisibility(View.GONE);
						this.leftMenu.clearFocus();
					}
					if (rightMenu != null) {

						scrollTo((int) nextScrollX, getScrollY());
						rightMenu.setVisibility(View.VISIBLE);
						rightMenu.requestFocus();
					}
				} else {
					if (this.leftMenu != null) {
						scrollTo((int) nextScrollX, getScrollY());
						this.leftMenu.setVisibility(View.VISIBLE);
						this.leftMenu.requestFocus();
					}
					if (rightMenu != null) {
						rightMenu.setVisibility(View.GONE);
						rightMenu.clearFocus();
					}
				}
			}
			break;
		}
		// The tracker is released at the end of every handled event.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		return true;
	}

	/**
	 * @return 左侧菜单宽度
	 */
	public int getLeftMenuWidth() {
		// Reads 0 when the menu is absent or not yet laid out.
		return leftMenu == null ? 0 : leftMenu.getWidth();
	}

	/**
	 * @return 右侧菜单宽度
	 */
	public int getRightMenuWidth() {
		return rightMenu == null ? 0 : rightMenu.getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setRightMenu(View rightMenu) {
		this.rightMenu = rightMenu;
	}

	public void setLeftMenu(View leftMenu) {
		this.leftMenu = leftMenu;
	}

	public void showLeftMenu() {
		if (leftMenu != null) {
			// Toggles the menu: from closed (scrollX 0) it animates to -width, and from fully open
			// (-width) it hides the menu and animates back to 0; at any other position, such as
			// mid-drag, only visibility changes.
			leftMenu.setVisibility(View.VISIBLE);
			if (rightMenu != null) {
				rightMenu.setVisibility(View.GONE);
			}
			int menuWidth = leftMenu.getWidth();
			int scrollX = getScrollX();
			if (scrollX == 0) {
				smoothScrollBy(-menuWidth);
				this.leftMenuOpen = true;
			} else if (scrollX == -menuWidth) {
				leftMenu.setVisibility(View.GONE);
				smoothScrollBy(menuWidth);
				this.leftMenuOpen = false;
			}
		}
	}

	public void showRightMenu() {
		if (rightMenu != null) {
			if (this.leftMenu != null) {
				this.leftMenu.setVisibility(View.GONE);
				this.leftMenu.clearFocus();
			}
			// Same toggle on the right, from 0 to width and back.
			rightMenu.setVisibility(View.VISIBLE);
			rightMenu.requestFocus();
			int menuWidth = rightMenu.getWidth();
			int scrollX = getScrollX();
			if (scrollX == 0) {
				smoothScrollBy(menuWidth);
			} else if (scrollX == menuWidth) {
				rightMenu.setVisibility(View.GONE);
				smoothScrollBy(-menuWidth);
			}
		}
	}

	/**
	 * 盘是滑板板块右侧页面是否可视
	 * 
	 * @return true可见 false不可见
	 */
	public boolean isRightMenuOpen() {
		// Open means exactly at the menu width and visible, so a partly dragged menu counts as
		// closed.
		return rightMenu != null && getScrollX() == rightMenu.getWidth()
				&& rightMenu.getVisibility() == View.VISIBLE;
	}

	/**
	 * 盘是滑板板块左侧页面是否可视
	 * 
	 * @return true可见 false不可见
	 */
	public boolean isLeftMenuOpen() {
		return leftMenu != null && getScrollX() == (0 - leftMenu.getWidth())
				&& leftMenu.getVisibility() == View.VISIBLE;
	}

	void smoothScrollBy(int dx) {
		int sx = getScrollX();
		// Animates from the current position by dx over 500 ms; invalidate triggers computeScroll
		// to drive the frames.
		scroller.startScroll(sx, getScrollY(), dx, getScrollY(), 500);
		invalidate();
	}

	/**
	 * Turned on for every child during a drag, and off again once a drag settles or an animation
	 * ends.
	 */
	void enableChildDrawingCache() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			v.setDrawingCacheEnabled(true);
		}
	}

	void disableChildDrawingCache() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			v.setDrawingCacheEnabled(false);
		}
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	/**
	 * Width in px of the edge zones that onInterceptTouchEvent accepts; 0 or less turns edge
	 * interception off.
	 */
	private int edgeWidth = 100;

	public int getEdgeWidth() {
		return edgeWidth;
	}

	/**
	 * When null, a drag release skips the callbacks and leaves leftMenuOpen unchanged.
	 */
	private MenuStateListener menuListener;

	public MenuStateListener getMenuListener() {
		return menuListener;
	}

}
