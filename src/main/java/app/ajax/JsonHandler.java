/*
 * Answers with the JSON text the server builds from the URL parameters, sent as UTF-8 and marked
 * not to be cached.
 */
package app.ajax;

class JsonHandler implements RequestHandler {
		 final AjaxServer server;
		JsonHandler(AjaxServer server){this.server=server;}

		@Override
		public HttpResponse2 handle(HttpRequest request,
				RequestParams urlParams, RequestParams requestParams,
				String url) {
			String content=this.server.readParamsJson(urlParams);
			HttpResponse2 response=new HttpResponse2(HttpStatus.OK,"application/json; charset=utf-8",content);
			response.addHeader("Cache-Control", "no-cache");
			return  response;
		}

}
