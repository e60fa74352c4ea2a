/*
 * Looks up one manager's status by posting to getStateUrl with num appended, and reports it to
 * ApplicationGlobal.parentHandler. The managerStatus element of the XML reply becomes a label: 1
 * is 在线 and also sets customerManagerState, 0 is 离线, and anything else, including a missing
 * element, is 忙碌. The label is stored in stateMap under num and sent as message 39.
 */
package com.landavan.rtdl.palmhall.thread;

import android.os.Message;
import android.util.Xml;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/*
 * 获取客户经理状态
 */
public class MyThread_getstate implements Runnable{

	String num;
	public MyThread_getstate(String num)
	{
		this.num = num;
	}
	@Override  
	public void run() {
		try {
			
			HttpPost httppost = new HttpPost(ApplicationGlobal.getStateUrl+num);
			HttpResponse httpResponse = null;

			DefaultHttpClient httpclient = new DefaultHttpClient();
			try {

				httpResponse = httpclient.execute(httppost);
				// A status other than 200 sends no message and leaves stateMap unchanged.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String managerStatus = null;
					// Reading and parsing happen while holding the parentHandler lock; if several
					// managerStatus elements appear, the last one wins.
					synchronized(ApplicationGlobal.parentHandler)
					{
						HttpEntity entity = httpResponse.getEntity();
						String result = EntityUtils.toString(entity, "GBK");
					
						//解析
						InputStream fis = new ByteArrayInputStream(result.getBytes());

						XmlPullParser parser = Xml.newPullParser();
						parser.setInput(fis, "UTF-8");
						int evtType = parser.getEventType();
						while (evtType != XmlPullParser.END_DOCUMENT) {
							switch (evtType) {
							case XmlPullParser.START_TAG:
								String tag = parser.getName();
								if(tag.equals("managerStatus"))
								{
									managerStatus = parser.nextText();
								}
							}
							
							evtType = parser.next();
						}
						
					}
					Message message = new Message();
					message.what = 39;

					String managerStatus_str;
					if("1".equals(managerStatus))
					{
						managerStatus_str = "在线";
						ApplicationGlobal.customerManagerState = true;
					}else if("0".equals(managerStatus)){
						managerStatus_str = "离线";
					}else{
						managerStatus_str = "忙碌";
					}
					message.obj = managerStatus_str;
					
					if(ApplicationGlobal.stateMap.get(num)!=null)
					{
						ApplicationGlobal.stateMap.remove(num);
					}
					ApplicationGlobal.stateMap.put(num, managerStatus_str);
					ApplicationGlobal.parentHandler.sendMessage(message);

					
				}

			} catch (HttpHostConnectException e) {
				// A refused connection sends message 22; other failures, such as a parse error,
				// are only printed.
				e.printStackTrace();
				Message message = new Message();
				message.what = 22;
				ApplicationGlobal.parentHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The connection manager is shut down after every attempt, including failed ones.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
