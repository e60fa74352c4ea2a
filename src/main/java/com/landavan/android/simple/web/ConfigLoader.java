/*
 * Receives a configuration request's result: on success the "BinData" text (empty when absent) is
 * parsed as XML by a ConfigXmlHandler, and errors are ignored.
 */
package com.landavan.android.simple.web;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.common.request.ResultCallback;

import app.ajax.core.ResponseData;

class ConfigLoader  implements ResultCallback
{
  @Override
  public void onSuccess(ResponseData response)
  {
    ConfigXmlHandler handler = new ConfigXmlHandler(this);
    XmlParserTool.parseResponse(response.getString("BinData", ""), handler);
  }

  @Override
  public void onError(int errorCode, String errorMessage)
  {
  }
}
