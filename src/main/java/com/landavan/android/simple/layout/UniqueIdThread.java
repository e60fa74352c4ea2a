/*
 * Asks the server for a unique id on a background thread; UniqueIdCallback stores the answer and
 * reads pageGroup to start the push service.
 */
package com.landavan.android.simple.layout;

import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.common.request.ProgressRequest;

public class UniqueIdThread extends Thread
{
	public static ViewGroupBase pageGroup;

	public UniqueIdThread(ViewGroupBase pageGroup)
	{
		this.pageGroup=pageGroup;
	}

	@Override
	public void run()
	{
		ProgressRequest.sendRequest(44802, null, true, new UniqueIdCallback(this));
	}
}
