/*
 * Caches one playlist row's layout, time, name and image views so PlaylistAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

    final PlaylistAdapter playlistadapter;

    ViewHolder(PlaylistAdapter adapter) {
        playlistadapter = adapter;
    }

    public RelativeLayout layout;
    public TextView timeView;
    public TextView nameView;
    public ImageView imageView;
}
