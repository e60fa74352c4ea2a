/*
 * RecyclerView adapter for a message list whose items are ColumnInfo records. Each bind fills the
 * row's texts, icon and unread badge, and attaches per-position listeners for a tap, the action
 * button and dragging the badge. Rows are SlidingButtonViews that report back through the
 * SwipeItemListener methods. The adapter tracks the one row whose menu is open in selectedView, so
 * that opening another row's menu closes it. ItemClickListener also checks that state.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.weakaccount.widgets.xrecyclerview.ScreenUtils;
import com.landavan.weakaccount.widgets.xrecyclerview.SlidingButtonView;
import com.landavan.weakaccount.widgets.xrecyclerview.SwipeItemListener;

import java.util.ArrayList;

public class MessageListAdapter extends
		RecyclerView.Adapter<MessageViewHolder> implements
		SwipeItemListener {

	/**
	 * Every element is cast to ColumnInfo on bind.
	 */
	public ArrayList items = null;

	private Context context;

	/**
	 * Row whose swipe menu is currently open, or null. hasOpenMenu and closeOpenMenu both rely on
	 * it.
	 */
	private SlidingButtonView selectedView = null;

	public int selectedPosition = 0;

	ItemCallback itemListener;
	
	DeleteCallback callback;
	
	public void setCallback(DeleteCallback callback) {
		this.callback = callback;
	}

	public MessageListAdapter(Context context, ArrayList items,
			ItemCallback itemListener) {
		this.context = context;
		this.itemListener = itemListener;
		this.items = items;
	}

	@Override
	public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.wn_my_message_list_item, parent, false);
		MessageViewHolder holder = new MessageViewHolder(this, v);
		return holder;
	}

	@Override
	public void onBindViewHolder(MessageViewHolder holder, final int position) {
		holder.text1.setText(((ColumnInfo) items.get(position)).title);
		holder.text2.setText(((ColumnInfo) items.get(position)).content);
		holder.text3.setText(((ColumnInfo) items.get(position)).time);
		holder.msgNumber.setText(((ColumnInfo) items.get(position)).unreadCount + "");
		Picasso.with(context).load(((ColumnInfo) items.get(position)).iconUrl).into(holder.headImage);

		// 未读消息：类型为 "0" 时显示数量，否则只显示小圆点
		if (((ColumnInfo) items.get(position)).badgeType.equals("0")
				&& ((ColumnInfo) items.get(position)).unreadCount > 0) 
		{
			// Reached only when badgeType is "0" and there are unread messages: the count is shown
			// and the dot is hidden.
			holder.msgNumber.setVisibility(View.VISIBLE);
			holder.dotView.setVisibility(View.INVISIBLE);
		}
		else if (!((ColumnInfo) items.get(position)).badgeType.equals("0")
				&& ((ColumnInfo) items.get(position)).unreadCount > 0) 
		{
			holder.msgNumber.setVisibility(View.INVISIBLE);
			holder.dotView.setVisibility(View.VISIBLE);
		}else
		{
			// Reached when unreadCount is zero or below, whatever the badge type, so neither
			// indicator shows.
			holder.dotView.setVisibility(View.INVISIBLE);
			holder.msgNumber.setVisibility(View.INVISIBLE);
		}

		// A deletable value of "0" hides the action text and turns off badge dragging, which
		// leaves that row with no delete gesture.
		if (((ColumnInfo) items.get(position)).deletable.equals("0")) {
			holder.swipeText.setVisibility(View.GONE);
			holder.msgNumber.setDragEnabled(false);
		} else {
			holder.swipeText.setVisibility(View.VISIBLE);
			holder.msgNumber.setDragEnabled(true);
			if (selectedPosition == 0)
				selectedPosition = position;
		}
		// 设置内容布局的宽为屏幕宽度
		holder.contentLayout.getLayoutParams().width = ScreenUtils
				.getScreenWidth(context);

		// New listeners are created on every bind so that a recycled holder reports its current
		// position rather than the one it was first bound at.
		holder.contentLayout.setOnClickListener(new ItemClickListener(
				this, position));

		holder.swipeText.setOnClickListener(new ItemActionClickListener(
				this, position));
		
		// Dragging the badge ends in the SwipeDeleteListener, which passes this position to the
		// DeleteCallback.
		holder.msgNumber.setDragListener(new SwipeDeleteListener(this, position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void setSelectedView(View view) {
		selectedView = (SlidingButtonView) view;
	}

	@Override
	public void onMenuOpened(SlidingButtonView view) {
		// When a different row opens its menu, the previously open one is closed, so at most one
		// menu stays open.
		if (hasOpenMenu()) {
			if (selectedView != view) {
				closeOpenMenu();
			}
		}

	}

	/**
	 * Needs a non-null selectedView. Callers check hasOpenMenu first.
	 */
	public void closeOpenMenu() {
		selectedView.closeMenu();
		selectedView = null;
	}

	public Boolean hasOpenMenu() {
		if (selectedView != null)
			return true;
		else
			return false;
	}

}
