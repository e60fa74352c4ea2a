/*
 * Badge-drag listener for one message row. When the drag completes as a delete, it passes its
 * bound position to the adapter's DeleteCallback, if one is set.
 */
package com.landavan.weakaccount.layout;

import com.landavan.weakaccount.widgets.xrecyclerview.DragListener;

class SwipeDeleteListener implements DragListener {
	private final int position;
	final MessageListAdapter owner;

	SwipeDeleteListener(final MessageListAdapter owner,final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onSwipeDelete() {
		if (owner.callback != null)
			owner.callback.onDelete(position);
	}
}
