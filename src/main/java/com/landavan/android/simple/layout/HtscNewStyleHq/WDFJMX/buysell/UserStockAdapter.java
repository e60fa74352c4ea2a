/*
 * Shows a raw list of names, one TextView row per element, in list order. Rows are recycled: a new
 * view gets a holder stored in its tag, and a reused view gets its holder back from that tag
 * before the text is bound.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;

import java.util.ArrayList;

public class UserStockAdapter extends BaseAdapter{
	Context context;
	ArrayList items;
	public UserStockAdapter(Context ctx,ArrayList stocks){
		this.context=ctx;
		this.items = stocks;
	}
	@Override
	public int getCount(){
		return this.items.size();
	}
	@Override
	public Object getItem(int position){
		return this.items.get(position);
	}
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view=convertView;
		UserStockHolder ush=null;
		// Only a freshly inflated view needs its TextView looked up; recycled views skip the
		// lookup through the tag.
		if(convertView==null){
			view = LayoutInflater.from(context).inflate(R.layout.userstockitem, null);
			ush = new UserStockHolder(this);
			ush.nameText = (TextView)view.findViewById(R.id.userstockitemtextview);		
			view.setTag(ush);
		}else{
			ush = (UserStockHolder)convertView.getTag();
		}
		// Each element must be a CharSequence, or this cast throws at bind time.
		ush.nameText.setText((CharSequence) this.items.get(position));
		
		return view;
	}
}
