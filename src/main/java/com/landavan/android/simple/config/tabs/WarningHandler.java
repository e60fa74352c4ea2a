/*
 * Applies StockWarningLayout results to its widgets on the looper of the thread that created the
 * handler. Messages 1 and 2 both end in refreshToggle, so the toggle and form follow
 * warningEnabled, which parse sets before sending. Message 2 carries the GRID rows of a warning
 * query. Message 100, sent one second after the page regains focus, recomputes the panels through
 * refreshState.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.Logger;

class WarningHandler extends Handler {
	final StockWarningLayout owner;

	WarningHandler(StockWarningLayout layout) {
		owner = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			owner.refreshToggle();
			break;
		case 2:
			String[][] p1 = (String[][]) msg.obj;
			// Rows from 1 on are read by the column positions parse stored in index_p1 to
			// index_p6. Each row overwrites the stored values and edit fields, so the last row
			// wins. An empty value clears its field instead of keeping old text.
			for (int i = 1; i < p1.length; i++) {
				String[] cache9 = p1[i];
				owner.index6Value = cache9[owner.index_p6];
				owner.index1Value = cache9[owner.index_p1];
				Logger.debug("AmtHtsccftHqWarnningLayout",	"index_p6::" + owner.index6Value);
				Logger.debug("AmtHtsccftHqWarnningLayout",	"index_p1::" + owner.index1Value);
				owner.highPriceValue = cache9[owner.index_p2];
				if (!"".equals(owner.highPriceValue) && owner.highPriceValue != null) {
					Logger.debug("AmtHtsccftHqWarnningLayout","高于：" + owner.highPriceValue);
					owner.highPriceEdit.setText(owner.highPriceValue);
				} else {
					Logger.debug("AmtHtsccftHqWarnningLayout","高于并没有值");
					owner.highPriceEdit.setText("");
				}
				owner.lowPriceValue = cache9[owner.index_p3];
				if (!"".equals(owner.lowPriceValue) && owner.lowPriceValue != null) {
					Logger.debug("AmtHtsccftHqWarnningLayout","低于：" + owner.lowPriceValue);
					owner.lowPriceEdit.setText(owner.lowPriceValue);
				} else {
					Logger.debug("AmtHtsccftHqWarnningLayout","低于并没有值");
					owner.lowPriceEdit.setText("");
				}
				owner.dayRiseValue = cache9[owner.index_p4];
				if (!"".equals(owner.dayRiseValue) && owner.dayRiseValue != null) {
					Logger.debug("AmtHtsccftHqWarnningLayout","日涨幅超:" + owner.dayRiseValue);
					owner.dayRiseEdit.setText(owner.dayRiseValue);
				} else {
					Logger.debug("AmtHtsccftHqWarnningLayout","日涨幅并没有值");
					owner.dayRiseEdit.setText("");
				}
				owner.dayFallValue = cache9[owner.index_p5];
				if (!"".equals(owner.dayFallValue) && owner.dayFallValue != null) {
					Logger.debug("AmtHtsccftHqWarnningLayout","日跌幅超：" + owner.dayFallValue);
					owner.dayFallEdit.setText(owner.dayFallValue);
				} else {
					Logger.debug("AmtHtsccftHqWarnningLayout","日跌幅并没有值");
					owner.dayFallEdit.setText("");
				}
			}
			owner.refreshToggle();
			break;
		case 100:
			owner.refreshState();
			break;
		default:
			break;
		}
	}
}
