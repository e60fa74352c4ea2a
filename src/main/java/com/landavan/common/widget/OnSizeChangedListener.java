package com.landavan.common.widget;

/**
 * Two-int callback; the spinner passes owner.popupHeight and the chosen row.
 */
public interface OnSizeChangedListener {

    public void onSizeChanged(int width, int height);

}
