/*
 * Click handler that asks the owner to commit its settings and calls onRefreshNewest only when
 * commitSettings returns true.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class ToggleOrSaveClickListener implements View.OnClickListener {
	final QuoteSettingsView owner;
	ToggleOrSaveClickListener(QuoteSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.commitSettings()) {
			owner.onRefreshNewest();
		}
	}
}
