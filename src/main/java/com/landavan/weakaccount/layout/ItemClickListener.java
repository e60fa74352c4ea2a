/*
 * Click handler for a row's content area. It either dismisses an open swipe menu or reports the
 * tap to the adapter's ItemCallback.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	private final int position;
	final MessageListAdapter owner;

	ItemClickListener(final MessageListAdapter owner,final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// A tap while any row's menu is open only closes that menu and does not count as an item
		// click.
		if (owner.hasOpenMenu()) {
			owner.closeOpenMenu();
		} else {
			if (owner.itemListener != null)
				owner.itemListener.onItemClick(view, position);
		}
	}
}
