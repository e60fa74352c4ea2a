/*
 * Stores the picked date on the OrderListPage and copies it into its three jiezhidate fields.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.DatePickerDialog;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final OrderListPage fundDateView;

	DateSetListener(OrderListPage funddateview1) {
		super();
		fundDateView = funddateview1;
	}

	@Override
	public void onDateSet(android.widget.DatePicker datepicker, int i, int j, int k) {
		fundDateView.year = i;
		fundDateView.month = j;
		fundDateView.day = k;
		// DatePicker months start at 0, so 1 is added before packing. The key then reads as the
		// year followed by a two-digit month and a two-digit day; for example, month index 0 and
		// day 5 end in 0105.
		fundDateView.dateKey = fundDateView.year * 10000 + (fundDateView.month + 1) * 100 + fundDateView.day;
		fundDateView.setDateField(fundDateView.findViewWithTag("funddtkh_jiezhidate"), i, j, k);
		fundDateView.setDateField(fundDateView.findViewWithTag("funddtmodify_jiezhidate"), i, j, k);
		fundDateView.setDateField(fundDateView.findViewWithTag("funddtcancel_jiezhidate"), i, j, k);
	}
}
