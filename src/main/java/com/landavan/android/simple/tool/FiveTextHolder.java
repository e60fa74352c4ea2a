/*
 * Plain holder of five TextView references, with no behavior.
 */
package com.landavan.android.simple.tool;

import android.widget.TextView;

class FiveTextHolder {
	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
}
