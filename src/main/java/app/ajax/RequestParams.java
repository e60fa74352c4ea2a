package app.ajax;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 请求参数或请求头：键不分大小写(以小写保存)，并记住原来的写法
 */
public class RequestParams {
	final HttpServer server;
	private final Map values = new HashMap();
	private final Map names = new HashMap();
	/** 解码出错时为-1 */
	private int errorNo = 0;

	public RequestParams(HttpServer server) {
		this.server = server;
	}

	private static String lower(String key) {
		return key.toLowerCase(Locale.CHINA);
	}

	/** 取值，没有时为"" */
	public String get(String key) {
		String val = (String) values.get(lower(key));
		return val == null ? "" : val;
	}

	public void put(String key, String value) {
		String k = lower(key);
		values.put(k, value == null ? "" : value);
		names.put(k, key);
	}

	public int getInt(String key, int defValue) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** 小写的键 */
	public Set keys() {
		return values.keySet();
	}

	/** 键原来的写法 */
	public String realKey(String key) {
		String name = (String) names.get(lower(key));
		return name == null ? key : name;
	}

	public int getErrorNo() {
		return errorNo;
	}

	/** 解析 a=1&b=2 形式的参数 */
	void parse(String query) {
		if (query == null) {
			return;
		}
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			if (pair.length() == 0) {
				continue;
			}
			int sep = pair.indexOf('=');
			String key = sep >= 0 ? pair.substring(0, sep) : pair;
			String val = sep >= 0 ? pair.substring(sep + 1) : "";
			try {
				put(URLDecoder.decode(key, "UTF-8").trim(), URLDecoder.decode(val, "UTF-8"));
			} catch (Exception e) {
				errorNo = -1;
			}
		}
	}
}
