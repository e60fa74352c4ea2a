/*
 * Turns an engine result into a JSON HTTP reply for the waiting request and then tells the server
 * the call finished. A failure is sent as JSON with ERRORNO -100.
 */
package app.ajax;

import org.json.JSONObject;

import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

class JsonReplyCallback implements ResponseListener {
	final AjaxServer server;
	HttpRequest request;
	
	public JsonReplyCallback(AjaxServer server,HttpRequest request){
		this.server=server;
		this.request=request;
	};
	@Override
	public void OnAns(Object ws,ResponseData result, ResponseData recall) {
		String content=AjaxServer.toJson(recall).toString();	
		HttpResponse2 response=new HttpResponse2(HttpStatus.OK,"application/json; charset=utf-8",content);
		response.addHeader("Cache-Control", "no-cache");
		// A null request means there is no client to answer, but the server is still notified.
		if(request!=null)
			request.sendResponse(response);
		this.server.onResponse((app.ajax.core.HttpRequest) ws, recall);
	}
	@Override
	public void OnError(Object ws,ResponseData result, String message) {
		JSONObject json=new JSONObject();
		try {
			json.put("ERRORNO", -100);
			json.put("ERRORMESSAGE", message);
		} catch (Exception e) {
		}
		String content=json.toString();	
		HttpResponse2 response=new HttpResponse2(HttpStatus.OK,"application/json; charset=utf-8",content);
		response.addHeader("Cache-Control", "no-cache");
		if(request!=null)
			request.sendResponse(response);
		// The server is notified with null data because no result arrived.
		this.server.onResponse((app.ajax.core.HttpRequest) ws, null);

	}

}
