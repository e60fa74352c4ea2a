/*
 * Holds the title and tick views of one choice row; header rows fill only titleView and leave
 * checkView null.
 */
package com.landavan.rtdl.mime.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChooseItemHolder {
	ImageView checkView;
	TextView titleView;
	final ChooseDialogAdapter adapter;

	ChooseItemHolder(ChooseDialogAdapter chooseDialogAdapter) {
		this.adapter = chooseDialogAdapter;
	}
}
