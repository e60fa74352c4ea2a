/*
 * Passes HttpDownloader's result to the owning FileDownloader's handler, as message 1 for success
 * and 2 for failure; progress updates are ignored.
 */
package com.landavan.android.simple.layout;

import com.landavan.common.share.DownloadListener;

class DownloadCallback implements DownloadListener
{
	final FileDownloader owner;

	DownloadCallback(FileDownloader owner_)
	{
		this.owner = owner_;
	}

	@Override
	public void onSuccess()
	{
		owner.handler15.sendEmptyMessage(1);
	}

	@Override
	public void onFailure()
	{
		owner.handler15.sendEmptyMessage(2);
	}

	@Override
	public void onProgress(long current, long total)
	{
		
	}
	
}
