/*
 * Toggles a reply's text without animation, then inverts the stored expanded flag for that reply
 * in the outer adapter, so a recycled row restores the same state.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.View;

/*
 * Click listener for show all button
 */
class ReplyToggleClickListener implements View.OnClickListener {
	
	final ReplyListAdapter adapter;
    private final ReplyViewHolder holder;
	private final int position;
	
	ReplyToggleClickListener(ReplyListAdapter adapter, 
			ReplyViewHolder holder, int position) {
		super();
		this.adapter = adapter;

        this.holder = holder;
        this.position = position;
	}

    @Override
    public void onClick(View v) {
    	holder.contentView.toggle();
        // The key is built exactly as in getView, from threadId and the id of the reply at this
        // row, so both sides read and write the same entry.
        if(!adapter.expandStates.getExpandedStates().get(
        		ReplyListAdapter.buildKey(adapter.threadId, adapter.getComment(position).id))){
        	adapter.expandStates.getExpandedStates().put(
        			ReplyListAdapter.buildKey(adapter.threadId, adapter.getComment(position).id), true);
        }
        else {
        	adapter.expandStates.getExpandedStates().put(
        			ReplyListAdapter.buildKey(adapter.threadId, adapter.getComment(position).id), false);
        }
    }
}
