/*
 * Shows ten order-book price levels in one of two ways: as a ListView fed by StockDataAdapter in
 * portrait, or as fixed rows of text and progress bars in landscape (page type 2108). The
 * constructor calls onShow, which inflates the layout and looks up the widgets in onRefreshNewest.
 * setData stores a QuoteData snapshot and posts a message to ExpandHandler, which then reads this
 * view's package-level fields and fills the widgets. maxOfLevels, scaleValue and toInt turn long
 * volumes into int bar values, and setBarColor tints a bar by comparing a level price with the
 * last price.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.StockDataAdapter;

import java.util.ArrayList;

/**
 * 展开五档
 *
 */
public class EntrustExpandView extends LayoutBase {
	
	/**
	 * Latest snapshot from setData; the handler does nothing while it is null.
	 */
	QuoteData data;// 基本信息
	TextView buyPrice1;
	ProgressBar depthBar1;
	RelativeLayout outerLayout;// 最外层layout
	RelativeLayout buyLayout5;// 买
	RelativeLayout buyLayout4;
	RelativeLayout buyLayout3;
	RelativeLayout buyLayout2;
	RelativeLayout buyLayout1;
	RelativeLayout row5;// 卖
	RelativeLayout row4;
	RelativeLayout row3;
	RelativeLayout row2;
	RelativeLayout row1;
	/**
	 * Page type from the constructor; 2108 selects the landscape layout here and in setData, and
	 * any other value selects the portrait list.
	 */
	int layoutType;
	View root = null;
	ListView listView6;
	/**
	 * Created by ExpandHandler on the first portrait message, then reused through its setData.
	 */
	StockDataAdapter adapter = null;// listview绑定的adapter
	/**
	 * Field initializers run before the constructor body, so the handler exists before onShow. A
	 * no-argument Handler binds to the Looper of the constructing thread, and messages are handled
	 * there.
	 */
	Handler handler6 = new ExpandHandler(this);

	/**
	 * Last-trade text from the latest setData, with "--" replaced by "0" so that setBarColor can
	 * parse it as a float.
	 */
	String lastPrice;
	PageConfig parent;

	public EntrustExpandView(Context context, View keyboard,PageConfig parent,int pageType) {
		super(context, keyboard, parent, pageType, false);
		state.pageId = pageType;
		this.layoutType = pageType;
		this.parent = parent;
		onShow();
	}

	/**
	 * Clears earlier children, inflates the layout for layoutType, sizes it to the LayoutBase
	 * content area and looks the widgets up again. onRefreshNewest must come after the inflate
	 * because it reads from root.
	 */
	@Override
	public void onShow() {
		removeAllViews();
		// 2108 为横屏
		if (layoutType == 2108) {
			root = View.inflate(getContext(),R.layout.jx_wd_landscape, null);
		} else {
			root = View.inflate(getContext(), R.layout.jx_wd_new, null);
		}

		root.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(),this.getContentHeight()));
		addView(root);
		onRefreshNewest();
	}

	// 取ListArray最大值
	public long maxOf(ArrayList<Long> list) {
		// Linear scan seeded with element 0, so the list must be non-empty or get(0) throws
		// IndexOutOfBoundsException. Example: [5, 9, 3] returns 9.
		long g = list.get(0);
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i) > g) {
				g = list.get(i);
			}
		}
		return g;
	}

	// 取十档挂单量最大值
	public long maxOfLevels(QuoteData quoteData) {
		// Takes the largest of volume1 through volume10. The handlers compare it with
		// Integer.MAX_VALUE to decide whether bar values need scaling.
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

	// 缩小数值
	public String scaleValue(long data) {
		// Shifts right by the number of binary digits beyond the 31 of Integer.MAX_VALUE, keeping
		// the top 31 bits so the result fits an int. Example: 4294967296 has 33 binary digits, so
		// it shifts by 2 and returns "1073741824".
		String dataBits = Long.toBinaryString(data);
		String maxBits = Integer.toBinaryString(Integer.MAX_VALUE);
		String scaled = String.valueOf(data >> (dataBits.length() - maxBits.length()));
		return scaled;

	}

	/**
	 * Parses decimal text to an int. Text that is not a number, or that lies outside the int
	 * range, throws NumberFormatException.
	 */
	public int toInt(String s) {
		int m = Integer.valueOf(s);
		return m;

	}

	// 设置进度条颜色
	public void setBarColor(ProgressBar bar, String price) {
		// The three dash strings are skipped and the bar keeps its drawable. Otherwise lastPrice,
		// set by setData, is compared as a float: a level above it gets red, below it green, and
		// equal gets gray. Example: last "10.00" and level "10.05" gives red.
		if (price.equals("--") || price.equals("--.--") || price.equals("-.-")) {
			// 不做操作
		} else {
			if (Float.parseFloat(lastPrice) < Float.parseFloat(price)) {
				Drawable drawable = getContext().getResources().getDrawable(R.drawable.jx_probg_left_red);
				bar.setProgressDrawable(drawable);
			} else if (Float.parseFloat(lastPrice) > Float.parseFloat(price)) {
				Drawable drawable = getContext().getResources().getDrawable(R.drawable.jx_probg_left_green);
				bar.setProgressDrawable(drawable);
			} else {
				Drawable drawable = getContext().getResources().getDrawable(R.drawable.jx_probg_left_gray);
				bar.setProgressDrawable(drawable);
			}
		}
	}

	/**
	 * Stores the snapshot and then posts message 5 for landscape (2108) or 4 for portrait,
	 * matching the widgets that onRefreshNewest looked up.
	 */
	public void setData(QuoteData quoteData) {
		this.data = quoteData;
		lastPrice = quoteData.lastPrice();
		if (lastPrice.equals("--")) {
			lastPrice = "0";
		}
		if (layoutType == 2108) {
			handler6.sendEmptyMessage(5);
		} else {
			handler6.sendEmptyMessage(4);
		}
	}

	/**
	 * Landscape widgets filled by message 5. countText, priceText and depthBar rows show levels 1
	 * to 5, and buyCount, buyPrice and buyBar rows show levels 6 to 10. They stay null in
	 * portrait.
	 */
	TextView buyPrice5;
	TextView buyPrice2;
	TextView buyPrice3;
	TextView buyPrice4;
	TextView buyCount1;
	TextView buyCount2;
	TextView buyCount3;
	TextView buyCount4;
	TextView buyCount5;
	TextView countText1;
	TextView countText2;
	TextView countText3;
	TextView countText4;
	TextView countText5;
	TextView priceText1;
	ProgressBar buyBar1;
	ProgressBar buyBar2;
	ProgressBar buyBar3;
	ProgressBar buyBar4;
	ProgressBar buyBar5;
	ProgressBar depthBar2;
	ProgressBar depthBar3;
	ProgressBar depthBar4;
	ProgressBar depthBar5;
	TextView priceText2;
	TextView priceText3;
	TextView priceText4;
	TextView priceText5;

	private void onRefreshNewest() {
		if (layoutType == 2108) {
			buyPrice5 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai5_price);
			
			// 横屏的
			buyCount5 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai5_count);

			buyCount4 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai4_count);

			buyPrice4 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai4_price);

			buyCount3 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai3_count);
			buyPrice3 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai3_price);

			buyCount2 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai2_count);
			buyPrice2 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai2_price);

			buyCount1 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai1_count);
			buyPrice1 = (TextView) root.findViewById(R.id.wd_zhankai_mai_mai1_price);

			countText1 = (TextView) root.findViewById(R.id.wd_zhankai_mai_count1);
			priceText1 = (TextView) root.findViewById(R.id.wd_zhankai_mai_price1);

			countText2 = (TextView) root.findViewById(R.id.wd_zhankai_mai_count2);
			priceText2 = (TextView) root.findViewById(R.id.wd_zhankai_mai_price2);

			countText3 = (TextView) root.findViewById(R.id.wd_zhankai_mai_count3);
			priceText3 = (TextView) root.findViewById(R.id.wd_zhankai_mai_price3);

			countText4 = (TextView) root.findViewById(R.id.wd_zhankai_mai_count4);
			priceText4 = (TextView) root.findViewById(R.id.wd_zhankai_mai_price4);

			countText5 = (TextView) root.findViewById(R.id.wd_zhankai_mai_count5);
			priceText5 = (TextView) root.findViewById(R.id.wd_zhankai_mai_price5);

			buyBar5 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_mai5_progress);
			buyBar4 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_mai4_progress);
			buyBar3 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_mai3_progress);
			buyBar2 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_mai2_progress);
			buyBar1 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_mai1_progress);

			depthBar1 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_progress1);
			depthBar2 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_progress2);
			depthBar3 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_progress3);
			depthBar4 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_progress4);
			depthBar5 = (ProgressBar) root.findViewById(R.id.wd_zhankai_mai_progress5);

			outerLayout = (RelativeLayout) root.findViewById(R.id.jx_wd_outlayout);// 最外层relativelayout

			// 买的五档信息
			buyLayout5 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_mai_r5);
			buyLayout4 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_mai_r4);
			buyLayout3 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_mai_r3);
			buyLayout2 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_mai_r2);
			buyLayout1 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_mai_r1);

			// 卖的五档信息
			row5 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_r5);
			row4 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_r4);
			row3 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_r3);
			row2 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_r2);
			row1 = (RelativeLayout) root.findViewById(R.id.wd_zk_mai_r1);

			if (layoutType != 2108) {

				ArrayList<RelativeLayout> iist = new ArrayList<RelativeLayout>();
				iist.add(buyLayout5);
				iist.add(buyLayout4);
				iist.add(buyLayout3);
				iist.add(buyLayout2);
				iist.add(buyLayout1);
				iist.add(row5);
				iist.add(row4);
				iist.add(row3);
				iist.add(row2);
				iist.add(row1);
				for (int i = 0; i < iist.size(); i++) {
					RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) iist
							.get(i).getLayoutParams();
					layParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
					layParams.height = parent.getHeight() / 10;
					iist.get(i).setLayoutParams(layParams);
				}
			}

			// The outer layout may be absent; when present it fills the width and takes the parent
			// page height.
			if (outerLayout != null) {
				RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams) outerLayout
						.getLayoutParams();
				linParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
				linParams.height = parent.getHeight();
				outerLayout.setLayoutParams(linParams);

			}

		} else {
			// 竖屏的
			listView6 = (ListView) root.findViewById(R.id.jxsd_listview);
			// 00000000 is an octal literal equal to 0, which makes the cache color hint fully
			// transparent.
			listView6.setCacheColorHint(00000000);

		}

	}

}
