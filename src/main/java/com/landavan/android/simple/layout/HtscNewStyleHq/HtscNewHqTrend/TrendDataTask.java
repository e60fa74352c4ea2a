/*
 * Runnable that handles one trend-data response for HqTrendView. It parses the quote into
 * chartRenderer and passes it to the style listener. It then parses the trend series and finally
 * calls onPacketDone. Any exception is caught and printed, which skips the remaining steps.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.tool.Logger;

class TrendDataTask implements Runnable {
    final HqTrendView owner;
    private final LinkRequest dataRequest;
    TrendDataTask(HqTrendView owner, LinkRequest dataRequest) { this.owner = owner; this.dataRequest = dataRequest; }
    @Override public void run() {
        try {
            owner.chartRenderer = owner.appContext.parseQuote(dataRequest, owner.displayMode);
            if (owner.styleConfig != null){
                // Error number -203040 routes the quote to updateStock instead of setStock. On
                // page 1603, setStock is skipped here and fed later from buildPriceInfo, once the
                // trend series has been parsed.
                if(dataRequest.errorNo == -203040){
                    Logger.debug("zll","doDealAfterGetData trendcanvas setNotbiaodi");
                    owner.styleConfig.updateStock(owner.chartRenderer);
                }else{
                    Logger.debug("zll","doDealAfterGetData trendcanvas refreshHqData");
                    if(owner.request.pageId != 1603){
                        owner.styleConfig.setStock(owner.chartRenderer);
                    }
                }
            }
            owner.parseTrendData(dataRequest);
            if (owner.request.pageId == 1603) {
                QuoteData ap1 = owner.buildPriceInfo();
                if (ap1 != null && owner.styleConfig != null) owner.styleConfig.setStock(ap1);
            }
            owner.onPacketDone(dataRequest);
        } catch (Exception Ex) { Ex.printStackTrace(); }
    }
}
