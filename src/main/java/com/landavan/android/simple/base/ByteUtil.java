package com.landavan.android.simple.base;

import java.io.UnsupportedEncodingException;

/**
 * Reads text and little-endian numbers out of byte arrays (ini files and fixed-size records).
 */
public class ByteUtil {

	/**
	 * An unknown charset falls back to the platform default.
	 */
	public static String decode(byte[] data, int offset, int count, String charset) {
		try {
			return new String(data, offset, count, charset);
		} catch (UnsupportedEncodingException e) {
			return decodeDefault(data, offset, count);
		}
	}

	public static String decodeDefault(byte[] data, int offset, int count) {
		return new String(data, offset, count);
	}

	/**
	 * Fixed-width GBK text; padding NULs are kept for the caller to cut off. Returns null when the
	 * array is too short.
	 */
	public static String readString(byte[] data, int offset, int count) {
		if (data == null || offset < 0 || offset + count > data.length) {
			return null;
		}
		return decode(data, offset, count, "GBK");
	}

	/** Two bytes, low byte first. */
	public static short readShort(byte[] data, int offset) {
		return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
	}

	/** Four bytes, low byte first. */
	public static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
				| ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
	}
}
