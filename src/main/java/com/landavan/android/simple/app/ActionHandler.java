/*
 * Navigation contract: build an Intent from a page id and data, start a page with or without an
 * extra parameter string, and look up a page's title and icon.
 */
package com.landavan.android.simple.app;

import android.content.Context;
import android.content.Intent;

import com.landavan.android.simple.base.FormEvents;

public interface ActionHandler {

	Intent createIntent(int id, Object data);
	
	boolean startPage(Context context, FormEvents f, int id, String title, String url,
                      int size);

	boolean startPageWithArg(Context context, FormEvents f, int id, String title, String url, int size, String params);
	
	String getTitle(int id);

	int getIconId(int id);
}
