/*
 * Feeds a fixed eleven-row order-book list from the current QuoteData. Rows 0 to 4 show sell
 * levels five down to one, row 5 is a separator, and rows 6 to 10 show buy levels one to five.
 * Each data row gets a label, a volume, a price and price colour, and a progress bar scaled
 * against one shared maximum. The bar's drawable comes from comparing the row price with the
 * quote's reference price. Callers push a new snapshot through setData, which redraws every row.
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

public class StockDataAdapter extends BaseAdapter{
	/**
	 * Set only in the constructor, since setData leaves it alone, so the row layout choice holds
	 * for the adapter's whole life.
	 */
	int layoutType;
	/**
	 * Upper bound given to every data row's ProgressBar, and each progress field is read against
	 * it.
	 */
	int maxProgress;
	/**
	 * Each progress field's number is the list position whose bar it fills, so progress0 is row 0
	 * and progress10 is row 10. There is no progress5 because row 5 is the separator.
	 */
	int progress6;
	int progress7;
	int progress8;
	int progress9;
	int progress10;
	int progress4;
	int progress3;
	int progress2;
	int progress1;
	int progress0;
	Context context;
	QuoteData quote;
	/**
	 * The ints p6 to p10 come before p4 down to p0, yet each is stored under the same number. For
	 * example, the seventh int after max, p4, lands in progress4 for row 4, so callers must keep
	 * this mixed order.
	 */
	public StockDataAdapter(Context ctx,int layoutType,QuoteData quote,
			int max,int p6,int p7,int p8,int p9,int p10,int p4,int p3,int p2,int p1,int p0){
		this.context=ctx;
		this.layoutType = layoutType;
		this.quote = quote;
		this.maxProgress=max;
		this.progress6 = p6;
		this.progress7 = p7;
		this.progress8 = p8;
		this.progress9 = p9;
		this.progress10 = p10;		
		this.progress4 = p4;
		this.progress3 = p3;
		this.progress2 = p2;
		this.progress1 = p1;
		this.progress0 = p0;		
	}
	// five sell rows, a separator line, five buy rows
	@Override
	public int getCount() {
		return 11;
	}
	@Override
	public Object getItem(int position) {
		// Rows have no backing objects, so the position itself serves as both item and id.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the quote and every bar value in one call and takes its arguments in the same order
	 * as the constructor.
	 */
	public void setData(QuoteData quote,
			int max,int p6,int p7,int p8,int p9,int p10,int p4,int p3,int p2,int p1,int p0){
		this.quote = quote;
		this.maxProgress=max;
		this.progress6 = p6;
		this.progress7 = p7;
		this.progress8 = p8;
		this.progress9 = p9;
		this.progress10 = p10;		
		this.progress4 = p4;
		this.progress3 = p3;
		this.progress2 = p2;
		this.progress1 = p1;
		this.progress0 = p0;	
		// Makes the attached list rebind, so getView runs again for the visible rows and shows the
		// new snapshot.
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// Every call inflates a fresh view instead of reusing convertView, so each row is bound
		// from scratch.
		View view=null;
		// Position 5 gets only the separator layout and skips the holder and all binding below.
		if (position==5){
			view = LayoutInflater.from(context).inflate(R.layout.jx_sd_itemline, null);
		}else{
			// 2111 selects the landscape row layout
			if(layoutType==2111) {
				view = LayoutInflater.from(context).inflate(R.layout.jx_sd_item_data_landscape, null);
			}else {
				view = LayoutInflater.from(context).inflate(R.layout.jx_wd_item_data, null);
			}	
			// The holder only gathers this row's four views for the switch and is not kept on the
			// view. Both row layouts must contain these ids, because the lookups are used without
			// null checks.
			StockDataHolder sh = new StockDataHolder(this);		
			sh.countText = (TextView)view.findViewById(R.id.sd_count);
			sh.maimaiText = (TextView)view.findViewById(R.id.sd_maimai);
			sh.priceText = (TextView)view.findViewById(R.id.sd_price);
			sh.progressBar = (ProgressBar)view.findViewById(R.id.sd_progress);		
			
			// Each case maps one position to one quote level. For example, position 3 shows the
			// level-2 sell values with progress3, and position 7 shows the level-2 buy values with
			// progress7. Position 5 never reaches here.
			switch (position){
			case 0:
				sh.maimaiText.setText("\u53565");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getSell5Volume()));
				sh.priceText.setText(quote.getSell5Price());
				sh.priceText.setTextColor(quote.getSell5Color());
				// Max is set before progress, so the progress value is clamped against this row's
				// maximum and not against the bar's previous one.
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress0);
				// The bar colour is judged from the same price string that priceText shows.
				this.setProgressColor(sh.progressBar, quote.getSell5Price());
				break;
			case 1:
				sh.maimaiText.setText("\u53564");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getSell4Volume()));
				sh.priceText.setText(quote.getSell4Price());
				sh.priceText.setTextColor(quote.getSell4Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress1);
				this.setProgressColor(sh.progressBar, quote.getSell4Price());
				break;
			case 2:
				sh.maimaiText.setText("\u53563");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getSell3Volume()));
				sh.priceText.setText(quote.getSell3Price());
				sh.priceText.setTextColor(quote.getSell3Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress2);
				this.setProgressColor(sh.progressBar, quote.getSell3Price());
				break;
			case 3:
				sh.maimaiText.setText("\u53562");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getSell2Volume()));
				sh.priceText.setText(quote.getSell2Price());
				sh.priceText.setTextColor(quote.getSell2Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress3);
				this.setProgressColor(sh.progressBar, quote.getSell2Price());
				break;
			case 4:
				sh.maimaiText.setText("\u53561");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getSell1Volume()));
				sh.priceText.setText(quote.getSell1Price());
				sh.priceText.setTextColor(quote.getSell1Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress4);
				this.setProgressColor(sh.progressBar, quote.getSell1Price());
				break;
			
			case 6:
				sh.maimaiText.setText("\u4e701");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuy1Volume()));
				sh.priceText.setText(quote.getBuy1Price());
				sh.priceText.setTextColor(quote.getBuy1Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress6);
				this.setProgressColor(sh.progressBar, quote.getBuy1Price());
				break;
			case 7:
				sh.maimaiText.setText("\u4e702");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuy2Volume()));
				sh.priceText.setText(quote.getBuy2Price());
				sh.priceText.setTextColor(quote.getBuy2Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress7);
				this.setProgressColor(sh.progressBar, quote.getBuy2Price());
				break;	
			case 8:
				sh.maimaiText.setText("\u4e703");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuy3Volume()));
				sh.priceText.setText(quote.getBuy3Price());
				sh.priceText.setTextColor(quote.getBuy3Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress8);
				this.setProgressColor(sh.progressBar, quote.getBuy3Price());
				break;
			case 9:
				sh.maimaiText.setText("\u4e704");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuy4Volume()));
				sh.priceText.setText(quote.getBuy4Price());
				sh.priceText.setTextColor(quote.getBuy4Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress9);
				this.setProgressColor(sh.progressBar, quote.getBuy4Price());
				break;	
			case 10:
				sh.maimaiText.setText("\u4e705");
				sh.countText.setText(QuoteUtils.formatDoubleTrimmed(quote.getBuy5Volume()));
				sh.priceText.setText(quote.getBuy5Price());
				sh.priceText.setTextColor(quote.getBuy5Color());
				sh.progressBar.setMax(this.maxProgress);
				sh.progressBar.setProgress(this.progress10);
				this.setProgressColor(sh.progressBar, quote.getBuy5Price());
				break;	
			}
		}
		return view;
	}
	// colours the bar by comparing the row price with the reference price
	public void setProgressColor(ProgressBar pb,String price){
		// Only these three placeholder strings are skipped, which leaves the layout's own drawable
		// on the bar. Any other text is parsed as a float.
		if(price.equals("--") || price.equals("--.--")||price.equals("-.-")){
			return;
		}
		// For example, with reference "10.00", a price of "10.05" gives red, "9.95" gives green
		// and "10.00" gives gray.
		if(Float.parseFloat(quote.getReferencePrice())<Float.parseFloat(price)){
			pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.jx_probg_left_red));
		}else if(Float.parseFloat(quote.getReferencePrice())>Float.parseFloat(price)){
			pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.jx_probg_left_green));
		}else{
			pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.jx_probg_left_gray));
		}
	}
}
