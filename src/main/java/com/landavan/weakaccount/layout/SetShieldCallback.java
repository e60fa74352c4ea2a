/*
 * Receives the answer to a shield change request, holding the column, target state and switch so
 * the result parser can apply them. A non-empty response body is parsed by SetShieldResultParser,
 * and a request error is logged and sends 259, which shows a failure toast.
 */
package com.landavan.weakaccount.layout;

import android.text.TextUtils;
import android.widget.CompoundButton;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.request.ResultCallback;

/*package*/ class SetShieldCallback implements ResultCallback {

    /*package*/ SetShieldCallback(WeakAccountMsgView owner, ColumnItem column, int targetState, CompoundButton switchView) {
        this.owner = owner;
        this.column = column;
        this.targetState = targetState;
        this.switchView = switchView;
    }

    @Override
    public void onSuccess(ResponseData data) {
        String response = ProgressRequest.getBinData(data);
        // An empty response sends no message, so the item and the switch keep their old state.
        if (!TextUtils.isEmpty(response)) {
            Logger.debug("DemoWeakAccountMsgManager", "设置结果" + response);
            XmlParserTool.parseResponse(response, new SetShieldResultParser(this, column, targetState, switchView));
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.error("DemoWeakAccountMsgManager", errorMsg);
        owner.msgHandler.sendEmptyMessage(259);
    }

    private final ColumnItem column;
    private final int targetState;
    private final CompoundButton switchView;
    final WeakAccountMsgView owner;

}
