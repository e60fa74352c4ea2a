/*
 * Stores false in the adapter's expandedStates under the id of the post at the captured position.
 * A recycled row that later shows the same post is then bound as collapsed.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

class CollapseCallback implements OnCollapseListener {
    final ForumListAdapter adapter;
    private final int position;

    CollapseCallback(ForumListAdapter adapter,final int position) {
        this.adapter = adapter;
        this.position = position;
    }

  @Override
  public void onCollapse(ExpandableTextView view) {
      adapter.expandedStates.put(adapter.getPost(position).id, false);
  }
}
