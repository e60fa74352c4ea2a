/*
 * Hosts a list of data for one stock and takes every touch from it. load inflates the layout once
 * and sends the request. FenjiaDataCallback stores the parsed result in quote and messages the
 * handler, which reads quote, listView and container to fill the adapter.
 */
package com.landavan.hqlevel2.widget.depth;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.text.VolumeParser;
import com.landavan.common.request.ProgressRequest;
import com.landavan.hqlevel2.adapter.TickListAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据列表小视图,拦截全部触摸事件
 */
public class FenjiaSmallView extends LinearLayout {

	// 根布局
	private View contentView = null;
	// 列表
	ListView listView;
	// 数据Adapter
	TickListAdapter adapter;
	// 页面容器
	PageConfig container;
	// 返回数据解析结果
	VolumeParser quote;
	// 数据返回后刷新列表
	Handler handler = new FenjiaSmallHandler(this);
	// 要显示的股票
	private StockItem stock;
	
	public FenjiaSmallView(Context context,PageConfig pageConfig,StockItem stock) {
		super(context);
		this.container = pageConfig;
		this.stock = stock;
	}
	
	/**
	 * 执行一次加载
	 */
	public void load() {
		// initViews sets contentView, so repeated load calls neither re-inflate nor re-request;
		// requestData may be called directly to refresh, but only after load, because the handler
		// reads listView.
		if (contentView == null) {
			initViews();
			requestData();
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		// Passing this as root attaches the layout here, so contentView is this view itself.
		contentView = View.inflate(getContext(), R.layout.level2_zlt_fj_small,
				this);
		listView = (ListView)contentView.findViewById(R.id.jx_fj_small_new_listview);
		listView.setCacheColorHint(0);
	}
	
	/**
	 * 请求数据
	 */
	public void requestData() {
		Map<String,String> reqObject = new HashMap<String,String>();
		reqObject.put("StartPos", "0");
		reqObject.put("MaxCount", "2000");
		reqObject.put("StockCode", stock.getCode());
		reqObject.put("AccountIndex", "1");
		reqObject.put("Level", "2");
		reqObject.put("NewMarketNo", String.valueOf(stock.getMarket()));
		ProgressRequest.sendRequest(35, reqObject, true,
				new FenjiaDataCallback(this));
	}
	
	/**
	 * Returning true takes every touch from the list, so it never scrolls or gets item clicks.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

}
