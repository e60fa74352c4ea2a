/*
 * Builds a list of notes from an XML notes response, using parser callbacks. The note in progress
 * (groupAdapter) and its open refer (currentRefer) are stored on ChatHistoryView, so they persist
 * from one callback to the next. A note start tag creates groupAdapter. A refer start tag creates
 * currentRefer, and content text goes to the open refer if there is one, otherwise to the note.
 * Closing a refer adds it to the note's replies, and closing a note appends it to messages.
 * Message 13 is sent after the closing response tag.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.CommentWithReplies;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class NoteHandler implements ResponseCallback {
    
    final ChatHistoryView state;

    NoteHandler(ChatHistoryView state) {
        this.state = state;
    }

    @Override
    public void onError(String code, String errorMsg) {
        Logger.debug("tete", "errorMsg:" + errorMsg);
    }

    @Override
    public void onStartTag(String tagName, XmlPullParser parser)
    {
        try
        {
            // Each note start replaces groupAdapter with a fresh object. Numeric attributes go
            // through QuoteUtils.parseIntOrDefault, and string attributes are stored as read.
            if (tagName.equals("note"))
            {
                state.groupAdapter = new CommentWithReplies();
                state.groupAdapter.id = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "id"));
                state.groupAdapter.authorId = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "authorId"));
                state.groupAdapter.authorImg = parser.getAttributeValue(null, "authorImg");
                state.groupAdapter.authorName = parser.getAttributeValue(null,
                        "authorName");
                state.groupAdapter.pubdate = parser.getAttributeValue(null, "pubdate");
                state.groupAdapter.support = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "support"));
                state.groupAdapter.type = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(
                        null, "type"));
                state.groupAdapter.reference = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "reference"));
                state.groupAdapter.time = parser.getAttributeValue(null, "time");
                state.groupAdapter.isDelete = parser.getAttributeValue(null, "isDelete");
                // A missing isDelete attribute is stored as "0".
                if (state.groupAdapter.isDelete == null) {
                    state.groupAdapter.isDelete = "0";
                }
            }
            // Tags that arrive while no note is open, such as content before the first note, are
            // ignored.
            if (state.groupAdapter != null)
            {
                if ("content".equals(tagName))
                {
                    // Example:
                    // <note><content>A</content><referList><refer><content>B</content></refer></referList></note>
                    // gives A to the note and B to the refer.
                    if (state.currentRefer == null) {
                        state.groupAdapter.content = parser.nextText();
                        return;
                    }
                    state.currentRefer.content = parser.nextText();
                }
                else if ("referList".equals(tagName))
                {
                }
                else if ("refer".equals(tagName))
                {
                    // Refer items also carry an index attribute, which notes do not read.
                    state.currentRefer = new CommentWithReplies();
                    state.currentRefer.id = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "id"));
                    state.currentRefer.authorId = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "authorId"));
                    state.currentRefer.authorImg = parser.getAttributeValue(null,
                            "authorImg");
                    state.currentRefer.authorName = parser.getAttributeValue(null,
                            "authorName");
                    state.currentRefer.pubdate = parser.getAttributeValue(null, "pubdate");
                    state.currentRefer.support = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "support"));
                    state.currentRefer.type = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(
                            null, "type"));
                    state.currentRefer.reference = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "reference"));
                    state.currentRefer.time = parser.getAttributeValue(null, "time");
                    state.currentRefer.index = parser.getAttributeValue(null, "index");
                    state.currentRefer.isDelete = parser.getAttributeValue(null,
                            "isDelete");
                    if (state.currentRefer.isDelete == null) {
                        state.currentRefer.isDelete = "0";
                    }
                }
            }
        }
        catch (XmlPullParserException e)
        {
            // Errors from nextText are logged and not rethrown, so the field being read simply
            // stays unset.
            Logger.debug("tete", "asdasd");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            Logger.debug("tete", "asdasd");
            e.printStackTrace();
        }
    }

    @Override
    public void onEndTag(String tagName)
    {
        // Clearing currentRefer after attaching it sends later content back to the note.
        if (tagName.equals("refer")) {
            if (state.currentRefer != null)
            {
                state.groupAdapter.replies.add(state.currentRefer);
                state.currentRefer = null;
            }
        }
        if (tagName.equals("referList")) {
        }
        if (tagName.equals("note")) {
            // Appends the finished note and clears groupAdapter, so tags after it are ignored
            // until the next note starts.
            state.messages.add(state.groupAdapter);
            state.groupAdapter = null;
        }
        
        // whole response parsed
        if (tagName.equals("response")) {
            // Sent once, at the closing response tag, so every note is already in messages when
            // handler handles message 13.
            state.handler.sendEmptyMessage(13);
        }
    }
}
