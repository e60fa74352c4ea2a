/*
 * Click handler for the row button: it sends the layout an event with an empty action and a fixed
 * full-screen page address.
 */
package com.landavan.rtdl.mime.adapter;

import android.view.View;

class MaishaClickListener implements View.OnClickListener {
	final MimeItemAdapter adapter;

	MaishaClickListener(MimeItemAdapter mimeItemAdapter) {
		this.adapter = mimeItemAdapter;
	}

	@Override
	public void onClick(View v) {

		adapter.listener.sendEvent("", "http://action:10061/?fullscreen=1&&type=9&&url=/zlcftajax/mine/maisha/indexs.htm");
	}
}
