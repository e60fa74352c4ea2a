package com.landavan.android.simple.web;

import app.ajax.HttpRequest;
import app.ajax.HttpResponse2;
import app.ajax.HttpStatus;
import app.ajax.RequestHandler;
import app.ajax.RequestParams;

import com.landavan.android.simple.app.QuoteUtils;

class DownloadHandler implements RequestHandler {
  final LocalHttpServer owner;
  private LocalHttpServer partner;

  public DownloadHandler(LocalHttpServer paramLocalHttpServer1, LocalHttpServer paramLocalHttpServer2)
  {
    this.owner = paramLocalHttpServer1;
    this.partner = paramLocalHttpServer2;
  }

  @Override
  public HttpResponse2 handle(HttpRequest paramHttpRequest, RequestParams paramRequestParams1, RequestParams paramRequestParams2, String paramString) {
    if (this.owner.webView != null) {
      this.owner.webView.post(new DownloadStartProgressRunnable(this));
    }
    LocalHttpServer.getConfigForType(2);
    String str1 = "0";
    String str2 = paramRequestParams1.get("filename");
    paramRequestParams1.get("filetype");
    if (QuoteUtils.isEmptyString(str2)) {
      if (this.owner.webView != null) {
        this.owner.webView.post(new DownloadStopProgressRunnable(this));
      }
      return null;
    }
    int i = str2.lastIndexOf(".");
    if (i >= 0) {
      str2 = str1 + str2.substring(i, str2.length());
    }
    str2 = "/download/templefiles/" + str2;
    if (this.owner.webView != null){
      this.owner.webView.post(new DownloadStopProgressRunnable(this));
    }

    HttpResponse2 httpMessage2 = new HttpResponse2(HttpStatus.OK, "application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");

    httpMessage2.addHeader("Cache-Control", "no-cache");
    return httpMessage2;
  }
}
