/*
 * Signs each URL parameter of a local HTTP request and returns the signatures as one JSON object.
 * The tztcerttype parameter selects the certificate type and is not signed itself. Every other
 * value goes to the web view's request listener, and the progress listener, when set, is started
 * before the loop and stopped after it.
 */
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

  SignatureHandler(LocalHttpServer server)
  {
    owner = server;
  }

  @Override
  public HttpResponse2 handle(HttpRequest request, RequestParams urlParams, RequestParams requestParams, String url)
  {
    String certType = urlParams.get("tztcerttype");
    String signature = "";
    Logger.info("reqsignature", "tztcerttype=" + certType);
    JSONObject json = new JSONObject();
    if (owner.webView.getTztWebViewProgressListener() != null) owner.webView.getTztWebViewProgressListener().StartProgress();
    try {
      Set<String> keySet = (Set<String>) urlParams.keys();
      // Example: tztcerttype=1&data=abc yields {"DATA":"<trimmed signature>"}, and a null
      // signature leaves that key out.
      for (String key: keySet) {
        String name = urlParams.realKey(key);
        String value = urlParams.get(key);
        if (name.equals("tztcerttype"))
          continue;
        signature = owner.webView.getTztWebViewRequestListener().getSignature(value, certType);
        if (signature == null)
          continue;
        json.put(name.toUpperCase(), signature.trim());
        Logger.info("reqsignature", signature);
      }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    if (owner.webView.getTztWebViewProgressListener() != null) {
      owner.webView.getTztWebViewProgressListener().StopProgress();
    }
    HttpResponse2 httpMessage2 = new HttpResponse2(HttpStatus.OK, "application/json; charset=utf-8", json.toString());

    httpMessage2.addHeader("Cache-Control", "no-cache");
    return httpMessage2;
  }
}
