package app.ajax;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * 一个连接上的请求循环：每次execute读一个请求、交给服务器、写出应答
 */
class RequestLoop {
	/** 异步应答的最长等待 */
	private static final long RESPONSE_WAIT = 60000;
	private static final int MAX_LINE = 8192;

	final HttpServer server;
	private final TempFileManager tempFileManager;
	private final InputStream input;
	private final OutputStream output;

	RequestLoop(HttpServer server, TempFileManager tempFileManager, InputStream input, OutputStream output) {
		this.server = server;
		this.tempFileManager = tempFileManager;
		this.input = new BufferedInputStream(input);
		this.output = output;
	}

	private String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = input.read()) >= 0) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				line.write(c);
			}
			if (line.size() > MAX_LINE) {
				throw new IOException("line too long");
			}
		}
		if (c < 0 && line.size() == 0) {
			return null;
		}
		return line.toString("UTF-8");
	}

	public void execute() throws IOException {
		String first = readLine();
		if (first == null) {
			throw new EOFException("connection closed");
		}
		if (first.length() == 0) {
			return;	// 请求之间的空行
		}
		StringTokenizer st = new StringTokenizer(first);
		HttpMethod method = st.hasMoreTokens() ? HttpMethod.lookup(st.nextToken()) : null;
		String target = st.hasMoreTokens() ? st.nextToken() : null;

		RequestParams headers = new RequestParams(server);
		String line;
		while ((line = readLine()) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
		if (method == null || target == null) {
			new HttpResponse2(HttpStatus.BAD_REQUEST, "text/plain; charset=utf-8",
					"BAD REQUEST: Syntax error.").send(output, true);
			throw new EOFException("bad request");
		}
		if (server.pathMapper != null) {
			target = server.pathMapper.rewrite(target);
		}
		String path = target;
		String query = null;
		int qmark = target.indexOf('?');
		if (qmark >= 0) {
			path = target.substring(0, qmark);
			query = target.substring(qmark + 1);
		}
		String decoded = server.urlDecode(path);
		if (decoded != null) {
			path = decoded;
		}
		RequestParams urlParams = new RequestParams(server);
		urlParams.parse(query);

		HttpRequest request = new HttpRequest(server, tempFileManager, input, output, method, path, query,
				urlParams, headers);
		HttpResponse2 response = server.serve(request);
		if (!request.bodyRead) {
			long skip = request.getContentLength();
			while (skip > 0) {
				long n = input.skip(skip);
				if (n <= 0) {
					break;
				}
				skip -= n;
			}
		}
		if (response != null) {
			request.sendResponse(response);
		} else if (!request.waitForResponse(RESPONSE_WAIT)) {
			throw new EOFException("no response");
		}
		if ("close".equalsIgnoreCase(headers.get("connection"))) {
			throw new EOFException("connection: close");
		}
	}
}
