/*
 * Builds its whole UI in code: a dimmed backdrop with a white panel at the bottom holding a title,
 * one button per CHANNELS entry and a cancel button, each button calling share with its channel
 * index.
 */
package com.landavan.rtdl.share;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.common.share.ShareHelper;

/**
 * 分享: shows the share channels for the HtscShareParamBean passed under
 * ShareParams.HtscShareParamKey and hands the chosen one to ShareHelper. WeChat and Yixin are sent
 * at once and the screen closes; Weibo and QQ keep it open for their answer (ShareHelper closes it
 * when the Weibo share ends).
 */
public class HtscShareActivity extends Activity {

	/**
	 * A button's index here is the case it selects in share, so reordering this array without the
	 * switch sends shares to the wrong channel.
	 */
	private static final String[] CHANNELS = { "微信好友", "微信朋友圈", "新浪微博", "QQ", "易信好友", "易信朋友圈" };

	private HtscShareParamBean params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		params = (HtscShareParamBean) getIntent().getSerializableExtra(ShareParams.HtscShareParamKey);
		// Without a bean there is nothing to share, so the screen closes before any view is built.
		if (params == null) {
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.BOTTOM);
		// ARGB black at half alpha, dimming whatever is behind the panel.
		root.setBackgroundColor(0x80000000);

		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		title.setText("分享到");
		title.setTextColor(Color.DKGRAY);
		title.setGravity(Gravity.CENTER);
		// Padding here is in raw pixels, not dp.
		title.setPadding(0, 20, 0, 20);
		panel.addView(title);
		for (int i = 0; i < CHANNELS.length; i++) {
			panel.addView(makeButton(CHANNELS[i], i));
		}
		// -1 falls to the default case, which only closes the screen.
		panel.addView(makeButton("取消", -1));
		root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private Button makeButton(String text, final int channel) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share(channel);
			}
		});
		return button;
	}

	/**
	 * Reads the five fields from the bean on each tap and passes them in the same order to every
	 * ShareHelper method.
	 */
	void share(int channel) {
		String description = params.getDesceiption();
		String image = params.getImageUrl();
		String title = params.getTitle();
		String url = params.getTargetUrl();
		String tcName = params.getTcAgentShareTitle();
		switch (channel) {
		case 0:
			ShareHelper.shareToWeChatSession(this, description, image, title, url, tcName);
			finish();
			break;
		case 1:
			ShareHelper.shareToWeChatCircle(this, description, image, title, url, tcName);
			finish();
			break;
		case 2:
			ShareHelper.shareWeibo(this, description, image, title, url, tcName);
			break;
		case 3:
			ShareHelper.shareToQQ(this, description, image, title, url, tcName);
			break;
		case 4:
			ShareHelper.shareToYixinSession(this, description, image, title, url, tcName);
			finish();
			break;
		case 5:
			ShareHelper.shareToYixinCircle(this, description, image, title, url, tcName);
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
