/*
 * Builds the agent video witness request element from a room id, domain and server name fixed at
 * construction. toXML writes each value as an escaped attribute of one self-closing element.
 */
package com.evvirio.vchat.param;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 发给坐席的视频见证请求：房间与视频服务器
 */
public class AgentVideoWitnessParam {

	public static final String ELEMENT_NAME = "agentvideowitness";
	public static final String NAMESPACE = "http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agent-video-witness";

	private String roomId;
	private String domain;
	private String serverName;

	public AgentVideoWitnessParam(String roomId, String domain, String serverName) {
		this.roomId = roomId;
		this.domain = domain;
		this.serverName = serverName;
	}

	/** 形如 &lt;agentvideowitness xmlns="..." room-id="..." domain="..." server-name="..."/&gt; */
	public CharSequence toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<" + ELEMENT_NAME + " xmlns=\"" + NAMESPACE + "\"");
		// Null and empty values are both left out here, unlike CustomerInfo, which writes an empty
		// room-id. For example, roomId "r1" with an empty domain and server name gives only
		// room-id="r1".
		if (roomId != null && !"".equals(roomId)) {
			sb.append(" room-id=\"" + StringUtils.escapeForXML(roomId) + "\"");
		}
		if (domain != null && !"".equals(domain)) {
			sb.append(" domain=\"" + StringUtils.escapeForXML(domain) + "\"");
		}
		if (serverName != null && !"".equals(serverName)) {
			sb.append(" server-name=\"" + StringUtils.escapeForXML(serverName) + "\"");
		}
		sb.append("/>");
		return sb.toString();
	}
}
