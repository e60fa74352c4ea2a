/*
 * A handleEvent hook that takes a data id and a string parameter, with an empty body.
 */
package com.landavan.android.simple.ui;

public class SimpleEventHandler {
	
	public void handleEvent(int dataId, String param) {
		 
	}
	
}
