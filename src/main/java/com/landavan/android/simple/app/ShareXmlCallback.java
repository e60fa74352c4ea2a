/*
 * Builds the share bean from the parsed XML. Each share start tag replaces host.shareParam with a
 * new HtscShareParamBean filled from that tag's attributes. Other tags and end tags are ignored,
 * and parse errors only log.
 */
package com.landavan.android.simple.app;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.share.HtscShareParamBean;

class ShareXmlCallback implements ResponseCallback {
    final ShareCallback owner;

    ShareXmlCallback(ShareCallback r) {
        this.owner = r;
    }

    @Override
    public void onStartTag(String nodeName, XmlPullParser parser) {
        if ("share".equals(nodeName)) {
            this.owner.host.shareParam = new HtscShareParamBean();
            // The attributes map abstract to description, imageUrl to image, href to target and
            // title to title. XmlPullParser returns null for an absent attribute, so that setter
            // receives null.
            this.owner.host.shareParam.setDesceiption(parser.getAttributeValue(null, "abstract"));
            this.owner.host.shareParam.setImageUrl(parser.getAttributeValue(null, "imageUrl"));
            this.owner.host.shareParam.setTargetUrl(parser.getAttributeValue(null, "href"));
            this.owner.host.shareParam.setTitle(parser.getAttributeValue(null, "title"));
        }
    }

    @Override
    public void onEndTag(String name) {
    }

    @Override
    public void onError(String error, String errorType) {
        Logger.log("ShareLog", "解析出错");
    }
}
