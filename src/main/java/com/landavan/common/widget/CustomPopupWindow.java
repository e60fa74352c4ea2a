/*
 * A PopupWindow that keeps its content view so click listeners can be attached to its children by
 * id, and that shows itself as a drop-down under an anchor view.
 */
package com.landavan.common.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

@SuppressLint("ViewConstructor")
public class CustomPopupWindow extends PopupWindow {
    private View contentView;

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.contentView = contentView;
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * A null listener leaves every id untouched. Each id must name a view inside the content view
     * passed to the constructor.
     */
    public void bindClickListeners(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            if (listener != null) {
                contentView.findViewById(id).setOnClickListener(listener);
            }
        }
    }

    public void showAt(View anchor, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }
}
