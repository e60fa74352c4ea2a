/*
 * Turns JavaScript alert, confirm and prompt calls from a WebView into native dialogs, and passes
 * page load progress to the owning Activity. Alerts and confirms first go through IsNetworkError.
 * A matching message sets the shared AppController network error flag, is handed to
 * onNetworkError, and cancels the JS result without showing a dialog. Other messages go to a
 * JsPromptDialog inside a MessageDialog when AppController.currentLayout is set, and to a plain
 * AlertDialog on the WebView's context when it is not. All native dialogs share m_pOnKeyListener,
 * which swallows every key, so users settle them through their buttons.
 */
package com.landavan.android.simple.tool.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.JsPromptDialog;

/**
 *  Title: TztWebView
 *  Description:  TztWebViewChromeListener 监听,
 *     处理 js 代码给出的弹出框（onJsAlert()、onJsConfirm()、onJsPrompt()）。
 *     弹出框使用 WebView 的 getContext() 充当 context，这样就解决了弹不出的问题。
 */
public class TztWebViewChromeListener extends WebChromeClient {
	/**
	 * web
	 */
	protected WebView m_vWebView;

	/**
	 * Receives page progress in onProgressChanged. When it is null, progress is simply not
	 * reported.
	 */
	protected Activity m_pActivity;

	public TztWebViewChromeListener(Activity pActivity, WebView vWebView) {
		m_vWebView = vWebView;
		m_pActivity = pActivity;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	/**
	 * 判断改消息是否是网络访问错误 
	 * @param message 透出的消息
	 * @return
	 */
	public boolean IsNetworkError(String message) {
		// Matches only when the whole message is a suffix of one of the fixed texts. A longer
		// message that merely ends with one of them does not match. Null and empty never match.
		if(null == message || message.length() == 0) 
			return false;
		if ("\u7f51\u7edc\u4f3c\u4e4e\u662f\u4e0d\u901a\u7684\uff01".endsWith(message)
				|| "\u8bf7\u68c0\u67e5\u7f51\u7edc\u901a\u8baf\u72b6\u6001\u662f\u5426\u826f\u597d\uff01".endsWith(message)
				|| "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u901a\u8baf\u72b6\u6001\u662f\u5426\u826f\u597d\uff01".endsWith(message)
				|| "\u53d1\u9001\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u901a\u8baf\u72b6\u6001\u662f\u5426\u826f\u597d\uff01".endsWith(message)
				|| "\u7b49\u5f85\u5e94\u7b54\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u901a\u8baf\u72b6\u6001\u662f\u5426\u826f\u597d\uff01".endsWith(message)
				|| "\u63a5\u6536\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u901a\u8baf\u72b6\u6001\u662f\u5426\u826f\u597d\uff01".endsWith(message)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {

		// On a network error the result is cancelled and nothing is shown, so the script sees the
		// alert as dismissed.
		if(IsNetworkError(message))
		{
			// The flag is set on the shared instance and is never cleared in this class.
			AppController.getInstance().networkError = true;
			AppController.getInstance().onNetworkError(message);
			result.cancel();
		}
		else
		{
			// AppController.currentLayout is static state, so the dialog style depends on what is
			// on screen, not on this WebView.
			if (null != AppController.currentLayout) {
				JsPromptDialog pDialog = new JsPromptDialog(
						AppController.currentActivity);
				// The result is handed to the dialog, but result.confirm() below runs as soon as
				// the dialog is built, so the script resumes without waiting for the user.
				pDialog.setJsResult(result);
				new MessageDialog(
						view.getContext(), pDialog, 948,
						"", message, 3);
			}
			else
			{
				AlertDialog.Builder builer = new AlertDialog.Builder(view.getContext()); 
	
		        builer.setTitle("\u63d0\u793a\u4fe1\u606f") 
		        .setMessage(message) 
		        .setPositiveButton("\u786e\u5b9a",null); 
				
				builer.setOnKeyListener(m_pOnKeyListener);
				// With the dialog not cancelable and every key consumed, the back key cannot close
				// it. The single button, whose listener is null, only dismisses.
				builer.setCancelable(false);
				AlertDialog dialog = builer.create(); 
				//修正提示框的context,不然弹不出
			    dialog.show();
			}
	        //调用提交,让后续js继续运行，不然后续js不做执行
	        result.confirm();
		}
        
        // Returning true tells WebView the client handled the alert, so it shows no default dialog
        // of its own.
        return true;
		
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(final WebView view, String url, String message,
			final JsResult result) {
		if(IsNetworkError(message))
		{
			AppController.getInstance().networkError = true;
			AppController.getInstance().onNetworkError(message);
			result.cancel();
		}
		else {
			// Unlike the alert path, nothing here confirms the result. The script stays blocked
			// until the JsPromptDialog that holds the result settles it.
			if (null != AppController.currentLayout) {
				JsPromptDialog pDialog = new JsPromptDialog(
						AppController.currentActivity,null,0,new PageConfig());
				pDialog.setJsResult(result);
				new MessageDialog(
						view.getContext(), pDialog, 949,
						"", message, 0);
			} 
			else
			{
				// The positive button returns true to the script and the neutral button returns
				// false.
				AlertDialog.Builder builer = new AlertDialog.Builder(view.getContext());
				builer.setTitle("\u63d0\u793a\u4fe1\u606f")
						.setMessage(message)
						.setPositiveButton("\u786e\u5b9a",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								})
						.setNeutralButton("\u53d6\u6d88",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.cancel();
									}
								});
				// All keys are consumed by m_pOnKeyListener, so key presses never reach this
				// callback. The buttons resolve the result; any other cancel cancels it.
				builer.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builer.setOnKeyListener(m_pOnKeyListener);
				builer.create().show();
				
			}
		}
		// The return value is true on every path, including the network error path, so WebView
		// never falls back to its own confirm dialog.
		return true;
	}

	/**
	 * 屏蔽弹出框的所有按键
	 */
	private DialogInterface.OnKeyListener m_pOnKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Both branches return true, so every key is consumed, including back and end call,
			// and never reaches the dialog's default handling.
			if (KeyEvent.KEYCODE_ENDCALL == keyCode) {
				return true;
			}
			return true;
		}
	};

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {

		// Prompts skip the network error check and the currentLayout choice, and always use a
		// plain AlertDialog on the WebView's context.
		AlertDialog.Builder builer = new AlertDialog.Builder(view.getContext());
		builer.setTitle("\u63d0\u793a\u4fe1\u606f");
		builer.setMessage(message);
		// A single-line field prefilled with defaultValue. Its text on confirm becomes the value
		// that prompt() returns to the script.
		final EditText text = new EditText(view.getContext());
		text.setSingleLine();
		text.setText(defaultValue);
		builer.setView(text);
		builer.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result.confirm(text.getText().toString());
			}
		});
		builer.setNeutralButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
		});
		// Any cancel other than the buttons cancels the result, so prompt() returns null instead
		// of leaving the script blocked.
		builer.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});
		builer.setOnKeyListener(m_pOnKeyListener);
		builer.create().show();

		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (null != m_pActivity) {
			// Scales WebView's 0–100 progress to the Activity's 0–10000 range. For example, 45
			// becomes 4500.
			m_pActivity.setProgress(newProgress * 100);
		}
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
