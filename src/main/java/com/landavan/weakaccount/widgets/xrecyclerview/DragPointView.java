/*
 * Badge text view that can be dragged away from its place. On touch down it snapshots itself into
 * a DragOverlayView added to the root view, hides itself and feeds later moves to the overlay. On
 * release, the overlay either restores the badge or makes it disappear. All coordinates given to
 * the overlay are relative to the root view's screen position, saved at touch down. The scrolling
 * ancestor is told not to intercept touches while the drag lasts.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DragPointView extends TextView {
    private boolean dragEnabled = true;

    int backgroundColor = Color.RED;

    private int[] windowLocation = new int[2];

    private int radius;
    private int centerX;
    private int centerY;
    private ViewGroup scrollParent;
    private DragOverlayView dragOverlay;
    boolean touchEnabledFlag;
    DragListener dragListener;

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The corner radius is half the larger side, which makes the badge round or
            // pill-shaped; for example, 40 by 20 gives radius 20. Before layout both sides are 0,
            // so the corners are square.
            setBackground(createBackgroundDrawable(getHeight() > getWidth() ? getHeight() / 2 : getWidth() / 2, backgroundColor));
        } else {
            setBackgroundDrawable(createBackgroundDrawable(getHeight() > getWidth() ? getHeight() / 2 : getWidth() / 2, backgroundColor));
        }
    }

    private void init() {
        setGravity(Gravity.CENTER);
        getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        View rootView = getRootView();

        // Without a ViewGroup root there is nowhere to add the overlay, so the event is declined.
        if (rootView == null || !(rootView instanceof ViewGroup)) {
            return false;
        }
        if (isDragEnabled()) {

            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    rootView.getLocationOnScreen(windowLocation);

                    scrollParent = findScrollParent();

                    if (scrollParent != null) {
                        // Stops the list or scroll view from taking over the gesture once the
                        // finger moves.
                        scrollParent.requestDisallowInterceptTouchEvent(true);
                    }

                    //—— Step 1 ——
                    int[] screenLocation = new int[2];
                    getLocationOnScreen(screenLocation);

                    // Center relative to the root view; for example, a badge at screen x 300 with
                    // width 40 and the root at x 0 gives centerX 320.
                    centerX = screenLocation[0] + getWidth() / 2 - windowLocation[0];
                    centerY = screenLocation[1] + getHeight() / 2 - windowLocation[1];
                    // Width plus height divided by 4, so 40 by 20 gives 15.
                    radius = (getWidth() + getHeight()) / 4;

                    //—— Step 2 ——
                    dragOverlay = new DragOverlayView(this, getContext());
                    dragOverlay.setLayoutParams(new ViewGroup.LayoutParams(rootView.getWidth(), rootView.getHeight()));

                    //—— Step 3 ——
                    //capturing view
                    setDrawingCacheEnabled(true);

                    //draw capturing view on drag View Overlay
                    dragOverlay.bitmap = getDrawingCache();

                    //—— Step 4 ——
                    //show Drag View Overlay
                    dragOverlay.startDrag(centerX, centerY, radius, e.getRawX() - windowLocation[0], e.getRawY() - windowLocation[1]);
                    ((ViewGroup) rootView).addView(dragOverlay);

                    //—— Step 5 ——
                    //hide DragPointView
                    setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (scrollParent != null) {
                        scrollParent.requestDisallowInterceptTouchEvent(false);
                    }
                    // dragOverlay was created on ACTION_DOWN, so these cases expect a drag that
                    // began here. The badge is restored unless the overlay reports that the range
                    // was exceeded and the finger did not come back within it.
                    if (!dragOverlay.exceededRange) {
                        dragOverlay.restore();
                    } else {
                        if (dragOverlay.backInRange) {
                            dragOverlay.restore();
                        } else {
                            dragOverlay.disappear();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw screen coordinates are shifted by the root position so they match those
                    // passed to startDrag.
                    dragOverlay.updateTouch(e.getRawX() - windowLocation[0], e.getRawY() - windowLocation[1]);
                    break;
            }
        }
        // Every event that gets past the root check is consumed, even when dragging is disabled.
        return true;
    }

    /**
     * Walks up the parents until it finds a list, scroll view, RecyclerView or horizontal scroll
     * view, and returns null at the top of the tree.
     */
    private ViewGroup findScrollParent() {
        View parent = this;
        try {
            do {
                parent = (View) parent.getParent();
                if (parent == null) return null;
            } while (!(parent instanceof AbsListView) &&
                    !(parent instanceof ScrollView) &&
                    !(parent instanceof RecyclerView) &&
                    !(parent instanceof HorizontalScrollView)
                    );
            return (ViewGroup) parent;
        } catch (ClassCastException e) {
        }
        // Reached when a parent is not a View, such as the view root's own parent, which makes the
        // cast throw.
        return null;
    }

    public static StateListDrawable createBackgroundDrawable(int radius, int bgColor) {
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable transparentDrawable = new GradientDrawable();
        transparentDrawable.setColor(bgColor);
        transparentDrawable.setShape(GradientDrawable.RECTANGLE);
        transparentDrawable.setCornerRadius(radius);
        transparentDrawable.setStroke(0, 0);
        // An empty state set matches every state, so this one drawable is used whatever the view's
        // state.
        bg.addState(new int[]{}, transparentDrawable);
        return bg;
    }
}
