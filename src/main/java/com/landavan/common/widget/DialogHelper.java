/*
 * Offers two callback-driven dialogs. One is a plain item list that reports either the picked
 * index or a dismiss without a pick. The other is a trade confirmation built from rows of label
 * and value text with their colors, which reports confirm, cancel and dismiss through
 * CommonDialogCallback.
 */
package com.landavan.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;

/**
 * 
 * 对话框
 * 
 * 
 */
public class DialogHelper {
	
	/**
	 * 通用对话框（列表选择对话框）
	 * @param context
	 * @param title -- 标题文本
	 * @param strings -- 项集合
	 * @param callback-- 添加监听
	 */
    public static void showListDialog(Context context, String title, String[] strings, final ListDialogCallback callback) {
        // A null context, list or callback shows and reports nothing; a null title is allowed.
        if (context == null || strings == null || callback == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(strings, new ListItemClickListener(callback));
        builder.setTitle(title);
        AlertDialog dialog = builder.create();
        // ListItemClickListener removes this listener before reporting a pick, so onDismiss means
        // the list closed without a choice.
        dialog.setOnDismissListener(new ListDismissListener(callback));
        dialog.show();
    }
	/**
	 * 通用对话框
	 * 
	 * @param context
	 * @param title
	 * @param msgs
	 * @param callback
	 */
	public static void showTradeDialog(Context context, String title, String[][] msgs, final CommonDialogCallback callback) {
		if (context == null || msgs == null || callback == null) {
			return;
		}
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_trade, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialog_message);

		View itemLayout = null;
		for (int i = 0; i < msgs.length; i++) {
			String[] itemArr = msgs[i];
			// Each row needs exactly four strings (title, title color, message, message color),
			// e.g. {"Price", "#303030", "10.50", "#303030"}, and rows of any other length are
			// skipped. Color.parseColor throws on a color string it cannot parse.
			if (itemArr.length != 4) {
				continue;
			}
			// 取对应的视图
			itemLayout = LayoutInflater.from(context).inflate(R.layout.dialog_trade_item, null);
			TextView itemTitle = (TextView) itemLayout.findViewById(R.id.trade_dialog_item_title);
			itemTitle.setText(itemArr[0]);
			itemTitle.setTextColor(Color.parseColor(itemArr[1]));
			TextView itemMessage = (TextView) itemLayout.findViewById(R.id.trade_dialog_item_message);
			itemMessage.setText(itemArr[2]);
			itemMessage.setTextColor(Color.parseColor(itemArr[3]));
			linearLayout.addView(itemLayout);
		}

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		view.findViewById(R.id.dialog_cancle).setOnClickListener(new TradeCancelListener(dialog, callback));
		view.findViewById(R.id.dialog_ok).setOnClickListener(new TradeOkListener(callback, dialog));

		dialog.show();
		// The custom view replaces the AlertDialog's own content because it is set after show().
		dialog.getWindow().setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new TradeDismissListener(callback));
	}
}
