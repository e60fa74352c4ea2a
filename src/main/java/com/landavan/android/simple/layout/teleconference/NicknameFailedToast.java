/*
 * A Toast whose view is a custom layout with an icon and a message, used to report a failed
 * nickname change. showFailure is the entry point, and it builds a fresh view on every call.
 */
package com.landavan.android.simple.layout.teleconference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavan.R;

public class NicknameFailedToast extends Toast {
	View contentView;
	ImageView icon;
	TextView message;
	Context context;

	public NicknameFailedToast(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("InflateParams")
	public void inflateViews() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.teleconference_dialog_nickname_failed, null);
		icon = (ImageView) contentView
				.findViewById(R.id.iv_editnickname_failed);
		message = (TextView) contentView
				.findViewById(R.id.tv_editnickname_failed);
	}

	/**
	 * Inflation has to come first because only inflateViews sets icon and message. The new view
	 * then becomes the toast's content through setView before a short, centred show.
	 */
	public void showFailure(int iconResourceId, String messageText) {
		inflateViews();
		icon.setImageResource(iconResourceId);
		message.setText(messageText);
		setDuration(Toast.LENGTH_SHORT);
		setGravity(Gravity.CENTER, 0, 0);
		setView(contentView);
		show();
	}
}
