/*
 * Records the chosen spinner position as the FundTradePage's fundIndex and rebinds, in mode 2, the
 * fund name field that belongs to the current page.
 */
package com.landavan.android.simple.config.collateraltransfer;

class FundNameSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

	final FundTradePage tradePage;

	FundNameSpinnerListener(FundTradePage fundtradepage1) {
		super();
		tradePage = fundtradepage1;
	}

	@Override
	public void onItemSelected(android.widget.AdapterView adapterview, android.view.View view, int i, long l) {
		// Stored before the switch. Pages 4612 to 4615 each rebind their own field, and any other
		// page id only stores the index.
		tradePage.fundIndex = i;
		switch(tradePage.state.pageId) {
		default:
			break;

		case 4612: 
			tradePage.bindField(tradePage.findViewWithTag("funddkry_shengou_fundname"), 2, "");
			break;

		case 4613: 
			tradePage.bindField(tradePage.findViewWithTag("funddkry_shuhui_fundname"), 2, "");
			break;

		case 4614: 
			tradePage.bindField(tradePage.findViewWithTag("funddkry_muzhuanup_fundnameout"), 2, "");
			break;

		case 4615:
			tradePage.bindField(tradePage.findViewWithTag("funddkry_muzhuandown_fundnameout"), 2, "");
			break;
		}
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView adapterview) {
		//Default implementation of onNothingSelected does noting
	}
}
