/*
 * Plain holder for the views of one list row: texts, icons, a button and two delete layouts, with
 * no behavior.
 */
package com.landavan.android.simple.tool;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ListItemHolder {
	TextView nameText;
	TextView codeText;
	ImageView moveIcon;
	ImageView deleteIcon;
	Button moreButton;
	ImageView alertIcon;
	ImageView toTopIcon;
	RelativeLayout deleteLayout;
	RelativeLayout assistantDeleteLayout;
}
