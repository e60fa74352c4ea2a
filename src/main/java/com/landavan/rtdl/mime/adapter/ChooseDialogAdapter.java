/*
 * Renders a fixed two-section choice list. Positions 0 and 4 are headers, positions 1 to 3 choose
 * how login credentials are remembered, and positions after 4 choose a keep-online time taken from
 * items. The ticked row comes from checkedIndex, or from a temporary preference when checkedIndex
 * does not point into that row's section. getView also writes that preference, so binding a row
 * has a side effect.
 */
package com.landavan.rtdl.mime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

public class ChooseDialogAdapter extends BaseAdapter {
	private String[] items;
	private Context context;
	/**
	 * -1 means nothing was picked in this dialog, and rows then show the saved temporary choice.
	 */
	private int checkedIndex = -1;// 设置当前登录选中的
	SharedPrenfenceUtil prefs = null;
	/**
	 * Indexed by position for rows 1 to 3, so row 1 stores "0", row 2 stores "1" and row 3 stores
	 * "2"; index 0 is never read.
	 */
	String[] values = { "", "0", "1", "2" };

	public void setCheckedIndex(int index) {
		this.checkedIndex = index;
	}

	public ChooseDialogAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;

		prefs = new SharedPrenfenceUtil(context);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ChooseItemHolder holder = null;

		if (position == 0 || position == 4) {// 组标题
			view = LayoutInflater.from(this.context).inflate(
					R.layout.chooselistitem, null);
			holder = new ChooseItemHolder(this);
			holder.titleView = (TextView) view
					.findViewById(R.id.chooseitemtexttitle);

			if (position == 0) {
				holder.titleView.setText("登录保存设置");
			} else if (position == 4) {
				holder.titleView.setText("保持在线时长");
			}
		} else if ((position >= 1) && (position <= 3)) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.choosedialogitem, null);
			holder = new ChooseItemHolder(this);
			holder.titleView = (TextView) view
					.findViewById(R.id.titletextitem);
			holder.checkView = (ImageView) view
					.findViewById(R.id.chooseimage);
			switch (position) {
			case 1:
				holder.titleView.setText("记住账号和通讯密码");
				break;
			case 2:
				holder.titleView.setText("只记住账号");
				break;
			case 3:
				holder.titleView.setText("都不记住");
				break;
			}
			// 设置选中的对钩图片
			if ((checkedIndex != -1) && (checkedIndex <= 3)) {
				if (checkedIndex == position) {
					holder.checkView.setVisibility(View.VISIBLE);
					prefs.putStringValue("accountstate_temporary",
							values[position]);
				} else {
					holder.checkView.setVisibility(View.GONE);
				}

			} else {
				holder.checkView.setVisibility(View.GONE);
				// An unset value defaults to "0", which matches row 1.
				if (prefs.getStringValues("accountstate_temporary").equals("")) {
					prefs.putStringValue("accountstate_temporary", "0");
				}
				if (prefs.getStringValues("accountstate_temporary").equals(
						values[position])) {
					holder.checkView.setVisibility(View.VISIBLE);
				}
			}

		} else { // 保持在线时长
			view = LayoutInflater.from(this.context).inflate(
					R.layout.choosedialogitem, null);
			holder = new ChooseItemHolder(this);
			holder.titleView = (TextView) view
					.findViewById(R.id.titletextitem);
			holder.checkView = (ImageView) view
					.findViewById(R.id.chooseimage);
			// The stored value here is the item text itself, for example "30" for a row whose item
			// is "30".
			if ((checkedIndex != -1) && (checkedIndex > 4)) {
				if (checkedIndex == position) {
					holder.checkView.setVisibility(View.VISIBLE);
					prefs.putStringValue("inTime_temporary", items[position]);
				} else {
					holder.checkView.setVisibility(View.GONE);
				}
			} else {
				holder.checkView.setVisibility(View.GONE);
				// The default is "30", so with no pick the row whose item is "30" gets the tick.
				if (prefs.getStringValues("inTime_temporary").equals("")) {
					prefs.putStringValue("inTime_temporary", "30");
				}
				if (prefs.getStringValues("inTime_temporary").equals(
						items[position])) {
					holder.checkView.setVisibility(View.VISIBLE);
				}

			}

			// An item of "0" is labelled as not keeping online; any other value is shown as that
			// many minutes.
			if (!items[position].equals("0")) {
				holder.titleView.setText(items[position] + " 分钟");
			} else {
				holder.titleView.setText("不保持在线");
			}
		}

		return view;
	}
}
