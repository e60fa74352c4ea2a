/*
 * Callback that receives a clicked view and its position.
 */
package com.landavan.android.simple.tool;

import android.view.View;

public interface ItemClickCallback {
	public void onItemClick(View v, int position);
}
