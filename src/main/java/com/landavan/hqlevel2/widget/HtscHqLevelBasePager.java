/*
 * Base layout for pages hosted in a ViewPager. Subclasses build the pager and the page views, and
 * initPager wires in a PageViewAdapter plus a PagerChangeListener that routes selection and
 * scroll-state changes back to the subclass's abstract methods. HqViewPager decides during each
 * gesture whether its parent may take the touch, and it turns short touches into ClickCallback
 * taps.
 */
package com.landavan.hqlevel2.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;

public abstract class HtscHqLevelBasePager extends LinearLayout {

	public ViewPager pager = null;

	public HtscHqLevelBasePager(Context context) {
		super(context);
	}

	public abstract ViewPager createPager();

	/**
	 * Runs the setup once per pager, so once pager is set, later calls do nothing. If createPager
	 * returns null, pager stays null and onPagerReady still runs; a later call tries again and
	 * calls onPagerReady a second time.
	 */
	protected void initPager(View view) {
		if (pager == null) {
			pager = createPager();
			if (pager != null) {
				pager.setAdapter(new PageViewAdapter(this, getPageViews()));
				pager.addOnPageChangeListener(new PagerChangeListener(this));
			}

			onPagerReady();
		}
	}
	
	public abstract ArrayList getPageViews();
	
	public abstract void onPageSelected(int position);
	
	public abstract void onPageScrollStateChanged(int state);
	
	public abstract void onPagerReady();

	public static class HqViewPager extends ViewPager {

		private float downX;
		private float downY;

		/**
		 * When true, the pager keeps every gesture from its parent for the whole gesture and skips
		 * the direction and tap logic below.
		 */
		private boolean parentDisallow = false;
		boolean interceptEnabled = false;

		private boolean forceClick = false;
		PointF downPoint = new PointF();
		PointF movePoint = new PointF();
		public ClickCallback clickCallback = null;

		public HqViewPager(Context context) {
			super(context);
		}

		public HqViewPager(Context context, AttributeSet attrs) {
			super(context,attrs);
		}

		public HqViewPager(Context context, boolean disallow) {
			super(context);
			this.parentDisallow = disallow;
		}

		public void setClickCallback(ClickCallback callback) {
			this.clickCallback = callback;
		}

		public void setForceClick(boolean force) {
			forceClick = force;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Blocking parent interception from DOWN until UP or CANCEL stops an enclosing scroll
			// container from taking over mid-gesture.
			if (parentDisallow) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					getParent().requestDisallowInterceptTouchEvent(true);

					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

			}
			return super.dispatchTouchEvent(ev);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			boolean result = false;
			float moveX = ev.getX();
			float moveY = ev.getY();
			if (!this.parentDisallow) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.downPoint.x = ev.getX();
					this.downPoint.y = ev.getY();
					this.downX = moveX;
					this.downY = moveY;
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_CANCEL:
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
				// Travel is measured from the DOWN point with a 2-pixel margin. From (100,100) to
				// (103,120), vertical travel beats horizontal by 17, so the parent may intercept
				// and false is returned. At (130,104), horizontal travel wins by 26 and the parent
				// stays blocked.
				case MotionEvent.ACTION_MOVE: {

					// mostly vertical movement: let the parent take the gesture
					if (Math.abs(moveY - downY) - Math.abs(moveX - downX) > 2) {
						getParent().requestDisallowInterceptTouchEvent(false);
						return result;
					} else if (Math.abs(moveY - downY) - Math.abs(moveX - downX) < -2) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}

					break;
				}
				case MotionEvent.ACTION_UP: {
					getParent().requestDisallowInterceptTouchEvent(false);

					float diffX = moveX - downX;
					float diffY = moveY - downY;
					// && binds tighter than ||, so forceClick alone makes any UP a tap. Otherwise
					// a tap needs less than 50 pixels of travel on both axes while the current
					// item is not index 1. True (intercepting the UP) is returned only when a
					// callback is set; otherwise ViewPager's own interception decides.
					if (Math.abs(diffX) < 50 && Math.abs(diffY) < 50 && getCurrentItem() != 1 || forceClick ) {
						if (clickCallback != null) {
							clickCallback.onClick();
							return true;
						}

					}

					break;
				}

				}
			}
			result = super.onInterceptTouchEvent(ev);
			return result;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			boolean result = false;
			Logger.debug("zlt", "onTouchEvent Aciton=" + ev.getAction());
			if (!parentDisallow) {
				this.movePoint.x = ev.getX();
				this.movePoint.y = ev.getY();

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					this.downPoint.x = ev.getX();
					this.downPoint.y = ev.getY();

					getParent().requestDisallowInterceptTouchEvent(true);
				} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					// Here travel is measured from downPoint with a 5-pixel margin, a wider margin
					// than the one in onInterceptTouchEvent.
					float diffx = this.movePoint.x - this.downPoint.x;
					float diffy = movePoint.y - downPoint.y;
					Logger.debug("zlt", "onTouchEvent flag=" + (Math.abs(diffx) - Math.abs(diffy)));
					if (Math.abs(diffx) - Math.abs(diffy) > 5) {
						getParent().requestDisallowInterceptTouchEvent(true);
					} else if (Math.abs(diffy) - Math.abs(diffx) > 5) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}

				} else if (ev.getAction() == MotionEvent.ACTION_UP
						|| ev.getAction() == MotionEvent.ACTION_CANCEL) {

					getParent().requestDisallowInterceptTouchEvent(false);

					// The tap test measures from downX and downY, which only onInterceptTouchEvent
					// sets on DOWN. super still receives the UP so ViewPager can finish its own
					// gesture state before true is returned.
					float diffx = movePoint.x - downX;
					float diffy = movePoint.y - downY;
					if (ev.getAction() == MotionEvent.ACTION_UP
							&& Math.abs(diffx) < 50 && Math.abs(diffy) < 50) {
						if (clickCallback != null) {
							clickCallback.onClick();
							super.onTouchEvent(ev);
							return true;
						}
					}
				}
			}
			result = super.onTouchEvent(ev);
			return result;
		}
	}
}
