/*
 * A linear layout that fills itself with the bottom title layout resource when it is built from
 * XML.
 */
package com.landavan.rtdl.palmhall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.landavan.R;

public class RtChatTitleBottom extends LinearLayout{
	public RtChatTitleBottom(Context context) {
		super(context);
	}
	
	
	/**
	 * Passing this as the root attaches the inflated views directly as children.
	 */
	public RtChatTitleBottom(Context context, AttributeSet attrs) {
        super(context, attrs);    
       LayoutInflater factory =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       factory.inflate(R.layout.rt_chat_title_bottom,this);

	}
}
