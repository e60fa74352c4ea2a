/*
 * Draws the keys of a KeyboardLayout as filled rectangles with a centred label or icon, and turns
 * touches into calls on the KeyboardActionListener. A touch is mapped to a key index through the
 * layout's nearby-key lists. A down press marks the key, moving between keys passes the press
 * along, and lifting the finger sends the key under it through detectAndSendKey. Repeatable keys
 * are sent on down and again through the handler while held. Every touch also goes to a
 * GestureDetector with SwipeListener, and when it consumes an event the press, preview and repeat
 * are cancelled.
 */
package com.landavan.android.simple.tool.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 自绘键盘: 画出 KeyboardLayout 的各个键, 把按键、文本和滑动交给 KeyboardActionListener。
 * 长按可重复的键每 50 ms 重发一次(KeyboardHandler 消息 3)。
 */
public class AmtKeyboardView extends View {

	private static final int NOT_A_KEY = -1;
	/**
	 * Milliseconds between pressing a repeatable key and the first repeat.
	 */
	private static final int REPEAT_START_DELAY = 400;

	private KeyboardLayout keyboard;
	/**
	 * Copy of the layout's keys. The indices from getNearbyKeys, downKey, currentKey and
	 * repeatKeyIndex all refer to positions in this array.
	 */
	private Key[] keys = new Key[0];
	private KeyboardActionListener actionListener;

	private boolean previewEnabled = true;
	TextView previewText;
	private PopupWindow previewPopup;

	boolean flingDisabled;
	boolean disambiguateSwipe = true;
	int swipeThreshold;
	FlingVelocityTracker swipeTracker = new FlingVelocityTracker();
	private GestureDetector gestureDetector;

	int downKey = NOT_A_KEY;
	int startX;
	int startY;
	private int currentKey = NOT_A_KEY;
	private int repeatKeyIndex = NOT_A_KEY;
	private long downTime;

	private KeyboardHandler handler;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect keyRect = new Rect();

	private int keyColor = Color.rgb(250, 250, 250);
	private int keyPressedColor = Color.rgb(180, 200, 230);
	private int keyOnColor = Color.rgb(255, 200, 120);
	private int backColor = Color.rgb(210, 213, 219);
	private int labelColor = Color.rgb(30, 30, 30);

	public AmtKeyboardView(Context context) {
		this(context, null);
	}

	public AmtKeyboardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AmtKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Scaled by screen density: 500 at density 1 and 1000 at density 2.
		swipeThreshold = (int) (500 * density);
		handler = new KeyboardHandler(this);
		gestureDetector = new GestureDetector(context, new SwipeListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		previewText = new TextView(context);
		previewText.setGravity(Gravity.CENTER);
		previewText.setTextColor(labelColor);
		previewText.setBackgroundColor(Color.WHITE);
		previewText.setTextSize(24);
		previewPopup = new PopupWindow(previewText);
		previewPopup.setTouchable(false);
	}

	public void setOnKeyboardActionListener(KeyboardActionListener listener) {
		actionListener = listener;
	}

	public KeyboardActionListener getOnKeyboardActionListener() {
		return actionListener;
	}

	/**
	 * Any preview is hidden and a pending repeat cancelled before the key array is swapped,
	 * because the old indices would point at other keys.
	 */
	public void setKeyboard(KeyboardLayout layout) {
		if (keyboard != null) {
			showPreview(NOT_A_KEY);
		}
		handler.removeMessages(3);
		keyboard = layout;
		List list = layout.getKeys();
		keys = (Key[]) list.toArray(new Key[list.size()]);
		requestLayout();
		invalidate();
	}

	public KeyboardLayout getKeyboard() {
		return keyboard;
	}

	/**
	 * Redraws only when the layout reports that the shift state changed.
	 */
	public boolean setShifted(boolean shifted) {
		if (keyboard != null && keyboard.setShifted(shifted)) {
			invalidate();
			return true;
		}
		return false;
	}

	public boolean isShifted() {
		return keyboard != null && keyboard.isShifted();
	}

	public void setPreviewEnabled(boolean enabled) {
		previewEnabled = enabled;
	}

	public boolean isPreviewEnabled() {
		return previewEnabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (keyboard == null) {
			setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
			return;
		}
		int width = keyboard.getWidth() + getPaddingLeft() + getPaddingRight();
		// A bounded parent size smaller than the layout width plus 10 pixels wins. A 1080-wide
		// layout with no padding measures 1075 under a 1075 limit and keeps 1080 under a 1200
		// limit. The height always follows the layout.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& MeasureSpec.getSize(widthMeasureSpec) < width + 10) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		setMeasuredDimension(width, keyboard.getHeight() + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(backColor);
		if (keyboard == null) {
			return;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		boolean shifted = keyboard.isShifted();
		for (int i = 0; i < keys.length; i++) {
			Key key = keys[i];
			// Each key is inset by 2 pixels on every side, which leaves a 4-pixel gap of
			// background between neighbours.
			keyRect.set(left + key.x + 2, top + key.y + 2, left + key.x + key.width - 2, top + key.y + key.height - 2);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(key.pressed ? keyPressedColor : (key.on ? keyOnColor : keyColor));
			canvas.drawRect(keyRect, paint);
			if (key.label != null) {
				String label = key.label.toString();
				// Short labels are raised when shifted: "a" becomes "A", while a label of three or
				// more characters such as "abc" stays as it is.
				if (shifted && label.length() < 3 && Character.isLowerCase(label.charAt(0))) {
					label = label.toUpperCase();
				}
				paint.setColor(key.textColor != 0 ? key.textColor : labelColor);
				// Without an explicit size, the text is two fifths of the key height and at least
				// 12: a 50-pixel key gets 20 and a 25-pixel key gets 12.
				paint.setTextSize(key.textSize > 0 ? key.textSize : Math.max(12, key.height * 2 / 5));
				paint.setTextAlign(Paint.Align.CENTER);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// Offsetting by half of ascent plus descent puts the middle of the text on the
				// key's centre line.
				canvas.drawText(label, keyRect.centerX(), keyRect.centerY() - (fm.ascent + fm.descent) / 2, paint);
			} else if (key.icon != null) {
				Drawable icon = key.icon;
				int w = icon.getIntrinsicWidth();
				int h = icon.getIntrinsicHeight();
				int x = keyRect.centerX() - w / 2;
				int y = keyRect.centerY() - h / 2;
				icon.setBounds(x, y, x + w, y + h);
				icon.draw(canvas);
			}
		}
	}

	/**
	 * 坐标处的键在 keys 中的序号, 没有时为 -1。先找包含该点的键, 找不到再取附近最近的一个。
	 */
	private int getKeyIndex(int x, int y) {
		if (keyboard == null) {
			return NOT_A_KEY;
		}
		int[] nearby = keyboard.getNearbyKeys(x, y);
		if (nearby == null) {
			return NOT_A_KEY;
		}
		int closest = NOT_A_KEY;
		int closestDist = Integer.MAX_VALUE;
		// Indices outside the key array are skipped, and an empty list leaves the result at -1.
		for (int i = 0; i < nearby.length; i++) {
			int index = nearby[i];
			if (index < 0 || index >= keys.length) {
				continue;
			}
			Key key = keys[index];
			if (key.isInside(x, y)) {
				return index;
			}
			int dist = key.squaredDistance(x, y);
			if (dist < closestDist) {
				closestDist = dist;
				closest = index;
			}
		}
		return closest;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Removing the padding moves the touch point into the key coordinates that onDraw uses.
		int x = (int) me.getX() - getPaddingLeft();
		int y = (int) me.getY() - getPaddingTop();
		int keyIndex = getKeyIndex(x, y);
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			swipeTracker.reset();
		}
		swipeTracker.addMovement(me);
		// When the gesture detector consumes an event, the press, preview and repeat are cancelled
		// and no key is sent for that gesture.
		if (gestureDetector.onTouchEvent(me)) {
			showPreview(NOT_A_KEY);
			handler.removeMessages(3);
			releaseCurrent();
			repeatKeyIndex = NOT_A_KEY;
			return true;
		}
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = x;
			startY = y;
			downTime = me.getEventTime();
			downKey = keyIndex;
			currentKey = keyIndex;
			if (keyIndex != NOT_A_KEY) {
				keys[keyIndex].pressed = true;
				if (actionListener != null && keys[keyIndex].codes != null && keys[keyIndex].codes.length > 0) {
					actionListener.onPress(keys[keyIndex].codes[0]);
				}
				if (keys[keyIndex].repeatable) {
					repeatKeyIndex = keyIndex;
					// A repeatable key is sent straight away and then again after
					// REPEAT_START_DELAY.
					repeatKey();
					handler.sendMessageDelayed(Message.obtain(handler, 3), REPEAT_START_DELAY);
				}
			}
			showPreview(keyIndex);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sliding onto another key releases the old key and presses the new one. Leaving the
			// repeating key stops the repeat for the rest of the gesture.
			if (keyIndex != currentKey) {
				releaseCurrent();
				currentKey = keyIndex;
				if (keyIndex != NOT_A_KEY) {
					keys[keyIndex].pressed = true;
				}
				if (repeatKeyIndex != NOT_A_KEY && keyIndex != repeatKeyIndex) {
					handler.removeMessages(3);
					repeatKeyIndex = NOT_A_KEY;
				}
				showPreview(keyIndex);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			handler.removeMessages(3);
			showPreview(NOT_A_KEY);
			releaseCurrent();
			// If a repeat was active, the key was already sent and lifting sends nothing more.
			// Otherwise the key sent is the one under the finger at release, which may differ from
			// the key first pressed.
			if (repeatKeyIndex == NOT_A_KEY) {
				detectAndSendKey(keyIndex, x, y, me.getEventTime());
			}
			repeatKeyIndex = NOT_A_KEY;
			currentKey = NOT_A_KEY;
			invalidate();
			break;
		// A cancelled touch releases the key without sending anything.
		case MotionEvent.ACTION_CANCEL:
			handler.removeMessages(3);
			showPreview(NOT_A_KEY);
			releaseCurrent();
			repeatKeyIndex = NOT_A_KEY;
			currentKey = NOT_A_KEY;
			invalidate();
			break;
		}
		return true;
	}

	private void releaseCurrent() {
		// The bound check covers a key array that setKeyboard replaced while a key was held.
		if (currentKey != NOT_A_KEY && currentKey < keys.length) {
			keys[currentKey].pressed = false;
			if (actionListener != null && keys[currentKey].codes != null && keys[currentKey].codes.length > 0) {
				actionListener.onRelease(keys[currentKey].codes[0]);
			}
		}
	}

	/**
	 * 发送序号为 index 的键: 有 text 的键发文本, 否则发它的第一个码; 大写状态下单个字母发大写。
	 */
	void detectAndSendKey(int index, int x, int y, long eventTime) {
		if (index == NOT_A_KEY || index >= keys.length || actionListener == null) {
			return;
		}
		Key key = keys[index];
		// A sticky key flips its on state at each send, and onDraw paints it in keyOnColor.
		if (key.sticky) {
			key.on = !key.on;
		}
		if (key.text != null) {
			CharSequence text = key.text;
			if (isShifted() && text.length() == 1 && Character.isLowerCase(text.charAt(0))) {
				text = text.toString().toUpperCase();
			}
			actionListener.onText(text);
		} else if (key.codes != null && key.codes.length > 0) {
			int code = key.codes[0];
			// Only codes below 0x10000 can be raised, so control codes pass unchanged. 'a' (97)
			// becomes 'A' (65), while the codes array is passed on as it is.
			if (isShifted() && code < 0x10000 && Character.isLowerCase(code)) {
				code = Character.toUpperCase(code);
			}
			actionListener.onKey(code, key.codes);
		}
		invalidate();
	}

	/**
	 * 重发按住的可重复键, 返回是否还要继续重复。
	 */
	boolean repeatKey() {
		if (repeatKeyIndex == NOT_A_KEY || repeatKeyIndex >= keys.length) {
			return false;
		}
		Key key = keys[repeatKeyIndex];
		detectAndSendKey(repeatKeyIndex, key.x, key.y, downTime);
		return true;
	}

	/**
	 * 显示键的放大预览, -1 收起预览。预览关闭时什么也不做。
	 */
	void showPreview(int keyIndex) {
		if (!previewEnabled || previewPopup == null) {
			return;
		}
		// A key without a label, or a view that is not attached to a window, hides the preview
		// instead.
		if (keyIndex == NOT_A_KEY || keyIndex >= keys.length || keys[keyIndex].label == null
				|| getWindowToken() == null) {
			if (previewPopup.isShowing()) {
				previewPopup.dismiss();
			}
			return;
		}
		Key key = keys[keyIndex];
		previewText.setText(key.label);
		previewText.setVisibility(View.VISIBLE);
		int w = Math.max(key.width, 1);
		int h = Math.max(key.height, 1);
		int[] loc = new int[2];
		getLocationInWindow(loc);
		int px = loc[0] + getPaddingLeft() + key.x;
		// The popup goes one key height above the key, in window coordinates, and matches the
		// key's size with at least 1 pixel each way.
		int py = loc[1] + getPaddingTop() + key.y - h;
		if (previewPopup.isShowing()) {
			previewPopup.update(px, py, w, h);
		} else {
			previewPopup.setWidth(w);
			previewPopup.setHeight(h);
			previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, px, py);
		}
	}

	void swipeRight() {
		if (actionListener != null)
			actionListener.onSwipeRight();
	}

	void swipeLeft() {
		if (actionListener != null)
			actionListener.onSwipeLeft();
	}

	void swipeUp() {
		if (actionListener != null)
			actionListener.onSwipeUp();
	}

	void swipeDown() {
		if (actionListener != null)
			actionListener.onSwipeDown();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending handler messages, including repeats, are dropped and the preview is closed, so
		// nothing fires after the view leaves its window.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		if (previewPopup != null && previewPopup.isShowing()) {
			previewPopup.dismiss();
		}
	}
}
