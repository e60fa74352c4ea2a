/*
 * On click, asks the app navigator for the intent of page 10320 and starts it from the current
 * activity. Nothing happens when there is no navigator or it returns no intent.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Intent;
import android.view.View;

import com.landavan.android.simple.app.AppController;

class OpenActivityClickListener implements View.OnClickListener
{
	final WeakLoginLayout parent;
	OpenActivityClickListener(WeakLoginLayout aa)
	{
		parent=aa;
	}
	
	@Override
	public void onClick(View v) {
		
		 if(AppController.appState.getNavigator()!=null)
		 {
			 Intent intent = AppController.appState.getNavigator()
						.createIntent(10320, null);
			 if (intent != null)
					AppController.currentActivity.startActivity(intent);
		 }
		
	}

}
