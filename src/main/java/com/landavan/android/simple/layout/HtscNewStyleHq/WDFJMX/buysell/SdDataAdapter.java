/*
 * Renders a fixed 21-row order book: rows 0 to 9 are sell levels from the tenth down to the first,
 * row 10 is a divider line, and rows 11 to 20 are buy levels from the first to the tenth. Each
 * level row takes its price, price color and displayed volume from the QuoteData, while its
 * progress bar length comes from the separate int volume fields measured against maxVolume.
 * bindProgressDrawable then picks the bar's drawable by comparing that level's price with the
 * quote's last price. The constructor and setData fill the same data fields; setData also calls
 * notifyDataSetChanged so the list rebuilds every row.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.QuoteData;

public class SdDataAdapter extends BaseAdapter {
    QuoteData quote;
    Context context;
    /**
     * Shared maximum for every row's progress bar, so bar lengths compare across all twenty
     * levels; for example maxVolume 500 with sellVolume3 200 fills the 卖3 bar to 40%.
     */
    int maxVolume;
    /**
     * Bar lengths for buy levels 1 to 10, used by rows 11 to 20; the number printed beside each
     * bar comes from the quote's own volume getters, not from these fields.
     */
    int buyVolume1;
    int buyVolume2;
    int buyVolume3;
    int buyVolume4;
    int buyVolume5;
    int buyVolume6;
    int buyVolume7;
    int buyVolume8;
    int buyVolume9;
    int buyVolume10;
    
    /**
     * Bar lengths for sell levels, declared from 10 down to 1 to match their rows 0 to 9.
     */
    int sellVolume10;
    int sellVolume9;
    int sellVolume8;
    int sellVolume7;
    int sellVolume6;
    int sellVolume5;
    int sellVolume4;
    int sellVolume3;
    int sellVolume2;
    int sellVolume1;

    /**
     * Fixed at construction; getView inflates the landscape item layout only when this equals
     * 2111.
     */
    int screenType;

	/**
	 * Arguments go into fields unchecked; the volume parameters run buy 1 to 10 and then sell 1 to
	 * 10, in a different order from the field declarations.
	 */
	public SdDataAdapter(Context context, int screenType, QuoteData quote,
                         int maxVolume, int buyVolume1, int buyVolume2, int buyVolume3,
                         int buyVolume4, int buyVolume5, int buyVolume6, int buyVolume7,
                         int buyVolume8, int buyVolume9, int buyVolume10,
                         int sellVolume1, int sellVolume2, int sellVolume3,
                         int sellVolume4, int sellVolume5, int sellVolume6,
                         int sellVolume7, int sellVolume8, int sellVolume9,
                         int sellVolume10) {
    	
		this.context = context;
		this.screenType = screenType;
		this.quote = quote;
		this.maxVolume = maxVolume;
		this.buyVolume1 = buyVolume1;
		this.buyVolume2 = buyVolume2;
		this.buyVolume3 = buyVolume3;
		this.buyVolume4 = buyVolume4;
		this.buyVolume5 = buyVolume5;
		this.buyVolume6 = buyVolume6;
		this.buyVolume7 = buyVolume7;
		this.buyVolume8 = buyVolume8;
		this.buyVolume9 = buyVolume9;
		this.buyVolume10 = buyVolume10;
		this.sellVolume1 = sellVolume1;
		this.sellVolume2 = sellVolume2;
		this.sellVolume3 = sellVolume3;
		this.sellVolume4 = sellVolume4;
		this.sellVolume5 = sellVolume5;
		this.sellVolume6 = sellVolume6;
		this.sellVolume7 = sellVolume7;
		this.sellVolume8 = sellVolume8;
		this.sellVolume9 = sellVolume9;
		this.sellVolume10 = sellVolume10;
 
	}

	@Override
	public int getCount() {
		// Always 21 rows, ten sell, one divider and ten buy, whatever the quote contains.
		return 21;
	}

	@Override
	public Object getItem(int position) {
		// The item is only the boxed position; row content is read from fields inside getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	/**
	 * Same assignments as the constructor except context and screenType, then notifyDataSetChanged
	 * so every visible row is rebuilt with the new quote and bar lengths.
	 */
	public void setData(QuoteData quote, int maxVolume, int buyVolume1,
                        int buyVolume2, int buyVolume3, int buyVolume4, int buyVolume5,
                        int buyVolume6, int buyVolume7, int buyVolume8, int buyVolume9,
                        int buyVolume10, int sellVolume1, int sellVolume2, int sellVolume3,
                        int sellVolume4, int sellVolume5, int sellVolume6, int sellVolume7,
                        int sellVolume8, int sellVolume9, int sellVolume10
			 ) {
		this.quote = quote;
		this.maxVolume = maxVolume;
		this.buyVolume1 = buyVolume1;
		this.buyVolume2 = buyVolume2;
		this.buyVolume3 = buyVolume3;
		this.buyVolume4 = buyVolume4;
		this.buyVolume5 = buyVolume5;
		this.buyVolume6 = buyVolume6;
		this.buyVolume7 = buyVolume7;
		this.buyVolume8 = buyVolume8;
		this.buyVolume9 = buyVolume9;
		this.buyVolume10 = buyVolume10;
		this.sellVolume1 = sellVolume1;
		this.sellVolume2 = sellVolume2;
		this.sellVolume3 = sellVolume3;
		this.sellVolume4 = sellVolume4;
		this.sellVolume5 = sellVolume5;
		this.sellVolume6 = sellVolume6;
		this.sellVolume7 = sellVolume7;
		this.sellVolume8 = sellVolume8;
		this.sellVolume9 = sellVolume9;
		this.sellVolume10 = sellVolume10;
		notifyDataSetChanged();
	}
 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Row 10 is the divider between the sell and buy sides; it uses its own layout and none of
		// the holder views.
		if (position == 10) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.jx_sd_itemline, null);
			return view;
		}

		// convertView is ignored, so every call inflates a new view and a divider row can never be
		// handed back as a data row or the reverse.
		if (screenType == 2111) // 横屏
			view = LayoutInflater.from(context).inflate(
					R.layout.jx_sd_item_data_landscape, null);
		else
			// 竖屏
			view = LayoutInflater.from(context).inflate(
					R.layout.jx_sd_item_data, null);

		// The holder is a local lookup for this call only; it is not set as the view's tag.
		SdViewHolder holder = new SdViewHolder(this);

		
		holder.volume = (TextView) view.findViewById(R.id.sd_count);
		holder.label = (TextView) view.findViewById(R.id.sd_maimai);
		holder.price = (TextView) view.findViewById(R.id.sd_price);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.sd_progress);
		// "卖盘10档";
		switch (position) {
		// Each case binds one level: label, formatted quote volume, price text and color, then the
		// bar's max before its progress, because ProgressBar clamps progress to the current max;
		// with the default max of 100, a progress of 250 would be cut to 100 before setMax(500).
		case 0:
			holder.label.setText("卖10");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume10()));
			holder.price.setText(quote.getSellPrice10());
			holder.price.setTextColor(quote.getSellColor10());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume10);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice10());
			break;
		// Position n from 0 to 9 shows sell level 10 - n, so case 1 is 卖9.
		case 1:
			holder.label.setText("卖9");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume9()));
			holder.price.setText(quote.getSellPrice9());
			holder.price.setTextColor(quote.getSellColor9());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume9);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice9());
			break;
		case 2:
			holder.label.setText("卖8");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume8()));
			holder.price.setText(quote.getSellPrice8());
			holder.price.setTextColor(quote.getSellColor8());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume8);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice8());
			break;
		case 3:
			holder.label.setText("卖7");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume7()));
			holder.price.setText(quote.getSellPrice7());
			holder.price.setTextColor(quote.getSellColor7());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume7);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice7());
			break;
		case 4:
			holder.label.setText("卖6");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume6()));
			holder.price.setText(quote.getSellPrice6());
			holder.price.setTextColor(quote.getSellColor6());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume6);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice6());
			break;
		case 5:
			holder.label.setText("卖5");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume5()));
			holder.price.setText(quote.getSellPrice5());
			holder.price.setTextColor(quote.getSellColor5());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume5);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice5());
			break;
		case 6:
			holder.label.setText("卖4");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume4()));
			holder.price.setText(quote.getSellPrice4());
			holder.price.setTextColor(quote.getSellColor4());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume4);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice4());
			break;
		case 7:
			holder.label.setText("卖3");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume3()));
			holder.price.setText(quote.getSellPrice3());
			holder.price.setTextColor(quote.getSellColor3());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume3);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice3());
			break;
		case 8:
			holder.label.setText("卖2");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume2()));
			holder.price.setText(quote.getSellPrice2());
			holder.price.setTextColor(quote.getSellColor2());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume2);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice2());
			break;
		// 卖1 sits directly above the divider at position 10, facing 买1 just below it.
		case 9:
			holder.label.setText("卖1");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getSellVolume1()));
			holder.price.setText(quote.getSellPrice1());
			holder.price.setTextColor(quote.getSellColor1());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(sellVolume1);
			bindProgressDrawable(holder.progressBar, quote.getSellPrice1());
			break;
		// Position n from 11 to 20 shows buy level n - 10, so case 11 is 买1 and case 20 is 买10.
		case 11:
			holder.label.setText("买1");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume1()));
			holder.price.setText(quote.getBuyPrice1());
			holder.price.setTextColor(quote.getBuyColor1());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume1);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice1());
			break;
		case 12:
			holder.label.setText("买2");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume2()));
			holder.price.setText(quote.getBuyPrice2());
			holder.price.setTextColor(quote.getBuyColor2());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume2);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice2());
			break;
		case 13:
			holder.label.setText("买3");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume3()));
			holder.price.setText(quote.getBuyPrice3());
			holder.price.setTextColor(quote.getBuyColor3());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume3);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice3());
			break;
		case 14:
			holder.label.setText("买4");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume4()));
			holder.price.setText(quote.getBuyPrice4());
			holder.price.setTextColor(quote.getBuyColor4());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume4);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice4());
			break;
		case 15:
			holder.label.setText("买5");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume5()));
			holder.price.setText(quote.getBuyPrice5());
			holder.price.setTextColor(quote.getBuyColor5());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume5);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice5());
			break;
		case 16:
			holder.label.setText("买6");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume6()));
			holder.price.setText(quote.getBuyPrice6());
			holder.price.setTextColor(quote.getBuyColor6());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume6);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice6());
			break;
		case 17:
			holder.label.setText("买7");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume7()));
			holder.price.setText(quote.getBuyPrice7());
			holder.price.setTextColor(quote.getBuyColor7());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume7);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice7());
			break;
		case 18:
			holder.label.setText("买8");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume8()));
			holder.price.setText(quote.getBuyPrice8());
			holder.price.setTextColor(quote.getBuyColor8());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume8);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice8());
			break;
		case 19:
			holder.label.setText("买9");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume9()));
			holder.price.setText(quote.getBuyPrice9());
			holder.price.setTextColor(quote.getBuyColor9());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume9);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice9());
			break;
		// Final position, since getCount is 21; position 10 never reaches the switch because it
		// returned earlier.
		case 20:
			holder.label.setText("买10");
			holder.volume.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuyVolume10()));
			holder.price.setText(quote.getBuyPrice10());
			holder.price.setTextColor(quote.getBuyColor10());

			holder.progressBar.setMax(maxVolume);
			holder.progressBar.setProgress(buyVolume10);
			bindProgressDrawable(holder.progressBar, quote.getBuyPrice10());
			break;

		}

		// Reached for every data row; the divider row returned before the switch.
		return view;
	}
	
	// 绑定进度条的样式(买卖盘数据的判断)
	public void bindProgressDrawable(ProgressBar progressBar, String curPrice) {
		// Any of the three placeholder forms, in either the level price or the last price, means
		// no comparison; the bar then keeps the progress drawable of the freshly inflated layout,
		// since getView never reuses views.
		if (curPrice.equals("--") || curPrice.equals("--.--")
				|| curPrice.equals("-.-")
				|| "--".equals(quote.getLastPrice())
				|| "--.--".equals(quote.getLastPrice())
				|| "-.-".equals(quote.getLastPrice())) {
			// 无价格时保留当前样式
		} else {
			// Outside the placeholders both strings must parse as floats, or NumberFormatException
			// leaves getView. A level above the last price is red: last 10.20 against 卖1 at 10.25
			// is red, against 买1 at 10.18 is green, and equal prices are gray.
			if (Float.parseFloat(quote.getLastPrice()) < Float
					.parseFloat(curPrice)) {

				progressBar.setProgressDrawable(context.getResources()
						.getDrawable(R.drawable.jx_probg_left_red));
				
			} else if (Float.parseFloat(quote.getLastPrice()) > Float
					.parseFloat(curPrice)) {
				
				progressBar.setProgressDrawable(context.getResources()
						.getDrawable(R.drawable.jx_probg_left_green));
				
			} else {
				progressBar.setProgressDrawable(context.getResources()
						.getDrawable(R.drawable.jx_probg_left_gray));
			}
		}
	}

}
