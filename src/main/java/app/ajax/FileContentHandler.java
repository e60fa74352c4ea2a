/*
 * Returns the file content the server reads for the URL parameters and marks the response not to
 * be cached.
 */
package app.ajax;

class FileContentHandler implements RequestHandler {
	final AjaxServer server;
	FileContentHandler(AjaxServer server){this.server=server;}

	@Override
	public HttpResponse2 handle(HttpRequest request,
			RequestParams urlParams, RequestParams requestParams,
			String url) {
		String content=server.readFile(urlParams);
		String mimeType;
		// An empty result is sent as HTML, anything else as an octet stream.
		if(content.length()==0){
			mimeType="text/html; charset=utf-8";
		}else{
			mimeType="application/octet-stream; charset=utf-8";
		}
		HttpResponse2 response=new HttpResponse2(HttpStatus.OK,mimeType,content);
		response.addHeader("Cache-Control", "no-cache");
		return  response;
	}
}
