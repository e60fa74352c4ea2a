/*
 * Fills a HolderDetailView from its response XML as start tags are reported. info sets the
 * speaker's name, number, note and image URL, detail sets the long text, and each meeting element
 * becomes a StockItem appended to the items list. Errors are only logged, leaving earlier field
 * values in place.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.StockItem;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class HolderParseCallback implements ResponseCallback {
    final HolderDetailView owner;

    HolderParseCallback(HolderDetailView holderDetailView) {
        owner = holderDetailView;
    }

    @Override
    public void onStartTag(String elem, XmlPullParser parser) {
        // XmlPullParser returns null for an absent attribute, which then replaces the empty
        // default.
        if ("info".equals(elem)) {
            Logger.info("holder", "name " + parser.getAttributeValue(null, "name"));
            owner.name = parser.getAttributeValue(null, "name");
            owner.number = parser.getAttributeValue(null, "num");
            owner.note = parser.getAttributeValue(null, "note");
            owner.imageUrl = parser.getAttributeValue(null, "image");
        } else if ("detail".equals(elem)) {
            owner.detail = XmlParserTool.safeNextText(parser);
        } else if ("meeting".equals(elem)) {
            Logger.info("holder", "enter  " + parser.getAttributeValue(null, "enter"));

            // A new StockItem for each meeting keeps the list entries separate; reusing one object
            // would make every row show the last meeting.
            owner.meeting = new StockItem();
            // Meeting attributes go into StockItem's stock-named fields: id to code, title to
            // name, enter to market, support to price, status to change, playTime to volume, time
            // to remark, isFinish to amount and infoType to itemId; HolderItemClickListener later
            // reads itemId and code.
            owner.meeting.setCode(parser.getAttributeValue(null, "id"));
            owner.meeting.setName(parser.getAttributeValue(null, "title"));
            owner.meeting.setMarket(parser.getAttributeValue(null, "enter"));
            owner.meeting.setPrice(parser.getAttributeValue(null, "support"));
            owner.meeting.setChange(parser.getAttributeValue(null, "status"));
            owner.meeting.setVolume(parser.getAttributeValue(null, "playTime"));
            owner.meeting.setRemark(parser.getAttributeValue(null, "time"));
            owner.meeting.setAmount(parser.getAttributeValue(null, "isFinish"));
            owner.meeting.itemId = parser.getAttributeValue(null, "infoType");
            owner.items.add(owner.meeting);
        }
    }

    @Override
    public void onEndTag(String elem) {
    }

    @Override
    public void onError(String info, String errorMsg) {
        Logger.info("holder", "onError errorMsg=" + errorMsg);
    }
}
