/*
 * An expandable list with a pull-down header. Negative top padding hides the header above the
 * first row. Moves made while the list is at its top reveal the header by one third of the finger
 * distance, and a release after a full reveal enters a refreshing state that calls the registered
 * listener. The state field drives everything: 4 idle, 1 pulling but not far enough, 0 far enough
 * to release, 2 refreshing, 3 success. onScroll keeps listTop current so a pull starts only from
 * the top row, and callers end a refresh with showRefreshSuccess and then resetHeader.
 */
package com.landavan.android.simple.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;

public class PullToRefreshListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	/**
	 * 下拉刷新的箭头图片
	 */
	private ImageView arrowImage;
	/***
	 * 刷新进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 刷新时显示的文字
	 */
	private TextView hintText;
	/**
	 * 刷新时箭头的动画效果
	 */
	private RotateAnimation flipAnimation;
	private LayoutInflater inflater;
	/**
	 * 头部
	 */
	private LinearLayout headerView;
	private int headerHeight;
	/**
	 * 当前的状态
	 */
	private int state;
	private boolean pullEnabled;
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 重写的构造器
	 * 
	 * @param context
	 */
	public PullToRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	private int startY;//按下位置
	private int listTop;//列表头部的位置

	/***
	 * 初始化头部
	 * 
	 * @param context
	 */
	public void initHeader(Context context) {
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.zll_pull_to_refresh_header, null);
		headerView.setBackgroundColor(Color.parseColor("#24232B"));
		arrowImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_header_arrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		hintText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_header_hint_textview);
		hintText.setTextColor(0x33ffffff);
		// Measuring with unspecified specs gives the header's natural height before layout. Both
		// the hiding padding and the pull threshold use it.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();

		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// Added as a non-selectable header so it scrolls with the list.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
		flipAnimation = new RotateAnimation(
				-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 
				0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 
				0.5f
				);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(200);
		flipAnimation.setFillAfter(true);
		// Starts idle, with the header hidden.
		state=4;
		pullEnabled = false;
	}
     @Override
    public boolean onTouchEvent(MotionEvent event) {
    	pullEnabled = true;
    	if (pullEnabled) {
    		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is anchored only when the first visible item is the top one.
				if (listTop==0) {
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
				// A release while pulling short of the threshold snaps back to idle, and a release
				// from the ready state starts the refresh. A release during a refresh changes
				// nothing.
				if (state!=2) {
					if (state==1) {
						state=4;
						updateHeaderState();
					}
					if (state==0) {
						state=2;
						updateHeaderState();
						pullEnabled = true;
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (state==1) {
					// Example with headerHeight 60: a drag of 180 px gives 60, which reaches the
					// threshold, and the padding becomes 0 so the header shows fully. A drag of 90
					// gives a padding of -30.
					if ((tempY - startY)/3 >=headerHeight) {
						state = 0;
						updateHeaderState();
					}else if (tempY-startY<=0) {
						state=4;
						updateHeaderState();
					}
					headerView.setPadding(0, (-1*headerHeight)+(tempY - startY)/3, 0, 0);
				}
				// Dragging back under the threshold while still below the anchor returns to the
				// pulling state.
				if ( state==0) {
					if ((tempY - startY)/3 < headerHeight
							&& tempY - startY > 0) {
						state = 1;
						updateHeaderState();
					}
					headerView.setPadding(0, (-1*headerHeight)+(tempY - startY)/3, 0, 0);
				}
				// A pull starts from idle only on a downward move while the list is at its top.
				if (state==4 && listTop==0) {
					if (tempY - startY > 0) {
						state=1;
						updateHeaderState();
					}
				}
				break;
			}
		}
        // The list's own scrolling still runs for every event.
        return super.onTouchEvent(event);
    }
     /***
      * 当状态改变时调用相对应的刷新界面的动画
      */
     private void updateHeaderState(){
    	 switch (state) {
		case 1:
			progressBar.setVisibility(View.GONE);
			hintText.setText("下拉刷新");
			break;
		case 2:
			// Zero padding holds the header fully open while the listener works.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			hintText.setText("正在刷新...");
			if (listener!=null) {
				listener.onRefresh();
			}
			break;
		case 3:
			hintText.setText("刷新成功");
			break;
		case 4:
			headerView.setPadding(0, -1*headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			hintText.setText("下拉刷新");
			break;
		case 0:
			progressBar.setVisibility(View.GONE);
			hintText.setText("松开刷新");
			break;
		}
     }
     /**
	 * 下拉刷新监听
	 */
	private OnRefreshListener listener;

	public void setListener(OnRefreshListener listener){
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the first visible position is kept; 0 means the top row is showing.
		listTop = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	/**
	 * 显示成功的信息
	 */
	public void showRefreshSuccess(){
		// Only the text changes here; the header stays open until resetHeader.
		state=3;
		updateHeaderState();
	}

	public void resetHeader() {
		state=4;
		updateHeaderState();
		
	}
}
