package com.landavan.android.simple.web;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class ConfigLoader  implements ResultCallback
{
  @Override
  public void onSuccess(ResponseData paramResponseData)
  {
    ConfigXmlHandler localConfigXmlHandler = new ConfigXmlHandler(this);
    XmlParserTool.parseResponse(paramResponseData.getString("BinData", ""), localConfigXmlHandler);
  }

  @Override
  public void onError(int paramInt, String paramString)
  {
  }
}
