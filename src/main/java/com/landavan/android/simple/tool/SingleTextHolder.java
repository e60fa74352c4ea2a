/*
 * Plain holder of one TextView, with no behavior.
 */
package com.landavan.android.simple.tool;

import android.widget.TextView;

class SingleTextHolder {
	TextView text;
}
