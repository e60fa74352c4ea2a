/*
 * Replaces the WebView's JavaScript alert, confirm and prompt with native AlertDialogs, and
 * forwards page load progress to the current activity. Each dialog's buttons and cancel path use
 * small listener classes that hold the JsResult and settle it with confirm or cancel, which lets
 * the page's script continue. The remaining overrides only call the superclass. keyListener is
 * attached to every dialog but is not assigned within this class.
 */
package com.landavan.android.simple.tool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.landavan.android.simple.app.AppController;

public class MyWebChromeClient extends WebChromeClient {

	DialogInterface.OnKeyListener keyListener;

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// The script is released right after the dialog is shown, not when the button is tapped.
		// setCancelable(false) leaves the button as the only way to close the dialog. Returning
		// true tells WebView the alert was handled.
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle("提示信息").setMessage(message).setPositiveButton("确定", null);
		b.setOnKeyListener(keyListener);
		b.setCancelable(false);
		b.create().show();
		/*
		 * result.confirm()表示：处理结果为确定状态同时唤醒WEB中的消息框 否则不会继续执行网页的操作
		 */
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	// JS的确定、取消对话框方法
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		// OK confirms, the neutral 取消 button cancels, and a back or outside cancel goes through
		// CancelDialogListener. Each of these paths settles the result.
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("提示信息")
				.setMessage(message)
				.setPositiveButton("确定", new ConfirmClickListener(result))
				.setNeutralButton("取消", new CancelClickListener(result));
		builder.setOnCancelListener(new CancelDialogListener(result));
		builder.setOnKeyListener(keyListener);
		builder.create().show();
		return true;
	}

	/**
	 * 自定义类实现DialogInterface.OnClickListener接口的onClick方法 处理 对话框 按钮 点击 事件
	 * 
	 */
	class ConfirmClickListener implements DialogInterface.OnClickListener {
		JsResult result;

		public ConfirmClickListener(JsResult result) {
			this.result = result;
		}

		public void onClick(DialogInterface dialog, int which) {
			result.confirm();
			dialog.dismiss();
		}
	}

	/**
	 * Shared by the confirm and prompt dialogs, since JsPromptResult is a JsResult.
	 */
	class CancelDialogListener implements DialogInterface.OnCancelListener {
		JsResult result;

		public CancelDialogListener(JsResult result) {
			this.result = result;
		}

		public void onCancel(DialogInterface dialog) {
			result.cancel();
		}
	}

	/**
	 * 自定义类实现DialogInterface.OnClickListener接口的onClick方法 处理 对话框 按钮 点击 事件
	 * 
	 */
	class CancelClickListener implements DialogInterface.OnClickListener {
		JsResult result;

		public CancelClickListener(JsResult result) {
			this.result = result;
		}

		public void onClick(DialogInterface dialog, int which) {
			result.cancel();
		}
	}

	// prompt 对话框
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("提示信息");
		builder.setMessage(message);
		// The input is single-line and prefilled with the page's default value.
		final EditText et = new EditText(view.getContext());
		et.setSingleLine();
		et.setText(defaultValue);
		builder.setView(et);
		builder.setPositiveButton("确定",
				new PromptConfirmListener(result, et))
				.setNeutralButton("取消", new PromptCancelListener(result));
		builder.setOnCancelListener(new CancelDialogListener(result));
		builder.setOnKeyListener(keyListener);
		builder.create().show();
		return true;
	}

	/**
	 * 自定义类实现DialogInterface.OnClickListener接口的onClick方法 处理 对话框 按钮 点击 事件
	 * 
	 */
	class PromptConfirmListener implements DialogInterface.OnClickListener {
		JsPromptResult result;
		EditText input;

		public PromptConfirmListener(JsPromptResult result, EditText input) {
			this.result = result;
			this.input = input;
		}

		public void onClick(DialogInterface dialog, int which) {
			// Returns the typed text, which may be an empty string.
			result.confirm(input.getText().toString());
			dialog.dismiss();
		}
	}

	/**
	 * 自定义类实现DialogInterface.OnClickListener接口的onClick方法 处理 对话框 按钮 点击 事件
	 * 
	 */
	class PromptCancelListener implements DialogInterface.OnClickListener {
		JsPromptResult result;

		public PromptCancelListener(JsPromptResult result) {
			this.result = result;
		}

		public void onClick(DialogInterface dialog, int which) {
			result.cancel();
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		// Scales WebView's 0 to 100 progress to Activity.setProgress's 0 to 10000 range. For
		// example, 50 becomes 5000.
		AppController.currentActivity
				.setProgress(newProgress * 100);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}
}
