package com.landavan.android.simple.tool.web;

import java.util.Map;

/**
 *  Title: TztWebView
 *  Description: 本地服务(LocalHttpServer)替网页取本地数据和签名时的监听
 */
public interface TztWebViewRequestListener {

	/**
	 * 签名
	 * @param strSignMethod 签名方式
	 * @param strDigestValue 待签名的数据
	 */
	String getSignature(String strSignMethod, String strDigestValue);

	/**
	 * 证书序列号
	 */
	String getCertSN(String strSignMethod);

	/**
	 * 证书主题
	 */
	String getCertDN(String strSignMethod);

	/**
	 * 签名请求附加的参数
	 */
	Map getSignatureAddParam();

	/**
	 * 本地数据
	 * @param strType 数据类型
	 */
	String getLocalData(String strType);
}
