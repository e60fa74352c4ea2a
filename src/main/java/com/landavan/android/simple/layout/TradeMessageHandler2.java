/*
 * Routes three message codes to the owner. Code 561 reloads data, 562 shows a LevelInfo's total
 * and latest value, and 563 puts text into the price field. Every message is then passed to the
 * base Handler.
 */
package com.landavan.android.simple.layout;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.common.share.NumberFormatter;
import com.landavan.hqlevel2.widget.LevelInfo;

class TradeMessageHandler2 extends Handler {

	final TradeFundBase owner;

	TradeMessageHandler2(TradeFundBase i_owner) {
		this.owner = i_owner;
	}

	@Override
	public void handleMessage(Message p1) {
		switch (p1.what) {
		case 561: {
			owner.requestData(false);
			break;
		}

		case 562: {
			// obj must be a LevelInfo here.
			LevelInfo v_obj = (LevelInfo) p1.obj;
			// thirdValue is formatted with NumberFormatter as the total, and firstValue is shown
			// as plain text.
			owner.totalValue.setText(NumberFormatter.formatCount(v_obj.thirdValue));

			String v_str = String.valueOf(v_obj.firstValue);
			owner.latestValue.setText(v_str);

			// The sign of secondValue picks the colour of the latest value: rise colour when
			// positive, fall colour when negative, and grey when zero.
			if (v_obj.secondValue > 0) {
				owner.latestValue.setTextColor(QuoteUtils.colorRise);
			} else if (v_obj.secondValue < 0) {
				owner.latestValue.setTextColor(QuoteUtils.colorFall);
			} else {
				owner.latestValue.setTextColor(0xffbbbbbb);
			}

			break;
		}

		case 563: {
			// obj must be a String here. The price field is then handed to onEditFocus with false.
			owner.priceEdit.setText((String) p1.obj);
			owner.onEditFocus(owner.priceEdit, false);
			break;
		}
		}

		super.handleMessage(p1);
	}
}
