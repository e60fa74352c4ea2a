/*
 * Supplies the rows of a TradeSettingPopup list from the owner's optionList, marking the row at
 * the index fixed at construction.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

class SettingItemAdapter extends BaseAdapter {
	private final int selectedIndex;

	SettingItemAdapter(TradeSettingPopup settingPopup, int selectIndex) {
		popup = settingPopup;
		selectedIndex = selectIndex;
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return popup.owner.optionList.get(position);
	}

	public int getCount() {
		return popup.owner.optionList.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and convertView is not used, so only the row at
		// selectedIndex gets the marker image.
		LinearLayout item = (LinearLayout) LayoutInflater.from(
				popup.owner.getContext()).inflate(QuoteUtils.getLayoutId(popup.owner.getContext(), "tzt_jybuyorsell_setting_opowindow_listitem"), null);
		TextView tv = (TextView) item.findViewById(QuoteUtils.getViewId(
				popup.owner.getContext(), "accText"));
		ImageView iv = (ImageView) item.findViewById(QuoteUtils.getViewId(
				popup.owner.getContext(), "selectedImage"));
		// Entries of optionList must be CharSequence, or this cast throws.
		tv.setText((CharSequence) popup.owner.optionList.get(position));
		if(position==selectedIndex){
			iv.setImageResource(QuoteUtils
					.getDrawableId(popup.owner.getContext(), "cx_widgetspinner_delimage"));
		}
		// Row width is popup.selected, the width the popup was built with; for example a popup
		// built 300 wide gives 300-pixel rows, each 45 dp high after dpToPixels.
		item.setLayoutParams(new AbsListView.LayoutParams(popup.selected,
				popup.owner.globals.dpToPixels(45)));

		return item;
	}

	final TradeSettingPopup popup;
}
