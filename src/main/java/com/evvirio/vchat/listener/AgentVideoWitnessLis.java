package com.evvirio.vchat.listener;

import com.evvirio.vchat.bean.AgentVideoWitnessBean;
import com.evvirio.vchat.packet.AgentVideoWitness;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 监控排队回调实现类
 */
public abstract class AgentVideoWitnessLis implements PacketListener {

	@Override
	public void processPacket(Stanza packet) {
		// A packet that is not an AgentVideoWitness makes this cast throw ClassCastException.
		AgentVideoWitness agentVideoWitness =(AgentVideoWitness)packet;
		AgentVideoWitnessBean bean =agentVideoWitness.getBean();
		// The bean handed on is the one parsed for this packet.
		resutBean(bean);
		
		
	}
	
	public abstract void resutBean(AgentVideoWitnessBean bean);

}
