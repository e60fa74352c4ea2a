/*
 * Keeps one shared instance per process, built on the first connection passed in, which registers
 * two packet listeners on that connection and hands each a reference to itself. Callers store
 * their result callbacks through the setters. reSet clears the instance and both callbacks, so the
 * next getInstanceFor builds a fresh one.
 */
package com.evvirio.vchat.api;

import com.evvirio.vchat.packet.AgentVideoWitness;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;

public class BeanManager {

	private static BeanManager beanManager;

	AgentResultLis agentResultLis;

	QueueUpdateResultLis queueUpdateResultLis;

	private BeanManager(AbstractXMPPConnection connection) {
		// Set the default reply timeout
		SmackConfiguration.setDefaultPacketReplyTimeout(20000);
		// The filter matches packets that carry a queue-status extension in the workgroup
		// namespace.
		connection.addPacketListener(new QueueStatusListener(this), new PacketExtensionFilter("queue-status",
				"http://jabber.org/protocol/workgroup"));

		connection.addPacketListener(new AgentVideoListener(this), new PacketTypeFilter(AgentVideoWitness.class));

	}

	public void setAgentResultLis(AgentResultLis agentResultLis) {
		this.agentResultLis = agentResultLis;
	}

	public void setQueueUpdateResultLis(QueueUpdateResultLis queueUpdateResultLis) {
		this.queueUpdateResultLis = queueUpdateResultLis;
	}

	/**
	 * The check is lazy and unsynchronized. Once an instance exists, the connection argument is
	 * ignored.
	 */
	public static BeanManager getInstanceFor(AbstractXMPPConnection connection) {
		if (beanManager == null) {
			beanManager = new BeanManager(connection);
		}
		return beanManager;
	}

	/**
	 * The listeners already added to the old connection are not removed here.
	 */
	public void reSet() {
		beanManager = null;
		agentResultLis = null;
		queueUpdateResultLis = null;
	}

	/**
	 * 视频见证结果
	 */
	public interface AgentResultLis {
		void agentResult(String agentName, boolean present);
	}

	/**
	 * 排队位置更新
	 */
	public interface QueueUpdateResultLis {
		void queueUpdateResult(int position, int allQueues);
	}

}
