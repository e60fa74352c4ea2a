package com.landavan.rtdl.palmhall.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.FileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 发图片或文件消息
 * @module 聊天
 * 
 *
 */


public class MyThread_sendPic extends Thread {

	//图片或文件的本地路径
	String filename;
	//session-ticket
	String sessionTicket;
	//发送消息的时间 
	String sendTimeStr;
	//图片上传到服务器后返回的路径
	String remotefilepath;
	Context context;
	Handler handler;
	//是不是图片，如果否，则是文件
	boolean isPic;
	/**
	 * The remotefilepath passed in is replaced once the upload answers.
	 */
	public MyThread_sendPic(Context context,String sessionTicket,String sendTimeStr,String remotefilepath,String filename,Handler handler,boolean isPic)
	{
		this.context = context;
		this.filename = filename;
		this.sessionTicket = sessionTicket;
		this.sendTimeStr = sendTimeStr;
		this.remotefilepath = remotefilepath;
		this.handler = handler;
		this.isPic = isPic;
	}
	
	
	@Override  
	public void run() {
		
		
		File file = null;
		// Pictures go through FileUtils.rotateFile. If that returns a file that does not exist,
		// message 22 is sent and nothing is uploaded. A null result skips the upload without any
		// message.
		if(isPic)
		{
			file = FileUtils.rotateFile(context, filename);
			if(file != null && !file.exists()){
				Message msgf = new Message();
				msgf.what = 22;
				handler.sendMessage(msgf);
				
				return;
			}
		}else{
			file = new File(filename);
		}
		
		if(file != null){

			RequestBody fileRequestBody = RequestBody.create(
			MediaType.parse("image/jpeg; charset=utf-8"), file);
			// The form field is named upload, and the header carries filename as given, with a
			// JPEG content type for files too.
			RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
			.addPart(Headers.of("Content-Disposition",
			"form-data;name=\"upload\";filename=\"" + filename + "\""),
			fileRequestBody).build();
			
			//文件上传接口
			Request request = new Request.Builder()
			.url(QuoteUtils.readServerUrl("tztImccUploadUrl", "http://203.0.113.10:38084/fileSystem/fileSystem/upload!uploadFileByStream.action"))
			.post(requestBody).build();
			new OkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Response result) throws IOException {
				
				// The reply is split on commas and the second part is the remote path, so
				// "ok,/up/a.jpg" gives "/up/a.jpg". With fewer than two parts the path is empty
				// and the message is still sent.
				String[] path = result.body().string()
						.split(",");
				if(path != null && path.length > 1){
					remotefilepath = path[1];
				}else{
					remotefilepath = "";
				}
				
				try {
					HttpPost httppost = new HttpPost(ApplicationGlobal.sendMessageUrl);
					HttpResponse httpResponse = null;
					HttpClient  clientConnection = new DefaultHttpClient();
				
				
						try { 
						
						
						String sendThick = "";
						// The body is {$PIC|path$} for pictures and {$FILE|path$} for files, with
						// msg-flag 4.
						String PIC = "PIC";
						if(!isPic)
						{
							PIC = "FILE";
						}
						sendThick = "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>sendmessage</code></command><request><session-ticket>";
						sendThick=sendThick+TextUtils.htmlEncode(sessionTicket)+"</session-ticket><message message-type=\"0\" msg-flag =\"4\" date-time=\"";
						sendThick=sendThick+sendTimeStr;
						sendThick=sendThick+"\">{$"+PIC+"|";
						sendThick=sendThick+TextUtils.htmlEncode(remotefilepath);
						sendThick=sendThick+"$}</message></request></imcc>";

						Logger.info("devuser", "onResponse 发送服务器的数据："+remotefilepath);
						
						StringEntity sendThickString = new StringEntity(sendThick,"GBK");
						sendThickString.setContentType("text/xml; charset=gbk");
						httppost.setEntity(sendThickString);
						clientConnection.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
						clientConnection.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
						httpResponse = clientConnection.execute(httppost);

					// 200 sends 32 with the reply body, and any other status sends 25.
					if(httpResponse.getStatusLine().getStatusCode()==200) {
						HttpEntity entity = httpResponse.getEntity();
						String result1 = EntityUtils.toString(entity,"GBK");
						Message message = new Message();
						message.what = 32;
						message.obj = result1;
						handler.sendMessage(message);
					} else {
						Message msg = new Message();
						msg.what = 25;
						handler.sendMessage(msg);
						} 
					} catch (ClientProtocolException e) {
					e.printStackTrace();
					// Protocol errors send 34, a refused connection sends 22, and other failures,
					// such as a read timeout, send 25.
					Message msg = new Message();
					msg.what = 34;
					handler.sendMessage(msg);
					} catch (HttpHostConnectException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 22;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 25;
						handler.sendMessage(msg);
					} finally {
						clientConnection.getConnectionManager().shutdown();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}

			@Override
			public void onFailure(Request failedRequest, IOException e) {
				// An upload failure is logged and sends 25, as a failed send does.
				Logger.info("devuser", "onFailure  服务器的返回值："+failedRequest.urlString());
				Message msg = new Message();
				msg.what = 25;
				handler.sendMessage(msg);
			}
			});
		}
	}
}
