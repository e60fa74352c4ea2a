/*
 * Answers a request on the local HTTP server by passing its URL parameters to the owning server's
 * readFile, then replying with a fixed success JSON body.
 */
package com.landavan.android.simple.web;

import app.ajax.HttpRequest;
import app.ajax.HttpResponse2;
import app.ajax.HttpStatus;
import app.ajax.RequestHandler;
import app.ajax.RequestParams;

class ActionHandler  implements RequestHandler
{
  final LocalHttpServer owner;

  ActionHandler(LocalHttpServer server)
  {
    owner = server;
  }

  @Override
  public HttpResponse2 handle(HttpRequest request, RequestParams urlParams, RequestParams requestParams, String url)
  {
    owner.readFile(urlParams);

	  HttpResponse2 httpMessage2 = new HttpResponse2(HttpStatus.OK, "application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");

	  // no-cache makes a client revalidate instead of reusing a stored copy of this reply.
	  httpMessage2.addHeader("Cache-Control", "no-cache");
	  return httpMessage2;
  }
}
