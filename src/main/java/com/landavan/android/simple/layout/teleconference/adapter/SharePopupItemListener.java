/*
 * Handles the two items in the share popup. Share asks AppController for share info using the
 * topic type, topic id and post id. Report opens popup 1704 at full display size over the detail
 * view. The detail view is reached through the SharePopupClickListener that created this listener.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;

class SharePopupItemListener implements View.OnClickListener {
	SharePopupItemListener(SharePopupClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final SharePopupClickListener clickListener;

	@Override
	public void onClick(View v) {
		// 分享
		if (v.getId() == R.id.guba_top_share) {
			AppController.getInstance().requestShareInfo(
					clickListener.detailView.topicType, clickListener.detailView.topicId,
					clickListener.detailView.postId);
		} else if (v.getId() == R.id.guba_top_report) {
			AppController
					.getInstance()
					.showPopupDefault(
							1704,
							clickListener.detailView,
							new PageConfig(0, 0,
									AppController.getInstance().displayWidth,
									AppController.getInstance().displayHeight),
							null);
		}
		// Dismissal runs for any clicked view, including ids other than the two items.
		clickListener.detailView.sharePopup.dismiss();
	}
}
