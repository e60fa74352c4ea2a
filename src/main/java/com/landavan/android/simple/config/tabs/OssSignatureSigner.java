/*
 * Signs OSS upload requests for VedioRecordActivity with the access key pair given at
 * construction, building the string to sign from the request parts.
 */
package com.landavan.android.simple.config.tabs;

import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.util.OSSToolKit;

class OssSignatureSigner extends TokenGenerator {

	final VedioRecordActivity activity;
	
	private final String accessKey;
	private final String secretKey;

	OssSignatureSigner(VedioRecordActivity videorecordactivity, String accessKey, String secretKey) {
		super();
		this.activity = videorecordactivity;
		this.accessKey = accessKey;
		this.secretKey = secretKey;
	}

	@Override
	public String generateToken(String method, String md5, String type, String date,
			String ossHeaders, String resource) {
		// Method, MD5, content type and date each end with a newline, while ossHeaders and
		// resource are appended back to back, e.g. "PUT\n\nvideo/mp4\nDATE\n" + headers +
		// "/bucket/key".
		String content = method + "\n" + md5 + "\n" + type + "\n" + date + "\n"
				+ ossHeaders + resource;
		return OSSToolKit.generateToken(this.accessKey, this.secretKey, content);
	}

}
