/*
 * Callback for a tapped tile, receiving its view, position and the adapter's full path array.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

/**
 * 头像的选中接口
 * 
 * */
public interface OnPageSelectedListener{
	public void onPageSelected(View content, int position, String[] paths);
}
