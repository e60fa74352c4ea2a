/*
 * Fills the owning ProfileInfoLayout's personal details from an XML response. Each attribute of an
 * info start tag is copied into a matching owner field; other tags and all end tags are ignored,
 * and errors are only logged.
 */
package com.landavan.android.simple.layout.teleconference;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

import org.xmlpull.v1.XmlPullParser;

class PersonInfoResponseHandler implements ResponseCallback {
	final ProfileInfoLayout owner;

	PersonInfoResponseHandler(ProfileInfoLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onEndTag(String tagname) {

	}

	@Override
	public void onStartTag(String tagname, XmlPullParser parser) {
		if ("info".equals(tagname)) {
			// Values are copied as returned, so an attribute missing from the element leaves its
			// field null, and a later info element overwrites all nine fields.
			owner.cityCode = parser.getAttributeValue(null, "city_cd");
			owner.provinceCode = parser.getAttributeValue(null, "prov_cd");
			owner.addressValue = parser.getAttributeValue(null, "address");
			owner.zipCode = parser.getAttributeValue(null, "zip");
			owner.educationCode = parser.getAttributeValue(null, "edu");
			owner.nationCode = parser.getAttributeValue(null, "nation");
			owner.emailAddress = parser.getAttributeValue(null, "email");
			owner.mobileNo = parser.getAttributeValue(null, "mobile");
			owner.profession = parser.getAttributeValue(null, "prof");
		}
	}

	@Override
	public void onError(String tagname, String errorMsg) {
		Logger.log("personinfo", "onError errorMsg = " + errorMsg);
	}
}
