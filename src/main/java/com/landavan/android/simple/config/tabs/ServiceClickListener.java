/*
 * On each click, stores a fixed parameter string under the setting key through QuoteUtils, then
 * tells the panel to uncheck item 10061.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;
import com.landavan.android.simple.app.QuoteUtils;

class ServiceClickListener implements View.OnClickListener {
    final HomeSettingsView panel;

    ServiceClickListener(HomeSettingsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "type=9&&fullscreen=1&&url=/zlcftajax/khzx/index.htm");
        this.panel.setItemChecked(10061, false);
    }
}
