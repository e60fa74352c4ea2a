/*
 * Carries out panel updates for messages on the handler's thread: 561 requests a quote, 562 opens
 * an account choice dialog, 563 writes a value and signed percentage into latestValue with a
 * colour and two text sizes, and 564 puts a price into the price field. Every message, including
 * unknown codes, ends with super.handleMessage.
 */
package com.landavan.android.simple.layout;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.hqlevel2.widget.LevelInfo;

class TradeMessageHandler extends Handler {
    final TradeOrderView panel;

    TradeMessageHandler(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 561:
                panel.requestQuote();
                break;
            case 562:
                // One item per accountChoices row, formed as "column0 column1"; each row needs at
                // least two entries.
                String items[] = new String[panel.accountChoices.length];
                for (int j = 0; j < panel.accountChoices.length; j++) {
                    items[j] = (new StringBuilder(String.valueOf(panel.accountChoices[j][0])))
                            .append(" ").append(panel.accountChoices[j][1])
                            .toString();
                }

                // selectingAccount is set before the dialog is created.
                panel.selectingAccount = true;
                new MessageDialog(AppController.currentActivity, panel.selfRef,
                        936, "\u8BF7\u9009\u62E9\u8BC1\u5238", items);
                AppController.clearPendingResult();
                break;
            case 563:
                LevelInfo levelinfo = (LevelInfo) msg.obj;
                // The text is firstValue, two spaces, then secondValue and a percent sign; a
                // positive value gets a plus, so 12.5 and 3.2 give "12.5  +3.2%", while -1.5 gives
                // "12.5  -1.5%".
                String result = String.valueOf(levelinfo.firstValue);
                if (levelinfo.secondValue > 0) {
                    panel.latestValue.setTextColor(QuoteUtils.colorRise);
                    result = (new StringBuilder(String.valueOf(result))).
                            append("  +").append(levelinfo.secondValue).append("%").toString();
                } else if (levelinfo.secondValue < 0) {
                    panel.latestValue.setTextColor(QuoteUtils.colorFall);
                    result = (new StringBuilder(String.valueOf(result))).
                            append("  ").append(levelinfo.secondValue).append("%").toString();
                } else {
                    // A zero change gets a fixed colour and no sign.
                    panel.latestValue.setTextColor(-4473925);
                    result = (new StringBuilder(String.valueOf(result))).
                            append("  ").append(levelinfo.secondValue).append("%").toString();
                }

                SpannableString spannablestring = new SpannableString(result);
                // The two-space gap splits the sizes: in "12.5  +3.2%" indices 0 to 4 get the
                // title size and 6 to 11 the sub size, and the gap itself has no size span; flag
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannablestring.setSpan(new AbsoluteSizeSpan(
                                panel.globals.getTitleTextSize()),
                        0, result.indexOf("  "), 33);
                spannablestring.setSpan(new AbsoluteSizeSpan(
                                panel.globals.getSubTextSize()),
                        2 + result.indexOf("  "), result.length(), 33);
                panel.latestValue.setText(spannablestring);
                break;
            case 564:
                String price = (String) msg.obj;
                // QuoteUpdateListener sends this message only for text that parsed to a value
                // above zero.
                panel.setPriceEditWidgetText(price, "bottomviewonclick");
                panel.onEditFocus(panel.priceEdit, false);
                break;
        }
        super.handleMessage(msg);
        return;
    }
}
