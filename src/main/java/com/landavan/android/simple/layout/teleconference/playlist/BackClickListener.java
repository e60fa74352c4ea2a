/*
 * Forwards a click on the playlist's back view to the PlaylistView's OnBackListener, and does
 * nothing when no listener is set.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.view.View;

class BackClickListener
        implements View.OnClickListener {

    public void onClick(View v) {
        if (playlistView.listener != null) {
            playlistView.listener.onBack();
        }
    }

    final PlaylistView playlistView;

    BackClickListener(PlaylistView playlistview) {
        super();
        playlistView = playlistview;
    }
}
