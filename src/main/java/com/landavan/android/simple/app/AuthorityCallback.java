/*
 * Reads the authority reply. On a non-negative ErrorNo it parses each BinData entry as XML. When
 * the flag element's code is "0", it copies the authority and end time onto the shared
 * AppController.
 */
package com.landavan.android.simple.app;

import java.util.Map;
import java.util.Set;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import com.landavan.android.simple.tool.XmlNode;

class AuthorityCallback implements ResponseListener {
    final AppController host;

    AuthorityCallback(AppController host_) {
        this.host = host_;
    }

    /**
     * Failures are ignored, so host.authority and host.authorityEndTime keep whatever they held
     * before.
     */
    @Override
    public void OnError(Object bindObject, ResponseData response, String errorMessage) {
    }

    @Override
    public void OnAns(Object bindObject, ResponseData response, ResponseData response2) {
        if (response2.getInt("ErrorNo") >= 0) {
            for (Map.Entry entry : (Set<Map.Entry>) response2.fields.entrySet()) {
                KeyedData keyedData = (KeyedData) entry.getValue();
                if (keyedData.key.equals("BinData")) {
                    String xmlString = new String(keyedData.data);
                    XmlNode xmlNode  = new XmlNode();
                    xmlNode.parseString(xmlString);
                    XmlNode child = xmlNode.getChild("flag");
                    if (child != null) {
                        String attribute = child.getAttribute("code");
                        if (!QuoteUtils.isEmptyString(attribute)) {
                            // Any other code, or a missing flag element, leaves the host fields
                            // untouched.
                            if (attribute.equals("0")) {
                                // Both texts are read as children of the root node, not of the
                                // flag element.
                                this.host.authority = xmlNode.getChildText("authority");
                                this.host.authorityEndTime = xmlNode.getChildText("end_time");
                                if (!QuoteUtils.isEmptyString(this.host.authorityEndTime)) {
                                    // Every dash is stripped, so an end time of "12-34-56" is
                                    // stored as "123456".
                                    this.host.authorityEndTime = this.host.authorityEndTime.replace("-", "");
                                }
                            }
                        }
                    }
                }
            }
            return;
        }
    }
}
