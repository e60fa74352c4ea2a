/*
 * Response listener that ignores both errors and answers, so a request using it changes no state;
 * it keeps no reference to a host.
 */
package com.landavan.android.simple.app;

import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

class EmptyCallback implements ResponseListener {
    EmptyCallback() {
    }

    @Override
    public void OnError(Object bindObject, ResponseData response, String errorMessage) {
    }

    @Override
    public void OnAns(Object bindObject, ResponseData response, ResponseData response2) {
    }
}
