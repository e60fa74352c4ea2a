/*
 * Wraps a support ViewPager with a bottom strip of titled point indicators and forwards page
 * events to a PageEventListener. setBounds, setGroup and setActivity configure PageViewFactory.
 * setPageData has the factory build the page views, and ViewPagerViewAdapter holds them. showPages
 * then installs the adapter and builds the points. The pager position starts at a large multiple
 * of the page count, and getCurrentIndex reduces it modulo that count. During a drag,
 * onInterceptTouchEvent lets the shown page claim the gesture depending on its type.
 */
package com.landavan.android.simple.tool.viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.TechChartLayout;
import com.landavan.android.simple.layout.TrendLayout;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.TechCanvas;
import com.landavan.android.simple.ui.TrendChartView;

import java.util.LinkedList;

public class TztViewPager extends LinearLayout implements OnPageChangeListener{
	//数据定义
	//默认点视图条的高度
	private int pointHeight=15;
	//页集合是否显示
	private boolean pointsVisible=true;
	//事件处理接口
	private PageEventListener pageChangeListener;
	//页view之间的控制区别事件
	private float downX=0;
	private float downY=0;
	/**
	 * Decided once per gesture on the first move beyond 5 pixels and reset on each ACTION_DOWN; a
	 * down coordinate of 0 counts as unset.
	 */
	private int scrollDirection=0; //0,不可判断的方向，1纵向，2横向
	//视图结构模块
	private RelativeLayout pointContainer; //点视图容器
	private ViewPager viewPager; //页视图列
	private TztViewPagerPointView pointView; //点视图
	private ViewPagerViewAdapter pageAdapter;//页管理器
	private PageViewFactory pageController;//页处理接口
	//提供至外部的视图容器
	private RelativeLayout container;
	//页视图容器
	private LinearLayout pointLayout;
	
	
	//=================================================
	//=================================================
	//初始化
	public TztViewPager(Context context) {
		super(context);
		initViews(context);
	}
	public TztViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
    //页改变--滚动状态
	@Override
	public void onPageScrollStateChanged(int position) {
		// ViewPager's scroll state (idle, dragging, settling) is passed on under the listener's
		// onPageScrolled name.
		if(getPageChangeListener()!=null)
			getPageChangeListener().onPageScrolled(position);
	}
	
	 //页改变--滚动
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	//页改变--选中
	@Override
	public void onPageSelected(int arg0) {
		// Forwards the raw adapter position, which after showPages is a large number rather than
		// the modulo page index.
		if(getPageChangeListener()!=null)
			getPageChangeListener().onPageSelected(arg0);
	}
	
	//=================
	//触摸事件-begin--触屏拦截
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//获得当前产生触点事件的位置
		float curX=ev.getX();
		float curY=ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Zero coordinates are skipped, so a touch exactly on the left or top edge leaves the
			// previous down point in place.
			if (curX > 0)
				downX = curX;
			if (curY > 0)
				downY = curY;
			scrollDirection=0;
			break;
		case MotionEvent.ACTION_MOVE:
			//先确认初始下点的大小
			if (downX == 0 || downY == 0) {
				if (curX > 0)
					downX = curX;
				if (curY > 0)
					downY = curY;
				return false;
			}
			
			//方向判断
			int diffeX = (int) Math.abs(curX - downX);
			int diffeY = (int) Math.abs(curY - downY);
			//方向未确定时，移动距离不超过5像素不作判断
			if (scrollDirection == 0) {
				// Example: moving 8 pixels right and 3 down gives diffeX 8 and diffeY 3, so the
				// direction becomes 2; a 4 by 4 move is still ignored.
				if(Math.abs(diffeX)<=5&&Math.abs(diffeY)<=5){
					return false;
				}
				if (Math.abs(diffeX) > Math.abs(diffeY)) {
					// 平移
					scrollDirection = 2;
				}else{
					scrollDirection=1;
				}
			}
			//通知子视图的父容器是否拦截事件
			if(updateParentIntercept((int) ev.getX(),(int) ev.getY(),diffeX,diffeY)){}
			break;
		default:
			break;
		}
		//向上传递事件
		return super.onInterceptTouchEvent(ev);
	}
	
	//主动通知到控件
	//如果是纵向时，需要处理到其子视图
	protected boolean updateParentIntercept(int curX,int curY,int difx,int dify){
		//显示中的视图是哪一个
		View shownView=(View)pageAdapter.getItems().get(getCurrentIndex());
		//如果是走势类
		boolean canIntercept=false;
		// For trend pages of the listed types, hkStockPage's chart keeps the gesture while a point
		// is selected. For other trend pages, a vertical drag over a MyScrollView body keeps it.
		if(shownView instanceof TrendLayout){
			TrendLayout tLayout=((TrendLayout)shownView);
			if(tLayout.getCurrentType()==1003||tLayout.getCurrentType()==1605||tLayout.getCurrentType()==1627)
			   canIntercept=tLayout.hkStockPage.selected;
			else
			   canIntercept=(tLayout.contentView!=null&&tLayout.contentView instanceof MyScrollView&&dify>difx);
		}else if(shownView instanceof TrendChartView){
			TrendChartView tLayout=((TrendChartView)shownView);
			if(tLayout.pageInfo.pageId==1587&&tLayout.selected) 
				canIntercept=true;
		}
		// Checked separately from the trend branch: for the two listed types, a TechChartLayout
		// claims the gesture while its crosshair is on or the touch lies inside techBarBounds.
		if(shownView instanceof TechChartLayout){
			TechChartLayout tLayout=((TechChartLayout)shownView);
			if(tLayout.getCurrentType()==1004||tLayout.getCurrentType()==1604){
				if(tLayout.pageView.crosshairOn) //指标简析状态中
					canIntercept=true;
			    //检测是否点击到了指标条
				if(tLayout.techBarBounds!=null&&tLayout.techBarBounds.contains(curX, curY)){
					canIntercept=true;
				}
			}
		}else if(shownView instanceof TechCanvas){
			TechCanvas tLayout=((TechCanvas)shownView);
			//检测是否在移动十字光标中
			if(tLayout.pageInfo.pageId==1588&&tLayout.crosshairOn) 
				canIntercept=true;
		}
		//被拦截
		if(canIntercept){
			// requestDisallowInterceptTouchEvent(true) passes up the parent chain, so no ancestor
			// steals the rest of the gesture; false releases it so paging can resume.
			shownView.getParent().requestDisallowInterceptTouchEvent(true);
		}
		//放开，让后续的事件可以到页上来处理
		else{
			shownView.getParent().requestDisallowInterceptTouchEvent(false);
		}
		return canIntercept;
	}
	
	
	
	//=================================================
	//=================================================
	private void initViews(Context context){
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		container=new RelativeLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		//first -viewPager
		viewPager=new ViewPager(context);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		// This object receives page events and relays them to pageChangeListener.
		viewPager.setOnPageChangeListener(this);
		//sec -点-容器位置
		RelativeLayout.LayoutParams pointContainerLayout=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,pointHeight);
		pointContainerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pointContainer=new RelativeLayout(context);
		pointContainer.setLayoutParams(pointContainerLayout);
		pointContainer.setGravity(Gravity.CENTER);
		//third -点位透视图
		//透视图位置
		RelativeLayout.LayoutParams pointViewLayout=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		pointViewLayout.alignWithParent=true;
		pointViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		//放上去，可以看见
		pointLayout=new LinearLayout(context);
		pointLayout.setOrientation(HORIZONTAL);
		pointLayout.setLayoutParams(pointViewLayout);
		pointLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		pointContainer.addView(pointLayout);
		//最后进行包装
		container.addView(viewPager);
		container.addView(pointContainer);
		addView(container);
		//点视图呈现
		pointView=new TztViewPagerPointView(getContext());
		//视图处理器
		pageAdapter=new ViewPagerViewAdapter(this);
		//初始化ViewPager中的页面处理因素
		pageController=new PageViewFactory(this);
	}
	
	//get-set
	//页视图高
	public void setPointHeight(int height){
		this.pointHeight=height;
		//设置
		if(pointContainer!=null){
			// Reuses the RelativeLayout params set in initViews, so the bottom alignment rule
			// survives the resize.
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)pointContainer.getLayoutParams();
			lp.height=height;
			pointContainer.setLayoutParams(lp);
		}
	}
	//页视图高
	public int getPointHeight(){
		return this.pointHeight;
	}
	//是否页集合显示
	public boolean arePointsVisible(){
		return pointsVisible;
	}
	//===========================
	public void setPageChangeListener(PageEventListener listener){
		pageChangeListener=listener;
	}
	public PageEventListener getPageChangeListener(){
		return pageChangeListener;
	}
	//===========================
	//===========================
	//处理页的呈现内容,设置数据源
	public void setPageData(LinkedList itemIds){
		//页集合
		LinkedList pageViews=pageController.createViews(itemIds);
		// Only stores pages; nothing is displayed until showPages installs the adapter. The points
		// receive the raw item ids, which buildPoints casts to Integer.
		pageAdapter.setItems(pageViews);
		if(arePointsVisible()){
			pointView.setPointItems(itemIds);
		}
	}
	//设置各页的显示区域
	public void setBounds(PageConfig bounds){
		pageController.setViewConfig(bounds);
	}
	//处理page中的容器
	public void setGroup(ViewGroupBase crtGroup){
		pageController.setContainer(crtGroup);
	}
	//设置页视图的 当前显示窗口类
	public void setActivity(Activity crtActivity){
		pageController.setActivity(crtActivity);
	}
	//===========================
	//选中指定页
	public void selectPage(int index){
		viewPager.setCurrentItem(index); 
	}
	/**
	 * 当前实显页的索引（对页数取模）
	 * @return
	 */
	public int getCurrentIndex(){
		// Example: with 4 pages, adapter position 402 maps to index 2. With no pages the modulo
		// divides by zero and throws.
		int curVPIndex=viewPager.getCurrentItem();
		return (curVPIndex%this.getPageCount());
	}
	
	//总页的数量
	public int getPageCount(){
		return pageAdapter.getItems().size();
	}
	/**
	 * 显示所有页，需要页被设置后才能进行显示
	 */
	public void showPages(){
		viewPager.setAdapter(pageAdapter);
		// Example: with 4 pages the start position is 400, and 400 % 4 = 0, so the first page
		// shows with room to swipe both ways.
		viewPager.setCurrentItem(100*getPageCount()); //切换至靠中间的位置，便于左右循环滑动
		//添加点显示且界面初始化，
		if(arePointsVisible()){
			// The old strip is removed and the points rebuilt on each call, so calling showPages
			// again does not stack indicators.
			pointLayout.removeAllViews();
			//每次重新生成
			pointView.buildPoints();
			pointLayout.addView(pointView);
		}else{//不显示
			pointLayout.removeAllViews();
			pointLayout.setVisibility(LinearLayout.GONE);
		}
	}
	
	//选中时调用
	public void setPageActive(boolean showOrNotShow){
		if(arePointsVisible()){
		  // Highlights by modulo index, matching the order in which the points were built from
		  // itemIds.
		  pointView.highlightPoint(getCurrentIndex());
		}
		//被选中的视图类，需要立即响应的处理
		View crtCurPageView=this.getPageView(getCurrentIndex());
		if(crtCurPageView!=null){
			//指定的是哪个类呢
			View realView=(crtCurPageView instanceof MyScrollView)?((MyScrollView)crtCurPageView).content:crtCurPageView;
			Logger.log("createReq", "TztViewPager.createReq.3,action=20109"); 
			((FormEvents)realView).requestData(showOrNotShow);
		}
	}
	
	//获得特定的页视图
	public View getPageView(int pageIndex){
		// A negative index means the current page; any index outside 0 to count minus 1, or an
		// empty list, returns null instead of throwing.
		if(pageIndex<0)
			pageIndex=getCurrentIndex();
		if(pageAdapter.getItems()!=null&&getPageCount()>0){
			if(pageIndex>=0&&pageIndex<getPageCount()){
		    	return ((View)pageAdapter.getItems().get(pageIndex));
			}
		}
		//找不到返回
		return null; 
	}
}
