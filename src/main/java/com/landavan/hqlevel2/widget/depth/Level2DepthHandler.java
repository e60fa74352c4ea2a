/*
 * Redraws the Level 2 depth widget from data already stored on the owning Level2DepthView, which
 * creates this handler as its refreshHandler. One message code fills the order-queue section:
 * totals from marketData and the volumes queued at levels[0] of askSide and bidSide, gated by
 * level2Data's best-price entries. The other fills the hand totals, the best prices and twenty
 * price rows from level2Data, using the owner's maxVolume and bindRow. Owner fields are read only
 * when a message is handled, so data must be assigned before the message is sent. Each pass ends
 * by removing queued messages with the same code, so a burst of updates collapses into one redraw.
 */
package com.landavan.hqlevel2.widget.depth;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

class Level2DepthHandler extends Handler {

    /**
     * The two message codes this handler reacts to; any other what value falls to the default
     * branch and changes nothing.
     */
    private static final int WHAT_QUEUE_DATA = 513;
    private static final int WHAT_DEPTH_DATA = 514;

    /**
     * The view whose package-private widgets and parsed data both branches read and write
     * directly. The owner builds this handler in a field initializer, and the implicit no-argument
     * Handler constructor binds it to the Looper of the thread that constructed the view.
     */
    final Level2DepthView owner;

    /**
     * The original text colors of the two best-price views. They are captured on the first depth
     * message, before any "--" repaint swaps in a fixed color, so that real prices can be shown in
     * the layout's own colors again. Both stay null until then and are set together.
     */
    private ColorStateList topSellColors;
    private ColorStateList topBuyColors;

    Level2DepthHandler(Level2DepthView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The totals are written before the try, so they update even when filling the
            // per-order cells below fails.
            case WHAT_QUEUE_DATA:
                // 委卖总数
                owner.sellTotalCount.setText(owner.marketData.totalVolumeText);
                // 委卖总价格
                owner.sellTotalPrice.setText(owner.marketData.totalAmountText);
                // 委买总数
                owner.buyTotalCount.setText(owner.marketData.refPriceText);
                // 委买总价格
                owner.buyTotalPrice.setText(owner.marketData.refVolumeText);

                // Any exception while filling the cells ends the loop where it happened and is
                // only logged. The remaining cells keep their previous text, and the
                // removeMessages call after the catch still runs.
                try {
                    // i 0 to 4 fills row 1, i 5 to 9 fills row 2 at child i - 5, and i = 10 only
                    // tests for an eleventh order. Only levels[0] is shown on each side. Example:
                    // 12 ask orders show orders 0 to 8 and then "...", because the i = 10 pass
                    // overwrites the cell that i = 9 just filled.
                    for (int i = 0; i <= 10; i++) {
                        // 第一排显示前5条数据
                        if (i <= 4) {
                            // 判断数据是否存在
                            if ((owner.marketData.askSide.levels[0].volumes.length - 1) >= i) {
                                // 若卖一量为0，则显示--，委卖条目显示灰色
                                if ("0".equals(owner.level2Data.entries[9].volumeText)) {
                                    ((TextView) owner.sellQueueRow1.getChildAt(i)).setText("--");
                                    ((TextView) owner.sellQueueRow1.getChildAt(i)).setTextColor(Color.parseColor("#454452"));
                                } else {
                                    ((TextView) owner.sellQueueRow1.getChildAt(i)).setText(QuoteUtils.formatDoubleTrimmed((double) owner.marketData.askSide.levels[0].volumes[i]));
                                    ((TextView) owner.sellQueueRow1.getChildAt(i)).setTextColor(Color.GREEN);
                                }
                            } else {
                                ((TextView) owner.sellQueueRow1.getChildAt(i)).setText("--");
                                ((TextView) owner.sellQueueRow1.getChildAt(i)).setTextColor(Color.parseColor("#454452"));
                            }

                            // Cell values come from marketData's bidSide, but the zero test reads
                            // level2Data entries[10], so both must be set. If that text is exactly
                            // "0", every buy cell that has an order shows "--" whatever its
                            // volume. The ask side above does the same with entries[9].
                            if ((owner.marketData.bidSide.levels[0].volumes.length - 1) >= i) {
                                // 若买一量为0，则显示--，委买条目显示灰色
                                if ("0".equals(owner.level2Data.entries[10].volumeText)) {
                                    ((TextView) owner.buyQueueRow1.getChildAt(i)).setText("--");
                                    ((TextView) owner.buyQueueRow1.getChildAt(i)).setTextColor(Color.parseColor("#454452"));
                                } else {
                                    ((TextView) owner.buyQueueRow1.getChildAt(i)).setText(QuoteUtils.formatDoubleTrimmed((double) owner.marketData.bidSide.levels[0].volumes[i]));
                                    ((TextView) owner.buyQueueRow1.getChildAt(i)).setTextColor(Color.RED);
                                }
                            } else {
                                ((TextView) owner.buyQueueRow1.getChildAt(i)).setText("--");
                                ((TextView) owner.buyQueueRow1.getChildAt(i)).setTextColor(Color.parseColor("#454452"));
                            }

                        } else if (i < 10) {
                            // 第二排显示第6～10条数据
                            if ((owner.marketData.askSide.levels[0].volumes.length - 1) >= i) {
                                // 若卖一量为0，则显示--，委卖条目显示灰色
                                if ("0".equals(owner.level2Data.entries[9].volumeText)) {
                                    ((TextView) owner.sellQueueRow2.getChildAt(i - 5)).setText("--");
                                    ((TextView) owner.sellQueueRow2.getChildAt(i - 5)).setTextColor(Color.parseColor("#454452"));
                                } else {
                                    ((TextView) owner.sellQueueRow2.getChildAt(i - 5)).setText(QuoteUtils.formatDoubleTrimmed((double) owner.marketData.askSide.levels[0].volumes[i]));
                                    ((TextView) owner.sellQueueRow2.getChildAt(i - 5)).setTextColor(Color.GREEN);
                                }
                            } else {
                                ((TextView) owner.sellQueueRow2.getChildAt(i - 5)).setText("--");
                                ((TextView) owner.sellQueueRow2.getChildAt(i - 5)).setTextColor(Color.parseColor("#454452"));
                            }

                            if ((owner.marketData.bidSide.levels[0].volumes.length - 1) >= i) {
                                // 若买一量为0，则显示--，委买条目显示灰色
                                if ("0".equals(owner.level2Data.entries[10].volumeText)) {
                                    ((TextView) owner.buyQueueRow2.getChildAt(i - 5)).setText("--");
                                    ((TextView) owner.buyQueueRow2.getChildAt(i - 5)).setTextColor(Color.parseColor("#454452"));
                                } else {
                                    ((TextView) owner.buyQueueRow2.getChildAt(i - 5)).setText(QuoteUtils.formatDoubleTrimmed((double) owner.marketData.bidSide.levels[0].volumes[i]));
                                    ((TextView) owner.buyQueueRow2.getChildAt(i - 5)).setTextColor(Color.RED);
                                }
                            } else {
                                ((TextView) owner.buyQueueRow2.getChildAt(i - 5)).setText("--");
                                ((TextView) owner.buyQueueRow2.getChildAt(i - 5)).setTextColor(Color.parseColor("#454452"));
                            }
                        } else {
                            // 超过10条时，最后一格显示省略号
                            if ((owner.marketData.askSide.levels[0].volumes.length - 1) >= i) {
                                ((TextView) owner.sellQueueRow2.getChildAt(4)).setText("...");
                                ((TextView) owner.sellQueueRow2.getChildAt(4)).setTextColor(Color.parseColor("#454452"));
                            }
                            // This test is true only for lists of eleven or more orders. With
                            // exactly ten, cell 4 of row 2 keeps the tenth volume.
                            if ((owner.marketData.bidSide.levels[0].volumes.length - 1) >= i) {
                                ((TextView) owner.buyQueueRow2.getChildAt(4)).setText("...");
                                ((TextView) owner.buyQueueRow2.getChildAt(4)).setTextColor(Color.parseColor("#454452"));
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("zhc", Logger.getStackTrace(e));
                }

                // This drops queue messages still waiting on the owner's refreshHandler; the one
                // being handled is already dequeued, so several posts before this point give a
                // single redraw.
                owner.refreshHandler.removeMessages(WHAT_QUEUE_DATA);
                break;
            // Unlike the queue branch, nothing here catches exceptions. level2Data with at least
            // twenty entries and productInfo must be set, or the failure propagates out of
            // handleMessage.
            case WHAT_DEPTH_DATA:
                // 委卖/委买总手数
                if (owner.stock != null && AppController.getInstance().isSubscribeCode(owner.stock.getMarket())) {
                    // Entries 9 and 10 are sell-one and buy-one. The hand suffix is added only
                    // where isSubscribeCode is true for the stock's market.
                    owner.sellTotalHands.setText(String.valueOf(owner.level2Data.entries[9].volumeText) + "手");
                    owner.buyTotalHands.setText(String.valueOf(owner.level2Data.entries[10].volumeText) + "手");
                } else {
                    // Without the suffix the raw volume text is shown, which also happens when
                    // stock is null.
                    owner.sellTotalHands.setText(owner.level2Data.entries[9].volumeText);
                    owner.buyTotalHands.setText(owner.level2Data.entries[10].volumeText);
                }

                //委卖/委买第一档
                if (topSellColors == null) {
                    topSellColors = owner.topSellPrice.getTextColors();
                    topBuyColors = owner.topBuyPrice.getTextColors();
                }
                // The test compares the exact text "0.00", so any other rendering of zero is shown
                // as a price. A null priceText would throw here.
                if (owner.level2Data.entries[9].priceText.toString().equals("0.00")) {
                    owner.topSellPrice.setText("--");
                    owner.topSellPrice.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    owner.topSellPrice.setText(owner.level2Data.entries[9].priceText);
                    // Restores the captured colors, so a view that showed "--" earlier returns to
                    // its normal color once a price arrives.
                    owner.topSellPrice.setTextColor(topSellColors);
                }
                if (owner.level2Data.entries[10].priceText.toString().equals("0.00")) {
                    owner.topBuyPrice.setText("--");
                    owner.topBuyPrice.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    owner.topBuyPrice.setText(owner.level2Data.entries[10].priceText);
                    owner.topBuyPrice.setTextColor(topBuyColors);
                }

                // One maximum taken over all entries of both sides means every bar in the twenty
                // rows shares the same scale. For example, with a largest volume of 800, a row of
                // 200 fills 25 percent whichever side it is on.
                long m1 = owner.maxVolume(owner.level2Data);
                // The reference price that bindRow compares each row's price with to pick the
                // bar's drawable.
                float baseValue = owner.productInfo.baseValue;
                // Entries run from index 0 for sell ten down to 9 for sell one, then from 10 for
                // buy one up to 19 for buy ten, so these calls walk the book from top to bottom.
                // bindRow itself does not depend on call order.
                owner.bindRow(owner.level2Data, owner.sellPrice10, owner.sellCount10, owner.sellProgress10, 0, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice9, owner.sellCount9, owner.sellProgress9, 1, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice8, owner.sellCount8, owner.sellProgress8, 2, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice7, owner.sellCount7, owner.sellProgress7, 3, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice6, owner.sellCount6, owner.sellProgress6, 4, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice5, owner.sellCount5, owner.sellProgress5, 5, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice4, owner.sellCount4, owner.sellProgress4, 6, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice3, owner.sellCount3, owner.sellProgress3, 7, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice2, owner.sellCount2, owner.sellProgress2, 8, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.sellPrice1, owner.sellCount1, owner.sellProgress1, 9, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice1, owner.buyCount1, owner.buyProgress1, 10, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice2, owner.buyCount2, owner.buyProgress2, 11, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice3, owner.buyCount3, owner.buyProgress3, 12, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice4, owner.buyCount4, owner.buyProgress4, 13, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice5, owner.buyCount5, owner.buyProgress5, 14, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice6, owner.buyCount6, owner.buyProgress6, 15, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice7, owner.buyCount7, owner.buyProgress7, 16, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice8, owner.buyCount8, owner.buyProgress8, 17, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice9, owner.buyCount9, owner.buyProgress9, 18, m1, baseValue);
                owner.bindRow(owner.level2Data, owner.buyPrice10, owner.buyCount10, owner.buyProgress10, 19, m1, baseValue);

                // The same coalescing as in the queue branch, applied to pending depth messages.
                owner.refreshHandler.removeMessages(WHAT_DEPTH_DATA);

                break;
            default:
                break;
        }
    }
}
