/*
 * Base view for the app's quote pages. It records touch deltas and uses a Scroller to snap or
 * fling content between startBounds and endBounds. It measures and wraps text and draws through a
 * shared CanvasPainter, and turns key, touch and command input into onKeyAction or setItemChecked
 * calls. It runs a jittered periodic RefreshTask on the parent group's timer. UI work is not done
 * in place: methods store state in fields such as title, pendingMessage, pendingResponse or
 * lastAction, then post an integer code to FormBaseMessageHandler. Subclasses fill in the many
 * empty hooks.
 */
package com.landavan.android.simple.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.GridState;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.PhoneViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.RefreshTask;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

import java.util.Random;
import java.util.Vector;

public class FormBase extends View implements FormEvents {

	/**
	 * Taken from the singleton when each instance is built, so every form shares the same
	 * controller.
	 */
	public AppController appContext = AppController.getInstance();

	public final int padding = 5;
	public boolean fullscreen;
	/**
	 * After resetState both bounds refer to layoutInfo itself, so the scroll range (top or width
	 * difference) is 0 until a subclass assigns different bounds.
	 */
	public PageConfig layoutInfo, startBounds, endBounds;
	public int lastAction;

	public CanvasPainter painter = new CanvasPainter();
	public GridState pageInfo = new GridState();

	public LinkRequest pendingResponse;
	public MessageDialog pendingMessage;
	public String title;

	/**
	 * deltaX and deltaY are the touch-down position minus the current one, so a finger moving up
	 * or left gives positive values. scrollMode 1 is vertical and 2 is horizontal; any other value
	 * turns updateFling and the scrollTo clamping off.
	 */
	public int touchDownX, touchDownY;
	public long touchDownTime;
	public int deltaX, deltaY, scrollMode;
	public View contentView;
	/**
	 * Only the two full constructors set self, scroller and layoutInfo; the AttributeSet
	 * constructor leaves them null.
	 */
	public FormBase self;
	public String[][] pageData;
	public boolean enabled, busy, isLoading, animating;
	/** A volatile page is refreshed in place rather than replaced when a tool is chosen. */
	public boolean isVolatile;

	public Scroller scroller;


	public RefreshTask refreshTask;

	public int scrollIndex;
	/**
	 * Filled by initLayout only when contentView resolves to a view group; otherwise they stay 0.
	 */
	private int visibleRowCount, cellHeight, cellWidth;
	private int rightInset;
	public boolean scrolling;
	protected boolean touchEnabled;
	protected int contentOffset;

	protected com.landavan.android.simple.ui.MatchFilter toolBar;
	protected com.landavan.android.simple.ui.LifecycleListener titleBar;

	/**
	 * The order matters: scroller and layoutInfo must exist before resetState and initLayout read
	 * them. The handler and margin fields are already initialised at this point because field
	 * initialisers run before the constructor body.
	 */
	public FormBase(Activity context, View contentView, PageConfig config, int scrollOffset, boolean touchable) {
		super(context);
		setWillNotDraw(false);
		this.contentView = contentView;
		scroller = new Scroller(getContext());
		self = this;
		layoutInfo = new PageConfig(config);
		animating = false;
		enabled = true;

		setBackgroundColor(-14474709);

		resetState();
		initLayout();
	}

	public FormBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Same setup as the other full constructor, except that no background colour is set.
	 */
	public FormBase(Context context, View view, PageConfig config, boolean flag) {
		super(context);
		setWillNotDraw(false);
		contentView = view;
		scroller = new Scroller(getContext());
		self = this;
		layoutInfo = new PageConfig(config);
		animating = false;
		enabled = true;

		resetState();
		initLayout();
	}

	@Override
    public View getView() {
		return this.contentView;
	}

	@Override
    public void setLoading(boolean flag) {
		busy = flag;
	}

	/**
	 * Codes posted from this class: 0 by refresh2, 4 by onBack, 5 by onStart, 6 and 7 by setBusy,
	 * 8 by showDialog2, 9 by setItemChecked, 10 by setResponse and 16 by pushResponse. showMessage
	 * passes the caller's code through. What each code does is decided by FormBaseMessageHandler.
	 */
	private Handler handler = new FormBaseMessageHandler(this);
	
	/**
	 * Queues code 0 instead of drawing directly. computeScroll, updateFling, onResponse and
	 * onRefreshFinished all use it.
	 */
	@Override
	public void refresh2() {
		handler.sendMessage(Message.obtain(handler, 0));
	}

	@Override
    public void onBack() {
		// When the group's keyboard view is showing, back only hides it. Otherwise the refresh
		// task is cancelled first so it cannot fire while the page is being left, and then code 4
		// is posted.
		if (!appContext.canHandle(contentView) && appContext.toViewGroup(contentView).keyBoardView.isShowing()) {
			appContext.toViewGroup(contentView).keyBoardView.hide();
		} else {
			cancelTimer();
			handler.sendMessage(Message.obtain(handler, 4));
		}
	}

	/**
	 * The text is stored in title before posting, so the handler can read it; addEntry passes its
	 * nCancel value here as the code.
	 */
	public void showMessage(String message, int command) {
		title = message;
		handler.sendMessage(Message.obtain(handler, command));
	}

	public void onStart() {
		handler.sendMessage(Message.obtain(handler, 5));
	}

	public void setBusy(boolean flag) {
		int message = 0;
		if (flag) {
			message = 6;
		} else {
			message = 7;
		}
		// busy is updated before posting, so the handler sees the new value for code 6 (true) or 7
		// (false).
		busy = flag;
		handler.sendMessage(Message.obtain(handler, message));
	}

	@Override
    public void showDialog2(int code, String title, String detail, int style) {
		// An empty or whitespace-only detail produces no dialog at all.
		if (QuoteUtils.isEmptyString(detail) || QuoteUtils.isEmptyString(detail.trim())) {
			return;
		}
		pendingMessage = new MessageDialog();
		pendingMessage.resultCode = code;
		pendingMessage.detail = title;
		pendingMessage.extra = detail;
		pendingMessage.gravity = style;
		// Only a positive code posts message 8. With zero or a negative code the dialog data is
		// stored in pendingMessage but nothing is posted.
		if (pendingMessage.resultCode > 0) {
			handler.sendMessage(Message.obtain(handler, 8));
		}
	}

	public void clearMessage() {
		pendingMessage = null;
	}

	@Override
	public void computeScroll() {
		// While the Scroller is still running, the position is applied through super.scrollTo,
		// which bypasses this class's clamping scrollTo. refresh2 then keeps frames coming until
		// the animation ends.
		if (scroller.computeScrollOffset()) {
			onScrollUpdate();
			super.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			refresh2();
		}
	}
	
	public void onScrollUpdate() {
		
	}

	/**
	 * Truncates the MyScrollView offset to int; any other content view gives 0.
	 */
	public int getScrollOffsetY() {
		int scrollOffsetY = 0;
		if (contentView instanceof MyScrollView) {
			scrollOffsetY = (int) ((MyScrollView) contentView).scrollOffset;
		}
		return scrollOffsetY;
	}

	/**
	 * Snaps back into 0..range or starts a 200 ms fling, firing key action 1100 at the start edge
	 * and 1101 at the end edge. Returns 0 on every path.
	 */
	public synchronized int updateFling() {
		if ((scrollMode == 1 || scrollMode == 2) && startBounds != null && endBounds != null) {
			// a touch held for 200 ms or longer does not fling
			boolean bool = System.currentTimeMillis() - touchDownTime >= 200L;
			if (scrollMode == 1) { // vertical scrolling
				int scrollOffsetY = getScrollY();
				// The vertical travel range is 0..hiddenBarYPos.
				int hiddenBarYPos = startBounds.top - endBounds.top;
								
				// At an exact edge, a drag further outward only fires the edge action and returns
				// early, with no scroll and no refresh2.
				if (scrollOffsetY == 0 ) {
					if (deltaY < 0 ) {
						onKeyAction(1100);
						return 0;
					}
				} else if (scrollOffsetY == hiddenBarYPos) {
					if (deltaY > 0) {
						onKeyAction(1101);
						return 0;
					}
				}
				// Positions at or beyond the range are pulled back with a 1 ms scroll, which is
				// effectively an instant jump.
				if (scrollOffsetY <= 0) {
					if (deltaY < 0) {
						onKeyAction(1100);
					}
					startScroll(scroller.getCurrX(), 0, 0, -scrollOffsetY, 1);
				} else if (scrollOffsetY >= hiddenBarYPos) {
					if (deltaY > 0) {
						onKeyAction(1101);
					}
					startScroll(scroller.getCurrX(), 0, 0, hiddenBarYPos, 1);
				} else {
					// The fling distance is |speed| / 0.2 * delta. Example: deltaY 100 over 100 ms
					// gives a speed of 1 px/ms, so b = 5 * 100 = 500. A touch held for 200 ms or
					// more gives 0.
					float b = 0.0F;
					if (bool)
						b = 0.0F;
					else {
						float nSpeed = (float) deltaY / (System.currentTimeMillis() - touchDownTime);
						float fPer = 0.2F;
						b = Math.abs(nSpeed) / fPer * deltaY;
					}
					int nScrollStartX = scroller.getCurrX();
					// The start is the drag delta added to the scroller's current Y, floored at 0.
					int nScrollStartY = deltaY + scroller.getCurrY();

					if (nScrollStartY < 0)
						nScrollStartY = 0;
					float nScrollToY = b;
					// A fling that would pass an edge is cut to end exactly at that edge, and the
					// matching edge action fires.
					if (deltaY < 0) {
						if (scrollOffsetY + b <= 0.0F) {
							onKeyAction(1100);
							nScrollToY = -scrollOffsetY;
						}
					} else if (deltaY > 0) {
						if (scrollOffsetY > hiddenBarYPos - b) {
							onKeyAction(1101);
							nScrollToY = hiddenBarYPos - nScrollStartY;
						}
					}
					Logger.log("goToScroll", "nScrollStartY=" + nScrollStartY
							+ ";getScrollY=" + scrollOffsetY + ";nHoleCanDelta="
							+ hiddenBarYPos + ";nScrollToY=" + nScrollToY);
					// With a zero delta no scroll is started; only refresh2 runs.
					if (deltaY != 0)
						startScroll(nScrollStartX, nScrollStartY, 0, (int) nScrollToY,
								200);
				}
			} else if (scrollMode == 2) {

				int scrollOffsetX = getScrollX();
				// The horizontal range comes from the width difference between the two bounds.
				int hiddenBarXPos = startBounds.getWidth() - endBounds.getWidth();
				if (scrollOffsetX <= 0) {
					startScroll(0, scroller.getCurrY(), -scrollOffsetX, 0, 1);
				} else if (scrollOffsetX >= hiddenBarXPos) {
					startScroll(0, scroller.getCurrY(), hiddenBarXPos, 0, 1);
				} else {
					float b = 0.0F;
					if (bool)
						b = 0.0F;
					else {
						float nSpeed = (float) deltaX / (System.currentTimeMillis() - touchDownTime);
						float fPer = 0.2F;
						b = Math.abs(nSpeed) / fPer * deltaX;
					}
					int nScrollStartX = 0;
					int nScrollStartY = scroller.getCurrY();
					int nScrollToX = 0;

					nScrollStartX = deltaX + scroller.getCurrX();
					if (nScrollStartX < 0) {
						// A negative start X is replaced by endBounds.left.
						nScrollStartX = endBounds.left;
					}
					if (deltaX < 0) {
						if (scrollOffsetX <= 0) {
							nScrollToX = -nScrollStartX;
						} else if (scrollOffsetX + b <= startBounds.left) {
							nScrollToX = -scrollOffsetX;
						} else {
							nScrollToX = (int) b;
						}
					} else if (deltaX >= 0) {
						if (scrollOffsetX >= hiddenBarXPos) {
							nScrollToX = hiddenBarXPos - nScrollStartX;
						} else if (scrollOffsetX > hiddenBarXPos - b) {
							nScrollToX = hiddenBarXPos - nScrollStartX;
						} else {
							nScrollToX = (int) b;
						}

					}
					if (deltaX != 0)
						startScroll(nScrollStartX, nScrollStartY, nScrollToX, (int) 0.0F, 200);
				}
			}
			// Runs whenever the mode and bounds checks passed, whether or not a scroll was
			// started.
			refresh2();
		}
		return 0;
	}

	/**
	 * Clamps scrolls in modes 1 and 2; any other mode passes the values through unchanged. Both
	 * bounds must be non-null in those modes. The limits are judged from the current scroll
	 * position, not the requested one. Example: with a range of 120, current scrollY 120 and
	 * deltaY 30, the call returns without moving.
	 */
	@Override
	public void scrollTo(int x, int y) {
		if (scrollMode == 1) { // vertical
			// A negative request is replaced by drag delta plus the scroller position, floored at
			// 0. The cross axis is pinned to the scroller's value.
			if (y < 0) {
				y = deltaY + scroller.getCurrY();
				if (y < 0)
					y = 0;
			}
			x = scroller.getCurrX();
			int scrollY = getScrollY();
			int hiddenBarYPos = startBounds.top - endBounds.top;
			if (scrollY < 0) {
				y = 0;
			} else if (scrollY > hiddenBarYPos) {
				y = hiddenBarYPos;
			}
			if (scrollY == 0) {
				if (deltaY < 0) {
					return;
				} else if (y > hiddenBarYPos) {
					y = hiddenBarYPos;
				}
			} else if (scrollY == hiddenBarYPos) {
				if (deltaY > 0) {
					return;
				}
			}
		} else if (scrollMode == 2) { // horizontal
			if (x < 0) {
				x = deltaX + scroller.getCurrX();
				if (x < 0)
					x = 0;
			}
			y = scroller.getCurrY();

			int scrollX = getScrollX();
			int hiddenBarXPos = startBounds.getWidth() - endBounds.getWidth();
			if (scrollX < 0) {
				x = 0;
			} else if (scrollX > hiddenBarXPos) {
				x = hiddenBarXPos;
			}

			if (scrollX == 0) {
				if (deltaX < 0) {
					return;
				}
			} else if (scrollX == hiddenBarXPos) {
				if (deltaX > 0) {
					return;
				}
			}
		}
		super.scrollTo(x, y);
	}

	/**
	 * Scroller takes distances rather than end points, with the time in milliseconds. Nothing
	 * moves until computeScroll polls it.
	 */
	public void startScroll(int nScrollStartX, int nScrollStartY, int nScrollToX, int nScrollToY, int time) {
		scroller.startScroll(nScrollStartX, nScrollStartY, nScrollToX, nScrollToY, time);
	}

	public final void initLayout() {
		// fontHeight is static, so each initLayout overwrites the value shared by all forms.
		fontHeight = FormBase.computeFontHeight();

		if (appContext.toViewGroup(contentView) != null) {
			this.cellWidth = appContext.getMediumSize();
			this.cellHeight = appContext.getLargeSize();
			// returns the number of rows that are completely visible within the layout
			this.visibleRowCount = (layoutInfo.getHeight() - this.cellHeight)
					/ this.cellWidth + 1;
			// Example: height 400, cellHeight 60, cellWidth 40 gives (340) / 40 + 1 = 9 rows. A
			// result of exactly 0 is raised to 1.
			if (this.visibleRowCount == 0) {
				this.visibleRowCount = 1;
			} 
			if (pageInfo.pageId == 1505 && visibleRowCount == 5) {
			}
		}
	}

	/**
	 * These three paint presets differ as follows: setupPaint uses the title size with stroke 1,
	 * resetPaint sets stroke 0 without antialiasing and keeps the text size, and setupTextPaint
	 * uses the sub-text size. The drawing helpers wrap their work in resetPaint…setupPaint, so
	 * they leave the painter in the title state.
	 */
	public void setupPaint() {
		painter.replaceTextSize(appContext.getTitleTextSize());
		painter.replaceStrokeWidth(1.0F);
		painter.setAntiAlias(true);
	}

	public void resetPaint() {
		painter.replaceStrokeWidth(0.0F);
		painter.setAntiAlias(false);
	}

	public void setupTextPaint() {
		painter.replaceTextSize(appContext.getSubTextSize());
		painter.replaceStrokeWidth(0.0F);
		painter.setAntiAlias(true);
	}

	/**
	 * Stays 0 until the first initLayout; read through getFontHeight.
	 */
	private static int fontHeight;

	public static int computeFontHeight() {
		return AppController.getInstance().dpToPixels(
				AppController.getInstance().mainFontSize);
	}

	/**
	 * Switches the painter to the sub-text preset as a side effect. It recomputes the height
	 * instead of reading the cached fontHeight.
	 */
	public int measureTextHeight() {
		setupTextPaint();
		return FormBase.computeFontHeight() + 3;
	}

	/**
	 * Null gives 0. The sub-text size is passed explicitly, so the result does not depend on the
	 * current paint state.
	 */
	public float measureText(String szText) {
		float f = 0.0F;
		if (szText == null)
			return f;

		return painter.measureTextWidth(szText, appContext.getSubTextSize());
	}

	public float measureText(String szText, int textSize) {
		float f = 0.0F;
		if (szText == null)
			return f;

		return painter.measureTextWidth(szText, textSize);
	}

	public int toColor(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}

	protected int defaultColor = QuoteUtils.colorDarkAlt;
	protected int highlightColor = QuoteUtils.colorDarkAlt;


	/**
	 * Greedy wrapping one character at a time. start is the index where the current line begins
	 * and end is the number of characters in it. A '\n' closes the line, even if it is empty. A
	 * character that would push the width past maxWidth starts the next line. Example: maxWidth 25
	 * with 10 px characters turns "abcd" into "ab" and "cd". Null gives an empty Vector.
	 */
	public final Vector wrapText(String text, int maxWidth) {
		Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		char[] array = new char[1];
		float numMaxWidth = 0.0f;
		int start = 0;
		int end = 0;

		for (int i = 0; i < text.length(); i++) {

			array[0] = text.charAt(i);

			if (array[0] == '\r') {
				continue;
			}
			if (array[0] == '\n') {
				lines.addElement(text.substring(start, end + start));
				start = i + 1;
				end = 0;
				numMaxWidth = 0.0f;
				continue;
			}
			float width = measureText(array[0] + "");
			numMaxWidth += width;
			if (numMaxWidth > maxWidth) {
				lines.addElement(text.substring(start, end + start));
				start = i;
				end = 0;
				numMaxWidth = 0.0f + width;
			}
			end++;
		}
		if (end > 0) {
			lines.addElement(text.substring(start, start + end));
		}
		return lines;
	}

	/**
	 * Strokes the rectangle in defaultColor with its top raised by 1 px.
	 */
	public void drawFilledRect(CanvasPainter painter, int left, int top,
			int right, int bottom) {
		resetPaint();
		painter.setColor(defaultColor);
		painter.strokeRect(left, top - 1, right, bottom);
		setupPaint();
	}

	public void drawHighlightRect(CanvasPainter painter, int left, int top,
			int right, int bottom) {
		// Draws only while tabCount is 1602; otherwise it does nothing.
		if (AppController.appState.tabCount == 1602) {
			resetPaint();
			painter.setColor(highlightColor);
			painter.strokeRect(left, top - 1, right, bottom);
			setupPaint();
		}
	}

	/**
	 * 2 dp converted to pixels once, when the field is initialised.
	 */
	public final int margin = appContext.dpToPixels(2);

	public void drawLine(CanvasPainter painter, int top, // Y-coordinate for the horizontal line
			int left, // starting X-coordinate
			int right) { // ending X-coordinate
		int lineColor = -15000794;
		// The colour is set before resetPaint; this holds because resetPaint does not change the
		// colour.
		painter.setColor(lineColor);
		resetPaint();
		painter.drawLine(left, top, right, top);
		setupPaint();
	}

	/**
	 * Key 82 is swallowed here and handled in onKeyUp. Every key event is reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case 82:
			break;
		default:
			onKeyPressed(keyCode);
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
		switch (keyCode) {
		case 82:
			// Key 82 opens the default page (-1). For any other key, an open popup is closed and
			// nothing else happens; otherwise busy is cleared before onKeyAction runs.
			appContext.openDefaultPage(contentView, -1);
			break;
		default:
			if (appContext.isPopupShowing()) {
				appContext.closePopupWindow();
				break;
			}
			if (busy) {
				setBusy(false);
			}
			onKeyAction(keyCode);
			break;
		}
		return true;
	}

	public boolean onKeyPressed(int keyCode) {
		return true;
	}

	/**
	 * Shared entry point for edge swipes (1100/1101), onFlingEnd, command buttons and key-ups; the
	 * base version ignores them all.
	 */
	@Override
	public boolean onKeyAction(int keyCode) {
		return true;
	}

	/**
	 * Only records positions and deltas and never scrolls by itself. All events are reported as
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isFirstTouch;
		int nTempDeltaX;
		int nTempDeltaY;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) ev.getX();
			touchDownY = (int) ev.getY();
			touchDownTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			// A recorded down position of exactly (0,0) is treated as no touch-down: the current
			// point becomes the origin and no delta is set.
			if (touchDownX != 0 || touchDownY != 0)
				isFirstTouch = false;
			else
				isFirstTouch = true;

			if (touchDownX == 0)
				touchDownX = (int) ev.getX();

			if (touchDownY == 0)
				touchDownY = (int) ev.getY();

			if (!isFirstTouch) {
				nTempDeltaX = touchDownX - (int) ev.getX();
				nTempDeltaY = touchDownY - (int) ev.getY();

				this.deltaX = nTempDeltaX;
				this.deltaY = nTempDeltaY;
			}

			break;
		case MotionEvent.ACTION_UP:
			nTempDeltaX = touchDownX - (int) ev.getX();
			nTempDeltaY = touchDownY - (int) ev.getY();

			this.deltaX = nTempDeltaX;
			this.deltaY = nTempDeltaY;
			break;
		}

		return true;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDraw(Canvas canvas) {
		painter.setCanvas(canvas);
	}

	@Override
	public void requestData(boolean flag) {

	}

	public void onStatusText(String text) {

	}

	@Override
	public void onSelectItem(int index) {

	}

	@Override
	public void onPageLoaded(PageConfig config, String data) {

	}

	@Override
	public void onFocusChanged(boolean gainFocus) {
		// Runs onDataChanged before onRefreshData; both are empty here.
		onDataChanged();
		onRefreshData();
	}

	public void onPrepare() {

	}

	@Override
	public void reset() {

	}

	@Override
	public void onDataChanged() {

	}

	public void onRefreshData() {

	}

	/**
	 * Nothing is sent without a contentView or request permission. In tab state 2800, for page ids
	 * from 2101 up, except 4020, an account suffix is added to the message while a current page
	 * exists.
	 */
	public void showDialog3(String message, String extra, String key) {
		if (contentView != null) {
			if (!appContext.isRequestAllowed(pageInfo.pageId, null)) {
				return;
			}
			if (AppController.appState.tabCount == 2800 && pageInfo.pageId >= 2101 && pageInfo.pageId != 4020) {
				if (AppController.currentPage != null) {
					message = appContext.appendAccountSuffix(message);
				}
			}
			appContext.sendFormValue(contentView, message, extra, key, this);
		}
	}

	/**
	 * Returns early when requests are not allowed, flagX is set, the app is suspended or there is
	 * no contentView. contentView must be a MyScrollView, PhoneViewGroup or FormBase, or the final
	 * cast fails.
	 */
	public void pushPageData(String[][] pageData2) {
		if (!appContext.isRequestAllowed(pageInfo.pageId, null) || appContext.flagX) 
		{
			return;
		}
		if (AppController.appState.isSuspended() || contentView == null) {
			return;
		}
		if (!appContext.isRequestAllowed(pageInfo.pageId, null)) {
			return;
		}
		View form;
		if (contentView instanceof MyScrollView) {
			form = ((MyScrollView) contentView).parentGroup.formView;
		} else if (contentView instanceof PhoneViewGroup) {
			form = ((PhoneViewGroup) contentView).formView;
		} else {
			form = (FormBase) contentView;
		}
		// A group's toolbar (1502) that is a ToolBarView keeps its own keys: only a FormBase toolbar takes the data.
		if (form instanceof FormBase && form != this) {
			((FormBase) form).pushPageData(pageData2);
		}
	}

	@Override
	public byte[] serialize(LinkRequest linkRequest) {

		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) { 

	}

	public void onPostRefresh() {

	}

	@Override
	public void setStyle(boolean showProgress, boolean clearData, int nCancel) {

		// Only nCancel matters here: 0 posts busy-on, 100 clears busy and posts busy-off, and any
		// other value does nothing.
		if (nCancel == 0) {
			setBusy(true);
		} else if (nCancel == 100) {
			busy = false;
			setBusy(false);
		}
	}

	@Override
	public void addEntry(String data, int nCancel, LinkRequest linkRequest) {
		// busy is cleared first even when the method then returns early. With nCancel -1, an empty
		// data string or a quiet request, nothing is shown.
		if (busy)
			setStyle(false, true, 100);
		if (nCancel == -1)
			return;
		if (QuoteUtils.isEmptyString(data) || linkRequest.quiet) {
			return;
		}
		// A negative errorNo shows a dialog keyed by the page id, so it only appears if that id is
		// positive. Otherwise data is shown through showMessage, with nCancel as the handler code.
		if (linkRequest.errorNo < 0) {
			showDialog2(pageInfo.pageId, "", data, 3);
		} else {
			showMessage(data, nCancel);
		}
	}

	public void setResponse(LinkRequest linkRequest) {
		// Shares pendingResponse with pushResponse; the two differ only in the code posted (10
		// versus 16).
		pendingResponse = linkRequest;
		handler.sendMessage(Message.obtain(handler, 10));
	}

	public void onBeforeRequest() {

	}

	public void onResponse(LinkRequest linkRequest) {
		// Exceptions from the reset hook are logged and not rethrown, so refresh2 runs every time.
		try {
			reset();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		refresh2();
	}

	public void onResponseEmpty(LinkRequest linkRequest) {
	}

	@Override
	public void onCommand(KeyButton keyButton) {
		// Page state is cleared for every command before the switch.
		appContext.clearPageState(keyButton.value);
		switch (keyButton.value) {
		case 1000:
			 {
				cancelTimer();

				PageManager actionHelper = appContext.toViewGroup(contentView).actionHelper;
				// The refresh task is cancelled before popping history back to the entry "1000".
				actionHelper.popPagesTo(actionHelper.getHistory(), keyButton.value + "", true);
			 }
			break;
		case 1012:
			QuoteUtils.writeSetting("PARAM_TITLE", "");
			setItemChecked(keyButton.value, true);
			break;
		case 1100:
			onKeyAction(1100);
			break;
		case 1101:
			onKeyAction(1101);
			break;
		case 1104:
			onKeyAction(23);
			break;
		case 1105:
			onKeyAction(4);
			break;
		case 1108:
			requestData(false);
			break;
		case 1287:
			if (AppController.appState.tabCount == 2800 && AppController.hasAccount) {
				appContext.openDefaultPage(contentView, 1287);
				break;
			}
			// falls through
		default:
			setItemChecked(keyButton.value, true);
			break;
		case 1514:
			appContext.openDefaultPage(contentView, -1);
			break;
		case 2103:
		case 2151:
			// The global stock code is synced from pageHistory before the item is checked.
			AppController.setStockCode(AppController.pageHistory.getCode());
			setItemChecked(keyButton.value, true);
			break;
		}
	}

	public static int getFontHeight() {
		return fontHeight;
	}

	/**
	 * Example: cellWidth 40, fontHeight 20 and margin 4 give 60 / 2 - 4 = 26.
	 */
	public int getCenterX() {
		return (getCellWidth() + getFontHeight()) / 2 - margin;
	}

	public int getContentWidth() {
		return layoutInfo.getHeight();
	}

	public int getVisibleRowCount() {
		return visibleRowCount;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public int getAvailableWidth() {
		return layoutInfo.getWidth() - rightInset;
	}

	/**
	 * Maps the drag direction to a key action. A delta of zero counts as the positive direction
	 * (1101 or 22).
	 */
	public void onFlingEnd() {
		if (scrollMode == 1) {
			onKeyAction((deltaY < 0) ? 1100 : 1101);
		} else if (scrollMode == 2) {
			onKeyAction((deltaX < 0) ? 21 : 22);
		}
	}

	/**
	 * The threshold is an absolute 5 px drag in either direction.
	 */
	public boolean isVerticalSwipe() {
		return Math.abs(deltaY) > 5;
	}

	public boolean isHorizontalSwipe() {
		return Math.abs(deltaX) > 5;
	}

	public void onSetEnabled(boolean flag) {

	}

	/**
	 * Both branches pick the same colours: the panel colour for page 1627 and the constructor's
	 * background colour otherwise. The rectangle reaches one width left of the layout, 5 widths
	 * right of startBounds and 5 heights below the scroll offset, so startBounds must be non-null.
	 */
	public void drawBackground(boolean drawBorder) {
		int scrollOffsetY = 0;
		if (contentView instanceof MyScrollView) {
			scrollOffsetY = ((MyScrollView) contentView).getScrollY();
		}
		if (!drawBorder) { // Inner background (no border)
			if (pageInfo.pageId == 1627) {
				painter.setColor(QuoteUtils.colorPanel);
			} else {
				painter.setColor(-14474709);
			}
		} else {
			if (pageInfo.pageId == 1627) {
				painter.setColor(QuoteUtils.colorPanel);
			} else {
				painter.setColor(-14474709);
			}
		}

		int left = this.layoutInfo.left - layoutInfo.getWidth(), top = scrollOffsetY;
		int right = startBounds.right + (5 * layoutInfo.getWidth()), bottom = top + (5 * layoutInfo.getHeight());
		painter.strokeRect(left, top, right, bottom);
	}

	/**
	 * Like onResponse, but it also clears busy before refreshing.
	 */
	public void onRefreshFinished() {
		try {
			reset();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		busy = false;
		refresh2();
	}

	@Override
	public void setItemChecked(int option, boolean flag) {
		// In tab state 1602 the refresh task is cancelled first. The option and flag are stored
		// for the handler's code 9.
		if (AppController.appState.tabCount == 1602) {
			cancelTimer();
		}
		lastAction = option;
		fullscreen = flag;
		handler.sendMessage(Message.obtain(handler, 9));
	}

	public void pushResponse(LinkRequest linkRequest) {
		pendingResponse = linkRequest;
		handler.sendMessage(Message.obtain(handler, 16));
	}

	public void loadData(int code, String stockCode, boolean flag) {
		// The page is marked busy and the refresh task is stopped before the request goes out. The
		// last dispatch flag is false only for code 1004 when the current market passes
		// isCreateCode.
		busy = true;
		cancelTimer();
		onBeforeRequest();
		appContext.dispatchEvent(this, this.contentView, pageInfo, layoutInfo, code, stockCode, flag, !(code == 1004 && appContext.isCreateCode(AppController.pageHistory.getMarket())));
	}

	/**
	 * An empty obj leaves pageHistory unchanged. Example: obj " AB " and result " X " give code
	 * "AB" and name "X". A whitespace-only obj keeps the code "" and still takes the trimmed name.
	 */
	public static void setDialogData(String obj, String result, int marketType) {
		if (QuoteUtils.isEmptyString(obj)) {
			return;
		}
		String stockCode = "";
		String stockName = "";
		if (!QuoteUtils.isEmptyString(obj.trim())) {
			stockCode = obj.trim();
			if (!QuoteUtils.isEmptyString(result)) {
				stockName = result.trim();
			}
		} else {
			if (!QuoteUtils.isEmptyString(result)) {
				stockName = result.trim();
			}
		}

		AppController.pageHistory = new StockItem(stockName, stockCode, marketType);
	}

	public void openStock() {
		// With portrait support, the page choice goes through setItemChecked (1601 or 1600).
		// Otherwise the group is updated for the market in place.
		if (AppController.appState.supportsPortrait) {
			if (appContext.isCreateCode(AppController.pageHistory.getMarket())) {
				setItemChecked(1601, true);
			} else {
				setItemChecked(1600, true);
			}
		} else {
			appContext.updateGroup(AppController.pageHistory.getMarket(), appContext.toViewGroup(contentView));
		}
	}

	/**
	 * Calls onIdle on the request before adding the ContactID parameter, and always returns null.
	 */
	public byte[] setContactId(LinkRequest linkRequest, String contactId) {
		linkRequest.onIdle();
		linkRequest.addParam("ContactID", contactId);
		return null;
	}


	public boolean parseGrid(LinkRequest linkRequest) {
		String gridPairString = linkRequest.answer.getString("Grid");
		if (gridPairString == null || gridPairString.length() == 0) {
			return false;
		}

		// The text before the first '|' is skipped; the next two fields become the title and the
		// detail. Example: "a|T|B|" gives "T" and "B". If the detail is not followed by a '|',
		// substring throws.
		String str = gridPairString.substring(gridPairString.indexOf('|') + 1);
		String property = str.substring(0, str.indexOf('|'));
		str = str.substring(str.indexOf('|') + 1);
		String value = str.substring(0, str.indexOf('|'));

		showDialog2(pageInfo.pageId, property, value, 3);

		return true;
	}

	/**
	 * Resets both scroll bounds to the layout and posts start code 5. Both constructors call it
	 * before initLayout.
	 */
	public void resetState() {
		startBounds = layoutInfo;
		endBounds = layoutInfo;
		onStart();
	}

	@Override
	public void onScrolled(int x, int y) {

	}

	public void startRefreshTimer(FormEvents formEvents, int mSeconds) {
		// Any running task is cancelled first, so a form holds at most one scheduled RefreshTask.
		if (this.refreshTask != null) {
			cancelTimer();
		}
		if (appContext.toViewGroup(contentView) == null) {
			return;
		}
		// A missing timer is created; an existing one is purged of cancelled tasks.
		if (appContext.toViewGroup(contentView).timer == null) {
			appContext.toViewGroup(contentView).startTimer();
		} else {
			appContext.toViewGroup(contentView).timer.purge();
		}
		this.refreshTask = new RefreshTask(formEvents, 0, 0);

		long t = mSeconds * 1000;

		Random random = new Random();
		// Jitter falls in -4000..3999 ms. Example: mSeconds 5 gives a first run after 1000–8999
		// ms, then one every 5000 ms. If the jitter would make the first delay zero or less, it is
		// dropped.
		int extenddelay = random.nextInt(8000) - 4000;

		if (t + extenddelay <= 0) {
			Logger.log("xyz", "StartRefreshTimer  t <= extenddelay, set extenddelay 0 ");
			extenddelay = 0;
		}

		// A period of zero or less schedules nothing and only logs.
		if (t > 0 && t + extenddelay > 0) {
			appContext.toViewGroup(contentView).timer.schedule(this.refreshTask, t + extenddelay, t);
		} else {
			Logger.log("xyz", "StartRefreshTimer error, t = " + t + " extenddelay = " + extenddelay);
		}
	}

	@Override
	public void cancelTimer() {
		// Runs only while a task exists, and then the view group and its timer must be present.
		// purge removes cancelled tasks from the timer's queue.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
			appContext.toViewGroup(contentView).timer.purge();
		}
	}

	public void setColorPalette(int[] paint) {
		if (paint == null) {
			return;
		}
		pageInfo.columnWidths = new int[paint.length];
		for (int i = 0; i < paint.length; i++) {
			int nColorIndex = paint[i];
			// Each index packs 3 bits of red, 3 bits of green and 2 bits of blue, each stretched
			// to 0–252. Example: 255 gives (252, 252, 252) and 0 gives black. The results are
			// stored in pageInfo.columnWidths.
			int nR = (((nColorIndex >> 5) % 8 << 3) + (nColorIndex >> 5) % 8) * 4;
			int nG = (((nColorIndex >> 2) % 8 << 3) + (nColorIndex >> 2) % 8) * 4;
			int nB = ((nColorIndex % 4 << 4) + (nColorIndex % 4 << 2) + nColorIndex % 4) * 4;
			pageInfo.columnWidths[i] = toColor(nR, nG, nB);
		}
	}

	public void drawLayout(CanvasPainter painter, PageConfig pageData, int fillColor, int strokeColor) {
		// Unlike the other helpers, this one does not call setupPaint afterwards, so the painter
		// stays in the reset state.
		resetPaint();
		painter.setColor(fillColor);
		painter.drawBoldRect(pageData, 191);
		painter.setColor(strokeColor);
		painter.strokeRoundRect(pageData);
	}

	public void refreshTheme(boolean flat) {
		// Adds pageHistory as a page, passing whether a current page already exists.
		boolean hasPage = appContext.hasCurrentPage();
		appContext.addPage(hasPage, AppController.pageHistory);
	}

	@Override
	public int getCurrentType() {
		
		return pageInfo.pageId;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public void setTitle(String title) {
	}

	
	public void onCreateCustom() {
	}

}
