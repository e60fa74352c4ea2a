/*
 * Requests an audio and video room and parses the room details returned. The request writes the
 * non-empty fields of a QueryAgentAudioRoomParam as attributes of an empty query element. The
 * Provider reads the reply's attributes into a QueryAgentAudioRoomBean on a new instance, and
 * getBean returns it. Instances that are sent need the param constructor, while parse uses the
 * no-argument one.
 */
package com.evvirio.vchat.packet;

import com.evvirio.vchat.bean.QueryAgentAudioRoomBean;
import com.evvirio.vchat.param.QueryAgentAudioRoomParam;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 向量视频房间
 */
public class QueryAgentAudioChatRoom extends IQ {

	private QueryAgentAudioRoomParam param;
	/**
	 * The bean belongs to each instance, so getBean returns the bean parsed for this packet.
	 */
	QueryAgentAudioRoomBean bean;
	public static final String ELEMENT_NAME = "query";
	public static final String NAMESPACE = "http://selmelin.com.cn/xmpp/extend-protocol/agentaudioserver";

	public QueryAgentAudioChatRoom(QueryAgentAudioRoomParam param) {
		super(ELEMENT_NAME, NAMESPACE);
		this.param = param;
	}

	public QueryAgentAudioRoomBean getBean() {
		return bean;
	}

	public QueryAgentAudioChatRoom() {
		super(ELEMENT_NAME, NAMESPACE);
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {

		// Every field is read from param without a null check, so param must have been set through
		// the one-argument constructor.
		String mode = param.getMode();
		String id = param.getId();
		String record = param.getRecord();
		String ip = param.getIp();
		String twowayvideo = param.getTwowayvideo();
		String role = param.getRole();
		String videodesc = param.getVideodesc();
		String videotype = param.getVideotype();
		String client_version = param.getClient_version();

		IQChildElementXmlStringBuilder sb = xml;
		// Attributes are written in this fixed order, and each is left out when null or empty. For
		// example, mode "a" with an empty id and every other field null gives only mode="a".
		if (mode != null && !"".equals(mode)) {
			sb.append(" mode=\"" + StringUtils.escapeForXML(mode) + "\" ");
		}
		if (id != null && !"".equals(id)) {
			sb.append(" id=\"" + StringUtils.escapeForXML(id) + "\" ");
		}
		if (record != null && !"".equals(record)) {
			sb.append(" record=\"" + StringUtils.escapeForXML(record) + "\" ");
		}
		if (ip != null && !"".equals(ip)) {
			sb.append(" ip=\"" + StringUtils.escapeForXML(ip) + "\" ");
		}
		if (twowayvideo != null && !"".equals(twowayvideo)) {
			sb.append(" twowayvideo=\"" + StringUtils.escapeForXML(twowayvideo) + "\" ");
		}
		if (role != null && !"".equals(role)) {
			sb.append(" role=\"" + StringUtils.escapeForXML(role) + "\" ");
		}
		if (videodesc != null && !"".equals(videodesc)) {
			sb.append(" videodesc=\"" + StringUtils.escapeForXML(videodesc) + "\" ");
		}
		if (videotype != null && !"".equals(videotype)) {
			sb.append(" videotype=\"" + StringUtils.escapeForXML(videotype) + "\" ");
		}
		// The field client_version goes out under the hyphenated attribute name client-version.
		if (client_version != null && !"".equals(client_version)) {
			sb.append(" client-version=\"" + StringUtils.escapeForXML(client_version) + "\" ");
		}
		// The element is closed as empty, so the request carries only attributes.
		sb.setEmptyElement();

		return sb;

	}

	public static class Provider extends IQProvider {

		@Override
		public QueryAgentAudioChatRoom parse(XmlPullParser parser,
				int initialDepth) {

			QueryAgentAudioChatRoom queryAgentAudioChatRoom = new QueryAgentAudioChatRoom();
			// Each parse fills a new bean and reads only attributes of the current tag.
			// The response uses server-ip, server-port, data-port and callid, which differ from
			// the request attributes. Ports stay strings, and missing attributes become null.
			QueryAgentAudioRoomBean bean = new QueryAgentAudioRoomBean();

			String mode = parser.getAttributeValue("", "mode");
			bean.setMode(mode);
			String id = parser.getAttributeValue("", "id");
			bean.setId(id);
			String twowayvideo = parser.getAttributeValue("",
					"twowayvideo");
			bean.setTwowayvideo(twowayvideo);
			String server_ip = parser.getAttributeValue("",
					"server-ip");
			bean.setServer_ip(server_ip);
			String server_port = parser.getAttributeValue("",
					"server-port");
			bean.setServer_port(server_port);
			String data_port = parser.getAttributeValue("",
					"data-port");
			bean.setData_port(data_port);
			String callid = parser.getAttributeValue("", "callid");
			bean.setCallid(callid);

			// The bean is attached only after all attributes are read, so getBean on the returned
			// instance sees every field this parse found.
			queryAgentAudioChatRoom.bean = bean;
			return queryAgentAudioChatRoom;
		}

	}

}
