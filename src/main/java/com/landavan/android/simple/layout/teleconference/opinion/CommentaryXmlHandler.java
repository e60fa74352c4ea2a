/*
 * Builds the comment list from the response XML by writing into the owning CommentaryMeView's
 * parse state. A notes element starts a new comments list. Each note becomes a MeetingSummary,
 * held in currentNote until its end tag adds it. Each refer becomes a MeetingDetail, gathered in
 * referList and attached to its note when referList closes. Refers read currentNote and the note's
 * saved topic type, so the code needs each refer to sit inside a referList inside a note.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.weakaccount.data.UserSession;

class CommentaryXmlHandler implements ResponseCallback {
	final CommentaryMeView owner;

	CommentaryXmlHandler(CommentaryMeView owner) {
		this.owner = owner;
	}

	@Override
	public void onEndTag(String tagname) {
		if ("note".equals(tagname)) {
			
			// Closing a note stores it and clears the cursor, so the next content text goes to a
			// new note. It also resets the inherited topic type and sets firstLoad for
			// updateListFooter.
			owner.comments.add(owner.currentNote);
			owner.currentNote = null;
			owner.noteTopicType = "";owner.firstLoad = true;
		}
		// The last refer in the list has its host name replaced with the current user's display
		// name before the list is attached to the note.
		if ("referList".equals(tagname)) {
			((MeetingDetail) owner.referList.get(owner.referList.size() - 1))
					.setHostName(UserSession.getDisplayName());
			owner.currentNote.setItems(owner.referList);
		}
		if ("refer".equals(tagname)) {
			// Clearing currentRefer after storing it sends any later content text back to the
			// note.
			owner.referList.add(owner.currentRefer);
			owner.currentRefer = null;
		}
	}

	@Override
	public void onStartTag(String tagname, XmlPullParser parser) {
		try {
			if (tagname.equals("notes")) {
				if (owner.comments != null && owner.comments.size() > 0) {// 删除存储的数据
					owner.comments = null;
				}
				// Each notes element starts a fresh list, so the previous response's comments are
				// not carried over.
				owner.comments = new ArrayList();
			}
			if (tagname.equals("note")) {
				owner.currentNote = new MeetingSummary();
				// Every attribute passes through emptyIfNull, so a value it rejects is stored as
				// an empty string.
				owner.currentNote.setId(CommentaryMeView.emptyIfNull(parser.getAttributeValue(
						null, "id")));
				owner.currentNote.setAuthorImg(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "authorImg")));
				owner.currentNote.setAuthorName(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "authorName")));
				owner.currentNote.setPublishDate(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "pubdate")));
				owner.currentNote.setTimestamp(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "timestamp")));
				owner.currentNote.setSupport(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "support")));
				owner.currentNote.setReference(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "reference")));
				owner.currentNote.setAuthorType(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "authorType")));
				owner.currentNote.setTopicId(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "topicId")));
				owner.currentNote.setTopicName(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "topicName")));
				// Topic code is read from the same topicId attribute as topic id.
				owner.currentNote.setTopicCode(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "topicId")));
				owner.currentNote.setSplitId(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "splitId")));
				owner.currentNote.setTopicType(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "topicType")));
				// Saved separately so that refers nested in this note can copy it into their
				// category.
				owner.noteTopicType = CommentaryMeView.emptyIfNull(parser.getAttributeValue(null,
						"topicType"));
				owner.currentNote.setIsDelete(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "isDelete")));
				owner.currentNote.title = CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "title"));

				owner.currentNote.origin = CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "origin"));
				// The attribute is spelled originURL; CommentaryHandler opens this value for
				// message 4369.
				owner.currentNote.originUrl = CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "originURL"));
				owner.currentNote.originImg = CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "originImg"));

				// These flags are fixed for every note rather than read from the XML.
				owner.currentNote.setSupportable(true);
				owner.currentNote.setReplyable(false);
				owner.currentNote.setShareable(false);
				owner.currentNote.setVisible(true);
			}
			if (tagname.equals("content")) {
				// nextText reads the element's text. Inside an open refer it becomes the refer's
				// room id; otherwise it becomes the note's content.
				if (owner.currentRefer != null) {
					owner.currentRefer.setRoomId(CommentaryMeView.emptyIfNull(parser.nextText()));
				} else {
					owner.currentNote.setContent(CommentaryMeView.emptyIfNull(parser.nextText()));
				}
			}
			if (tagname.equals("referList")) {
				owner.referList = new ArrayList();
			}
			if (tagname.equals("refer")) {
				owner.currentRefer = new MeetingDetail();

				// Refer attributes go into fields with other names: index to speaker name, id to
				// topic, authorImg to description, authorName to host name, timestamp to share
				// URL, pubdate to status, support to cover URL, reference to video URL, type to
				// audio URL and isDelete to sort order. CommentaryHandler reads topic back as the
				// refer id.
				owner.currentRefer.setSpeakerName(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "index")));
				owner.currentRefer.setTopic(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "id")));
				owner.currentRefer.setDescription(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "authorImg")));
				owner.currentRefer.setHostName(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "authorName")));
				owner.currentRefer.setShareUrl(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "timestamp")));
				owner.currentRefer.setStatus(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "pubdate")));
				owner.currentRefer.setCoverUrl(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "support")));
				owner.currentRefer.setVideoUrl(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "reference")));
				owner.currentRefer.setAudioUrl(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "type")));
				owner.currentRefer.setSortOrder(CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "isDelete")));
				owner.currentRefer.setCategory(owner.noteTopicType);

				owner.currentRefer.setVisible(true);
				// Rank holds the enclosing note's topic name, which CommentaryHandler uses as the
				// reply key.
				owner.currentRefer.setRank(owner.currentNote.getTopicName());

				owner.currentRefer.subtitle = CommentaryMeView.emptyIfNull(parser
						.getAttributeValue(null, "title"));
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String tagname, String errorMsg) {
	}
}
