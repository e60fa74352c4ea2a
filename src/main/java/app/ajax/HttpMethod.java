package app.ajax;

/**
 * HTTP请求方法
 */
public enum HttpMethod {
	GET, PUT, POST, DELETE, HEAD, OPTIONS;

	/** 按名称查找，未知的返回null */
	static HttpMethod lookup(String method) {
		for (HttpMethod m : values()) {
			if (m.toString().equalsIgnoreCase(method)) {
				return m;
			}
		}
		return null;
	}
}
