/*
 * Landscape quote header that shows a stock's price, change, volume and time in one of three view
 * groups: a normal strip, a compact strip that adds high, low and open, and a history block. The
 * public entry points store the incoming quote and post numbered messages to an UpdateHandler. The
 * handler then calls isKeyAllowed to choose which group is visible and calls bindQuoteDetails or
 * bindCompactQuote to fill it. After showDataView runs, mQuoteAopReady keeps later setQuote calls
 * from redrawing; they only record the quote until onRefreshNewest clears the flag and draws the
 * stored one. The back views and the trade-time button report to the PanelCallback.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;
import com.landavan.android.simple.tool.Logger;

public class LandScapeTrendPanel extends LayoutBase implements
		View.OnClickListener {

	/**
	 * Quote drawn by the bind methods; reset builds a placeholder when it is null.
	 */
	protected QuoteData quote;
	/**
	 * Created by the field initializer, so it is bound to the looper of the thread that constructs
	 * the panel, and its messages are handled there.
	 */
	Handler messageHandler = new UpdateHandler(LandScapeTrendPanel.this);
	/**
	 * Receives reset from both back views and refresh from the trade-time button; onClick
	 * tolerates null, but HistoryClickListener does not.
	 */
	PanelCallback listener;
	private TextView stockName,
			stockNameClick, timeClick, turnoverLabel;
	TextView priceText, changeAmountText, changePercentText,
			volumeText, turnoverRateText, timeText;
	private TextView priceClick, changeAmountClick, changePercentClick,
			highText, lowText, openText, volumeTextClick, turnoverText,
			amountText, amountLabel;
	private TextView historyName;
	TextView historyValue1, historyValue6, historyValue2, historyValue5,
			historyValue3, historyValue4;

	private LinearLayout landNormalLayout, landClickLayout;
	private RelativeLayout landRoot;
	private RelativeLayout historyLandLayout;
	private RelativeLayout historyBackLayout;

	private Button landBackButton;
	private TextView tradeTimeButton;

	private TextView historyDate;
	private TextView historyWeekday;
	/**
	 * Pieces of the last string split by setDateParts.
	 */
	private String[] seg = null;
	/**
	 * Stays -1 until setQuote records a market; the bind methods use it to decide between the
	 * turnover rate and the amount.
	 */
	private int marketType = -1;
	/**
	 * Amount last shown in the normal strip for index or status markets; bindCompactQuote reads it
	 * only to size amountText.
	 */
	private String lastAmount = "--";
	/**
	 * Latest quote given to setQuote, kept even while redrawing is held back, so onRefreshNewest
	 * can draw it later.
	 */
	QuoteData tempQuoteData;
	/**
	 * Set by showDataView and cleared by onRefreshNewest; while it is true, setQuote records data
	 * but does not redraw.
	 */
	private boolean mQuoteAopReady = false;
	protected StockItem stockItem;

	/**
	 * Order matters: reset must build the placeholder quote from stockItem before initViews reads
	 * quote.getStockName.
	 */
	public LandScapeTrendPanel(Activity activity, View parent,
			int layoutId, PageConfig config, StockItem stockItem,
			PanelCallback listener) {
		super(activity, parent, config, layoutId, false);
		this.state.pageId = layoutId;
		this.stockItem = stockItem;
		this.listener = listener;
		reset();
		initViews();
	}

	/**
	 * The quote must be non-null, because initViews and the log line both read its name; the panel
	 * opens in history mode.
	 */
	public LandScapeTrendPanel(Context context, QuoteData quote,
			PanelCallback listener) {
		super(context);

		this.quote = quote;
		this.listener = listener;
		initViews();

		this.isKeyAllowed(5);

		Logger.debug("tete", quote.getStockName());

		this.historyName.setText(quote.getStockName());
	}

	/**
	 * Only fills in a missing quote and never replaces an existing one; with a null stockItem the
	 * placeholder has no name, code or market.
	 */
	@Override
	public void reset() {
		if (quote == null) {
			quote = new QuoteData();
			if (stockItem != null) {
				quote.setStockName(stockItem.getName());
				quote.setStockCode(stockItem.getCode());
				quote.setMarket(stockItem.getMarket());
			}
		}
	}

	/**
	 * Calling removeAllViews first means that a repeated call replaces the inflated tree instead
	 * of stacking a second copy.
	 */
	private void initViews() {
		removeAllViews();

		landRoot = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(com.landavan.R.layout.amt_hq_top_pankou_landspace, null);

		landNormalLayout = (LinearLayout) landRoot
				.findViewById(com.landavan.R.id.land_normal_layout);
		landClickLayout = (LinearLayout) landRoot
				.findViewById(com.landavan.R.id.land_click_layout);
		landBackButton = (Button) landRoot.findViewById(com.landavan.R.id.land_back);

		stockName = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_stock_name);
		priceText = (TextView) landRoot.findViewById(com.landavan.R.id.land_jiage);
		changeAmountText = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_zhangdie_jiage);
		changePercentText = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_zhangdie_bili);
		volumeText = (TextView) landRoot.findViewById(com.landavan.R.id.land_chengjiaoliang);
		turnoverLabel = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_huanshoulv_label);
		turnoverRateText = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_huanshoulv);
		timeText = (TextView) landRoot.findViewById(com.landavan.R.id.land_time);

		stockNameClick = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_stock_name_click);
		priceClick = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_stock_jiage_click);
		changeAmountClick = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_stock_zhangdie_jiage_click);
		changePercentClick = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_stock_zhangdiebili_click);
		highText = (TextView) landRoot.findViewById(com.landavan.R.id.land_gao);
		lowText = (TextView) landRoot.findViewById(com.landavan.R.id.land_di);
		openText = (TextView) landRoot.findViewById(com.landavan.R.id.land_kai);
		volumeTextClick = (TextView) landRoot.findViewById(com.landavan.R.id.land_liang);
		turnoverText = (TextView) landRoot.findViewById(com.landavan.R.id.land_huan);
		amountText = (TextView) landRoot.findViewById(com.landavan.R.id.land_e);
		amountLabel = (TextView) landRoot.findViewById(com.landavan.R.id.land_e_label);
		timeClick = (TextView) landRoot.findViewById(com.landavan.R.id.land_time_click);
		tradeTimeButton = (TextView) landRoot
				.findViewById(com.landavan.R.id.land_ganggu_maimaijingji);

		historyLandLayout = (RelativeLayout) landRoot.findViewById(com.landavan.R.id.history_landspace);
		historyBackLayout = (RelativeLayout) landRoot
				.findViewById(com.landavan.R.id.history_back_layout);
		historyName = (TextView) landRoot.findViewById(com.landavan.R.id.history_name);
		historyValue4 = (TextView) landRoot.findViewById(com.landavan.R.id.history_value4);
		historyDate = (TextView) landRoot.findViewById(com.landavan.R.id.history_time_riqi);
		historyWeekday = (TextView) landRoot.findViewById(com.landavan.R.id.history_time_xiqi);
		historyValue6 = (TextView) landRoot.findViewById(com.landavan.R.id.history_value6);
		historyValue3 = (TextView) landRoot.findViewById(com.landavan.R.id.history_value3);
		historyValue5 = (TextView) landRoot.findViewById(com.landavan.R.id.history_value5);
		historyValue2 = (TextView) landRoot.findViewById(com.landavan.R.id.history_value2);
		historyValue1 = (TextView) landRoot.findViewById(com.landavan.R.id.history_value1);

		tradeTimeButton.setOnClickListener(new HistoryClickListener(this));
		landBackButton.setOnClickListener(this);
		historyBackLayout.setOnClickListener(this);

		// Names of up to 4 characters, and null names, get 23sp; each extra character takes off
		// 3sp, with a floor of 12sp. For example, 6 characters give 23-6=17sp, and 8 characters
		// give 11, which is raised to 12.
		String stockNameStr = quote.getStockName();
		if (stockNameStr != null && stockNameStr.length() != 0
				&& stockNameStr.length() > 4) {
			int textSize = 23 - 3 * (stockNameStr.length() - 4);
			if (textSize <= 12) {
				stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				stockNameClick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else {
				stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				stockNameClick.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						textSize);
			}

		} else {
			stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			stockNameClick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		}

		stockName.setText(stockNameStr);
		stockNameClick.setText(stockNameStr);

		addView(landRoot);
	}

	/**
	 * 切换横屏盘口各区域的显示状态
	 */
	final void isKeyAllowed(int v) {

		// Modes 1 and 3 show the normal strip, 2 shows the compact strip, and 5 shows only the
		// history block and hides the back button. Any other value shows the normal strip but
		// leaves the history block's visibility as it was.
		switch (v) {
		case 1:

			landNormalLayout.setVisibility(View.VISIBLE);
			landClickLayout.setVisibility(View.GONE);
			landBackButton.setVisibility(View.VISIBLE);
			historyLandLayout.setVisibility(View.GONE);

			break;

		case 2:
			landNormalLayout.setVisibility(View.GONE);
			landClickLayout.setVisibility(View.VISIBLE);
			landBackButton.setVisibility(View.VISIBLE);
			historyLandLayout.setVisibility(View.GONE);

			break;
		case 3:

			landNormalLayout.setVisibility(View.VISIBLE);
			landClickLayout.setVisibility(View.GONE);
			landBackButton.setVisibility(View.VISIBLE);
			historyLandLayout.setVisibility(View.GONE);
			break;
		case 5:// 历史行情

			landNormalLayout.setVisibility(View.GONE);
			landClickLayout.setVisibility(View.GONE);
			landBackButton.setVisibility(View.GONE);
			historyLandLayout.setVisibility(View.VISIBLE);

			break;

		default:
			landNormalLayout.setVisibility(View.VISIBLE);
			landClickLayout.setVisibility(View.GONE);
			landBackButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Fills the normal strip from quote; v picks the colour of the secondary text: 11 gives
	 * #D0CCB0, while 12 and every other value give #A8A8A8. quote's change, change percent and
	 * time must be non-null, because they are dereferenced without checks.
	 */
	final void bindQuoteDetails(int v) {

		// 设置横屏盘口界面最新行情值

		// 单位的值需要判断长度，现价、涨跌价、涨跌幅--------
		int k = getChangeColor(quote.getChange());
		priceText.setTextColor(k);

		String price = quote.getPrice();
		// Prices longer than 5 characters shrink by 2sp per extra character from 20; for example,
		// "1234.567" (8 characters) gives 20-2*3=14sp. Shorter or null prices get 18sp.
		if (price != null && price.length() != 0 && price.length() > 5) {
			priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					20 - 2 * (price.length() - 5));
		} else {
			priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		priceText.setText(price);

		String zhangdiejia = quote.getChange();
		if (zhangdiejia.startsWith("-") && !zhangdiejia.startsWith("--")) {
			String[] zhangArray = zhangdiejia.split("-");
			if (zhangArray.length == 2) {
				String zhang = zhangArray[1];
			}
		}
		changeAmountText.setTextColor(quote.getChangeAmountColor());
		changeAmountText.setText(quote.getChange());

		String content = quote.getChangePercent();
		if (content.startsWith("-") && !content.startsWith("--")) {
			String[] contentArray = content.split("-");
			if (contentArray.length == 2) {
				content = contentArray[1];
			}

		}

		// A change percent longer than 7 characters drops to 8sp; otherwise it is 13sp.
		if (quote.getChangePercent() != null && quote.getChangePercent().length() > 7) {
			changePercentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
		} else {
			changePercentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}
		changePercentText.setTextColor(quote.getChangePercentColor());
		changePercentText.setText(quote.getChangePercent());

		switch (v) {
		case 11:

			volumeText.setTextColor(Color.parseColor("#D0CCB0"));
			turnoverRateText.setTextColor(Color.parseColor("#D0CCB0"));
			timeText.setTextColor(Color.parseColor("#D0CCB0"));

			break;
		case 12:

			volumeText.setTextColor(Color.parseColor("#A8A8A8"));
			turnoverRateText.setTextColor(Color.parseColor("#A8A8A8"));
			timeText.setTextColor(Color.parseColor("#A8A8A8"));

			break;
		default:
			volumeText.setTextColor(Color.parseColor("#A8A8A8"));
			turnoverRateText.setTextColor(Color.parseColor("#A8A8A8"));
			timeText.setTextColor(Color.parseColor("#A8A8A8"));
			break;
		}

		String cjlString = quote.getVolume();
		// Volumes of 7 or more characters get 12-(length-6) sp; for example, 8 characters give
		// 10sp. Shorter or null volumes get 13sp.
		if (cjlString != null && cjlString.length() >= 7) {
			volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					12 - (cjlString.length() - 6));// sp
		} else {
			volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}
		volumeText.setText(quote.getVolume());

		// Ordinary markets show the turnover rate under the "换" label; index and status markets
		// reuse the same field for the amount under "额" and store it in lastAmount for the compact
		// strip.
		if (!(globals.isIndexMarket(marketType) || globals.isStatusCode(marketType))) {
			turnoverLabel.setText("换");
			turnoverRateText.setText(quote.getTurnoverRate());
		} else {

			turnoverLabel.setText("额");

			String amount = quote.getAmount();

			// The amount is resized only while the trade-time button is on screen: 5 or more
			// characters give 12-(length-4) sp, so 7 characters give 9sp. Otherwise the field
			// keeps its previous size.
			if (tradeTimeButton.isShown()) {
				if (amount != null && amount.length() >= 5) {
					turnoverRateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							(12 - (amount.length() - 4)));
				} else {
					turnoverRateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							13);
				}
			}

			turnoverRateText.setText(amount);
			// 把换手显示成金额
			lastAmount = quote.getAmount();

		}

		// A time with no spaces is shown whole at 16sp. A time with three space-separated parts
		// shows the first and third parts on two lines at 14sp, so "a b c" becomes "a\nc". Any
		// other count is shown whole at 16sp.
		String time = quote.getTime();
		String[] times = time.split(" ");
		if (times != null && times.length == 1) {
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			timeText.setText(quote.getTime());
		} else if (times != null && times.length == 3) {
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			timeText.setText(times[0] + "\n" + times[2]);
		} else {
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			timeText.setText(quote.getTime());
		}
	}

	/**
	 * Fills the compact strip from quote, with the same non-null preconditions on change, change
	 * percent and time as bindQuoteDetails.
	 */
	final void bindCompactQuote() {

		// 单位的值需要判断长度

		int k = getChangeColor(quote.getChange());
		priceClick.setTextColor(k);

		priceClick.setText(quote.getPrice());

		String zhangdiejia = quote.getChange();
		if (zhangdiejia.startsWith("-") && !zhangdiejia.startsWith("--")) {
			String[] zhangArray = zhangdiejia.split("-");
			if (zhangArray.length == 2) {
				String zhang = zhangArray[1];
			}
		}
		changeAmountClick.setTextColor(quote.getChangeAmountColor());
		changeAmountClick.setText(quote.getChange());

		String content = quote.getChangePercent();
		if (content.startsWith("-") && !content.startsWith("--")) {
			String[] contentArray = content.split("-");
			if (contentArray.length == 2) {
				content = contentArray[1];
			}

		}

		changePercentClick.setTextColor(quote.getChangePercentColor());
		changePercentClick.setText(quote.getChangePercent());

		highText.setTextColor(quote.getHighColor());
		highText.setText(quote.getHigh());

		lowText.setTextColor(quote.getLowColor());
		lowText.setText(quote.getLow());

		openText.setTextColor(quote.getOpenColor());
		openText.setText(quote.getOpen());

		volumeTextClick.setText(quote.getVolume());

		turnoverText.setText(quote.getTurnoverRate());

		// The amount row appears only for index or status markets and always reads "--"; its size
		// comes from lastAmount, which is 10sp at 7 or more characters and 12sp otherwise.
		if (globals.isIndexMarket(marketType) || globals.isStatusCode(marketType)) {

			amountLabel.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.VISIBLE);

			if (lastAmount != null && lastAmount.length() >= 7) {
				amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			} else {
				amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			}
			amountText.setText("--");
		} else {
			amountLabel.setVisibility(View.GONE);
			amountText.setVisibility(View.GONE);

		}

		String time = quote.getTime();
		// A time with three '-' separated parts is split after the first part, so "x-y-z" becomes
		// "x\ny-z"; any other time is shown as given.
		String[] times = time.split("-");
		if (times != null && times.length == 3) {
			String timeStr = times[0] + "\n" + times[1] + "-" + times[2];
			timeClick.setText(timeStr);
		} else {
			timeClick.setText(quote.getTime());
		}
	}

	/**
	 * Both back views ask the callback to reset; without a callback the click does nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case com.landavan.R.id.land_back:
			if (listener != null) {
				listener.reset();
			}
			break;

		case com.landavan.R.id.history_back_layout:
			if (listener != null) {
				listener.reset();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 设置盘口行情实体,外部新的数据到来时会调用该方法
	 * 
	 * @param quote
	 *            盘口行情实体
	 */
	public void setQuote(QuoteData quote) {
		// A null quote is ignored entirely, and marketType and tempQuoteData keep their values.
		if (quote == null) {
			return;
		}
		tempQuoteData = quote;
		marketType = quote.getMarketType();
		// The market type and the pending quote are always recorded; the mode switch and the
		// redraw through message 12 happen only while showDataView has not frozen the display.
		if (!mQuoteAopReady) {
			isKeyAllowed(resolveViewMode(tempQuoteData.getMarketType()));
			this.quote = quote;
			messageHandler.sendEmptyMessage(12);

		}
	}

	/**
	 * A null quote is ignored and leaves the freeze flag as it was.
	 */
	public void showDataView(QuoteData quote, ChartLayout layoutType) {

		if (quote == null) {
			return;
		}

		// Freezes setQuote redraws and posts message 11, which picks the strip for the chart type.
		mQuoteAopReady = true;
		this.quote = quote;

		Message msg = messageHandler.obtainMessage();
		msg.what = 11;
		msg.obj = layoutType;
		messageHandler.sendMessage(msg);

	}

	/**
	 * The contents of q are not read; message 4 switches to the normal strip and blanks its
	 * values, keeping only the current quote's time.
	 */
	public void onPriceUpdate(QuoteData q) {
		if (q == null) {
			return;
		}
		messageHandler.sendEmptyMessage(4);
	}

	public void sendQuoteUpdate(QuoteData q) {
		// History mode is switched on before the null check, so even a null q shows the history
		// block; message 5 fills its six values.
		isKeyAllowed(5);
		if (q == null) {
			return;
		}
		Message msg = messageHandler.obtainMessage();
		msg.what = 5;
		msg.obj = q;
		messageHandler.sendMessage(msg);
	}

	/**
	 * A null time leaves both views unchanged; a string with exactly two space-separated parts
	 * fills date and weekday, and any other string shows "--" in both.
	 */
	public void setDateParts(String time) {
		if (time == null) {
			return;
		}

		seg = time.split(" ");
		if (seg.length == 2) {
			historyDate.setText(seg[0]);
			historyWeekday.setText(seg[1]);
		} else {
			historyDate.setText("--");
			historyWeekday.setText("--");
		}
	}

	/**
	 * 刷新行情
	 * 
	 * @param q
	 *            新的行情
	 */
	public void sendQuoteRefresh(QuoteData q) {
		// Same path as sendQuoteUpdate, but posts message 6.
		isKeyAllowed(5);
		if (q == null) {
			return;
		}
		Message msg = messageHandler.obtainMessage();
		msg.what = 6;
		msg.obj = q;

		messageHandler.sendMessage(msg);
	}

	/**
	 * 横屏趋势界面刷新最新数据
	 */
	public void onRefreshNewest() {
		// 将盘口最新行情更新到横屏盘口行情界面
		mQuoteAopReady = false;// 解除挂接
		// The freeze is lifted even when no quote has been recorded yet; in that case nothing is
		// redrawn until the next setQuote.
		if (tempQuoteData != null) {
			quote = tempQuoteData;

			messageHandler.sendEmptyMessage(13);
		}
	}

	/**
	 * Returns the mode for isKeyAllowed; showView starts at 1 and none of the shown branches
	 * change it.
	 */
	final int resolveViewMode(int marketType) {
		int showView = 1;
		if (globals.isStatusCode(marketType)) {
			String configEnable = AppController.getInstance().stringR;
			if ("1".equals(configEnable)) {
			}
		}
		return showView;
	}

	/**
	 * The trade-time button is visible only when state is 1003, the market is a status code and
	 * AppController's stringR equals "1". Its visibility also decides whether bindQuoteDetails
	 * resizes the amount.
	 */
	public void onTradeStateChanged(int state, int mkt) {

		if (state == 1003) {
			if (globals.isStatusCode(mkt)) {
				String configEnable = AppController.getInstance().stringR;
				if ("1".equals(configEnable)) {
					tradeTimeButton.setVisibility(View.VISIBLE);
				} else {
					tradeTimeButton.setVisibility(View.GONE);
				}
			} else {
				tradeTimeButton.setVisibility(View.GONE);
			}

		} else {
			tradeTimeButton.setVisibility(View.GONE);
		}

	}

	/*根据当前涨幅  返回 涨 平 跌选色*/
	public int getChangeColor(String change){
		// A single leading '-' means a fall; "--" is the placeholder, not a negative value.
		if (change.startsWith("-")&&!change.startsWith("--")){
			return QuoteUtils.colorFall;
		}else if (QuoteUtils.parseFloatOrDefault(change)>=0.0001){
			return QuoteUtils.colorRise;
		}else {
			// Neutral colour, used for zero, for tiny values and for anything else that is neither
			// a fall nor a rise.
			return -986896;
		}
	}
}
