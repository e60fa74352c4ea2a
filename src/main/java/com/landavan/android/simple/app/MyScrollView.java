/*
 * Wraps a single page view in a vertical scroller and splits each touch gesture between scrolling
 * and the page itself. The constructor builds the page through a page manager, adds it as the only
 * child and sets the frame size. onLayout then places that child from the page's own recorded
 * bounds instead of the usual measure pass. For scrollable-table content, onTouchEvent fixes each
 * gesture's direction once the finger has moved more than 5 pixels. Vertical gestures scroll and
 * feed the edge checks in dispatchFormTouch, and horizontal ones go to the page only. Key events
 * are forwarded to the page and reported as consumed.
 */
package com.landavan.android.simple.app;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ScrollableTableView;

public class MyScrollView extends ScrollView {
	/**
	 * The hosted page, set by the second constructor or, for XML-inflated instances, taken from
	 * the first child in onFinishInflate.
	 */
	public View content;
	/**
	 * Start minus current position, so a finger moving left or up gives positive values.
	 */
	public int deltaX;
	public int deltaY;
	/**
	 * Set once dispatchFormTouch has reported a top or bottom edge, so the page's onSetEnabled
	 * fires at most once until a down event or a restarted move sequence clears it.
	 */
	public boolean edgeHandled;
	/**
	 * Last Y seen by dispatchFormTouch; zero means no move has been recorded yet in this gesture.
	 */
	private int lastTouchY;
	public float scrollOffset;
	/**
	 * Both start coordinates zero means no start is known, as after an up event; the next move
	 * then takes its own position as the start.
	 */
	public int touchStartX;
	public int touchStartY;
	/**
	 * Set only when a page manager is passed in; otherwise it stays null and the group's action
	 * helper builds the page.
	 */
	public PageManager viewFactory;
	public ViewGroupBase parentGroup;
	private Rect bounds = new Rect();
	// -1: gestures not tracked, 0: undecided, 1: vertical, 2: horizontal
	private int gestureMode = -1;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A pageId of 0 or less leaves the view empty, with no content and no layout params set.
	 */
	public MyScrollView(Context context, ViewGroupBase group,
			PageManager pageManager, PageConfig config, int pageId,
			boolean useRect, boolean needTalkingData) {
		super(context);
		parentGroup = group;
		PageManager factory;
		if (pageManager != null) {
			viewFactory = pageManager;
			factory = pageManager;
		} else {
			factory = group.actionHelper;
		}
		if (pageId > 0) {
			content = factory.createPageView(
					AppController.currentActivity, this, pageId, config,
					useRect, needTalkingData);
			this.setLayoutParams(new FrameLayout.LayoutParams(
					config.width(), config.height()));
			addContentView();
		}
		// The background is cleared to color 0, which is transparent, when the nine-grid
		// background is not applied, or when it is applied but the content is not a LayoutBase.
		if (AppController.getInstance().applyNineGridBackground(
				group, pageId, this)) {
			if (!(content instanceof LayoutBase)) {
				setBackgroundColor(0);
			}
		} else {
			setBackgroundColor(0);
		}
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);

		// Only table content turns on per-gesture direction tracking; all other content keeps mode
		// -1 and gets plain ScrollView handling for moves and ups.
		if (content instanceof ScrollableTableView) {
			gestureMode = 0;
		}
	}

	public void addContentView() {
		if (content != null) {
			addView(content);
		}
	}

	/**
	 * Returns true even when no page handles the key, so keys never pass beyond this view.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((content != null) && (content instanceof FormEvents)) {
			((FormEvents) content).onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (content != null) {
			((FormEvents) content).onKeyUp(keyCode, event);
		}
		return true;
	}

	/**
	 * Skips ScrollView's own layout. Child 0 gets its horizontal edges from the page's stored
	 * bounds, top 0, and the height of the recorded bounds, so the scroll range follows those
	 * bounds. Missing bounds or a bottom of 0 leave the child where it was.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
			if(content != null) {
				if(this.content instanceof FormBase) {
					FormBase base = (FormBase)this.content;
					if(base.startBounds != null && base.startBounds.bottom > 0) {
						getChildAt(0).layout(base.layoutInfo.left, 0, base.layoutInfo.right, base.startBounds.height());
					}
				} else if(this.content instanceof LayoutBase) {
					LayoutBase base = (LayoutBase)this.content;
					if(base.currentBounds != null && base.currentBounds.bottom > 0 && base.baseBounds != null) {
						getChildAt(0).layout(base.baseBounds.left, 0, base.baseBounds.right, base.currentBounds.height());
					}
				}
			}
	}

	/**
	 * Adopts the first inflated child as content so touch and key forwarding also work for XML
	 * instances.
	 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			content = getChildAt(0);
		}
	}

	/**
	 * Returns the ScrollView's result only where it was consulted; events sent only to the page
	 * return false. For example, down at (100,200) and move to (110,230) give deltaX -10 and
	 * deltaY -30, so the gesture becomes vertical.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// Becomes 1 when a move arrives with no recorded start, so that move only seeds the start
		// point and is not routed.
		int identity = 0;
		if (content == null) {
			result = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				touchStartX = 0;
				touchStartY = 0;
				// Up returns the direction to undecided; in vertical mode the ScrollView also
				// receives it so it can fling.
				if (gestureMode == 1) {
					gestureMode = 0;
					dispatchFormTouch(event);
					result = super.onTouchEvent(event);
				} else if (gestureMode == 2) {
					gestureMode = 0;
					((FormEvents) content).onTouchEvent(event);
				} else if (gestureMode == 0) {
					((FormEvents) content).onTouchEvent(event);
				} else {
					result = super.onTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				edgeHandled = false;
				touchStartX = (int) event.getX();
				touchStartY = (int) event.getY();

				// Only resets the direction when tracking is on, so -1 stays -1.
				if(gestureMode >= 0)
           			gestureMode = 0;

           		((FormEvents) content).onTouchEvent(event);
           		// Down reaches the page, the edge tracker and the ScrollView, so any of them can
           		// respond to the gesture that follows.
           		dispatchFormTouch(event);
           		result = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchStartX == 0 && touchStartY == 0) {
           			identity = 1;
				
					if(gestureMode >= 0)
           				gestureMode = 0;
           		}
				
           		if(touchStartX == 0)
					touchStartX = (int) event.getX();
           	
           	    if(touchStartY == 0)
           			touchStartY = (int) event.getY();
           	
           		if(identity == 0) {
           			deltaX = touchStartX - (int)event.getX();
           			deltaY = touchStartY - (int)event.getY();
           			// Moves within 5 pixels on both axes return false without routing. The first
           			// larger move fixes the direction for the rest of the gesture, with ties going
           			// to vertical.
           			if(gestureMode == 0) {
           				if(Math.abs(deltaX) <= 5 && Math.abs(deltaY) <= 5)
           					return result;

           				if(Math.abs(deltaX) > Math.abs(deltaY))
           					gestureMode = 2;
           				else
           					gestureMode = 1;
           			}
           		
           			// Vertical moves scroll and feed the edge tracker; horizontal moves go only to
           			// the page, so sideways swipes never scroll this view.
           			if(gestureMode == 1) {
           				dispatchFormTouch(event);
           				result = super.onTouchEvent(event);
           			} else if(gestureMode == 2)
           				((FormEvents)this.content).onTouchEvent(event);
           			else
           				result = super.onTouchEvent(event);
           		}
           		break;
			// Other actions reach only the ScrollView and leave the direction and start point
			// unchanged.
			default :
				result = super.onTouchEvent(event);
				break;
			}
		}
		return result;
	}

	/**
	 * Reports to a FormBase page, once per gesture, when scrolling reaches the top
	 * (onSetEnabled(true)) or the bottom (onSetEnabled(false)). On up, it lets the page finish its
	 * fling and clears the page's deltas.
	 */
	public void dispatchFormTouch(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
	    
			edgeHandled = false;
			lastTouchY = 0;
            break;
		case MotionEvent.ACTION_UP: 
			lastTouchY = 0;
			scrollOffset = 0;
       
			if(content instanceof FormBase) {
				FormBase formBase = (FormBase)content;
			
				if(formBase != null) {
					formBase.updateFling();
					formBase.deltaX = 0;
					formBase.deltaY = 0;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The first move only records Y, and later moves check the edges; a move recorded at Y
			// 0 keeps tracking in this first-move state.
			if(lastTouchY > 0.1F) {
				lastTouchY = (int)event.getY();
	    
				if(content instanceof FormBase && !edgeHandled) {
					// Top is checked first, so when the content is no taller than the view, where
					// both checks hold, only the top is reported.
					if (isAtTop()) {
						edgeHandled = true;
						((FormBase)content).onSetEnabled(true);
					} else if (isAtBottom()) {
						edgeHandled = true;
						((FormBase)content).onSetEnabled(false);
					}
				}
			} else {
				edgeHandled = false;
				lastTouchY = (int)event.getY();
			}
			break;
        default:
        	break;
		}
	}

	public boolean isAtTop() {
		return (content instanceof FormBase) && getScrollY() <= 0;
	}

	/**
	 * Bottom means the scroll position has reached the recorded page height minus the view height:
	 * heights 1200 and 800 give 400, so scrollY 400 or more counts. Content that is not a FormBase
	 * is never at the bottom.
	 */
	public boolean isAtBottom() {
		boolean i = false;
		if ((content instanceof FormBase)) {
			int j = ((FormBase) content).startBounds.height() - getHeight();
			if (getScrollY() >= j) {
				i = true;
			}
		} else {
			i = false;
		}
		return i;
	}

	/**
	 * Reruns the custom child placement; the changed flag passed on is always true.
	 */
	public void relayout(boolean changed, int left, int top,
			int right, int bottom) {
		onLayout(true, left, top, right, bottom);
	}
	
	/**
	 * Ignores the argument and always disables the bar, so the constructor's enabling calls still
	 * leave both bars hidden.
	 */
	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		super.setVerticalScrollBarEnabled(false);
	}
	 
	@Override
    public void setHorizontalScrollBarEnabled(boolean enabled)
    {
      super.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void computeScroll() {
       super.computeScroll();
    }

    @Override
    public boolean arrowScroll(int direction) {
       return super.arrowScroll(direction);
    }
}
