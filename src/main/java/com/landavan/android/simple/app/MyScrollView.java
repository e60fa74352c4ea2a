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
	public View content;
	public int deltaX;
	public int deltaY;
	public boolean edgeHandled;
	private int lastTouchY;
	public float scrollOffset;
	public int touchStartX;
	public int touchStartY;
	public PageManager viewFactory;
	public ViewGroupBase parentGroup;
	private Rect bounds = new Rect();
	// -1: gestures not tracked, 0: undecided, 1: vertical, 2: horizontal
	private int gestureMode = -1;

	public MyScrollView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public MyScrollView(Context paramContext, ViewGroupBase paramViewGroupBase,
			PageManager paramViewFactory, PageConfig paramRect, int pageId,
			boolean useRect, boolean needTalkingData) {
		super(paramContext);
		parentGroup = paramViewGroupBase;
		PageManager factory;
		if (paramViewFactory != null) {
			viewFactory = paramViewFactory;
			factory = paramViewFactory;
		} else {
			factory = paramViewGroupBase.actionHelper;
		}
		if (pageId > 0) {
			content = factory.createPageView(
					AppController.currentActivity, this, pageId, paramRect,
					useRect, needTalkingData);
			this.setLayoutParams(new FrameLayout.LayoutParams(
					paramRect.width(), paramRect.height()));
			addContentView();
		}
		if (AppController.getInstance().applyNineGridBackground(
				paramViewGroupBase, pageId, this)) {
			if (!(content instanceof LayoutBase)) {
				setBackgroundColor(0);
			}
		} else {
			setBackgroundColor(0);
		}
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);

		if (content instanceof ScrollableTableView) {
			gestureMode = 0;
		}
	}

	public void addContentView() {
		if (content != null) {
			addView(content);
		}
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if ((content != null) && (content instanceof FormEvents)) {
			((FormEvents) content).onKeyDown(paramInt, paramKeyEvent);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
		if (content != null) {
			((FormEvents) content).onKeyUp(paramInt, paramKeyEvent);
		}
		return true;
	}

	@Override
	public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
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

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			content = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		boolean result = false;
		int identity = 0;
		if (content == null) {
			result = super.onTouchEvent(paramMotionEvent);
		} else {
			switch (paramMotionEvent.getAction()) {
			case MotionEvent.ACTION_UP:
				touchStartX = 0;
				touchStartY = 0;
				if (gestureMode == 1) {
					gestureMode = 0;
					dispatchFormTouch(paramMotionEvent);
					result = super.onTouchEvent(paramMotionEvent);
				} else if (gestureMode == 2) {
					gestureMode = 0;
					((FormEvents) content).onTouchEvent(paramMotionEvent);
				} else if (gestureMode == 0) {
					((FormEvents) content).onTouchEvent(paramMotionEvent);
				} else {
					result = super.onTouchEvent(paramMotionEvent);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				edgeHandled = false;
				touchStartX = (int) paramMotionEvent.getX();
				touchStartY = (int) paramMotionEvent.getY();

				if(gestureMode >= 0)
           			gestureMode = 0;

           		((FormEvents) content).onTouchEvent(paramMotionEvent);
           		dispatchFormTouch(paramMotionEvent);
           		result = super.onTouchEvent(paramMotionEvent);
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchStartX == 0 && touchStartY == 0) {
           			identity = 1;
				
					if(gestureMode >= 0)
           				gestureMode = 0;
           		}
				
           		if(touchStartX == 0)
					touchStartX = (int) paramMotionEvent.getX();
           	
           	    if(touchStartY == 0)
           			touchStartY = (int) paramMotionEvent.getY();
           	
           		if(identity == 0) {
           			deltaX = touchStartX - (int)paramMotionEvent.getX();
           			deltaY = touchStartY - (int)paramMotionEvent.getY();
           			if(gestureMode == 0) {
           				if(Math.abs(deltaX) <= 5 && Math.abs(deltaY) <= 5)
           					return result;

           				if(Math.abs(deltaX) > Math.abs(deltaY))
           					gestureMode = 2;
           				else
           					gestureMode = 1;
           			}
           		
           			if(gestureMode == 1) {
           				dispatchFormTouch(paramMotionEvent);
           				result = super.onTouchEvent(paramMotionEvent);
           			} else if(gestureMode == 2)
           				((FormEvents)this.content).onTouchEvent(paramMotionEvent);
           			else
           				result = super.onTouchEvent(paramMotionEvent);
           		}
           		break;
			default :
				result = super.onTouchEvent(paramMotionEvent);
				break;
			}
		}
		return result;
	}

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
			if(lastTouchY > 0.1F) {
				lastTouchY = (int)event.getY();
	    
				if(content instanceof FormBase && !edgeHandled) {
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

	public void relayout(boolean paramBoolean, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		onLayout(true, paramInt1, paramInt2, paramInt3, paramInt4);
	}
	
	@Override
	public void setVerticalScrollBarEnabled(boolean paramBoolean) {
		super.setVerticalScrollBarEnabled(false);
	}
	 
	@Override
    public void setHorizontalScrollBarEnabled(boolean paramBoolean)
    {
      super.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void computeScroll() {
       super.computeScroll();
    }

    @Override
    public boolean arrowScroll(int paramInt) {
       return super.arrowScroll(paramInt);
    }
}
