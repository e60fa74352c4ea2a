/*
 * Sends requests through HtscRequest and, unless quiet, shows a modal spinner first. Each request
 * gets a ProgressCallback that hides the spinner on success or error. The shorter overloads
 * default the link to null (chosen by action), the zone to 0 and quiet to false. All requests
 * share one static dialog, so the first non-quiet request to finish hides the spinner, even while
 * others are still pending.
 */
package com.landavan.common.request;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.ajax.core.ResponseData;
import app.ajax.core.SocketLink;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;

import java.util.Map;

public class ProgressRequest {
    /**
     * This single spinner dialog is reused by every request while the current activity stays the
     * same.
     */
    static Dialog progressDialog;

    public static void sendRequest(int action, Map params, ResultCallback callback) {
        sendRequest(action, null, params, 0, false, callback);
    }

    public static void sendRequest(int action, Map params, boolean quiet, ResultCallback callback) {
        sendRequest(action, null, params, 0, quiet, callback);
    }

    public static void sendRequest(int action, Map params, int zone, boolean quiet, ResultCallback callback) {
        sendRequest(action, null, params, zone, quiet, callback);
    }

    public static void sendRequest(int action, SocketLink link, Map params, ResultCallback callback) {
        sendRequest(action, link, params, 0, false, callback);
    }

    public static void sendRequest(int action, SocketLink link, Map params, int zone, boolean quiet, ResultCallback callback) {
        if (!quiet) {
            showProgressBar();
        }

        HtscRequest.send(action, link, params, zone, new ProgressCallback(quiet, callback));
    }

    private static void showProgressBar() {
        Logger.debug("HtscReq", "showProgressBar");
        // A new main activity (after a restart) gets a spinner of its own.
        if (progressDialog == null || progressDialog.getOwnerActivity() != AppController.currentActivity) {
            progressDialog = new Dialog(AppController.currentActivity, R.style.diatztdialogthemelog);

            ProgressBar pb = new ProgressBar(AppController.currentActivity);

            // The spinner is a 20 dp square, converted to pixels for the current screen.
            progressDialog.setContentView(pb, new ViewGroup.LayoutParams(AppController.getInstance().dpToPixels(20),
                    AppController.getInstance().dpToPixels(20)));
        }

        // Skipping show on a finishing activity avoids opening a window on an activity that is
        // going away.
        if (!AppController.currentActivity.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    static void hideProgressBar() {
        Logger.debug("HtscReq", "hideProgressBar");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns null for a null response; otherwise it returns the "BinData" string.
     */
    public static String getBinData(ResponseData response) {
        if (response != null) {
            return response.getString("BinData");
        }
        return null;
    }
}
