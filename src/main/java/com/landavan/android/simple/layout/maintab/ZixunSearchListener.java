/*
 * Click handler for the search icon in ZixunTabLayout's title bar, which selects item 1107 on that
 * layout.
 */
package com.landavan.android.simple.layout.maintab;

import android.view.View;

class ZixunSearchListener
        implements View.OnClickListener
{
    final ZixunTabLayout owner;

    ZixunSearchListener(ZixunTabLayout mainzixuntablayout)
    {
        owner = mainzixuntablayout;
    }

    @Override
    public void onClick(View view)
    {
        owner.setItemChecked(1107, true);
    }
}
