/*
 * Builds the post's notes from a streamed list response, keeping every in-progress object in
 * PostDetailView fields rather than in the callback. A start tag creates an object and fills it
 * from attributes or text. The matching end tag attaches it to its parent and clears the field.
 * The XML must therefore nest note > referList > refer > sublist > sub, with content inside refer
 * and notecontent inside note. A tag outside its parent would reach a null field.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;

// 实现解析xml的回调方法
class NoteXmlCallback implements ResponseCallback {
    final PostDetailView owner;

    NoteXmlCallback(PostDetailView view) {
        this.owner = view;
    }

    @Override
    public void onError(String body, String msg) {
    }

    @Override
    public void onEndTag(String name) {
        // Ending a note adds it to owner.notes, so the list must already exist, created either by
        // a notes start tag or by the view.
        if ("note".equals(name)) {
            owner.notes.add(owner.note);
            owner.note = null;
        }
        if ("referList".equals(name)) {
            // A referList end needs its note still open, because owner.note is cleared only at the
            // note end tag.
            owner.note.setRefers(owner.refers);
            owner.refers = null;
        }
        if ("refer".equals(name)) {
            // Each finished refer joins the current referList, which must still be open.
            owner.refers.add(owner.refer);
            owner.refer = null;
        }
        if (name.equals("sub")) {
            owner.subs.add(owner.sub);
            owner.sub = null;
        }
        if (name.equals("sublist")) {
            // sublist must close inside its refer, before the refer end tag clears owner.refer.
            owner.refer.setItems(owner.subs);
            owner.subs = null;
        }
    }

    @Override
    public void onStartTag(String name, XmlPullParser xml) {
        try {
            if (name.equals("notes")) {
                // Any earlier list is dropped, so each response starts from an empty notes list;
                // PostDetailView.parse also replaces a non-empty list before parsing.
                if (owner.notes != null && owner.notes.size() > 0) {
                    owner.notes = null;
                }
                owner.notes = new ArrayList();
            }
            if (name.equals("note")) {
                owner.note = new MeetingSummary();
                owner.note.setId(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "id")));
                owner.note.setAuthorId(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "authorId")));
                owner.note.setAuthorType(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "authorType")));
                owner.note.setAuthorImg(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "authorImg")));
                owner.note.setAuthorName(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "authorName")));
                owner.note.setTime(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "time")));
                owner.note.setPublishDate(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "pubdate")));
                owner.note.setSupport(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "support")));
                owner.note.setReference(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "reference")));
                // The note's support, reference and isDelete values are also copied onto
                // owner.post, which must already be set. With several notes, the last one's values
                // remain.
                owner.post.setSupport(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "support")));
                owner.post.setReference(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "reference")));
                owner.note.setIsDelete(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "isDelete")));
                owner.post.setIsDelete(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "isDelete")));
            }
            if (name.equals("content")) {
                // nextText reads the element's text and leaves the parser on its end tag. The text
                // becomes the refer's roomId, so content needs an open refer.
                owner.refer.setRoomId(PostDetailView.valueOrEmpty(xml.nextText()));
            }
            if (name.equals("notecontent")) {
                // notecontent likewise needs an open note.
                owner.note.setContent(PostDetailView.valueOrEmpty(xml.nextText()));
            }
            if (name.equals("referList")) {
                owner.refers = new ArrayList<>();
            }
            if (name.equals("refer")) {
                owner.refer = new MeetingDetail();
                // MeetingDetail's setters hold different attributes than their names suggest: id
                // goes to topic, index to speakerName, authorId to authorName, authorName to
                // playUrl, authorImg to description, time to shareUrl, pubdate to status, support
                // to coverUrl, splitId to sessionId and isDelete to sortOrder. Code reading a
                // refer must use this mapping, as DetailHandler does with getTopic.
                owner.refer.setTopic(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "id")));
                owner.refer.setSpeakerName(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "index")));
                owner.refer.setAuthorName(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "authorId")));
                owner.refer.setPlayUrl(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "authorName")));
                owner.refer.setDescription(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "authorImg")));
                owner.refer.setShareUrl(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "time")));
                owner.refer.setStatus(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "pubdate")));
                owner.refer.setCoverUrl(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "support")));
                owner.refer.setSessionId(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "splitId")));
                owner.refer.setSortOrder(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "isDelete")));
                // Every parsed refer gets the title "0".
                owner.refer.setTitle("0");
            }
            if (name.equals("sublist")) {
                owner.subs = new ArrayList();
            }
            if (name.equals("sub")) {
                owner.sub = new MeetingExtra();
                owner.sub.setId(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "id")));
                owner.sub.setContent(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "content")));
                // postname becomes the sub's author name and refername its parent name.
                owner.sub.setAuthorName(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "postname")));
                owner.sub.setPubdate(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "pubdate")));
                owner.sub.setParentName(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "refername")));
                owner.sub.setTime(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "time")));
                owner.sub.setIsDelete(PostDetailView.valueOrEmpty(xml.getAttributeValue(null, "isDelete")));
            }
        } catch (XmlPullParserException e) {
            // A failure in nextText is caught here and never reaches XmlParserTool; only the rest
            // of this tag's handling is skipped, so that value stays unset.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
