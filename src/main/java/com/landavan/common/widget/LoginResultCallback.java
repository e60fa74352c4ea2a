/*
 * Handles the reply to the password login that QuickLoginManager.doPasswordLogin sends. On success
 * it copies the user fields from the response into the shared AppController.pendingRequest, sets
 * hasAccount, notifies the root handler, and saves the account record and rights through
 * LoginPage. On failure it clears the typed digits on the UI thread and passes the error text to
 * the root handler as message 96.
 */
package com.landavan.common.widget;

import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.HashMap;

import app.ajax.core.ResponseData;

class LoginResultCallback implements ResultCallback {
    final QuickLoginManager manager;

    LoginResultCallback(QuickLoginManager quickLoginManager) {
        this.manager = quickLoginManager;
    }

    @Override // com.landavan.common.request.ResultCallback
    public void onSuccess(ResponseData responseData) {
        Logger.log("HtscQuickLoginManager", "checkpassworld onSuccess ");
        // pendingRequest was filled by doPasswordLogin before the request went out, so its title
        // still holds the account number used further down.
        AppController.pendingRequest.userName = responseData.getString("username", "");
        AppController.pendingRequest.detail = responseData.getString("sysnodeid", "");
        AppController.pendingRequest.khBranch = responseData.getString("khbranch", "");
        AppController.pendingRequest.fundAccount = responseData.getString("fundaccount", "");
        AppController.pendingRequest.userCode = responseData.getString("usercode", "");
        // When the response has no fund account, the login account in title is used instead; for
        // example, an empty fundaccount with title "123" leaves fundAccount as "123".
        if (AppController.pendingRequest.fundAccount.length() == 0) {
            AppController.pendingRequest.fundAccount = AppController.pendingRequest.title;
        }
        AppController.pendingRequest.tradeToken = LinkRequest.token;
        AppController.pendingRequest.clientType = responseData.getString("ClientType");
        AppController.hasAccount = true;
        String lastLoginInfo = responseData.getString("LastLoginInfo");
        // Message 102 is sent only when LastLoginInfo is non-empty and the root handler is set.
        if (!QuoteUtils.isEmptyString(lastLoginInfo) && ApplicationGlobal.rootHandler != null) {
            Message obtainMessage = new Message();
            obtainMessage.what = 102;
            obtainMessage.obj = lastLoginInfo;
            ApplicationGlobal.rootHandler.sendMessage(obtainMessage);
        }
        // Message 99 goes out whenever the handler exists, and the chart panel, if set, receives
        // an RZRQASSETS parameter with an empty value.
        if (ApplicationGlobal.rootHandler != null) {
            ApplicationGlobal.rootHandler.sendEmptyMessage(99);
            if (AppController.getInstance().chartPanel != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("RZRQASSETS", "");
                AppController.getInstance().chartPanel.sendParams(hashMap);
            }
        }
        // The cached login values are emptied and client info is queried for the account just
        // logged in. loginReady is set false here, whereas startTradeLogin sets it true.
        AppController.getInstance().cachedLoginValue = "";
        AppController.getInstance().cachedLoginExtra = "";
        AppController.getInstance().queryClientInfo(AppController.pendingRequest.title);
        AppController.getInstance().tradeLoginExpired = false;
        AppController.getInstance().accountName2 = AppController.pendingRequest.title;
        AppController.getInstance().isFavorite = true;
        AppController.getInstance().loginReady = false;
        LoginPage.saveAccountRecord();
        LoginPage.saveRights(responseData);
        ApplicationGlobal.rootHandler.sendEmptyMessage(95);
    }

    @Override // com.landavan.common.request.ResultCallback
    public void onError(int errorCode, String errorMessage) {
        Logger.log("HtscQuickLoginManager", "Trade_Login_Action onError errorMsg = " + errorMessage + " errorCode = " + errorCode);
        // runOnUiThread makes the TextView changes in clearInput happen on the UI thread,
        // whichever thread delivers the error.
        AppController.currentActivity.runOnUiThread(new HideKeypadRunnable(this));
        ApplicationGlobal.rootHandler.sendMessage(ApplicationGlobal.rootHandler.obtainMessage(96, errorMessage));
    }
}
