/*
 * Turns XML pull events from an opinion list response into MeetingSummary objects stored on the
 * owning OpinionListView. A "notes" start tag gives the owner a fresh list, a "note" start tag
 * builds currentNote from its attributes, and a "content" tag fills that note's text. The "note"
 * end tag appends the note and sets loadFinished. All state passes through owner fields, so one
 * listener serves one parse. Parser and I/O exceptions are printed and parsing goes on.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.weakaccount.data.UserSession;

class OpinionParseListener implements ResponseCallback {
	final OpinionListView owner;

	OpinionParseListener(OpinionListView owner) {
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
				// Each response gets a new list, so earlier pages are dropped here. The adapter,
				// not this list, keeps the rows already shown.
				owner.notes = new ArrayList();		
			}

			// Matched without regard to case, unlike "notes".
			if (tag.equalsIgnoreCase("note")) {
				owner.currentNote = new MeetingSummary();
				owner.currentNote.setId(OpinionListView.emptyIfNull(parser.getAttributeValue(null, "id")));
				owner.currentNote.setAuthorImg(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"authorImg")));
				// For another user's notes the name comes from the response; for the user's own
				// list it is the session display name.
				if(owner.hasTargetUser){
					owner.currentNote.setAuthorName(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
							"authorName")));
				}else{
					owner.currentNote.setAuthorName(UserSession.getDisplayName());
				}
				owner.currentNote.setTimestamp(OpinionListView.emptyIfNull(parser.getAttributeValue(null, "timestamp")));
				owner.currentNote.setPublishDate(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"pubdate")));
				owner.currentNote.setSupport(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"support")));
				owner.currentNote.setReference(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"reference")));
				owner.currentNote.setAuthorType(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"authorType")));
				owner.currentNote.setTopicId(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"topicId")));
				// The topic name is read from the "meetingName" attribute.
				owner.currentNote.setTopicName(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"meetingName")));
				owner.currentNote.setSplitId(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"splitId")));
				owner.currentNote.setTopicType(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"topicType")));
				owner.currentNote.setIsDelete(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"isDelete")));
				// The thread id is taken from the same "topicId" attribute as the topic id.
				owner.currentNote.setThreadId(OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"topicId")));
				
				owner.currentNote.title = OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"title"));
				owner.currentNote.origin = OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"origin"));
				owner.currentNote.originUrl = OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"originURL"));
				owner.currentNote.originImg = OpinionListView.emptyIfNull(parser.getAttributeValue(null,
						"originImg"));

				owner.currentNote.setExpanded(false);
				owner.currentNote.setChecked(false);
				owner.currentNote.setReplyStyle(false);
				// Every parsed opinion is marked as an own note.
				owner.currentNote.setOwnNote(true);
				// Opinions show their reply and support counts, and a tap opens the post (4371).
				owner.currentNote.setCollectVisible(true);
			}
			if (tag.equalsIgnoreCase("content")) {
				// nextText reads the element's text into the note opened by the most recent "note"
				// tag.
				owner.currentNote.setContent(OpinionListView.emptyIfNull(parser.nextText()));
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
			// Appending only at the end tag means a note joins the list after its content has been
			// read.
			owner.notes.add(owner.currentNote);
			owner.currentNote = null;
			// Any note appended marks the load as finished, which makes onSelect show the footer.
			owner.loadFinished = true;
		} 
		
	}

	@Override
	public void onError(String message, String name) {
		
	}
}
