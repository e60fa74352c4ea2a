/*
 * Adapter whose constructor fills a list with drawable ids that QuoteUtils.getDrawableId returns
 * for the names rt_42 to rt_62. getView sets each position's id as an image background, reusing
 * rows through a holder kept in the view's tag.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;

import java.util.ArrayList;

public class ExpressThireAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Untyped list of Integer drawable ids; non-null once the constructor has run.
	 */
	private ArrayList imageIds = null ;
	
	public ExpressThireAdapter(Context context) {
		this.context = context;
		addExpress();
	}
	
	public  int getCount(){
	  return imageIds.size();
	}
	
	public  Object getItem(int position){
	  return imageIds.get(position);
	}
	
	public  long getItemId(int position){
	  return position;
	}

	public  View getView(int position, View convertView, ViewGroup parent){
		ExpressThireAdapterViewHolder holder;
		
		// A row is inflated only when none is offered for reuse; the holder goes into its tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.expressitem, null);
		     holder = new ExpressThireAdapterViewHolder(this);
		     holder.expressImageView = (ImageView) convertView.findViewById(R.id.expressitemimageview);
		     convertView.setTag(holder);
		}
		else{
			holder = (ExpressThireAdapterViewHolder) convertView.getTag();
		}
		
		holder.expressImageView.setBackgroundResource((Integer) imageIds.get(position));
		
		return convertView;
	}
	
	public void addExpress(){
		if (imageIds == null){
        	imageIds = new ArrayList();
        }
		for (int i = 42; i < 63; i++) {
            try {
                // A failed lookup is printed and skipped, so fewer than 21 ids may be loaded.
                int resId = QuoteUtils.getDrawableId(context, "rt_" + i);
                imageIds.add(resId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
	
	public ArrayList getExpressList(){
		// Returns null, not an empty list, when no id was loaded.
		if (imageIds != null && imageIds.size()> 0){
			 return imageIds;
		}
		else
		{
			return null;
		}
	}
}
