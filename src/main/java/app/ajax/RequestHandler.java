/*
 * A handler for one route that builds a response from the request and its parameters.
 */
package app.ajax;

public interface RequestHandler{
		HttpResponse2 handle(HttpRequest request,
				RequestParams urlParams, RequestParams requestParams,String url);
}
