/*
 * Blanks nine tagged fields on the owning order list page whenever the adapter reports a
 * selection, finding each field by its tag and passing -1 with an empty string to setFieldValue.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.AdapterView;

class FundItemSelectListener implements AdapterView.OnItemSelectedListener {
	OrderListPage	owner;

	FundItemSelectListener( OrderListPage owner ) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected( AdapterView view, View selectedView, int position, long id ) {
		if ( view != null ) {
			// Three tag prefixes each carry the same three suffixes, and all nine combinations are
			// reset.
			owner.setFieldValue( owner.findViewWithTag( "funddtkh_jiezhidate" ), -1, "" );
			owner.setFieldValue( owner.findViewWithTag( "funddtkh_succmoney" ), -1, "" );
			owner.setFieldValue( owner.findViewWithTag( "funddtkh_succcount" ), -1, "" );
			owner.setFieldValue( owner.findViewWithTag( "funddtmodify_jiezhidate" ), -1, "" );
			owner.setFieldValue( owner.findViewWithTag( "funddtmodify_succmoney" ), -1, "" );
			owner.setFieldValue( owner.findViewWithTag( "funddtmodify_succcount" ), -1, "" );
			owner.setFieldValue( owner.findViewWithTag( "funddtcancel_jiezhidate" ), -1, "" );
			owner.setFieldValue( owner.findViewWithTag( "funddtcancel_succmoney" ), -1, "" );
			owner.setFieldValue( owner.findViewWithTag( "funddtcancel_succcount" ), -1, "" );
		}
	}

	/**
	 * Losing the selection leaves the fields as they are.
	 */
	@Override
	public void onNothingSelected( AdapterView view ) {

	}
}
