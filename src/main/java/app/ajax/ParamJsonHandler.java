/*
 * Passes the URL parameters and the raw request body to the server to save, and answers with the
 * JSON it returns, marked not to be cached.
 */
package app.ajax;

class ParamJsonHandler implements RequestHandler {
	  final AjaxServer server;
	  ParamJsonHandler(AjaxServer server){this.server=server;}
	@Override
	public HttpResponse2 handle(HttpRequest request,
			RequestParams urlParams, RequestParams requestParams,
			String url) {
		String content=server.saveFile(urlParams,request.getBody());
		HttpResponse2 response=new HttpResponse2(HttpStatus.OK,"application/json; charset=utf-8",content);
		response.addHeader("Cache-Control", "no-cache");
		return  response;
	}
}
