/*
 * Checks a quote reply for the level-2 flag. For an authorized session whose reply has answerno
 * equal to 0, it posts a notice dialog to the current activity's UI thread.
 */
package com.landavan.hqlevel2.widget;

import android.content.Context;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;
import com.landavan.weakaccount.data.UserSession;

public class Level2Util {

	public static String answerNoKey = "answerno";
	private static String TAG = "HtscHqLevel2Util";
	private static boolean dialogShown = true;
	 
	public static void checkNeedLevel2(Context context,ResponseData data) {
		if (context == null || data == null) {
			Logger.log(TAG, "checkNeedLevel2 but parm is null");
			return;
		}
		
		if (!UserSession.isAuthorized()) {
			Logger.log(TAG, "checkNeedLevel2 but have not level2 right");
			return;
		}
		
				
		int level2Flag = data.getInt(answerNoKey);
		if (level2Flag == 0) {
			Logger.log(TAG, "checkNeedLevel2 level2Flag error = " + level2Flag);
			// The dialog is posted only while dialogShown is false, and the flag is set before
			// posting so later replies cannot queue it again.
			if (!dialogShown) {
				dialogShown = true;
				AppController.currentActivity.runOnUiThread(new NotifyDialogTask(context));
			}						
		}
	}
}
