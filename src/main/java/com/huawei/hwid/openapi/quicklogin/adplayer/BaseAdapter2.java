/*
 * Shared base for the quick-login adapters, holding the client id, the caller's callback and a
 * service ticket. Its exchange chain is: exchangeTempSt sends a TempStRequest, ExchangeCallback
 * stores the returned ticket and posts message 3 to the handler, and AdapterHandler then calls
 * exchangeAccessToken. exchangeAccessToken shows a loading dialog and begins report event "4".
 * AccessTokenCallback ends events "4" and "102" through reportResult and passes the result to the
 * callback. It then posts message 2, which closes the dialog. Because the handler is bound to the
 * creating thread's Looper, the dialog steps run there.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.openapi.HwIdOpenApi;
import com.huawei.hwid.openapi.quicklogin.AdHelper;
import com.huawei.hwid.openapi.quicklogin.datatype.ReportRecord;
import com.huawei.hwid.openapi.quicklogin.request.TempStRequest;
import com.huawei.hwid.openapi.quicklogin.request.http.RequestSender;
import com.huawei.hwid.openapi.quicklogin.ui.dialog.LoadingDialog;
import com.huawei.hwid.openapi.result.ProtocolState;
import com.huawei.hwid.openapi.result.BundleHelper;
import com.huawei.hwid.openapi.auth.AuthBaseActivity;
import com.huawei.hwid.openapi.model.AuthRequest;
import com.huawei.hwid.openapi.quicklogin.util.common.HwLogger;
import com.huawei.hwid.openapi.quicklogin.util.common.TextResources;
import com.huawei.hwid.openapi.quicklogin.util.support.ReportManager;

public abstract class BaseAdapter2 {
    protected String clientId;
    protected ProtocolState callback;
    /**
     * Written by ExchangeCallback before it posts message 3; AdapterHandler reads it when that
     * message arrives.
     */
    protected String serviceTicket;

    private LoadingDialog loadingDialog;

    /**
     * Bound to the Looper of the constructing thread; it stays null when the adapter is built on a
     * thread without one.
     */
    Handler handler;

    public BaseAdapter2(String str, ProtocolState callback) {
        this.clientId = str;
        this.callback = callback;
        if (Looper.myLooper() != null) {
            this.handler = new AdapterHandler(this);
        } else {
            this.handler = null;
        }
    }

    /**
     * Empty default, so calling it does nothing unless a subclass overrides it.
     */
    public void onAuthResult(Activity activity, Bundle bundle) {

    }

    public void switchLogin(Activity activity) {
        HwLogger.info("BaseAdapter", "---------dealWithSwitchLogin");
        Bundle bundle = new Bundle();
        // For the own-use case no authorization is started; an empty serviceToken with other set
        // to "1" goes through handleExchangeResult, which reports it to the callback as an error.
        if (AdHelper.getInstance().isUsedByHuaweiOwn()) {
            bundle.putString("serviceToken", "");
            bundle.putString("other", "1");
            handleExchangeResult(activity, "", bundle);
        } else {
            HwIdOpenApi.authorize(activity, "https://account.example/auth/account",
                    this.callback, this.clientId,
                    AdHelper.getInstance().getExtras());
        }
    }

    public void startAuthorization(Activity activity, String str) {
        AuthRequest authRequest = new AuthRequest(activity, this.callback, this.clientId, null, null,
                "https://account.example/auth/account", null, null, null, null, null, 0, str,
                    AdHelper.getInstance().getExtras());
        AuthBaseActivity.start(authRequest);
    }

    /**
     * Ends two events with the same outcome: "4", which exchangeAccessToken began, and "102",
     * which LoginLauncher begins for its HwID-app login path.
     */
    void reportResult(Activity activity, Bundle bundle) {
        ReportRecord recordSuccess = new ReportRecord(activity.getApplicationContext(),
                "4");
        reportRecord(activity, bundle, recordSuccess);
        ReportRecord gameResult = new ReportRecord(activity.getApplicationContext(),
                "102");
        reportRecord(activity, bundle, gameResult);
    }

    private void reportRecord(Activity activity, Bundle bundle, ReportRecord eRecord) {
        eRecord.setTime(System.currentTimeMillis());
        // A null bundle is still reported, as an error with a fixed error-code string.
        if (bundle != null) {
            if (BundleHelper.isSuccess(bundle)) {
                eRecord.setErrorCode("");
                eRecord.setResult("success");
            } else {
                eRecord.setErrorCode(String.valueOf(BundleHelper.getErrorCode(bundle)));
                eRecord.setResult("error");
            }
        } else {
            eRecord.setResult("error");
            eRecord.setErrorCode("0123456789");
        }
        eRecord.setUser("no_user");
        ReportManager.getInstance().endEvent(activity.getApplicationContext(), eRecord);
    }

    /**
     * Starts the chain from the overview; the outcome arrives in ExchangeCallback, not in this
     * method.
     */
    protected void exchangeTempSt(Activity activity, String str, int i) {
        HwLogger.info("BaseAdapter", "come into exchangeATByTempST");
        RequestSender.send(activity, new TempStRequest(activity, str, i),
                new ExchangeCallback(this, activity));
    }

    protected void exchangeAccessToken(Activity activity, String str) {
        HwLogger.info("BaseAdapter", "come into exchangeAT");
        // The dialog is created here, so this must run on a thread that can show UI;
        // AdapterHandler calls it on the handler's Looper thread.
        showLoadingDialog(activity);
        ReportRecord eRecord = new ReportRecord(activity.getApplicationContext(),
                "4");
        ReportManager.getInstance().beginEvent(activity.getApplicationContext(), eRecord);
        HwIdOpenApi.requestAccessToken(activity, "https://account.example/auth/account", "oob",
                new AccessTokenCallback(this, activity), this.clientId, str, null);
    }

    /**
     * The result depends only on serviceToken. If it is null or "", the bundle's current error
     * code is written back and the bundle is passed on; otherwise the bundle is marked as a
     * success. For example, switchLogin's bundle with serviceToken "" takes the error branch.
     */
    protected void handleExchangeResult(Activity activity, String str,
                                        Bundle bundle) {
        String string = bundle.getString("serviceToken");
        if (string == null || "".equals(string)) {
            BundleHelper.setErrorCode(bundle, BundleHelper.getErrorCode(bundle));
        } else {
            BundleHelper.setSuccess(bundle);
        }
        this.callback.onResult(bundle);
    }

    private void showLoadingDialog(Activity activity) {
        // Each call creates a new dialog and replaces the field, so dismissLoadingDialog only
        // reaches the most recent one.
        this.loadingDialog = new LoadingDialog(activity, null);
        // A feature id of 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
        this.loadingDialog.requestWindowFeature(1);
        this.loadingDialog.setLoadingText(TextResources.getText(10100));
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setOnCancelListener(new DialogCancelListener());
        this.loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        // Does nothing when no dialog has been created yet or it is already closed.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }
}
