/*
 * Lays out up to fourteen price and volume entries as a five-row, three-column grid. Row 0 shows
 * the header in column 1 and items 4 and 9 in columns 2 and 3; each later row r shows items r - 1,
 * r + 4 and r + 9, so column 1 holds items 0 to 3, column 2 items 4 to 8 and column 3 items 9 to
 * 13. Entries past the end of items leave their cells blank. Every bind rewrites text, colors,
 * divider visibility and heights, because rows are recycled through SmallNewFjViewHolder tags.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

import java.util.List;

/**
 * 买卖盘
 */
public class SmallNewFjAdapter extends BaseAdapter {
	Context context;
	/**
	 * Elements are read as ListItem, whose volume must be an integer string for Long.parseLong.
	 */
	List items; // 买卖数据
    /**
     * The constructor always overwrites this -1 initializer; the value is applied to every row.
     */
    int rowHeight = -1;
     

	public SmallNewFjAdapter(Context context, List items,int rowHeight) {
		this.context = context;
		this.items = items;
        this.rowHeight = rowHeight;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() { 
		return 5; // 表型比较特殊，这里默认为5个条目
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
		// getCount keeps positions within 0 to 4, so this only matters for direct calls.
		if (position > 4){
			convertView = null;
			return  convertView;
		}
		SmallNewFjViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jx_fj_small_new_item, null);
			holder = new SmallNewFjViewHolder(this);
			convertView.setTag(holder);
		} else {

			holder = (SmallNewFjViewHolder) convertView.getTag();

		}

		// Views are looked up again on every call, even for a recycled row, so the holder fields
		// always match convertView.
		holder.count1 = (TextView) convertView
				.findViewById(R.id.jx_fj_small_new_count1);
		holder.price1 = (TextView) convertView
				.findViewById(R.id.jx_fj_small_new_price1);
		holder.count2 = (TextView) convertView
				.findViewById(R.id.jx_fj_small_new_count2);
		holder.price2 = (TextView) convertView
				.findViewById(R.id.jx_fj_small_new_price2);
		holder.count3 = (TextView) convertView
				.findViewById(R.id.jx_fj_small_new_count3);
		holder.price3 = (TextView) convertView
				.findViewById(R.id.jx_fj_small_new_price3);
		holder.rowLayout = (LinearLayout) convertView
				.findViewById(R.id.fjsmallnewitemlayout);
		// 分隔线在代码中动态控制
		holder.dividerWrap1 = convertView.findViewById(R.id.jx_fj_view1_wrap);
		holder.dividerWrap2 = convertView.findViewById(R.id.jx_fj_view2_wrap);
		holder.divider1 = convertView.findViewById(R.id.jx_fj_view1);
		holder.divider2 = convertView.findViewById(R.id.jx_fj_view2);
		// Row 0 shows the outer wrap dividers and hides the inner ones, and every other row does
		// the reverse; both branches set all four so a recycled row switches correctly.
		if (position == 0) {
			holder.dividerWrap1.setVisibility(View.VISIBLE);
			holder.dividerWrap2.setVisibility(View.VISIBLE);
			holder.divider1.setVisibility(View.GONE);
			holder.divider2.setVisibility(View.GONE);
		} else {
			holder.dividerWrap1.setVisibility(View.GONE);
			holder.dividerWrap2.setVisibility(View.GONE);
			holder.divider1.setVisibility(View.VISIBLE);
			holder.divider2.setVisibility(View.VISIBLE);
		}

		// 最后一行的分割线是半个行高加15
		if (position == 4) {
			ViewGroup.LayoutParams layout1 = holder.divider1.getLayoutParams();
			ViewGroup.LayoutParams layout2 = holder.divider2.getLayoutParams();
			// Integer division: rowHeight 60 gives 60 / 2 + 15 = 45, and rowHeight -1 gives 0 + 15
			// = 15.
			layout1.height = rowHeight / 2 + 15;
			layout2.height = rowHeight / 2 + 15;
			holder.divider1.setLayoutParams(layout1);
			holder.divider2.setLayoutParams(layout2);
		} else {
			ViewGroup.LayoutParams layout1 = holder.divider1.getLayoutParams();
			ViewGroup.LayoutParams layout2 = holder.divider2.getLayoutParams();
			// -1 is ViewGroup.LayoutParams.MATCH_PARENT, which resets a row recycled from position
			// 4.
			layout1.height = -1;
			layout2.height = -1;
			holder.divider1.setLayoutParams(layout1);
			holder.divider2.setLayoutParams(layout2);
		}

		// 主要买卖数据，都是灰色的
		holder.count1.setTextColor(Color.parseColor("#CBCBCB"));
		holder.count2.setTextColor(Color.parseColor("#CBCBCB"));
		holder.count3.setTextColor(Color.parseColor("#CBCBCB"));

		// 修改行高的位置
		LinearLayout.LayoutParams lineLayoutParam = (LinearLayout.LayoutParams) holder.rowLayout
				.getLayoutParams();
		// The cast needs rowLayout's parent to be a LinearLayout; with rowHeight -1 the row
		// becomes MATCH_PARENT.
		lineLayoutParam.height = rowHeight;
		holder.rowLayout.setLayoutParams(lineLayoutParam);

		// 第一条数据是表头
		if (position == 0) {
			holder.count1.setText("量");
			holder.price1.setText("价");

			// count1 is reset to gray on every bind, but price1 only gets a new color when column
			// 1 has an entry.
			holder.count1.setTextColor(Color.parseColor("#515152"));
			holder.price1.setTextColor(Color.parseColor("#515152"));

			// 第二列数据
			if (position + 4 < items.size()) {
				// Long.parseLong throws NumberFormatException for a volume that is not an integer
				// string, such as a decimal.
				holder.count2.setText(QuoteUtils.formatDoubleTrimmed(Long.parseLong(((ListItem) items
						.get(position + 4)).volume)));
				holder.price2.setText(((ListItem) items.get(position + 4)).price);
				holder.price2
						.setTextColor(((ListItem) items.get(position + 4)).priceColor);
			} else {
				holder.count2.setText("");
				holder.price2.setText("");
			}
			// 第三列数据
			if (position + 9 < items.size()) {
				holder.count3.setText(QuoteUtils.formatDoubleTrimmed(Long.parseLong(((ListItem) items
						.get(position + 9)).volume)));
				holder.price3.setText(((ListItem) items.get(position + 9)).price);
				holder.price3
						.setTextColor(((ListItem) items.get(position + 9)).priceColor);
			} else {
				holder.count3.setText("");
				holder.price3.setText("");
			}

		} else {
			if (position - 1 >= 0) {
				// 表头后面的数据
				// 首先设置第一列的记录
				if (position - 1 < items.size()) {
					// Example for position 3: column 1 reads items[2], column 2 items[7] and
					// column 3 items[12], each only if that index is below items.size().
					holder.count1
							.setText(QuoteUtils.formatDoubleTrimmed(Long
									.parseLong(((ListItem) items.get(position - 1)).volume)));
					holder.price1.setText(((ListItem) items.get(position - 1)).price);
					holder.price1
							.setTextColor(((ListItem) items.get(position - 1)).priceColor);
				} else {
					holder.count1.setText("");
					holder.price1.setText("");
				}

				// 第二列数据
				if (position + 4 < items.size()) {
					holder.count2
							.setText(QuoteUtils.formatDoubleTrimmed(Long
									.parseLong(((ListItem) items.get(position + 4)).volume)));
					holder.price2.setText(((ListItem) items.get(position + 4)).price);
					holder.price2
							.setTextColor(((ListItem) items.get(position + 4)).priceColor);
				} else {
					holder.count2.setText("");
					holder.price2.setText("");
				}
				// 第三列数据
				if (position + 9 < items.size()) {
					holder.count3
							.setText(QuoteUtils.formatDoubleTrimmed(Long
									.parseLong(((ListItem) items.get(position + 9)).volume)));
					holder.price3.setText(((ListItem) items.get(position + 9)).price);
					holder.price3
							.setTextColor(((ListItem) items.get(position + 9)).priceColor);
				} else {
					holder.count3.setText("");
					holder.price3.setText("");
				}

			}
		}

		return convertView;
	}

}
