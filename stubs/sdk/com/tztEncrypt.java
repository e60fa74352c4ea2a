// Stand-in for the native cipher library "tztEncrypt" (JNI, not available): a small keyed byte cipher written for this project.
package com;

/**
 * 报文与本地文件加解密（替代原生库）。
 * <ul>
 * <li>a: 发送前加密报文体，b: 接收后解密报文体，b(a(x)) == x。</li>
 * <li>c: 本地文件与网页文件的加解密，按字节位置异或，c(c(x)) == x，且对前缀一致（c(x) 的前 n 字节 == c(x 的前 n 字节)）。</li>
 * <li>d: 加密链接参数的解密，同样按位置异或，d(d(x)) == x。</li>
 * </ul>
 * 替代服务器使用相同的算法。
 */
public class tztEncrypt {

	private static final byte[] LINK_KEY = "landavan-link-2013".getBytes();
	private static final byte[] FILE_KEY = "landavan-file".getBytes();
	private static final byte[] URL_KEY = "landavan-url".getBytes();

	/** 报文加密：每字节先与密钥异或，再加上位置值。 */
	public static byte[] a(byte[] data) {
		if (data == null) {
			return null;
		}
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) ((data[i] ^ LINK_KEY[i % LINK_KEY.length]) + i);
		}
		return out;
	}

	/** 报文解密，a 的逆运算。 */
	public static byte[] b(byte[] data) {
		if (data == null) {
			return null;
		}
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) ((data[i] - i) ^ LINK_KEY[i % LINK_KEY.length]);
		}
		return out;
	}

	/** 文件加解密（同一运算）。 */
	public static byte[] c(byte[] data) {
		return xor(data, FILE_KEY);
	}

	/** 链接参数解密（同一运算）。 */
	public static byte[] d(byte[] data) {
		return xor(data, URL_KEY);
	}

	private static byte[] xor(byte[] data, byte[] key) {
		if (data == null) {
			return null;
		}
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key[i % key.length] ^ (i * 31));
		}
		return out;
	}
}
