/*
 * Watches connectivity broadcasts and, when the service's network type differs from the one it
 * last recorded, records the new type and sends a heartbeat, reconnecting if that fails.
 */
package com.landavan.android.simple.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            String netType = service.getNetworkType();
            // pendingText holds the last type seen, so repeated broadcasts for the same network do
            // nothing; it must be non-null or this line throws.
            if (!service.pendingText.equals(netType)) {
                service.pendingText = netType;
                boolean bReturn = false;
                try {
                    bReturn = service.sendHeartAction("onCreate()");
                } catch (Exception e) {
                    bReturn = false;
                }
                // A false result and a thrown exception are treated alike: both lead to a fresh
                // connect.
                if (!bReturn)
                    service.connect("onCreate()");
            }
        }
    }

    final tztMsgService service;

    ConnectivityReceiver(tztMsgService msgService) {
        super();
        this.service = msgService;
    }
}
