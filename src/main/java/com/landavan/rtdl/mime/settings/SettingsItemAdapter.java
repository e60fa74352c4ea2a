/*
 * Feeds the owner SystemSettingsView's items list to a ListView. getCount and getView read the
 * owner's list on every call, so changing or replacing that list and then calling
 * notifyDataSetChanged redraws the rows. Each row shows its item's title and, when present, its
 * badge, and gets an ItemClickListener built from this adapter and the row position.
 */
package com.landavan.rtdl.mime.settings;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.rtdl.mime.model.SettingItem;

class SettingsItemAdapter extends BaseAdapter {
    final SystemSettingsView owner;

    SettingsItemAdapter(SystemSettingsView instance) {
        this.owner = instance;
    }

    @Override
    @SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// The raw list element is cast to SettingItem, so the list must hold only SettingItem
		// objects. The passed convertView is replaced by a newly inflated row on every call.
		SettingItem s = (SettingItem) this.owner.items.get(position);
		convertView = View.inflate(this.owner.getContext(),
				R.layout.rt_setlayout_item, null);
		((TextView) convertView.findViewById(R.id.item_name))
				.setText(s.getTitle());
		TextView v = (TextView)convertView.findViewById(R.id.isnew);
		ImageView ishave = (ImageView)convertView.findViewById(R.id.ishave);
		TextView isdowned = (TextView)convertView.findViewById(R.id.isdownloaded);
		convertView.setOnClickListener(new ItemClickListener(this, position));
		
		ishave.setVisibility(View.VISIBLE);

		if (position == 0) {
			convertView.findViewById(R.id.isok).setVisibility(View.GONE);
		}

		if (s.isShowDivider() == true) {
			convertView.findViewById(R.id.interval).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.isok).setVisibility(View.GONE);
		}
		

		if (s.getBadge().length() > 0) {
			v.setText(s.getBadge());
			v.setBackgroundColor(Color.TRANSPARENT);
			v.setTextColor(Color.parseColor("#C0C0C0"));
			v.setVisibility(View.VISIBLE);
			// Only the version row gets the white bold-italic badge and the isdownloaded text.
			// That takes a non-empty badge, owner.hasUpdate set to true and item key "101", which
			// is how VersionCheckHandler builds it.
			if ((this.owner.hasUpdate) && ("101".equals(s.getItemKey()))) {

				v.setBackgroundResource(R.drawable.textview_style);
				v.setTypeface(v.getTypeface(), Typeface.BOLD_ITALIC);
				v.setTextColor(Color.WHITE);
				
				isdowned.setVisibility(View.VISIBLE);
				isdowned.setText(s.getActionText());
			}
		} else {
			v.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return owner.items.size();
    }
}
