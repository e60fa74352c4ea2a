/*
 * Fills the owning PointContentView's noteRefer from a pull-parsed response. A refer element
 * becomes a new MeetingDetail and its content text goes into it. Sub elements inside a sublist
 * become MeetingExtra entries, attached to the refer when the sublist closes. The owner's
 * noteRefer, subList and subItem fields hold the parse state, so content and sublist must come
 * after refer, and sub must sit inside sublist.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.util.ResponseCallback;

class ReferXmlListener implements ResponseCallback {
    final PointContentView owner;

    /**
     * @param pointContentView
     *            the owning view
     */
    ReferXmlListener(PointContentView pointContentView) {
	owner = pointContentView;
    }

    @Override
    public void onEndTag(String localName) {
	// Each closed sub sets hasMore, which PointContentView.parse cleared beforehand, so hasMore
	// ends true only when the page had at least one sub.
	if (localName.equals("sub")) {
	    owner.subList.add(owner.subItem);
	    owner.subItem = null;
	    owner.hasMore = true;
	}
	if (localName.equals("sublist")) {
	    // The sub list is handed to the refer and the field is cleared, so a later sublist starts
	    // from a fresh list.
	    owner.noteRefer.setItems(owner.subList);
	    owner.subList = null;
	}
    }

    @Override
    public void onError(String localName, String reason) {

    }

    @Override
    public void onStartTag(String localName, XmlPullParser xpp) {
	// Errors from nextText are printed and skipped, and drafts already built stay on the owner.
	try {
	    if (localName.equals("content")) {
		owner.noteRefer.setRoomId(PointContentView.nonEmpty(xpp.nextText()));
	    }
	    if (localName.equals("refer")) {
		owner.noteRefer = new MeetingDetail();
		owner.noteRefer.setTopic(PointContentView.nonEmpty(xpp.getAttributeValue(null, "id")));
		owner.noteRefer.setSpeakerName(PointContentView.nonEmpty(xpp.getAttributeValue(null, "index")));
		owner.noteRefer.setAuthorName(PointContentView.nonEmpty(xpp.getAttributeValue(null, "authorId")));
		owner.noteRefer.setPlayUrl(PointContentView.nonEmpty(xpp.getAttributeValue(null, "authorName")));
		owner.noteRefer.setDescription(PointContentView.nonEmpty(xpp.getAttributeValue(null, "authorImg")));
		owner.noteRefer.setShareUrl(PointContentView.nonEmpty(xpp.getAttributeValue(null, "time")));
		owner.noteRefer.setStatus(PointContentView.nonEmpty(xpp.getAttributeValue(null, "pubdate")));
		owner.noteRefer.setCoverUrl(PointContentView.nonEmpty(xpp.getAttributeValue(null, "support")));
		owner.noteRefer.setSessionId(PointContentView.nonEmpty(xpp.getAttributeValue(null, "splitId")));
		// The date is the owner's postId rather than an XML attribute.
		owner.noteRefer.setDate(owner.postId);
		// An isDelete that nonEmpty turns into the empty string becomes sort order "0"; any other
		// value is kept.
		if (PointContentView.nonEmpty(xpp.getAttributeValue(null, "isDelete")).equals(""))
		    owner.noteRefer.setSortOrder("0");
		else {
		    owner.noteRefer.setSortOrder(PointContentView.nonEmpty(xpp.getAttributeValue(null, "isDelete")));
		}
	    }
	    if (localName.equals("sublist")) {
		owner.subList = new ArrayList<MeetingExtra>();
	    }
	    if (localName.equals("sub")) {
		owner.subItem = new MeetingExtra();
		owner.subItem.setId(PointContentView.nonEmpty(xpp.getAttributeValue(null, "id")));
		owner.subItem.setContent(PointContentView.nonEmpty(xpp.getAttributeValue(null, "content")));
		// Sub author and parent names come from the postname and refername attributes.
		owner.subItem.setAuthorName(PointContentView.nonEmpty(xpp.getAttributeValue(null, "postname")));
		owner.subItem.setPubdate(PointContentView.nonEmpty(xpp.getAttributeValue(null, "pubdate")));
		owner.subItem.setParentName(PointContentView.nonEmpty(xpp.getAttributeValue(null, "refername")));
		owner.subItem.setTime(PointContentView.nonEmpty(xpp.getAttributeValue(null, "time")));
		if (PointContentView.nonEmpty(xpp.getAttributeValue(null, "isDelete")).equals(""))
		    owner.subItem.setIsDelete("0");
		else {
		    owner.subItem.setIsDelete(PointContentView.nonEmpty(xpp.getAttributeValue(null, "isDelete")));
		}
	    }
	} catch (XmlPullParserException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }
}
