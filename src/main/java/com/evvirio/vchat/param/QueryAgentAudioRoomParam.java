/*
 * Request parameters for a video room query, all nine kept as strings and read through getters.
 * Every constructor argument is a String in the order mode, id, record, ip, twowayvideo, role,
 * videodesc, videotype, client_version. Because of this, two swapped arguments still compile and
 * can only be caught by checking the call's order.
 */
package com.evvirio.vchat.param;

/**
 * 视频房间查询请求的参数
 */
public class QueryAgentAudioRoomParam {

	private String mode;
	private String id;
	private String record;
	private String ip;
	private String twowayvideo;
	private String role;
	private String videodesc;
	private String videotype;
	private String client_version;

	public QueryAgentAudioRoomParam(String mode, String id, String record, String ip, String twowayvideo,
			String role, String videodesc, String videotype, String client_version) {
		this.mode = mode;
		this.id = id;
		this.record = record;
		this.ip = ip;
		this.twowayvideo = twowayvideo;
		this.role = role;
		this.videodesc = videodesc;
		this.videotype = videotype;
		this.client_version = client_version;
	}

	public String getMode() {
		return mode;
	}

	public String getId() {
		return id;
	}

	public String getRecord() {
		return record;
	}

	public String getIp() {
		return ip;
	}

	public String getTwowayvideo() {
		return twowayvideo;
	}

	public String getRole() {
		return role;
	}

	public String getVideodesc() {
		return videodesc;
	}

	public String getVideotype() {
		return videotype;
	}

	public String getClient_version() {
		return client_version;
	}
}
