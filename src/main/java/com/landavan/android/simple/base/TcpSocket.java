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

	public TcpSocket(String host, int port) throws IOException {
		socket = new Socket();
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
