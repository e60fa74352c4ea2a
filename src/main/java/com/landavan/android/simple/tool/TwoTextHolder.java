package com.landavan.android.simple.tool;

import android.widget.TextView;

/**
 * Field bag for one row's two text views. It has no behaviour.
 */
class TwoTextHolder {
	TextView text1;
	TextView text2;
}
