/*
 * Click handler that makes any click on its view start the given XListView's load-more action.
 */
package com.landavan.rtdl.mime.widget;

import android.view.View;

/**
 * 
 * @ClassName: FooterClickListener
 * 
 */
class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView xListView) {
		listView = xListView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
