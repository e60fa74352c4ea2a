/*
 * Turns OSS upload results into messages on the activity's uiHandler, so VideoRecordHandler does
 * the UI work on the handler's thread: success posts 2, and failure posts 3 with the error text.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Message;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

class OssUploadCallback extends SaveCallback {

	final VedioRecordActivity activity;
	OssUploadCallback(VedioRecordActivity videorecordactivity) {
		super();
		activity = videorecordactivity;
	}

	@Override
	public void onProgress(String objectKey, int byteCount, int totalSize) {

	}

	@Override
	public void onSuccess(String objectKey) {
		Message message = new Message();
		message.what = 2;
		activity.uiHandler.sendMessage(message);
	}

	@Override
	public void onFailure(String objectKey, OSSException error) {
		// The exception is stored before posting, since the handler reads uploadTask for the
		// status code, request id and error code.
		activity.uploadTask = error;
		Message message = new Message();
		message.what = 3;
		message.obj = error.toString();
		activity.uiHandler.sendMessage(message);
	}

}
