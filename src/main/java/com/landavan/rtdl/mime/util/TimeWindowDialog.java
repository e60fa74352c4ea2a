package com.landavan.rtdl.mime.util;

import android.app.Dialog;
import android.content.Context;

import java.util.Calendar;

public class TimeWindowDialog extends Dialog{
	
	/**
	 * Create a dialog with the specified theme.
	 *
	 * @param context
	 * @param theme   the theme to apply to this dialog
	 */
	public TimeWindowDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * True from 08:00 to 21:59 device local time: hour 8 is included and hour 22 is excluded.
	 */
	public static boolean isDaytime() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (hour > 7 && hour < 22) {
			return true;
		} else {
			return false;
		}
	}
}
