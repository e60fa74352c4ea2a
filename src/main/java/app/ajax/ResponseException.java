package app.ajax;

/**
 * 解析请求出错，带应答状态
 */
public class ResponseException extends Exception {
	private final HttpStatus status;

	public ResponseException(HttpStatus status, String message) {
		super(message);
		this.status = status;
	}

	public HttpStatus getStatus() {
		return status;
	}
}
