/*
 * Turns XML pull events from a reply list response into MeetingSummary notes, each holding a list
 * of MeetingDetail refers. The expected nesting is notes, then note, then content and referList,
 * then refer with its own content. All state lives in owner fields: notes, currentNote,
 * currentRefer, referList, topicTypeValue and loadFinished. The start handler builds objects, and
 * the end handler links each refer into its list, each list into its note and each note into
 * notes. Parser and I/O exceptions are printed and parsing goes on.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.weakaccount.data.UserSession;

class ReplyParseListener implements ResponseCallback {
	final ReplyListView owner;

	ReplyParseListener(ReplyListView owner) {
		this.owner = owner;
	}

	@Override
	public void onStartTag(String tag, XmlPullParser parser) {
		try {
			if (tag.equals("notes")){
				if(owner.notes!=null && owner.notes.size()>0){
					//不是空的，清空
					owner.notes = null;
				}			
				// Each response gets a new list, so the owner's notes hold only the latest page.
				owner.notes = new ArrayList();		
			}

			
			if (tag.equals("note")) {
				 
				owner.currentNote = new MeetingSummary();
				owner.currentNote.setId(ReplyListView.emptyIfNull(parser.getAttributeValue(null, "id")));
				owner.currentNote.setAuthorImg(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"authorImg")));
				// The authorName attribute is overwritten on the next line, so every reply shows
				// the session's display name.
				owner.currentNote.setAuthorName(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"authorName")));
				owner.currentNote.setAuthorName(UserSession.getDisplayName());
				owner.currentNote.setPublishDate(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"pubdate")));
				owner.currentNote.setTimestamp(ReplyListView.emptyIfNull(parser.getAttributeValue(null, "timestamp")));
				owner.currentNote.setSupport(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"support")));
				owner.currentNote.setReference(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"reference")));
				owner.currentNote.setAuthorType(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"authorType")));
				owner.currentNote.setTopicId(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"topicId")));
				owner.currentNote.setTopicName(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"topicName")));
				// The thread id is taken from the same "topicId" attribute as the topic id.
				owner.currentNote.setThreadId(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"topicId")));
				owner.currentNote.setSplitId(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"splitId")));
				owner.currentNote.setTopicType(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"topicType")));
				owner.currentNote.setIsDelete(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"isDelete")));
				// Kept on the owner so that each refer inside this note can record its parent's
				// topic type.
				owner.topicTypeValue =
						ReplyListView.emptyIfNull(parser.getAttributeValue(null, "topicType"));
				
				owner.currentNote.title = ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"title"));
				owner.currentNote.origin = ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"origin"));
				owner.currentNote.originUrl = ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"originURL"));
				owner.currentNote.originImg = ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"originImg"));
				// Reply notes use the reply style, which the opinion list's notes do not.
				owner.currentNote.setReplyNote(true);
				owner.currentNote.setExpanded(false);
				owner.currentNote.setChecked(false);
				owner.currentNote.setReplyStyle(true);
			}
			
			if (tag.equals("content")) {
				// A "content" tag inside a refer fills that refer; once the refer ends,
				// currentRefer is null and the next content goes to the note.
				if (owner.currentRefer != null) {
					owner.currentRefer.setContent(ReplyListView.emptyIfNull(parser.nextText()));
				} else {
					owner.currentNote.setContent(ReplyListView.emptyIfNull(parser.nextText()));
				}
			}

			if (tag.equals("referList")) {
				// A fresh list for each referList, so refers from one note never appear under
				// another.
				owner.referList = new ArrayList();
			}

			if (tag.equals("refer")) {
				owner.currentRefer = new MeetingDetail();
				// The floor is read from the "index" attribute, and the host name from
				// "authorName".
				owner.currentRefer.setFloor(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"index")));
				owner.currentRefer
						.setId(ReplyListView.emptyIfNull(parser.getAttributeValue(null, "id")));
				owner.currentRefer.setAuthorImg(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"authorImg")));
				owner.currentRefer.setHostName(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"authorName")));
				owner.currentRefer.setTimestamp(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"timestamp")));
				owner.currentRefer.setPubdate(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"pubdate")));
				owner.currentRefer.setSupport(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"support")));
				owner.currentRefer.setReference(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"reference")));
				owner.currentRefer.setType(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"type")));
				owner.currentRefer.setIsDelete(ReplyListView.emptyIfNull(parser.getAttributeValue(null,
						"isDelete")));
				
				// Links the refer to the note it sits in, which needs a note tag to be open when
				// the refer starts.
				owner.currentRefer.setParentTopicType(owner.topicTypeValue);
				owner.currentRefer.setParentPostId(owner.currentNote.getId());
				owner.currentRefer.setTitle(ReplyListView.emptyIfNull(parser.getAttributeValue(
						null, "title")));
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEndTag(String tag) {
		if ("note".equals(tag)) {
			// Cleared so that the next note's refers do not inherit this note's topic type.
			owner.topicTypeValue = "";
			owner.notes.add(owner.currentNote);
			owner.currentNote = null;
			// One finished note is enough to show the footer in onRefreshNewest.
			owner.loadFinished = true;
		} 
		
		if ("referList".equals(tag)) {
			// The refers are attached when their list closes, so the note must still be open at
			// that point.
			owner.currentNote.setRefers(owner.referList);
		}
		if ("refer".equals(tag)) {
			// The refer is added only at its end tag, after any content it holds has been read.
			owner.referList.add(owner.currentRefer);
			owner.currentRefer = null;
		}
	}

	@Override
	public void onError(String message, String name) {
		
	}
}
