/*
 * Holds a witness result's room id, agent id, pass flag and reason, which are set only by the
 * constructor and have no accessors.
 */
package com.evvirio.vchat.expandjson;

/**
 * 视频见证结果消息的附加内容(otherMsg)
 */
public class AgentResultJson {

	private String roomId;
	private String agentId;
	private boolean pass;
	private String reason;

	public AgentResultJson(String roomId, String agentId, boolean pass, String reason) {
		this.roomId = roomId;
		this.agentId = agentId;
		this.pass = pass;
		this.reason = reason;
	}
}
