/*
 * Runnable that shows a system notice saying the quotes were switched to five levels; post it to
 * the UI thread.
 */
package com.landavan.hqlevel2.widget;

import android.content.Context;

import com.landavan.common.widget.CommonDialog;

class NotifyDialogTask implements Runnable {
		private final Context context;
		NotifyDialogTask(Context context) {
			this.context = context;
		}
		
		@Override
		public void run() {
			CommonDialog.showDialog(context, "系统提示", "网络连接不通畅，已自动为您切换为五档行情", true, null);
		}

	}
