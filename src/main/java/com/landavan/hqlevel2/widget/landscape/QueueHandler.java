/*
 * Applies QueueView's parsed data to its widgets on the handler's thread, dispatching on the codes
 * that QueueCallback and QueueAdapter post. Message 1281 fills the sell and buy price and volume
 * labels from depth entries 9 and 10. Message 1282 rebuilds both queue lists and notifies both
 * adapters. Message 256 comes from QueueAdapter.getItemCount and, while firstLoad is set,
 * schedules a scroll. Each case removes any queued messages with its own code, so a burst is
 * applied once.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

class QueueHandler extends Handler {

    final QueueView owner;

    QueueHandler(QueueView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 256:
                if (owner.firstLoad) {
                    // Every row beyond the first three adds 26 dp. With rowCount 5 and density 2,
                    // this is 52 dp, or (int)(104 + 0.5) = 104 px. With 3 rows the distance is 0.
                    owner.scrollDistance = QueueView.dp2px(owner.getContext(), (owner.rowCount - 3) * 26);
                    Logger.debug("hqlevel2", "recycleer的条数：" + owner.rowCount + "//距离：" + owner.scrollDistance);
                    // QueueRefreshTask applies the scroll 200 ms later.
                    owner.handler.postDelayed(owner.scrollRunnable, 200);
                    // firstLoad is cleared only once a queue holds data. The empty first layout
                    // pass, which has 3 rows and scrolls by 0, does not use up the one-time
                    // scroll.
                    if (owner.secondQueue.size() != 0 || owner.firstQueue.size() != 0) {
                        owner.firstLoad = false;
                    }

                }
                owner.handler.removeMessages(256);
                break;
            case 1281:
                // Entry 9 feeds the sell labels and entry 10 the buy labels. For subscribed
                // markets the volume gets the suffix 手 appended.
                if (owner.stockInfo != null && AppController.getInstance().isSubscribeCode(owner.stockInfo.getMarket())) {
                    owner.sellCountView.setText(new StringBuilder(String.valueOf(owner.depthData.entries[9].volumeText)).append("手").toString());
                    owner.buyCountView.setText(new StringBuilder(String.valueOf(owner.depthData.entries[10].volumeText)).append("手").toString());
                } else {
                    owner.sellCountView.setText(owner.depthData.entries[9].volumeText);
                    owner.buyCountView.setText(owner.depthData.entries[10].volumeText);
                }

                // A price text of exactly "0.00" is shown as "--".
                if (owner.depthData.entries[9].priceText.toString().equals("0.00")) {
                    owner.sellPriceView.setText("--");
                } else {
                    owner.sellPriceView.setText(owner.depthData.entries[9].priceText);
                }

                if (owner.depthData.entries[10].priceText.toString().equals("0.00")) {
                    owner.buyPriceView.setText("--");
                } else {
                    owner.buyPriceView.setText(owner.depthData.entries[10].priceText);
                }
                owner.handler.removeMessages(1281);
                break;

            case 1282:
                // Both lists are cleared first so they hold only this reply's values. The adapters
                // share these same list objects.
                owner.firstQueue.clear();
                owner.secondQueue.clear();
                // The bid side's first level fills secondQueue, which buyAdapter shows. The ask
                // side's first level fills firstQueue, which sellAdapter shows. Each volume is
                // widened to double and formatted by formatDoubleTrimmed.
                for (int i = 0; i < owner.queueData.bidSide.levels[0].volumes.length; i++) {
                    owner.secondQueue.add(QuoteUtils.formatDoubleTrimmed((double) owner.queueData.bidSide.levels[0].volumes[i]));
                }

                for (int i = 0; i < owner.queueData.askSide.levels[0].volumes.length; i++) {
                    owner.firstQueue.add(QuoteUtils.formatDoubleTrimmed((double) owner.queueData.askSide.levels[0].volumes[i]));
                }

                owner.sellAdapter.notifyDataSetChanged();
                owner.buyAdapter.notifyDataSetChanged();
                owner.handler.removeMessages(1282);
                break;

            default:
                break;
        }
    }
}
