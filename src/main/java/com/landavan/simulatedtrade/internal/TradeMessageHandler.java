/*
 * Central dispatcher for the trade view. Timer tasks and request callbacks post messages here, and
 * each what code maps to an action on the thread whose Looper the handler was created on. 561
 * cancels the order, 562 opens the security picker, 563 draws the latest price, 564 sets the price
 * field, 565 routes successful results by arg1, and 566 shows some errors. After any case, control
 * falls through to super.handleMessage.
 */
package com.landavan.simulatedtrade.internal;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.RadioButton;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.common.widget.DialogHelper;
import com.landavan.hqlevel2.widget.LevelInfo;

class TradeMessageHandler extends Handler {

	final JyBuyOrSellView tradeView;

	TradeMessageHandler(JyBuyOrSellView view) {
		super();
		tradeView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 561:
			tradeView.cancelOrder();
			break;

		case 562:
			// Each dialog entry joins columns 0 and 1 of a row with a space, so a row {"abc",
			// "Name", ...} shows as "abc Name".
			String types[] = new String[tradeView.gridRows.length];
			for (int i = 0; i < tradeView.gridRows.length; i++) {
				types[i] = (new StringBuilder(String.valueOf(tradeView.gridRows[i][0]))).append(" ")
						.append(tradeView.gridRows[i][1]).toString();
			}

			// busy is set before the dialog opens; CouponPickListener clears it on pick or
			// dismiss.
			tradeView.busy = true;
			DialogHelper.showListDialog(AppController.currentActivity, "请选择证券", types, new CouponPickListener(this));
			break;
		case 563:
			LevelInfo levelinfo = (LevelInfo) msg.obj;
			String s = String.valueOf(levelinfo.firstValue);
			String s1;
			// The sign of secondValue chooses the color and the prefix. 1.5 gives "+1.5%" in the
			// rise color, -0.8 gives "-0.8%" (the minus comes from the number itself) in the fall
			// color, and 0 is grey with no sign.
			if (levelinfo.secondValue > 0.0F) {
				tradeView.newestPriceText.setTextColor(QuoteUtils.colorRise);
				s1 = (new StringBuilder(String.valueOf(s))).append("  +").append(levelinfo.secondValue).append("%")
						.toString();
			} else if (levelinfo.secondValue < 0.0F) {
				tradeView.newestPriceText.setTextColor(QuoteUtils.colorFall);
				s1 = (new StringBuilder(String.valueOf(s))).append("  ").append(levelinfo.secondValue).append("%")
						.toString();
			} else {
				tradeView.newestPriceText.setTextColor(0xffbbbbbb);
				s1 = (new StringBuilder(String.valueOf(s))).append("  ").append(levelinfo.secondValue).append("%")
						.toString();
			}
			// Two spaces split the price from the percent. For "10.5  +1.5%", the title size
			// covers 0..4 ("10.5") and the sub size covers 6..11 ("+1.5%").
			SpannableString spannablestring = new SpannableString(s1);
			spannablestring.setSpan(new AbsoluteSizeSpan(tradeView.appConfig.getTitleTextSize()), 0,
					s1.indexOf("  "), 33);
			spannablestring.setSpan(new AbsoluteSizeSpan(tradeView.appConfig.getSubTextSize()),
					s1.indexOf("  ") + 2, s1.length(), 33);
			tradeView.newestPriceText.setText(spannablestring);
			((RadioButton) tradeView.tabGroup.getChildAt(0)).setText(levelinfo.title);
			break;
		case 564:
			tradeView.setEditTextWithFlag(tradeView.priceEdit, (String) msg.obj, "bottomviewonclick");
			tradeView.onEditFocusChanged(tradeView.priceEdit, false);
			break;
		case 565:
			// 30160 comes from EnableAmountCallback and 30110 from OrderResultCallback. 30117
			// opens the position picker with 117, and any other arg1 leads to refreshAfterDeal.
			if (msg.arg1 == 30160) {
				tradeView.maxQuantity = (String) msg.obj;
				tradeView.setCountText(
						QuoteUtils.isEmptyString(tradeView.formatAmount(tradeView.maxQuantity, 2)) ? "--"
								: tradeView.formatAmount(tradeView.maxQuantity, 2), (new StringBuilder(
								"JYBuyOrSell.doDealAfterGetData,n_sMaxCount=")).append(tradeView.maxQuantity).toString());
				break;
			} else if (msg.arg1 == 30110) {
				tradeView.showDialog("提示信息", (String) msg.obj, null);
				// Calls resetIfValid(2, 0, 0) right after the dialog is shown.
				tradeView.resetIfValid(2, 0, 0);
				break;
			} else if (msg.arg1 == 30117) {
				tradeView.showPositionPicker(117);
				break;
			} else {
				tradeView.refreshAfterDeal();
				break;
			}

		case 566:
			// Only protocols 30150, 30151 and 30110 produce a dialog; error messages for other
			// protocols are dropped here.
			if (msg.arg1 == 30150 || msg.arg1 == 30151) {
				tradeView.showDialog("提示信息", (String) msg.obj, null);
			} else if (msg.arg1 == 30110) {
				tradeView.showDialog("提示信息", (String) msg.obj, null);
			}
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
