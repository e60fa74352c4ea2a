/*
 * Binds a list of ListItem objects to stock rows that show a market tag, name, code, price, change
 * and function text, each with its own colour. Recycled rows keep a StockViewHolder in their tag,
 * so view lookups by resource name happen only when a row is first inflated. A tap on a row's item
 * layout goes through HandlerClickListener, which posts the row position to this adapter's
 * handler.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

import java.util.List;

public class StockListAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	private LayoutInflater inflater;
	/**
	 * This is a raw list whose elements are cast to ListItem in getView; it may be null.
	 */
	private List items = null;

	public StockListAdapter(Context c, List data, Handler handler) {
		this.context = c;
		this.items = data;
		this.handler = handler;
		this.inflater = LayoutInflater.from(c);
	}

	/**
	 * HandlerClickListener reads this field when a tap happens, so replacing it redirects taps
	 * from rows that are already bound.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return items != null ? items.size() : 0;
	}

	/**
	 * Only the reference is swapped here, and notifyDataSetChanged is not called.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockViewHolder holder;
        // On first creation the row is inflated by layout name and every child is found once and
        // cached in the holder; recycled rows reuse the holder stored in their tag.
        if (null == convertView) {
            holder = new StockViewHolder(this);
            LayoutInflater factory = LayoutInflater.from(inflater.getContext());
            convertView = factory.inflate(QuoteUtils.getLayoutId(inflater.getContext(),
                            "jx_optionalstocklistview_item"), null);
            holder.tagText = (TextView) convertView.findViewById(QuoteUtils.getViewId(inflater.getContext(),
                            "jx_optionalstocklistview_stockcodeimg"));

            holder.nameText = (TextView) convertView.findViewById(QuoteUtils.getViewId(inflater.getContext(),
                            "jx_optionalstocklistview_stockname"));
            holder.codeText = (TextView) convertView.findViewById(QuoteUtils.getViewId(inflater.getContext(),
                            "jx_optionalstocklistview_stockcode"));
            holder.changeText = (TextView) convertView.findViewById(QuoteUtils.getViewId(inflater.getContext(),
                            "jx_optionalstocklistview_zhangdie"));
            holder.priceText = (TextView) convertView.findViewById(QuoteUtils.getViewId(inflater.getContext(),
                            "jx_optionalstocklistview_pricetext"));
            holder.functionText = (TextView) convertView.findViewById(QuoteUtils.getViewId(inflater.getContext(),
                            "jx_optionalstocklistview_functiontext"));
            holder.functionLayout = (RelativeLayout) convertView.findViewById(QuoteUtils.getViewId(inflater.getContext(),
                            "jx_optionalstocklistview_functionlayout"));
            holder.itemLayout = (RelativeLayout) convertView.findViewById(QuoteUtils.getViewId(inflater.getContext(),
                            "jx_optionalstocklayout"));
            convertView.setTag(holder);
        } else {
            holder = (StockViewHolder) convertView.getTag();
        }
        // A positive iconResId shows the market tag, and marketTag must then be non-null because
        // equals is called on it.
        if (((ListItem) items.get(position)).iconResId > 0) {
            holder.tagText.setVisibility(View.VISIBLE);
            // "hk" shows as "HK" in white on the hk background, the other literal gets dark text
            // on its own background, and any other tag sets only the text.
            if (((ListItem) items.get(position)).marketTag.equals("hk")) {
				holder.tagText.setText("HK");
                holder.tagText.setTextColor(Color.parseColor("#FFFFFF"));
				holder.tagText.setBackgroundResource(R.drawable.jx_hk_bg);
            } else if (((ListItem) items.get(position)).marketTag.equals("融")) {
                holder.tagText.setText(((ListItem) items.get(position)).marketTag);
                holder.tagText.setTextColor(Color.parseColor("#504F56"));
                holder.tagText.setBackgroundResource(R.drawable.jx_rong_bg);
            } else {
            	holder.tagText.setText(((ListItem) items.get(position)).marketTag);
            }
        }else {                
        	// The tag is hidden and cleared so a recycled row does not keep the previous row's
        	// badge.
        	holder.tagText.setVisibility(View.GONE);
            holder.tagText.setText("");
        }
        holder.nameText.setText(((ListItem) items.get(position)).name);
        holder.codeText.setText(((ListItem) items.get(position)).code);
        holder.priceText.setText(((ListItem) items.get(position)).price);
        holder.changeText.setText(((ListItem) items.get(position)).change);
        holder.functionText.setText(((ListItem) items.get(position)).functionText);
        // The change and function texts both use changeColor.
        holder.changeText.setTextColor(((ListItem) items.get(position)).changeColor);
        holder.nameText.setTextColor(((ListItem) items.get(position)).nameColor);
        holder.codeText.setTextColor(((ListItem) items.get(position)).codeColor);
        holder.priceText.setTextColor(((ListItem) items.get(position)).priceColor);
        holder.functionText.setTextColor(((ListItem) items.get(position)).changeColor);
        // A new listener is attached on every bind, so the posted position always matches the row
        // being shown.
        holder.itemLayout.setOnClickListener(new HandlerClickListener(this,
                position));
		return convertView;
	}
}
