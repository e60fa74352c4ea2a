/*
 * Shows a full-screen preview of a bitmap passed in through the static
 * ApplicationGlobal.LARGEBITMAP and closes on any tap. When destroyed it clears that static
 * reference, so the shared field no longer holds the bitmap after the preview.
 */
package com.landavan.rtdl.palmhall.layout;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

/**
 * 聊天图片大图预览：显示ApplicationGlobal.LARGEBITMAP，点击任意处关闭。
 */
public class LargeImageActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so the title bar is removed
		// before the image view is set as content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (ApplicationGlobal.LARGEBITMAP != null) {
			imageView.setImageBitmap(ApplicationGlobal.LARGEBITMAP);
		}
		imageView.setOnClickListener(this);
		setContentView(imageView);
	}

	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// 释放大图，避免占用内存
		ApplicationGlobal.LARGEBITMAP = null;
		super.onDestroy();
	}
}
