/*
 * Handles the download result codes posted by DownloadCallback. Both codes stop the web view's
 * page progress and close the progress dialog. Code 1 then opens the saved file, and code 2 shows
 * a failure toast.
 */
package com.landavan.android.simple.layout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.landavan.android.simple.app.AppController;

class DownloadHandler extends Handler
{
	final FileDownloader owner;

	DownloadHandler(FileDownloader owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// 下载成功
			if (owner.webView != null)
			{
				if (owner.webView.getTztWebViewProgressListener() != null)
				{
					owner.webView.getTztWebViewProgressListener().StopPageProgress();
				}
			}
			if (owner.progressDialog.isShowing())
			{
				owner.progressDialog.dismiss();
			}
			// 调用手机程序打开文件
			owner.openFile(owner.webView);
			break;
		case 2:
			// 下载失败
			if (owner.webView != null)
			{
				if (owner.webView.getTztWebViewProgressListener() != null)
				{
					owner.webView.getTztWebViewProgressListener().StopPageProgress();
				}
			}
			if (owner.progressDialog.isShowing())
			{
				owner.progressDialog.dismiss();
			}
			Toast.makeText(AppController.currentActivity, "附件下载失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
