/*
 * Posts messages to the owning layout's handler, reached through its LoginRequestCallback, as the
 * login reply XML is parsed. Every start tag posts 104016, so a reply with several elements posts
 * it several times. A parse error posts 104018 with the description, and end tags are ignored.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Message;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;

class LoginXmlCallback implements ResponseCallback
{
	final LoginRequestCallback parent;
	LoginXmlCallback(LoginRequestCallback aa)
	{
		parent=aa;
	}
	@Override
	public void onEndTag(String name) {
	}

	@Override
	public void onStartTag(String name, XmlPullParser xmlParser) {
		Message msg = new Message();
		msg.what = 104016;
		parent.parent.messageHandler.sendMessage(msg);
	}

	@Override
	public void onError(String errorCode, String errorDesc) {
		Message msg = new Message();
		msg.what = 104018;
		msg.obj = errorDesc;
		parent.parent.messageHandler.sendMessage(msg);
	}

}
