/*
 * Re-sends the album request with the current start and end indexes when the empty-state image is
 * clicked.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.view.View;

class RetryClickListener
        implements View.OnClickListener {

    public void onClick(View v) {
        playlistView.loadAlbum();
    }

    final PlaylistView playlistView;

    RetryClickListener(PlaylistView playlistview) {
        super();
        playlistView = playlistview;
    }
}
