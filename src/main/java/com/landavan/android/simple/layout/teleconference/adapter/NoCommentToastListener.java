/*
 * Shows a short toast saying there are no comments yet, using the activity in
 * AppController.currentActivity; the stored adapter reference is never read.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.widget.Toast;

import com.landavan.android.simple.app.AppController;

class NoCommentToastListener implements View.OnClickListener {
	PointContentAdapter2 adapter;

	NoCommentToastListener(PointContentAdapter2 adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		Toast.makeText(AppController.currentActivity, "暂无评论哦～", Toast.LENGTH_SHORT).show();
	}
}
