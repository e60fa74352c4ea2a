/*
 * Adapter for the three top cells. Its list holds positions into the host's items, not the items
 * themselves. Each cell shows the referenced item's name, price and change percent. The price and
 * percent are coloured with the host's colour for the item's change. Three long index names are
 * replaced by short labels padded with spaces.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;

import java.util.List;

class ZhishuTopAdapter extends BaseAdapter {

	final HqIndexEditLayout host;

	private Context context;

	private List items;

	private LayoutInflater inflater;

	public ZhishuTopAdapter(HqIndexEditLayout host, Context context,
							List items) {
		super();
		this.host = host;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup parent) {
		View v = inflater.inflate(R.layout.amt_bianjizhishu_top_griditem, null);
		TextView zhishuName = (TextView) v.findViewById(R.id.top_zhishu_name);
		TextView zhishuPrice = (TextView) v.findViewById(R.id.top_zhishu_price);
		TextView zhishuZhangdiefu = (TextView) v.findViewById(R.id.top_zhishu_zhangdiefu);
		//设置颜色
		int textColor = host.colorForChange(((IndexItem) host.items.get((Integer) items.get(position))).getChange());

		String zhishuName2 = ((IndexItem) host.items.get((Integer) items.get(position))).getName();
		// Any other name passes through unchanged.
		if("上证指数".equals(zhishuName2)){
			zhishuName2 = "上   证  ";
		}else if("深证成指".equals(zhishuName2)){
			zhishuName2 = "深   证  ";
		}else if("创业板指".equals(zhishuName2)){
			zhishuName2 = "创业板";
		}
		zhishuName.setText(zhishuName2);
		zhishuPrice.setTextColor(textColor);
		zhishuPrice.setText(((IndexItem) host.items.get((Integer) items.get(position))).getPrice());
		zhishuZhangdiefu.setTextColor(textColor);
		zhishuZhangdiefu.setText(((IndexItem) host.items.get((Integer) items.get(position))).getChangePercent());
		return v;
	}

}
