/*
 * Dialog button handler that keeps its LayoutUtil owner; its onClick body is empty, so a click
 * runs none of its own code.
 */
package com.landavan.android.simple.layout;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final LayoutUtil owner;
	CancelClickListener(LayoutUtil owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
