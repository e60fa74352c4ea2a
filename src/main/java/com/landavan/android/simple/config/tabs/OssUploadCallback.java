package com.landavan.android.simple.config.tabs;

import android.os.Message;

import com.a.a.a.a.a.c_2;
import com.a.a.a.a.b.f;

class OssUploadCallback extends c_2 {

	final VedioRecordActivity activity;
	OssUploadCallback(VedioRecordActivity videorecordactivity) {
		super();
		activity = videorecordactivity;
	}

	@Override
	public void a(String objectKey, int byteCount, int totalSize) {

	}

	@Override
	public void a(String objectKey) {
		Message message = new Message();
		message.what = 2;
		activity.uiHandler.sendMessage(message);
	}

	@Override
	public void a(String objectKey, f error) {
		// Stored before posting message 3, since the handler reads uploadTask to choose the
		// failure text.
		activity.uploadTask = error;
		Message message = new Message();
		message.what = 3;
		message.obj = error.toString();
		activity.uiHandler.sendMessage(message);
	}

}
