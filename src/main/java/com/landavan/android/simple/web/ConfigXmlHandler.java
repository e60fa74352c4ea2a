/*
 * Copies attributes of the configuration XML into AppConstants and UserSession as the parser
 * reports tags. A "me" start tag sets authorization and extraText, a "level2" start tag fills the
 * upgrade and level2 texts, and the "level2" end tag may then replace the level2 pair. Results
 * depend on tag order, because the end-tag step reads values stored by earlier tags.
 */
package com.landavan.android.simple.web;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.common.AppConstants;
import com.landavan.weakaccount.data.UserSession;

import org.xmlpull.v1.XmlPullParser;

class ConfigXmlHandler  implements ResponseCallback
{
  final ConfigLoader loader;
  ConfigXmlHandler(ConfigLoader configLoader)
  {
    loader = configLoader;
  }

  @Override
  public void onEndTag(String name)
  {
    // Example: with loginAuthShowFlag="2", level2Title becomes the earlier leftDaysText and
    // level2Subtitle becomes loginAuthBuyLinkUrl; comparing from the literal side also avoids a
    // failure when productVersion is null.
    if (("level2".equals(name)) && ("2".equals(AppConstants.productVersion)))
    {
      AppConstants.level2Title = AppConstants.extraText;
      AppConstants.level2Subtitle = AppConstants.extraTextAlt;
    }
  }

  @Override
  public void onError(String errorCode, String errorMsg)
  {
  }

  @Override
  public void onStartTag(String name, XmlPullParser parser)
  {
    if ("me".equals(name))
    {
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
}
