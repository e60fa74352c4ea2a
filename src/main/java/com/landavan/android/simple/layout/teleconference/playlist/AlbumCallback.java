/*
 * Handles the album-detail response for a PlaylistView. It parses the BinData XML into the view's
 * items and posts message 0x0101 so the list refreshes. Errors are only logged, and an empty
 * BinData parses nothing and posts nothing.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.text.TextUtils;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

class AlbumCallback implements ResultCallback{

    final PlaylistView playlistView;

    AlbumCallback(PlaylistView playlistview) {
        super();
        playlistView = playlistview;
    }

    @Override
    public void onSuccess(ResponseData data) {
        String xml = data.getString("BinData");
        if (!TextUtils.isEmpty(xml)) {
            Logger.info("zhc", "播放列表：" + xml);
            // The parser sets idle back to true at each closing item tag, so idle stays false only
            // when no item arrived. updateView then shows the no-more-data state.
            playlistView.idle = false;
            XmlParserTool.parseResponse(xml, new PlaylistParseListener(this));
            playlistView.handler.sendEmptyMessage(0x0101);
        }
    }

    @Override
    public void onError(int retCode, String message) {
        Logger.error("zhc", message);
    }
}
