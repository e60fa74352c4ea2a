/*
 * A LinearLayout wrapping a TztViewPagerFixed that scrolls endlessly over a small list of pages.
 * The data constructor stores the quotes and indexes and builds the inner pager, a
 * LoopPagerAdapter and a PageViewFactory. The caller then sets form info, parent view and
 * activity, calls setPageData with page ids, and calls initPages. refreshCurrent and updateQuote
 * use currentOffset to map pager positions to quote indexes, keeping the pages on either side
 * loaded with the neighbouring quotes.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainApplication;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendPage;
import com.landavan.android.simple.layout.TechChartLayout;
import com.landavan.android.simple.layout.TrendLayout;
import com.landavan.android.simple.layout.TztViewPagerFixed;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.TechCanvas;
import com.landavan.android.simple.ui.TrendChartView;

import java.util.LinkedList;

public class TztViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

	private TztViewPagerFixed viewPager;
	private LoopPagerAdapter adapter;
	private PageChangeListener pageChangeListener;

	private PageViewFactory factory;

	/**
	 * Page indicator; it receives the page ids and the selected index only while scrolling is
	 * enabled.
	 */
	protected TztViewPagerPointView pointView;
	private LinearLayout pointLayout;

	// 是否可以滑动切换
	private boolean scrollEnabled = true;
	private RelativeLayout container;
	/**
	 * Height of the indicator strip and the bottom space PageViewFactory subtracts from some
	 * pages; createViews reads it during setPageData.
	 */
	private int bottomOffset = 15;
	private float downX = 0;
	private float downY = 0;
	/**
	 * Starts at 0 and is reset on each down. Once movement passes the threshold it becomes 2 when
	 * horizontal movement dominates and 1 otherwise; it is then passed with every scroll-state
	 * change.
	 */
	private int scrollDirection = 0; // 切换的方向



	// initialization data info.
	HqTrendPage trendData;
	StockItem[] quotes;
	int centerIndex=0,baseIndex=0;
	/**
	 * Added to the pager's current item, this gives (modulo quotes.length) the index in quotes of
	 * the stock on the current page.
	 */
	int currentOffset;
	Context context;
	
	
	public TztViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public TztViewPager(Context context, HqTrendPage trendData, StockItem[] quotes, int centerIndex,int baseIndex) {
		super(context);
		this.context = context;
		this.trendData = trendData;
		this.quotes = quotes;
		this.centerIndex = centerIndex;
		this.baseIndex = baseIndex;
		// initPages starts at item pageCount * 100, which is 300 for three pages, so this makes
		// item 300 map to baseIndex. For example, with 5 quotes and baseIndex 2, (2 - 300) % 5 is
		// -3, plus 5 gives 2, and 2 + 300 = 302 ≡ 2. quotes must be non-empty.
		this.currentOffset = baseIndex - 300;
		currentOffset = currentOffset % quotes.length;
		if (currentOffset<0) currentOffset += quotes.length;
		initViews(context); 
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (getPageChangeListener() != null) {
			getPageChangeListener().onScrollStateChanged(state, scrollDirection);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if (getPageChangeListener() != null) {
			getPageChangeListener().onPageSelected(arg0);
		}
	}



	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		super.onInterceptTouchEvent(ev);

		float x = ev.getX();
		float y = ev.getY();

		int action = ev.getAction();

		if (action == MotionEvent.ACTION_DOWN){

			if (x > 0) {
				downX = x;
			}
			if (y > 0) {
				downY = y;
			}
			scrollDirection = 0;
		}else if(action == MotionEvent.ACTION_MOVE){

			// A start point with a zero coordinate counts as unknown: this move becomes the start
			// and the event is not intercepted.
			if (downX == 0 || downY == 0) {
				if (x > 0) {
					downX = x;
				}
				if (y > 0) {
					downY = y;
				}
				return result;
			}

			int dx = (int) Math.abs(x - downX);
			int dy = (int) Math.abs(y - downY);

			// Direction is fixed once per gesture, after more than 3 pixels on either axis. For
			// example, dx 10 and dy 4 give 2, dx 4 and dy 6 give 1, and dx 2 and dy 3 decide
			// nothing yet and are not intercepted.
			if (scrollDirection == 0) {
				if (Math.abs(dx) > 3 || Math.abs(dy) > 3){
					if(Math.abs(dx) > Math.abs(dy)){
						if(dx > 0){
							scrollDirection = 2;
						}else{
							scrollDirection = 3;
						}
					}else{
						scrollDirection = 1;
					}
				}else{
					return result;
				}
			}

			// Called for its effect on the page parent's disallow-intercept flag.
			if(this.shouldInterceptTouch((int)ev.getX(), (int)ev.getY(), dx,dy)){
			}
		}

		result = super.onInterceptTouchEvent(ev);
		return result;
	}
	
	/**
	 * Decides whether the current page keeps the touch. It does for a trend page of type 1003,
	 * 1605 or 1627 with a selected chart, and for a scrolling trend page on a mostly vertical
	 * drag. It also does for a selected 1587 chart, a 1004 or 1604 tech chart with crosshair on or
	 * touched inside its bar bounds, and a 1588 canvas with crosshair on. The answer is passed to
	 * the page's parent through requestDisallowInterceptTouchEvent.
	 */
	protected boolean shouldInterceptTouch(int x, int y, int offX ,int offY){
		boolean bInterceptTouch = false;
		View child = (View) adapter.getItems().get(getCurrentPosition());
		if (child instanceof TrendLayout) {
			TrendLayout t = (TrendLayout) child;
			if(t.getCurrentType() == 1003 || t.getCurrentType() == 1605 || t.getCurrentType() == 1627){
				if (t.contentView instanceof TrendChartView && ((TrendChartView) t.contentView).selected) {
					bInterceptTouch = true;
				}
			}else if(t.contentView != null && t.contentView instanceof MyScrollView){
				if( offY > offX){
					bInterceptTouch = true;
				}
				
			}

		}else if (child instanceof TrendChartView) {
			TrendChartView t = (TrendChartView) child;
			if(t.pageInfo.pageId == 1587 && t.selected){
				bInterceptTouch = true;
			}
		}
		if (child instanceof TechChartLayout) {
			TechChartLayout t = (TechChartLayout) child;
			if(t.getCurrentType() == 1004 || t.getCurrentType() == 1604){
				if (t.pageView.crosshairOn) {
					bInterceptTouch = true;
				}
				if( t.techBarBounds != null && t.techBarBounds.contains(x, y)){
					bInterceptTouch = true;
				}

			}


		}else if( child instanceof TechCanvas){
			TechCanvas t = (TechCanvas) child;
			if(t.pageInfo.pageId == 1588 && t.crosshairOn){
				bInterceptTouch = true;
			}
		}
		
		if (bInterceptTouch) {
			child.getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			child.getParent().requestDisallowInterceptTouchEvent(false);
		}
		
		return bInterceptTouch;

	}
	
	/**
	 * Builds this layout holding a RelativeLayout that holds the inner pager, which reports page
	 * changes back here. The factory comes last because it needs the data the constructor has
	 * already stored.
	 */
	private void initViews(Context context) {
		this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container = new RelativeLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.setGravity(Gravity.CENTER);

		viewPager = new TztViewPagerFixed(context);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		viewPager.setOnPageChangeListener(this);
		RelativeLayout.LayoutParams pointViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				bottomOffset);
		pointViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(viewPager);
		this.addView(container);


		pointView = new TztViewPagerPointView(getContext());
		adapter = new LoopPagerAdapter(this);
		// 实例化view创建工厂
		String className = "";// 查询风格类
		if(!className.isEmpty()){
			try{
				byte[] fileBuffer = AppController.readAssetBytes(MainApplication.getInstance(), "tzt_Tztfrom.ini");
				String sInfo = AppController.findConfigValue(new String(fileBuffer),"uiname",true);

				String basePkg = QuoteUtils.getBasePackage();
				className = basePkg+".android.simple.config."+sInfo+"."+className;
				Class viewClass = Class.forName(className);
				factory = (PageViewFactory) viewClass.newInstance();
				factory.init(this, trendData, quotes, centerIndex, baseIndex );
			}catch (Exception e){
				Logger.error("wlz", e.toString());
			}
		}
		if (factory==null) factory = new PageViewFactory(this, trendData, quotes, centerIndex, baseIndex );
		factory.pointLayout = this.pointLayout;

	}

	public void setBottomOffset(int bottomOffset) {
		this.bottomOffset = bottomOffset;
	}

	public int getBottomOffset() {
		return bottomOffset;
	}


	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public void setCallback(PageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public PageChangeListener getPageChangeListener() {
		return pageChangeListener;
	}

	/**
	 * Builds one view per id through the factory, so setFormInfo, setParentView and setActivity
	 * must be called first.
	 */
	public void setPageData(LinkedList effectPageIds){
		LinkedList pageViews = factory.createViews(effectPageIds);

		adapter.setItems(pageViews);

		if (isScrollEnabled()) {
			pointView.setPointIds(effectPageIds);
		}
	}

	public void setFormInfo(PageConfig config) {
		factory.setFormInfo(config);
	}

	public void setParentView(ViewGroupBase parentView) {
		factory.setParentView(parentView);
	}
	
	public void setActivity(Activity activity) {
		factory.setActivity(activity);
	}

	public void setCurrentPage(int index) {
		viewPager.setCurrentItem(index);
	}

	/**
	 * Maps the raw, ever-growing pager position to a list index; with 3 pages, item 302 gives 2.
	 * With no pages the raw position is returned.
	 */
	public int getCurrentPosition() {
		int current = viewPager.getCurrentItem();
		int lenght = getPageCount();
		if (lenght != 0) {
			return current % lenght;
		} else {
			return current;
		}
	}

	public int getPageCount() {
		if (adapter != null && adapter.getItems() != null) {
			return adapter.getItems().size();
		} else {
			return 0;
		}
	}

	/**
	 * Call this after setPageData. The start item is a multiple of the page count, so the first
	 * list item shows first, with many positions to swipe back through.
	 */
	public void initPages() {
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(getPageCount() * 100);
	}

	/**
	 * Loads item into the current page and activates it. With at least three quotes, it then finds
	 * item in quotes by code (no match counts as index 0) and re-anchors currentOffset on that
	 * index. The neighbouring quotes are loaded into the other two pages on a background thread.
	 * Neighbours wrap around: with 5 quotes, index 0 gives 4 and 1, and index 4 gives 3 and 0.
	 */
	public void updateQuote(StockItem item){
		int current = getCurrentPosition();
		HqTrendLayout currentHqView = (HqTrendLayout)this.getPageView(current);
		
		currentHqView.setActive(true);
		currentHqView.changeStock(item, 0);
		currentHqView.requestBellowData(false);
		currentHqView.onPageVisible();
	
		if (this.quotes.length < 3) return;
		
		int lFix = 0,rFix = 0;
		for (int i = 0; i < quotes.length; i++) {
			if (item.getCode().equals(quotes[i].getCode())) {
				lFix = i;
				break;
			}
		}
		// This may be negative; refreshCurrent adds the current item back and corrects the sign.
		this.currentOffset = (lFix - this.viewPager.getCurrentItem()) % quotes.length;
		if(lFix == 0){
			rFix = lFix + 1;
			lFix = quotes.length - 1;
		}else if (lFix == quotes.length -1){
			lFix = quotes.length -2;
			rFix = 0;
		}else{
			rFix = lFix + 1;
			lFix = lFix-1;
		}
		
		HqTrendLayout lv,rv;
		// The pages form a ring of three: the page before the current one gets lFix and the page
		// after gets rFix, so current 0 uses page 2 and page 1.
		if(current == 0){
			lv = (HqTrendLayout)this.getPageView(2);
			rv = (HqTrendLayout)this.getPageView(1);
		}else if(current == 1){
			lv = (HqTrendLayout)this.getPageView(0);
			rv = (HqTrendLayout)this.getPageView(2);
		}else{
			lv = (HqTrendLayout)this.getPageView(1);
			rv = (HqTrendLayout)this.getPageView(0);
		}
		
	
		new Thread(new AutoScrollTask(this, lv, lFix, rv, rFix)).start();
		
	}
	
	
	
	/**
	 * When refresh is set, reactivates the current page (unwrapping a MyScrollView) and requests
	 * its data; a non-zero updateType also calls refreshLevel2Panel. With bothside set and at
	 * least three quotes, it reloads the neighbours. updateType 0 reloads both, 3 only the page
	 * before the current one, and 2 only the page after.
	 */
	public void refreshCurrent(boolean refresh,boolean bothside,boolean enable, int updateType){
		
		int current = getCurrentPosition();
		if (isScrollEnabled()) {
			pointView.selectPoint(current);
		}

		View view = getPageView(current);
		if (view != null && refresh) {
			if (view instanceof MyScrollView) {
				view = ((MyScrollView) view).content;
			}
			HqTrendLayout hqView = null;
			if (view instanceof HqTrendLayout) {
				hqView = (HqTrendLayout) view;
				
				hqView.setActive(true);
				hqView.createReq(true);
				hqView.onPageVisible();
				if(updateType != 0)
					hqView.refreshLevel2Panel();
				hqView.setEnabled(enable);
			}
		}
		
		if(this.quotes.length<3 || !bothside) return;
		
		// Gives the current quote index. For example, offset 2 and item 301 with 5 quotes give 303
		// % 5 = 3, so the page before gets quote 2 and the page after gets quote 4.
		int rfix = this.currentOffset + this.viewPager.getCurrentItem();
		rfix = rfix % quotes.length;
		if (rfix<0) rfix+=quotes.length;
		
		int lix = rfix;
		if(rfix == 0){
			lix = rfix + 1;
			rfix = quotes.length - 1;
		}else if (rfix == quotes.length -1){
			rfix = quotes.length -2;
			lix= 0;
		}else{
			lix= rfix + 1;
			rfix = rfix-1;
		}
		
		if(current == 0){
			if(updateType == 3 || updateType == 0){
				HqTrendLayout rv = (HqTrendLayout)this.getPageView(2); 
				rv.setActive(false);
				rv.changeStock(quotes[rfix], 0);
			}
			if(updateType == 2 || updateType == 0){
				HqTrendLayout lv = (HqTrendLayout)this.getPageView(1);
				lv.setActive(false);
				lv.changeStock(quotes[lix], 0);
			}
		}else if(current == 1){
			if(updateType == 3 || updateType == 0){
				HqTrendLayout rv = (HqTrendLayout)this.getPageView(0);
				rv.setActive(false);
				rv.changeStock(quotes[rfix], 0);
			}
			if(updateType == 2 || updateType == 0){
				HqTrendLayout lv = (HqTrendLayout)this.getPageView(2);
				lv.setActive(false);
				lv.changeStock(quotes[lix], 0);
			}
		}else if(current == 2){
			if(updateType == 3 || updateType == 0){
				HqTrendLayout rv = (HqTrendLayout)this.getPageView(1);
				rv.setActive(false);
				rv.changeStock(quotes[rfix], 0);
			}
			if(updateType == 2 || updateType == 0){
				HqTrendLayout lv = (HqTrendLayout)this.getPageView(0);
				lv.setActive(false);
				lv.changeStock(quotes[lix], 0);
			}
		}
	}

	/**
	 * A negative index means the current page; out of range, or with no pages, the result is null.
	 * A null slot yields a fresh active trend view, which is returned but not stored in the list.
	 */
	public View getPageView(int index) {

		View view = null;
		if(index <0)index = getCurrentPosition();
		if (adapter.getItems() != null && getPageCount() > 0	&& index >= 0 && index < getPageCount()) {
			view = (View) adapter.getItems().get(index);
			if (view == null){
				view = factory.createTrendView(null, trendData.state.pageId, index, true);
			}
		} 

		return view;
	}

	/**
	 * Every HqTrendLayout has its state reset through shouldHandleKey(0, 0, 0), whatever values are passed.
	 */
	public void resetPages(int topOffset,int itemHeight,  int bottomOffset){
		if (adapter.getItems() != null && getPageCount() > 0) {
			// 此处重置TAB时，务必将Y再设成0
			for (int i = 0; i < getPageCount();i++) {
				if(adapter.getItems().get(i)!= null &&  adapter.getItems().get(i)  instanceof HqTrendLayout){
					((HqTrendLayout) adapter.getItems().get(i)).shouldHandleKey(0, 0, 0);
				}	
			}
		}
	}




}
