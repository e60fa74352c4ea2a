package com.evvirio.vchat.api;

import com.evvirio.vchat.bean.QueueUpdateBean;
import com.evvirio.vchat.listener.QueueUpdateLis;

/**
 * 排队状态(queue-status)转给QueueUpdateResultLis
 */
class QueueStatusListener extends QueueUpdateLis {

	final BeanManager manager;

	QueueStatusListener(BeanManager manager) {
		this.manager = manager;
	}

	@Override
	public void resultBean(QueueUpdateBean bean) {
		if (manager.queueUpdateResultLis != null) {
			manager.queueUpdateResultLis.queueUpdateResult(Integer.parseInt(bean.getPosition()),
					Integer.parseInt(bean.getRemaingTime()));
		}
	}
}
