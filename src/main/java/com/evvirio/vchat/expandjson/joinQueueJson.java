/*
 * Holds a queue position and a wait time, both set only by the constructor.
 */
package com.evvirio.vchat.expandjson;

/**
 * 排队消息的附加内容(otherMsg)：当前位置与预计剩余时间
 */
public class joinQueueJson {

	private int waitNum;
	private int waitTime;

	public joinQueueJson(int waitNum, int waitTime) {
		this.waitNum = waitNum;
		this.waitTime = waitTime;
	}
}
