package com.landavan.android.simple.tool.web;

import java.util.Map;

/**
 *  Title: TztWebView
 *  Description: 网页申请证书的监听
 */
public interface TztWebViewCERRequestListener {

	/**
	 * 申请证书
	 * @param iWindowID 窗口
	 * @param strURL 参数串(&&分隔)
	 * @param obj 参数
	 */
	void onRequestCER(int iWindowID, String strURL, Map obj);

	/**
	 * 生成P10
	 */
	void onCreateP10(int iWindowID, String strURL, Map obj);
}
