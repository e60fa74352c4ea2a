/*
 * Shows a stock's history chart in landscape. onCreate turns the intent's stockCode, stockName and
 * stockType extras into a StockItem. initViews then builds a header panel, a chart bitmap, a
 * crosshair overlay and a LandTrend5DayView controller over them, and requests the first data. The
 * header gets a callback whose reset closes this activity, and each bottom button gets a listener
 * holding this activity. When there is no intent, stockInfo stays null and the header gets an
 * empty QuoteData.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineCrosshairView;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.tool.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 横屏查看历史行情
 */

public class HtscNewHqLandHistoryActivity extends Activity{

	LandScapeTrendPanel historyView = null;
	public LandTrend5DayView trendController = null;
	StockItem stockInfo = null;
	public HtscNewHqBitmap trendBitmap = null;
	public KLineCrosshairView trendPanel = null;
	QuoteData stockData = null;
	
	String stockCodeText = "";
	SimpleDateFormat sdf = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zll_land_history_trend);

		// 读取股票数据
		Intent intent = getIntent();
		if (intent != null) {
			String stockCode = intent
					.getStringExtra("stockCode");
			String stockName = intent
					.getStringExtra("stockName");
			int stockType = intent.getIntExtra(
					"stockType", 0);

			// stockName and stockCode are null when those extras are absent, and stockType
			// defaults to 0.
			stockInfo = new StockItem(stockName, stockCode, stockType);

		}

		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// initViews reads stockInfo, so it must run after the extras are parsed.
		initViews();

	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		RelativeLayout historyViewParent = (RelativeLayout) this.findViewById(R.id.history_land_top_layout);
		
		QuoteData quoteData = new QuoteData();
		if (stockInfo != null) {
			quoteData.setStockName(stockInfo.getName());
			quoteData.setStockCode(stockInfo.getCode());
			quoteData.setStockType(stockInfo.getMarket());
		}

		Logger.log("stockData  ",quoteData.toLogString());
		// 添加头部视图
		historyView = new LandScapeTrendPanel(this, quoteData, new HtscNewHqLandHistoryCallback(this));
		historyViewParent.addView(historyView);
		
		FrameLayout trendViewParent = (FrameLayout) findViewById(R.id.history_land_trend_layout);
		
		
		// The chart height is displayWidth minus 90 dp. For example, displayWidth 720 at 1 px per dp
		// gives vHeight 630, which is also the vertical line length below.
		int vHeight = AppController.getInstance().displayWidth
				- dpToPx(90);
		// The page width comes from displayHeight and the height from displayWidth, so the chart
		// page uses the display's two sides crosswise.
		PageConfig ttPageConfig = new PageConfig(
				0,
				0,
				AppController.getInstance().displayHeight,
				vHeight);

		
		// 绘图框架
		ViewGroupBase hostView =  ((MainActivity)AppController.currentActivity).mainView.pageView;
		
		// 绘制分时图
		trendBitmap = new HtscNewHqBitmap(this);

		trendPanel = new KLineCrosshairView(this);
		trendController = new LandTrend5DayView(this, hostView, trendBitmap,
				1603, ttPageConfig, stockInfo, new LandHistoryListener(this));
		
		// One LayoutParams object fills the parent for both children. In the FrameLayout the
		// crosshair is added after the bitmap, so it is drawn over it.
		LinearLayout.LayoutParams lGrid = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		trendBitmap.setLayoutParams(lGrid);
		trendViewParent.addView(trendBitmap);		
		
		trendPanel.setTextSize(AppController.getInstance().getSubTextSize());
		trendPanel.addVerticalLine(0, vHeight);
		trendPanel.addHorizontalLine(0, AppController.getInstance().screenWidth);
		trendPanel.setPointRadius(dpToPx(2));
		trendPanel.setLayoutParams(lGrid);
		
		// The crosshair and model are wired before requestData(true), so the first data load already
		// has both attached.
		trendController.setHqStyle(trendPanel);
		trendBitmap.setModel(trendController);
		trendViewParent.addView(trendPanel);
		
		trendController.requestData(true);
			
		
		this.findViewById(R.id.history_land_bottom_before).setOnClickListener(new ForwardTrendClickListener(this));

		this.findViewById(R.id.history_land_bottom_next).setOnClickListener(new NextTrendClickListener(this));
		
		
	}

	
	final int dpToPx(int val) {
		return AppController.getInstance().dpToPixels(val);
	}

	
}
