/*
 * Builds an outgoing message stanza that carries a typeex attribute next to the usual type.
 * Callers set both fields, and toXML writes them with the stanza's common attributes and any
 * attached extensions.
 */
package com.evvirio.vchat.api;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 带扩展类型属性typeex的消息节(Smack的Message不能设置此属性)
 */
class TypedMessage extends Stanza {

	/**
	 * Starts as normal, so type="normal" is written unless setType changes it.
	 */
	private Message.Type type = Message.Type.normal;
	private String typeEx;

	public void setType(Message.Type type) {
		this.type = type;
	}

	public void setTypeEx(String typeEx) {
		this.typeEx = typeEx;
	}

	@Override
	public XmlStringBuilder toXML() {
		XmlStringBuilder buf = new XmlStringBuilder();
		buf.halfOpenElement("message");
		addCommonAttributes(buf);
		buf.optAttribute("type", type);
		buf.optAttribute("typeex", typeEx);
		// Every attribute must be written before this bracket, because the extensions that follow
		// become child content of the element.
		buf.rightAngleBracket();
		buf.append(getExtensionsXML());
		buf.closeElement("message");
		return buf;
	}
}
