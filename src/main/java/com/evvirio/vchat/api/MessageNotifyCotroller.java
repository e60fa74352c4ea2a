/*
 * Adapts listener callbacks into Android Handler messages, so the JSON text is delivered on the
 * handler's thread with what set to the message type. The reserved argument is dropped.
 */
package com.evvirio.vchat.api;

import android.os.Handler;
import android.os.Message;

import com.selmelin.cowork.AxIMMessageListener;

public class MessageNotifyCotroller implements AxIMMessageListener {

    private Handler Handler;

    public MessageNotifyCotroller(Handler handler){
        super();
        Handler = handler;
    }

	@Override
	public void HandleMessage(String jMessage, int messageType, int reserved) {
        Message msg = new Message();
        msg.what = messageType;
        msg.obj = jMessage;
        // The handler must be non-null, or this line throws.
        Handler.sendMessage(msg);		
	}

}
