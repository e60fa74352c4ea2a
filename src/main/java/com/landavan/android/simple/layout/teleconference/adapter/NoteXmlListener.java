/*
 * Turns a pull-parsed XML response into MeetingSummary notes, which it appends to the owning
 * PostDetailView's items list. Each note carries a list of MeetingDetail refers, and each refer
 * carries a list of MeetingExtra subs. onStartTag creates a draft object or list in a field on the
 * owner and fills it from the tag's attributes or text. onEndTag attaches that draft to its parent
 * and clears the field. The owner's selectedPost, backupItems, replyDraft, replyItems and
 * commentDraft fields are therefore the parse state, so tags must nest as note, referList, refer,
 * subList, sub for each slot to be non-null when used. Closing the response element sends message
 * 1 to the owner's handler.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.util.ResponseCallback;

class NoteXmlListener implements ResponseCallback {
    final PostDetailView owner;

    /**
     * @param postDetailView
     *            the owning view
     */
    NoteXmlListener(PostDetailView postDetailView) {
	owner = postDetailView;
    }

    @Override
    public void onEndTag(String tagName) {

	// Message 1 is sent when the response element closes, after the nested end tags before it have
	// been handled.
	if ("response".equals(tagName)) {
	    owner.handler.sendEmptyMessage(1);
	}

	// Every closed note sets hasMore, so hasMore becomes true once at least one note has been
	// parsed.
	if ("note".equals(tagName)) {
	    owner.items.add(owner.selectedPost);
	    owner.selectedPost = null;
	    owner.hasMore = true;
	}

	// The refer list is handed over by reference and the field is cleared, so the next referList
	// start tag must create a fresh list before any refer is added to it.
	if ("referList".equals(tagName)) {
	    owner.selectedPost.setRefers(owner.backupItems);
	    owner.backupItems = null;
	}

	if ("refer".equals(tagName)) {
	    owner.backupItems.add(owner.replyDraft);
	    owner.replyDraft = null;
	}
	// A closed sub goes into the current replyItems list. When the subList closes, that list
	// becomes the items of the refer being built, not of the note.
	if (tagName.equals("sub")) {
	    owner.replyItems.add(owner.commentDraft);
	    owner.commentDraft = null;
	}
	if (tagName.equals("subList")) {
	    owner.replyDraft.setItems(owner.replyItems);
	    owner.replyItems = null;
	}
    }

    @Override
    public void onError(String errorCode, String reason) {

    }

    @Override
    public void onStartTag(String tagName, XmlPullParser xpp) {
	// Values from nextText and the attributes pass through PostDetailView.nonNull before being
	// stored. Parser and IO errors are printed and otherwise ignored, which leaves any partly
	// filled draft in place.
	try {
	    if (tagName.equals("note")) {
		owner.selectedPost = new MeetingSummary();
		owner.selectedPost.setId(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "id")));
		owner.selectedPost.setAuthorId(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "authorId")));
		owner.selectedPost.setAuthorType(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "authorType")));
		owner.selectedPost.setAuthorImg(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "authorImg")));
		owner.selectedPost.setAuthorName(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "authorName")));
		owner.selectedPost.setTime(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "time")));
		owner.selectedPost.setPublishDate(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "pubdate")));
		owner.selectedPost.setSupport(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "support")));
		owner.selectedPost.setReference(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "reference")));
		// Topic id and type are not read from the XML but taken from the owner, and the topic id
		// is written through both the setter and the public field.
		owner.selectedPost.setTopicId(owner.topicId);
		owner.selectedPost.topicId = owner.topicId;
		owner.selectedPost.setTopicType(owner.topicType);
		owner.selectedPost.roleType = PostDetailView.nonNull(xpp
			.getAttributeValue(null, "roleType"));
		owner.selectedPost.isHot = PostDetailView.nonNull(xpp
			.getAttributeValue(null, "isHot"));
		// An isDelete that nonNull turns into the empty string is stored as "0"; any other value
		// is kept, e.g. isDelete="1" stays "1".
		if (PostDetailView.nonNull(
			xpp.getAttributeValue(null, "isDelete")).equals(""))
		{
		    owner.selectedPost.setIsDelete("0");
		} else
		    owner.selectedPost.setIsDelete(PostDetailView.nonNull(xpp
			    .getAttributeValue(null, "isDelete")));
	    }

	    if (tagName.equals("title")) {
		owner.selectedPost.title = PostDetailView
			.nonNull(PostDetailView.nonNull(xpp.nextText()));
	    }

	    // Text of a content element is stored on the current refer draft through setRoomId, so
	    // content is expected only inside a refer.
	    if (tagName.equals("content")) {
		owner.replyDraft.setRoomId(PostDetailView.nonNull(xpp.nextText()));
	    }

	    if (tagName.equals("notecontent")) {
		owner.selectedPost.setContent(PostDetailView
			.nonNull(xpp.nextText()));
	    }

	    if (tagName.equals("referList")) {
		owner.backupItems = new ArrayList<MeetingDetail>();
	    }

	    // Refer attributes go into MeetingDetail setters whose names differ from the attribute
	    // names, e.g. index goes through setSpeakerName and authorName through setPlayUrl, so
	    // readers must use the matching getters.
	    if (tagName.equals("refer")) {
		owner.replyDraft = new MeetingDetail();
		owner.replyDraft.setTopic(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "id")));
		owner.replyDraft.setSpeakerName(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "index")));
		owner.replyDraft.setAuthorName(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "authorId")));
		owner.replyDraft.setPlayUrl(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "authorName")));
		owner.replyDraft.setDescription(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "authorImg")));
		owner.replyDraft.setShareUrl(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "time")));
		owner.replyDraft.setStatus(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "pubdate")));
		owner.replyDraft.setCoverUrl(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "support")));
		owner.replyDraft.setSessionId(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "splitId")));
		owner.replyDraft.setTitle(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "moreReply")));
		// Category, date and time come from the owner rather than the XML: category from
		// topicType, and both date and time from topicId. The index is always 0.
		owner.replyDraft.setCategory(owner.topicType);
		owner.replyDraft.setDate(owner.topicId);
		owner.replyDraft.setTime(owner.topicId);
		owner.replyDraft.setIndex(0);
		owner.replyDraft.roleType = PostDetailView.nonNull(xpp
			.getAttributeValue(null, "roleType"));
		if (PostDetailView.nonNull(
			xpp.getAttributeValue(null, "isDelete")).equals(""))
		{
		    owner.replyDraft.setSortOrder("0");
		} else {
		    owner.replyDraft.setSortOrder(PostDetailView.nonNull(xpp
			    .getAttributeValue(null, "isDelete")));
		}
	    }
	    if (tagName.equals("subList")) {
		owner.replyItems = new ArrayList<MeetingExtra>();
	    }
	    // Sub author and parent names come from the authorName and parentName attributes, and
	    // isDelete gets the same "0" default as notes and refers.
	    if (tagName.equals("sub")) {
		owner.commentDraft = new MeetingExtra();
		owner.commentDraft.setId(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "id")));
		owner.commentDraft.setContent(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "content")));
		owner.commentDraft
			.setAuthorName(PostDetailView.nonNull(xpp
				.getAttributeValue(null, "authorName")));
		owner.commentDraft.setPubdate(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "pubdate")));
		owner.commentDraft.setParentName(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "parentName")));
		owner.commentDraft.setTime(PostDetailView.nonNull(xpp
			.getAttributeValue(null, "time")));
		if (PostDetailView.nonNull(
			xpp.getAttributeValue(null, "isDelete")).equals(""))
		    owner.commentDraft.setIsDelete("0");
		else {
		    owner.commentDraft.setIsDelete(PostDetailView
			    .nonNull(xpp.getAttributeValue(null, "isDelete")));
		}
	    }
	} catch (XmlPullParserException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }


}
