/*
 * Builds SupportMeView's comment list from XML pull events, using the owner's fields as parse
 * state. A notes start tag replaces comments with a new list. Each note start creates a
 * MeetingSummary from its attributes, and the note's end appends it to comments and clears it.
 * Inside a note, a referList start opens subs, each refer is built as a MeetingDetail and added to
 * subs at its end, and the referList end attaches subs to the current note. The callbacks
 * therefore expect tags nested as notes, note, referList, refer, since those branches read note
 * and subs directly.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.weakaccount.data.UserSession;

/**
 * 解析帖子列表 XML：note 为帖子，refer 为帖子下的引用回复
 */
class NoteXmlListener implements ResponseCallback {
	final SupportMeView owner;

	NoteXmlListener(SupportMeView supportMeView) {
		owner = supportMeView;
	}

	@Override
	public void onEndTag(String s) {
		// A note end must come after its referList end, because attaching refers reads owner.note,
		// which is cleared here.
		if ("note".equals(s)) {
			// Clears lastText, which held this note's topicType for its refers.
			owner.lastText = "";
			owner.comments.add(owner.note);
			// Set after each completed note, so it is true once any note has been parsed.
			owner.isRefreshing = true;
			owner.note = null;
		}
		// Only a non-empty reply list is attached; an empty one leaves subs in place and the note
		// without refers. Before attaching, the last refer's host name is replaced with the
		// signed-in user's display name.
		if (s.equals("referList") && owner.subs.size() > 0) {
			((MeetingDetail) owner.subs.get(-1 + owner.subs.size()))
					.setHostName(UserSession.getDisplayName());
			owner.note.setRefers(owner.subs);
			owner.subs = null;
		}
		// A refer end needs the subs list opened by its enclosing referList start.
		if (s.equals("refer")) {
			owner.subs.add(owner.refer);
			owner.refer = null;
		}
	}

	@Override
	public void onError(String s, String s1) {
	}

	@Override
	public void onStartTag(String s, XmlPullParser xmlpullparser) {
		// Whether or not the old list had entries, comments ends up as a fresh empty list, so each
		// response replaces earlier results.
		if (s.equals("notes")) {
			if (owner.comments != null && owner.comments.size() > 0)
				owner.comments = null;
			owner.comments = new ArrayList();
		}
		if (s.equals("note")) {
			owner.note = new MeetingSummary();
			owner.note.setId(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null, "id")));
			owner.note.setAuthorImg(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"authorImg")));
			owner.note.setAuthorName(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"authorName")));
			owner.note.setPublishDate(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null, "pubdate")));
			owner.note.setSupport(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null, "support")));
			owner.note.setTimestamp(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"timestamp")));
			owner.note.setReference(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"reference")));
			owner.note.setAuthorType(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"authorType")));
			owner.note.setTopicId(SupportMeView.valueOrEmpty(xmlpullparser
					.getAttributeValue(null, "topicId")));
			owner.note.setTopicName(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"topicName")));
			// The topic code is filled from the same topicId attribute as the topic id.
			owner.note.setTopicCode(SupportMeView.valueOrEmpty(xmlpullparser
					.getAttributeValue(null, "topicId")));
			owner.note.setTopicType(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"topicType")));
			owner.lastText = SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"topicType"));
			owner.note.setSplitId(SupportMeView.valueOrEmpty(xmlpullparser
					.getAttributeValue(null, "splitId")));
			owner.note.setIsDelete(SupportMeView.valueOrEmpty(
					xmlpullparser.getAttributeValue(null, "isDelete")));
			owner.note.title = SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null, "title"));
			owner.note.origin = SupportMeView.valueOrEmpty(xmlpullparser
					.getAttributeValue(null, "origin"));
			owner.note.originUrl = SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"originURL"));
			owner.note.originImg = SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"originImg"));
			// Every note gets the same fixed action text and starts collapsed, with reply and
			// support shown.
			owner.note.setActionText("\u8D5E\u4E86\u6211");
			owner.note.setExpanded(false);
			owner.note.setShowReply(true);
			owner.note.setShowSupport(true);
		}
		// Text goes to the open refer if there is one, otherwise to the note. Because refer is
		// cleared at its end tag, content after a refer belongs to the note.
		if (s.equals("content"))
			if (owner.refer != null)
				owner.refer.setContent(XmlParserTool.safeNextText(xmlpullparser));
			else
				owner.note.setContent(XmlParserTool.safeNextText(xmlpullparser));
		if (s.equals("referList"))
			owner.subs = new ArrayList();
		// The floor comes from the index attribute, and the topic name is copied from the
		// enclosing note, so a refer must appear inside a note.
		if (s.equals("refer")) {
			owner.refer = new MeetingDetail();
			owner.refer.setFloor(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null, "index")));
			owner.refer.setId(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null, "id")));
			owner.refer.setHostName(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"authorName")));
			owner.refer.setTimestamp(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"timestamp")));
			owner.refer.setPubdate(SupportMeView.valueOrEmpty(xmlpullparser
					.getAttributeValue(null, "pubdate")));
			owner.refer.setSupport(SupportMeView.valueOrEmpty(xmlpullparser
					.getAttributeValue(null, "support")));
			owner.refer.setReference(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"reference")));
			owner.refer.setType(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null, "type")));
			owner.refer.setIsDelete(SupportMeView.valueOrEmpty(
					xmlpullparser.getAttributeValue(null, "isDelete")));
			owner.refer.setTopicType(owner.lastText);
			owner.refer.setExpanded(false);
			owner.refer.setTopicName(owner.note.getTopicName());
			owner.refer.setTitle(SupportMeView.valueOrEmpty(xmlpullparser.getAttributeValue(null,
					"title")));
		}
	}
}
