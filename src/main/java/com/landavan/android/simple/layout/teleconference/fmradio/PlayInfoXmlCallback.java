/*
 * Streaming XML handler for the playing-info response that fills the FmPlaybackView's fields and
 * lists as tags arrive. holder and subject elements append to lists, and the info element sets the
 * page's scalar fields. An error sends the view back. The closing response tag posts message 21,
 * so PlayerHandler builds the screen on its thread only after every field has been stored.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.layout.teleconference.playlist.ShareInfo;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.ResponseCallback;

class PlayInfoXmlCallback implements ResponseCallback {
	final FmPlaybackView owner;
	PlayInfoXmlCallback(FmPlaybackView owner) {
		this.owner = owner;
	}
	@Override
	public void onError(String errorNo, String errorInfo) {
		// Any error logs its info and calls onBack on the view; no screen is built.
		Logger.error("fmdev", "parsePlayingXmlErrot-->:" + errorInfo);
		owner.onBack();
	}

	@Override
	public void onStartTag(String startTag, XmlPullParser parser) {
		// Each holder element appends one ShareInfo built from its id, image, name and note
		// attributes. This callback only appends, so repeated parses add to the list.
		if ("holder".equals(startTag)) {
			ShareInfo holderInfo = new ShareInfo();
			holderInfo.setTitle(parser.getAttributeValue(null, "id"));
			holderInfo.setSummary(parser.getAttributeValue(null, "image"));
			holderInfo.setUrl(parser.getAttributeValue(null, "name"));
			holderInfo.setImageUrl(parser.getAttributeValue(null, "note"));
			owner.latestItems.add(holderInfo);
		}

		// Each subject element adds its content attribute to hotItems. getAttributeValue yields
		// null for a missing attribute.
		if ("subject".equals(startTag)) {
			owner.hotItems.add(parser.getAttributeValue(null, "content"));
		}

		// Each attribute that the info element lacks sets its matching field to null.
		if ("info".equals(startTag)) {
			owner.hasAb = parser.getAttributeValue(null, "hasAb");
			owner.hasSubject = parser.getAttributeValue(null, "hasSubject");
			owner.shareTitle = parser.getAttributeValue(null, "sharetitle");
			owner.shareDescription = parser.getAttributeValue(null, "sharemessage");
			owner.shareImageUrl = parser.getAttributeValue(null, "shareimage");
			owner.shareTargetUrl = parser.getAttributeValue(null, "shareurl");

			owner.pageName = parser.getAttributeValue(null, "title");
			owner.sourceId = parser.getAttributeValue(null, "time");
			owner.sourceName = parser.getAttributeValue(null, "notice");
			owner.collectionTitle = parser.getAttributeValue(null, "collectionTitle");
			owner.topicType = parser.getAttributeValue(null, "topicType");
			owner.topicId = parser.getAttributeValue(null, "topicId");
			Logger.info("fmdev", "mTopicType: " + owner.topicType + "//topicId:" + owner.topicId);
			Logger.debug("fmdev", "m_shareTitle  = " + owner.shareTitle + " m_shareMessage = "
					+ owner.shareDescription + " m_shareImg = " + owner.shareImageUrl + " m_shareUrl = "
					+ owner.shareTargetUrl);
			owner.enterCount = parser.getAttributeValue(null, "enter");
			// parseIntOrDefault turns support and playDual into ints. playDual is later multiplied
			// by 1000 for formatTime, so it is read as seconds.
			owner.likeCount = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "support"));
			owner.videoUrl = parser.getAttributeValue(null, "videoURL");
			owner.playDual = QuoteUtils.parseIntOrDefault(parser.getAttributeValue(null, "playDual"));
			owner.prevInfoType = parser.getAttributeValue(null, "preInfoType");
			owner.prevInfoId = parser.getAttributeValue(null, "preInfoId");
			owner.nextInfoType = parser.getAttributeValue(null, "nextInfoType");
			owner.nextInfoId = parser.getAttributeValue(null, "nextInfoId");
			owner.pageUrl = parser.getAttributeValue(null, "infoURL");
		}
	}

	@Override
	public void onEndTag(String endTag) {
		// Only the closing response tag triggers the UI build, so message 21 is sent once per
		// parsed response.
		if ("response".equals(endTag)) {
			Logger.info("fmdev", "发送了handler");
			owner.playerHandler.sendEmptyMessage(21);
		}
	}

}
