package com.landavan.android.simple.web;

import app.ajax.HttpRequest;
import app.ajax.HttpResponse2;
import app.ajax.HttpStatus;
import app.ajax.RequestHandler;
import app.ajax.RequestParams;

class ActionHandler  implements RequestHandler
{
  final LocalHttpServer owner;

  ActionHandler(LocalHttpServer paramLocalHttpServer)
  {
    owner = paramLocalHttpServer;
  }

  @Override
  public HttpResponse2 handle(HttpRequest paramHttpRequest, RequestParams paramRequestParams1, RequestParams paramRequestParams2, String paramString)
  {
    owner.readFile(paramRequestParams1);

	  HttpResponse2 httpMessage2 = new HttpResponse2(HttpStatus.OK, "application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");

	  httpMessage2.addHeader("Cache-Control", "no-cache");
	  return httpMessage2;
  }
}
