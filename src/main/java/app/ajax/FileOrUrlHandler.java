/*
 * Answers a request either from a local file path or by proxying to a remote address, and marks
 * the response not to be cached.
 */
package app.ajax;

class FileOrUrlHandler implements RequestHandler {
	final AjaxServer server;
	FileOrUrlHandler(AjaxServer server){this.server=server;}
	@Override
	public HttpResponse2 handle(HttpRequest request,
			RequestParams urlParams, RequestParams requestParams,
			String url) {
        HttpResponse2 response;
        String path=urlParams.get("path");
		// A non-empty path wins over url, and if both are empty a not-found response is returned.
		if(path.length()>0){
			response=server.serveStatic(request, urlParams,requestParams,path);
        }else{
			String path2=urlParams.get("url");
            if(path2.length()>0){	//代理模式GET
            	RequestParams params=requestParams;
            	response=server.proxyRequest(path2, HttpMethod.GET, params,urlParams,null,null);
            }else{
            	response=server.notFound("路径或互联网地址为空,不可访问!", path2);
            }
        }
		response.addHeader("Cache-Control", "no-cache");
		return  response;
	}

}
