/*
 * On click, stores a fixed string under setting PARAM_HTTPSERVER_PARAM and only then calls the
 * panel's setItemChecked(10061, true), so the setting is written before that call runs.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class DetailClickListener2 implements View.OnClickListener {
    final SmallHqView panel;

    DetailClickListener2(SmallHqView pnaelSwitch) {
        this.panel = pnaelSwitch;

    }

    @Override
    public void onClick(View view) {
        QuoteUtils
                .writeSetting("PARAM_HTTPSERVER_PARAM",
                        "fullscreen=1&&url=/zlcftajax/sc/zx_xx_xqy.htm?prdt_id=SP0434&proType=4");
        panel.setItemChecked(10061, true);
    }
}
