/*
 * Applies LandScapeTrendPanel updates on the handler's looper thread from numbered messages,
 * writing to the panel's package-private views. Each case ends by removing queued messages with
 * the same code, so pending duplicates are dropped after one is handled.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.ChartLayout;

class UpdateHandler extends Handler {
	UpdateHandler(LandScapeTrendPanel panel) {
		owner = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Switches to the normal strip and blanks its values to "--"; the panel's quote must be
		// non-null for the time.
		case 4:

			owner.isKeyAllowed(1);

			owner.priceText.setText("--");
			owner.changeAmountText.setText("--");
			owner.changePercentText.setText("--");
			owner.volumeText.setText("--");
			owner.turnoverRateText.setText("--");
			owner.timeText.setText(owner.quote.getTime());

			owner.messageHandler.removeMessages(4);
			break;
		// msg.obj must be a QuoteData. It fills the six history slots with price, high, change
		// percent, open, low and change, each in its own colour.
		case 5:// 历史行情
			QuoteData quote = (QuoteData) msg.obj;
			QuoteData q = quote;

			owner.historyValue1.setTextColor(q.getPriceColor());
			owner.historyValue1.setText(q.getPrice());

			owner.historyValue2.setTextColor(q.getHighColor());
			owner.historyValue2.setText(q.getHigh());

			owner.historyValue3.setTextColor(q.getChangePercentColor());
			owner.historyValue3.setText(q.getChangePercent());

			owner.historyValue4.setTextColor(q.getOpenColor());
			owner.historyValue4.setText(q.getOpen());

			owner.historyValue5.setTextColor(q.getLowColor());
			owner.historyValue5.setText(q.getLow());

			owner.historyValue6.setTextColor(q.getChangeAmountColor());
			owner.historyValue6.setText(q.getChange());

			owner.messageHandler.removeMessages(5);
			break;

		// Identical to case 5; it is posted by sendQuoteRefresh instead of sendQuoteUpdate.
		case 6:
			QuoteData quote2 = (QuoteData) msg.obj;
			QuoteData quote2Temp = quote2;

			owner.historyValue1.setTextColor(quote2Temp.getPriceColor());
			owner.historyValue1.setText(quote2Temp.getPrice());

			owner.historyValue2.setTextColor(quote2Temp.getHighColor());
			owner.historyValue2.setText(quote2Temp.getHigh());

			owner.historyValue3.setTextColor(quote2Temp.getChangePercentColor());
			owner.historyValue3.setText(quote2Temp.getChangePercent());

			owner.historyValue4.setTextColor(quote2Temp.getOpenColor());
			owner.historyValue4.setText(quote2Temp.getOpen());

			owner.historyValue5.setTextColor(quote2Temp.getLowColor());
			owner.historyValue5.setText(quote2Temp.getLow());

			owner.historyValue6.setTextColor(quote2Temp.getChangeAmountColor());
			owner.historyValue6.setText(quote2Temp.getChange());

			owner.messageHandler.removeMessages(6);
			break;
		// msg.obj must be a non-null ChartLayout. Trend charts and unlisted layouts get the normal
		// strip with light colours, and tech charts get the compact strip.
		case 11:// 按图表类型切换横屏盘口
			ChartLayout l = (ChartLayout) msg.obj;

			switch (l) {
			case HorizontalTrend:
			case Horizontal5DayTrend:
				
				owner.isKeyAllowed(1);
				owner.bindQuoteDetails(11);
				
				break;
			case HorizontalTech:
			case HorizontalDayTech:
				
				owner.isKeyAllowed(2);
				owner.bindCompactQuote();

				break;
			default:
				
				owner.isKeyAllowed(1);
				owner.bindQuoteDetails(11);
				
				break;
			}

			owner.messageHandler.removeMessages(11);
			break;

		// Redraws the normal strip with grey colours and keeps the current visibility mode.
		case 12:
			owner.bindQuoteDetails(12);
			owner.messageHandler.removeMessages(12);
			break;

		// Relies on tempQuoteData being non-null, which onRefreshNewest checks before posting this
		// message.
		case 13:
			owner.isKeyAllowed(owner.resolveViewMode(owner.tempQuoteData.getMarketType()));
			owner.bindQuoteDetails(12);
			owner.messageHandler.removeMessages(13);
			break;

		default:
			break;
		}
	}

	final LandScapeTrendPanel owner;
}
