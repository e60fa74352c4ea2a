/*
 * Content observer that, on each change notification, reads the latest SMS body through the
 * activity and passes it into the web page's getSMS script function.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.landavan.android.simple.tool.Logger;

/**
 * 监听短信变化，收到验证码短信后传给网页
 * 
 */
class SmsObserver extends ContentObserver {

	final HtWebKaiHuActivity	activity;

	public SmsObserver(HtWebKaiHuActivity activity, Context context, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		String smsContent = activity.readSmsBody();
		// An empty body means there is nothing to forward.
		if (smsContent.length() > 0) {
			// 转义后放入JS字符串，避免短信内容被当作脚本执行
			String escaped = smsContent.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			activity.webView.loadUrl("javascript:getSMS('" + escaped + "')");
			Logger.debug("wn", "收到验证码短信");
		}
	}
}
