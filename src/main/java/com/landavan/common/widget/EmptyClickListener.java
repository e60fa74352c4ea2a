/*
 * Does nothing on tap. initKeypadView sets it on the whole panel, so taps on empty parts of the
 * panel stop at the panel.
 */
package com.landavan.common.widget;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final QuickLoginManager manager;

    EmptyClickListener(QuickLoginManager quickLoginManager) {
        this.manager = quickLoginManager;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
