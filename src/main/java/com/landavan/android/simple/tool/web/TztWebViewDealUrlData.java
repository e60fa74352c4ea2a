package com.landavan.android.simple.tool.web;

import java.util.HashMap;
import java.util.Map;

/**
 *  Title: TztWebView
 *  Description: 处理网页里的 url, 交给 TztWebView 的 TztWebViewClientUrlDealListener:
 *     每个链接先整个交给 OnActionCall(链接, 参数) (打电话, 按 shownavbar=0 隐藏标题栏等), 它处理了就到此为止;
 *     页面开始加载时 (TztWebViewClientListener.onPageStarted 调 IsActionCall) 也这样交给它。其余的:
 *     http://tel:号码                    -> 没有处理就到此为止
 *     http://stock:代码[?名称]           -> OnActionStock(代码, 名称)
 *     http://action:10050?参数           -> TztWebViewAudioListener.onPhotograph(0, 参数串, 参数) (拍照)
 *     http://action:10051?参数           -> TztWebViewAudioListener.onOpenVideo(0, 参数串, 参数) (打开视频见证)
 *     http://action:10052?参数           -> TztWebViewCERRequestListener.onRequestCER(0, 参数串, 参数) (申请证书)
 *     http://action:10053?参数           -> TztWebViewCERRequestListener.onCreateP10(0, 参数串, 参数) (生成证书请求 P10)
 *     http://action:页面类型[/...][?参数] -> OnActionPageType(页面类型, 参数串, 参数)
 *     其它                               -> OnLoadingUrl(url, 参数), 未处理时在当前 web 里打开
 *  参数串以 && 分隔, 形如 k1=v1&&k2=v2。
 */
public class TztWebViewDealUrlData {

	private static final String TEL = "http://tel:";
	private static final String STOCK = "http://stock:";
	private static final String ACTION = "http://action:";
	/** 拍照 (参数 url: 带 val= 图片名, funcName= 回调, showmsg= 提示) */
	public static final int ACTION_PHOTOGRAPH = 10050;
	/** 打开视频见证 (参数 urltrue, urlfalse, filename) */
	public static final int ACTION_OPENVIDEO = 10051;
	/** 申请证书 (参数 mobileno, name, id, url, successfunc, errorfunc) */
	public static final int ACTION_REQUESTCER = 10052;
	/** 生成证书请求 P10 (参数 password, funcID) */
	public static final int ACTION_CREATEP10 = 10053;

	private TztWebView m_vWebView;

	public TztWebViewDealUrlData(TztWebView pWebView) {
		m_vWebView = pWebView;
	}

	private TztWebViewClientUrlDealListener listener() {
		return m_vWebView == null ? null : m_vWebView.getTztWebViewClientUrlDealListener();
	}

	/**
	 * 把链接整个交给 OnActionCall (打电话等), 它处理了为 true
	 */
	public boolean IsActionCall(String strUrl, Map pWebdata) {
		TztWebViewClientUrlDealListener lis = listener();
		return strUrl != null && lis != null && lis.OnActionCall(strUrl, pWebdata != null ? pWebdata : new HashMap());
	}

	/**
	 * 是否页面类型
	 */
	public boolean IsActionPageType(String strUrl, Map pWebdata) {
		return strUrl != null && strUrl.startsWith(ACTION);
	}

	/**
	 * 是否股票
	 */
	public boolean IsActionStock(String strUrl, Map pWebdata) {
		return strUrl != null && strUrl.startsWith(STOCK);
	}

	/**
	 * 处理 url
	 */
	public boolean onWebClientUrlLis(String strUrl) {
		if (strUrl == null)
			return false;
		String url = strUrl;
		if (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		TztWebViewClientUrlDealListener lis = listener();

		if (IsActionCall(strUrl, null))
			return true;
		if (url.startsWith(TEL) || url.startsWith("tel:"))
			return false;
		if (IsActionStock(url, null)) {
			String code = url.substring(STOCK.length());
			String name = "";
			int index = code.indexOf("?");
			if (index >= 0) {
				name = code.substring(index + 1);
				code = code.substring(0, index);
			}
			return lis != null && lis.OnActionStock(code, name);
		}
		if (IsActionPageType(url, null)) {
			String action = url.substring(ACTION.length());
			String params = "";
			int index = action.indexOf("?");
			if (index >= 0) {
				params = action.substring(index + 1);
				action = action.substring(0, index);
			}
			index = action.indexOf("/");
			if (index > 0)
				action = action.substring(0, index);
			int pageType;
			try {
				pageType = Integer.parseInt(action.trim());
			} catch (NumberFormatException e) {
				return false;
			}
			if (pageType == ACTION_PHOTOGRAPH && m_vWebView != null && m_vWebView.getTztWebViewAudioListener() != null) {
				m_vWebView.getTztWebViewAudioListener().onPhotograph(0, params, getParams(params, "&&"));
				return true;
			}
			if (pageType == ACTION_OPENVIDEO && m_vWebView != null && m_vWebView.getTztWebViewAudioListener() != null) {
				m_vWebView.getTztWebViewAudioListener().onOpenVideo(0, params, getParams(params, "&&"));
				return true;
			}
			TztWebViewCERRequestListener cer = m_vWebView == null ? null : m_vWebView.getTztWebViewCERRequestListener();
			if (cer != null && (pageType == ACTION_REQUESTCER || pageType == ACTION_CREATEP10)) {
				if (pageType == ACTION_REQUESTCER)
					cer.onRequestCER(0, params, getParams(params, "&&"));
				else
					cer.onCreateP10(0, params, getParams(params, "&&"));
				return true;
			}
			return lis != null && lis.OnActionPageType(pageType, params, getParams(params, "&&"));
		}

		int index = url.indexOf("?");
		Map params = getParams(index >= 0 ? url.substring(index + 1) : "", "&");
		if (lis != null && lis.OnLoadingUrl(strUrl, params))
			return true;
		if (m_vWebView != null && m_vWebView.getCurWebView() != null) {
			m_vWebView.getCurWebView().loadUrl(strUrl);
			return true;
		}
		return false;
	}

	/**
	 * 页面 pageType 带来的参数 "k1=v1&&k2=v2" (可带 "http://action:id?" 前缀) -> map
	 */
	public static Map onDealParamsWithAction(int pageType, String strParams) {
		if (strParams == null)
			return new HashMap();
		int index = strParams.startsWith(ACTION) ? strParams.indexOf("?") : -1;
		return getParams(index >= 0 ? strParams.substring(index + 1) : strParams, "&&");
	}

	/**
	 * k1=v1{sep}k2=v2 -> map, 键和值保持原样
	 */
	public static Map getParams(String strParams, String sep) {
		Map map = new HashMap();
		if (strParams == null || strParams.length() <= 0)
			return map;
		String[] items = strParams.split(java.util.regex.Pattern.quote(sep));
		for (int i = 0; i < items.length; i++) {
			int pos = items[i].indexOf("=");
			if (pos > 0)
				map.put(items[i].substring(0, pos), items[i].substring(pos + 1));
		}
		return map;
	}
}
