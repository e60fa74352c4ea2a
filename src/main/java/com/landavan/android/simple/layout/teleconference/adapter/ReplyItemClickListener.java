package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;

/** The Class ReplyItemClickListener. */
class ReplyItemClickListener implements AdapterView.OnItemClickListener {

    /** Instantiates a new reply item click listener.
     * @param pointContentAdapter
     *            the point content adapter */
    ReplyItemClickListener(PointContentAdapter pointContentAdapter) {
        this.adapter = pointContentAdapter;
    }

    /** (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int,
     * long) */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // i must index pointItem's reply list, and each element must be a MeetingExtra. Only
        // replies with status "0" send message 24 carrying that reply.
        if (((MeetingExtra) adapter.pointItem.getItems().get(i)).getIsDelete().equals("0"))
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 24, adapter.pointItem.getItems().get(i)));
    }

    /** The adapter. */
    final PointContentAdapter adapter;
}
