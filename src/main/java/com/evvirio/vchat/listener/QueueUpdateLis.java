/*
 * Reads the queue-status extension of a workgroup stanza into a QueueUpdateBean and passes it to
 * the subclass through resultBean.
 */
package com.evvirio.vchat.listener;

import com.evvirio.vchat.bean.QueueUpdateBean;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.workgroup.packet.QueueUpdate;

/**
 * 排队回调实现类
 */
public abstract class QueueUpdateLis implements PacketListener {

	@Override
	public void processPacket(Stanza packet) {
		QueueUpdate queueUpdate =(QueueUpdate)packet.getExtension("queue-status","http://jabber.org/protocol/workgroup");
		QueueUpdateBean bean = new QueueUpdateBean();
		// Both numbers become strings by concatenation, so a position of 3 is stored as "3".
		bean.setPosition(queueUpdate.getPosition()+"");
		bean.setRemaingTime(queueUpdate.getRemaingTime()+"");
		resultBean(bean);
	}

	public abstract void resultBean(QueueUpdateBean bean);

}
