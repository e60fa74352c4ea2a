/*
 * Receives the list position of a row whose badge drag has asked for deletion.
 */
package com.landavan.weakaccount.layout;

public interface DeleteCallback {
	
	public void onDelete(int position);
}
