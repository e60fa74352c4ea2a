/*
 * Builds RtChatBean chat entries for three kinds of message: picture, text and recorded video.
 * Each factory marks the kind in currentSign (1 picture, 0 text, 2 video) and sets flag to 1. The
 * video factory also reads the shared ApplicationGlobal.RECORD_TIME, so the recording length must
 * be stored there before it is called.
 */
package com.landavan.rtdl.palmhall.util;

import android.graphics.Bitmap;
import android.text.SpannableString;

import com.landavan.rtdl.palmhall.bean.RtChatBean;

public class AddChatMessage {
	public static RtChatBean addChatMessage(int titleFlag,boolean source,
			Bitmap bitmap ,String picPath,  String chat_time){
		RtChatBean rtChatBean = new RtChatBean();
		rtChatBean.setCurrentSign(1);
		rtChatBean.setBitmap(bitmap);
		rtChatBean.setFlag(1);
		rtChatBean.setChat_time(chat_time);
		rtChatBean.setPicPath(picPath);
		return rtChatBean;
	}
	
	public static RtChatBean addChatMessageWithText(int titleFlag,SpannableString sub,   String chat_time){
		RtChatBean rtChatBean = new RtChatBean();
	    rtChatBean.setCurrentSign(0);
		rtChatBean.setFlag(1);
		rtChatBean.setContent(sub);
		rtChatBean.setChat_time(chat_time);
		return rtChatBean;
	}
	
	public static RtChatBean addChatMessageVideoPath(int titleFlag,
			String videoPath, String chat_time) {
		RtChatBean rtChatBean = new RtChatBean();
		rtChatBean.setCurrentSign(2);
		rtChatBean.setFlag(1);
		rtChatBean.setVideoPath(videoPath);
		// RECORD_TIME is in milliseconds: a 6000 ms clip gets video size "2", and one of 5000 ms
		// or less gets "1".
		if (ApplicationGlobal.RECORD_TIME > 5000) {
			rtChatBean.setVideoSize("2");
		} else {
			rtChatBean.setVideoSize("1");
		}	
		rtChatBean.setChat_time(chat_time);
		// Integer division shows whole seconds, so 6500 ms becomes "6".
		rtChatBean.setShowVideo(String.valueOf((ApplicationGlobal.RECORD_TIME)/1000));
		return rtChatBean;
	}
}
