package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;

import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

/** The Class TextClickListener. */
class TextClickListener implements OnTapOutsideListener {

    /** Instantiates a new text click listener.
     * @param pointContentAdapter
     *            the point content adapter */
    TextClickListener(PointContentAdapter pointContentAdapter) {
        this.adapter = pointContentAdapter;
    }

    /** (non-Javadoc)
     * @see com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener#onTapOutside() */
    @Override
    public void onTapOutside() {
        // Only items with sort order "0" react to taps on non-link text. They send message 4370
        // with the topic, the same as tapping the content layout.
        if (adapter.pointItem.getSortOrder().equals("0"))
            adapter.handler.sendMessage(Message.obtain(adapter.handler, 4370, adapter.pointItem.getTopic()));
    }

    /** The adapter. */
    final PointContentAdapter adapter;
}
