/*
 * Click handler that forwards a view click to the given PlayerControlListener's onPlay.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final FmDialogHelper owner;
    private final PlayerControlListener callback;
    
    ActionClickListener(FmDialogHelper owner, PlayerControlListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

	@Override
	public void onClick(View v) {
        // A null callback makes the click do nothing.
        if (callback != null) {
            callback.onPlay();
        }
	}

}
