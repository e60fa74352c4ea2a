/*
 * Expands a collapsed reply list: showAll makes getCount return every reply, notifyDataSetChanged
 * redraws the rows, and the outer adapter records the thread as expanded.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.View;

/*
 * Click listener for show all button
 */
class ShowAllClickListener implements View.OnClickListener {
	
	final ReplyListAdapter adapter;
	
	ShowAllClickListener(ReplyListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

    @Override
    public void onClick(View v) {
    	adapter.showAll = true;
    	adapter.notifyDataSetChanged();
		adapter.expandStates.putChildState(adapter.threadId, true);
    }
}
