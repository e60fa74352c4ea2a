/*
 * Runs on the UI thread after a parse error. It shows a NicknameFailedToast with the sad drawable
 * and the parser's error description, built from the StockDetailView's context reached through the
 * listener chain.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.NicknameFailedToast;

class ShowSadToast implements Runnable {
	final FlagParseListener owner;

	private final String errorDescription;

	ShowSadToast(FlagParseListener listener,String error) {
		this.owner=listener;
		this.errorDescription=error;
	}

	@Override
	public void run() {
		 new NicknameFailedToast(owner.owner.owner.getContext()).showFailure(R.drawable.teleconference_sad, errorDescription);
	}
}
