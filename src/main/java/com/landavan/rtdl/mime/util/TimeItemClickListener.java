/*
 * Row click handler for the time choice dialog. It interprets the position by the layout of
 * TimeChoiceDialog's items array and updates the adapter's checked row and the owner's pending
 * selection.
 */
package com.landavan.rtdl.mime.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landavan.rtdl.mime.adapter.ChooseDialogAdapter;

class TimeItemClickListener implements AdapterView.OnItemClickListener {

	final TimeChoiceDialog handler;
	
    private final ChooseDialogAdapter adapter;
	
	private final String[] items;
	
	private final TextView messagetext;
	
	TimeItemClickListener(TimeChoiceDialog handler, ChooseDialogAdapter adapter, String[] items, TextView messagetext) {
		this.handler = handler;
		this.adapter = adapter;
		this.items = items;
		this.messagetext = messagetext;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions 0 and 4 are the "-1" marker rows; clicks on them change neither the check mark
		// nor any selection.
		if (position == 0 || position == 4) {
			//do nothing
		} else if (position >= 1 && position <= 3) {
			adapter.setCheckedIndex(position);
			adapter.notifyDataSetChanged();
			handler.selectedState = items[position];
		} else if (position > 4){
			adapter.setCheckedIndex(position);
			adapter.notifyDataSetChanged();
			handler.selectedTime = items[position];
			SpannableString s = new SpannableString("锁屏或回至主屏幕时保持登录状态" + handler.selectedTime + "分钟");
			s.setSpan(new ForegroundColorSpan(Color.parseColor("#D23119")), 15, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			messagetext.setText(s);
		}
	}
}
