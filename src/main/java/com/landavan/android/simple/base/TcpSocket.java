/*
 * Opens a TCP connection to a host and port at construction and exposes data streams over it;
 * close shuts the socket.
 */
package com.landavan.android.simple.base;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送长连接使用的TCP套接字：建立时即连接，提供数据输入输出流。
 */
public class TcpSocket {

	/** 连接超时（毫秒） */
	private static final int CONNECT_TIMEOUT = 10000;

	public Socket socket = null;

	private DataInputStream input = null;
	private DataOutputStream output = null;

	/** host may carry its own port as the address lists write it ("ip:port"); port is the default. */
	public TcpSocket(String host, int port) throws IOException {
		// A port after the first colon overrides the argument, so "h:8000" with port 80 connects
		// to h on 8000; a non-numeric port throws NumberFormatException.
		int pos = host.indexOf(":");
		if (pos > 0) {
			port = Integer.parseInt(host.substring(pos + 1).trim());
			host = host.substring(0, pos);
		}
		socket = new Socket();
		// connect waits up to CONNECT_TIMEOUT milliseconds and throws on failure, so the streams
		// exist only after a successful connect.
		socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		input = new DataInputStream(socket.getInputStream());
		output = new DataOutputStream(socket.getOutputStream());
	}

	public DataInputStream getInputStream() {
		return input;
	}

	public DataOutputStream getOutputStream() {
		return output;
	}

	public void close() throws IOException {
		socket.close();
	}
}
