/*
 * Receives tapped price texts and per-reply summary info from BuySellLevelView.
 */
package com.landavan.hqlevel2.widget;

public interface LevelListener {

	void onTextClicked(String price);
	
	void onLevelInfo(LevelInfo info);

}
