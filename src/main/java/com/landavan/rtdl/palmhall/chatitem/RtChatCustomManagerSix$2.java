package com.landavan.rtdl.palmhall.chatitem;

import android.view.View;
import android.widget.AdapterView;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class RtChatCustomManagerSix$2 implements AdapterView.OnItemClickListener {
	final RtChatCustomManagerSix six;

	RtChatCustomManagerSix$2(RtChatCustomManagerSix forFlag) {
		six = forFlag;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Any row tap only forwards message 51 to the parent. The tapped position is ignored.
		ApplicationGlobal.parentHandler.sendEmptyMessage(51);
	}
}
