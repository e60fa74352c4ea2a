/*
 * Shows one security's trade details as pager pages inside a single inflated layout: an order-book
 * page (EntrustListView or EntrustExpandView), trade ticks, a price-level chart, and optional
 * BigBuySellView and FundTrendView pages. The status, ready and closed flags of ResultInfo decide
 * which order-book view is built, which pages are added and whether the four-tab or three-tab
 * strip shows. bindViews fills the pager and tab fields used by onDataLoaded, onPageSelected and
 * the click listeners, so it must run first. updateWithPage and refreshData inflate the layout
 * when no pager exists and push QuoteData into page 0, while refreshCurrentTab reloads whichever
 * later page is showing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.FundTrendView;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.JX_viewpager_big;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.BigBuySellView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.EntrustExpandView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.EntrustListView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.TradeDetailView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.AppConstants;
import com.landavan.common.share.StockTypes;
import com.landavan.hqlevel2.widget.detail.PriceLevelView;

import java.util.ArrayList;

/*
 * 五档/十档、明细、分价等分页面板
 */
@SuppressLint("ViewConstructor")
public class TradeDetailPanel  extends PagerPanel {
/**
 * Most recently inflated root layout; every inflation replaces it, but only updateWithPage and
 * refreshData add it to the panel, after removing all children.
 */
private View inflatedView;
TextView detailTab;
TextView depthTab;
TextView priceTab;
TextView fundTab;

TextView bigDetailTab;
TextView bigDepthTab;
TextView bigPriceTab;
TextView bigTradeTab;
RelativeLayout closeLayout;
RelativeLayout bigCloseLayout;
EntrustExpandView depthView;//五档
TradeDetailView detailView;//成交
EntrustListView priceView;//十档
/**
 * Typed alias of fundFlowView, set by a cast just before each loadData call.
 */
BigBuySellView fundView;
QuoteData quoteData;
/**
 * Small tab strip; bindViews shows it and hides fourTabLayout, except for a subscribe code whose
 * data is both ready and closed, where the reverse holds.
 */
LinearLayout threeTabLayout;
LinearLayout fourTabLayout;
/**
 * Padding in dp; the constructor converts it to pixels to shrink the area given to every page
 * view.
 */
private static int bottomPadding = 45;
private static int sidePadding = 11;
RelativeLayout topHeadLayout;
RelativeLayout tabLayout1;
RelativeLayout tabLayout2;
RelativeLayout tabLayout3;
RelativeLayout tabLayout4;
RelativeLayout bigTabLayout1;
RelativeLayout bigTabLayout2;
RelativeLayout bigSection3Layout;
RelativeLayout bigSection4Layout;
/**
 * Receives setShowBigWudangLayout calls from the close listeners and is handed to
 * BigBuySellView.loadData.
 */
com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener tabController;
/**
 * Set to data.message only when page 0 is selected while quoteData is non-null.
 */
String selectedCode;
PageConfig bounds = null;
PageConfig innerBounds;
/**
 * Time in milliseconds of the last FundTrendView request made by refreshCurrentTab; because it
 * starts at 0, the first such call passes the time check.
 */
private long lastRefreshTime = 0;
PriceLevelView tradeWidget;
/**
 * Page 0 view, rebuilt on every buildPageViews call: an EntrustListView for a subscribe code whose
 * data is ready and closed, otherwise an EntrustExpandView. Each later cast must apply the same
 * test to the current data.
 */
View depthOrPriceView=null;
/**
 * Created on the first buildPageViews call and reused for page 1 afterwards, as are chartView for
 * page 2 and the two views below.
 */
View tickView=null;
View chartView=null;
/**
 * Created for any subscribe code, but added as a page only when the data is also closed and ready.
 */
View fundFlowView=null;
/**
 * FundTrendView, created only when isKeyAllowed accepts the status; when present it is always the
 * last page.
 */
View capitalCanvas=null;
/**
 * Stock item passed to the PriceLevelView built for page 2.
 */
StockItem pageConfig;

/**
 * Keeps the stock item, bounds and tab controller, then derives innerBounds once from the bounds
 * passed in.
 */
public TradeDetailPanel(Context context, View view, PageConfig bounds, int pageType,
		WudangLayoutListener tabController, StockItem stockItem) {
	super(context, view, bounds, pageType);
	this.pageConfig = stockItem;
    this.bounds = bounds;
    this.tabController = tabController;
    // Passes sidePadding in pixels, then 0, then the width less sidePadding and the height less
    // bottomPadding; if dpToPixels doubled its input, 800 by 400 bounds would give (22, 0, 778,
    // 310).
    this.innerBounds = new PageConfig(globals.dpToPixels(sidePadding), 0,
            bounds.width - globals.dpToPixels(sidePadding),
            bounds.height - globals.dpToPixels(bottomPadding));
}
    /**
     * Stores the result and quote for later refreshes and builds the layout on first use. It
     * pushes the quote into the order-book page only when currentPageIndex is 0, reloads the tick,
     * BigBuySellView and FundTrendView pages whenever they exist, and finally selects
     * currentPageIndex.
     */
    public void updateWithPage(ResultInfo data, QuoteData quote, int currentPageIndex) {
    viewPager=null;
    this.quoteData=quote;
    this.data=data;
    // The layout is inflated only while bigViewPager is null; later calls reuse the existing
    // pages. Level-2 data that is not ready gets the same layout as data that is not closed.
    if(bigViewPager==null || bigViewPager.getChildCount()<0){
	 
    if (globals.isSubscribeCode(data.status)) {
        if (data.ready && data.closed){
            this.removeAllViews();
        inflatedView=View.inflate(getContext(), com.landavan.R.layout.jx_hq_wdmxfj, null);
        inflatedView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
        addView(inflatedView);
        bindViews(inflatedView,data);
        bigDepthTab.setText("十档");
        bindData(inflatedView, data);
        } else {
        	  this.removeAllViews();
              inflatedView=View.inflate(getContext(), com.landavan.R.layout.jx_hq_wdmxfj, null);
              inflatedView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
              addView(inflatedView);
              bindViews(inflatedView,data);
            bigDepthTab.setText("五档");
            // Level-2 data that is not both ready and closed hides the fourth small tab.
            tabLayout4.setVisibility(View.GONE);
              bindData(inflatedView, data);
        }
    } else {
    	  this.removeAllViews();
          inflatedView=View.inflate(getContext(), com.landavan.R.layout.jx_hq_wdmxfj, null);
          inflatedView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
          addView(inflatedView);
          bindViews(inflatedView,data);
        bigDepthTab.setText("五档");
        bindData(inflatedView, data);
    }}

    // The cast of depthOrPriceView follows the same status, ready and closed test that
    // buildPageViews used to create it, so only a ready and closed subscribe result takes the
    // EntrustListView path.
    if(currentPageIndex==0){
        if (globals.isSubscribeCode(data.status)) {
        if(data.ready){
        if (data.closed){
        	  if(quote!=null){
        		  priceView=(EntrustListView) depthOrPriceView;
                  priceView.setData(quote);
        	  }
        } 
        else 
        { 
        	if(quote!=null){
        		depthView=(EntrustExpandView)depthOrPriceView;
        		depthView.setData(quote);
        	}
        	} 
        }
        else{
        	if(quote!=null){
        		depthView=(EntrustExpandView)depthOrPriceView;
          		depthView.setData(quote);
          	}
        }
    }
    else
    {
    	if(quote!=null){
    		depthView=(EntrustExpandView)depthOrPriceView;
      		depthView.setData(quote);
      	}
    	    }
    }
      
            // quote must be non-null whenever the detail or fund view exists, since its
            // last price is read without a check.
            if(tickView!=null){
            	detailView=(TradeDetailView)tickView;
            	detailView.loadDetail(data, quote.getLastPrice());
            }
            if (globals.isSubscribeCode(data.status)) {
            	if(fundFlowView!=null){
            		fundView=(BigBuySellView)fundFlowView;
                	fundView.loadData(data.message,this.tabController,quote.getLastPrice());
            	}
                }
          // Unlike refreshCurrentTab, this FundTrendView request is not limited by lastRefreshTime
          // and does not update it.
          if (isKeyAllowed(data.status))
          {
        	    if(capitalCanvas!=null){
        	  ((FundTrendView)capitalCanvas).requestData();
        	    }
          }
          // The page switches only after every existing page view has been given data.
          bigViewPager.setCurrentItem(currentPageIndex); 
    }
   /**
    * Reloads only the page currently shown and does nothing before bindViews has set the pager;
    * page 0 is left to refreshData. Pages 1 and 3 read quoteData's last price, so quoteData must
    * already be set.
    */
   public void refreshCurrentTab(){
	   if(bigViewPager!=null){
	   if(bigViewPager.getCurrentItem()==1){
		  if(tickView!=null){
			  detailView=(TradeDetailView)tickView;
          	detailView.loadDetail(data, quoteData.getLastPrice());
		  }
	   }else if(bigViewPager.getCurrentItem()==2){
		   if(chartView!=null){
			   tradeWidget=(PriceLevelView)chartView;
     	tradeWidget.requestData();
		   }
	   }else if(bigViewPager.getCurrentItem()==3){
		  // On page 3, both BigBuySellView and FundTrendView are refreshed whenever they exist,
		  // whichever of them actually sits at index 3.
		  if (globals.isSubscribeCode(data.status)) {
			  if(fundFlowView!=null){
				  fundView=(BigBuySellView)fundFlowView;
				  fundView.loadData(data.message,this.tabController,quoteData.getLastPrice());
			  }
           }
         if (isKeyAllowed(data.status))
         {
       	    if(capitalCanvas!=null){
			   // Requests at most once per AppConstants.timeoutMillis: with a 5000 ms limit, calls
			   // made 3000 and 6000 ms after a request send only the one at 6000.
			   if(System.currentTimeMillis()-lastRefreshTime>AppConstants.timeoutMillis)
				 { 
					 lastRefreshTime = System.currentTimeMillis();
       	  ((FundTrendView)capitalCanvas).requestData();
			   }
       	    }
         }
	   }
   }
	   }
    
   /**
    * Stores the new result and quote, then either updates page 0 of the existing pager or, when no
    * pager exists yet, inflates and binds the layout before updating page 0. A null quote leaves
    * quoteData unchanged and skips every setData call.
    */
   public void refreshData(ResultInfo data, QuoteData quote)
   {
       this.data=data;
       if (quote != null)
       {
           this.quoteData = quote;
           // A last price of "--" is rewritten to "0" on the caller's own QuoteData object before
           // any view reads it.
           if (quote.getLastPrice()!=null && quote.getLastPrice().equals("--"))
           {
               quote.setLastPrice( "0");
           }
       }
       // When a pager is present only page 0 is pushed here; the other pages are reloaded by
       // refreshCurrentTab.
       if(bigViewPager!=null){
        	if(bigViewPager.getCurrentItem()==0){
        		if (globals.isSubscribeCode(data.status))
                {
                    if (data.ready && data.closed){
                    	if(quote!=null){
                    		priceView=(EntrustListView) depthOrPriceView;
                            priceView.setData(quote);
                    	}
                    } else{
                    	if(quote!=null){
                    		depthView=(EntrustExpandView)depthOrPriceView;
                    		depthView.setData(quote);
                    	}
                    }
                }
        		else
                {
                	if(quote!=null){
                		depthView=(EntrustExpandView)depthOrPriceView;
                		depthView.setData(quote);
                    	}
                }
        	
        	}
        }else{
            if (globals.isSubscribeCode(data.status)) {
            if(data.ready){
            if (data.closed){
            this.removeAllViews();
        inflatedView=View.inflate(getContext(), com.landavan.R.layout.jx_hq_wdmxfj, null);
        inflatedView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
        addView(inflatedView);
        bindViews(inflatedView,data);
        bigDepthTab.setText("十档");
        bindData(inflatedView, data);
            } else {
            	  this.removeAllViews();
                  inflatedView=View.inflate(getContext(), com.landavan.R.layout.jx_hq_wdmxfj, null);
                  inflatedView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
                  addView(inflatedView);
                  bindViews(inflatedView,data);
                bigDepthTab.setText("五档");
                tabLayout4.setVisibility(View.GONE);
                  bindData(inflatedView, data);
            }}
        } else {
        	 this.removeAllViews();
             inflatedView=View.inflate(getContext(), com.landavan.R.layout.jx_hq_wdmxfj, null);
             inflatedView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
             addView(inflatedView);
             bindViews(inflatedView,data);
            bigDepthTab.setText("五档");
            bindData(inflatedView, data);
        }
            
            // Pushes the quote into the page 0 view just created, using the same EntrustListView
            // or EntrustExpandView test as buildPageViews.
            if (globals.isSubscribeCode(data.status))
            {
            	
                if (data.ready && data.closed){
                	if(quote!=null){
                		priceView=(EntrustListView) depthOrPriceView;
                        priceView.setData(quote);
                	}
                } 
                else {
                	if(quote!=null){
                		depthView=(EntrustExpandView)depthOrPriceView;
                		depthView.setData(quote);
                	}
                }
            }
            else
            {
            	if(quote!=null){
            		depthView=(EntrustExpandView)depthOrPriceView;
            		depthView.setData(quote);
            	}
            }
        }
   }
    /**
     * Returns a freshly inflated layout sized to the content area without adding it to the panel
     * or binding its views; it also overwrites inflatedView.
     */
    @Override
    public View onRefreshNewest() {
    	inflatedView=View.inflate(getContext(), com.landavan.R.layout.jx_hq_wdmxfj, null);
        inflatedView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
        
    return inflatedView;
    }
    /**
     * Returns the page list in pager order. Tick, chart, BigBuySellView and FundTrendView views
     * are created once and reused, and only the page 0 view is rebuilt because its type depends on
     * the current flags. Every view gets AppController.currentActivity as its context rather than
     * this panel's context.
     */
    @Override
    public ArrayList buildPageViews(ResultInfo resultInfo) {
    	if(tickView==null){
      tickView=new TradeDetailView(AppController.currentActivity,this.hostView, this.innerBounds, 2105);
    	}
      if(chartView==null){
      chartView=new PriceLevelView(AppController.currentActivity,this.innerBounds,pageConfig);
    	}
      if (globals.isSubscribeCode(resultInfo.status))
      {
    	  if(fundFlowView==null){
    		  fundFlowView=new BigBuySellView(AppController.currentActivity, this.hostView, this.innerBounds, 2106);
      	  }
      	  }
	    if(isKeyAllowed(resultInfo.status)){
	    	if(capitalCanvas==null){
	    	Logger.log("wn","create zijicanvas");
	      capitalCanvas = new FundTrendView(AppController.currentActivity,
              this.innerBounds, 101,resultInfo.message);
	    	}
	    }
       
        // The order is the page 0 view, tick, chart, then BigBuySellView and FundTrendView when
        // allowed. Example: a subscribe code that supportsFund accepts, ready but not closed,
        // gives four pages with FundTrendView at index 3; ready and closed gives five pages with
        // it at index 4.
        ArrayList pageViews = new ArrayList();
        if (globals.isSubscribeCode(resultInfo.status))
        {
            if (resultInfo.ready) {
            if (resultInfo.closed){
            depthOrPriceView=new EntrustListView(AppController.currentActivity, this.hostView, this.innerBounds, 2107);
            pageViews.add(depthOrPriceView);
            } else
            {
            	 depthOrPriceView=new EntrustExpandView(AppController.currentActivity, this.hostView, this.innerBounds, 2103);
               pageViews.add(depthOrPriceView);
            } }
            else{
            	 depthOrPriceView=new EntrustExpandView(AppController.currentActivity, this.hostView, this.innerBounds, 2103);
              pageViews.add(depthOrPriceView);
            }
        }
        else
        {
        	 depthOrPriceView=new EntrustExpandView(AppController.currentActivity, this.hostView, this.innerBounds, 2103);
           pageViews.add(depthOrPriceView);
        }
       
        pageViews.add(tickView);
        pageViews.add(chartView);
        // Index 3 holds the BigBuySellView page only in this case; otherwise FundTrendView, when
        // present, takes index 3.
        if (globals.isSubscribeCode(resultInfo.status)){
         if (resultInfo.closed){
        	 if(resultInfo.ready){
        		 pageViews.add(fundFlowView);
        	 }
         }}
         if(isKeyAllowed(resultInfo.status)){
         pageViews.add(capitalCanvas);
         }

        return pageViews;
    }

  /**
   * Restyles the tab strip that bindViews made visible: the tab for pageIndex gets colour #a8a8a8
   * at size 16, and the others get #666666 at size 13. The four large tabs are used for a
   * subscribe code with ready and closed data, the small tabs otherwise. Indices above 3 match no
   * case and change nothing.
   */
  @Override
    public void onPageSelected(int pageIndex, ResultInfo data) {
	  switch(pageIndex){
	  case 0:
		  if (globals.isSubscribeCode(data.status))
		  {
			  if (data.ready && data.closed){
				  bigDepthTab.setTextColor(Color.parseColor("#a8a8a8"));
				  bigDetailTab.setTextColor(Color.parseColor("#666666"));
				  bigPriceTab.setTextColor(Color.parseColor("#666666"));
				  bigTradeTab.setTextColor(Color.parseColor("#666666"));
				  bigDetailTab.setTextSize(13);
				  bigDepthTab.setTextSize(16);
				  bigPriceTab.setTextSize(13);
				  bigTradeTab.setTextSize(13);
			  }else{
				  depthTab.setTextColor(Color.parseColor("#a8a8a8"));
				  detailTab.setTextColor(Color.parseColor("#666666"));
				  priceTab.setTextColor(Color.parseColor("#666666"));
				  detailTab.setTextSize(13);
				  depthTab.setTextSize(16);
				  priceTab.setTextSize(13);
				  fundTab.setTextColor(Color.parseColor("#666666"));
				  fundTab.setTextSize(13);
			  }
		  }else{
			  depthTab.setTextColor(Color.parseColor("#a8a8a8"));
			  detailTab.setTextColor(Color.parseColor("#666666"));
			  priceTab.setTextColor(Color.parseColor("#666666"));
			  detailTab.setTextSize(13);
			  depthTab.setTextSize(16);
			  priceTab.setTextSize(13);
			  fundTab.setTextColor(Color.parseColor("#666666"));
			  fundTab.setTextSize(13);
		  }
		  // Page 0 also pushes the stored quoteData again and records data.message in
		  // selectedCode; neither happens when quoteData is null.
		  if (globals.isSubscribeCode(data.status))
		  {
			  if (data.ready&&data.closed)
			  {
				  if(quoteData!=null)
				  {
					  selectedCode=data.message;
					  priceView=(EntrustListView)depthOrPriceView;
					  priceView.setData(quoteData);
				  }
			  }
			  else
			  {
				  if(quoteData!=null)
				  {
					  selectedCode=data.message;
					  depthView=(EntrustExpandView)depthOrPriceView;
					  depthView.setData(quoteData);
				  }}
		  }else
		  {
			  if(quoteData!=null)
			  {
				  selectedCode=data.message;
				  depthView=(EntrustExpandView)depthOrPriceView;
				  depthView.setData(quoteData);
			  }
		  }
		  break;
	  case 1:
		  if (globals.isSubscribeCode(data.status)){
			  if (data.ready && data.closed)
			  {
				  bigDepthTab.setTextColor(Color.parseColor("#666666"));
				  bigDetailTab.setTextColor(Color.parseColor("#a8a8a8"));
				  bigPriceTab.setTextColor(Color.parseColor("#666666"));
				  bigTradeTab.setTextColor(Color.parseColor("#666666"));
				  bigDetailTab.setTextSize(16);
				  bigDepthTab.setTextSize(13);
				  bigPriceTab.setTextSize(13);
				  bigTradeTab.setTextSize(13);
			  }else{
				  detailTab.setTextColor(Color.parseColor("#a8a8a8"));
				  depthTab.setTextColor(Color.parseColor("#666666"));
				  priceTab.setTextColor(Color.parseColor("#666666"));
				  detailTab.setTextSize(16);
				  depthTab.setTextSize(13);
				  priceTab.setTextSize(13);
				  fundTab.setTextColor(Color.parseColor("#666666"));
				  fundTab.setTextSize(13);
			  }}else{
				  detailTab.setTextColor(Color.parseColor("#a8a8a8"));
				  depthTab.setTextColor(Color.parseColor("#666666"));
				  priceTab.setTextColor(Color.parseColor("#666666"));
				  detailTab.setTextSize(16);
				  depthTab.setTextSize(13);
				  priceTab.setTextSize(13);
				  fundTab.setTextColor(Color.parseColor("#666666"));
				  fundTab.setTextSize(13);
			  }
		
		  break;
	  case 2:
		  if(globals.isSubscribeCode(data.status)){
			  if (data.ready && data.closed)
			  {
				  bigDepthTab.setTextColor(Color.parseColor("#666666"));
				  bigDetailTab.setTextColor(Color.parseColor("#666666"));
				  bigPriceTab.setTextColor(Color.parseColor("#a8a8a8"));
				  bigTradeTab.setTextColor(Color.parseColor("#666666"));
				  bigDetailTab.setTextSize(13);
				  bigDepthTab.setTextSize(13);
				  bigPriceTab.setTextSize(16);
				  bigTradeTab.setTextSize(13);
			  }else{
				  priceTab.setTextColor(Color.parseColor("#a8a8a8"));
				  detailTab.setTextColor(Color.parseColor("#666666"));
				  depthTab.setTextColor(Color.parseColor("#666666"));
				  detailTab.setTextSize(13);
				  depthTab.setTextSize(13);
				  priceTab.setTextSize(16);
				  fundTab.setTextColor(Color.parseColor("#666666"));
				  fundTab.setTextSize(13);
			  }}else{
				  priceTab.setTextColor(Color.parseColor("#a8a8a8"));
				  detailTab.setTextColor(Color.parseColor("#666666"));
				  depthTab.setTextColor(Color.parseColor("#666666"));
				  detailTab.setTextSize(13);
				  depthTab.setTextSize(13);
				  priceTab.setTextSize(16);
				  fundTab.setTextColor(Color.parseColor("#666666"));
				  fundTab.setTextSize(13);
			  }
		  
		  
		  // Page 2 re-initialises the PriceLevelView each time it is selected.
		  if(chartView!=null)
		    	{
			  tradeWidget=(PriceLevelView)chartView;
			  tradeWidget.initView();
		    	}
		  break;
	  case 3: 
		  if (globals.isSubscribeCode(data.status)){
			  if (data.ready && data.closed)
			  {
				  
				  bigDepthTab.setTextColor(Color.parseColor("#666666"));
				  bigDetailTab.setTextColor(Color.parseColor("#666666"));
				  bigPriceTab.setTextColor(Color.parseColor("#666666"));
				  bigTradeTab.setTextColor(Color.parseColor("#a8a8a8"));
				  bigDetailTab.setTextSize(13);
				  bigDepthTab.setTextSize(13);
				  bigPriceTab.setTextSize(13);
				  bigTradeTab.setTextSize(16);
			  }else{
				  priceTab.setTextColor(Color.parseColor("#666666"));
				  detailTab.setTextColor(Color.parseColor("#666666"));
				  depthTab.setTextColor(Color.parseColor("#666666"));
				  fundTab.setTextColor(Color.parseColor("#a8a8a8"));
				  detailTab.setTextSize(13);
				  depthTab.setTextSize(13);
				  priceTab.setTextSize(13);
				  fundTab.setTextSize(16);
			  }
		  }else{
			  priceTab.setTextColor(Color.parseColor("#666666"));
			  detailTab.setTextColor(Color.parseColor("#666666"));
			  depthTab.setTextColor(Color.parseColor("#666666"));
			  fundTab.setTextColor(Color.parseColor("#a8a8a8"));
			  detailTab.setTextSize(13);
			  depthTab.setTextSize(13);
			  priceTab.setTextSize(13);
			  fundTab.setTextSize(16);
		  }
		 
		  break;
	  }
    }
 
 /**
  * Looks up the pager and all tab views in the given layout. It then shows the four-tab strip for
  * a ready and closed subscribe result, or the three-tab strip otherwise, and highlights the page
  * 0 tab in the strip it shows. It must run on the layout before onDataLoaded, onPageSelected or
  * any listener touches these fields.
  */
 public void bindViews(View view,ResultInfo data){
	 // Once bigViewPager is set, updateWithPage stops inflating the layout and refreshData takes
	 // its update branch.
	 bigViewPager = (JX_viewpager_big)view.findViewById(com.landavan.R.id.jx_wq_pager);
	  detailTab=(TextView)view.findViewById(com.landavan.R.id.mingxitext);
	  depthTab=(TextView)view.findViewById(com.landavan.R.id.wudangtext);
	  priceTab=(TextView)view.findViewById(com.landavan.R.id.fenjiatext);
	  fundTab=(TextView)view.findViewById(com.landavan.R.id.zijin);
	  closeLayout=(RelativeLayout)view.findViewById(com.landavan.R.id.close_view);
	  threeTabLayout = (LinearLayout) view.findViewById(com.landavan.R.id.threelayout_big);
	  fourTabLayout=(LinearLayout) view.findViewById(com.landavan.R.id.fourlayout_big);
	  bigCloseLayout=(RelativeLayout)view.findViewById(com.landavan.R.id.close_view_big);
	  bigDetailTab=(TextView)view.findViewById(com.landavan.R.id.mingxitext_big);
	  bigDepthTab=(TextView)view.findViewById(com.landavan.R.id.wudangtext_big);
	  bigPriceTab=(TextView)view.findViewById(com.landavan.R.id.fenjiatext_big);
	  bigTradeTab=(TextView)view.findViewById(com.landavan.R.id.maimaijingji_big);
	  tabLayout1=(RelativeLayout)view.findViewById(com.landavan.R.id.biglayout1);
	  tabLayout2=(RelativeLayout)view.findViewById(com.landavan.R.id.biglayout2);
	  tabLayout3=(RelativeLayout)view.findViewById(com.landavan.R.id.biglayout3);
	  tabLayout4=(RelativeLayout)view.findViewById(com.landavan.R.id.biglayout4);
	  bigTabLayout1=(RelativeLayout)view.findViewById(com.landavan.R.id.big_biglayout1);
	  bigTabLayout2=(RelativeLayout)view.findViewById(com.landavan.R.id.big_biglayout2);
	  bigSection3Layout=(RelativeLayout)view.findViewById(com.landavan.R.id.big_biglayout3);
	  bigSection4Layout=(RelativeLayout)view.findViewById(com.landavan.R.id.big_biglayout4);
	  topHeadLayout=(RelativeLayout)view.findViewById(com.landavan.R.id.topheadlayout_big);
	  if (globals.isSubscribeCode(data.status)){
			  if (data.ready && data.closed)
			  {
				  threeTabLayout.setVisibility(View.GONE);
				  fourTabLayout.setVisibility(View.VISIBLE);
				  bigDepthTab.setTextColor(Color.parseColor("#a8a8a8"));
				  bigDetailTab.setTextColor(Color.parseColor("#666666"));
				  bigPriceTab.setTextColor(Color.parseColor("#666666"));
				  bigTradeTab.setTextColor(Color.parseColor("#666666"));
				  bigDetailTab.setTextSize(13);
				  bigDepthTab.setTextSize(16);
				  bigPriceTab.setTextSize(13);
				  bigTradeTab.setTextSize(13);
			  }else{
				  threeTabLayout.setVisibility(View.VISIBLE);
				  fourTabLayout.setVisibility(View.GONE);
				  depthTab.setTextColor(Color.parseColor("#a8a8a8"));
				  detailTab.setTextColor(Color.parseColor("#666666"));
				  priceTab.setTextColor(Color.parseColor("#666666"));
				  fundTab.setTextColor(Color.parseColor("#666666"));
				  detailTab.setTextSize(13);
				  depthTab.setTextSize(16);
				  priceTab.setTextSize(13);
				  fundTab.setTextSize(13);
			  }
		  }else{
			  threeTabLayout.setVisibility(View.VISIBLE);
			  fourTabLayout.setVisibility(View.GONE);
			  depthTab.setTextColor(Color.parseColor("#a8a8a8"));
			  detailTab.setTextColor(Color.parseColor("#666666"));
			  priceTab.setTextColor(Color.parseColor("#666666"));
			  fundTab.setTextColor(Color.parseColor("#666666"));
			  detailTab.setTextSize(13);
			  depthTab.setTextSize(16);
			  priceTab.setTextSize(13);
			  fundTab.setTextSize(13);
		  }
 }
      /**
       * Attaches a new listener object to each tab and close area, replacing earlier ones; it
       * needs bindViews to have filled these fields. tabLayout1 and bigTabLayout1 go to page 1,
       * tabLayout2 and bigTabLayout2 to page 0, the third areas to page 2 and the fourth areas to
       * page 3.
       */
      @Override
       public void onDataLoaded()
       {
       	tabLayout1.setOnClickListener(new TabOneClickListener(this));
       	tabLayout2.setOnClickListener(new TabZeroClickListener(this));
       	tabLayout3.setOnClickListener(new TabTwoClickListener(this));
       	tabLayout4.setOnClickListener(new TabThreeClickListener(this));
       	closeLayout.setOnClickListener(new CloseTabClickListener(this));
       	bigCloseLayout.setOnClickListener(new CloseBigClickListener(this));      	
       	bigTabLayout1.setOnClickListener(new TabOneBigClickListener(this));
       	bigTabLayout2.setOnClickListener(new TabZeroBigClickListener(this));
       	bigSection3Layout.setOnClickListener(new TabTwoBigClickListener(this));
       	bigSection4Layout.setOnClickListener(new TabThreeBigClickListener(this));
       }
      /**
       * Delegates to StockTypes.supportsFund; the result decides whether the FundTrendView is
       * created, added as a page and asked for data.
       */
      private boolean isKeyAllowed(int type)
      {
              return StockTypes.supportsFund(type);
      }
      

}
