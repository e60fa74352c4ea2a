/*
 * Requests a list of audio servers and parses the reply. An instance built with an
 * AgentAudioServerParam writes that param's non-empty fields as attributes of an empty request
 * element. The Provider walks the response and builds one AgentAudioServerBean per
 * agentaudioserver element, taking the IP from the ip element after it. It then publishes the list
 * into the static field that getAgentaudioServers reads. The instance that parse returns holds no
 * server data of its own.
 */
package com.evvirio.vchat.packet;

import com.evvirio.vchat.bean.AgentAudioServerBean;
import com.evvirio.vchat.param.AgentAudioServerParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取向量服务列表
 */
public class AgentaudioServer extends IQ {

	private AgentAudioServerParam agentaudioServerParam;
	
	/**
	 * This list is static and shared. Each parse fills a new list and then replaces it, so
	 * getAgentaudioServers on any instance returns the latest response.
	 */
	static volatile List  agentaudioServers=new ArrayList();
	
	public static final String ELEMENT_NAME = "agentaudioserver-list-request";
	
	public static final String NAMESPACE="http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agentaudioserver";
	
	/**
	 * getIQChildElementBuilder reads this param. The no-argument constructor leaves it unset, and
	 * parse uses that constructor.
	 */
	public AgentaudioServer(AgentAudioServerParam param){
		super(ELEMENT_NAME, NAMESPACE);
		this.agentaudioServerParam=param;
	}
	
	public AgentaudioServer(){
		super(ELEMENT_NAME, NAMESPACE);
	}

	
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		
		IQChildElementXmlStringBuilder sb=xml;
		String roomJid = agentaudioServerParam.getRoomJid();
		String questionEX = agentaudioServerParam.getQuestionEX();
		String version = agentaudioServerParam.getVersion();
		String externalVideoProxy = agentaudioServerParam.getExternalVideoProxy();
		
		// Each attribute is written only when its value is neither null nor empty, so an absent
		// field drops the attribute instead of writing an empty one. Values pass through
		// escapeForXML first.
		if(roomJid!=null&&!"".equals(roomJid)){
			sb.append(" room-jid=\""+StringUtils.escapeForXML(roomJid)+"\" ");
		}
		if(questionEX!=null&&!"".equals(questionEX)){
			sb.append(" question-ex=\""+StringUtils.escapeForXML(questionEX)+"\" ");
		}
		if(version!=null&&!"".equals(version)){
			sb.append(" version=\""+StringUtils.escapeForXML(version)+"\" ");
		}
		if(externalVideoProxy!=null&&!"".equals(externalVideoProxy)){
			sb.append(" external-video-proxy=\""+StringUtils.escapeForXML(externalVideoProxy)+"\" ");
		}
		// The request is closed as an empty element, so it carries attributes and no children.
		sb.setEmptyElement();
		
		return sb;
	}
	
	
	
	public List getAgentaudioServers() {
		return agentaudioServers;
	}



	public static class Provider extends IQProvider{
		
		@Override
		public AgentaudioServer parse(XmlPullParser parser,
				int depth) throws IOException, XmlPullParserException {
			
			AgentaudioServer server=new AgentaudioServer();
			
			// A new list is filled so that servers from an earlier response do not remain
			// mixed in.
			List servers=new ArrayList();
			
			
			boolean done=false;
			int eventType;
			String elementName;
			AgentAudioServerBean agentAudioServerBean=null;
			
			while(!done){
				eventType = parser.next();
				elementName = parser.getName();
				
				// Name and domain come from the attributes of the opening tag. The new bean also
				// becomes the target for any ip elements that follow.
				if (eventType == XmlPullParser.START_TAG
                        && "agentaudioserver".equals(elementName)) {
					
					agentAudioServerBean = new AgentAudioServerBean();
					String  domain = parser.getAttributeValue("", "domain");
					agentAudioServerBean.setDomain(domain);
					String  name = parser.getAttributeValue("", "name");
					agentAudioServerBean.setServerName(name);
					servers.add(agentAudioServerBean);
					
                } else if (eventType == XmlPullParser.START_TAG
                        && "ip".equals(elementName)) {
                	// nextText reads the text of the ip element, which is set on the bean of the
                	// most recent agentaudioserver element.
                	String ip = parser.nextText();
					agentAudioServerBean.setServerIP(ip);
                	
                }else if (eventType == XmlPullParser.END_TAG
                        && "agentaudioserver-list-request".equals(elementName)) {
                	done = true;
                }
				
				
				
			}
			
			
			// The list is swapped in only after the whole response has been read, so readers never
			// see a partly filled list from this parse.
			agentaudioServers=servers;
			return server;
		}
	
	}
	
}
