/*
 * Callback interface declaring two operations that take no arguments and return nothing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

public interface PanelCallback {
	void refresh();
	
	void reset();
}
