/*
 * Builds and shows a new 80dp by 80dp popup each time the title's right image is tapped, anchored
 * at that image and shifted up by 10dp. The popup is stored on the detail view so that
 * SharePopupItemListener can dismiss it after handling the share or report item.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

import com.landavan.R;
import com.landavan.common.widget.CustomPopupWindow;

class SharePopupClickListener implements View.OnClickListener {
	SharePopupClickListener(PostDetailView detailView) {
		this.detailView = detailView;
	}

	final PostDetailView detailView;

	@Override
	public void onClick(View v) {
		View view = View.inflate(detailView.getContext(), R.layout.zhc_guba_popwindow,
				null);
		detailView.sharePopup = new CustomPopupWindow(view,
				detailView.globals.dpToPixels(80),
				detailView.globals.dpToPixels(80));
		detailView.sharePopup.bindClickListeners(new SharePopupItemListener(this),
				R.id.guba_top_share, R.id.guba_top_report);
		detailView.sharePopup.showAt(detailView.titleRightImage, 0,
				-detailView.globals.dpToPixels(10));
	}
}
