package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;

/** The Class ContentClickListener. */
class ContentClickListener implements View.OnClickListener {

    /** Instantiates a new content click listener.
     * @param pointContentAdapter
     *            the point content adapter */
    ContentClickListener(PointContentAdapter pointContentAdapter) {
        this.adapter = pointContentAdapter;
    }

    /** (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public void onClick(View view) {
        // Same rule as TextClickListener: only items with sort order "0" send message 4370
        // carrying the topic.
        if (adapter.pointItem.getSortOrder().equals("0"))
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 4370, adapter.pointItem.getTopic()));
    }

    /** The adapter. */
    final PointContentAdapter adapter;
}
