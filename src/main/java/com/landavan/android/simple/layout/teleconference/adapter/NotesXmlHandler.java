/*
 * Pull-parser callback that builds the owner's notes list, with all state kept on the owner. A
 * notes start tag creates allNotes; each note start tag creates currentNote from its attributes;
 * postTitle and content fill in its text; and each note end tag appends the note and clears the
 * slot. When notes closes, a message goes to the owner's handler with what 2, arg1 set to the
 * request type and obj set to the tag. Elements must arrive in that order: a note before notes, or
 * a postTitle outside a note, meets a null list or note.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Message;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.util.XmlParserTool;

class NotesXmlHandler implements ResponseCallback
{
    /**
     * Gives access to the owner through the request callback that created this handler.
     */
    final NotesRequestCallback	parent;
    private final int			what;
    private final String		tag;

    NotesXmlHandler(NotesRequestCallback parent, int what, String tag)
    {
        this.parent = parent;
        this.what = what;
        this.tag = tag;
    }

    @Override
    public void onError(String tagName, String tagValue)
    {

    }

    @Override
    public void onEndTag(String tagName)
    {
        if ("notes".equals(tagName)) {
            if (parent.owner.messageHandler != null) {
                // Message.obtain takes a message from the shared pool with what 2, arg1 set to the
                // request type, arg2 fixed at -1 and obj set to the tag.
                Message msg = Message.obtain(parent.owner.messageHandler, 2, what, -1, tag);
                parent.owner.messageHandler.sendMessage(msg);
            }
        }
        if ("note".equals(tagName)) {
            // Adds the object that was filled in, then clears the slot so the next note starts
            // fresh.
            parent.owner.allNotes.add(parent.owner.currentNote);
            parent.owner.currentNote = null;
        }
    }

    @Override
    public void onStartTag(String tagName, XmlPullParser parser)
    {
        // Start tags are matched on the parser's current name rather than the tagName argument.
        if ("notes".equals(parser.getName())) {
            parent.owner.allNotes = new ArrayList<>();
        }
        if ("note".equals(parser.getName())) {
            parent.owner.currentNote = new NoteItem(parent.owner);
            // getAttributeValue returns null for an absent attribute, so any of these fields may
            // end up null.
            parent.owner.currentNote.id = parser.getAttributeValue(null, "id");
            parent.owner.currentNote.authorId = parser.getAttributeValue(null, "authorId");
            parent.owner.currentNote.authorType = parser.getAttributeValue(null, "authorType");
            parent.owner.currentNote.authorImg = parser.getAttributeValue(null, "authorImg");
            parent.owner.currentNote.authorImgType = parser.getAttributeValue(null, "authorImgType");
            parent.owner.currentNote.authorName = parser.getAttributeValue(null, "authorName");
            parent.owner.currentNote.replyTimeFormat = parser.getAttributeValue(null, "replyTimeFormat");
            parent.owner.currentNote.timestamp = parser.getAttributeValue(null, "timestamp");
            parent.owner.currentNote.support = parser.getAttributeValue(null, "support");
            parent.owner.currentNote.reference = parser.getAttributeValue(null, "reference");
            parent.owner.currentNote.topicId = parser.getAttributeValue(null, "topicId");
            parent.owner.currentNote.topicType = parser.getAttributeValue(null, "topicType");
            parent.owner.currentNote.topicName = parser.getAttributeValue(null, "topicName");
            parent.owner.currentNote.isDelete = parser.getAttributeValue(null, "isDelete");
            parent.owner.currentNote.origin = parser.getAttributeValue(null, "origin");
            parent.owner.currentNote.originURL = parser.getAttributeValue(null, "originURL");
            parent.owner.currentNote.originImg = parser.getAttributeValue(null, "originImg");
            parent.owner.currentNote.splitId = parser.getAttributeValue(null, "splitId");
            parent.owner.currentNote.index = parser.getAttributeValue(null, "index");
            parent.owner.currentNote.postType = parser.getAttributeValue(null, "postType");
        }
        if ("postTitle".equals(parser.getName())) { // 标题
            // Reads the element's text content, not an attribute.
            parent.owner.currentNote.postTitle = XmlParserTool.safeNextText(parser);
        }
        if ("content".equals(parser.getName())) { // 内容
            parent.owner.currentNote.content = XmlParserTool.safeNextText(parser);
        }
    }
}
