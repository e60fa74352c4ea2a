/*
 * Opens popup 1704 over the owning PointContentView when the third bottom bar is clicked.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;

class ForwardClickListener implements View.OnClickListener {
    final PointContentView owner;

    /**
     * @param pointContentView
     *            the owning view
     */
    ForwardClickListener(PointContentView pointContentView) {
	owner = pointContentView;
    }

    @Override
    public void onClick(View v) {
	// The popup's bounds start at the origin and span the full display width and height held by
	// AppController.
	AppController.getInstance().showPopupDefault(
		1704, owner,
		new PageConfig(0, 0, AppController.getInstance().displayWidth,
			AppController.getInstance().displayHeight), null);
    }
}
