/*
 * Request parameters for the video-server list: room JID, questionEX, version and external video
 * proxy. The constructor fixes them, and they can then only be read through getters.
 */
package com.evvirio.vchat.param;

/**
 * 视频服务器列表请求的参数
 */
public class AgentAudioServerParam {

	private String roomJid;
	private String questionEX;
	private String version;
	private String externalVideoProxy;

	public AgentAudioServerParam(String roomJid, String questionEX, String version, String externalVideoProxy) {
		this.roomJid = roomJid;
		this.questionEX = questionEX;
		this.version = version;
		this.externalVideoProxy = externalVideoProxy;
	}

	public String getRoomJid() {
		return roomJid;
	}

	public String getQuestionEX() {
		return questionEX;
	}

	public String getVersion() {
		return version;
	}

	public String getExternalVideoProxy() {
		return externalVideoProxy;
	}
}
