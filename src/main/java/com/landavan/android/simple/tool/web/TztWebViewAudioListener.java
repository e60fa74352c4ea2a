package com.landavan.android.simple.tool.web;

import java.util.Map;

/**
 *  Title: TztWebView
 *  Description: 网页的相机、视频、分享请求的监听
 */
public interface TztWebViewAudioListener {

	/**
	 * 打开视频
	 * @param iWindowID 窗口
	 * @param strURL 参数串(&&分隔)
	 * @param obj 参数
	 */
	boolean onOpenVideo(int iWindowID, String strURL, Map obj);

	/**
	 * 拍照
	 */
	boolean onPhotograph(int iWindowID, String strURL, Map obj);

	/**
	 * 上传图片时附加的参数
	 */
	Map getUpLoadImageAddParam(byte[] data);

	/**
	 * 分享
	 */
	boolean onShare(int iWindowID, String strURL, Map obj);
}
