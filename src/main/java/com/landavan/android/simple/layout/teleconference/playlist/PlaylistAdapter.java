/*
 * Binds PlaylistView's items, cast to StockItem, to rows of the meeting-list layout, reusing row
 * views through ViewHolder tags. The list object is the one PlaylistView and the parser fill, so
 * new items appear after notifyDataSetChanged without being copied. The row whose code equals the
 * constructor's code argument is highlighted with a tinted background and a running frame
 * animation. Every other row gets the default background and a hidden image.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.layout.teleconference.StockItem;

import java.util.List;

class PlaylistAdapter extends BaseAdapter {

    private String title = "";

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
        // The position doubles as the id, which lets ItemClickListener use the id as an index into
        // items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the view's tag, so the findViewById lookups
        // happen once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hd_fm_meetinglist_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.zhc_fm_listitem_layout);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.zhc_meeting_time);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.zhc_fm_liebiao_name);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.zhc_fm_liebiao_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both highlight branches below set the background and the image visibility, so a recycled
        // row never keeps an earlier row's highlight.
        viewHolder.timeView.setText(((StockItem) items.get(position)).getRemark());
        viewHolder.nameView.setText(((StockItem) items.get(position)).getName());
        // title is the code passed to the constructor and must not be null, since equals is called
        // on it. A null item code simply fails to match.
        if (title.equals(((StockItem) items.get(position)).getCode())) {
            viewHolder.layout.setBackgroundColor(Color.parseColor("#F6F2F0"));
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageResource(R.drawable.hd_fm_list_ani);
            // The cast assumes hd_fm_list_ani is an animation-list drawable. start must be called
            // each time the row is bound, or the frames stay still.
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.imageView.getDrawable();
            animationDrawable.start();
        } else {
            viewHolder.layout.setBackgroundColor(Color.parseColor("#EDFFFFFF"));
            viewHolder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private List items;
    private LayoutInflater inflater;

    public PlaylistAdapter(PlaylistView playlistview, Context context, List list,String code) {
        super();
        playlistView = playlistview;
        items = list;
        title = code;
        // 将xml布局改为View对象
        inflater = LayoutInflater.from(context);
    }

    final PlaylistView playlistView;


}
