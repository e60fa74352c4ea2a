/*
 * Maps a tapped playlist row to its StockItem using the id argument, which is the adapter's row
 * index because PlaylistAdapter.getItemId returns the position. The item's itemId and code go to
 * the meeting-select listener when one is set.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.layout.teleconference.StockItem;
import com.landavan.android.simple.tool.Logger;

class ItemClickListener implements AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.debug("tete","meetingId:"+ ((StockItem) playlistView.items.get((int) id)).getCode());
        if (playlistView.meetingListener != null) {
            playlistView.meetingListener.onSelect(((StockItem) playlistView.items.get((int)id)).itemId,((StockItem) playlistView.items.get((int)id)).getCode());

        }
    }


    final PlaylistView playlistView;

    ItemClickListener(PlaylistView playlistview) {
        super();
        playlistView = playlistview;
    }
}
