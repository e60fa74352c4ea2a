package com.landavan.android.simple.tool;

import android.widget.TextView;

/**
 * Field bag for one row's three text views. It has no behaviour.
 */
class ThreeTextHolder {
	TextView text1;
	TextView text2;
	TextView text3;
}
