/*
 * Streaming XML callback for the newer-notes response, filling the layout's shared state that
 * ForumHandler message 1 consumes. note and content tags build Comments into pendingItems,
 * riskInfo sets lastPostText and attendInfo sets tempText. The first speaker tag seen while
 * canLoadMore is true puts a host item of type 1 at the head of forumItems. On the closing notes
 * tag the list is shown on the UI thread and message 1 is posted. On the closing speakerInfo tag
 * message 5 is scheduled three seconds later while loadingEnabled is set.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.text.TextUtils;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.Comment;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class ForwardNotesParser implements ResponseCallback {

	final TeleForumLayout activity;

	ForwardNotesParser(TeleForumLayout activity) {
		this.activity = activity;
	}

	@Override
	public void onEndTag(String name) {
		//发送消息，当前list向上刷
		if("notes".equals(name)){
			// ShowListRunnable changes views only on the first load; the merge itself happens when
			// handler25 handles message 1.
			AppController.currentActivity.runOnUiThread(new ShowListRunnable(this));
			activity.handler25.sendEmptyMessage(1);
		}
		else if("speakerInfo".equals(name)){
			if(activity.loadingEnabled){
				activity.handler25.sendEmptyMessageDelayed(5, 3000);
			}
		}
	}

	@Override
	public void onStartTag(String name, XmlPullParser parser) {
		if("note".equals(name)){
			// Numeric attributes are parsed only when non-empty, and the others keep Comment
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
			//此处的type，可区分切换为类型一般1为主持人
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "type"))){
				activity.replyItem.type = Integer.parseInt(parser.getAttributeValue(null, "type"));
			}
			if(!TextUtils.isEmpty(parser.getAttributeValue(null, "splitId"))){
				activity.replyItem.splitId = Integer.parseInt(parser.getAttributeValue(null, "splitId"));
			}
			// Kept as a string; ForumHandler later needs it numeric for the 60-second gap tests.
			activity.replyItem.time = parser.getAttributeValue(null, "time");
			Logger.info("forums", "splitId  "+activity.replyItem.splitId);
		}else if("content".equals(name)){
			// The note is queued only when its content tag arrives, using the replyItem created by
			// the preceding note tag.
			activity.replyItem.content = XmlParserTool.safeNextText(parser);
			activity.pendingItems.add(activity.replyItem);
			Logger.debug("mForwardTempList", "");
		}else if("riskInfo".equals(name)){
			activity.lastPostText = XmlParserTool.safeNextText(parser);
		}
		else{
			Logger.info("speaker", "speaker");
			if("speaker".equals(name)&&activity.canLoadMore){
				// Clearing canLoadMore lets only one speaker item be added. On the first load
				// ForumHandler then inserts notes at index 1, below it.
				activity.canLoadMore = false;
				activity.draftItem = new Comment();
				if(!QuoteUtils.isEmptyString(parser.getAttributeValue(null, "id"))){
					activity.draftItem.id = Integer.parseInt(parser.getAttributeValue(null, "id"));
				}
				activity.draftItem.authorImg  = parser.getAttributeValue(null, "authorImg");
				activity.draftItem.authorName  = "主持人";
				activity.draftItem.type = 1;
				// The speaker element's text becomes the item content, and the author name is
				// fixed to the host label.
				activity.draftItem.content  = XmlParserTool.safeNextText(parser);
				activity.forumItems.addFirst(activity.draftItem);
				} 
			else if("attendInfo".equals(name)){
				activity.tempText = XmlParserTool.safeNextText(parser);
			}
		}
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		Logger.debug("forums", "onError errorMsg = " + errorMessage);
	}
}
