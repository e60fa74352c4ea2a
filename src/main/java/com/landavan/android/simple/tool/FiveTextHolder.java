package com.landavan.android.simple.tool;

import android.widget.TextView;

/**
 * Field bag for one row's five text views. It has no behaviour.
 */
class FiveTextHolder {
	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	TextView fifthText;
}
