package com.evvirio.vchat.api;

import com.evvirio.vchat.bean.AgentVideoWitnessBean;
import com.evvirio.vchat.listener.AgentVideoWitnessLis;

/**
 * 视频见证结果转给AgentResultLis：有原因时为未通过
 */
class AgentVideoListener extends AgentVideoWitnessLis {

	final BeanManager manager;

	AgentVideoListener(BeanManager manager) {
		this.manager = manager;
	}

	@Override
	public void resutBean(AgentVideoWitnessBean bean) {
		if (manager.agentResultLis != null) {
			String reason = bean.getReason();
			manager.agentResultLis.agentResult(reason, reason == null || reason.length() == 0);
		}
	}
}
