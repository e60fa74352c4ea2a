/*
 * Records the chosen spinner position as the FundTradePage's convertIndex. On pages 4614 and 4615
 * it also rebinds that page's fundnameint field in mode 2.
 */
package com.landavan.android.simple.config.collateraltransfer;

class FundIntSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

	final FundTradePage tradePage;

	FundIntSpinnerListener(FundTradePage fundtradepage1) {
		super();
		tradePage = fundtradepage1;
	}

	@Override
	public void onItemSelected(android.widget.AdapterView adapterview, android.view.View view, int i, long l) {
		// Stored on every page before the switch; other page ids only store it.
		tradePage.convertIndex = i;
		switch(tradePage.state.pageId) {
		default:
			break;

		case 4614:
			tradePage.bindField(tradePage.findViewWithTag("funddkry_muzhuanup_fundnameint"), 2, "");
			break;

		case 4615:
			tradePage.bindField(tradePage.findViewWithTag("funddkry_muzhuandown_fundnameint"), 2, "");
			break;
		}
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView adapterview) {
		//Default implementation of onNothingSelected does noting
	}
}
