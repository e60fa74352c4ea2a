/*
 * Click handler for the search icon in LicaiTabLayout's title bar; it selects item 50502 on the
 * layout.
 */
package com.landavan.android.simple.layout.maintab;

import android.view.View;

class LicaiSearchListener
        implements View.OnClickListener
{
    final LicaiTabLayout owner;

    LicaiSearchListener(LicaiTabLayout licaitablayout)
    {
        owner = licaitablayout;
    }

    @Override
    public void onClick(View view)
    {
        owner.setItemChecked(50502, true);
    }
}
