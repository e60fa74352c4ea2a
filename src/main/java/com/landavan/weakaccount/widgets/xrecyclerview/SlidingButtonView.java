/*
 * The row remembers whether it is open, and every layout pass that reports a change scrolls it
 * back to that state. Down and move events notify the listener before the scroll view handles
 * them. Release and cancel are settled here and are not passed on to HorizontalScrollView.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.landavan.R;

/**
 * A row that slides left to uncover its action button (the view with id
 * wn_my_messgae_list_item_swipe_tv). Released past half the button width it snaps open and tells
 * its SwipeItemListener, otherwise it snaps shut.
 */
public class SlidingButtonView extends HorizontalScrollView {

    /**
     * Looked up on the first layout and cached. If it is not found, the lookup is retried on later
     * layouts.
     */
    private View actionButton;

    /**
     * How far the row may scroll open. It is 0 when the button is missing or not visible, which
     * keeps the row shut.
     */
    private int actionWidth;

    /**
     * Remembered so that a relayout reopens the row to the current button width.
     */
    private boolean menuOpen = false;

    private SwipeItemListener swipeItemListener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSwipeItemListener(SwipeItemListener listener) {
        this.swipeItemListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (actionButton == null) {
            actionButton = findViewById(R.id.wn_my_messgae_list_item_swipe_tv);
        }
        // Recomputed on every layout, so showing or hiding the button changes how far the row
        // opens.
        actionWidth = actionButton != null && actionButton.getVisibility() == View.VISIBLE ? actionButton.getWidth() : 0;
        if (changed) {
            scrollTo(menuOpen ? actionWidth : 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (swipeItemListener != null) {
                    // Called on every move event, not only the first one, so the listener hears
                    // about one swipe many times.
                    swipeItemListener.onMenuOpened(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning true without calling super means HorizontalScrollView's own release
                // handling, such as a fling, does not run after the snap starts.
                settle();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Snaps open past half the button width, shut otherwise. */
    private void settle() {
        // The threshold uses integer halving. With actionWidth 150, scrollX 75 or more opens the
        // row and 74 snaps it shut.
        if (actionWidth > 0 && getScrollX() >= actionWidth / 2) {
            smoothScrollTo(actionWidth, 0);
            menuOpen = true;
            if (swipeItemListener != null) {
                swipeItemListener.setSelectedView(this);
            }
        } else {
            smoothScrollTo(0, 0);
            menuOpen = false;
        }
    }

    /**
     * Unlike the open branch of settle, this does not notify the listener.
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
        menuOpen = false;
    }
}
