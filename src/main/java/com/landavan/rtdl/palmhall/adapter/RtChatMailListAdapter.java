/*
 * Adapter over the shared ApplicationGlobal.mailMessageChatList, one row per entry showing its
 * mail content and time. Count and items are read from that list on every call, so the adapter
 * keeps no copy and shows whatever the list holds when the view next asks.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.rtdl.palmhall.bean.RtChatMailBean;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

public class RtChatMailListAdapter extends BaseAdapter {
	
	private Context context;
	
	public RtChatMailListAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return ApplicationGlobal.mailMessageChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return ApplicationGlobal.mailMessageChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RtChatMailListAdapterViewHolder holder;
		
		// Inflates a row only when none is offered for reuse, and caches both text views in the
		// holder stored in its tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.rtchatmaillistitem, null);
		     holder = new RtChatMailListAdapterViewHolder(this);
		     holder.rtchatmailtextview = (TextView) convertView.findViewById(R.id.rtchatmailtextview);
		     holder.rtchatmailtimetext = (TextView) convertView.findViewById(R.id.rtchatmailtimetext);
		     convertView.setTag(holder);
		}
		else{
			holder = (RtChatMailListAdapterViewHolder) convertView.getTag();
		}
		
		// Each entry must be an RtChatMailBean, or this cast throws.
		holder.rtchatmailtextview.setText(((RtChatMailBean) ApplicationGlobal.mailMessageChatList.get(position)).getMailContent());
		holder.rtchatmailtimetext.setText(((RtChatMailBean) ApplicationGlobal.mailMessageChatList.get(position)).getMailTime());
		
		return convertView;
	}

}
