/*
 * Receives agent and queue callbacks from BeanManager and turns them into JSON state messages on
 * the engine, using the room and agent IDs held by sendPacketManager.
 */
package com.evvirio.vchat.api;

import com.evvirio.vchat.expandjson.AgentResultJson;
import com.evvirio.vchat.expandjson.joinQueueJson;

class ResultListener implements BeanManager.AgentResultLis,BeanManager.QueueUpdateResultLis {

	final QueueApi api;

	ResultListener(QueueApi queueApi) {
		api = queueApi;
	}

	@Override
	public void agentResult(String agentName, boolean present) {
		// The code chosen depends only on agentName. A non-empty name gives 182 with the flag
		// false and the name. A null or empty name gives 181 with the flag true and no name. Both
		// are sent as message type 1008.
		if (agentName != null && !"".equals(agentName)) {
			api.vchatEngine.OnStateMessage(new JsonMessage(182,agentName,
					new AgentResultJson(api.sendPacketManager.getRoomID(),
							api.sendPacketManager.getAgentID(),false,agentName)).toJson(), 1008, 0);
		}else{
			api.vchatEngine.OnStateMessage(new JsonMessage(181,agentName,
					new AgentResultJson(api.sendPacketManager.getRoomID(),
							api.sendPacketManager.getAgentID(),true,null)).toJson(), 1008, 0);
		}

	}

	@Override
	public void queueUpdateResult(int position, int allQueues) {

		// position and allQueues go unchanged into the payload, under code and type 1004.
		api.vchatEngine.OnStateMessage(new JsonMessage(1004, "加入队列成功",
				new joinQueueJson(position, allQueues)).toJson(), 1004, 0);
	}
}
