/*
 * Callback that the touch listeners in this package use to ask their owner to refresh or load
 * more. It also declares two item-action methods.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

interface ListCallback {

	public void onItemAction(String name);
	
	public void onItemActionAt(String url, int index);
	
	public void onRefresh();
	
	public void onLoadMore();
}
