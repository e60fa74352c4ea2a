/*
 * Sends a request with a shield state and column and reports the answer to a Handler. run sets the
 * path, function id, an optional client number and the common fields from setCommData, then makes
 * the final call. The callback turns each BinData entry into a stream through readPlayList, checks
 * it, and sends one message per entry.
 */
package com.landavan.rtdl.palmhall.thread;

import android.os.Handler;
import android.os.Message;

import b.a_2;
import b.d;
import b.h;
import b.i;

import com.landavan.android.simple.app.s;
import com.landavan.android.simple.app.t;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

public class MyThread_shield implements Runnable{
	
	/**
	 * 将接收到消息放入Message，启动handler.
	 */
	Handler handler;
	private String state;
	private String column;	

	public MyThread_shield(String state,String column,Handler handler) {
		this.state = state;
		this.column = column;
		this.handler = handler;

	}
	/**
	 * 读取服务器返回的内容
	 * @param result
	 * @return
	 */
	public InputStream readPlayList(String result){
		try {
			// Null or blank text returns null, so the check in the callback receives a null
			// stream.
			if (result != null && !result.trim().equals("")) {
				// 转换一下特殊符号
				result = result.replaceAll("&amp;amp;", "&amp;");
				return new ByteArrayInputStream(result.getBytes());
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	@Override
	public void run() {
		// 1.执行交易
		i req = new i(s.f,
		ApplicationGlobal.REQ_NO, new a_2() {
			@Override
			public void OnAns(Object source, d request, d ans) {
				for (Map.Entry temp : (Set<Map.Entry>) ans.a
						.entrySet()) {
					h value = (h)temp.getValue();
					if (value.a.equals("BinData")) {						
						Message msgr = new Message();
						msgr.what = 515;
						String result = new String(value.b);
						// 转换成输入流后校验
						InputStream is = readPlayList(result);
						// A passing check changes the code from 515 to 514, and the message is
						// sent either way.
						if(com.landavan.rtdl.mime.util.a.a_2.e(is)){
							msgr.what = 514;
						}					
						handler.sendMessage(msgr);
					}
				}
			}

			@Override
			public void OnError(Object source, d request, String desc) {

			}

		});

		req.a("path", "/htsc_hub/notification");
		req.a("funcId", "101105");
		// clientNo is added only when both t.av and its g are non-null.
		if(t.av!=null)
		{
			if(t.av.g!=null)
			{
				req.a("clientNo",t.av.g);
			}
		}
		// Appending "" means a null value is sent as the text "null".
		req.a("shield", state+"");
		req.a("column", column+"");
		setCommData(req);
		req.a();
	}
	
	
	public void setCommData(i req)
	{
		if(req!=null)
		{
			req.a("Cfrom", t.a().ak);
			req.a("TFrom", t.ct.h);
		}
	}
}
