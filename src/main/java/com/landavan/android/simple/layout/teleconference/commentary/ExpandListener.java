/*
 * When a row's expandable text expands, marks the MeetingSummary at the stored list position as
 * expanded, keeping the expand state on the data item rather than on the recycled row view.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.OnExpandListener;

class ExpandListener implements OnExpandListener {
    final CommentaryAdapter adapter;
    /**
     * Index into adapter.items captured at bind time and resolved again when the expand happens.
     */
    private final int position;

    ExpandListener(CommentaryAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onExpand(ExpandableTextView view) {
        ((MeetingSummary) adapter.items.get(position)).setExpanded(true);
    }
}
