/*
 * Shows the buy and sell levels as one ListView fed by SdDataAdapter, inflating a landscape layout
 * for page type 2111 and a line layout otherwise. The constructor runs onShow, which inflates the
 * layout and finds the list. setData stores a QuoteData snapshot and posts message 5 to
 * ListHandler, which builds or refreshes the adapter from twenty volume values. scaleValue, toInt
 * and maxOfLevels fit long volumes into int bar values, as in EntrustExpandView.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.SdDataAdapter;

import java.util.ArrayList;

/**
 * 买卖五档列表
 */
public class EntrustListView extends LayoutBase {
	/**
	 * Created by ListHandler on the first message, then reused.
	 */
	SdDataAdapter adapter = null;
	PageConfig parent;
	View root;
	ListView listView7;
	QuoteData data = null;
	int layoutType;

	Handler handler7 = new ListHandler(this);

	public EntrustListView(Context context, View keyboard,PageConfig parent,int pageType) {
		super(context, keyboard, parent, pageType, false);
		state.pageId = pageType;
		this.layoutType = pageType;
		this.parent = parent;
		onShow();
	}

	@Override
	public void onShow() {
		removeAllViews();
		// 2111 为横屏
		if (layoutType == 2111) {
			root = View.inflate(getContext(), R.layout.jx_sd_landscape,
					null);
		} else {
			root = View.inflate(getContext(), R.layout.jx_sd_item_line,
					null);
		}
		root.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(),
				this.getContentHeight()));
		addView(root);
		onRefreshNewest();
	}

	/**
	 * Both layouts use the list, so the same message 5 is posted for each.
	 */
	public void setData(QuoteData quoteData) {
		this.data = quoteData;
		handler7.sendEmptyMessage(5);

	}

	private void onRefreshNewest() {
		// 买卖五档
		listView7 = (ListView) root.findViewById(R.id.jxsd_listview);
		// Both layouts must contain jxsd_listview, or listView7 stays null when the handler calls
		// setAdapter.
		listView7.setCacheColorHint(00000000);
	}

	// 缩小数值
	public String scaleValue(long data) {
		String dataBits = Long.toBinaryString(data);
		String maxBits = Integer.toBinaryString(Integer.MAX_VALUE);
		String scaled = String.valueOf(data >> (dataBits.length() - maxBits.length()));
		return scaled;

	}

	public int toInt(String s) {
		int m = Integer.valueOf(s);
		return m;

	}

	// 取十档挂单量最大值
	public long maxOfLevels(QuoteData quoteData) {
		ArrayList<Long> myList = new ArrayList<Long>();

		myList.add(quoteData.volume1());
		myList.add(quoteData.volume2());
		myList.add(quoteData.volume3());
		myList.add(quoteData.volume4());
		myList.add(quoteData.volume5());

		myList.add(quoteData.volume6());
		myList.add(quoteData.volume7());
		myList.add(quoteData.volume8());
		myList.add(quoteData.volume9());
		myList.add(quoteData.volume10());
		return maxOf(myList);
	}

	// 取ListArray最大值
	public long maxOf(ArrayList<Long> list) {
		long g = list.get(0);
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i) > g) {
				g = list.get(i);
			}
		}
		return g;
	}

}
