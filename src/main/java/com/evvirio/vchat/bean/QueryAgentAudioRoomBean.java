/*
 * Plain holder for a video room query answer: mode, id, two-way video flag, server address, ports
 * and call id, all kept as strings. Only the server port can be read back, and any number parsing
 * is left to the caller.
 */
package com.evvirio.vchat.bean;

/**
 * 视频房间查询应答
 */
public class QueryAgentAudioRoomBean {

	private String mode;
	private String id;
	private String twowayvideo;
	private String server_ip;
	private String server_port;
	private String data_port;
	private String callid;

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTwowayvideo(String twowayvideo) {
		this.twowayvideo = twowayvideo;
	}

	public void setServer_ip(String server_ip) {
		this.server_ip = server_ip;
	}

	public String getServer_port() {
		return server_port;
	}

	public void setServer_port(String server_port) {
		this.server_port = server_port;
	}

	public void setData_port(String data_port) {
		this.data_port = data_port;
	}

	public void setCallid(String callid) {
		this.callid = callid;
	}
}
