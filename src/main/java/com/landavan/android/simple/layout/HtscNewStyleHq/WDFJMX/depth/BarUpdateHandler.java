/*
 * Refreshes a DepthBarView's five buy and five sell depth levels from its bound quote when message
 * 2 arrives. It reads owner.quote and owner.basePrice, which bindQuote sets before posting the
 * message, so both are current when this runs on the handler's looper thread. All volumes are
 * turned into int progress values on one shared scale. Every bar's maximum is set to the largest
 * volume, then the bars get their progress and color, and the labels get volume, price and price
 * color.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.QuoteUtils;

class BarUpdateHandler extends Handler {

    BarUpdateHandler(DepthBarView v) {
        owner = v;
    }

    /**
     * Message 2 is the only code handled; any other code falls to the empty default.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 2: {
            	  // A message posted before any quote is bound does nothing.
            	  if (owner.quote != null) {
					// x is the shared bar maximum; k1 to k5 hold buy levels 1 to 5 and k6 to k10
					// hold sell levels 1 to 5.
					int x= 0;
					int k1 =0;int k2 =0 ;int k3 =0 ;int k4 =0 ;int k5 =0;
		            int k6 =0;int k7 =0 ;int k8 =0 ;int k9 =0 ;int k10 =0;
	              
	                  // 超出int范围时先缩小到int范围内
	                  if (owner.maxOfQuote(owner.quote)>Integer.MAX_VALUE) {
	                	  // formatVolume shifts every value by the same amount, taken from the
	                	  // quote's largest volume, so proportions survive. A largest volume of
	                	  // 3,000,000,000 has 32 binary digits, so every value is shifted by 1: it
	                	  // becomes 1,500,000,000 and a level of 1,000 becomes 500.
	                	  x = owner.parseInt(owner.formatVolume(owner.maxOfQuote(owner.quote)));
		                  k1 = owner.parseInt(owner.formatVolume(owner.quote.getBuyVolume1()));
		                  k2 = owner.parseInt(owner.formatVolume(owner.quote.getBuyVolume2()));
		                  k3 = owner.parseInt(owner.formatVolume(owner.quote.getBuyVolume3()));
		                  k4 = owner.parseInt(owner.formatVolume(owner.quote.getBuyVolume4()));
		                  k5 = owner.parseInt(owner.formatVolume(owner.quote.getBuyVolume5()));
		                  k6 = owner.parseInt(owner.formatVolume(owner.quote.getSellVolume1())); 
		                  k7 = owner.parseInt(owner.formatVolume(owner.quote.getSellVolume2())); 
		                  k8 = owner.parseInt(owner.formatVolume(owner.quote.getSellVolume3())); 
		                  k9 = owner.parseInt(owner.formatVolume(owner.quote.getSellVolume4())); 
		                  k10 = owner.parseInt(owner.formatVolume(owner.quote.getSellVolume5())); 
					}else {
		                   // Here every volume fits in an int, so the string round trip converts
		                   // each value unchanged.
		                   x = owner.parseInt(String.valueOf(owner.maxOfQuote(owner.quote)));
			               k1 = owner.parseInt(String.valueOf(owner.quote.getBuyVolume1()));
		                  k2 = owner.parseInt(String.valueOf(owner.quote.getBuyVolume2()));
	                	  k3 = owner.parseInt(String.valueOf(owner.quote.getBuyVolume3()));
	                 	  k4 = owner.parseInt(String.valueOf(owner.quote.getBuyVolume4()));
	                  	  k5 = owner.parseInt(String.valueOf(owner.quote.getBuyVolume5()));
	                 	  k6 = owner.parseInt(String.valueOf(owner.quote.getSellVolume1())); 
	                 	  k7 = owner.parseInt(String.valueOf(owner.quote.getSellVolume2())); 
	                 	  k8 = owner.parseInt(String.valueOf(owner.quote.getSellVolume3())); 
	                 	  k9 = owner.parseInt(String.valueOf(owner.quote.getSellVolume4())); 
	                 	  k10 = owner.parseInt(String.valueOf(owner.quote.getSellVolume5())); 
					}      
                 
                  // Maximums are set before progress because ProgressBar clamps progress to its
                  // current max. All ten bars share x, so bar lengths can be compared across
                  // levels and sides.
                  owner.buyBar1.setMax(x);
            	  owner.buyBar2.setMax(x);
            	  owner.buyBar3.setMax(x);
            	  owner.buyBar4.setMax(x);
            	  owner.buyBar5.setMax(x);
            	  
            	  owner.sellBar1.setMax(x);
            	  owner.sellBar2.setMax(x);
            	  owner.sellBar3.setMax(x);
            	  owner.sellBar4.setMax(x);
            	  owner.sellBar5.setMax(x);
            	  
            	  owner.buyBar1.setProgress(k1);
            	  owner.buyBar2.setProgress(k2);
            	  owner.buyBar3.setProgress(k3);
            	  owner.buyBar4.setProgress(k4);
            	  owner.buyBar5.setProgress(k5);
            	  
            	  owner.sellBar1.setProgress(k6);
            	  owner.sellBar2.setProgress(k7);
            	  owner.sellBar3.setProgress(k8);
            	  owner.sellBar4.setProgress(k9);
            	  owner.sellBar5.setProgress(k10);
            	  
                  // Each bar is colored by its level's price against basePrice: red above, green
                  // below, gray when equal, and left unchanged for placeholder prices.
                  owner.setBarColor(owner.buyBar1,owner.quote.getBuyPrice1());
                  owner.setBarColor(owner.buyBar2,owner.quote.getBuyPrice2());
                  owner.setBarColor(owner.buyBar3,owner.quote.getBuyPrice3());
                  owner.setBarColor(owner.buyBar4,owner.quote.getBuyPrice4());
                  owner.setBarColor(owner.buyBar5,owner.quote.getBuyPrice5());
                  
                  owner.setBarColor(owner.sellBar1,owner.quote.getSellPrice1());
                  owner.setBarColor(owner.sellBar2,owner.quote.getSellPrice2());
                  owner.setBarColor(owner.sellBar3,owner.quote.getSellPrice3());
                  owner.setBarColor(owner.sellBar4,owner.quote.getSellPrice4());
                  owner.setBarColor(owner.sellBar5,owner.quote.getSellPrice5());
                  
            	  // The volume labels use the unscaled quote values, so they show real volumes
            	  // even when the bars were shifted.
            	  owner.buyCount1.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getBuyVolume1()));
        		  owner.buyPrice1.setText(owner.quote.getBuyPrice1());
        		  owner.buyPrice1.setTextColor(owner.quote.getBuyPriceColor1());
        		  
        		  owner.buyCount2.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getBuyVolume2()));
            	  owner.buyPrice2.setText(owner.quote.getBuyPrice2());
            	  owner.buyPrice2.setTextColor(owner.quote.getBuyPriceColor2());
            	  
            	  owner.buyCount3.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getBuyVolume3()));
            	  owner.buyPrice3.setText(owner.quote.getBuyPrice3());
            	  owner.buyPrice3.setTextColor(owner.quote.getBuyPriceColor3());
            	  
            	  owner.buyCount4.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getBuyVolume4()));
            	  owner.buyPrice4.setText(owner.quote.getBuyPrice4());
            	  owner.buyPrice4.setTextColor(owner.quote.getBuyPriceColor4());
            	  
            	  owner.buyCount5.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getBuyVolume5()));
            	  owner.buyPrice5.setText(owner.quote.getBuyPrice5());
            	  owner.buyPrice5.setTextColor(owner.quote.getBuyPriceColor5());
            	  
            	  owner.sellCount1.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getSellVolume1()));
            	  owner.sellPrice1.setText(owner.quote.getSellPrice1());
            	  owner.sellPrice1.setTextColor(owner.quote.getSellPriceColor1());
            	  
            	  owner.sellCount2.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getSellVolume2()));
            	  owner.sellPrice2.setText(owner.quote.getSellPrice2());
            	  owner.sellPrice2.setTextColor(owner.quote.getSellPriceColor2());
            	  
            	  owner.sellCount3.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getSellVolume3()));
            	  owner.sellPrice3.setText(owner.quote.getSellPrice3());
            	  owner.sellPrice3.setTextColor(owner.quote.getSellPriceColor3());
            	  
            	  owner.sellCount4.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getSellVolume4()));
            	  owner.sellPrice4.setText(owner.quote.getSellPrice4());
            	  owner.sellPrice4.setTextColor(owner.quote.getSellPriceColor4());
            	  
            	  owner.sellCount5.setText(QuoteUtils.formatDoubleTrimmed(owner.quote.getSellVolume5()));
            	  owner.sellPrice5.setText(owner.quote.getSellPrice5());
            	  owner.sellPrice5.setTextColor(owner.quote.getSellPriceColor5());
            }
            
        }
            // This break sits outside the if block, so case 2 ends here whether or not a quote was
            // bound.
            break;
            
			default:
                break;
        }
    }

	 /**
	  * The view whose widgets, quote and helper methods this handler uses.
	  */
	 final DepthBarView owner;

}
