/*
 * Adds the activity's app version as the AnVersion parameter and a fixed ip value of 1 to each
 * request passed to handleRequest; the with-data callback does nothing.
 */
package com.landavan.android.simple.config.tabs;

import app.ajax.core.HttpRequest;
import com.landavan.android.simple.web.ResponseListener;
import app.ajax.core.ResponseData;

class AnVersionParamListener implements ResponseListener {
    final HtWebKaiHuActivity activity;

    AnVersionParamListener(HtWebKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleRequestWithData(HttpRequest request, ResponseData rdata) {
    }

    @Override
    public void handleRequest(HttpRequest request) {
        request.addParam("AnVersion", this.activity.appVersion);
        request.addParam("ip", "1");
    }
}
