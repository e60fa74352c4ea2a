/*
 * Builds and sends one request. send picks a link from the action when none is given and wraps the
 * caller's callback in a RequestCallback that carries the zone. It then sets the caller's params,
 * then the common device, channel, version and zone-specific token params, then account fields
 * that depend on the link, and finally sends. RequestCallback calls shouldIgnoreError to decide
 * whether a negative ErrorNo reaches the caller as an error or as a success.
 */
package com.landavan.common.request;

import app.ajax.core.HttpRequest;
import app.ajax.core.SocketLink;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

import java.util.Map;
import java.util.Set;

public class HtscRequest {

    /**
     * params is a raw Map, and every key and value is cast to String, so a non-String entry throws
     * ClassCastException. Caller params are set before the common and account params.
     */
    public static void send(int action, SocketLink link, Map params, int zone, ResultCallback callback) {
        if (link == null) {
            // With no link given, getLinkByAction routes by action number.
            link = HtscRequest.getLinkByAction(action);
        }

        HttpRequest request = new HttpRequest(link, action, new RequestCallback(callback, zone));

        if (params != null) {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                Logger.debug("HtscReq", "setParam key= " + (String) entry.getKey());
                request.setParam((String) entry.getKey(), (String) entry.getValue());
            }
        }

        HtscRequest.addCommonParams(request, zone);

        // On the index link, Account is set to the current page title, unless there is no page or
        // the action is 100 or 11.
        if (link == QuoteUtils.indexCache) {
            if (!(AppController.currentPage == null || action == 100 || action == 11)) {
                request.setParam("Account", AppController.currentPage.title);
            }
        } else if (link == QuoteUtils.priceCache && AppController.getInstance().isRestrictedMarket(action) && !AppController.getInstance().isLoginNotRequired() && AppController.currentPage != null) {
            String stringValue = AppController.currentPage.title;
            if (!QuoteUtils.isEmptyString(stringValue)) {
                if (!QuoteUtils.isEmptyString(AppController.getInstance().authority) && AppController.getInstance().authority.equals("1")) {
                    request.setParam("Account", stringValue);
                }

                request.setParam("Ggt_Rights", AppController.getInstance().authority);
                request.setParam("Ggt_RightsEndDate", AppController.getInstance().authorityEndTime);
            }
        }

        request.send();
    }

    /**
     * Actions 27006 and 27015 prefer stockCache, then priceCache. The listed quote actions always
     * get priceCache, even when it is null. Every other action gets indexCache.
     */
    private static SocketLink getLinkByAction(int action) {
        switch (action) {
            case 27006:
            case 27015:
                if (QuoteUtils.stockCache != null) {
                    Logger.debug("HtscReq", "getLinkByAction linkinfothread action = " + action);
                    return QuoteUtils.stockCache;
                }
                if (QuoteUtils.priceCache != null) {
                    Logger.debug("HtscReq", "getLinkByAction linkinfothread is null, linkhqthread action = " + action);
                    return QuoteUtils.priceCache;
                }
                // The break is reached only when both stockCache and priceCache are null, so the
                // method falls back to indexCache below.
                break;
            case 64:
            case 35:
            case 20109:
            case 20115:
            case 20131:
            case 27007:
            case 44:
            case 44802:
            case 44804:
                Logger.debug("HtscReq", "getLinkByAction linkhqthread action = " + action);
                return QuoteUtils.priceCache;
            default:
                Logger.debug("HtscReq", "getLinkByAction linktradethread action = " + action);
                return QuoteUtils.indexCache;
        }
        Logger.debug("HtscReq", "getLinkByAction linktradethread action = " + action);
        return QuoteUtils.indexCache;
    }

    private static void addCommonParams(HttpRequest request, int zone) {
        request.setParam("MobileCode", AppController.mobileCode);
        if (QuoteUtils.isDebug) {
            request.setParam("NewLoginPattern", "1");
        }
        request.setParam("27CheckFlag", "1");
        request.setParam("MobileType", "3");
        request.setParam("CFrom", AppController.getInstance().channelFrom);
        request.setParam("TFrom", AppController.appState.appName);
        request.setParam("Version", AppController.getInstance().versionName);
        request.setParam("vversion", AppController.getInstance().versionName);

        // Zone 1 has no break, so it sends tokenAlt under "Token" and also the primary token under
        // "token". Zone 2 sends tokenSecond under "token". Every other zone, including 0, sends
        // the primary token. RequestCallback stores returned tokens in the same slots per zone.
        switch (zone) {
            case 1:
                request.setParam("Token", LinkRequest.tokenAlt);
            default:
                request.setParam("token", LinkRequest.token);
                break;
            case 2:
                request.setParam("token", LinkRequest.tokenSecond);
                break;
        }
    }

    // Returns true when the error is not passed on to the caller.
    static boolean shouldIgnoreError(int action, int errno) {
        // result becomes true only for actions 55 and 5872. Those actions also reset errno to 0,
        // which matches no later check, so they are always ignored. For any other action, result
        // stays false.
        boolean result = false;

        if (action == 55) {
            result = true;
            errno = 0;
        }
        if (action == 5872) {
            result = true;
            errno = 0;
        }
        // These three codes are ignored for every action.
        if (errno == -206010 || errno == -206008 || errno == -203040) {
            return true;
        }
        if (errno == -80 && !AppController.getInstance().accountReady) {
            return result;
        }
        // Codes -72 and -73 are ignored only on action 100.
        if (errno == -72 && action == 100) return true;
        if (errno == -73 && action == 100) return true;
        // Session errors return result, so they reach the caller unless the action is 55 or 5872.
        if (isSessionError(errno)) {
            return result;
        }
        // These three codes are ignored for every action.
        if (errno == -202008 || errno == -203009 || errno == -206016) {
            return true;
        }
        // These codes turn off autoLogin and still return false. For example, action 20 with errno
        // -300 clears autoLogin, and the caller's onError then gets -300.
        if (errno == -19992 || errno == -300 || errno == -10 || errno == -10058) {
            AppController.getInstance().autoLogin = false;
        }
        return result;
    }

    private static boolean isSessionError(int errno) {
        return errno == -204007 || errno == -204008 || errno == -10001 || errno == -204009;
    }
}
