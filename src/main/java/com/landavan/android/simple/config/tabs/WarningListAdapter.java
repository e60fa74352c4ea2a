/*
 * Adapts a list of ClientInfo items to alert rows. Each row shows the item's name and card ID,
 * then fills up to four label and value pairs from the item's mobile, address, email and bank card
 * fields, skipping empty ones. The delete and edit buttons are wired to listeners that receive the
 * adapter and the item.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WarningListAdapter extends BaseAdapter {

	WarningListPage owner;

	private Context context;

	private List items;

	private LayoutInflater inflater;

    public WarningListAdapter(WarningListPage owner,Context context , List items) {

		this.context = context;
		this.owner = owner ;
		this.items = items;
		inflater = LayoutInflater.from(context);
 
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

		// The position doubles as the row ID, so IDs shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, so no state carries over from a recycled view.
        convertView = inflater.inflate(R.layout.amt_warnning_listitem, null) ;
        ClientInfo item = (ClientInfo) this.items.get(position);
        List<TextView> labels=new ArrayList<TextView>();
        List<String> values=new ArrayList<String>();
		TextView stock_name = (TextView) convertView.findViewById(R.id.all_warnning_stock_name);
		TextView stock_code = (TextView) convertView.findViewById(R.id.all_warnning_stock_code);
		TextView value_label1= (TextView)convertView.findViewById(R.id.all_warnning_label1);
		TextView value_label2= (TextView)convertView.findViewById(R.id.all_warnning_label2);
		TextView value1= (TextView)convertView.findViewById(R.id.all_warnning_value1);
		TextView value2= (TextView)convertView.findViewById(R.id.all_warnning_value2);

		TextView value_label3= (TextView)convertView.findViewById(R.id.all_warnning_label3);
		TextView value3= (TextView)convertView.findViewById(R.id.all_warnning_value3);
		TextView value_label4= (TextView)convertView.findViewById(R.id.all_warnning_label4);
		TextView value4= (TextView)convertView.findViewById(R.id.all_warnning_value4);
		
		TextView bottom_button_xg = (TextView) convertView.findViewById(R.id.all_warnning_xiugai);
		TextView bottom_button_delete = (TextView) convertView.findViewById(R.id.all_warnning_delete);
		
		// Label and value views alternate, so pair n uses indices 2n and 2n+1.
		labels.add(value_label1);
		labels.add(value1);
		labels.add(value_label2);
		labels.add(value2);
		labels.add(value_label3);
		labels.add(value3);
		labels.add(value_label4);
		labels.add(value4);
		
		stock_name.setText(item.getName());
		stock_code.setText(item.getCardId());
		
		
		// LinkedHashMap keeps insertion order, so non-empty fields fill slots from the first; e.g.
		// with only address and email set, address takes slot one, email takes slot two, and slots
		// three and four stay untouched.
		Map<String,String> configs = new LinkedHashMap<String,String>();
		if(!"".equals(item.getMobile()))
			configs.put("价格高于", item.getMobile());
		if(!"".equals(item.getAddress()))
			configs.put("价格低于", item.getAddress());
		if(!"".equals(item.getEmail()))
			configs.put("日涨幅超", item.getEmail());
		if(!"".equals(item.getBankCard()))
			configs.put("日跌幅超", item.getBankCard());
		
		for(int i=0;i<configs.size();i++){
		}
		
		int i=0;
		for(Map.Entry<String, String> entry:configs.entrySet()){
			// Only filled slots are made visible here; at most four entries exist, so index i+1
			// never goes past 7.
			labels.get(i).setVisibility(View.VISIBLE);
			labels.get(i+1).setVisibility(View.VISIBLE);
			labels.get(i).setText(entry.getKey().toString());
			labels.get(i+1).setText(entry.getValue().toString());
			i+=2;
		}



		// Delete also receives the row position; edit gets only the adapter and the item.
		bottom_button_delete.setOnClickListener(new ItemClickListener(this,item,position));
		bottom_button_xg.setOnClickListener(new StockItemClickListener(this,item));
		return convertView;
	}
	
}
