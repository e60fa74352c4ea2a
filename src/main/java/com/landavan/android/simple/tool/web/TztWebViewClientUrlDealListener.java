package com.landavan.android.simple.tool.web;

import java.util.Map;

/**
 *  Title: TztWebView
 *  Description: 处理url的监听
 */
public interface TztWebViewClientUrlDealListener {

	/**
	 * 开始加载url
	 * @param strUrl url地址
	 * @param mapParams 参数
	 */
	boolean	OnLoadingUrl(String strUrl, Map mapParams);
	
	/**
	 * 请求交易数据
	 * @param sCallName 交易名字
	 * @param pWebdata 自有的数据结构
	 */
	boolean OnActionCall(String sCallName, Map pWebdata);
	
	/**
	 * 处理页面类型
	 * @param nPageType 页面类型
	 * @param sSubStr 名字字符串
	 * @param pWebdata 自有的数据结构
	 */
	boolean OnActionPageType(int nPageType, String sSubStr, Map pWebdata);
	
	/**
	 * 处理股票
	 * @param sStoceCode 选中的股票代码
	 * @param sStockName 股票名称
	 */
	boolean OnActionStock(String sStoceCode, String sStockName);
	
	/**
	 * 关闭当前view
	 */
	boolean OnFinishCurrentView();
	
	/**
	 * 返回上一页
	 */
	boolean OnReturenBack();
}
