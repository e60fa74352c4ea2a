/*
 * Runs UI work for the bind screen on the thread whose Looper it was created on, which is the
 * activity's main thread. Callbacks can therefore post codes 256 to 261 from any thread. Each case
 * updates the activity's views or starts the third-party login, then removes any further queued
 * messages with the same code.
 */
package com.landavan.rtdl.login_oauth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.widget.CommonDialog;

class BindHandler extends Handler {
	
	final HtscOauthBindActivity activity;
	BindHandler(HtscOauthBindActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 256:
			//获取列表失败
			Logger.debug("HtscOauthBindActivity", "获取列表失败");
			// Removing the handled code drops duplicates still waiting in the queue, so a burst of
			// identical posts leads to one action.
			activity.handler.removeMessages(256);
			break;
		case 257:
			//刷新列表
			activity.adapter.notifyDataSetChanged();
			activity.handler.removeMessages(257);
			break;
		case 258:
			//获取验证码成功，开始倒计时
			activity.countDownTimer.setTimerView(activity.getCodeView, activity.timeoutMillis);
			activity.countDownTimer.start();
			activity.handler.removeMessages(258);
			break;
		case 259:
			//发送验证码给服务器失败提示
			String errMsg = (String) msg.obj;
			activity.editImage.setImageResource(R.drawable.weak_ft_mobile_vertification_err);
			activity.verificationEditor.setTextColor(0xffe6000f);
			activity.errorTips.setText(errMsg);
			activity.numErrWarningLayout.setVisibility(View.VISIBLE);
			activity.handler.removeMessages(259);
			break;
		case 260:
			//弹出错误提示框
			String messageFailed = (String) msg.obj;
			CommonDialog.showDialog(activity, "系统提示", messageFailed, true, new EmptyDialogListener(this));
			activity.handler.removeMessages(260);
			break;
		case 261:
			//隐藏绑定界面，启动第三方授权登录
			if(activity.bindLayout != null && activity.bindLayout.isShown()){
				activity.bindLayout.setVisibility(View.GONE);
			}
			Intent intent = new Intent(activity, HtscOauthActivity.class);
			intent.putExtra("WHICH_LOGIN", activity.selectedType);
			// Request code 0x111 is the one onActivityResult checks before reading the login
			// extras.
			activity.startActivityForResult(intent, 0x111);
			activity.handler.removeMessages(261);
			break;
		default:
			break;
		}
	}
}
