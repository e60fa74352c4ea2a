/*
 * Controls navigation in a TztWebView. App-specific URLs go to its URL handler, and plain http
 * loads go ahead. It also drives the view's progress listener and post-load steps.
 * shouldOverrideUrlLoading first sends any pending page-begin tracking URL held in
 * AppController.talkingDataUrl as a page-end event. It then either records and sends a new
 * talkingdata: URL, or routes other special URLs to getTztWebViewDealUrlData().onWebClientUrlLis.
 * onPageStarted and onPageFinished return early for special URLs, so those never start or stop
 * progress.
 */
package com.landavan.android.simple.tool.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landavan.android.simple.app.TalkingDataHTML;
import com.landavan.android.simple.app.AppConfig;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

import java.net.URLDecoder;

public class TztWebViewClientListener extends WebViewClient {

	/**
	 * WEB
	 */
	private TztWebView m_vCurWebView;

	public TztWebViewClientListener(TztWebView pWebView) {
		m_vCurWebView = pWebView;
	}

	@Override
	@JavascriptInterface
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// Returning true here blocks the load entirely when there is no view or no URL.
		if (null == m_vCurWebView || url == null) {
			return true;
		}
		
		//talkingData增加发送页面结束的数据
	    if(!QuoteUtils.isEmptyString(AppController.talkingDataUrl) && AppController.talkingDataUrl.contains("trackPageBegin"))
	    {
	    	try {
    			// For example, a stored URL containing "trackPageBegin" is resent with
    			// "trackPageEnd". It is cleared only after execute succeeds, so if execute throws,
    			// it is resent on the next navigation.
    			String sEndUrl = AppController.talkingDataUrl.replace("trackPageBegin", "trackPageEnd");
				TalkingDataHTML.GetInstance().execute(AppController.currentActivity, sEndUrl, view);
				AppController.talkingDataUrl = null;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}  
	    }
	    
	    //talkingdata增加发送页面开始的数据
	    if(AppController.appState.talkingDataEnabled && null != AppController.currentActivity && null != url && url.startsWith("talkingdata:"))
	    {
	    	try {
    			// The decoded URL is stored so that the next navigation can send its matching
    			// page-end event.
    			String sUrl = URLDecoder.decode(url);
    			AppController.talkingDataUrl = sUrl;
    			TalkingDataHTML.GetInstance().execute(AppController.currentActivity, sUrl, view);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}    
	    }
		else if(!url.startsWith("http://") || url.startsWith("http://action") ||
				url.startsWith("http://tel:") || url.startsWith("http://stock:") || 
				url.startsWith("http://action:"))
		{
			m_vCurWebView.getTztWebViewDealUrlData().onWebClientUrlLis(
					url);
		}
		else
		{
			return super.shouldOverrideUrlLoading(view, url);
		}
        return true;
		
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// These interfaces are removed at the start of every page, before the special-URL checks.
		view.removeJavascriptInterface("searchBoxJavaBridge_");
		view.removeJavascriptInterface("accessibility");
		view.removeJavascriptInterface("accessibilityTraversal");
		
		// Action, page-type and stock URLs return before progress starts and before
		// super.onPageStarted.
		if (m_vCurWebView.getTztWebViewDealUrlData().IsActionCall(url,null)) {
			return;
		} else if (m_vCurWebView.getTztWebViewDealUrlData()
				.IsActionPageType(url,null)) {
			return;
		} else if (m_vCurWebView.getTztWebViewDealUrlData().IsActionStock(url,null)) {
			return;
		}
		if (null != m_vCurWebView
				&& null != m_vCurWebView.getTztWebViewProgressListener()) {
			m_vCurWebView.getTztWebViewProgressListener().StartPageProgress();
		}
		
		if(Build.VERSION.SDK_INT > 8 && Build.VERSION.SDK_INT < 11)
		{
			// Appending "" turns a null URL into the text "null" before logging. This runs only on
			// SDK 9 and 10.
			String sUrl = m_vCurWebView.getCurWebView().getUrl() + "";
			Logger.log("system", sUrl);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// This reaches url.startsWith directly, so a null url would throw here. Special URLs skip
		// the scroll, onPageLoaded and the progress stop.
		if(url.startsWith("http://tel:") || url.startsWith("http://action:") || url.startsWith("http://stock:")
			|| url.startsWith("talkingdata:"))
		{
			return;
		}
		else if (null != m_vCurWebView && m_vCurWebView.isNeedScrollToTop()) {
			m_vCurWebView.scrollTo(0, 0);
		}
		if (null != m_vCurWebView) {
			m_vCurWebView.onPageLoaded();
		}
		if (null != m_vCurWebView
				&& null != m_vCurWebView.getTztWebViewProgressListener()) {
			m_vCurWebView.getTztWebViewProgressListener().StopPageProgress();
		}

		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	/**
	 * 证书校验失败时不继续加载
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The load is cancelled first. The view's current URL is then routed again through
		// shouldOverrideUrlLoading, and its return value is ignored.
		handler.cancel();
		String url=view.getUrl();
		shouldOverrideUrlLoading(view, url);
	}
}
