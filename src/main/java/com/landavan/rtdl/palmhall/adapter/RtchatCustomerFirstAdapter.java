/*
 * Shows the chat messages held in the shared list ApplicationGlobal.customerMessageChatListFirst,
 * reading that list directly for count, items and row text. getView picks a layout for each row
 * from the message's flag: 1 gives the rt_chat_me layout and any other value gives rt_chat_other.
 * It then writes the message content into that layout's text view. The adapter keeps no copy of
 * the data, so the list view only reflects changes to the shared list after a data-set-changed
 * notification.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

/**
 * 第一个客户聊天消息列表的适配器
 *
 */
public class RtchatCustomerFirstAdapter extends BaseAdapter {
	private Context context;

	public RtchatCustomerFirstAdapter( Context context) {
		super();
		this.context = context;
	}


	/**
	 * Simply forwards to notifyDataSetChanged for callers that update the shared list.
	 */
	public void notifyDataSetChange(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Rows exist only for entries already added to the global list; an empty list gives an
		// empty view.
		return ApplicationGlobal.customerMessageChatListFirst.size();
	}

	@Override
	public Object getItem(int position) {
		return ApplicationGlobal.customerMessageChatListFirst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row over convertView, so this holder only groups the lookups
		// for this one call and is never stored.
		RtchatCustomerFirstViewHolder holder = new RtchatCustomerFirstViewHolder(this);
		// Flag 1 selects the own-message layout; for example, flag 0 or 2 both fall to the
		// other-party layout.
		if(((RtChatBean) ApplicationGlobal.customerMessageChatListFirst.get(position)).getFlag()==1){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.rt_chat_me,	null);
			holder.speakContent = (TextView) convertView.findViewById(R.id.rt_chat_mySpeak);
			holder.rt_chat_mySpeak_imageview = (ImageView) convertView.findViewById(R.id.rt_chat_mySpeak_imageview);
		}else{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.rt_chat_other,	null);
			holder.speakContent = (TextView) convertView.findViewById(R.id.rt_chat_otherSpeak);
			holder.rt_chat_mySpeak_imageview = (ImageView) convertView.findViewById(R.id.rt_chat_otherSpeak_imageview);
		}
		// The content goes into whichever text view the chosen layout supplied.
		holder.speakContent.setText(((RtChatBean) ApplicationGlobal.customerMessageChatListFirst.get(position)).getContent());
		return convertView;
	}
}
