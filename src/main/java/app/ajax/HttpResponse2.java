package app.ajax;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 本地服务器的HTTP应答。无分块时内容长度取数据流的available()。
 */
public class HttpResponse2 {
	private HttpStatus status;
	private String mimeType;
	private InputStream data;
	private final List headers = new ArrayList();
	private boolean chunked = false;

	public HttpResponse2(HttpStatus status, String mimeType, InputStream data) {
		this.status = status;
		this.mimeType = mimeType;
		this.data = data;
	}

	public HttpResponse2(HttpStatus status, String mimeType, String text) {
		this.status = status;
		this.mimeType = mimeType;
		byte[] bytes;
		try {
			bytes = text == null ? new byte[0] : text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = new byte[0];
		}
		this.data = new ByteArrayInputStream(bytes);
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void setChunked(boolean chunked) {
		this.chunked = chunked;
	}

	public HttpStatus getStatus() {
		return status;
	}

	/** 写出应答；HEAD请求不写内容 */
	void send(OutputStream out, boolean withBody) throws IOException {
		SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP/1.1 ").append(status.getCode()).append(' ').append(status.getReason()).append("\r\n");
		if (mimeType != null) {
			sb.append("Content-Type: ").append(mimeType).append("\r\n");
		}
		sb.append("Date: ").append(gmt.format(new Date())).append("\r\n");
		for (Object o : headers) {
			String[] h = (String[]) o;
			sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
		}
		sb.append("Connection: keep-alive\r\n");
		long pending = 0;
		if (chunked) {
			sb.append("Transfer-Encoding: chunked\r\n");
		} else {
			pending = data != null ? data.available() : 0;
			sb.append("Content-Length: ").append(pending).append("\r\n");
		}
		sb.append("\r\n");
		try {
		out.write(sb.toString().getBytes("UTF-8"));
		if (withBody && data != null) {
			byte[] buf = new byte[16 * 1024];
			if (chunked) {
				int n;
				while ((n = data.read(buf)) > 0) {
					out.write((Integer.toHexString(n) + "\r\n").getBytes());
					out.write(buf, 0, n);
					out.write("\r\n".getBytes());
				}
				out.write("0\r\n\r\n".getBytes());
			} else {
				while (pending > 0) {
					int n = data.read(buf, 0, (int) Math.min(pending, buf.length));
					if (n <= 0) {
						break;
					}
					out.write(buf, 0, n);
					pending -= n;
				}
			}
		}
		out.flush();
		} finally {
			HttpServer.closeQuietly(data);
		}
	}
}
