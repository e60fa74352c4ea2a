/*
 * Extracts the bin data from a successful response with ProgressRequest.getBinData and parses it
 * with a PersonInfoParserCallback, which reports back to the owning RegisterGuideView. Errors are
 * only logged with their code.
 */
package com.landavan.weakaccount.layout;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;

class PersonInfoCallback implements ResultCallback {
    final RegisterGuideView owner;

    PersonInfoCallback(RegisterGuideView registerGuideView){
        owner=registerGuideView;

    }
    @Override
    public void onSuccess(ResponseData responseData) {
        String rsp = ProgressRequest.getBinData(responseData);
        XmlParserTool.parseResponse(rsp,
                new PersonInfoParserCallback(this));

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Logger.debug("personinfo", "onError errorCode = " + errorCode);
    }
}
