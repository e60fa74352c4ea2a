/*
 * Sets the activity's flagZ from the response's Volume field. It is true unless the value is
 * exactly "1", so a missing value also gives true. Errors leave it unchanged.
 */
package com.landavan.android.simple.app;

import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

class VolumeAnswerListener
	implements ResponseListener
{
	final MainActivity activity;

	VolumeAnswerListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void OnError(Object sender, ResponseData request, String errorMessage)
	{
	}

	@Override
	public void OnAns(Object sender, ResponseData request, ResponseData answer)
	{
		String title = answer.getString("Volume");
		activity.appState.flagZ = !"1".equals(title);
	}
}
