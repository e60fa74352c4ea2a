/*
 * Shows a draggable floating shortcut in its own window, configured by ConfigLoader.getPendant, no
 * more than once a day for each pendant version. show either adds the view or reposts
 * ShortcutHandler message 1000 to try again, and message 1001 later calls dismiss. The touch,
 * click and animation helpers read and write the package-private fields here, so those fields are
 * shared state. dismiss stores the version and date in preferences; close removes the view without
 * storing them.
 */
package com.landavan.android.simple.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.landavan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FloatingShortcut
{
	private boolean visible = false;
	private boolean enabled = true;

	Context context;

	WindowManager windowManager;
	View shortcutView;
	WindowManager.LayoutParams layoutParams;
	/**
	 * Holds this object only weakly, so pending retry and auto-dismiss messages don't keep it
	 * reachable.
	 */
	final ShortcutHandler handler = new ShortcutHandler(this);

	/**
	 * Drag state written by ShortcutTouchListener: the raw touch point and the window offset at
	 * ACTION_DOWN.
	 */
	boolean dragging = false;
	float downX;
	float downY;
	float originX;
	float originY;

	PendantConfig shortcutInfo;

	public FloatingShortcut(Context context)
	{
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		//默认初始位置
		layoutParams.x = dpToPx(30, context);
		layoutParams.y = dpToPx(80, context);

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// With BOTTOM|RIGHT gravity, x and y count inward from the right and bottom edges, so the
		// defaults are 30dp from the right and 80dp from the bottom.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
	}

	private void createView()
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shortcutView = inflater.inflate(R.layout.floating_shortcut, null, false);

		shortcutView.setOnClickListener(new ShortcutClickListener(this));
		shortcutView.findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
		shortcutView.setOnTouchListener(new ShortcutTouchListener(this));

		TextView shortcutText = (TextView) shortcutView.findViewById(R.id.shortcut_content);
		shortcutText.setText(shortcutInfo.pendantText);
	}
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	//两个函数用于判断一天之内是否显示过该悬浮图标，避免每次启动时显示。
	private void saveShownToday()
	{
		SharedPreferences preferences = context.getSharedPreferences("htsc", Context.MODE_PRIVATE);
		// Stored as "<pendantVersion>:<yyyyMMdd>", which isShownToday splits on the colon.
		String value = String.format("%s:%s",
			shortcutInfo.pendantVersion,
			new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
		);
		preferences.edit()
			.putString("floating_shortcut", value)
			.apply();
	}
	private boolean isShownToday()
	{
		SharedPreferences preferences = context.getSharedPreferences("htsc", Context.MODE_PRIVATE);
		String value = preferences.getString("floating_shortcut", "");
		String[] parts = value.split(":");
		// True only when both the stored version and the stored date match, so a new pendant
		// version or a new day shows it again.
		return shortcutInfo.pendantVersion != null &&
			shortcutInfo.pendantVersion.equals(parts[0]) &&
			new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()).equals(parts[1]);
	}

	public void show()
	{
		if (visible)
		{
			return;
		}

		//获取配置数据
		shortcutInfo = ConfigLoader.getPendant();
		if (shortcutInfo == null || !shortcutInfo.linkLoaded)
		{
			//不能显示，留存待以后显示。
			handler.sendMessageDelayed(handler.obtainMessage(1000), 5000);
			return;
		}
		if (isShownToday())
		{
			return;
		}

		// While enabled is true, show reposts message 1000 after one second instead of adding the
		// view.
		if (enabled)
		{
			handler.sendMessageDelayed(handler.obtainMessage(1000), 1000);
			return;
		}

		createView();
		windowManager.addView(shortcutView, layoutParams);
		visible = true;

		shortcutView.post(new ShowAnimationRunnable(this));

		if (shortcutInfo.defaultShowSecond > 0)
		{
			// Auto-dismiss fires one second later than configured: defaultShowSecond 5 gives 6000
			// ms. A value of 0 or less leaves it up until the user closes it.
			handler.sendMessageDelayed(handler.obtainMessage(1001), (shortcutInfo.defaultShowSecond + 1) * 1000);
		}
	}

	/**
	 * Unlike dismiss, this records nothing, so a later show may display it again the same day.
	 */
	public void close()
	{
		if (visible)
		{
			windowManager.removeView(shortcutView);
			shortcutView.setOnClickListener(null);
			shortcutView.findViewById(R.id.close_button).setOnClickListener(null);
			shortcutView.setOnTouchListener(null);
			shortcutView = null;
			visible = false;
		}
	}

	public void dismiss()
	{
		if (visible)
		{
			windowManager.removeView(shortcutView);
			shortcutView.setOnClickListener(null);
			shortcutView.findViewById(R.id.close_button).setOnClickListener(null);
			shortcutView.setOnTouchListener(null);
			shortcutView = null;
			visible = false;

			saveShownToday();
		}
	}

	/**
	 * Rounds to the nearest pixel: 30dp at density 2.0 gives 60.5, truncated to 60.
	 */
	static int dpToPx(float dp, Context context)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (scale * dp + 0.5f);
	}
}
