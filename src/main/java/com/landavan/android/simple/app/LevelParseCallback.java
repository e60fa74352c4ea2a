/*
 * Copies attributes from the parsed level XML into static AppConstants fields and the UserSession
 * authorization flag. Tag order matters, because the level2 end tag reads values that earlier
 * start tags stored.
 */
package com.landavan.android.simple.app;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.common.AppConstants;
import com.landavan.weakaccount.data.UserSession;

import org.xmlpull.v1.XmlPullParser;

class LevelParseCallback
	implements ResponseCallback
{
	final BinDataCallback parent;

	LevelParseCallback(BinDataCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onEndTag(String name)
	{
		if ("level2".equals(name))
		{
			// productVersion comes from loginAuthShowFlag on the level2 start tag. When it is "2",
			// the title pair is replaced by the me tag's leftDaysText and by loginAuthBuyLinkUrl.
			// If no me tag came first, extraText keeps its earlier value.
			if ("2".equals(AppConstants.productVersion))
			{
				AppConstants.level2Title = AppConstants.extraText;
				AppConstants.level2Subtitle = AppConstants.extraTextAlt;
			}
		}
	}

	@Override
	public void onStartTag(String name, XmlPullParser parser)
	{
		if ("me".equals(name))
		{
			// getAttributeValue returns null for a missing attribute, so an absent attribute
			// overwrites the field with null.
			UserSession.setAuthorized(parser.getAttributeValue(null, "level2"));
			AppConstants.extraText = parser.getAttributeValue(null, "leftDaysText");
		}
		else if ("level2".equals(name))
		{
			AppConstants.upgradeTitle = parser.getAttributeValue(null, "logoutNotice");
			AppConstants.upgradeSubtitle = parser.getAttributeValue(null, "logoutLinkUrl");

			AppConstants.upgradeTitleAlt = parser.getAttributeValue(null, "loginUnauthNotice");
			AppConstants.upgradeSubtitleAlt = parser.getAttributeValue(null, "loginUnauthLinkUrl");

			AppConstants.level2Title = parser.getAttributeValue(null, "loginAuthNotice");
			AppConstants.level2Subtitle = parser.getAttributeValue(null, "loginAuthLinkUrl");

			AppConstants.extraTextAlt = parser.getAttributeValue(null, "loginAuthBuyLinkUrl");

			AppConstants.productVersion = parser.getAttributeValue(null, "loginAuthShowFlag");
		}
	}

	@Override
	public void onError(String code, String text)
	{
		if ("-201".equals(code))
		{
			AppController.runOnMainThread();
		}
	}
}
