/*
 * Click handler that starts its Jx_xListView's footer load, the same call a pull released past the
 * footer threshold makes.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final Jx_xListView owner;

	FooterClickListener(Jx_xListView listView) {
		owner = listView;
	}

	@Override
	public void onClick(View v) {
		owner.startFooterLoading();
	}
}
