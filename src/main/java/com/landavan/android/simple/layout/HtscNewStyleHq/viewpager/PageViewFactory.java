/*
 * Builds the page views that TztViewPager puts into its looping adapter. createViews walks a list
 * of page ids and makes one view per id, sized from formInfo. Depending on the id, that view is a
 * trend or landscape chart bound to one entry of quotes, a view from
 * AppController.appState.createView, or the shared pointLayout. pager, trendData and quotes come
 * from init, while formInfo, parentView and activity must be set before createViews runs.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.viewpager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendPage;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.TrendLandscapeLayout;

import java.util.LinkedList;

public class PageViewFactory {

    private TztViewPager pager;
    private PageConfig formInfo;
    private Activity activity;
    private int topOffset = 0;
    protected ViewGroupBase parentView;
    protected  HqTrendPage trendData;
    protected StockItem[] quotes;
    /**
     * centerIndex is the frame that starts active; baseIndex is the index in quotes of the stock
     * shown in that frame.
     */
    protected int centerIndex=0,baseIndex = 0;

    // for point view
    public LinearLayout pointLayout;

    public PageViewFactory(){

    }

    public PageViewFactory(TztViewPager pager, HqTrendPage trendData, StockItem[] quotes,int centerIndex, int baseIndex){
        this.init(pager, trendData, quotes, centerIndex, baseIndex);
    }

    /**
     * Both constructors end up here. A factory built with the no-argument constructor needs this
     * call before createViews.
     */
    public void init(TztViewPager pager, HqTrendPage trendData, StockItem[] quotes,int centerIndex, int baseIndex){
        this.pager = pager;
        this.trendData = trendData;
        this.quotes = quotes;
        this.centerIndex = centerIndex;
        this.baseIndex = baseIndex;
    }

    public void setFormInfo(PageConfig formInfo) {
        this.formInfo = formInfo;
    }

    public void setParentView(ViewGroupBase parentView) {
        this.parentView = parentView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public LinkedList createViews(LinkedList effectPageIds) {
        LinkedList list = new LinkedList();
        list.clear();
        // Space reserved below some pages; a non-positive value from the pager falls back to the
        // font height.
        int bottomOffset = pager.getBottomOffset();
        if (bottomOffset <= 0) bottomOffset = FormBase.getFontHeight();
        for (int frameIndex = 0;frameIndex < effectPageIds.size() ; frameIndex++) {
            // Ids are unboxed from the raw list, so each element must be a non-null Integer.
            int effectPageId = (Integer) effectPageIds.get(frameIndex);
            View pageView = null;
            if (frameIndex == effectPageIds.size() -1 ){
            }
            switch (effectPageId)
            {
            case 1:
                pageView = pointLayout;
                break;
            case 1587:
            case 1588:
                PageConfig config = new PageConfig(formInfo.left, formInfo.top //
                        , formInfo.width, formInfo.height );
                pageView = createLandscapeView(config, effectPageId, frameIndex,false);
                break;
            case 1600:
                config = new PageConfig(formInfo.left, formInfo.top //
                    , formInfo.width, formInfo.height );
                pageView = createTrendView(config, effectPageId, frameIndex,false);
                break;
            // Id 1627 and the two ids after it shrink the height by bottomOffset and topOffset;
            // 2108 and 3004 also shrink the width by the main font size.
            case 1627:
            	config = new PageConfig(formInfo.left, formInfo.top //
                    , formInfo.width, formInfo.height - bottomOffset - topOffset);
                pageView = AppController.appState.createView(activity,parentView, effectPageId, config, false,false);
                break;
            case 2108:
            	
            	config = new PageConfig(formInfo.left, formInfo.top //
                        , formInfo.width-AppController.getInstance().mainFontSize,formInfo.height - bottomOffset - topOffset);
            	pageView = AppController.appState.createView(activity,parentView, effectPageId, config, false,false);
            	break;
            case 3004:
            	config = new PageConfig(formInfo.left, formInfo.top //
                        , formInfo.width-AppController.getInstance().mainFontSize,formInfo.height - bottomOffset - topOffset);
            	pageView = AppController.appState.createView(activity,parentView, effectPageId, config, false,false);
            	break;
            default:
                break;
            }
            // An unmatched id still adds null, so list positions stay aligned with effectPageIds;
            // getPageView builds a trend view when it finds such a null.
            list.add(pageView);
        }
        return list;
    }


    /**
     * The quote is chosen as (baseIndex - centerIndex + frameIndex) modulo the quote count; with 5
     * quotes, baseIndex 4 and centerIndex 1, frame 2 shows quote 0. The center frame, or any frame
     * when bActive is set, starts active with setEnabled(false). A null config falls back to
     * formInfo.
     */
    protected View createTrendView(PageConfig config, int pageId, int frameIndex,boolean bActive) {
    	if (config == null) config = formInfo;
        HqTrendLayout trendView = new HqTrendLayout(this.activity, parentView, trendData,pageId, config // 
                , quotes[(baseIndex - centerIndex + frameIndex) % quotes.length]);
        if (centerIndex == frameIndex || bActive) {
        	trendView.setActive(true);
			trendView.setEnabled(false);
		}
        return trendView;
    }
    
    /**
     * Uses the same quote choice and activation rule as createTrendView, but builds the landscape
     * layout.
     */
    protected View createLandscapeView(PageConfig config, int pageId, int frameIndex,boolean bActive) {
    	if (config == null) config = formInfo;
    	TrendLandscapeLayout trendLandscape = new TrendLandscapeLayout(this.activity,parentView ,trendData,pageId, config //
                , quotes[(baseIndex - centerIndex + frameIndex) % quotes.length]);
        if (centerIndex == frameIndex || bActive) {
        	trendLandscape.setActive(true);
        	trendLandscape.setEnabled(false);
        }
        return trendLandscape;
    }
}
