package app.ajax;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;

/**
 * 本地服务器收到的一个HTTP请求。应答可由处理器返回，也可稍后用sendResponse异步发出。
 */
public class HttpRequest {
	final HttpServer server;
	private final TempFileManager tempFileManager;
	private final InputStream input;
	private final OutputStream output;
	private final HttpMethod method;
	private final String url;
	private final String queryString;
	private final RequestParams urlParams;
	private final RequestParams requestParams;
	private String body = "";
	boolean bodyRead = false;
	private boolean responded = false;

	HttpRequest(HttpServer server, TempFileManager tempFileManager, InputStream input, OutputStream output,
			HttpMethod method, String url, String queryString, RequestParams urlParams, RequestParams requestParams) {
		this.server = server;
		this.tempFileManager = tempFileManager;
		this.input = input;
		this.output = output;
		this.method = method;
		this.url = url;
		this.queryString = queryString;
		this.urlParams = urlParams;
		this.requestParams = requestParams;
	}

	public HttpMethod getMethod() {
		return method;
	}

	/** 路径(不含查询串)，代理请求时为完整地址 */
	public String getUrl() {
		return url;
	}

	/** 原始查询串，没有时为null */
	public String getQueryString() {
		return queryString;
	}

	/** 查询串和表单参数 */
	public RequestParams getUrlParams() {
		return urlParams;
	}

	/** 请求头 */
	public RequestParams getRequestParams() {
		return requestParams;
	}

	/** 请求体文本(UTF-8)，没有时为"" */
	public String getBody() {
		return body;
	}

	final int getContentLength() {
		return requestParams.getInt("content-length", 0);
	}

	/**
	 * 读取请求体：表单参数并入params，其它内容存入临时文件，路径放在files的"content"下
	 */
	public void parseBody(Map files, RequestParams params) throws IOException, ResponseException {
		int length = getContentLength();
		bodyRead = true;
		if (length <= 0) {
			return;
		}
		byte[] data = new byte[length];
		int read = 0;
		while (read < length) {
			int n = input.read(data, read, length - read);
			if (n < 0) {
				throw new ResponseException(HttpStatus.BAD_REQUEST, "BAD REQUEST: body shorter than Content-Length");
			}
			read += n;
		}
		body = new String(data, "UTF-8");
		String contentType = requestParams.get("content-type").toLowerCase(Locale.US);
		if (contentType.startsWith("application/x-www-form-urlencoded")) {
			params.parse(body);
		} else {
			TempFile file = tempFileManager.createTempFile();
			OutputStream out = new FileOutputStream(file.getPath());
			try {
				out.write(data);
			} finally {
				HttpServer.closeQuietly(out);
			}
			files.put("content", file.getPath());
		}
	}

	/** 发出应答，只发一次 */
	public synchronized void sendResponse(HttpResponse2 response) {
		if (responded) {
			return;
		}
		try {
			response.send(output, method != HttpMethod.HEAD);
		} catch (IOException e) {
		}
		responded = true;
		notifyAll();
	}

	/** 等待异步应答 */
	synchronized boolean waitForResponse(long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!responded) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				break;
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				break;
			}
		}
		return responded;
	}
}
