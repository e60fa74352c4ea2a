/*
 * Runnable that asks the notification endpoint for messages. run sends one HttpRequest carrying
 * the path, function id, device id, column, manager number and origin parameters. It passes a
 * NotificationCallback that holds this task. When the reply arrives, that callback reads the
 * task's context and source tag, and calls getClientNo and unescapeToStream. So those fields are
 * read at reply time, not when run is called.
 */
package com.landavan.rtdl.mime.notify;

import android.content.Context;

import app.ajax.core.HttpRequest;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class NotificationTask implements Runnable{

	String managerNo = "";
	String extraInfo = "";
	String sourceTag = "";
	String column;
	Context context;
	
	public NotificationTask(Context context, String managerNo, String extraInfo, String column, String sourceTag){
		this.context = context;
		this.managerNo = managerNo;
		this.extraInfo = extraInfo;
		this.column = column;
		this.sourceTag = sourceTag;
	}
	
	@Override
	public void run() {
		HttpRequest request = new HttpRequest(QuoteUtils.priceCache,
				ApplicationGlobal.REQ_NO, new NotificationCallback(this));
		request.addParam("path", "/htsc_hub/notification"); //请求路径
		request.addParam("funcId", "101107");
		// Anonymous or incomplete user info leaves clientNo out of the request entirely rather
		// than sending an empty value.
		if(AppController.userInfo!=null &&AppController.userInfo.clientNo!=null) {
			request.addParam("clientNo",AppController.userInfo.clientNo); //客户号
		}
		request.addParam("uniqueid",AppController.uniqueId); //设备号
		request.addParam("column",column);	//栏目代码
		request.addParam("managerNo",managerNo);	//客户经理号
		request.addParam("TFrom",AppController.appState.appName);	//发起来源
		request.addParam("CFrom",AppController.getInstance().channelFrom); //渠道标识
		request.send(); //执行请求
		
	}
	
	/**
	 * Gives the same client number the request used, or "-1" when no logged-in user has one, so
	 * parsed messages are tagged with "-1" in that case.
	 */
	public String getClientNo(){
		if(AppController.userInfo!=null &&AppController.userInfo.clientNo!=null) {
			return AppController.userInfo.clientNo;
		}
		return "-1";
	}
	
	/**
	 * Null or blank input gives null. Otherwise "&amp;amp;" collapses to "&amp;", so "a&amp;amp;b"
	 * becomes "a&amp;b", and the text is encoded with the platform default charset.
	 */
	public InputStream unescapeToStream(String s) {
		try {
			// A whitespace-only string such as "  " counts as blank and gives null.
			if (s != null && !s.trim().equals("")) {
				String s1 = s.replaceAll("&amp;amp;", "&amp;");
				return new ByteArrayInputStream(s1.getBytes());
			}
		} catch (Exception e) {
		}
		// Any exception while replacing or encoding is swallowed and also yields null.
		return null;
	}
}
