/*
 * Runs the message service's work on this handler's thread, chosen by msg.what: 1 sends delayed
 * messages, 2 opens the pending activity, 3 turns queued push messages into notifications; other
 * codes are ignored.
 */
package com.landavan.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.landavan.rtdl.mime.model.PushBean;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MsgServiceHandler extends Handler {

	public void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				break;

			case 1:
				service.sendDelayedMessages();
				break;

			case 2:
				service.openPendingActivity();
				break;

			case 3:
				// canGive is cleared while draining so a second drain is skipped until it is set
				// again below.
				if (ApplicationGlobal.canGive) {
					ApplicationGlobal.canGive = false;
					// The queue is swapped for a new empty list before the walk, so messages added
					// meanwhile go to the new list and wait for the next drain.
					List oldQueue = tztMsgService.pendingMessages;
					tztMsgService.pendingMessages = new ArrayList();
					if (oldQueue != null && oldQueue.size() > 0) {
						for (Iterator iterator1 = oldQueue.iterator(); iterator1.hasNext(); ) {
							PushBean message = (PushBean) iterator1.next();
							if (message != null) {
								if (service.prefs == null)
									service.prefs = new SharedPrenfenceUtil(service.getBaseContext());
								// A message is shown only when the preference keyed by its column
								// type is true, or absent, since the default is true; null entries
								// are skipped.
								if (service.prefs.getBooleanValues(message.getColumnType(), true))
									service.showNotification(message);
							}
						}
					}
					ApplicationGlobal.canGive = true;
				}
				break;
		}
	}

	final tztMsgService service;

	MsgServiceHandler(tztMsgService msgService) {
        this.service = msgService;
    }
}
