package com.landavan.android.simple.tool.web;

/**
 *  Title: TztWebView
 *  Description:  TztWebViewProgressListener 监听,
 *     网页加载进度: StartPageProgress / StopPageProgress 在一个页面开始、结束加载时调用,
 *     StartProgress / StopProgress 在一次请求(含页面内的 ajax 请求)开始、结束时调用。
 */
public interface TztWebViewProgressListener {

	void StartPageProgress();

	void StopPageProgress();

	void StartProgress();

	void StopProgress();
}
