/*
 * Hosts the landscape intraday view. onCreate keeps the screen on, sizes a PageConfig to the whole
 * display, reads the trend type from the PARAM_PUSH_PageType setting and the stock from the intent
 * extras. It then builds a LandTrendContainer, requests its data and makes it the content view. A
 * key release closes the activity after the container hides its single page, and finish hands the
 * current stock back to AppController. Every onResume starts a DelayResetThread, and onDestroy
 * cancels the container's timer.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.StockSnapshot;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

/**
 * 分时横屏界面
 */

public class HtscNewHqTrendLandScapeActivity extends Activity {
	LandTrendContainer landContainer;
	

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The cast requires AppController.currentActivity to be a MainActivity.
		ViewGroupBase hostView =  ((MainActivity)AppController.currentActivity).mainView.pageView;
		
		Rect rect = new Rect();
        int drawingWidth,drawingHeight;
        // API 13 and below read the display size with getWidth and getHeight; later versions use
        // getRectSize.
        if(Build.VERSION.SDK_INT <=  Build.VERSION_CODES.HONEYCOMB_MR2){
        	drawingWidth  = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        	drawingHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        }else{
        	this.getWindow().getWindowManager().getDefaultDisplay().getRectSize(rect);
        	drawingWidth  = rect.width();
            drawingHeight = rect.height();
        }
		PageConfig ttPageConfig = new PageConfig(0,0, drawingWidth,drawingHeight);
		
		int trendType = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_PUSH_PageType", true));
		
		String PARAM_STOCKCODE = "";
		Intent intent = getIntent();
		if (intent != null) {
			// A missing stockCode extra leaves PARAM_STOCKCODE null, and that null then goes into
			// both pageHistory and the container.
			PARAM_STOCKCODE = intent.getStringExtra("stockCode");
			String stockName = intent.getStringExtra("stockName");
			int stockType = intent.getIntExtra("stockType", 0);
			
			AppController.pageHistory = new StockItem(stockName, PARAM_STOCKCODE, stockType);
		}		
		
		landContainer = new LandTrendContainer(this, hostView, trendType, ttPageConfig, PARAM_STOCKCODE);
		landContainer.requestData(false);
		setContentView(landContainer);	
	}

	/**
	 * Hands the last stock shown and the selected index back to AppController. After onDestroy,
	 * landContainer is null and nothing is written back.
	 */
	@Override
	public void finish() {
		if(landContainer!=null){
			AppController.pageHistory = landContainer.getCurrentStock();
			
			Logger.log("hqland","landScapeActivity onKeyUp Rc.pCurrStockStruct = " + AppController.pageHistory.getCode());

			// currentAccount receives a StockSnapshot of the container's current stock code, name
			// and market, plus its current type.
			AppController.currentAccount = new StockSnapshot(landContainer.getCurrentStock().getCode(),
					landContainer.getCurrentStock().getName(),
					landContainer.getCurrentStock().getMarket(),
					landContainer.getCurrentType());
		}
		
		super.finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if(landContainer!=null){
			// While an update tip is showing, a key release only hides it and the activity stays open.
			if(landContainer.hideTipView())
				return true;
			
			landContainer.hideSinglePage();
		}

		// Any other key release ends the screen after the single page is hidden.
		finish();

		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new thread starts on every resume, so repeated resumes start several.
		DelayResetThread t = new DelayResetThread(this);
		t.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The container is destroyed in onDestroy and nulled, so later finish or onKeyUp calls skip
		// it.
		if(landContainer!=null){
			landContainer.cancelTimer();
			landContainer = null;
		}
	}
}
