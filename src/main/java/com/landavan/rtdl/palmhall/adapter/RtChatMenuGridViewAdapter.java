/*
 * Builds the four cells of a chat menu grid, one per entry in draws, so the grid's count is tied
 * to that array's length. getView reuses recycled cells through an RtChatMenuViewHolder stored as
 * the view's tag. It sets each cell's background image and picks a fixed label by position. The
 * last cell's label follows state, which setState changes, and setCurrent together with the global
 * current page decides whether that cell is shown. Changes made by the setters only show once
 * getView runs for that cell again.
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
import com.landavan.android.simple.app.AppController;

/**
 * 聊天菜单网格的适配器
 *
 */
public class RtChatMenuGridViewAdapter extends BaseAdapter{
	/**
	 * Used only to get a LayoutInflater when a new cell has to be built.
	 */
	private Context context;
	//是否是当前的聊天窗口
	private boolean isCurrent = false;
	/**
	 * Drawable ids in grid order; each index matches a case in getView's switch, so reordering
	 * here means reordering the labels too.
	 */
	public Integer[] draws = new Integer[] { 
		    R.drawable.rt_chat_makepic,R.drawable.rt_chat_fromalbum,
		    R.drawable.rt_chat_cleancontent,R.drawable.rt_chat_mask};
	//当前的消息状态（0：非阻塞消息，1：阻塞消息）
	public int state=0;	
	public RtChatMenuGridViewAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// Always four here, because draws has a fixed length.
		return this.draws.length;
	}
	
	/**
	 * Read only when the fourth cell is bound.
	 */
	public void setCurrent(boolean current){
		this.isCurrent = current;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed drawable id, not the label text.
		return this.draws[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only 0 and 1 set a label; any other value leaves a reused fourth cell with whatever text it
	 * had before.
	 */
	public void setState(int state) {
		this.state = state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The fourth item shows only when the current account has a client number and this adapter is
		// marked current.
		boolean isDeal = AppController.currentPage!=null&&AppController.currentPage.clientNo!=null;
		RtChatMenuViewHolder viewHolder = null;
		// A fresh cell is inflated and its two child views are cached in a holder tag, so recycled
		// cells skip findViewById.
		if (null == convertView) {
			LayoutInflater buttonSelvet = LayoutInflater.from(this.context);
			convertView = buttonSelvet.inflate(R.layout.rt_chat_gridview_item, null);
			viewHolder = new RtChatMenuViewHolder(this);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.rt_chat_gridview_imageview);
			viewHolder.textview = (TextView)convertView.findViewById(R.id.rt_chat_gridview_image_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RtChatMenuViewHolder) convertView.getTag();
		}
		
		// 找到子控件，完成赋值
		viewHolder.imageView.setBackgroundResource(this.draws[position]);
		// Both views are reset to VISIBLE first because a recycled view may have been the hidden
		// fourth cell.
		viewHolder.textview.setVisibility(View.VISIBLE);
		viewHolder.imageView.setVisibility(View.VISIBLE);
		
		switch(position){
		case 0:
			viewHolder.textview.setText("拍照");
			break;
		case 1:
			viewHolder.textview.setText("从相册上传");
			break;
		case 2:
			viewHolder.textview.setText("清除消息");
			break;
		case 3:
				if(this.state==0){
					viewHolder.textview.setText("屏蔽消息");
				}else if(this.state==1){
					viewHolder.textview.setText("开启消息");
				}
				if(isDeal&&isCurrent){
					viewHolder.textview.setVisibility(View.VISIBLE);
					viewHolder.imageView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.textview.setVisibility(View.GONE);
					viewHolder.imageView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
		return convertView;
	}
	
}
