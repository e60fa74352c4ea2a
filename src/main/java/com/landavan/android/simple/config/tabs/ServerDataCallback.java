/*
 * Response listener for a server query that copies the ServerType field into the activity's
 * stateCode, where VideoMessageHandler later parses it as an integer when choosing an audio
 * server. Both success and error end by calling closeLinks(3) on the shared AppController.
 */
package com.landavan.android.simple.config.tabs;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ServerDataCallback implements ResponseListener {
    final HtKaiHuVideoActivity activity;

    ServerDataCallback(HtKaiHuVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(Object sender, ResponseData request, String error) {
        // On error stateCode keeps whatever value it had before.
        AppController.getInstance().closeLinks(3);
    }

    @Override
    public void OnAns(Object sender, ResponseData request, ResponseData response) {
        // Every field is logged, but only ServerType is kept; if several entries carry that key,
        // the last one iterated wins.
        Set entrySet = response.fields.entrySet();
        Iterator iterator = entrySet.iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            KeyedData item = (KeyedData)entry.getValue();
            Logger.log("WBDDD", "DealData:" + item.key + "=" + new String(item.data));
            if (item.key.equals("ServerType")) {
                this.activity.stateCode = new String(item.data);
            }
        }

        AppController.getInstance().closeLinks(3);
    }
}
