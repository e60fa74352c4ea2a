/*
 * Hosts a pull-to-refresh comment list inside the stock detail screen, sized to the page height
 * less 100dp and 45dp. The XListView's pull gestures come back here through onRefresh and
 * onLoadMore, which hand the loading to StockDetailView. A CommentListTouchListener also reports
 * raw drags to the supplied callback. Loaded data arrives through showComments or appendComments,
 * which create the DiscussListAdapter on the first non-empty data and otherwise replace or extend
 * its items.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.rtdl.mime.widget.XListView;
import com.landavan.rtdl.mime.widget.XListViewListener;

import java.util.ArrayList;

class CommentListView extends LayoutBase implements XListViewListener {

	/**
	 * 股吧列表
	 */
	public XListView listView;
	/**
	 * 数据适配器
	 */
	private DiscussListAdapter adapter;
	final StockDetailView stockDetailView;
	private View contentView;
	/**
	 * Written by CommentListTouchListener: the raw Y of the last press and of the latest move, in
	 * pixels, both reset to 0 on release.
	 */
	int touchDownY = 0;
	int touchMoveY = 0;
	public ListCallback callback;
	/**
	 * Starts at 1 and is reset to 1 on refresh. It is increased before each load-more, so the
	 * first load-more asks for page 2.
	 */
	private int pageIndex = 1;

	public CommentListView(StockDetailView stockDetailView, Context context, View root,
			PageConfig baseBounds, int pageType, boolean hideBack,
			ListCallback callback) {
		super(context, root, baseBounds, pageType, hideBack);
		this.stockDetailView = stockDetailView;
		this.callback = callback;
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.jx_pointchildlayout, null);
		// Example: with 800px bounds at a density of 2, the list gets 800 - 200 - 90 = 510 pixels
		// of height.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				baseBounds.getHeight() - AppController.getInstance().dpToPixels(100) - AppController.getInstance()
						.dpToPixels(45)));
		addView(contentView);

		listView = (XListView) contentView
				.findViewById(R.id.jx_singlestocklistview);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// The touch listener gets the external callback, not this view, so drags reach the owner
		// in addition to the list's own pull handling.
		listView.setOnTouchListener(new CommentListTouchListener(this, callback));
	}

	/**
	 * 用新数据替换列表内容
	 */
	public void showComments(ArrayList comments) {
		// Null or empty input is ignored, so an empty result never clears a list that already
		// shows items.
		if (comments != null && comments.size() > 0) {
			if (adapter == null) {
				adapter = new DiscussListAdapter(stockDetailView, comments);
				listView.setAdapter(adapter);
			} else {
				adapter.replaceItems(comments);
			}
		}
	}
	
	public void appendComments(ArrayList comments) {
		if (comments != null && comments.size() > 0) {
			// The adapter is created here as well, so appending before any show still displays the
			// items.
			if (adapter == null) {
				adapter = new DiscussListAdapter(stockDetailView, comments);
				listView.setAdapter(adapter);
			} else {
				adapter.addItems(comments);
			}
		}		
	}

	@Override
	public void onRefresh() {
		// The page index goes back to 1 so that the next load-more continues from page 2.
		pageIndex = 1;
		// 下拉刷新,加载最新的股吧内容
		stockDetailView.loadStockBar(stockDetailView.topic.getCode());
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		// 上拉加载更多
		stockDetailView.loadTopicPosts("2", pageIndex, 10, 1);
	}
}
