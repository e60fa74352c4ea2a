/*
 * Binds ContentCell rows to an item layout with a title, a subtitle, an icon and a new-feature
 * badge, reusing a LoginIndexHolder kept in the view tag. Each bind also attaches a fresh
 * LoginIndexClickListener carrying that row's cell, which forwards clicks to the
 * WeakAccountMineLayout.
 */
package com.landavan.rtdl.mime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.layout.AsyncImageLoader;
import com.landavan.rtdl.mime.model.ContentCell;
import com.landavan.weakaccount.layout.WeakAccountMineLayout;

import im.yixin.sdk.util.StringUtil;

import java.util.List;

public class LoginIndexAdapter extends BaseAdapter{
    
	private Context context;
	private List items;
	WeakAccountMineLayout listener;
	private AsyncImageLoader imageLoader;
	/**
	 * It is unboxed in getView, so it must not be null.
	 */
	private Boolean showNew;
	EventTracker analytics = EventTracker.getInstance();
	
	
	public LoginIndexAdapter(Context context, List items, WeakAccountMineLayout listener,Boolean showNew){
		this.context=context;		
		this.items=items;
		this.listener=listener;
		this.showNew=showNew;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginIndexHolder holder;
		ContentCell item=(ContentCell)items.get(position);		
		if (convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.rt_mime_login_index_item_three, null);
			
			holder = new LoginIndexHolder(this);
			holder.titleView  = (TextView)convertView.findViewById(R.id.tv_yw_1);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.textView1);
			holder.iconView = (ImageView)convertView.findViewById(R.id.imageView1);
			holder.newBadge = convertView.findViewById(R.id.xinbanben);
			convertView.setTag(holder);
		} else {
			holder = (LoginIndexHolder) convertView.getTag();
		}
		
		// Privilege "2" marks a new feature, but the badge shows only when showNew is true.
		// INVISIBLE keeps its space so the rows line up.
		if(item.getPrivilege().equals("2")&&showNew){//"2"新功能
			holder.newBadge.setVisibility(View.VISIBLE);
		}else{
			holder.newBadge.setVisibility(View.INVISIBLE);//占位
		}
		// Privilege "3" gives a single-line row: the subtitle text goes into the title view and
		// the subtitle view is removed.
		if(item.getPrivilege().equals("3")){//"3"时只显示一行文字
			holder.subtitleView.setVisibility(View.GONE);
			holder.titleView.setText(item.getSubtitle());
		}else{
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(item.getSubtitle());
			holder.titleView.setText(item.getTitle());
		}
		// With neither an image name nor a URL, the icon is hidden but keeps its space.
		if(StringUtil.isBlank(item.getImgName())&&
		   StringUtil.isBlank(item.getImgUrl())){
			holder.iconView.setVisibility(View.INVISIBLE);//占位
		}else{
			holder.iconView.setVisibility(View.VISIBLE);
			// Clearing both the image and the background stops a recycled view from showing the
			// previous row's icon while the new one loads.
			holder.iconView.setImageDrawable(null);
			holder.iconView.setBackgroundResource(0);
			// A local drawable name wins over a URL when both are set.
			if(StringUtil.isNotBlank(item.getImgName())){
				int id = QuoteUtils.getDrawableId(context, item.getImgName());
				holder.iconView.setBackgroundResource(id);
			}else if(StringUtil.isNotBlank(item.getImgUrl())){
				imageLoader = new AsyncImageLoader();
				imageLoader.load(item.getImgUrl(), holder.iconView, new DrawableLoadedCallback(this));
			}
		}
		// This is set on every bind so a recycled view clicks through to its current cell, not the
		// one it showed before.
		convertView.setOnClickListener(new LoginIndexClickListener(this,item));
		return convertView;
	}

	
}
