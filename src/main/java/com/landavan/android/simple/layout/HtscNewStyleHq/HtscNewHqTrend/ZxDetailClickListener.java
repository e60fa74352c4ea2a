/*
 * Click handler that stores a fixed full-screen page parameter, including a fixed product id and
 * type, under the PARAM_HTTPSERVER_PARAM setting. It then checks item 10061 on the owner, the same
 * steps RulePageClickListener follows.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;

class ZxDetailClickListener implements View.OnClickListener {
    final HqTrendLayout owner;

    ZxDetailClickListener(HqTrendLayout layout) {
        owner = layout;
    }

    @Override
    public void onClick(View view) {
        QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&url=/zlcftajax/sc/zx_xx_xqy.htm?prdt_id=" + "SP0434" + "&proType=4");
        owner.setItemChecked(10061, true);
    }
}
