/*
 * A linear layout that inflates a content area and a bottom bar, gives the content area a fixed
 * grey background, and forwards image, text and visibility calls to it. setIsVisiblie shows the
 * bottom bar or removes it from the layout.
 */
package com.landavan.rtdl.palmhall.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.R;

public class RtChatDefindLayout extends LinearLayout{
	private RtChatDefindContent centerLayout;
	private RtChatTitleBottom bottomLayout;
	public RtChatDefindLayout(Context context) {
		super(context);
	}
	
	
	/**
	 * The casts assume the inflated layout holds a RtChatDefindContent with id centerLayout and a
	 * RtChatTitleBottom with id bottomLayout.
	 */
	public RtChatDefindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);    
       LayoutInflater factory =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       factory.inflate(R.layout.rt_chat_defind, this);
       centerLayout=(RtChatDefindContent)findViewById(R.id.centerLayout);
       centerLayout.setBackgroundColor(Color.parseColor("#444444"));
       bottomLayout=(RtChatTitleBottom)findViewById(R.id.bottomLayout);
	}
	
	public void setIsVisiblie(boolean isvisiblie){
		if(isvisiblie){
		    bottomLayout.setVisibility(View.VISIBLE);
		}
		else{
		    bottomLayout.setVisibility(View.GONE);
		}
	}
	
	 public RtChatDefindContent  getView(){
	     return centerLayout;
	 }
    
    public void setImageResource(int imageId){
        centerLayout.setImageResource(imageId);
    }
    
    /**
     * Has the same effect as setImageResource; both set the content area's image.
     */
    public void setContentImageView(int imageid){
        centerLayout.setImageResource(imageid);
    }
    
    public void setContentNotifi(String notifytext){
        centerLayout.setTextViewText(notifytext);
    }
    
    public void setcontentisshow(boolean isshow){
        centerLayout.setTextViewIsShow(isshow);
    }
}
