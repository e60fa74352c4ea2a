/*
 * Streaming XML callback that turns each note element of a load-more response into a Comment and
 * queues it in the layout's replyItems list. A note start tag builds the current replyItem from
 * its attributes. The following content tag fills in its text and only then appends it, so a note
 * that never reaches a content tag is not queued. When the closing notes tag arrives, message 2 is
 * posted to handler25, and ForumHandler then appends the queued items at the bottom of the forum
 * list.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.text.TextUtils;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.Comment;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

/** 
 * 向下的条目增加
 */
class DownwardNotesParser implements ResponseCallback {
	
	final TeleForumLayout activity;
	DownwardNotesParser(TeleForumLayout activity) {
		this.activity = activity;
	}

	@Override
	public void onEndTag(String name) {
		if("notes".equals(name)){
			// Posted once per response, after every note in it has been queued, so the handler
			// sees the whole batch.
			activity.handler25.sendEmptyMessage(2);
		}
	}

	@Override
	public void onStartTag(String name, XmlPullParser parser) {
		if("note".equals(name)){
			// Numeric attributes are parsed only when non-empty, so absent ones keep the Comment
			// defaults. A non-numeric value throws NumberFormatException.
			activity.replyItem  = new Comment();
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "id"))){
				activity.replyItem.id = Integer.parseInt(parser.getAttributeValue(null, "id"));
			}
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "authorId"))){
				activity.replyItem.authorId = Integer.parseInt(parser.getAttributeValue(null, "authorId"));
			}
			activity.replyItem.authorImg = parser.getAttributeValue(null, "authorImg");
			activity.replyItem.authorName = parser.getAttributeValue(null, "authorName");
			activity.replyItem.pubdate = parser.getAttributeValue(null, "pubdate");
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "support"))){
				activity.replyItem.support = Integer.parseInt(parser.getAttributeValue(null, "support"));	
			}
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "reference"))){
				activity.replyItem.reference = Integer.parseInt(parser.getAttributeValue(null, "reference"));
			}
			//此处的type，可区分切换为类型
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "type"))){
				activity.replyItem.type = Integer.parseInt(parser.getAttributeValue(null, "type"));
			}
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "splitId"))){
				activity.replyItem.splitId = Integer.parseInt(parser.getAttributeValue(null, "splitId"));
			}	
			// time stays a string here; ForumHandler parses it with Long.parseLong, so it must be
			// numeric.
			activity.replyItem.time = parser.getAttributeValue(null, "time");
		}else if("content".equals(name)){
			// Depends on a preceding note tag having set replyItem.
			activity.replyItem.content = XmlParserTool.safeNextText(parser);
			activity.replyItems.add(activity.replyItem);
		}

	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		Logger.debug("forums", "onError errorMsg = " + errorMessage);
	}


}
