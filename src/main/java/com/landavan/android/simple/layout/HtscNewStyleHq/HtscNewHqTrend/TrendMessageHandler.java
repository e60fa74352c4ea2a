/*
 * Applies quote updates to an HtscNewHqTopLayout's views, dispatching on the message code. Each
 * case reads host.currentStock, or a QuoteData carried in msg.obj, and writes text, colors,
 * visibility or backgrounds into the host's view fields. host.emptyText serves as scratch space
 * for the amount label. Most codes call host.updateView, optionally refresh the amount or turnover
 * fields, and then clear queued messages of the same code from host.handler5.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.QuoteData;

class TrendMessageHandler extends Handler {
    final HtscNewHqTopLayout host;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * built on the UI thread for the view calls below to be allowed.
     */
    TrendMessageHandler(HtscNewHqTopLayout aHtscNewHqTopLayout) {
        super();
        host = aHtscNewHqTopLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // In codes 1, 2 and 5, setAutoTextSize receives the new amount label before it is set,
            // so the text size matches the text about to be shown.
            case 1:
                host.updateView();
                host.turnoverRateValue.setText(host.currentStock.getTurnoverRateLabel());
                host.emptyText = host.currentStock.getAmountLabel();
                host.setAutoTextSize(host.amountValue, host.emptyText);
                host.amountValue.setText(host.emptyText);
                // Drops any still-queued code-1 messages on host.handler5; every case except 30
                // and the default does the same with its own code.
                host.handler5.removeMessages(1);
                break;
            case 2:
                host.updateView();
                host.emptyText = host.currentStock.getAmountLabel();
                host.setAutoTextSize(host.amountValue, host.emptyText);
                host.amountValue.setText(host.emptyText);
                host.handler5.removeMessages(2);
                break;
            case 3:
                host.updateView();
                host.handler5.removeMessages(3);
                break;
            case 4:
                host.updateView();
                host.handler5.removeMessages(4);
                break;
            case 5:
                host.updateView();
                host.emptyText = host.currentStock.getAmountLabel();
                host.setAutoTextSize(host.amountValue, host.emptyText);
                host.amountValue.setText(host.emptyText);
                host.handler5.removeMessages(5);
                break;
            case 6:
                host.updateView();
                host.handler5.removeMessages(6);
                break;
            case 7:
                host.updateView();
                // Code 7 shows the turnover summary with its own color, unlike code 1, which shows
                // the plain label.
                host.turnoverRateValue.setTextColor(host.currentStock.getTurnoverRateLabelColor());
                host.turnoverRateValue.setText(host.currentStock.getTurnoverRateSummary());
                host.handler5.removeMessages(7);
                break;
            case 8:
                // The watch-list check builds a StockItem from the current stock and market codes.
                // The toggle gets the remove label and icon when globals already holds it,
                // otherwise the add form.
                if (host.globals.containsPage(new StockItem(host.currentStock
                        .getStockCode(), host.currentStock.getMarketCode()))) {
                    host.addOrDelStockText.setText("删自选");
                    host.addOrDelStockImage
                            .setBackgroundResource(R.drawable.amt_hq_del_zixuan);
                    // delete stock
                } else {
                    host.addOrDelStockText.setText("加自选");
                    // add stock
                    host.addOrDelStockImage
                            .setBackgroundResource(R.drawable.amt_hq_add_zixuan);
                }
                // Code 8 hides the sector and date rows and puts "--" in every value. The date
                // text is still refreshed while hidden, so it holds the current date.
                host.sectorChangeLayout.setVisibility(View.GONE);
                host.dateView.setVisibility(View.GONE);
                host.dateView.setText(host.currentStock.getDateLabel());
                host.priceView.setTextColor(Color.parseColor("#BBBBBB"));
                host.priceView.setText("--");
                host.openPriceValue.setText("--");
                host.highPriceValue.setText("--");
                host.volumeValue.setText("--");
                host.turnoverRateValue.setText("--");
                host.lowPriceValue.setText("--");
                host.amountValue.setText("--");
                host.handler5.removeMessages(8);
                break;
            // Code 30 only repaints the price background; it neither calls updateView nor clears
            // pending messages.
            case 30:
                host.priceView.setBackgroundColor(Color.parseColor("#23222B"));
                break;
            case 10:
                // msg.obj must be a QuoteData, otherwise the cast throws. Views are filled by this
                // pairing rather than by their names: openPriceValue shows the price, volumeValue
                // the change percent, turnoverRateValue the open text and amountValue the change
                // text.
                QuoteData aQuoteDataInitView = (QuoteData) msg.obj;
                host.openPriceValue.setTextColor(aQuoteDataInitView.getPriceColor());
                host.openPriceValue.setText(aQuoteDataInitView.getPrice());
                host.highPriceValue.setTextColor(aQuoteDataInitView.getHighPriceColor());
                host.highPriceValue.setText(aQuoteDataInitView.getHighPriceText());
                host.volumeValue.setTextColor(aQuoteDataInitView.getChangePercentColor());
                host.volumeValue.setText(aQuoteDataInitView.getChangePercent());
                host.turnoverRateValue.setTextColor(aQuoteDataInitView.getOpenColor());
                host.turnoverRateValue.setText(aQuoteDataInitView.getOpenText());
                host.lowPriceValue.setTextColor(aQuoteDataInitView.getLowPriceColor());
                host.lowPriceValue.setText(aQuoteDataInitView.getLowPriceText());
                host.amountValue.setTextColor(aQuoteDataInitView.getChangeColor());
                host.amountValue.setText(aQuoteDataInitView.getChangeText());
                host.handler5.removeMessages(10);
                break;
            case 11:
                // Code 11 repeats code 10 field for field, differing only in which code it clears
                // from handler5.
                QuoteData aQuoteDataInitView1 = (QuoteData) msg.obj;
                host.openPriceValue.setTextColor(aQuoteDataInitView1.getPriceColor());
                host.openPriceValue.setText(aQuoteDataInitView1.getPrice());
                host.highPriceValue.setTextColor(aQuoteDataInitView1.getHighPriceColor());
                host.highPriceValue.setText(aQuoteDataInitView1.getHighPriceText());
                host.volumeValue.setTextColor(aQuoteDataInitView1.getChangePercentColor());
                host.volumeValue.setText(aQuoteDataInitView1.getChangePercent());
                host.turnoverRateValue.setTextColor(aQuoteDataInitView1.getOpenColor());
                host.turnoverRateValue.setText(aQuoteDataInitView1.getOpenText());
                host.lowPriceValue.setTextColor(aQuoteDataInitView1.getLowPriceColor());
                host.lowPriceValue.setText(aQuoteDataInitView1.getLowPriceText());
                host.amountValue.setTextColor(aQuoteDataInitView1.getChangeColor());
                host.amountValue.setText(aQuoteDataInitView1.getChangeText());
                host.handler5.removeMessages(11);
                break;
            default:
                break;
        }
    }
}
