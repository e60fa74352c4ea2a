/*
 * Counterpart of CollapseCallback: stores true under the post's id in expandedStates, which
 * getView reads back when the row is bound again.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

class ExpandCallback implements OnExpandListener {
    final ForumListAdapter adapter;
    private final int position;

    ExpandCallback(ForumListAdapter adapter,final int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onExpand(ExpandableTextView view) {
    	   adapter.expandedStates.put(adapter.getPost(position).id, true);
    }
}
