package app.ajax;

import java.util.HashMap;

/**
 * 文件扩展名(小写)到MIME类型
 */
class MimeTypeMap extends HashMap {
	MimeTypeMap() {
		put("htm", "text/html; charset=utf-8");
		put("html", "text/html; charset=utf-8");
		put("js", "application/javascript; charset=utf-8");
		put("css", "text/css; charset=utf-8");
		put("txt", "text/plain; charset=utf-8");
		put("xml", "text/xml; charset=utf-8");
		put("json", "application/json; charset=utf-8");
		put("png", "image/png");
		put("gif", "image/gif");
		put("jpg", "image/jpeg");
		put("jpeg", "image/jpeg");
		put("bmp", "image/bmp");
		put("ico", "image/x-icon");
		put("svg", "image/svg+xml");
		put("mp3", "audio/mpeg");
		put("mp4", "video/mp4");
		put("pdf", "application/pdf");
		put("zip", "application/zip");
		put("apk", "application/vnd.android.package-archive");
		put("woff", "application/font-woff");
		put("ttf", "application/x-font-ttf");
	}
}
