/*
 * Application singleton. onCreate stores the instance, installs the crash handler, sets up the
 * analytics SDK when an address is configured, creates the location client with its listener and
 * starts MainLoadTask. It also keeps the ID-card recognition text and image so that other screens
 * can read them.
 */
package com.landavan.android.simple.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Vibrator;

import com.zalrevo.android.analytics.HTSCAnalyticsSDK;

/**
 * 程序入口: 保存全局实例、定位客户端和身份证识别结果。
 * onCreate 安装 CrashHandler, 初始化统计 SDK 和定位客户端。
 */
public class MainApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static MainApplication instance;

	/** startLocation 时赋值 */
	public Vibrator vibrator;
	/** 定位客户端, AppController.startLocation 设置参数并启动 */
	public com.baidu.location.LocationClient locationClient;
	/** 身份证识别的文字结果 */
	public IdCardInfo cardInfo = new IdCardInfo();
	/** 身份证识别时拍下的图片 */
	private Bitmap cardImage;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		CrashHandler.getInstance().install(this);

		// 统计 SDK 的地址和编号: 保存的设置优先, 否则取 tzt_SystermSetting.ini 的 [systemsetting] 节
		String apiUrl = QuoteUtils.readServerUrl("ANALYTICSURL", "");
		// An empty address skips analytics entirely, and the app id and secret then are never
		// read.
		if (apiUrl.length() > 0) {
			HTSCAnalyticsSDK.getInstance().init(this, apiUrl, QuoteUtils.readServerUrl("ANALYTICSAPPID", ""),
					QuoteUtils.readServerUrl("ANALYTICSAPPSECRET", ""));
		}

		locationClient = new com.baidu.location.LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new LocationUpdateListener(this));

		// The empty Integer array only fills execute's varargs, so the task gets no parameters.
		new MainLoadTask(this).execute(new Integer[0]);
	}

	/**
	 * 保存身份证识别时的图片, 原来的图片先回收。
	 */
	public void setCardImage(Bitmap bitmap) {
		// Passing the same bitmap again keeps it. Passing null recycles the old one and leaves
		// none cached, so callers must stop drawing the old bitmap before replacing it.
		if (cardImage != null && cardImage != bitmap && !cardImage.isRecycled()) {
			cardImage.recycle();
		}
		cardImage = bitmap;
	}

	public Bitmap getCachedBitmap() {
		return cardImage;
	}
}
