/*
 * Plain holder for a queue update: the position and the estimated remaining time, both kept as
 * strings with getters and setters.
 */
package com.evvirio.vchat.bean;

/**
 * 排队状态：位置与预计剩余时间
 */
public class QueueUpdateBean {

	private String position;
	private String remaingTime;

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemaingTime() {
		return remaingTime;
	}

	public void setRemaingTime(String remaingTime) {
		this.remaingTime = remaingTime;
	}
}
