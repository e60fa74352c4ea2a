/*
 * Caches the subviews of one message row for MessageListAdapter to fill on bind. It also registers
 * the adapter as the row's swipe listener.
 */
package com.landavan.weakaccount.layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.weakaccount.widgets.xrecyclerview.DragPointView;
import com.landavan.weakaccount.widgets.xrecyclerview.SlidingButtonView;

public class MessageViewHolder extends RecyclerView.ViewHolder {
	public TextView text1;
	public TextView text2;
	public TextView text3;
	public ImageView headImage;
	public DragPointView msgNumber;
	public TextView swipeText;
	public View dotView;
	public ViewGroup contentLayout;

	final MessageListAdapter adapter;
	
	/**
	 * Requires the inflated row root to be a SlidingButtonView. The final step casts itemView and
	 * registers the adapter, so the row can report menu events to the adapter.
	 */
	public MessageViewHolder(MessageListAdapter owner, final View itemView) {
		super(itemView);
		adapter = owner;
		swipeText = (TextView) itemView.findViewById(R.id.wn_my_messgae_list_item_swipe_tv);
		headImage = (ImageView) itemView.findViewById(R.id.wn_my_messgae_list_item_headImage);
		msgNumber = (DragPointView) itemView.findViewById(R.id.wn_my_messgae_list_item_msgnumber);
		dotView = itemView.findViewById(R.id.wn_my_messgae_list_item_dot_view);
		text1 = (TextView) itemView.findViewById(R.id.wn_my_messgae_list_item_text1);
		text2 = (TextView) itemView.findViewById(R.id.wn_my_messgae_list_item_text2);
		text3 = (TextView) itemView.findViewById(R.id.wn_my_messgae_list_item_text3);
		contentLayout = (ViewGroup) itemView.findViewById(R.id.wn_my_messgae_list_item_layout_content);
		((SlidingButtonView) itemView).setSwipeItemListener(adapter);
	}
}
