package com.landavan.rtdl.palmhall.chatitem;

import com.landavan.rtdl.palmhall.thread.MyThread_getCache;

import java.util.TimerTask;
import java.util.concurrent.Executors;

// Polls the server for new messages of the current session
class RtChatCustomManagerSix$1$1 extends TimerTask {
	final RtChatCustomManagerSix$1 handler;

	RtChatCustomManagerSix$1$1(RtChatCustomManagerSix$1 forFlag) {
		handler = forFlag;
	}

	/**
	 * Runs on the Timer thread and hands each poll to the executor. It sends the static sequence,
	 * not currentSequence.
	 */
	@Override
	public void run() {
		
		if(handler.six.executorService==null)
		{
			handler.six.executorService=Executors.newCachedThreadPool();
		}
		MyThread_getCache getCache=new MyThread_getCache(null,handler.six.sessionTicket,RtChatCustomManagerSix.sequence,handler.six.rtChatCustomManagerhandler);
		handler.six.executorService.execute(getCache);
	}
}
