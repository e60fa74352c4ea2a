package com.landavan.android.simple.web;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.common.AppConstants;
import com.landavan.weakaccount.data.UserSession;

import org.xmlpull.v1.XmlPullParser;

class ConfigXmlHandler  implements ResponseCallback
{
  final ConfigLoader loader;
  ConfigXmlHandler(ConfigLoader paramConfigLoader)
  {
    loader = paramConfigLoader;
  }

  @Override
  public void onEndTag(String paramString)
  {
    if (("level2".equals(paramString)) && ("2".equals(AppConstants.productVersion)))
    {
      AppConstants.level2Title = AppConstants.extraText;
      AppConstants.level2Subtitle = AppConstants.extraTextAlt;
    }
  }

  @Override
  public void onError(String paramString1, String paramString2)
  {
  }

  @Override
  public void onStartTag(String paramString, XmlPullParser paramXmlPullParser)
  {
    if ("me".equals(paramString))
    {
      UserSession.setAuthorized(paramXmlPullParser.getAttributeValue(null, "level2"));
      AppConstants.extraText = paramXmlPullParser.getAttributeValue(null, "leftDaysText");
    }
    else if ("level2".equals(paramString))
    {
      AppConstants.upgradeTitle = paramXmlPullParser.getAttributeValue(null, "logoutNotice");
      AppConstants.upgradeSubtitle = paramXmlPullParser.getAttributeValue(null, "logoutLinkUrl");
      AppConstants.upgradeTitleAlt = paramXmlPullParser.getAttributeValue(null, "loginUnauthNotice");
      AppConstants.upgradeSubtitleAlt = paramXmlPullParser.getAttributeValue(null, "loginUnauthLinkUrl");
      AppConstants.level2Title = paramXmlPullParser.getAttributeValue(null, "loginAuthNotice");
      AppConstants.level2Subtitle = paramXmlPullParser.getAttributeValue(null, "loginAuthLinkUrl");
      AppConstants.extraTextAlt = paramXmlPullParser.getAttributeValue(null, "loginAuthBuyLinkUrl");
      AppConstants.productVersion = paramXmlPullParser.getAttributeValue(null, "loginAuthShowFlag");
    }
  }
}
