/*
 * Downloads an image for each item of a list on a background thread, stores it in the shared
 * headView map and on the item, and sends the list to a Handler under a code the caller chooses.
 */
package com.landavan.rtdl.palmhall.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.ap;
import com.landavan.rtdl.mime.b.g;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class AsyncDownImage extends AsyncTask {
	
	/**
	 * 根据图片路径下载图片
	 * @param path
	 * @return
	 */
	public static Drawable loadImageFromUrl(String path)
	{
		Drawable d = null;
		URL aURL;
		InputStream is = null;
		try
		{			
			aURL = new URL(path);
		    is = (InputStream)aURL.getContent();
		    // Any failure is logged and gives null, and the finally block closes the stream either
		    // way.
		    d = Drawable.createFromStream(is, "src");
		}
		catch(Exception e)
		{
			ap.a("error", ap.a(e));
			d = null;
		}
		finally
		{
			if(is != null)
			{
				try { is.close(); } catch(IOException e) {}
			}
		}
		return d;
	}
	
	@Override
	protected Drawable doInBackground(Object... params) {
		// params must hold the list, the Handler and an Integer code, in that order.
		Handler handler = (Handler)params[1];
		Message msg = new Message();
		ArrayList<g> list = (ArrayList<g>)params[0];
		if(list != null && list.size() > 0)
		{			
			for(int index = 0;index < list.size();index++)
			{
				try 
				{
					String urlImage = list.get(index).a();
					Drawable d = loadImageFromUrl(urlImage);
					// A URL that already has a non-null entry keeps it, but it is still
					// downloaded, and the item receives the new drawable even if it is null.
					if(ApplicationGlobal.headView.get(urlImage) == null)
						ApplicationGlobal.headView.put(urlImage, d);
					list.get(index).a(d);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			// A null or empty list is replaced so the handler always receives a non-null list.
			list = new ArrayList<g>();
		}
		msg.obj = list;
		msg.what = (Integer)params[2];
		handler.sendMessage(msg);
		
		return null;
	}
}
