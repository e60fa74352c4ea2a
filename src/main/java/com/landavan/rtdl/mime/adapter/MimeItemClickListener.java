/*
 * Click handler for an asset row: it passes the row's link to the layout's sendEvent with an empty
 * action string.
 */
package com.landavan.rtdl.mime.adapter;

import android.view.View;

import com.landavan.rtdl.mime.model.AssetProperty;

 class MimeItemClickListener implements View.OnClickListener {
	
	private final AssetProperty item;
	final MimeItemAdapter adapter;
	
	MimeItemClickListener(MimeItemAdapter mimeItemAdapter, AssetProperty item) {
		this.adapter = mimeItemAdapter;
		this.item=item;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.sendEvent("", item.getLink());
	}
}
