/*
 * Relative layout that builds its nesting in code: itself, then a TztViewAllShowLinearLayout, then
 * a ScrollView, then a vertical LinearLayout for content. The wrapper receives the scroll view and
 * a ScrollVisibilityHandler, which toggles tipView when scrolling crosses the tracked content.
 */
package com.landavan.android.simple.tool.viewallshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class TztViewScrollViewLinearLayout extends RelativeLayout{

	//提示框
	View tipView;
	//内部的变量
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private TztViewAllShowLinearLayout allShowLayout;
	//是非全部显示 listener
	private ScrollVisibilityListener scrollListener=new ScrollVisibilityHandler(this);
	
	
	//======初始化-Begin=================================//
	public TztViewScrollViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	public TztViewScrollViewLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	//初始化视图
	private void initViews(){
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		allShowLayout=new TztViewAllShowLinearLayout(getContext());
		allShowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		//first
		scrollView=new ScrollView(allShowLayout.getContext());
		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		//sec
		contentLayout=new LinearLayout(scrollView.getContext());
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Vertical, so content rows stack along the one axis the ScrollView scrolls.
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		//添加到
		allShowLayout.setScrollView(scrollView);
		allShowLayout.setListener(scrollListener);
		
		scrollView.addView(contentLayout);
		allShowLayout.addView(scrollView);
		//最后进行包装
		addView(allShowLayout);
	}
	//======初始化-End=================================//
	
}
