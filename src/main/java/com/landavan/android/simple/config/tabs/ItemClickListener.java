/*
 * Per-row click listener for the warning list that keeps one client and its row position and asks
 * the adapter's owner to confirm deleting that entry.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final WarningListAdapter owner;

	private final ClientInfo mClient;

	private final int mPosition;

	ItemClickListener(final WarningListAdapter o, final ClientInfo c,
			final int p) {
		owner = o;
		mClient = c;
		mPosition = p;
	}

	@Override
	public void onClick(View view) {
		owner.owner.confirmDelete(mClient.getRemark(), mClient.getName(),
				mClient.getCardId(), mPosition);
	}
}
