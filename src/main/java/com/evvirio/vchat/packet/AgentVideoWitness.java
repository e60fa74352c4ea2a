package com.evvirio.vchat.packet;

import com.evvirio.vchat.bean.AgentVideoWitnessBean;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 监控房间
 */
public class AgentVideoWitness extends IQ {

    /**
     * The bean parsed for this packet.
     */
    AgentVideoWitnessBean bean;
    public static final String ELEMENT_NAME = "agentvideowitness-result";
    public static final String NAMESPACE = "http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agent-video-witness";

    public AgentVideoWitnessBean getBean() {
        return bean;
    }

    public AgentVideoWitness() {
        super(ELEMENT_NAME, NAMESPACE);
    }

    /**
     * Only received, never sent, so there is no child element to write.
     */
    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        return null;
    }

    public static class Provider extends IQProvider {

        @Override
        public AgentVideoWitness parse(XmlPullParser parser, int depth) {
            AgentVideoWitness agentVideoWitness = new AgentVideoWitness();
            // Each parse fills a new bean for its packet. Attributes missing from the element come
            // back as null.
            AgentVideoWitnessBean bean = new AgentVideoWitnessBean();
            String reason = parser.getAttributeValue("", "reason");
            bean.setReason(reason);
            String param = parser.getAttributeValue("", "param");
            bean.setParam(param);
            String roomId = parser.getAttributeValue("", "room-id");
            bean.setRoomId(roomId);
            agentVideoWitness.bean = bean;

            return agentVideoWitness;
        }
    }
}
