/*
 * Reacts to text changes only when the watched box is the owning buy page's stock code field. Six
 * or more characters become the stock code, clear orderSent, request fresh data and hide the
 * keyboard; anything shorter calls onEnd on the owner.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.base.tztEditText;

class PasswordWatcher implements TextWatcher {
	private final tztEditText	passwordBox;
	EntrustBuyPage				owner;

	PasswordWatcher( EntrustBuyPage owner, tztEditText box ) {
		this.owner = owner;
		passwordBox = box;
	}

	@Override
	public void afterTextChanged( Editable s ) {

	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count ) {
		String value = passwordBox.getText( ).toString( );
		// This is a reference check, so text typed into any other watched box is ignored.
		if ( passwordBox == owner.stockCodeEdit ) {
			if ( value.length( ) >= 6 && passwordBox.hashCode( ) == owner.stockCodeEdit.hashCode( ) ) {
				owner.stockCode = value;
				// Cleared before requestData(true) so the new code starts with orderSent false.
				owner.orderSent = false;
				owner.requestData( true );
				owner.globals.hideKeyboard( );
			} else {
				owner.onEnd( );
			}
		}
	}
}
