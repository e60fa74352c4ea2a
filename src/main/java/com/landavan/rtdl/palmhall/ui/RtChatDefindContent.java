/*
 * A relative layout that inflates an image view and a text view from its layout resource and
 * exposes setters for the image, the text and whether the text takes up space.
 */
package com.landavan.rtdl.palmhall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;

public class RtChatDefindContent extends RelativeLayout{
    
    private ImageView rt_chat_defindcontentview;
    private TextView rt_chat_defindcontenttext;
	public RtChatDefindContent(Context context) {
		super(context);
	}
	
	
	/**
	 * Only this constructor, which XML inflation calls, inflates the layout and looks up the two
	 * child views; the setters below rely on those lookups.
	 */
	public RtChatDefindContent(Context context, AttributeSet attrs) {
        super(context, attrs);    
       LayoutInflater factory =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       factory.inflate(R.layout.rt_chat_centercontent, this);
       
       rt_chat_defindcontentview=(ImageView)findViewById(R.id.rt_chat_defindcontentview);
       rt_chat_defindcontenttext=(TextView)findViewById(R.id.rt_chat_defindcontenttext);

	}
	
	public void setImageResource(int imageid){
		rt_chat_defindcontentview.setImageResource(imageid);
	}
	
	public void setTextViewText(String content){
	    rt_chat_defindcontenttext.setText(content);
	}
	/**
	 * Uses GONE rather than INVISIBLE, so the hidden text leaves no gap in the layout.
	 */
	public void setTextViewIsShow(boolean isshow){
        if(isshow){
            rt_chat_defindcontenttext.setVisibility(View.VISIBLE);
        }
        else{
            rt_chat_defindcontenttext.setVisibility(View.GONE);
        }
    }
}
