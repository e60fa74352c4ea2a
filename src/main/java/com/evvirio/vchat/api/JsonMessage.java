package com.evvirio.vchat.api;

import com.google.gson.Gson;

/**
 * 发给消息侦听器的JSON文本：{"code":..,"message":"..","otherMsg":..}
 */
public class JsonMessage {

	private int code;
	private String message;
	private Object otherMsg;

	public JsonMessage(int code, String message, Object otherMsg) {
		this.code = code;
		this.message = message;
		this.otherMsg = otherMsg;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
