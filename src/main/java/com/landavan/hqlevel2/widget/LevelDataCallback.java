/*
 * Handles the depth request's reply for one BuySellLevelView. It checks the level-2 flag, parses
 * the account and depth data, posts non-empty depth data to the view's handler as message 256, and
 * reports summary values to the listener.
 */
package com.landavan.hqlevel2.widget;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;
import com.landavan.common.text.AccountParser;
import com.landavan.common.text.Level2Parser;

import app.ajax.core.ResponseData;

class LevelDataCallback implements ResultCallback {
		final BuySellLevelView view;
		
		LevelDataCallback(BuySellLevelView view){
			this.view = view;
		}
		
		@Override
		public void onSuccess(ResponseData response) {
			try {
				Level2Util.checkNeedLevel2(view.getContext(),response);
				
				AccountParser account = new AccountParser(response);
				Level2Parser data = new Level2Parser(response, account);
				// Unlike the depth data, the listener below is called directly on whichever thread
				// runs onSuccess, not through the handler.
				if (data.entries != null && data.entries.length > 0) {
					view.handler.sendMessage(view.handler.obtainMessage(256, data));
				}
				
				if (view.listener != null) {
					LevelInfo info = new LevelInfo(view);
					info.title = view.levelTen ? "十档" :"五档";
					info.firstValue = account.avgCost;
					info.secondValue = account.ratio;
					info.thirdValue = account.scaledValue;
					view.listener.onLevelInfo(info);
				}
			} catch (Exception e) {
				// Any exception from parsing, posting or the listener is logged here and not
				// rethrown.
				Logger.log("zll", Logger.getStackTrace(e));
			}

		}

		@Override
		public void onError(int errorCode, String errorStr) {

		}

	}
