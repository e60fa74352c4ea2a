/*
 * Copies the fund chosen in a spinner from the OrderListPage's fundList into both its modify and
 * cancel forms. It also clears the qimantype and koukuandate fields in each form, all in mode 2.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

class FundSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

	final OrderListPage fundDateView;

	FundSelectListener(OrderListPage funddateview1) {
		super();
		fundDateView = funddateview1;
	}

	@Override
	public void onItemSelected(android.widget.AdapterView adapterview, final View view, int i, long   l) {
		// Entry i of fundList must be a String[] with at least three elements; indexes 0, 1 and 2
		// go to the fundcode_edit, name and touzijine fields. Example: entry
		// {"000001","Alpha","1000"} sets both fundcode_edit fields to "000001", both name fields
		// to "Alpha" and both touzijine fields to "1000".
		if(adapterview != null) {
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtmodify_fundcode_edit"), 2, ((String[]) fundDateView.fundList.get(i))[0]);
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtmodify_name"), 2, ((String[]) fundDateView.fundList.get(i))[1]);
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtmodify_touzijine"), 2, ((String[]) fundDateView.fundList.get(i))[2]);
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtmodify_qimantype"), 2, "");
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtmodify_koukuandate"), 2, "");
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtcancel_fundcode_edit"), 2, ((String[]) fundDateView.fundList.get(i))[0]);
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtcancel_name"), 2, ((String[]) fundDateView.fundList.get(i))[1]);
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtcancel_touzijine"), 2, ((String[]) fundDateView.fundList.get(i))[2]);
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtcancel_qimantype"), 2, "");
			fundDateView.setFieldValue(fundDateView.findViewWithTag("funddtcancel_koukuandate"), 2, "");
		}
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView adapterview) {
		//Default implementation of onNothingSelected does noting
	}
}
