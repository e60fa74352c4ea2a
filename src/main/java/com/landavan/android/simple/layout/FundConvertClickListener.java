/*
 * Click listener that passes any non-null clicked view to TradeFundActivity.applyViewAction with
 * mode 1 and an empty value.
 */
package com.landavan.android.simple.layout;

import android.view.View;

class FundConvertClickListener
    implements android.view.View.OnClickListener
{

    final TradeFundActivity owner;

    FundConvertClickListener(TradeFundActivity tradefundactivity)
    {
        owner = tradefundactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(view != null)
            owner.applyViewAction(view, 1, "");
    }
}
