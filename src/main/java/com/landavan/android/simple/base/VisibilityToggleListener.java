/*
 * Ties a layout's visibility to a compound button: checked makes it VISIBLE, unchecked makes it
 * GONE so it takes no space. It acts only on check changes and never sets the layout's initial
 * state.
 */
package com.landavan.android.simple.base;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MessageDialog dialog;
    private final LinearLayout layout;

    VisibilityToggleListener(final MessageDialog dialog, final LinearLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            this.layout.setVisibility(View.VISIBLE);
        } else {
            this.layout.setVisibility(View.GONE);
        }
    }

}
