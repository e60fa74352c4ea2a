package com.landavan.android.simple.web;

import app.ajax.HttpRequest;
import app.ajax.HttpResponse2;
import app.ajax.HttpStatus;
import app.ajax.RequestHandler;
import app.ajax.RequestParams;

import com.landavan.android.simple.tool.Logger;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class SignatureHandler  implements RequestHandler
{
  final LocalHttpServer owner;

  SignatureHandler(LocalHttpServer paramLocalHttpServer)
  {
    owner = paramLocalHttpServer;
  }

  @Override
  public HttpResponse2 handle(HttpRequest paramHttpRequest, RequestParams paramRequestParams1, RequestParams paramRequestParams2, String paramString)
  {
    String str1 = paramRequestParams1.get("tztcerttype");
    String str2 = "";
    Logger.info("reqsignature", "tztcerttype=" + str1);
    JSONObject localJSONObject = new JSONObject();
    if (owner.webView.getTztWebViewProgressListener() != null) owner.webView.getTztWebViewProgressListener().StartProgress();
    try {
      Set<String> localSet = (Set<String>) paramRequestParams1.keys();
      for (String key: localSet) {
        String name = paramRequestParams1.realKey(key);
        String value = paramRequestParams1.get(key);
        if (name.equals("tztcerttype"))
          continue;
        str2 = owner.webView.getTztWebViewRequestListener().getSignature(value, str1);
        if (str2 == null)
          continue;
        localJSONObject.put(name.toUpperCase(), str2.trim());
        Logger.info("reqsignature", str2);
      }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    if (owner.webView.getTztWebViewProgressListener() != null) {
      owner.webView.getTztWebViewProgressListener().StopProgress();
    }
    HttpResponse2 httpMessage2 = new HttpResponse2(HttpStatus.OK, "application/json; charset=utf-8", localJSONObject.toString());

    httpMessage2.addHeader("Cache-Control", "no-cache");
    return httpMessage2;
  }
}
