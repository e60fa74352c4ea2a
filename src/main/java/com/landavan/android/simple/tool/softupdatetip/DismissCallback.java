/*
 * Callback the tip view invokes after it removes itself from its container.
 */
package com.landavan.android.simple.tool.softupdatetip;

public interface DismissCallback {

	void onDismiss();
}
