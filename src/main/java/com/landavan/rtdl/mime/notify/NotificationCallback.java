/*
 * Handles the reply to the request sent by NotificationTask. For every response field whose key is
 * BinData, it turns the bytes into text, has the task unescape that text into a stream, and parses
 * it into chat messages tagged with the task's client number and source tag. It then stores them
 * through ChatMessageManager and sets the global FROM_LEFT flag.
 */
package com.landavan.rtdl.mime.notify;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import com.landavan.rtdl.mime.util.message.ChatMessageFactory;
import com.landavan.rtdl.palmhall.db.ChatMessageManager;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

class NotificationCallback implements ResponseListener{
	
	final NotificationTask task;
	
	NotificationCallback(NotificationTask task){
		this.task = task;
	}
	
	/**
	 * An error reply stores nothing and leaves FROM_LEFT unchanged.
	 */
	@Override
	public void OnError(Object arg0, ResponseData arg1, String arg2) {
	}

	@Override
	public void OnAns(Object arg0, ResponseData req, ResponseData res) {
		Map<String, KeyedData> map = res.fields;
		Set<Map.Entry<String, KeyedData>> set = map.entrySet();
		for (Map.Entry<String, KeyedData> entry : set) {
			KeyedData kd = entry.getValue();
			if (kd.key.equals("BinData")) {
				byte[] bytes = kd.data;
				// Decodes with the platform default charset, which is the same one
				// unescapeToStream uses to encode again.
				String mess = new String(bytes);
				ArrayList chatMessages = ChatMessageFactory.parseMessages(task.unescapeToStream(mess),task.getClientNo(), task.sourceTag);
				ChatMessageManager chatMessageManager = new ChatMessageManager(task.context);
				chatMessageManager.insertLeftChatData(chatMessages);
				// Set only after a BinData field was stored, once per such field.
				ApplicationGlobal.FROM_LEFT = true ;
			}
		}	
	}
}
