/*
 * Runs PlaylistView.updateView for message 0x0101 and then removes any further 0x0101 messages
 * still queued. Several posts waiting together therefore cause only one refresh.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.os.Handler;
import android.os.Message;

class PlaylistHandler extends Handler{

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0x0101:// 更新数据

                playlistView.updateView();
                playlistView.handler.removeMessages(0x0101);
                break;
        }
    }

    final PlaylistView playlistView;

    PlaylistHandler(PlaylistView playlistview) {
        super();
        playlistView = playlistview;
    }
}
