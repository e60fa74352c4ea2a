/*
 * Builds a general message dialog from the dialog_common layout with optional title text and
 * color, message text and color, button labels, close-button and feedback-entry visibility, then
 * shows it as an AlertDialog. The shown dialog is stored in the static currentDialog, and the
 * close, confirm, cancel and feedback listeners act on it, so they target the dialog shown most
 * recently. The callback gets onConfirm or onCancel from the buttons and onDismiss whenever the
 * dialog closes. The short overloads keep the title color, use message color 0xff484848 and
 * closecode 1, and keep the layout's button labels.
 */
package com.landavan.common.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.landavan.R;

/**
 * 
 * 满足万能通用对话框功能 1、标题格式 2、内容显示格式 3、按钮名称变化
 * 
 * 
 */
@SuppressLint("InflateParams")
public class CommonDialog {
	
    /**
     * Shared with the listeners in this package and overwritten by each showDialog call.
     */
    static AlertDialog currentDialog;
    
	/**
	 * 通用对话框
	 * 
	 * @param context
	 * @param title -- 标题
	 * @param titlecolor --标题颜色
	 * @param message -- 内容
	 * @param messagecolor --内容颜色
	 * @param closecode --关闭按钮与反馈入口的显示方式
	 * @param sureString --确定按钮的文字
	 * @param cancelString --取消按钮的文字
	 * @param isDissShowButtonCancel  --为true时不显示取消按钮
	 * @param callback --最后的回调
	 */
	public static void showDialog(Context context, String title, int titlecolor,
			String message,int messagecolor,int closecode,String sureString,String cancelString,boolean isDissShowButtonCancel,
			final CommonDialogCallback callback) {
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
		//设置标题的颜色
		TextView v =  ((TextView) view.findViewById(R.id.dialog_title));
		// A color of 0 keeps the layout's title color.
		if (titlecolor!=0) {
			v.setTextColor(titlecolor);
		}
		
		if (title!=null) {
			v.setText(title);
		}
		//设置关闭按钮的显隐

		TextView colse = ((TextView) view.findViewById(R.id.dialog_close));
		// The close button shows only for codes 2 and 4, and codes 3 and 4 also turn on the
		// feedback entry further down. Any other value leaves the layout's own visibility.
		switch (closecode) {
		case 1:
			//不显示关闭按钮，不显示反馈入口
			colse.setVisibility(View.GONE);
			break;
		case 2:
			//显示关闭按钮，不显示反馈入口
			colse.setVisibility(View.VISIBLE);
			break;
		case 3:
			//不显示关闭按钮，显示反馈入口
			colse.setVisibility(View.GONE);
			break;
		case 4:
			//显示关闭按钮，显示反馈入口
			colse.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		colse.setOnClickListener(new CloseDialogListener());
		
		//设置内容
		TextView mess = ((TextView) view.findViewById(R.id.dialog_message));
		//设置颜色
		if (messagecolor!=0xFF484848) {
			mess.setTextColor(messagecolor);
		}else {
			mess.setTextColor(0xFF484848);
		}
		//设置内容文字
		if (message!= null) {
			mess.setText(message);
		}
		//内容和尺寸
		if (message != null && (message.contains("\r")||message.contains("\n"))) {
			// A message containing \r or \n fills its parent in both directions, while other text
			// wraps, e.g. "a\nb" fills and "OK" wraps.
			ViewGroup.LayoutParams params = mess.getLayoutParams();
			params.height = ViewGroup.LayoutParams.FILL_PARENT;
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			mess.setLayoutParams(params);
		}else{
			ViewGroup.LayoutParams params = mess.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mess.setLayoutParams(params);
		}
		
		//设置确定按钮的文字
		Button sure = ((Button)view.findViewById(R.id.dialog_ok));
		if(sureString!=null){
			sure.setText(sureString);
		}
		sure.setOnClickListener(new ConfirmDialogListener(callback));
		//设置取消按钮文字
		Button cancle = ((Button)view.findViewById(R.id.dialog_cancle));
		if (cancelString!=null) {
			cancle.setText(cancelString);
		}
		cancle.setOnClickListener(new CancelDialogListener(callback));
		//设置取消按钮的显隐
		if (isDissShowButtonCancel) {
			cancle.setVisibility(View.GONE);
		}else {
			cancle.setVisibility(View.VISIBLE);
		}
		
		//底部的显隐以及点击事件的关联 用来处理反馈功能的
		if (closecode==3||closecode==4) {
			// The feedback entry receives the message text so the feedback screen can carry it.
			TextView feedback = (TextView) view.findViewById(R.id.dialog_feedback);
			feedback.getPaint().setFlags(8);
			feedback.setVisibility(View.VISIBLE);
			feedback.setOnClickListener(new FeedbackClickListener(message));
		}

		currentDialog = new AlertDialog.Builder(context, R.style.diatztdialogthemelog).create();
		currentDialog.show();
		// The content view is set after show(), replacing the layout the AlertDialog installs when
		// it is first shown.
		currentDialog.getWindow().setContentView(view);
		currentDialog.setCancelable(true);
		// The back key can close the dialog, but taps outside it cannot.
		currentDialog.setCanceledOnTouchOutside(false);
		// Confirm, cancel and close all end in a dismissal, so onDismiss follows each of them.
		currentDialog.setOnDismissListener(new CommonDismissListener(callback));
	}

    /**
     * 通用对话框
     * 
     * @param context
     * @param title
     * @param message
     * @param callback
     */
    public static void showDialog(Context context, String title,String message, final CommonDialogCallback callback) {
        // Closecode 1 hides both the close button and the feedback entry, and the cancel button
        // stays visible.
        showDialog(context, title,0,message,0xff484848,1,null,null,false, callback);
    }
    
   
    
    /**
     * 通用对话框
     * 
     * @param context
     * @param title 标题
     * @param message 提示内容
     * @param button -- 关闭按钮与反馈入口的显示方式
     * @param callback
     */
    public static void showDialog(Context context, String title, String message,
        int button,final CommonDialogCallback callback) {
        showDialog(context, title,0,message,0xff484848,button,null,null,false, callback);
    }
    
    /**
     * 自定义按钮的对话框
     * 
     * @param context
     * @param title 标题
     * @param message 提示内容
     * @param isDissShowButtonCancel 不显示取消按钮 false 显示
     * @param callback
     */
    public static void showDialog(Context context, String title, String message,
        boolean isDissShowButtonCancel,final CommonDialogCallback callback) {
        showDialog(context, title, 0,message, 0xff484848, 1, null, null, isDissShowButtonCancel, callback);
    }
    



}
