package com.landavan.android.simple.layout.teleconference.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one list row's child views. Each holder keeps a reference to the adapter that created it,
 * stored in outer.
 */
class ViewHolder {
	TextView subjectText;
	TextView textB;
	TextView textC;
	TextView textD;
	TextView textE;
	TextView textF;
	TextView textG;
	TextView textH;
	ImageView imageI;
	ImageView imageJ;
	ImageView imageK;
	RelativeLayout layoutL;
	RelativeLayout layoutM;
	RelativeLayout layoutN;
	RelativeLayout layoutO;
	RelativeLayout layoutP;
	 final DiscussListAdapter outer;

	    ViewHolder(DiscussListAdapter discusslistadapter) {
	        super();
	        outer = discusslistadapter;
	    }
}
