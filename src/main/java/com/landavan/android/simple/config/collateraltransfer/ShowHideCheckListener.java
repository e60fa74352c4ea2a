/*
 * Shows the owning buy page's end date text and makes it clickable while the box is checked, and
 * hides it and blocks clicks when the box is unchecked.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.CompoundButton;

class ShowHideCheckListener implements CompoundButton.OnCheckedChangeListener {
	EntrustBuyPage	owner;

	ShowHideCheckListener( EntrustBuyPage owner ) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
		if ( isChecked ) {
			owner.endDateText.setClickable( true );
			owner.endDateText.setVisibility( View.VISIBLE );
		} else {
			owner.endDateText.setClickable( false );
			// INVISIBLE keeps the view's layout space, so neighbouring views don't move.
			owner.endDateText.setVisibility( View.INVISIBLE );
		}
	}
}
