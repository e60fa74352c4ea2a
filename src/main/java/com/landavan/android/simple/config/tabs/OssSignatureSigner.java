package com.landavan.android.simple.config.tabs;

import com.a.a.a.a.b.o;
import com.a.a.a.a.d.b_2;

class OssSignatureSigner extends o {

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
	public String a(String method, String md5, String type, String date,
			String ossHeaders, String resource) {
		// The first four parts each end with a newline, while headers and resource are joined
		// directly, for example "PUT\n\nvideo/mp4\nDate\n" + headers + "/bucket/key".
		String content = method + "\n" + md5 + "\n" + type + "\n" + date + "\n"
				+ ossHeaders + resource;
		return b_2.a(this.accessKey, this.secretKey, content);
	}

}
