/*
 * Click handler that DepthBarView attaches to its leftRow area; it keeps that view, and a click
 * changes nothing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth;

import android.view.View;

class LeftRowClickListener implements View.OnClickListener {

    LeftRowClickListener(DepthBarView v) {
        owner = v;
    }

    public void onClick(View v) {


    }

	private final DepthBarView owner;
}
