/*
 * Plain holder for a video witness result: the reason can be read back, while param and room id
 * are only set.
 */
package com.evvirio.vchat.bean;

/**
 * 视频见证结果
 */
public class AgentVideoWitnessBean {

	private String reason;
	private String param;
	private String roomId;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
