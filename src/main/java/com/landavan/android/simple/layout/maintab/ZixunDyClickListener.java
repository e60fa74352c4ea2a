/*
 * Click handler for the extra title text that ZixunTabLayout shows only on its tab 1.
 */
package com.landavan.android.simple.layout.maintab;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class ZixunDyClickListener
        implements View.OnClickListener
{
    ZixunDyClickListener (ZixunTabLayout zixunTabLayout)
    {
        owner = zixunTabLayout;
    }

    final ZixunTabLayout owner;

    @Override
    public void onClick(View view)
    {
        // The setting is stored first, so it is already written when item 10061 is selected.
        QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM",
                "fullscreen=1&&type=0&&url=/zlcftajax/mine/zxdy/dycx.htm");
        owner.setItemChecked(10061, true);
    }
}
