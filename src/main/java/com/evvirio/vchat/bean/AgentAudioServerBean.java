/*
 * Plain holder for one video server entry of a server-list answer. Each string field has a getter
 * and a setter, while the online count is only read.
 */
package com.evvirio.vchat.bean;

/**
 * 视频服务器：域名、名称、地址与在线人数
 */
public class AgentAudioServerBean {

	private String domain;
	private String serverName;
	private String serverIP;
	private int online;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	/** 在线人数，应答未给出时为0 */
	public int getOnline() {
		return online;
	}
}
