/*
 * Handles the reply to request 104 sent by QuickLoginManager.requestRzRqLogin. Success makes
 * pendingRequest the current page, records its account as lastTraderZrqAccount, saves the config,
 * and marks both the trade account and the credit login as active before LoginPage.saveSecondGrid
 * stores the response. Failure resets the trade-account flag, clears currentPage and sets
 * creditState to 0.
 */
package com.landavan.common.widget;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class RzRqResultCallback implements ResultCallback {
    final QuickLoginManager manager;

    RzRqResultCallback(QuickLoginManager quickLoginManager) {
        this.manager = quickLoginManager;
    }

    @Override // com.landavan.common.request.ResultCallback
    public void onSuccess(ResponseData responseData) {
        Logger.log("HtscQuickLoginManager", "getRzRq success");
        AppController.currentPage = AppController.pendingRequest;
        AppController.getInstance().lastTraderZrqAccount = AppController.pendingRequest.title;
        AppController.getInstance().saveConfig();
        AppController.hasTradeAccount = true;
        AppController.getInstance().creditLoggedIn = true;
        LoginPage.saveSecondGrid(responseData);
    }

    @Override // com.landavan.common.request.ResultCallback
    public void onError(int errorCode, String errorMessage) {
        Logger.log("HtscQuickLoginManager", "getRzRq onError  errorMsg = " + errorMessage + " errorCode = " + errorCode);
        AppController.hasTradeAccount = false;
        AppController.currentPage = null;
        AppController.getInstance().creditState = 0;
    }
}
