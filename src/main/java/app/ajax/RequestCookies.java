package app.ajax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RequestCookies implements java.lang.Iterable<String> {   
	final HttpServer server;
	private HashMap cookies;
	private ArrayList setCookies;

	public RequestCookies(HttpServer server,RequestParams headerParams){ 
		this.server=server;
		this.cookies = new HashMap();     
		this.setCookies = new ArrayList();
		
		String raw = headerParams.get("cookie");
		if (raw != null){
			String[] tokens = raw.split(";");
			for(String token : tokens) {
				String[] data = token.trim().split("=", 2);
				if (data.length == 2){
					cookies.put(data[0],data[1]);
				}
			}
		}   
	} 	
	@Override 
	public Iterator<String> iterator() {
		return this.cookies.keySet().iterator();
	}
	
	/** 
	* Schedules a cookie to be sent with the response. 
	* @param name - the name of the cookie 
	* @param value - the value of the cookie 
	* @param numDays - the expiration date of the cookie, in a number of days 
	* from now 
	*/ 
	public void addCookie(String name, String value, int numDays) {
		this.setCookies.add(new CookieEntry(name,value,CookieEntry.formatExpiry(numDays)));
	}
	public void delete(String name){
		this.addCookie(name, "-delete-", -30);	//删除就是将有效日期设置到以前
	}



	public void writeSetCookies(HttpResponse2 response) {
		for(Object o: this.setCookies) {
			CookieEntry entry=(CookieEntry)o; 
			response.addHeader("Set-Cookie", entry.toHeader());
		}
	}
}
