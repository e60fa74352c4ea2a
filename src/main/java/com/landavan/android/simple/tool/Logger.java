package com.landavan.android.simple.tool;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志输出: each call goes to the Android log under its tag. Error entries (error(), and any
 * entry under the tag "error") are also kept in buffer, which AppController.flushLog() writes to
 * the log file and then clears.
 */
public class Logger {

	public static final String lineBreak = "\r\n";

	/** Error entries not yet written to the log file. */
	public static String buffer = "";

	/** Largest buffer kept in memory; older text is dropped first. */
	private static final int MAX_BUFFER = 64 * 1024;

	public static void log(String tag, String msg) {
		if ("error".equals(tag)) {
			error(tag, msg);
			return;
		}
		Log.d(text(tag), text(msg));
	}

	public static void debug(String tag, String msg) {
		if ("error".equals(tag)) {
			error(tag, msg);
			return;
		}
		Log.d(text(tag), text(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(text(tag), text(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(text(tag), text(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(text(tag), text(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(text(tag), text(msg));
		keep(tag, msg);
	}

	/** The exception's class, message and stack trace as text ("" for none). */
	public static String getStackTrace(Throwable e) {
		if (e == null)
			return "";
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	private static synchronized void keep(String tag, String msg) {
		String s = buffer + text(tag) + ": " + text(msg) + lineBreak;
		if (s.length() > MAX_BUFFER)
			s = s.substring(s.length() - MAX_BUFFER);
		buffer = s;
	}

	private static String text(String s) {
		return s == null ? "null" : s;
	}
}
