/*
 * Builds and shows the account-change picker, a top-aligned dialog that lists the given options.
 * Tapping a row reports its index and closes the dialog, tapping the confirm text reports
 * onConfirm and closes it, and a cancel reports onCancel. Results arrive only through the
 * callback.
 */
package com.landavan.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

import java.util.List;

/**
 * 更换资金账号弹出框
 */
public class ChangeAccountDialog {
    /**
     * 显示“更改账号”选择框
     * @param ctx Context
     * @param itemList 账号列表
     * @param callback 显示回调
     */
    public static void showAccountDialog(Context ctx, List itemList, final AccountDialogCallback callback) {
        // Create custom dialog object
        final Dialog dialog = new Dialog(ctx, R.style.dialog);
        dialog.setContentView(R.layout.dialog_change_account);
        
        // get list view and text view
        ListView mListView = (ListView)dialog.findViewById(R.id.listView1);
        TextView textView2 = (TextView)dialog.findViewById(R.id.textView2);
        textView2.setOnClickListener(new ConfirmClickListener(callback, dialog));
        
        AccountListAdapter adapter = new AccountListAdapter(ctx, itemList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new ItemClickListener(callback, dialog));
        int swidth = AppController.currentActivity.getWindowManager().getDefaultDisplay().getWidth();
        
        // 设置布局和大小
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = AppController.getScreenLeft();
        // The dialog is 100 pixels narrower than the current activity's display, e.g. 980 on a
        // 1080-wide screen.
        lp.width = swidth-100;

        dialogWindow.setAttributes(lp);
        dialog.show();
        // Row picks and confirm end with dismiss, which does not fire a cancel listener, so
        // onCancel only follows a real cancel such as the back key or an outside tap.
        dialog.setOnCancelListener(new CancelListener(callback));
    }
}
