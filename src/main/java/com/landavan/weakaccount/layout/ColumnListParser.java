/*
 * Fills the owning view's two column lists from a column-list XML response. A free element clears
 * normalItems and an orderd element clears subscribedItems; each column element builds currentItem
 * from its attributes and, at its end tag, adds it to whichever list the parsingFree and
 * parsingOrdered flags select. The closing response tag posts message 260 to refresh the lists,
 * and a parse error is logged and posts 257.
 */
package com.landavan.weakaccount.layout;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

class ColumnListParser implements ResponseCallback {

    /*package*/ ColumnListParser(MsgHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onStartTag(String tag, XmlPullParser parser) {
        if (tag.equals("free")) {
            owner.owner.normalItems.clear();
            owner.owner.parsingFree = true;
            owner.owner.parsingOrdered = false;
        }
        if (tag.equals("orderd")) {
            owner.owner.subscribedItems.clear();
            owner.owner.parsingFree = false;
            owner.owner.parsingOrdered = true;
        }
        if (tag.equals("column")) {
            owner.owner.currentItem = new ColumnItem(owner.owner);
            owner.owner.currentItem.column = parser.getAttributeValue(null, "column");
            owner.owner.currentItem.columnDesc = parser.getAttributeValue(null, "columnDesc");
            owner.owner.currentItem.shield = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "shield"));
            owner.owner.currentItem.image = parser.getAttributeValue(null, "image");
        }
    }

    @Override
    public void onEndTag(String tag) {
        if (tag.equals("column")) {
            // With both flags false, as before any section opens, the column is not added and
            // currentItem stays set.
            if (owner.owner.parsingFree && !owner.owner.parsingOrdered) {
                owner.owner.normalItems.add(owner.owner.currentItem);
                owner.owner.currentItem = null;
            } else if (!owner.owner.parsingFree && owner.owner.parsingOrdered) {
                owner.owner.subscribedItems.add(owner.owner.currentItem);
                owner.owner.currentItem = null;
            }
        }
        // Closing free switches to ordered mode, so a column between the free and orderd sections
        // goes to subscribedItems; closing orderd switches back to free.
        if (tag.equals("free")) {
            owner.owner.parsingFree = false;
            owner.owner.parsingOrdered = true;
        }
        if (tag.equals("orderd")) {
            owner.owner.parsingFree = true;
            owner.owner.parsingOrdered = false;
        }
        if (tag.equals("response")) {
            owner.owner.msgHandler.sendEmptyMessage(260);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        Logger.error("DemoWeakAccountMsgManager", errorMsg);
        owner.owner.msgHandler.sendEmptyMessage(257);
    }

    final MsgHandler owner;

}
