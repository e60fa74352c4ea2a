/*
 * Flips the owner's forceSetting flag on each click, shows the matching on or off toggle drawable,
 * then passes each address and port spinner pair to the owner's setEnabledState, but only for
 * pairs whose appState check passes.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    /**
     * Every field this listener reads or writes lives on this owner.
     */
    final com.landavan.android.simple.layout.ServerSettingsView owner;

    ToggleClickListener(com.landavan.android.simple.layout.ServerSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, so the image below shows the new value.
        owner.forceSetting = !owner.forceSetting;
        if (owner.forceSetting) {
            owner.toggleImage.setImageResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(owner.getContext(), "tzt_forsesetting_on"));
        } else {
            owner.toggleImage.setImageResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(owner.getContext(), "tzt_forsesetting_off"));
        }

        // Each pair is updated only when its own check returns true; spinners in other groups stay
        // as they were.
        if (com.landavan.android.simple.app.AppController.appState.hasFlagTop()) {
            owner.setEnabledState(owner.tradeAddressSpinner);
            owner.setEnabledState(owner.tradePortSpinner);
        }

        if (com.landavan.android.simple.app.AppController.appState.isSupported()) {
            owner.setEnabledState(owner.quoteAddressSpinner);
            owner.setEnabledState(owner.quotePortSpinner);
        }

        if (com.landavan.android.simple.app.AppController.appState.hasFlagBottom()) {
            owner.setEnabledState(owner.infoAddressSpinner);
            owner.setEnabledState(owner.infoPortSpinner);
        }
    }
}
