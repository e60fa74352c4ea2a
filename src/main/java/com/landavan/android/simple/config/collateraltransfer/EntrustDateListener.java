/*
 * Stores the date picked in the dialog on the owning buy page and refreshes its end date text.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EntrustDateListener implements DatePickerDialog.OnDateSetListener {
	EntrustBuyPage	owner;

	EntrustDateListener( EntrustBuyPage owner ) {
		this.owner = owner;
	}

	@Override
	public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
		owner.selYear = year;
		owner.selMonth = monthOfYear;
		owner.selDay = dayOfMonth;
		// monthOfYear is zero-based, so it is shifted by one: year Y, month index 2 and day 9 give
		// Y*10000 + 309.
		owner.endDateValue = owner.selYear * 10000 + ( owner.selMonth + 1 ) * 100 + owner.selDay;
		owner.setDateText( owner.endDateText );
	}
}
