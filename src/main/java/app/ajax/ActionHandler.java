/*
 * Forwards an HTTP request to the engine as an asynchronous call: the URL's action number selects
 * the operation, URL parameters are copied under their real keys, server defaults are added, and
 * then the call is sent.
 */
package app.ajax;

import java.util.Set;

class ActionHandler implements RequestHandler {
	 final AjaxServer server;
	 ActionHandler(AjaxServer server){this.server=server;}
	@Override
	public HttpResponse2 handle(HttpRequest request,
			RequestParams urlParams, RequestParams requestParams,
			String url) {
		int opr=urlParams.getInt("action", -1);
		app.ajax.core.HttpRequest req=new app.ajax.core.HttpRequest(server.ajaxEngine,opr,new JsonReplyCallback(this.server,request));
		Set<String> set=urlParams.keys();
		for(String key:set){
			String val=urlParams.get(key);
			if(val.length()>=0){
				req.setParam(urlParams.realKey(key), val);
			}
		} 
		this.server.addDefaultParams(req);
		req.send();
		// 应答由JsonReplyCallback异步发送
		return null;
	}

}
