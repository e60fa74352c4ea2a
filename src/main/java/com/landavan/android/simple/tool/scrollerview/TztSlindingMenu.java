/*
 * Builds a sliding menu from RelativeLayout children: a right menu pinned to the right edge at a
 * chosen width, then a full-size TztSlidingView holding the content. The sliding view is added
 * later, so it draws over the menu. Callers must set the width, then the right menu, then the
 * content, because setContent copies the menu references into the new sliding view. The show and
 * query methods delegate to that view and need setContent to have run first.
 */
package com.landavan.android.simple.tool.scrollerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TztSlindingMenu extends RelativeLayout {
	private TztSlidingView slidingView;
	private View leftMenu;
	private View rightMenu;
	private int rightMenuWidth;

	/**
	 * 构造函数一
	 * 
	 * @param context
	 */
	public TztSlindingMenu(Context context) {
		super(context);
	}

	/**
	 * 构造函数二
	 * 
	 * @param context
	 */
	public TztSlindingMenu(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * 构造函数三
	 * 
	 * @param context
	 */
	public TztSlindingMenu(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public void setRightMenuWidth(int menuWidth) {
		// Read only when setRightMenu builds its layout params, so it must be set before that
		// call.
		this.rightMenuWidth = menuWidth;
	}

	public void setRightMenu(View rightMenu) {
		LayoutParams lp = new RelativeLayout.LayoutParams(this.rightMenuWidth,
				LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(rightMenu, lp);
		this.rightMenu = rightMenu;
	}

	public void setContent(View content) {
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.slidingView = new TztSlidingView(this.getContext());
		// Each call creates and adds a new sliding view, and the field keeps the latest one.
		this.addView(this.slidingView, lp);
		this.slidingView.setContent(content);
		this.slidingView.invalidate();
		this.slidingView.setLeftMenu(this.leftMenu);
		this.slidingView.setRightMenu(this.rightMenu);
	}

	/**
	 * 显示左侧栏
	 */
	public void showLeftMenu() {
		this.slidingView.showLeftMenu();
	}

	/**
	 * 显示右侧栏
	 */
	public void showRightMenu() {
		this.slidingView.showRightMenu();
	}

	/**
	 * 盘是滑板板块右侧页面是否可视
	 * 
	 * @return true可见 false不可见
	 */
	public boolean isRightMenuOpen() {
		return this.slidingView.isRightMenuOpen();
	}

	/**
	 * 盘是滑板板块左侧页面是否可视
	 * 
	 * @return true可见 false不可见
	 */
	public boolean isLeftMenuOpen() {
		return this.slidingView.isLeftMenuOpen();
	}

}
