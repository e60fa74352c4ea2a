/*
 * Callback that receives the position of a tapped tab.
 */
package com.landavan.hqlevel2.adapter;

public interface TabListener {

	void onTabSelected(int i);
}
