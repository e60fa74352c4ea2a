package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns a spinner choice into a grid row of TradeFundActivity and fills the in-fund code, name and
 * price fields.
 */
class FundConvertItemSelectListener
    implements AdapterView.OnItemSelectedListener
{

    final TradeFundActivity owner;

    FundConvertItemSelectListener(TradeFundActivity tradefundactivity)
    {
        owner = tradefundactivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // the spinner leaves out the header row, so shift the position by one
        if(adapterview != null)
            owner.fillFromRow(adapterview, view, i + 1, l);
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
