/*
 * Callback with the request, the raw response and its parsed JSON when a check-update reply
 * arrives.
 */
package com.landavan.android.simple.tool.web;

import app.ajax.core.HttpRequest;
import app.ajax.core.ResponseData;

import org.json.JSONObject;

/**
 *  Title: TztWebView
 *  Description: 本地服务收到检查更新的应答时的监听
 */
public interface TztWebViewCheckUpdateListener {

	void OnCheckUpdateFinish(HttpRequest request, ResponseData response, JSONObject json);
}
