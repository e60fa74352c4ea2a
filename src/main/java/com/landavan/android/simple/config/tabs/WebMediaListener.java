/*
 * Handles video and photo requests from the web page, each carrying its parameters in strError as
 * "&&"-separated text. onOpenVideo shows a progress dialog, stores the success and failure URLs,
 * reads server settings from a file named in the request, and starts HtKaiHuVideoActivity with
 * request code 101. onPhotograph pulls a picture key, a JavaScript callback name and a prompt text
 * out of the url parameter into activity fields, then opens the camera.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebViewAudioListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页视频和拍照请求处理
 */
class WebMediaListener implements TztWebViewAudioListener {

	final HtWebKaiHuActivity	activity;

	WebMediaListener(HtWebKaiHuActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onOpenVideo(int nErrorCode, String strError,
			Map map) {
		activity.runOnUiThread(new VideoProgressRunnable(this));
		// URL手段传递
		Map<String, String> loParams = activity.fetchMapValue(strError, "&&");
		activity.roomPath = null;
		activity.roomPath = loParams.get("urltrue");
		activity.failPath = null;
		activity.failPath = loParams.get("urlfalse");
		String loVideoPath = loParams.get("filename");
		// 配置文件读取
		String loParamNote = DataFile.loadString(loVideoPath);
		Logger.debug("WBDDD", loParamNote);
		Map<String, String> loServerParams = new HashMap<String, String>();
		if (loParamNote != null) {
			String[] loAllParams = loParamNote.split("&@&");
			for (int i = 0; i < loAllParams.length; i++) {
				int loFindPos = loAllParams[i].indexOf("=");
				// A pair needs both a key and a value: "port=" and "=80" are dropped, while
				// "add=a=b" keeps "a=b" because only the first = splits.
				if (loFindPos > 0) {
					int loTotalLen = loAllParams[i].length();
					String loKeyValue = loAllParams[i].substring(0, loFindPos);
					if (loTotalLen - loFindPos > 1) {
						String loParamValue = loAllParams[i].substring(
								loFindPos + 1, loTotalLen);
						loServerParams.put(loKeyValue, loParamValue);
					}
				}
			}
		}
		String add = loServerParams.get("add");
		String port = loServerParams.get("port");
		String yybid = loServerParams.get("yybid");
		String zxbh = loServerParams.get("zxbh");
		String khxx = loServerParams.get("khxx");
		String khname = loServerParams.get("khname");
		String khcardid = loServerParams.get("khcardid");
		String tips = loServerParams.get("tips");
		// Only tips is URL-decoded, as UTF-8; the other values are passed on unchanged.
		if (!QuoteUtils.isEmptyString(tips)) {
			try {
				tips = java.net.URLDecoder.decode(tips, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(activity, HtKaiHuVideoActivity.class);
		Bundle loData = new Bundle();
		loData.putString("add", add);
		loData.putString("port", port);
		loData.putString("yybid", yybid);
		loData.putString("zxbh", zxbh);
		loData.putString("khxx", khxx);
		loData.putString("khname", khname);
		loData.putString("khcardid", khcardid);
		loData.putString("tips", tips);
		intent.putExtras(loData);
		// Request code 101 identifies this launch when the result comes back to the activity.
		activity.startActivityForResult(intent, 101);
		return false;
	}

	@Override
	public boolean onPhotograph(int nErrorCode, String strError,
			Map loParam) {
		try {
			Map<String, String> loParams = activity.fetchMapValue(strError,
					"&&");
			activity.roomPath = null;
			activity.roomPath = loParams.get("url");
			// All three fields are cleared first so values from an earlier request do not remain
			// when the url lacks a key.
			activity.pictureKey = null;
			activity.jsCallback = null;
			activity.promptMsg = null;
			// Each value is cut from url after its marker up to the next &, or to the end: for
			// "...val=7&funcName=cb", pictureKey is "7" and jsCallback is "cb".
			if (activity.roomPath != null && activity.roomPath.length() > 0) {
				int loFindPos = activity.roomPath.indexOf("val=");
				if (loFindPos >= 0) {
					int loEndPos = activity.roomPath.indexOf("&", loFindPos);
					if (loEndPos > loFindPos) {
						activity.pictureKey = activity.roomPath.substring(
								loFindPos + "val=".length(), loEndPos);
					} else {
						activity.pictureKey = activity.roomPath
								.substring(loFindPos + "val=".length());
					}
					Logger.debug("WBDDD", activity.pictureKey);
				}
				loFindPos = activity.roomPath.indexOf("funcName=");
				if (loFindPos >= 0) {
					int loEndPos = activity.roomPath.indexOf("&", loFindPos);
					if (loEndPos > loFindPos) {
						activity.jsCallback = activity.roomPath.substring(
								loFindPos + "funcName=".length(), loEndPos);
					} else {
						activity.jsCallback = activity.roomPath
								.substring(loFindPos + "funcName=".length());
					}
					Logger.debug("WBDDD", activity.jsCallback);
				}
				loFindPos = activity.roomPath.indexOf("showmsg=");
				if (loFindPos >= 0) {
					int loEndPos = activity.roomPath.indexOf("&", loFindPos);
					if (loEndPos > loFindPos) {
						activity.promptMsg = activity.roomPath.substring(
								loFindPos + "showmsg=".length(), loEndPos);
					} else {
						activity.promptMsg = activity.roomPath
								.substring(loFindPos + "showmsg=".length());
					}
					// Only showmsg is URL-decoded; a malformed escape leaves the raw text in
					// place.
					try {
						activity.promptMsg = URLDecoder
								.decode(activity.promptMsg);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					Logger.debug("WBDDD", activity.promptMsg);
				}
			}
			// The camera opens even when url is missing, with all three fields left null.
			activity.openCamera();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public Map getUpLoadImageAddParam(byte[] arg0) {
		return null;
	}

	@Override
	public boolean onShare(int arg0, String arg1, Map arg2) {
		return false;
	}

}
