/*
 * Shows the order queues at the best ask and bid as two grids, with that level's price and volume
 * as titles. show() creates the backing lists, builds the views and adapters around them and
 * requests data at once. QueueResponseCallback stores levelData and queueData and posts messages
 * that QueueHandler applies by rewriting the lists and titles.
 */
package com.landavan.hqlevel2.widget.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.StockItem;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.text.Level2Parser;
import com.landavan.common.text.OrderBookParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class QueueBigView extends LinearLayout {
	private View contentView = null;
	StockItem stockInfo;
	private boolean requested = false;
	/**
	 * Backing lists shared with the adapters; they are cleared and refilled, never replaced, so
	 * the adapters keep seeing them.
	 */
	List leftItems, rightItems;
	QueueAdapter leftAdapter, rightAdapter;
	private GridView leftGrid, rightGrid;
	OrderBookParser queueData;
	Level2Parser levelData;
	TextView leftTitlePrice,leftTitleCount,rightTitlePrice,rightTitleCount;
	@SuppressLint("HandlerLeak")
	Handler queueHandler = new QueueHandler(this);

	public QueueBigView(Context context, StockItem stock) {
		super(context);
		stockInfo = stock;
	}

	public void show() {
		if (contentView == null) {
			// Created before initViews because the adapters capture these list objects when they
			// are built there.
			leftItems = new ArrayList();
			rightItems = new ArrayList();
			initViews();
			// Unlike the depth view, the first request is sent right away rather than posted with
			// a delay.
			requestQueue();
		}
	}

	private void initViews() {
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.level2_zhc_queue_big_layout, null);
		contentView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		leftTitlePrice=(TextView)contentView.findViewById(R.id.zhc_level2_queue_big_left_title_price);
		leftTitleCount=(TextView)contentView.findViewById(R.id.zhc_level2_queue_big_left_title_count);
		rightTitlePrice=(TextView)contentView.findViewById(R.id.zhc_level2_queue_big_right_title_price);
		rightTitleCount=(TextView)contentView.findViewById(R.id.zhc_level2_queue_big_right_title_count);
		leftGrid=(GridView)contentView.findViewById(R.id.zhc_level2_queue_big_left_gridview);
		rightGrid=(GridView)contentView.findViewById(R.id.zhc_level2_queue_big_right_gridview);
		// The left grid uses side 0 and the right grid side 1, which sets each adapter's cell
		// colour.
		leftAdapter=new QueueAdapter(this, getContext(), leftItems,0);
		rightAdapter=new QueueAdapter(this, getContext(), rightItems,1);
		leftGrid.setAdapter(leftAdapter);
		rightGrid.setAdapter(rightAdapter);
		
		
		
		addView(contentView);
	}

	public void refreshIfIdle() {
		if (!requested)
			if (stockInfo != null) {
				requestQueue();
			}
	}

	public void setRequested(boolean requested) {
		this.requested = requested;
	}

	/**
	 * Uses the same request code and parameters as Level2DepthView.requestLevel2, but replies go
	 * to QueueResponseCallback. stockInfo must be non-null.
	 */
	public void requestQueue() {

		Map<String, String> postData = new HashMap<String, String>();
		postData.put("StockCode", stockInfo.getCode());
		postData.put("AccountIndex", "1");
		postData.put("Level", "2");

		ProgressRequest.sendRequest(20115, postData, true,
				new QueueResponseCallback(this));
	}
}
