package com.landavan.android.simple.tool.web;

/**
 *  Title: TztWebView
 *  Description:  TztWebViewJavaScriptCallBack 回调, TztWebView.getContent 取到页面 js 表达式的值后调用
 */
public interface TztWebViewJavaScriptCallBack {

	void OnCallBack(Object obj);
}
