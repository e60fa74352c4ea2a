/*
 * When a join-queue workgroup element is parsed, reports that no agent is available by sending
 * state message 1003, as JSON, through the AxIMAndroidAPI set by setEngineManager. It returns no
 * element. setEngineManager must run before parsing.
 */
package com.evvirio.vchat.packet;

import com.evvirio.vchat.api.JsonMessage;
import com.selmelin.cowork.AxIMAndroidAPI;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class NoAgentIQProvider extends IQProvider {

	private AxIMAndroidAPI androidAPI;
	
	public static final String ELEMENT_NAME = "join-queue";
	public static final String NAMESPACE    = "http://jabber.org/protocol/workgroup"; 
	
	

	@Override
	public Element parse(XmlPullParser parser, int initialDepth) {
		androidAPI.OnStateMessage(new JsonMessage(1003, "当前无坐席", null).toJson(), 1003, 0);
		return null;
	}

	public void setEngineManager(AxIMAndroidAPI androidAPI) {
		this.androidAPI=androidAPI;
		
	}

	

}
