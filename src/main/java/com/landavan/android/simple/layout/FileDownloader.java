/*
 * Downloads an attachment into download/tempfiles on external storage and opens it. The
 * constructor parses js_str into params. requestData then either fetches the path value directly
 * over HTTP, with results coming back through DownloadCallback and DownloadHandler, or sends a
 * LinkRequest whose parameters serialize copies from params. For that request, parse decodes the
 * Base64 field named by filekey, saves it and calls applyRequest, and onSelect closes the progress
 * and opens the file.
 */
package com.landavan.android.simple.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.common.share.HttpDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 附件文件下载
 */
public class FileDownloader extends AttachmentHandler {
	TztWebView webView;
	ProgressDialog progressDialog ;
	private Map params = new HashMap();
	/**
	 * Created at construction with no looper argument, so its messages run on the constructing
	 * thread's looper.
	 */
	Handler handler15 = new DownloadHandler(this); 
	/**
	 * Name of the answer field that holds the Base64 file bytes.
	 */
	private String dataKey;
	public FileDownloader(Context context, String fileName, String fileType,
			String js_str, String filekey) {
		super(context, Environment.getExternalStorageDirectory() + "/download/tempfiles", fileName, fileType);
		File file = new File(this.saveDir);
		if(!file.exists())
		{
			file.mkdirs();
		}
		params.clear();
		// 解析js参数字符串
		dataKey = filekey;
		// js_str is read as "&"-separated key=value pairs. For example, "action=27020&path=x"
		// yields the action and path entries that requestData uses.
		parseGrid(js_str, null, params, "&", false);
	}

	public void setWebView(TztWebView webView_){
		this.webView = webView_;
	}
	@Override
	public void requestData(boolean finished) {
		String str_number;
		int action_number;
		action_number = QuoteUtils.parseIntOrDefault((String) params.get("action"));
		str_number = (String) params.get("path");
		// For actions 27020 and 27022, the path value is fetched straight into saveDir/fileName.
		// Any other action is read with Integer.parseInt, which throws if action is missing or not
		// a number.
		if (action_number == 27020 || action_number ==27022) {
			HttpDownloader.download(str_number, new File(saveDir, fileName),new DownloadCallback(this));
		}else {
			// 附件下载请求
			LinkRequest lr = new LinkRequest(
					Integer.parseInt((String) params.get("action")),
					1, this);
			lr.quiet = finished;
			lr.start();
		}
		// Shown after either request has started; DownloadHandler or dismissProgress closes it.
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("正在下载文件");
		progressDialog.show();
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		request.onIdle();
		// Every param except action is sent, so path and any other pairs from js_str reach the
		// server.
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (((String) entry.getKey()).equals("action"))
				continue;
			request.addParam(((String) entry.getKey()), (String) entry.getValue());
		}
		return super.serialize(request);
	}

	@Override
	public void parse(LinkRequest request) {
		if (request.answer.getInt( "ErrorNo") < 0) {
			dismissProgress();
			if(request.answer.getString("ErrorMessage")!=null){
				if(request.answer.getString("ErrorMessage").length()>0){
					showDialog2(941, "", request.answer.getString("ErrorMessage"),
							3);
				}
			}
		} else {
			// Decode flag 0 is Base64.DEFAULT.
			byte[] b64Data = request.answer.getBytes( dataKey);
			byte[] bRealData = Base64.decode(b64Data,0, b64Data.length,0);			
			// If saving fails, only the progress is closed; applyRequest runs only after a
			// successful save.
			if(this.saveToFile(bRealData)){
				applyRequest(request);
			} else {
				dismissProgress();
			}
		}
	}
	
	private void dismissProgress() {
		// Both null checks let this run before requestData has created the dialog or before a web
		// view is set.
		if(webView != null && webView.getTztWebViewProgressListener() != null){
			webView.getTztWebViewProgressListener().StopPageProgress();
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onSelect(int index)
	{
		dismissProgress();
		// 调用手机程序打开文件
		this.openFile(webView);
	}
}
