/*
 * Turns the latest-posts XML into CommentWithReplies objects on the owning TopicPostsView, with
 * parsedNote and parsedRefer as the open note and refer. Finished refers go into the note's
 * replies and finished notes into hotPosts. The closing response tag posts message 12 to the
 * view's handler. It also records the topic type code, and sets requestFinished once a note
 * closes, which refreshListView uses to decide whether to call showNoMoreData.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.CommentWithReplies;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.ResponseCallback;

/**
 * 话题最新解析器
 */

class LatestListParser implements ResponseCallback {
    final TopicPostsView owner;
    
    LatestListParser(TopicPostsView topicPostsView) {
    	owner = topicPostsView;
    }
    
    

	@Override
	public void onError(String errorCode, String errorMessage) {
		Logger.log("fmtopic", "FMtaolunqu-->error:" + errorMessage);
	}

	@Override
	public void onStartTag(String tag, XmlPullParser parser) {
		try {
			if (tag.equals("note")) {
				owner.parsedNote = new CommentWithReplies();
				owner.parsedNote.id = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "id"));
				owner.parsedNote.authorId = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "authorId"));
				owner.parsedNote.authorImg = parser.getAttributeValue(null, "authorImg");
				owner.parsedNote.authorName = parser.getAttributeValue(null, "authorName");
				owner.parsedNote.pubdate = parser.getAttributeValue(null, "pubdate");
				owner.parsedNote.support = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "support"));
				owner.parsedNote.type = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "type"));
				owner.parsedNote.reference = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "reference"));
				owner.parsedNote.splitId = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "splitId"));
				owner.parsedNote.time = parser.getAttributeValue(null, "time");
				owner.parsedNote.isDelete = parser.getAttributeValue(null, "isDelete");
				// Every note overwrites topicTypeCode, so the last note's topicType wins;
				// getDefaultText turns an empty or missing value into "0".
				owner.topicTypeCode = parser.getAttributeValue(null, "topicType");
				if(owner.parsedNote.isDelete == null) owner.parsedNote.isDelete = "0";
			}
			if (owner.parsedNote != null) {
				// Note text comes from content tags seen while no refer is open, and refer text
				// comes from referContent tags, unlike in HotListParser.
				if ("content".equals(tag) && owner.parsedRefer == null) {
					owner.parsedNote.content = parser.nextText();
				}
				if ("referContent".equals(tag)) {
					owner.parsedRefer.content = parser.nextText();
				} else if ("referList".equals(tag)) {

				} else if ("refer".equals(tag)) {
					// A refer reads an index attribute but no splitId; only notes carry splitId.
					owner.parsedRefer = new CommentWithReplies();
					owner.parsedRefer.id = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "id"));
					owner.parsedRefer.authorId = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "authorId"));
					owner.parsedRefer.authorImg = parser.getAttributeValue(null, "authorImg");
					owner.parsedRefer.authorName = parser.getAttributeValue(null, "authorName");
					owner.parsedRefer.pubdate = parser.getAttributeValue(null, "pubdate");
					owner.parsedRefer.support = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "support"));
					owner.parsedRefer.type = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "type"));
					owner.parsedRefer.reference = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "reference"));
					owner.parsedRefer.time = parser.getAttributeValue(null, "time");
					owner.parsedRefer.index = parser.getAttributeValue(null, "index");
					owner.parsedRefer.isDelete = parser.getAttributeValue(null, "isDelete");
					if(owner.parsedRefer.isDelete == null) owner.parsedRefer.isDelete = "0";
				}
			}
		} catch (XmlPullParserException e) {
			// Parser read errors are logged with a fixed text and are not rethrown from this
			// callback.
			Logger.log("fmtopic", "asdasd");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.log("fmtopic", "asdasd");
			e.printStackTrace();
		}
	}

	@Override
	public void onEndTag(String tag) {
		// The null check makes a refer end tag with no open refer a no-op.
		if (tag.equals("refer") && owner.parsedRefer != null) {
			owner.parsedNote.replies.add(owner.parsedRefer);
			owner.parsedRefer = null;
		}
		if (tag.equals("referList")) {

		}

		if (tag.equals("note")) {
			// Parsed latest posts accumulate in hotPosts. onRefresh and onRefreshNewest clear it,
			// but onLoadMore does not, so later pages are appended.
			owner.hotPosts.add(owner.parsedNote);// 最新的列表
			// After loadBinData, requestFinished stays false unless a note closes here. For
			// example, a payload holding only a response tag leaves it false, and refreshListView
			// then calls showNoMoreData.
			if (owner.parsedNote != null) {
				owner.requestFinished = true;
			}
			owner.parsedNote = null;
		}
		// Message 12 is posted only when the closing response tag is reached.
		if (tag.equals("response")) {
			// 通知最新帖子列表解析完成
			owner.handler26.sendEmptyMessage(12);
		}
	}
}
