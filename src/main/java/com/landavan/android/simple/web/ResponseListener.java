/*
 * Callbacks for a request on its own, or for a request together with its response data.
 */
package com.landavan.android.simple.web;

import app.ajax.core.HttpRequest;
import app.ajax.core.ResponseData;

public abstract interface ResponseListener
{
  public abstract void handleRequest(HttpRequest request);

  public abstract void handleRequestWithData(
			HttpRequest request, ResponseData response);
}
