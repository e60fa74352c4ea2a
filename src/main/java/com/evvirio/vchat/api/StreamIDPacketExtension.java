package com.evvirio.vchat.api;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * 进入座席房间时出席(presence)中携带的房间选项，内容由子类的toXML给出
 */
public abstract class StreamIDPacketExtension implements ExtensionElement {

	/** 外层元素名 */
	public static final String NAMESPACE = "x";

	@Override
	public String getElementName() {
		return NAMESPACE;
	}

	@Override
	public String getNamespace() {
		return "";
	}
}
