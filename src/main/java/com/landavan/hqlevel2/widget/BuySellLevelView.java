/*
 * Shows a buy/sell depth ladder of price and count cells for one stock code. refreshQuotes sends a
 * request, and LevelDataCallback parses the reply and posts it to UpdateHandler. The handler calls
 * updateQuotes, clearValues or sets the limit texts according to the message code, so those view
 * changes run on the handler's thread. setStockInfo and resetStock change the code and post those
 * messages, and a tap on a price or limit text passes the text to the LevelListener. Whether five
 * or ten levels show depends on the session's authorization.
 */
package com.landavan.hqlevel2.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.share.AccountTextFormatter;
import com.landavan.common.text.Level2Parser;
import com.landavan.weakaccount.data.UserSession;

import java.util.HashMap;
import java.util.Map;

public class BuySellLevelView extends LinearLayout implements View.OnClickListener {
	
	boolean levelTen = false; // true-10档，false-5档
	
	/**
	 * Created during construction, so it binds to the constructing thread's Looper; that thread
	 * must have one, normally the UI thread.
	 */
	Handler handler = new UpdateHandler(this);
	// 当前选中的股票代码
	private String stockCode;
	/**
	 * Indexes 0–9 hold sell one to ten, and 10–19 hold buy one to ten.
	 */
	private TextView[] volumeViews;
	/**
	 * Column 0 is the price and column 1 the count. Rows 0–9 run from sell ten down to sell one,
	 * and rows 10–19 from buy one up to buy ten.
	 */
	private TextView[][] priceCountViews;
	// 监听器
	LevelListener listener;
	
	String limitUpText;
	String slumpText;
	
    View rootView;
	
	public BuySellLevelView(Context context, 
			String stockCode, LevelListener listener, int theme ) {
		super(context);
		this.listener = listener;	
		this.stockCode = stockCode;
		rootView = LayoutInflater.from(context).inflate(R.layout.jy_buy_sell_sd_wd, this);
		
		// Ten levels apply only to an authorized session; otherwise the six-to-ten block keeps
		// whatever visibility the layout gives it.
		levelTen = UserSession.isAuthorized();
		if(levelTen) {
			rootView.findViewById(R.id.buy_sell_six_ten_layout).setVisibility(View.VISIBLE);
		}
				
		volumeViews = new TextView[20];
		volumeViews[0] = (TextView) rootView.findViewById(R.id.sell_one);
		volumeViews[1] = (TextView) rootView.findViewById(R.id.sell_two);
		volumeViews[2] = (TextView) rootView.findViewById(R.id.sell_three);
		volumeViews[3] = (TextView) rootView.findViewById(R.id.sell_four);
		volumeViews[4] = (TextView) rootView.findViewById(R.id.sell_five);
		volumeViews[5] = (TextView) rootView.findViewById(R.id.sell_six);
		volumeViews[6] = (TextView) rootView.findViewById(R.id.sell_seven);
		volumeViews[7] = (TextView) rootView.findViewById(R.id.sell_eight);
		volumeViews[8] = (TextView) rootView.findViewById(R.id.sell_nine);
		volumeViews[9] = (TextView) rootView.findViewById(R.id.sell_ten);
		volumeViews[10] = (TextView) rootView.findViewById(R.id.buy_one);
		volumeViews[11] = (TextView) rootView.findViewById(R.id.buy_two);
		volumeViews[12] = (TextView) rootView.findViewById(R.id.buy_three);
		volumeViews[13] = (TextView) rootView.findViewById(R.id.buy_four);
		volumeViews[14] = (TextView) rootView.findViewById(R.id.buy_five);
		volumeViews[15] = (TextView) rootView.findViewById(R.id.buy_six);
		volumeViews[16] = (TextView) rootView.findViewById(R.id.buy_seven);
		volumeViews[17] = (TextView) rootView.findViewById(R.id.buy_eight);
		volumeViews[18] = (TextView) rootView.findViewById(R.id.buy_nine);
		volumeViews[19] = (TextView) rootView.findViewById(R.id.buy_ten);
		if (priceCountViews == null) {
			priceCountViews = new TextView[20][2];
		}
		
		// The sell order here is the reverse of volumeViews: row 0 is sell ten and row 9 is sell
		// one.
		priceCountViews[0][0] = (TextView) rootView.findViewById(R.id.sell_ten_price);
		priceCountViews[1][0] = (TextView) rootView.findViewById(R.id.sell_nine_price);
		priceCountViews[2][0] = (TextView) rootView.findViewById(R.id.sell_eight_price);
		priceCountViews[3][0] = (TextView) rootView.findViewById(R.id.sell_seven_price);
		priceCountViews[4][0] = (TextView) rootView.findViewById(R.id.sell_six_price);
		priceCountViews[5][0] = (TextView) rootView.findViewById(R.id.sell_five_price);
		priceCountViews[6][0] = (TextView) rootView.findViewById(R.id.sell_four_price);
		priceCountViews[7][0] = (TextView) rootView.findViewById(R.id.sell_three_price);
		priceCountViews[8][0] = (TextView) rootView.findViewById(R.id.sell_two_price);
		priceCountViews[9][0] = (TextView) rootView.findViewById(R.id.sell_one_price);
		priceCountViews[10][0] = (TextView) rootView.findViewById(R.id.buy_one_price);
		priceCountViews[11][0] = (TextView) rootView.findViewById(R.id.buy_two_price);
		priceCountViews[12][0] = (TextView) rootView.findViewById(R.id.buy_three_price);
		priceCountViews[13][0] = (TextView) rootView.findViewById(R.id.buy_four_price);
		priceCountViews[14][0] = (TextView) rootView.findViewById(R.id.buy_five_price);
		priceCountViews[15][0] = (TextView) rootView.findViewById(R.id.buy_six_price);
		priceCountViews[16][0] = (TextView) rootView.findViewById(R.id.buy_seven_price);
		priceCountViews[17][0] = (TextView) rootView.findViewById(R.id.buy_eight_price);
		priceCountViews[18][0] = (TextView) rootView.findViewById(R.id.buy_nine_price);
		priceCountViews[19][0] = (TextView) rootView.findViewById(R.id.buy_ten_price);

		priceCountViews[0][1] = (TextView) rootView.findViewById(R.id.sell_ten_count);
		priceCountViews[1][1] = (TextView) rootView.findViewById(R.id.sell_nine_count);
		priceCountViews[2][1] = (TextView) rootView.findViewById(R.id.sell_eight_count);
		priceCountViews[3][1] = (TextView) rootView.findViewById(R.id.sell_seven_count);
		priceCountViews[4][1] = (TextView) rootView.findViewById(R.id.sell_six_count);
		priceCountViews[5][1] = (TextView) rootView.findViewById(R.id.sell_five_count);
		priceCountViews[6][1] = (TextView) rootView.findViewById(R.id.sell_four_count);
		priceCountViews[7][1] = (TextView) rootView.findViewById(R.id.sell_three_count);
		priceCountViews[8][1] = (TextView) rootView.findViewById(R.id.sell_two_count);
		priceCountViews[9][1] = (TextView) rootView.findViewById(R.id.sell_one_count);
		priceCountViews[10][1] = (TextView) rootView.findViewById(R.id.buy_one_count);
		priceCountViews[11][1] = (TextView) rootView.findViewById(R.id.buy_two_count);
		priceCountViews[12][1] = (TextView) rootView.findViewById(R.id.buy_three_count);
		priceCountViews[13][1] = (TextView) rootView.findViewById(R.id.buy_four_count);
		priceCountViews[14][1] = (TextView) rootView.findViewById(R.id.buy_five_count);
		priceCountViews[15][1] = (TextView) rootView.findViewById(R.id.buy_six_count);
		priceCountViews[16][1] = (TextView) rootView.findViewById(R.id.buy_seven_count);
		priceCountViews[17][1] = (TextView) rootView.findViewById(R.id.buy_eight_count);
		priceCountViews[18][1] = (TextView) rootView.findViewById(R.id.buy_nine_count);		
		priceCountViews[19][1] = (TextView) rootView.findViewById(R.id.buy_ten_count);
		
		
		// Theme 0 and theme 1 each apply their own fixed colors here and in the loops below; any
		// other value keeps the layout's own colors.
		if (theme == 0) {
			rootView.findViewById(R.id.jy_overall_layout).setBackgroundColor(Color.parseColor("#23222B"));
			rootView.findViewById(R.id.divisionView).setBackgroundColor(Color.parseColor("#2C2C2C"));
		}else if (theme == 1) {
			rootView.findViewById(R.id.jy_overall_layout).setBackgroundColor(Color.parseColor("#ECECF3"));
			rootView.findViewById(R.id.divisionView).findViewById(R.id.divisionView).setBackgroundColor(Color.parseColor("#E0E0E7"));
		}
		
		
		for (int i = 0; i < volumeViews.length ; i++) {
			if (theme == 0) {
				volumeViews[i].setTextColor(Color.parseColor("#A8A8A8"));
				volumeViews[i].setBackgroundColor(Color.parseColor("#201F27"));
			}
			else if (theme == 1) {
				volumeViews[i].setTextColor(Color.parseColor("#848588"));
				volumeViews[i].setBackgroundColor(Color.parseColor("#E4E4EB"));
			}
		}
	
		for (int i = 0; i < 20; i++) {
			// Only price cells take clicks; count cells are styled but not clickable.
			priceCountViews[i][0].setOnClickListener(this);
			for (int j = 0; j < 2; j++) {		
				if (theme == 0) {
					priceCountViews[i][j].setTextAppearance(context, R.style.deal_buysell_updown_black);
				}
				else if (theme == 1) {
					priceCountViews[i][j].setTextAppearance(context, R.style.deal_buysell_updown_white);
				}
			}
		}
		
		rootView.findViewById(R.id.limitUpStockText).setOnClickListener(this);
		rootView.findViewById(R.id.slumpStockText).setOnClickListener(this);
		((TextView)rootView.findViewById(R.id.limitUpStockText)).setTextColor(QuoteUtils.colorRise);
		((TextView)rootView.findViewById(R.id.slumpStockText)).setTextColor(QuoteUtils.colorFall);
		// Loads data at once for the code given to the constructor, subject to the same code check
		// as any refresh.
		refreshQuotes();
	}
			
	// 清空数据
	final void clearValues() {
		
		((TextView)rootView.findViewById(R.id.limitUpStockText)).setText("--");
		((TextView)rootView.findViewById(R.id.slumpStockText)).setText("--");
		// Resets the price and count cells of all 20 rows to the placeholder in one fixed text
		// color. That color stays until something else sets it, because updateQuotes changes only
		// text.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 20; j++) {
				priceCountViews[j][i].setText("--");
				priceCountViews[j][i].setTextColor(0xFFBBBBBB);
			}
		}
	}
	
	/**
	 * Requests depth data for the current code, and the reply arrives in LevelDataCallback, not
	 * here. The code must pass the empty check and be exactly six characters long; a
	 * five-character code, for example, returns without a request.
	 */
	public void refreshQuotes(){
		Logger.log("zll", "HtscJYBottomSdWdView timerRefresh m_stockCode = " + stockCode);
		if (AccountTextFormatter.isNullOrEmpty(stockCode) 
				|| stockCode.length() != 6) {
			Logger.log("zll", "HtscJYBottomSdWdView timerRefresh not send req m_stockCode = " + stockCode);
			return;
		}
		
		// Request 20115 carries the code with fixed AccountIndex and Level values, and the reply
		// goes to a new LevelDataCallback bound to this view.
		Map params = new HashMap();
		params.put("StockCode", stockCode);
		params.put("AccountIndex", "1");
		params.put("Level", "2");
		ProgressRequest.sendRequest(20115, params, true, new LevelDataCallback(this));
	}
	
	/**
	 *更新十档数据，如果十档没开，后面的五档数据，无需处理会自行隐藏
	 */
	public void updateQuotes(Level2Parser data) {
		// Entry i goes to row i, so entries must hold at least 20 items in the same top-to-bottom
		// order. An entry with a negative price keeps its old text.
		for (int i = 0; i < 20; i++) {
			if (data.entries[i].price >= 0) {
				priceCountViews[i][0].setText(data.entries[i].priceText);
				priceCountViews[i][1].setText(data.entries[i].volumeText);
			}
		}
	}
	
	/**
	 * Passes the cell's current text to the listener, and that text can be the placeholder after
	 * clearValues. With no listener the tap is dropped.
	 */
	private void onValueClicked(TextView tv) {
		if (listener != null) {
			listener.onTextClicked(tv.getText().toString());
		}
	}
	

	@Override
	public void onClick(View v) {
		// Every click target registered in the constructor is a TextView, so this check only
		// guards the cast.
		if (v instanceof TextView) {
			onValueClicked((TextView)v);
		}
	}

	// 设置股票代码，涨幅，跌幅，刷新数据
	public void setStockInfo(String limitUpText, String slumpText, String stockCode) {
		// The texts are stored before 257 is posted because the handler reads limitUpText and
		// slumpText when the message runs, not when it is sent.
		this.limitUpText = limitUpText;
		this.slumpText = slumpText;
		this.stockCode = stockCode;
		refreshQuotes();
		handler.sendEmptyMessage(257);
	}

	// 清除买卖五档的所有行情控件
	public void resetStock() {
		// With the code cleared, refreshQuotes no longer has the old stock to request. The cells
		// are cleared through message 258 on the handler's thread.
		stockCode = null;
		handler.sendEmptyMessage(258);
	}
}
