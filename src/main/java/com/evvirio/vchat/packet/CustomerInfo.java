/*
 * Packet extension that carries customer info for an agent. Callers set a room id and an info
 * fragment, and toXML writes them as one element in a fixed namespace, with the fragment as the
 * element's content.
 */
package com.evvirio.vchat.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 发给坐席的客户信息：&lt;customerInfo xmlns="..." room-id="..."&gt;客户信息XML&lt;/customerInfo&gt;。
 * 客户信息本身是XML片段(其中的&amp;已由调用者转义)，原样放入
 */
public class CustomerInfo implements ExtensionElement {

	public static final String ELEMENT_NAME = "customerInfo";
	public static final String NAMESPACE = "http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agent-video-witness";

	private String customerInfo;
	private String roomId;

	public void setCustomerInfo(String customerInfo) {
		this.customerInfo = customerInfo;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public CharSequence toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<" + ELEMENT_NAME + " xmlns=\"" + NAMESPACE + "\"");
		// The room id is escaped for use as an attribute and left out when null, but an empty
		// string still produces room-id="".
		if (roomId != null) {
			sb.append(" room-id=\"" + StringUtils.escapeForXML(roomId) + "\"");
		}
		sb.append(">");
		if (customerInfo != null) {
			// Appended as is, unlike roomId, so the fragment must already be well-formed XML. A
			// null fragment gives an empty <customerInfo ...></customerInfo>.
			sb.append(customerInfo);
		}
		sb.append("</" + ELEMENT_NAME + ">");
		return sb.toString();
	}
}
