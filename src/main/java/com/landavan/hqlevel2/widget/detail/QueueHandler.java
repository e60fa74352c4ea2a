/*
 * Applies queue data to QueueBigView on the handler's thread. Message 769 sets the grid titles
 * from level rows 9 and 10, the rows the depth view binds as sell level 1 and buy level 1. Message
 * 770 rebuilds both grids from the first level of each order-book side.
 */
package com.landavan.hqlevel2.widget.detail;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class QueueHandler extends Handler {
	final QueueBigView owner;
	/**
	 * The original title colours, saved the first time a price is dashed out so the real colour
	 * can be restored later.
	 */
	private ColorStateList leftPriceColors;
	private ColorStateList rightPriceColors;

	QueueHandler(QueueBigView queueBigView) {
		
		owner = queueBigView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 769:
			// For markets that AppController reports as subscribed, the volume text gets the 手
			// suffix.
			if(owner.stockInfo!=null&&AppController.getInstance().isSubscribeCode(owner.stockInfo.getMarket())){
				owner.leftTitleCount.setText(owner.levelData.entries[9].volumeText+"手");
				owner.rightTitleCount.setText(owner.levelData.entries[10].volumeText+"手");
			}
			else{
				owner.leftTitleCount.setText(owner.levelData.entries[9].volumeText);
				owner.rightTitleCount.setText(owner.levelData.entries[10].volumeText);
			}
			
			if (owner.levelData.entries[9].priceText.toString().equals("0.00")) {
				owner.leftTitlePrice.setText("--");
				// Saved only while null, so a second dashed price does not store the grey as the
				// original colour.
				if (leftPriceColors == null)
					leftPriceColors = owner.leftTitlePrice.getTextColors();
				owner.leftTitlePrice.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				owner.leftTitlePrice.setText(owner.levelData.entries[9].priceText);
				if (leftPriceColors != null)
					owner.leftTitlePrice.setTextColor(leftPriceColors);
			}
			if (owner.levelData.entries[10].priceText.toString().equals("0.00")) {
				owner.rightTitlePrice.setText("--");
				if (rightPriceColors == null)
					rightPriceColors = owner.rightTitlePrice.getTextColors();
				owner.rightTitlePrice.setTextColor(Color.parseColor("#CCCCCC"));
			}
			else {
				owner.rightTitlePrice.setText(owner.levelData.entries[10].priceText);
				if (rightPriceColors != null)
					owner.rightTitlePrice.setTextColor(rightPriceColors);
			}
			owner.queueHandler.removeMessages(769);
			break;
		case 770:
			owner.leftItems.clear();
			owner.rightItems.clear();
			// Bid volumes fill the right grid and ask volumes the left, so bids show red and asks
			// green.
			for (int i = 0; i < owner.queueData.bidSide.levels[0].volumes.length; i++) {
				
				double value=owner.queueData.bidSide.levels[0].volumes[i];
				owner.rightItems.add(QuoteUtils.formatDoubleTrimmed(value));
			}
			for (int i = 0; i < owner.queueData.askSide.levels[0].volumes.length; i++) {

				double value=owner.queueData.askSide.levels[0].volumes[i];
				owner.leftItems.add(QuoteUtils.formatDoubleTrimmed(value));
			}
			// pad both grids to full rows of three cells
			if (owner.leftItems.size() % 3 != 0)
				for (int i = 0; i < owner.leftItems.size() % 3; i++) {
					
					owner.leftItems.add("--");
				}
			if (owner.rightItems.size() % 3 != 0)
				for (int i = 0; i < owner.rightItems.size() % 3; i++) {
					
					owner.rightItems.add("--");
				}
			
			// A level whose volume text is "0" shows an empty grid instead of padded dashes.
			if("0".equals(owner.levelData.entries[9].volumeText))
				owner.leftItems.clear();
			if("0".equals(owner.levelData.entries[10].volumeText))
				owner.rightItems.clear();
			owner.leftAdapter.notifyDataSetChanged();
			owner.rightAdapter.notifyDataSetChanged();
			owner.queueHandler.removeMessages(770);
			break;
		default:
			break;
		}

	}

}
