package com.landavan.android.simple.app;

/**
 * Builds and reads the requests of action 117 for the trend page when a handler is registered
 * in AppController.registerHandler.
 */
public interface QuoteRequestHandler {
	byte[] buildRequest(LinkRequest request);

	void handleResponse(LinkRequest request);
}
