/*
 * Row events from MessageListAdapter: a tap on the content area, or a tap on the swipe-revealed
 * action button.
 */
package com.landavan.weakaccount.layout;

import android.view.View;

public interface ItemCallback {

	public void onItemClick(View v, int position);

	public void onItemAction(View v, int position);
}
