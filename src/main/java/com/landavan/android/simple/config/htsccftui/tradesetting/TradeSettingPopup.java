/*
 * A focusable popup window holding a list of options, wired to SettingItemAdapter for rows and
 * SettingItemClickListener for picks; the owner view supplies the options and receives the choice.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.landavan.android.simple.app.QuoteUtils;

public class TradeSettingPopup extends PopupWindow {
	final String mode;
	final TradeSettingView owner;
	BaseAdapter adapter;
	int selected=0;
	private ListView listView;

	public TradeSettingPopup(TradeSettingView settingView, View content,
			String[] data, int defaultSelected, int width, String stationTYPE, int selectIndex) {
		// PopupWindow takes width then height, so defaultSelected becomes the window width and
		// width becomes its height; selected keeps that width for the row layout.
		super(content, defaultSelected, width);
		owner = settingView;
		this.selected=defaultSelected;
		this.mode = stationTYPE;

		this.listView = ((ListView) content.findViewById(QuoteUtils.getViewId(
				owner.getContext(), "tzt_listView")));

		this.listView.setVerticalFadingEdgeEnabled(false);
		this.listView.setVerticalScrollBarEnabled(false);
		this.listView.setHorizontalScrollBarEnabled(false);
		this.adapter = new SettingItemAdapter(this, selectIndex);

		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new SettingItemClickListener(this,
				stationTYPE));

		setFocusable(true);
		// Together with setOutsideTouchable, a non-null background lets a touch outside close the
		// window on Android versions that require one.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setTouchable(true);
		update();
	}
}
