/*
 * Click handler for a row's right-side action button. It reports the row position bound at
 * creation to the adapter's ItemCallback.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

//右侧操作按钮点击事件
class ItemActionClickListener implements View.OnClickListener {
	private final int position;
	final MessageListAdapter owner;
	
	ItemActionClickListener(final MessageListAdapter owner,
			final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// A null itemListener makes the click a no-op.
		if (owner.itemListener != null)
			owner.itemListener.onItemAction(view, position);
	}
}
