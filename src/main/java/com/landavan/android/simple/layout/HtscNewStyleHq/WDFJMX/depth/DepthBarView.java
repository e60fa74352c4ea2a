/*
 * Shows five buy and five sell depth levels of a quote as progress bars with volume and price
 * labels. The constructor builds the layout through onShow, which inflates it, finds all widgets
 * and attaches click listeners to the three row areas. bindQuote stores the quote and a numeric
 * base price, then posts message 2 to handler13. BarUpdateHandler then fills the widgets on the
 * handler's thread, using maxOfQuote, formatVolume, parseInt and setBarColor from this class.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;

import java.util.ArrayList;

/**小窗户：5档
 * */
public class DepthBarView extends  LayoutBase {

	
	/**
	 * Row areas that get the All, Left and Right row click listeners in onRefreshNewest.
	 */
	RelativeLayout allRow;
	RelativeLayout leftRow;
	RelativeLayout rightRow;
	
	/**
	 * Buy levels 1 to 5, then sell levels 1 to 5; all ten share one maximum set by
	 * BarUpdateHandler.
	 */
	ProgressBar buyBar1;
	ProgressBar buyBar2;
	ProgressBar buyBar3;
	ProgressBar buyBar4;
	ProgressBar buyBar5;
	ProgressBar sellBar1;
	ProgressBar sellBar2;
	ProgressBar sellBar3;
	ProgressBar sellBar4;
	ProgressBar sellBar5;
	/**
	 * Each Count label shows a level's volume; each Price label shows its price text in the
	 * quote's color for that level.
	 */
	TextView buyCount1;
	TextView buyPrice1;
	TextView buyCount2;
	TextView buyPrice2;
	TextView buyCount3;
	TextView buyPrice3;
	TextView buyCount4;
	TextView buyPrice4;
	TextView buyCount5;
	TextView buyPrice5;
	TextView sellCount1;
	TextView sellPrice1;
	TextView sellCount2;
	TextView sellPrice2;
	TextView sellCount3;
	TextView sellPrice3;
	TextView sellCount4;
	TextView sellPrice4;
	TextView sellCount5;
	TextView sellPrice5;
	
	
	String basePrice;		//比较颜色用的基准价
	/**
	 * Null until bindQuote runs; BarUpdateHandler skips updates while it is null.
	 */
	QuoteData quote = null;
	View rootView = null;
	WudangLayoutListener trendInfo;

	/**
	 * state.pageId takes the action id, and onShow runs last so the widgets exist as soon as the
	 * view is built.
	 */
	public DepthBarView(Context context, View parent, PageConfig page,int actionId) {
		super(context, parent, page, actionId, false);
		state.pageId = actionId;

		addTopSplit(baseBounds);

		adjustForToolbar(true, baseBounds);
		onShow();
		
		
	}

	@Override
	public void onShow() {
		// Clearing first lets onShow run again without stacking layouts; the inflated view is
		// sized to the content area.
		this.removeAllViews();
		rootView = View.inflate(getContext(), R.layout.jx_wd_small, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this
						.getContentHeight()));
		addView(rootView);

		// findViews reads rootView, so it must follow inflation; the listeners are then attached
		// to the newly found widgets.
		findViews();
		onRefreshNewest();
	}
	
	
	private void onRefreshNewest(){

		allRow.setOnClickListener(new AllRowClickListener(this));
		leftRow.setOnClickListener(new LeftRowClickListener(this));
		rightRow.setOnClickListener(new RightRowClickListener(this));
	}
	
	/**
	 * As a field initializer it is created during construction, so it uses the looper of the
	 * thread that builds the view.
	 */
	Handler handler13 = new BarUpdateHandler(this);

    /**
     * Linear scan starting from the first element. An empty list throws, and every element must be
     * a Long or the cast fails.
     */
    public long maxOfList(ArrayList al){
        long max = (Long) al.get(0);
        for(int i=1;i<al.size();i++)
        {
        	if ((Long) al.get(i) > max) {
        		max = (Long)al.get(i);
			}
        }
        return max;
    }
    
    /**
     * Gathers the ten buy and sell volumes so maxOfList can find the largest; that result sets
     * both the bar maximum and formatVolume's shift.
     */
    public long maxOfQuote(QuoteData quote){
        ArrayList maxList = new ArrayList();
        maxList.add(quote.getBuyVolume1());
        maxList.add(quote.getBuyVolume2());
        maxList.add(quote.getBuyVolume3());
        maxList.add(quote.getBuyVolume4());
        maxList.add(quote.getBuyVolume5());
        maxList.add(quote.getSellVolume1());
        maxList.add(quote.getSellVolume2());
        maxList.add(quote.getSellVolume3());
        maxList.add(quote.getSellVolume4());
        maxList.add(quote.getSellVolume5());
      
        return maxOfList(maxList);
    }
  
    /**
     * Shifts right by the number of extra binary digits the largest volume of the bound quote (or
     * the value itself, if larger) has beyond Integer.MAX_VALUE's 31, so all levels share one scale
     * and the result fits in an int. For example, if the largest is 2^33 (34 digits), every value
     * is shifted by 3, so 2^33 gives 2^30.
     */
    public String formatVolume(long volume){
    	long scaleBase = quote == null ? volume : Math.max(volume, maxOfQuote(quote));
    	String str = Long.toBinaryString(scaleBase);//long转二进制字符串
    	String str_int = Integer.toBinaryString(Integer.MAX_VALUE);
    	// For a scale base within int range the length difference is negative, so Math.max keeps
    	// the shift at 0. A negative scale base has a 64-digit binary string, which gives a shift
    	// of 33.
    	volume = volume >> Math.max(0, str.length() - str_int.length());
    	return String.valueOf(volume);
    }
    
    /**
     * Integer.valueOf throws NumberFormatException for text that is not numeric or lies outside
     * int range; that is why larger volumes are scaled first.
     */
    public int parseInt(String str_value){
    	int value = Integer.valueOf(str_value);
    	return value;
    }
    
   
    /**
     * The prices "--", "--.--" and "-.-" leave the bar's drawable as it is. Other prices are
     * compared with basePrice as floats: with a base of 10.00, a price of 10.05 gives red, 9.95
     * gives green and 10.00 gives gray. Any other non-numeric text makes Float.parseFloat throw.
     */
    public void setBarColor(ProgressBar bar,String price){
    	if ( price.equals("--")|| price.equals("--.--") || price.equals("-.-")) {
		}else if (Float.parseFloat(basePrice) < Float.parseFloat(price)) {
      		bar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.jx_probg_left_red));
		}else if (Float.parseFloat(basePrice) > Float.parseFloat(price)) {
			bar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.jx_probg_left_green));
		}else {
			bar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.jx_probg_left_gray));
		}
 }
    
    /**
     * quote must not be null. The quote and basePrice are stored before message 2 is posted, so
     * the handler sees both. A "--" base price becomes "0" so parseFloat succeeds; every positive
     * price then counts as above base and gets red.
     */
    public void bindQuote(QuoteData quote,WudangLayoutListener trendInfo) {
		this.trendInfo = trendInfo;
		this.quote = quote;
		basePrice = quote.getBasePrice();
		if (basePrice.equals("--")) {
			basePrice = "0";
		}
		handler13.sendEmptyMessage(2);
	}
	


	
	/**
	 * Resolves every widget from the newly inflated rootView. It must run after inflation in
	 * onShow, or the lookups would hit the old root or a null one.
	 */
	private void findViews() {
		allRow = (RelativeLayout)this.rootView.findViewById(R.id.jx_wd_small_all_relative);
		leftRow = (RelativeLayout)this.rootView.findViewById(R.id.left_re1);		
		rightRow = (RelativeLayout)this.rootView.findViewById(R.id.re2);
		
		buyBar1 = (ProgressBar)this.rootView.findViewById(R.id.mai1_progress);
		buyBar2 = (ProgressBar)this.rootView.findViewById(R.id.mai2_progress);
		buyBar3 = (ProgressBar)this.rootView.findViewById(R.id.mai3_progress);
		buyBar4 = (ProgressBar)this.rootView.findViewById(R.id.mai4_progress);
		buyBar5 = (ProgressBar)this.rootView.findViewById(R.id.mai5_progress);
		
		sellBar1 = (ProgressBar)this.rootView.findViewById(R.id.mai_mai1_progress);
		sellBar2 = (ProgressBar)this.rootView.findViewById(R.id.mai_mai2_progress);
		sellBar3 = (ProgressBar)this.rootView.findViewById(R.id.mai_mai3_progress);
		sellBar4 = (ProgressBar)this.rootView.findViewById(R.id.mai_mai4_progress);
		sellBar5 = (ProgressBar)this.rootView.findViewById(R.id.mai_mai5_progress);
		
	    buyCount1 = (TextView)this.rootView.findViewById(R.id.mai1_count);
		buyPrice1 = (TextView)this.rootView.findViewById(R.id.mai1_price);
		buyCount2 = (TextView)this.rootView.findViewById(R.id.mai2_count);
		buyPrice2 = (TextView)this.rootView.findViewById(R.id.mai2_price);
		buyCount3 = (TextView)this.rootView.findViewById(R.id.mai3_count);
		buyPrice3 = (TextView)this.rootView.findViewById(R.id.mai3_price);
		buyCount4 = (TextView)this.rootView.findViewById(R.id.mai4_count);
		buyPrice4 = (TextView)this.rootView.findViewById(R.id.mai4_price);
		buyCount5 = (TextView)this.rootView.findViewById(R.id.mai5_count);
		buyPrice5 = (TextView)this.rootView.findViewById(R.id.mai5_price);
		
		sellCount1 = (TextView)this.rootView.findViewById(R.id.mai_mai1_count);
		sellPrice1 = (TextView)this.rootView.findViewById(R.id.mai_mai1_price);
		sellCount2 = (TextView)this.rootView.findViewById(R.id.mai_mai2_count);
		sellPrice2 = (TextView)this.rootView.findViewById(R.id.mai_mai2_price);
		sellCount3 = (TextView)this.rootView.findViewById(R.id.mai_mai3_count);
		sellPrice3 = (TextView)this.rootView.findViewById(R.id.mai_mai3_price);
		sellCount4 = (TextView)this.rootView.findViewById(R.id.mai_mai4_count);
		sellPrice4 = (TextView)this.rootView.findViewById(R.id.mai_mai4_price);
		sellCount5 = (TextView)this.rootView.findViewById(R.id.mai_mai5_count);
		sellPrice5 = (TextView)this.rootView.findViewById(R.id.mai_mai5_price);
	}
	
	
}
