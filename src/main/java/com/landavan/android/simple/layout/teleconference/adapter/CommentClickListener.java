/*
 * Routes a click on the title-bar image that PointContentView.bindClicks wires up to the owning
 * view's onBack.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final PointContentView owner;

    /**
     * @param pointContentView
     *            the owning view
     */
    CommentClickListener(PointContentView pointContentView) {
	owner = pointContentView;
    }

    @Override
    public void onClick(View v) {
	owner.onBack();
    }
}
