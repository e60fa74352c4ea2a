package com.landavan.android.simple.web;

import protocol.ProtocolRequest;
import app.ajax.core.ResponseData;

public abstract interface ResponseListener
{
  public abstract void handleRequest(ProtocolRequest paramProtocolRequest);

  public abstract void handleRequestWithData(
			ProtocolRequest paramProtocolRequest, ResponseData paramResponseData);
}
