/*
 * Sends a version check and parses the reply. The request writes version, hash and resource as
 * attributes of an empty checkVersion element, leaving out any that are null or empty. The
 * Provider copies the reply's client-ip, errorCode, resource and version attributes into a
 * CheckVersionBean on a new instance, and getBean returns that bean.
 */
package com.evvirio.vchat.packet;

import com.evvirio.vchat.bean.CheckVersionBean;
import com.evvirio.vchat.param.CheckVersionParam;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 版本检测packet
 */
public class CheckVersion extends IQ{
	private CheckVersionParam param;
	/**
	 * The bean parsed for this instance.
	 */
	CheckVersionBean bean;
	public static final String ELEMENT_NAME = "checkVersion";
	public static final String NAMESPACE="jabbe:iq:checkVersion";
	
	public CheckVersion(CheckVersionParam param){
		super(ELEMENT_NAME, NAMESPACE);
		this.param=param;
	}
	
	public CheckVersion(){
		super(ELEMENT_NAME, NAMESPACE);
	}
	
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// param is read without a null check, so instances that are serialized must be built with
		// the one-argument constructor.
		String version = param.getVersion();
		String hash = param.getHash();
		String resource = param.getResource();
		
		IQChildElementXmlStringBuilder sb=xml;
		if(version!=null&&!"".equals(version)){
			sb.append(" version=\""+StringUtils.escapeForXML(version)+"\" ");
		}
		if(hash!=null&&!"".equals(hash)){
			sb.append(" hash=\""+StringUtils.escapeForXML(hash)+"\" ");
		}
		if(resource!=null&&!"".equals(resource)){
			sb.append(" resource=\""+StringUtils.escapeForXML(resource)+"\"");
		}	
		sb.setEmptyElement();
		
		return sb;
		
	}
	public CheckVersionBean getBean() {
		return bean;
	}
	public static class  Provider extends IQProvider{
		@Override
		public CheckVersion parse(XmlPullParser parser,
				int initialDepth) {
			CheckVersion checkVersion =new CheckVersion();
			CheckVersionBean bean =new CheckVersionBean();
			checkVersion.bean=bean;
			// Only attributes of the current start tag are read and the parser is not advanced. A
			// missing attribute comes back as null.
			String client_ip=parser.getAttributeValue("", "client-ip");
			bean.setClient_ip(client_ip);
			String errorCode=parser.getAttributeValue("", "errorCode");
			bean.setErrorCode(errorCode);
			String resource=parser.getAttributeValue("", "resource");
			bean.setResource(resource);
			String version=parser.getAttributeValue("", "version");
			bean.setVersion(version);
			
			return checkVersion;
		}
	}
}
