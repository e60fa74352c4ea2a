package com.landavan.android.simple.web;

import app.ajax.core.HttpRequest;
import app.ajax.core.ResponseData;

public abstract interface ResponseListener
{
  public abstract void handleRequest(HttpRequest paramProtocolRequest);

  public abstract void handleRequestWithData(
			HttpRequest paramProtocolRequest, ResponseData paramResponseData);
}
