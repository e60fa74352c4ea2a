/*
 * Chooses and starts a login path for the caller's activity. getLoginType checks intent
 * resolution, device support, SIM state and operator, whether the HwID app is installed, and
 * account switching. For own use, checkInstalledAccount replaces that choice and can only give 0
 * or 1. Type 0 opens the quick-login activity in this app's package, and type 1 opens it in
 * com.huawei.hwid. Both first register a TokenReceiver that wraps the activity and a matching
 * adapter. Any other type falls back to web authorization.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.hwid.openapi.HwIdOpenApi;
import com.huawei.hwid.openapi.helper.HwIdAppChecker;
import com.huawei.hwid.openapi.quicklogin.AdHelper;
import com.huawei.hwid.openapi.quicklogin.adplayer.adapter.FullAdapter;
import com.huawei.hwid.openapi.quicklogin.adplayer.adapter.smsAdapter;
import com.huawei.hwid.openapi.quicklogin.adplayer.receiver.TokenReceiver;
import com.huawei.hwid.openapi.quicklogin.datatype.ReportRecord;
import com.huawei.hwid.openapi.quicklogin.util.ResourceUtils;
import com.huawei.hwid.openapi.quicklogin.util.SimStateChecker;
import com.huawei.hwid.openapi.quicklogin.util.SimUtils;
import com.huawei.hwid.openapi.result.ProtocolState;
import com.huawei.hwid.openapi.quicklogin.util.common.HwLogger;
import com.huawei.hwid.openapi.quicklogin.util.support.DeviceChecker;
import com.huawei.hwid.openapi.quicklogin.util.support.ReportManager;

import java.util.List;

public class LoginLauncher {
    public static void launchLogin(Activity activity, String str, ProtocolState callback,
                                   Bundle bundle) {
        Context applicationContext = activity.getApplicationContext();
        int loginType = getLoginType(applicationContext);
        // checkInstalledAccount never returns 2, so in own use the web-authorization branch is not
        // reached. When the SIM check fails it has already sent the callback an empty token, and
        // it returns 0, so the type-0 launch below still runs.
        if (AdHelper.getInstance().isUsedByHuaweiOwn()) {
            loginType = checkInstalledAccount(applicationContext, callback);
        }
        HwLogger.debug("QuickAuth", "getLoginType:" + loginType);
        if (loginType == 0) {
            FullAdapter fullAdapter = new FullAdapter(str, callback);
            // The receiver links the activity to this FullAdapter and is registered before the
            // activity starts.
            TokenReceiver.register(applicationContext, new TokenReceiver(activity, fullAdapter));
            Intent intent = new Intent();
            intent.setAction("com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS");
            // Type 0 keeps the intent inside this app's own package, whereas type 1 below targets
            // com.huawei.hwid.
            intent.setPackage(applicationContext.getPackageName());
            intent.putExtra("clentId", str);
            intent.putExtra("packname", applicationContext.getPackageName());
            intent.putExtra("gameLoginBtn", AdHelper.getInstance().getGameLoginBtn());
            intent.putExtra("isUsedByHuaweiOwn", AdHelper.getInstance().isUsedByHuaweiOwn());
            activity.startActivity(intent);
            // Type 0 records a single event "9", while type 1 begins event "102", which
            // BaseAdapter2.reportResult ends later.
            ReportRecord eRecord = new ReportRecord(applicationContext.getApplicationContext(), "9");
            ReportManager.getInstance().reportEvent(applicationContext.getApplicationContext(), eRecord);
        } else if (loginType == 1) {
            smsAdapter smsadapter = new smsAdapter(str, callback);
            TokenReceiver.register(applicationContext, new TokenReceiver(activity, smsadapter));
            Intent intent = new Intent();
            intent.setAction("com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS");
            intent.setPackage("com.huawei.hwid");
            intent.putExtra("clentId", str);
            intent.putExtra("packname", applicationContext.getPackageName());
            intent.putExtra("gameLoginBtn", AdHelper.getInstance().getGameLoginBtn());
            intent.putExtra("isUsedByHuaweiOwn", AdHelper.getInstance().isUsedByHuaweiOwn());
            activity.startActivity(intent);
            ReportRecord eRecord2 =
                    new ReportRecord(applicationContext, "102");
            ReportManager.getInstance().beginEvent(applicationContext.getApplicationContext(), eRecord2);
        } else {
            // Reached for type 2; the caller's bundle is passed through as the authorization
            // extras.
            HwIdOpenApi.authorize(activity, "https://account.example/auth/account",
                    callback, str, bundle);
        }
    }

    /**
     * Returns 1 only if the SIM is ready, the operator code starts with "460", and the HwID app is
     * installed; otherwise it returns 0. When the SIM check fails, it shows a short toast and
     * sends the callback a bundle with an empty serviceToken and other set to "1". Any exception
     * is logged and swallowed, and i keeps its value.
     */
    private static int checkInstalledAccount(Context context, ProtocolState callback) {
        int i = 0;
        try {
            if (SimStateChecker.isSimReady(context, -999) && SimUtils.getSimOperator(context,
                    -999).startsWith("460")) {
                if (HwIdAppChecker.isInstalled(context)) {
                    i = 1;
                    HwLogger.info("QuickAuth", "check install HW account:installed");
                } else {
                    HwLogger.info("QuickAuth", "check install HW account:uninstalled");
                }
            } else {
                HwLogger.info("QuickAuth", "SIM not OK");
                Toast.makeText(context,
                        context.getResources() .getString(ResourceUtils.getStringId(context, "ql_check_no_sim")), 0)
                        .show();
                Bundle bundle = new Bundle();
                bundle.putString("serviceToken", "");
                bundle.putString("other", "1");
                callback.onResult(bundle);
            }
        } catch (Exception e) {
            HwLogger.info("QuickAuth", "check install HW account:exception");
        }
        return i;
    }

    // 0: quick login in the own package, 1: quick login through the HwID app, 2: web authorization
    private static int getLoginType(Context context) {
        // Trace: if the action resolves to neither package or quick login is unsupported, the
        // result is 2. With a ready "460" SIM and the app installed, account switching gives 2. No
        // switching gives 1 only if com.huawei.hwid handles the action, otherwise 0. With a ready
        // "460" SIM and the app missing, the result is 0. Without a ready "460" SIM, an installed
        // app gives 2 and a missing app gives 0.
        int i = 0;
        if (hasHwidOrSelfActivity(context, "com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS")
                && DeviceChecker.isQuickLoginSupported(context)) {
            if (SimStateChecker.isSimReady(context, -999)
                    && SimUtils.getSimOperator(context, -999).startsWith("460")) {
                if (HwIdAppChecker.isInstalled(context)) {
                    if (!canSwitchAccount(context)) {
                        if (hasHwidActivity(context, "com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS")) {
                            i = 1;
                        }
                    } else {
                        i = 2;
                    }
                }
            } else if (HwIdAppChecker.isInstalled(context)) {
                i = 2;
            }
        } else {
            i = 2;
        }
        return i;
    }

    private static boolean canSwitchAccount(Context context) {
        return DeviceChecker.canSwitchAccount(context);
    }

    /**
     * Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY. Returns true only if a resolving activity
     * belongs to com.huawei.hwid, compared without case; an empty list gives false.
     */
    private static boolean hasHwidActivity(Context context, String str) {
        List<ResolveInfo> queryIntentActivities = context.getPackageManager()
                .queryIntentActivities(new Intent(str), 65536);
        if (queryIntentActivities.size() > 0) {
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName
                        .equalsIgnoreCase("com.huawei.hwid")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same query as hasHwidActivity, but it also accepts an activity in the calling app's own
     * package, which is what lets type 0 use the app's own quick-login activity.
     */
    private static boolean hasHwidOrSelfActivity(Context context, String str) {
        List<ResolveInfo> queryIntentActivities = context.getPackageManager()
                .queryIntentActivities(new Intent(str), 65536);
        if (queryIntentActivities.size() > 0) {
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                if (resolveInfo.activityInfo != null && (resolveInfo.activityInfo.packageName
                        .equalsIgnoreCase("com.huawei.hwid") ||
                        resolveInfo.activityInfo.packageName
                                .equalsIgnoreCase(context.getPackageName()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
