/*
 * Handles a download request, bracketing the work with progress start and stop runnables posted
 * through the owner's web view. The filename parameter becomes a path under /download/templefiles/
 * with its base name replaced by "0", and a fixed success JSON is returned.
 */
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

  public DownloadHandler(LocalHttpServer owner, LocalHttpServer partner)
  {
    this.owner = owner;
    this.partner = partner;
  }

  @Override
  public HttpResponse2 handle(HttpRequest request, RequestParams urlParams, RequestParams requestParams, String url) {
    if (this.owner.webView != null) {
      this.owner.webView.post(new DownloadStartProgressRunnable(this));
    }
    LocalHttpServer.getConfigForType(2);
    String baseName = "0";
    String fileName = urlParams.get("filename");
    urlParams.get("filetype");
    // With no name, progress is stopped before returning null, so it matches the start posted
    // above.
    if (QuoteUtils.isEmptyString(fileName)) {
      if (this.owner.webView != null) {
        this.owner.webView.post(new DownloadStopProgressRunnable(this));
      }
      return null;
    }
    int i = fileName.lastIndexOf(".");
    // Example: "report.v2.pdf" is cut at the last dot and gives "0.pdf"; a name with no dot stays
    // whole.
    if (i >= 0) {
      fileName = baseName + fileName.substring(i, fileName.length());
    }
    fileName = "/download/templefiles/" + fileName;
    if (this.owner.webView != null){
      this.owner.webView.post(new DownloadStopProgressRunnable(this));
    }

    HttpResponse2 httpMessage2 = new HttpResponse2(HttpStatus.OK, "application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");

    httpMessage2.addHeader("Cache-Control", "no-cache");
    return httpMessage2;
  }
}
