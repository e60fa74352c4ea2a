package com.selmelin.cowork;

/**
 * 消息侦听接口：接收视频与排队的状态消息
 */
public interface AxIMMessageListener {

	/**
	 * @param jMessage 消息文本
	 * @param messageType 消息码
	 * @param reserved 子消息码
	 */
	void HandleMessage(String jMessage, int messageType, int reserved);
}
