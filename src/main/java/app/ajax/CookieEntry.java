/*
 * Holds one cookie to be sent and renders it as a Set-Cookie header value with an expiry date.
 */
package app.ajax;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CookieEntry {
	private String name;
	private String value;
	private String expires;

	public CookieEntry(String name,String value,String expires){
		this.name=name;
		this.value=value;
		this.expires=expires;
	}
	public String toHeader(){
		return String.format("%s=%s; expires=%s", name,value,expires);
	}
	/**
	 * Adds the days to the current time and formats the result in GMT with US day and month names,
	 * so a negative count gives a past date.
	 */
	public static String formatExpiry(int days){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat  sdf =new SimpleDateFormat( 
		        "EEE, dd MMM yyyy HH:mm:ss z", Locale.US);sdf.setTimeZone(TimeZone.getTimeZone( "GMT"));

		cal.add(Calendar.DATE, days);
		return sdf.format(cal.getTime());
	}
}
