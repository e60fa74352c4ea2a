/*
 * Parses a split-paged notes XML response into ChatHistoryView.chatItems, using the view's
 * splitNote and splitRefer fields as parse state. It follows the same note and refer nesting as
 * NoteHandler and also reads each note's splitId. These values widen the topSplitId and
 * bottomSplitId range kept on the view. Depending on topPending, finished notes are put at the
 * front or appended, and appending sets hasNewNote. Any riskInfo text becomes the view's title,
 * and message 12 is sent after the closing response tag.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.CommentWithReplies;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SplitNoteHandler implements
        ResponseCallback {
    final ChatHistoryView state;

    SplitNoteHandler(final ChatHistoryView state) {
        this.state = state;
    }

    @Override
    public void onError(final String code, final String errorMsg) {
        Logger.debug("tete", "errorMsg:" + errorMsg);
    }

    @Override
    public void onStartTag(final String tagName, final XmlPullParser parser) {
        try {
            if (tagName.equals("note")) {
                state.splitNote = new CommentWithReplies();
                state.splitNote.id = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "id"));
                state.splitNote.authorId = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "authorId"));
                state.splitNote.authorImg = parser.getAttributeValue(null,
                            "authorImg");
                state.splitNote.authorName = parser.getAttributeValue(null,
                            "authorName");
                state.splitNote.pubdate = parser.getAttributeValue(null, "pubdate");
                state.splitNote.support = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "support"));
                state.splitNote.type = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(
                            null, "type"));
                state.splitNote.reference = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "reference"));
                state.splitNote.splitId = QuoteUtils.parseIntOrDefault(parser
                        .getAttributeValue(null, "splitId"));
                state.splitNote.time = parser.getAttributeValue(null, "time");
                state.splitNote.isDelete = parser.getAttributeValue(null,
                            "isDelete");
                if (state.splitNote.isDelete == null) {
                    state.splitNote.isDelete = "0";
                }
                // The first note after firstLoad is set seeds both bounds from its own splitId, so
                // the comparisons below start from a real value. Example: splitIds 50, 70 and 40
                // end with top 70 and bottom 40.
                if (state.firstLoad) {
                    state.topSplitId = state.splitNote.splitId;
                    state.bottomSplitId = state.splitNote.splitId;
                    state.firstLoad = false;
                }

                if (state.splitNote.splitId > state.topSplitId) {
                    state.topSplitId = state.splitNote.splitId;
                }
                if (state.splitNote.splitId < state.bottomSplitId) {
                    state.bottomSplitId = state.splitNote.splitId;
                }
            }
            // Reads content and refer tags only while a note is open, and sends content to the
            // open refer if there is one.
            if (state.splitNote != null) {
                if ("content".equals(tagName)) {
                    if (state.splitRefer == null) {
                        state.splitNote.content = parser.nextText();
                    } else {
                        state.splitRefer.content = parser.nextText();
                    }
                } else if ("referList".equals(tagName)) {
                } else if ("refer".equals(tagName)) {
                    state.splitRefer = new CommentWithReplies();
                    state.splitRefer.id = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "id"));
                    state.splitRefer.authorId = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "authorId"));
                    state.splitRefer.authorImg = parser.getAttributeValue(null,
                            "authorImg");
                    state.splitRefer.authorName = parser.getAttributeValue(null,
                            "authorName");
                    state.splitRefer.pubdate = parser.getAttributeValue(null, "pubdate");
                    state.splitRefer.support = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "support"));
                    state.splitRefer.type = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "type"));
                    state.splitRefer.reference = QuoteUtils.parseIntOrDefault(parser
                            .getAttributeValue(null, "reference"));
                    state.splitRefer.time = parser.getAttributeValue(null, "time");
                    state.splitRefer.index = parser.getAttributeValue(null, "index");
                    state.splitRefer.isDelete = parser.getAttributeValue(null,
                            "isDelete");
                    if (state.splitRefer.isDelete == null) {
                        state.splitRefer.isDelete = "0";
                    }
                }
            }
            // riskInfo is read whether or not a note is open, and replaces the view's title.
            if ("riskInfo".equals(tagName)) {
                state.title = parser.nextText();
            }
        } catch (final XmlPullParserException e) {
            // Errors from nextText are logged and swallowed, so the field being read stays unset.
            Logger.debug("tete", "asdasd");
            e.printStackTrace();
        } catch (final IOException e) {
            Logger.debug("tete", "asdasd");
            e.printStackTrace();
        }
    }

    @Override
    public void onEndTag(final String tagName) {
        if (tagName.equals("refer")) {
            if (state.splitRefer != null) {
                // The refer is attached to the open note and cleared, so later content goes back
                // to the note.
                state.splitNote.replies.add(state.splitRefer);
                state.splitRefer = null;
            }
        }
        if (tagName.equals("referList")) {
        }
        if (tagName.equals("note")) {
            // With topPending, each note is inserted at index 0, so notes A, B and C from one
            // response end up in the order C, B, A at the front. Otherwise each note is appended
            // and hasNewNote is set.
            if (state.topPending) {
                state.chatItems.add(0, state.splitNote);
                state.splitNote = null;
            } else
            {
                state.chatItems.add(state.splitNote);
                if (state.splitNote != null) {
                    state.hasNewNote = true;
                }
                state.splitNote = null;
            }
        }
        // whole response parsed
        if (tagName.equals("response")) {
            // Sent once, after the closing response tag, so chatItems and the splitId range are
            // complete when handler handles message 12.
            state.handler.sendEmptyMessage(12);
        }
    }
}
