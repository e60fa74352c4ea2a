/*
 * Grid adapter that shows one queue side as text cells from a list owned by QueueBigView. The view
 * mutates that same list and calls notifyDataSetChanged to refresh the grid.
 */
package com.landavan.hqlevel2.widget.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;

import java.util.List;

class QueueAdapter extends BaseAdapter {
	final QueueBigView owner;
private List items;
	private Context context;
	/**
	 * 0 colours every cell green and any other value colours it red; QueueBigView passes 0 for the
	 * left grid and 1 for the right.
	 */
	private int side=0;
	public QueueAdapter(QueueBigView queueBigView,Context context, List list,int side) {
		
		owner = queueBigView;
		this.context=context;
		this.items=list;
		this.side=side;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView=LayoutInflater.from(context).inflate(R.layout.level2_zhc_queue_big_item, null);
		TextView tv_num = (TextView) convertView
				.findViewById(R.id.zhc_level2_queue_big_item_tv);
		// Elements must be CharSequence, or this cast throws.
		tv_num.setText((CharSequence)items.get(index));
		
		if(side==0){
			tv_num.setTextColor(Color.GREEN);
		}
		else{
			tv_num.setTextColor(Color.RED);
		}
		
		// Checked after the side colour, so "--" placeholder cells always end up with this fixed
		// colour.
		if("--".equals(items.get(index))){
			tv_num.setTextColor(Color.parseColor("#484655"));
		}
		
		return convertView;
	}
}
