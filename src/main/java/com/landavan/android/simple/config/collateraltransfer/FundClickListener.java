package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

class FundClickListener implements View.OnClickListener {
	FundPage	owner;

	FundClickListener( FundPage owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( View v ) {
		// A null view is ignored; any other click refreshes the owning page.
		if ( v != null )
			owner.refresh( );
	}
}
