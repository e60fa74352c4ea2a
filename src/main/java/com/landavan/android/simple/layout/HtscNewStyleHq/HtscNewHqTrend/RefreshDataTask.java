/*
 * Runnable that refreshes the owning indicator from one request: it prepares the request, parses
 * the quote for selectedIndex3, passes the quote to the listener if one is set, requests a new
 * quote when anchorY is 1, and then calls onDataLoaded.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.tool.Logger;

class RefreshDataTask implements Runnable {
   final HistoryTrendIndicator owner;
   private final LinkRequest snapshot;

   RefreshDataTask(HistoryTrendIndicator indicator, LinkRequest request) {
      this.owner = indicator;
      this.snapshot = request;
   }

   @Override
   public void run() {
      try {
         HistoryTrendIndicator.prepareRequest(owner, snapshot);
         this.owner.quote = this.owner.appContext.parseQuote(this.snapshot, this.owner.selectedIndex3);
         if(this.owner.listener != null) {
            Logger.debug("jdoe", "techcanvas getdata refreshHqData");
            this.owner.listener.setStock(this.owner.quote);
         }

         if(this.owner.appContext.anchorY == 1) {
            this.owner.requestQuote();
         }

         owner.onDataLoaded(this.snapshot);

      } catch(Exception e) {
         e.printStackTrace();
      }

   }
}
