/*
 * Turns each item element of the album XML into a StockItem held in the view's selectedItem.
 * onStartTag builds it from the id, title, pubdate, playDual and infoType attributes. onEndTag
 * appends it to items, sets idle to true and clears selectedItem. Parse errors are only logged.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.layout.teleconference.StockItem;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class PlaylistParseListener implements ResponseCallback {

    final AlbumCallback albumCallback;

    PlaylistParseListener(AlbumCallback albumcallback) {
        super();
        albumCallback = albumcallback;
    }

    @Override
    public void onError(String flag, String text) {
        Logger.error("zhc", text);
    }

    @Override
    public void onEndTag(String name) {
        if (name.equals("item")) {
            // Items are appended after any already in the list, which is how load-more pages build
            // on earlier ones.
            albumCallback.playlistView.items.add(albumCallback.playlistView.selectedItem);
            if (albumCallback.playlistView.items != null)
                albumCallback.playlistView.idle = true;
            albumCallback.playlistView.selectedItem = null;
        }
    }

    @Override
    public void onStartTag(String name, XmlPullParser parser) {
        if ("item".equals(name)) {
            albumCallback.playlistView.selectedItem = new StockItem();
            // XmlPullParser returns null for a missing attribute, so an item without id gets a
            // null code and is never highlighted by PlaylistAdapter.
            albumCallback.playlistView.selectedItem.setCode(parser.getAttributeValue(null, "id"));
            albumCallback.playlistView.selectedItem.setName(parser.getAttributeValue(null, "title"));
            albumCallback.playlistView.selectedItem.setRemark(parser.getAttributeValue(null, "pubdate"));
            albumCallback.playlistView.selectedItem.setVolume(parser.getAttributeValue(null, "playDual"));
            albumCallback.playlistView.selectedItem.itemId = parser.getAttributeValue(null, "infoType");
        }
    }
}
