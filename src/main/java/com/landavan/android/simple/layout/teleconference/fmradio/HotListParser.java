/*
 * Turns the hot-posts XML into CommentWithReplies objects held on the TopicPostsView that the
 * callback's owner points to. A note start tag opens currentNote and a refer start tag opens
 * referItem. The matching end tags put the refer into the note's replies and the note into
 * latestPosts. The closing response tag posts message 13 so the view's handler marks the hot list
 * loaded. These open-item fields are separate from the ones LatestListParser uses, so neither
 * parser overwrites the other's item.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.CommentWithReplies;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.ResponseCallback;

class HotListParser implements ResponseCallback {
    final HotListCallback owner;
    
    HotListParser(HotListCallback callback) {
    	owner = callback;
    }
    
    

	@Override
	public void onError(String errorCode, String errorMessage) {
		Logger.log("tete", "errorMsg:" + errorMessage);
	}

	@Override
	public void onStartTag(String tag, XmlPullParser parser) {
		try {
			if(tag.equals("note")){
				//话题信息
				owner.owner.currentNote = new CommentWithReplies();
				owner.owner.currentNote.id = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "id"));
				owner.owner.currentNote.authorId = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "authorId"));
				owner.owner.currentNote.authorImg = parser.getAttributeValue(null, "authorImg");
				owner.owner.currentNote.authorName = parser.getAttributeValue(null, "authorName");
				owner.owner.currentNote.pubdate = parser.getAttributeValue(null, "pubdate");
				owner.owner.currentNote.support = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "support"));
				owner.owner.currentNote.type = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "type"));
				owner.owner.currentNote.reference = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "reference"));
				owner.owner.currentNote.time = parser.getAttributeValue(null, "time");
				owner.owner.currentNote.isDelete = parser.getAttributeValue(null, "isDelete");
				if(owner.owner.currentNote.isDelete == null) owner.owner.currentNote.isDelete = "0";
			}
			// Child tags are handled only while a note is open, so content or refer tags outside a
			// note are ignored.
			if (owner.owner.currentNote != null) {
				if ("content".equals(tag)) {//最热帖子
					// A content tag belongs to the open refer when there is one, and to the note
					// otherwise. nextText reads the element's text and leaves the parser on its
					// end tag.
					if (owner.owner.referItem == null) {
						owner.owner.currentNote.content = parser.nextText();
					} else {
						owner.owner.referItem.content = parser.nextText();
					}
				} else if ("referList".equals(tag)) {
					
				} else if ("refer".equals(tag)) {
					// Unlike a note, a refer also reads an index attribute.
					owner.owner.referItem = new CommentWithReplies();
					owner.owner.referItem.id = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "id"));
					owner.owner.referItem.authorId = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "authorId"));
					owner.owner.referItem.authorImg = parser.getAttributeValue(null, "authorImg");
					owner.owner.referItem.authorName = parser.getAttributeValue(null, "authorName");
					owner.owner.referItem.pubdate = parser.getAttributeValue(null, "pubdate");
					owner.owner.referItem.support = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "support"));
					owner.owner.referItem.type = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "type"));
					owner.owner.referItem.reference = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "reference"));
					owner.owner.referItem.time = parser.getAttributeValue(null, "time");
					owner.owner.referItem.index = parser.getAttributeValue(null, "index");
					owner.owner.referItem.isDelete = parser.getAttributeValue(null, "isDelete");
					if(owner.owner.referItem.isDelete == null) owner.owner.referItem.isDelete = "0";
				}
			}
		} catch (XmlPullParserException e) {
			// Read errors from nextText are logged and not rethrown out of this callback.
			Logger.log("fmtopic", e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Logger.log("fmtopic", e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onEndTag(String tag) {
		// The null check turns a refer end tag with no open refer into a no-op.
		if (tag.equals("refer") && owner.owner.referItem != null) {
			owner.owner.currentNote.replies.add(owner.owner.referItem);
			owner.owner.referItem = null;
		}
		if (tag.equals("referList")) {

		}

		if (tag.equals("note")) {
			// Finished notes are appended to the view's latestPosts in document order.
			owner.owner.latestPosts.add(owner.owner.currentNote);
			owner.owner.currentNote = null;
		}
		// Completion is signalled only by the closing response tag, so a payload without one never
		// posts message 13.
		if (tag.equals("response")) {
			// 通知最热帖子列表解析完成
			owner.owner.handler26.sendEmptyMessage(13);
		}

	}
}
