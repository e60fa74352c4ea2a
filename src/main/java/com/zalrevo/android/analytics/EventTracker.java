/*
 * Lazily created singleton that forwards app and page tracking calls to HTSCAnalyticsSDK. Most
 * event methods build a parameter map from their named strings and end in the SDK's five-argument
 * onEvent with -1 and 1 as the middle arguments. Several methods take a Context they never pass
 * on. Page tracking comes in two pairs: trackPageBegin and trackPageEnd pass a Context and a name,
 * while trackHtscPageBegin and trackHtscPageEnd pass only a page id.
 */
package com.zalrevo.android.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's entry to the analytics SDK: click, page, event and error tracking, passed on to
 * HTSCAnalyticsSDK (which drops them until it is initialised). The trackXxx methods are the ones
 * the web pages call through TalkingDataHTML.
 */
public class EventTracker {

    /**
     * Created on first use by getInstance under the class lock.
     */
    private static EventTracker instance;

    /**
     * Fetched once in the constructor. Later calls go to the SDK instance that existed when the
     * tracker was first created.
     */
    private final HTSCAnalyticsSDK sdk;

    private EventTracker() {
        sdk = HTSCAnalyticsSDK.getInstance();
    }

    /**
     * synchronized stops two threads from each creating a tracker.
     */
    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /** The SDK's device id, or "" before the SDK is initialised. */
    public String getDeviceId(Context context) {
        // A null id from the SDK becomes an empty string, so callers need no null check.
        String id = sdk.getDeviceId();
        return id == null ? "" : id;
    }

    /** An event with a label. */
    public void onEvent(Context context, String eventId, String label) {
        sdk.onEvent(eventId, label);
    }

    /** An event with a label and parameters. */
    public void onEvent(Context context, String eventId, String label, Map params) {
        sdk.onEvent(eventId, label, -1, 1, params);
    }

    /** A system event (crash, feedback ...) with a message. */
    public void onEvent(String type, String eventId, String message) {
        // The message is the only parameter, and the type goes in the label position.
        Map<String, String> params = new HashMap<String, String>();
        params.put("message", message);
        sdk.onEvent(eventId, type, -1, 1, params);
    }

    /**
     * A click on a named part of a page: type "click", eventId such as "jiaoyi.wtjy", then the
     * page title, the field and its name.
     */
    public void onEvent(String type, String eventId, String title, String field, String name) {
        // The parameter keys are title, field and name. The type, such as click, goes in the label
        // position.
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("field", field);
        params.put("name", name);
        sdk.onEvent(eventId, type, -1, 1, params);
    }

    public void reportError(Context context, Throwable t) {
        // A null throwable is dropped rather than reported.
        if (t != null) {
            sdk.onError(context, t);
        }
    }

    public void trackEvent(Context context, String eventId) {
        // The plainest form: an event id only, with no label or parameters.
        sdk.onEvent(eventId);
    }

    public void trackEventWithLabel(Context context, String eventId, String label) {
        sdk.onEvent(eventId, label);
    }

    public void trackEventWithParameters(Context context, String eventId, String label, Map<String, Object> params) {
        sdk.onEvent(eventId, label, -1, 1, params);
    }

    public void trackPageBegin(Context context, String pageName) {
        sdk.onPageStarted(context, pageName);
    }

    public void trackPageEnd(Context context, String pageName) {
        sdk.onPageEnded(context, pageName);
    }

    public void trackHtscEvent(String key, String label, String grId, String field, String index) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("GrId", grId);
        params.put("Field", field);
        params.put("Index", index);
        sdk.onEvent(key, label, -1, 1, params);
    }

    public void trackHtscEventWithParameters(String key, String label, String grId, String gridOne, String gridTwo,
                                             String parameter, Map<String, Object> values) {
        // Caller values are copied in first, so GrId, GridOne, GridTwo and Parameter overwrite any
        // same-named keys. The values map itself is left unchanged.
        Map<String, Object> params = new HashMap<String, Object>();
        if (values != null) {
            params.putAll(values);
        }
        params.put("GrId", grId);
        params.put("GridOne", gridOne);
        params.put("GridTwo", gridTwo);
        params.put("Parameter", parameter);
        sdk.onEvent(key, label, -1, 1, params);
    }

    public void trackHtscPageBegin(String pageId, String pageName) {
        // pageName is not passed on. Only pageId reaches the SDK.
        sdk.onPageStart(pageId);
    }

    public void trackHtscPageEnd(String pageId) {
        sdk.onPageEnd(pageId);
    }

    public void trackHtscError(String hintMessage, String stackTrace, String errorContext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("msg", hintMessage);
        params.put("StackTrace", stackTrace);
        params.put("context", errorContext);
        // Sent with event id ERROR and label onHtscError under the keys msg, StackTrace and
        // context.
        sdk.onEvent("ERROR", "onHtscError", -1, 1, params);
    }

    public void trackHtscServiceError(String requestId, String responseId, String qos, String responseCode,
                                      String reason, String request, String response, String responseTime,
                                      String startTime, String isKey, String isXML, String entryTime) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestId", requestId);
        params.put("responseId", responseId);
        params.put("qos", qos);
        params.put("responseCode", responseCode);
        params.put("reason", reason);
        params.put("request", request);
        params.put("response", response);
        params.put("responseTime", responseTime);
        params.put("startTime", startTime);
        params.put("isKey", isKey);
        params.put("isXML", isXML);
        params.put("entryTime", entryTime);
        // Each of the twelve strings is stored under a key of the same name, with event id ERROR
        // and label onHtscServiceError. Null arguments stay as null map values.
        sdk.onEvent("ERROR", "onHtscServiceError", -1, 1, params);
    }
}
