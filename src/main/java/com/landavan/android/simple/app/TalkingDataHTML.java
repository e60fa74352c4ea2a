/*
 * Bridges analytics calls posted by web pages to the EventTracker singleton. A post is a fixed
 * prefix, one more character, then a JSON object holding functionName and arguments. execute
 * parses it, answers getDeviceId by calling back into the page's JavaScript, and runs any other
 * name by reflection on a private method of this class that takes a JSONArray. A single lazily
 * created instance serves all calls, and execute stores the activity that the page-timing methods
 * use.
 */
package com.landavan.android.simple.app;

import android.app.Activity;
import android.webkit.WebView;

import com.zalrevo.android.analytics.EventTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkingDataHTML { 
	//静态工厂方法   
	public static TalkingDataHTML GetInstance() {
		// Double-checked locking: once created, the lock is skipped, and the second check inside
		// the lock stops two threads from both constructing an instance.
		if(talkingDataHTML == null) {
			synchronized (TalkingDataHTML.class) {
	            if (talkingDataHTML == null) { 
	            	talkingDataHTML = new TalkingDataHTML();
	            } 
	        }
		}
        return talkingDataHTML;  
    } 
        
	//单例模式  volatile不会出现初始化了一半的数据
    volatile private static TalkingDataHTML talkingDataHTML = null; 
    /**
     * Tracker used by every forwarded call, fetched once when the instance is built.
     */
    EventTracker TCAgent = EventTracker.getInstance();
    /**
     * Replaced on each matching execute call; trackPageBegin does nothing while it is null.
     */
    Activity activity = null;
    
    /**
     * 执行H5post消息
     * 
     * @param activity
     * @param h5Post
     * @param webView
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws JSONException
     */
    public void execute(Activity activity, String h5Post, WebView webView) 
    		throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, JSONException {
    	// Posts without the prefix are ignored.
    	if(h5Post.startsWith("talkingdata")) {
    		talkingDataHTML.activity = activity;
    		// Drops the 11-character prefix and one following character, so the JSON object must
    		// start at index 12.
    		String json = h5Post.substring(12);
            JSONObject jsBridge = new JSONObject(json);
            // Both keys are required; JSONObject throws JSONException when either is missing.
            String functionName = jsBridge.getString("functionName"); 
            JSONArray jsonArray = jsBridge.getJSONArray("arguments");
            if (functionName.equals("getDeviceId")){
            	talkingDataHTML.getDeviceId(jsonArray, webView);
            } else {
            	//反射调用方法
            	String methodName = functionName;
            	// Only methods declared in this class with a single JSONArray parameter match, and
            	// an unknown name throws NoSuchMethodException. Private targets can be invoked
            	// because the caller is this same class, and their exceptions arrive wrapped in
            	// InvocationTargetException.
            	Method method = TalkingDataHTML.class.getDeclaredMethod(methodName, JSONArray.class);
            	method.invoke(talkingDataHTML , jsonArray);
            }
    	}
    }
	
	
	//获取设备ID并回调页面中的方法
	private void getDeviceId(JSONArray jsonArray, WebView webView) throws JSONException { 
		// The id is returned by running JavaScript; the first argument names the page function, so
		// ["onId"] with id abc runs javascript:onId('abc').
		String deviceId = TCAgent.getDeviceId(MainActivity.appContext);
		String functionName = jsonArray.getString(0);
		webView.loadUrl("javascript:" + functionName + "('"+ deviceId +"')");
    } 
	
	
	
	//触发TalkingData事件
	private void trackEvent(JSONArray jsonArray) throws JSONException {
		String eventId = jsonArray.getString(0); 
		TCAgent.trackEvent(MainActivity.appContext, eventId);
	}
	
	//触发TalkingData事件（带label）
	private void trackEventWithLabel(JSONArray jsonArray) throws JSONException {
		String eventId = jsonArray.getString(0);
		String label = jsonArray.getString(1);
		TCAgent.trackEventWithLabel(MainActivity.appContext, eventId, label);
	}
	
	//触发TalkingData事件（带参数）
	private void trackEventWithParameters(JSONArray jsonArray) throws JSONException {
		String eventId = jsonArray.getString(0);
		String label = jsonArray.getString(1);
		String parameters = jsonArray.getString(2);
		// The third argument is JSON object text turned into a map; malformed text gives an empty
		// map instead of an error.
		Map<String, Object> map = toMap(parameters);
		TCAgent.trackEventWithParameters(MainActivity.appContext, eventId, label, map);
	}
	
	//页面开始统计
	private void trackPageBegin(JSONArray jsonArray) throws JSONException {
		String pageName = jsonArray.getString(0);
		if(GetInstance().activity != null)
			TCAgent.trackPageBegin(talkingDataHTML.activity, pageName);
	}
	
	//页面结束统计
	private void trackPageEnd(JSONArray jsonArray) throws JSONException {
		String pageName = jsonArray.getString(0);
		TCAgent.trackPageEnd(talkingDataHTML.activity, pageName);
	}
	
	//设置地理位置
	private void setLocation(JSONArray jsonArray) {
	}
	/**
	 * json转Map
	 * @param data
	 * @return
	 */
	private Map toMap(String data) {
		// Copies top-level keys only; nested objects and arrays stay JSONObject or JSONArray
		// values.
		Map map = new HashMap(); 
		try {
			JSONObject jsonObject = new JSONObject(data);
			Iterator iter = jsonObject.keys(); 
			String key = null;
			Object value = null;
			while(iter.hasNext()) {
				key = (String) iter.next();
				value = jsonObject.get(key);
				map.put(key, value);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	private void onHTSCEvent(JSONArray jsonArray) throws JSONException {
		// Argument lists shorter than required are dropped without error; this method needs 5
		// entries.
		if(jsonArray == null || jsonArray.length() < 5) 
		   return;
		 
		String key = jsonArray.getString(0);
		String label = jsonArray.getString(1);
		String GrId = jsonArray.getString(2);
		String Field  = jsonArray.getString(3);
		String Index  = jsonArray.getString(4);
		TCAgent.trackHtscEvent(key, label, GrId, Field, Index);
	}
	
	private void onHTSCEventLegacy(JSONArray jsonArray) throws JSONException {
		// Needs 7 entries; the seventh is JSON object text converted with toMap.
		if(jsonArray == null || jsonArray.length() < 7) 
			return;
		 
		String key = jsonArray.getString(0);
		String label = jsonArray.getString(1);
		String GrId = jsonArray.getString(2);
		String gridOne  = jsonArray.getString(3);
		String gridTwo  = jsonArray.getString(4);
		String parameter  = jsonArray.getString(5);
		Map<String, Object> map = toMap(jsonArray.getString(6));
		TCAgent.trackHtscEventWithParameters(key, label, GrId, gridOne, gridTwo, parameter, map);
	}

	/**
	 * Begins the new page, then ends the previously begun one if any and remembers the new id. For
	 * example, begin A then begin B ends A and leaves B remembered.
	 */
	private void onHTSCPageBegin(JSONArray jsonArray) throws JSONException {
		if(jsonArray == null || jsonArray.length() < 2) 
			return;
		 
		String Gr = jsonArray.getString(0);
		String GrName = jsonArray.getString(1);
		TCAgent.trackHtscPageBegin(Gr, GrName);
		if(!QuoteUtils.isEmptyString(_lastPageId)) {
			TCAgent.trackHtscPageEnd(_lastPageId);
		}
		_lastPageId = Gr;
	}
	
	/**
	 * Ending the remembered page clears it, so the next begin does not end it again; ending
	 * another id leaves it set.
	 */
	private void onHTSCPageEnd(JSONArray jsonArray) throws JSONException {
		if(jsonArray == null || jsonArray.length() < 1) 
			return;
		String Gr = jsonArray.getString(0);
		TCAgent.trackHtscPageEnd(Gr);
		if(Gr.equals(_lastPageId)) {
			_lastPageId = "";
		}
	}

	private void onHTSCError(JSONArray jsonArray) throws JSONException {
		if(jsonArray == null || jsonArray.length() < 3) 
			return;
		 
		String hintMessage = jsonArray.getString(0);
		String stackTrace = jsonArray.getString(1);
		String errorContext = jsonArray.getString(2);
		TCAgent.trackHtscError(hintMessage, stackTrace, errorContext);
	}
	
	private void onHTSCServiceError(JSONArray jsonArray) throws JSONException {
		// All 12 entries are read as strings and passed in the same positional order.
		if(jsonArray == null || jsonArray.length() < 12) 
			return;
		 
		String requestId = jsonArray.getString(0);
		String responseId = jsonArray.getString(1);
		String qos = jsonArray.getString(2);
		String responseCode = jsonArray.getString(3);
		String reason = jsonArray.getString(4);
		String request = jsonArray.getString(5);
		String response = jsonArray.getString(6);
		String responseTime = jsonArray.getString(7);
		String startTime = jsonArray.getString(8);
		String isKey = jsonArray.getString(9);
		String isXML = jsonArray.getString(10);
		String entryTime = jsonArray.getString(11);
		TCAgent.trackHtscServiceError(requestId, responseId, qos, responseCode, reason, request, response, responseTime, startTime, isKey, isXML, entryTime);
	}

	/**
	 * 前一页的页面ID
	 */
	private static String _lastPageId = "";

}
