/*
 * Lets a page ask its host to switch pages, passing its own page id; the host decides which page
 * that id maps to.
 */
package com.landavan.simulatedtrade.internal;

public interface PageSwitchListener {

	public abstract void switchPage(int pageId);
}
