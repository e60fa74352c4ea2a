/*
 * Applies parsed depth data to Level2DepthView's widgets on the thread that owns the handler,
 * reading the fields that the response callback filled. Message 513 writes the four summary text
 * fields from summaryData. Message 514 binds twenty price rows from levelData, scaling every bar
 * against the largest volume and picking its drawable against quoteInfo.baseValue. Other message
 * codes are ignored.
 */
package com.landavan.hqlevel2.widget.detail;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.tool.Logger;

class Level2DepthHandler extends Handler {
	final Level2DepthView owner;

	Level2DepthHandler(Level2DepthView level2DepthView) {

		owner = level2DepthView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Both are used only by the 514 case. maxVolume is one value for all twenty rows, so bar
		// lengths compare across the buy and sell sides.
		long maxVolume = 0;
		float basePrice = 0;
		switch (msg.what) {

		case 513:
			Logger.info("zhc", "总买总卖");
			owner.totalSellPrice.setText(owner.summaryData.totalAmountText);
			owner.totalSellCount.setText(owner.summaryData.totalVolumeText);
			owner.totalBuyPrice.setText(owner.summaryData.refVolumeText);
			owner.totalBuyCount.setText(owner.summaryData.refPriceText);
			// Drops any 513 still queued, so a burst of replies gives one summary update from
			// whatever summaryData holds now.
			owner.uiHandler.removeMessages(513);
			break;
		case 514:
			// levelData must hold at least twenty entries here, because rows 0 to 19 are indexed
			// directly and findMaxVolume scans every entry.
			maxVolume = owner.findMaxVolume(owner.levelData);
			// bindRow compares each row's price to this value to pick the bar drawable.
			basePrice = owner.quoteInfo.baseValue;
			// rows 0-9 hold sell levels 10 down to 1, rows 10-19 buy levels 1 to 10
			owner.bindRow(owner.levelData, owner.sellPrice10,
					owner.sellCount10, owner.sellProgress10, 0, maxVolume,
					basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice9, owner.sellCount9,
					owner.sellProgress9, 1, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice8, owner.sellCount8,
					owner.sellProgress8, 2, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice7, owner.sellCount7,
					owner.sellProgress7, 3, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice6, owner.sellCount6,
					owner.sellProgress6, 4, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice5, owner.sellCount5,
					owner.sellProgress5, 5, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice4, owner.sellCount4,
					owner.sellProgress4, 6, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice3, owner.sellCount3,
					owner.sellProgress3, 7, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice2, owner.sellCount2,
					owner.sellProgress2, 8, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.sellPrice1, owner.sellCount1,
					owner.sellProgress1, 9, maxVolume, basePrice);

			owner.bindRow(owner.levelData, owner.buyPrice1, owner.buyCount1,
					owner.buyProgress1, 10, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice2, owner.buyCount2,
					owner.buyProgress2, 11, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice3, owner.buyCount3,
					owner.buyProgress3, 12, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice4, owner.buyCount4,
					owner.buyProgress4, 13, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice5, owner.buyCount5,
					owner.buyProgress5, 14, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice6, owner.buyCount6,
					owner.buyProgress6, 15, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice7, owner.buyCount7,
					owner.buyProgress7, 16, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice8, owner.buyCount8,
					owner.buyProgress8, 17, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice9, owner.buyCount9,
					owner.buyProgress9, 18, maxVolume, basePrice);
			owner.bindRow(owner.levelData, owner.buyPrice10, owner.buyCount10,
					owner.buyProgress10, 19, maxVolume, basePrice);

			// Removes queued duplicates of 514, since this pass has already used the current
			// levelData.
			owner.uiHandler.removeMessages(514);
			break;
		default:
			break;
		}

	}

}
