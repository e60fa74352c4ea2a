/*
 * Serves as the base page: a vertical LinearLayout that implements FormEvents, sizes itself from a
 * PageConfig and sends its UI work through a Handler as integer message codes. Before posting,
 * methods place the payload in shared fields (pendingText, pendingCode and pendingFlag,
 * pendingResult, currentRequest), and the handler picks it up from there. Helper factories build
 * title views, edit boxes, spinners, buttons and button bars with the app's sizes and drawables.
 * Two timers run on the host's Timer: a per-page timerTask and a static refreshTimer that all
 * pages share. Key, focus and pause callbacks cover back and menu handling, the idle-logout check
 * and the deferred publish flow, and most other hooks are empty for subclasses to override.
 */
package com.landavan.android.simple.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.GridState;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.RefreshTask;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.hq.HqViewFlow;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.Jx_xListView;
import com.landavan.android.simple.layout.teleconference.PublishReplyActivity;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.QuoteListAdapter;
import com.landavan.android.simple.tool.StockListAdapter;
import com.landavan.android.simple.tool.tztSpinner;
import com.landavan.rtdl.mime.util.NotificationUtil;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

public class LayoutBase extends LinearLayout implements FormEvents {
	/**
	 * The four private fields below are saved by openPublish and read again by onFocusChanged when
	 * a publish that waited for verification finally starts.
	 */
	private int requestCode;
	private String dialogTitle;
	private boolean showToolbar;
	private int dialogStyle;
	public int bottomMargin, leftInset, topMargin, rightInset, pageHeight,
			minHeight;
	/**
	 * Static, so every LayoutBase shares one refresh task: startRefreshTimer on any page replaces
	 * whatever another page had scheduled, and stopTimer cancels it.
	 */
	public static RefreshTask refreshTimer = null;
	/**
	 * Holds the dialog built by showDialog2 until clearMessage drops it.
	 */
	public MessageDialog pendingResult;
	public AppController globals = AppController.getInstance();
	public GridState state = new GridState();
	public LayoutBase selfRef = this;
	/**
	 * A copy of the constructor's PageConfig. currentBounds and lastBounds start as this same
	 * object, so changing a field through one of them changes all three until updatePreviewSize
	 * assigns currentBounds a new rectangle.
	 */
	public PageConfig baseBounds;
	public PageConfig currentBounds, lastBounds;
	/**
	 * Rebuilt by resendRequest and applyRequest from the action and quiet flag of an earlier
	 * request.
	 */
	public LinkRequest currentRequest;
	/**
	 * defaultText is the prompt the five-argument openPublish supplies. keepDefaultText shields it
	 * from being cleared for one call only, so the prompt is used once.
	 */
	private String defaultText = null;
	private boolean keepDefaultText = false;
	public View hostView;
	public TextView titleView;
	public Button leftButton, rightButton;
	public LinearLayout topBar, middleBar, bottomBar, buttonRow;
	/**
	 * onDraw reads initialized to run reload on the first draw only. busy is changed by
	 * setLoading, showProgress, setStyle, reset, finishRequest and changePage.
	 */
	public boolean initialized, isExpanded, busy;
	/** A volatile page is refreshed in place rather than replaced when a tool is chosen. */
	public boolean isVolatile;
	/**
	 * These three fields carry the data for handler messages: the text for sendTextMessage, and
	 * the code and flag for message 9 from setItemChecked.
	 */
	public String pendingText;
	public int pendingCode;
	public boolean pendingFlag;
	public SharedPrenfenceUtil prefs;
	// 登录验证完成后是否打开发言页面
	boolean pendingPublish = false;

	// 条形按钮数据及组建
	public String[][] buttonData;
	/**
	 * createBottomBar fills this with its buttons in the order of buttonData.
	 */
	public Vector buttons;

	public long lastClickTime;
	public int mode = 0;
	public Jx_xListView listView;
	/**
	 * A per-page task that startTimer schedules and cancelTimer removes. It is separate from the
	 * static refreshTimer.
	 */
	public RefreshTask timerTask;

	/**
	 * Leaves hostView and all bounds unset, so only the full constructor prepares a page for the
	 * methods that size from baseBounds or use the host's timer.
	 */
	public LayoutBase(Context context) {
		super(context);
	}

	public LayoutBase(Context context, View host,
			PageConfig pageConfig, int pageId, boolean paramBoolean) {
		super(context);
		// In portrait (orientation 1) while a link is busy, a change in display height shifts
		// screenHeight by the same amount, and displayHeight records the last height seen. For
		// example, a stored 1920 and a new 1800 lower screenHeight by 120.
		if ((AppController.linkBusy)
				&& (getResources().getConfiguration().orientation == 1)) {
			DisplayMetrics metrics = new DisplayMetrics();
			AppController.currentActivity.getWindowManager()
					.getDefaultDisplay().getMetrics(metrics);
			if (metrics.heightPixels != this.globals.displayHeight) {
				AppController controller = this.globals;
				controller.screenHeight = (controller.screenHeight
						- this.globals.displayHeight + metrics.heightPixels);
				this.globals.displayHeight = metrics.heightPixels;
				Logger.log("dev", "LayoutBase heightPixels changed, update m_nCanvasHeight");
			}
		}
		// The page id is stored before the split-screen and background checks below, because both
		// of them read it.
		state.pageId = pageId;
		hostView = host;
		baseBounds = new PageConfig(pageConfig);
		// The bottom edge moves to the host toolbar's bottom only when tabCount is 1600, split
		// screen is on, and the page either passes isAllowed(pageId, 1) or is one of the listed
		// ids.
		if (AppController.appState.tabCount == 1600) {
			if (AppController.appState.splitScreen) {
				boolean matched;
				if (AppController.isAllowed(state.pageId, 1)) {
					matched = true;
				} else {
					switch (state.pageId) {
					case 1017:
					case 1018:
					case 1026:
					case 1030:
					case 1968:
					case 2061:
					case 2062:
					case 2063:
					case 2064:
					case 2065:
						matched = true;
						break;
					default:
						matched = false;
						break;
					}
				}
				if (matched)
					baseBounds.bottom = globals.toViewGroup(hostView).toolbarRect.bottom;
			}
		}
		// Both fields alias baseBounds, so until the first updatePreviewSize the page reports its
		// base rectangle.
		currentBounds = baseBounds;
		lastBounds = baseBounds;
		initialized = false;
		// MATCH_PARENT in both directions, vertical orientation, children centered horizontally.
		setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		setOrientation(1);
		setGravity(1);
		// The listed page ids keep the default background. Every other page gets the fixed
		// background color.
		if ((state.pageId != 1538)
				&& (state.pageId != 1539)
				&& (state.pageId != 1514)
				&& (state.pageId != 2115)
				&& (state.pageId != 4042)
				&& (state.pageId != 1610)
				&& (state.pageId != 1501)
				&& (state.pageId != 1502)
				&& (state.pageId != 1288)
				&& (state.pageId != 1289))
			setBackgroundColor(-14474709);
		// A ViewGroup skips onDraw by default when nothing needs drawing, and the pages without a
		// background set above would never draw. onDraw must run because it starts the first
		// reload.
		setWillNotDraw(false);
	}

	@Override
	public void setLoading(boolean loading) {
		// Only flips busy. Unlike showProgress, it posts no message.
		busy = loading;
	}

	@Override
	public void refresh2() {
		// The bounds are recomputed first so that whatever handles code 0 sees the new
		// currentBounds.
		updatePreviewSize();
		handler.sendMessage(Message.obtain(handler, 0));
	}

	@Override
	public void onBack() {
		// Clears the app-wide pending result, closes the page, and then hides the system soft
		// keyboard using this view's window token.
		AppController.clearPendingResult();

		closePage();

		InputMethodManager inputMgr = (InputMethodManager) AppController.currentActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			inputMgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}
	}

	/**
	 * When the host's custom keyboard is showing, the first close only hides it. Under tabCount
	 * 1600 or 1602, pages 10063 and 1107 go on to close in the same call. Otherwise the page
	 * cancels both timers and posts code 4.
	 */
	public void closePage() {
		globals.hideKeyboard();
		if (!globals.isPageMissing(hostView)) {
			if (globals.toViewGroup(hostView).keyBoardView.isShowing()) {
				globals.toViewGroup(hostView).keyBoardView.hide();

				// 仅这些页面在关闭弹出框后继续关闭页面
				if (((AppController.appState.tabCount != 1600) && (AppController.appState.tabCount != 1602))
						|| ((state.pageId != 10063) && (state.pageId != 1107)))
					return;
			}
		}

		// Both the per-page task and the shared refresh task are cancelled before code 4 is
		// queued, so neither one is left scheduled for a closing page.
		cancelTimer();
		stopTimer();
		handler.sendMessage(Message.obtain(handler, 4));
	}

	public void sendTextMessage(String text, int code) {
		// pendingText is set before posting because the handler reads it when processing code.
		pendingText = text;
		Message message = Message.obtain(handler, code);
		handler.sendMessage(message);
	}

	/**
	 * Posts 17 for the drag list and 16 for the list view, each only when that list has been set.
	 */
	public void refreshLists() {
		if (dragList != null)
			handler.sendEmptyMessage(17);
		if (listView != null)
			handler.sendEmptyMessage(16);
	}

	public void reload() {
		// Code 0, from refresh2, is queued before code 5 on the same handler, so the handler
		// processes them in that order.
		refresh2();
		Message message = Message.obtain(handler, 5);
		handler.sendMessage(message);
	}

	public void showProgress(boolean show) {
		// Code 6 shows progress and code 7 hides it. busy changes at once, before the handler
		// runs.
		int i = show ? 6 : 7;
		busy = show;
		handler.sendMessage(Message.obtain(handler, i));
	}

	@Override
	public void showDialog2(int code, String detail, String message,
			int gravity) {
		// Code 929 posts a dialog even with a blank message. Because of short-circuiting,
		// message may be null only with that code.
		if ((code == 929)
				|| (!QuoteUtils.isEmptyString(message.trim()))) {
			MessageDialog dialog = new MessageDialog();
			dialog.resultCode = code;
			dialog.detail = detail;
			dialog.extra = message;
			dialog.gravity = gravity;
			pendingResult = dialog;
			globals.hideKeyboard();
			// A dialog with a zero or negative result code is stored in pendingResult but not
			// posted. For example, code 929 with a null message is posted as message 8.
			if (pendingResult.resultCode > 0)
				handler.sendMessage(Message.obtain(handler, 8));
		}
	}

	public void clearMessage() {
		pendingResult = null;
	}

	/**
	 * Nothing happens when AppController.checkFeatureAccess returns true. Otherwise the code and
	 * flag are stored for message 9, and under tabCount 1602 the page timer is cancelled first.
	 */
	@Override
	public void setItemChecked(int code, boolean flag) {
		if (!AppController.checkFeatureAccess(code, this)) {
			if (AppController.appState.tabCount == 1602)
				cancelTimer();
			pendingCode = code;
			pendingFlag = flag;
			handler.sendMessage(Message.obtain(handler, 9));
		}
	}

	/**
	 * Marks the page busy, stops its timer and runs the beforePageChange hook before dispatching.
	 * The last argument is false for page 1621, and for page 1004 when the current market passes
	 * isCreateCode. It is true otherwise; for example, 1004 with isCreateCode false gives true.
	 */
	public void changePage(int pageId, String eventType, boolean isForward) {
		busy = true;
		cancelTimer();
		beforePageChange();
		globals.dispatchEvent(this, hostView, state, baseBounds, pageId,
				eventType, isForward,
				((pageId != 1004) || (!globals.isCreateCode(AppController.pageHistory.getMarket())))
						&& (pageId != 1621));
	}

	public void resendRequest(LinkRequest request) {
		currentRequest = null;
		// The new request keeps only the action and the quiet flag from the old one. It is built
		// with 0 and this page as its owner, and code 10 is posted for it.
		currentRequest = new LinkRequest(request.action, 0, this);
		currentRequest.quiet = request.quiet;
		handler.sendMessage(Message.obtain(handler, 10));
	}

	public void onShow() {
	}

	/**
	 * Posts code 15 and nothing else.
	 */
	public void sendRefreshMessage() {
		handler.sendMessage(Message.obtain(handler, 15));
	}

	/**
	 * changePage calls this after cancelling the timer and before dispatching.
	 */
	public void beforePageChange() {
	}

	public void onSelect(int action) {
	}

	public void clearData() {
	}

	/**
	 * Example: busy page, code 3, message "x", request not quiet with errorNo -2 → progress ends,
	 * then showDialog2(pageId, "", "x", 11). With errorNo 0 instead, sendTextMessage("x", 3). The
	 * request is only dereferenced when code is not -1 and the message is not empty.
	 */
	@Override
	public void addEntry(String message, int code, LinkRequest request) {
		// Progress is ended first. setStyle(…, 100) also clears busy.
		if (busy)
			setStyle(false, true, 100);
		// The message is suppressed for code -1, for empty text, or for a quiet request. A
		// negative errorCode shows a style-11 dialog using the page type as its code. Otherwise
		// code becomes the handler message code.
		if ((code != -1)
				&& (!QuoteUtils.isEmptyString(message))
				&& (!request.quiet))
			if (request.errorNo < 0)
				showDialog2(state.pageId, "", message, 11);
			else
				sendTextMessage(message, code);
	}

	/**
	 * An exception from reset is logged and does not stop the rest: busy is still cleared and
	 * reload still runs.
	 */
	public void finishRequest() {
		try {
			reset();
		} catch (Exception e) {
			com.landavan.android.simple.tool.Logger
					.log("error", com.landavan.android.simple.tool.Logger.getStackTrace(e));
		}
		busy = false;

		reload();
	}

	@Override
	public void onScrolled(int x, int y) {
	}

	/**
	 * clearPageState runs for every key value before dispatch. Keys 4, 1104 and 1105 go back. 1000
	 * cancels the timer and pops the host's history to "1000". 1012 blanks the PARAM_TITLE setting
	 * before forwarding. 1514 opens the default page. 2103 and 2151 set the stock code from the
	 * page history before forwarding. Every other value goes to setItemChecked with true.
	 */
	@Override
	public void onCommand(KeyButton key) {
		globals.clearPageState(key.value);
		switch (key.value) {
		case 4:
		case 1104:
		case 1105:
			onBack();
			break;
		case 1000:
			cancelTimer();
			PageManager pageManager = globals.toViewGroup(hostView).actionHelper;
			pageManager.popPagesTo(pageManager.getHistory(),
					key.value + "", true);
			break;
		case 1012:
			QuoteUtils.writeSetting("PARAM_TITLE", "");
			setItemChecked(key.value, true);
			break;
		case 1514:
			this.globals.openDefaultPage(this.hostView, -1);
			break;
		case 2103:
		case 2151:
			AppController.setStockCode(AppController.pageHistory.getCode());
			setItemChecked(key.value, true);
			break;
		default:
			setItemChecked(key.value, true);
		}
	}

	/**
	 * onKeyDown calls this for each key except menu, and discards the result.
	 */
	public boolean onKeyPressed(int keyCode) {
		return false;
	}

	/**
	 * Back runs onBack. Every key, back or not, is reported as handled.
	 */
	@Override
	public boolean onKeyAction(int keyCode) {
		switch (keyCode) {
		case 4:
			onBack();
			break;
		}
		return true;
	}

	/**
	 * The menu key (82) does nothing on key down; it is handled on key up. Returning true consumes
	 * every key.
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

	/**
	 * On back, an open popup closes first and the page stays. Otherwise a showing progress is
	 * hidden before onKeyAction runs. Menu opens the default page with -1. Every key is consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		default:
			break;
		case 4:
			if (globals.isPopupShowing()) {
				globals.closePopupWindow();
			} else {
				if (this.busy)
					showProgress(false);
				onKeyAction(keyCode);
			}
			break;
		case 82:
			globals.openDefaultPage(this.hostView, -1);
			break;
		}
		return true;
	}

	/**
	 * onDataChanged always runs first. A deferred publish starts only when pendingPublish and
	 * hasOptionFlag are both set.
	 */
	@Override
	public void onFocusChanged(boolean focused) {
		onDataChanged();
		if ((pendingPublish) && (AppController.hasOptionFlag)) {
			// 发言ID尚未取到时稍等片刻再取一次
			if (QuoteUtils.isEmptyString(com.landavan.weakaccount.data.UserSession.getUserId())) {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
			// Returning here skips the reset at the end, so pendingPublish stays set and the next
			// focus change tries again.
			if (QuoteUtils.isEmptyString(com.landavan.weakaccount.data.UserSession.getUserId())) {
				Toast.makeText(AppController.currentActivity, "暂未取到发言ID", 0)
						.show();
				return;
			}

			// The extras match those openPublish builds, taken from the fields it stored.
			// contextString is this page's hashCode.
			Bundle extras = new Bundle();
			extras.putString("title", this.dialogTitle);
			extras.putBoolean("toolbar", this.showToolbar);
			extras.putInt("style", this.dialogStyle);
			extras.putInt("contextString", hashCode());
			if (this.defaultText != null) {
				extras.putString("defaulttext", this.defaultText);
			}
			Intent intent = new Intent(AppController.currentActivity,
					PublishReplyActivity.class);
			intent.putExtras(extras);
			AppController.currentActivity.startActivityForResult(intent,
					this.requestCode);
		}
		// Clearing here means a publish that has started, or was never pending, does not run
		// again.
		pendingPublish = false;
	}

	@Override
	public void onPause() {
		checkSessionTimeout();
	}

	/**
	 * The idle limit is the "inTime" setting in minutes, 5 when empty: "5" gives 300000 ms. The
	 * check runs only when onstop is set, and it clears onstop. It also needs FROM_PALMCHAT false
	 * and a current page. The gap is measured from NotificationUtil.lastTime. Example: a 360000 ms
	 * gap with chongtu_stop set and an account present exceeds 300000 and logs out.
	 */
	public void checkSessionTimeout() {
		if (prefs == null) {
			prefs = new SharedPrenfenceUtil(getContext());
		}
		String inTime = prefs.getStringValues("inTime");
		if (inTime.equals(""))
			inTime = "5";
		int min = Integer.valueOf(inTime);
		int msec = min * 60 * 1000;
		if (ApplicationGlobal.onstop) {
			ApplicationGlobal.onstop = false;
			if (!ApplicationGlobal.FROM_PALMCHAT) {
				if (AppController.currentPage != null) {
					Long currentTime = new Date().getTime();
					Long betweenTime = currentTime
							- NotificationUtil.lastTime;
					// lastTime moves to now whether or not a logout happens, so the next gap is
					// measured from this pause.
					NotificationUtil.lastTime = currentTime;
					if (ApplicationGlobal.chongtu_stop) {
						if (betweenTime > msec && AppController.hasAccount) {
							globals.logoutCredit();
						}
					}
				}
			}
		}
		// These two flags are reset on every pause, even when the check above was skipped.
		ApplicationGlobal.chongtu_stop = true;
		ApplicationGlobal.FROM_PALMCHAT = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag is set before reload, so later draws do not reload again.
		if (!initialized) {
			initialized = true;
			reload();
		}
	}

	/**
	 * Height when laid out: the sum of the child heights plus pixelPadding, for example 300 + 500
	 * + 10 = 810. When the children sum to 0: base height plus a full extra base height on a large
	 * screen, or half of one otherwise, for example 800 + 400 = 1200. When not yet laid out: twice
	 * the base height. The result is never below the base height.
	 */
	public void updatePreviewSize() {
		int i;
		if (getHeight() > 0) {
			int j = 0;
			int k = getChildCount();
			for (int m = 0; m < k; m++) {
				View child = getChildAt(m);
				j += child.getHeight();
			}
			if (j <= 0) {
				int n = baseBounds.getHeight();
				int i1 = AppController.appState.largeScreen ? baseBounds.getHeight() : baseBounds
						.getHeight() / 2;
				i = n + i1;
			} else {
				i = j + this.pixelPadding;
			}
		} else {
			i = 2 * baseBounds.getHeight();
		}
		if (i < getContentHeight())
			i = getContentHeight();
		// The new rectangle keeps the base left, top and right edges and only grows downward.
		// lastBounds goes back to the base.
		currentBounds = new PageConfig(baseBounds.left, baseBounds.top,
				baseBounds.right, baseBounds.top + i);
		lastBounds = baseBounds;
	}

	public void onPageEvent(int paramInt) {
	}

	/**
	 * Field initializers run before the constructor body in textual order, so globals, declared
	 * further up, is already set here.
	 */
	public int pixelPadding = globals.dpToPixels(5);
	/**
	 * addButtonRow adds its bar to this page unless scrollView and scrollContainer are both set
	 * and autoScroll is false, in which case the bar goes into scrollContainer.
	 */
	public boolean autoScroll = true;
	public LinearLayout scrollContainer = null;
	public ScrollView scrollView = null;

	@Override
	public byte[] serialize(LinkRequest request) {
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request) throws IOException,
			XmlPullParserException {
	}

	public void onDataRefreshed() {
	}

	@Override
	public void onPageLoaded(PageConfig pageConfig, String text) {
	}

	/**
	 * Code 0 shows progress. 100 clears busy and hides progress. 1000 hides progress. Any other
	 * code changes nothing.
	 */
	@Override
	public void setStyle(boolean paramBoolean1, boolean paramBoolean2, int progressCode) {
		if (progressCode == 0) {
			showProgress(true);
		} else if (progressCode == 100) {
			busy = false;
			showProgress(false);
		} else if (progressCode == 1000) {
			showProgress(false);
		}
	}

	@Override
	public void requestData(boolean quiet) {
	}

	public void onPageHidden() {
	}

	/**
	 * Receives every integer code posted in this class, and also the runnable posted by
	 * applyRequest.
	 */
	public Handler handler = new MessageHandler(this);

	@Override
	public void reset() {
		// Clearing busy here is what finishRequest relies on before it reloads.
		busy = false;
	}

	@Override
	public void onDataChanged() {
	}

	public long delayMillis = 500L;

	public List itemList = null;

	public QuoteListAdapter toolList = null;

	public StockListAdapter toolTable = null;

	public DragListView dragList = null;

	public void setListener(ListItem item) {
	}

	/**
	 * Proceeds only when there is a host, the page is not 1946, and either isRequestAllowed passes
	 * or the page is 1621 with a current host view that is not an HqViewFlow. Under tabCount 2800,
	 * pages from 2101 up, except 4020, get an account suffix on the title when a current page
	 * exists.
	 */
	public void openDialog(String rawTitle, String key, String returnType) {
		QuoteUtils.readSetting("PARAM_TITLE", true);
		if ((this.hostView != null)
				&& (state.pageId != 1946)
				&& ((globals.isRequestAllowed(state.pageId, (LinkRequest) null))
						|| ((state.pageId == 1621) && ((state.pageId != 1621) || (!(globals
								.toViewGroup(hostView).currentView instanceof HqViewFlow)))))) {
			String title;
			if ((AppController.appState.tabCount == 2800)
					&& (state.pageId >= 2101)
					&& (state.pageId != 4020)
					&& (AppController.currentPage != null)) {
				title = globals.appendAccountSuffix(rawTitle);
			} else {
				title = rawTitle;
			}
			globals.sendFormValue(hostView, title, key,
					returnType, this);
		}
	}

	/**
	 * Both sizes come from baseBounds, not from the grown currentBounds.
	 */
	public int getContentWidth() {
		return baseBounds.getWidth();
	}

	public int getContentHeight() {
		return baseBounds.getHeight();
	}

	/**
	 * The capitalizing listener goes only onto an EditText, only when enabled, and only when
	 * globals.canHandle(hostView) is false.
	 */
	public void setCapsKeyListener(boolean enabled, View view) {
		if ((!globals.canHandle(this.hostView)) && (view != null)
				&& ((view instanceof EditText)) && (enabled)) {
			EditText editText = (EditText) view;
			editText
					.setKeyListener(new CapitalKeyListener(this,
							TextKeyListener.Capitalize.NONE, true));
		}
	}

	public void loadCommonButtons() {
		// The "commonyes" system setting is parsed into the text and id rows that addButtonRow
		// expects.
		buttonData = QuoteUtils.parseCodeTable(AppController.getSystemSettings()
				.getValue("commonyes", 3));
		addButtonRow(buttonData);
	}

	/**
	 * The image covers only the first character (indices 0 to 1, span flag 17 =
	 * SPAN_INCLUSIVE_EXCLUSIVE), which is why callers prefix a space. When no drawable id is found
	 * (id 0 or less), the text comes back without a span.
	 */
	public SpannableString buildIconText(String text, String iconName) {
		SpannableString spannable = new SpannableString(text);
		int i = QuoteUtils.getDrawableId(AppController.currentActivity, iconName);
		if (i > 0) {
			ImageSpan imageSpan = new ImageSpan(
					AppController.currentActivity, i);
			spannable = new SpannableString(text);
			spannable.setSpan(imageSpan, 0, 1, 17);
		}
		return spannable;
	}

	/**
	 * Picks the row to show: the parent when the grandparent is the page, the grandparent when the
	 * great-grandparent is the page, and otherwise the great-grandparent. It then scrolls the
	 * host, which must be a MyScrollView, so that the row's bottom lands 28% of the content height
	 * below the visible top. Example: top 900, height 100, scrollY 200, content 1000 → scroll by
	 * 520.
	 */
	public void scrollToEdit(tztEditText edit) {
		View localView1 = (View) edit.getParent();
		View localView2 = (View) localView1.getParent();
		if (!(localView2 instanceof LayoutBase)) {
			localView1 = (View) localView2.getParent();
			if (localView1 instanceof LayoutBase)
				localView1 = localView2;
		}
		int i = localView1.getTop() + localView1.getHeight()
				- ((MyScrollView) hostView).getScrollY();
		i -= getContentHeight() * 28 / 100;
		((MyScrollView) hostView).scrollBy(0, i);
	}

	/**
	 * Each call adds another TextChangeWatcher bound to this page and the edit.
	 */
	public void addTextWatcher(tztEditText edit) {
		edit
				.addTextChangedListener(new TextChangeWatcher(this, edit));
	}

	public void initEdit(tztEditText edit) {
	}

	/**
	 * Replaces any focus listener the edit already had.
	 */
	public void addFocusListener(tztEditText edit) {
		edit.setOnFocusChangeListener(new FocusListener(this,
				edit));
	}

	public void onEditFocus(tztEditText edit, boolean hasFocus) {
	}

	public void onEnd() {
	}

	/**
	 * A full-width bar 2 px high with the "tzt_poptitlesplit" drawable as its background.
	 */
	public LinearLayout createSplitLine() {
		LinearLayout line = new LinearLayout(getContext());
		line.setLayoutParams(new LinearLayout.LayoutParams(-1, 2));
		line.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
				"tzt_poptitlesplit"));
		return line;
	}

	/**
	 * Content width, wrap height, children centered. Padding is 20 dp left and right and 15 dp at
	 * the top; the bottom is 15 dp for style 2 and 10 dp for any other style. A backgroundId of 0
	 * or less leaves no background.
	 */
	public LinearLayout createBlockLayout(int backgroundId, int style) {
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getContentWidth(), -2);
		params.gravity = 1;
		layout.setLayoutParams(params);
		layout.setGravity(17);
		if (backgroundId > 0)
			layout.setBackgroundResource(backgroundId);
		int i = globals.dpToPixels(20);
		int j = globals.dpToPixels(15);
		int k = globals.dpToPixels(20);
		AppController controller = globals;
		int m = style == 2 ? 10 : 5;
		layout.setPadding(i, j, k, controller.dpToPixels(5 + m));
		return layout;
	}

	public LinearLayout createRowLayout(int backgroundId, int style) {
		LinearLayout layout = createBlockLayout(backgroundId, style);
		// Horizontal, with gravity 19, which combines left and vertical centering.
		layout.setOrientation(0);
		layout.setGravity(19);
		return layout;
	}

	/**
	 * A single line cut off with an ellipsis at the end. Horizontal padding is twice pixelPadding
	 * and vertical padding is pixelPadding.
	 */
	public TextView createTitleView(String text) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		textView.setPadding(2 * this.pixelPadding, this.pixelPadding,
				2 * this.pixelPadding, this.pixelPadding);
		textView.setTextColor(-256);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextSize(globals.mainFontSize);
		textView.setText(text);
		return textView;
	}

	public TextView createLabel(String text) {
		TextView label = new TextView(getContext());
		label.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		label.setSingleLine();
		label.setTextSize(globals.mainFontSize);
		label.setText(text);
		return label;
	}

	/**
	 * Horizontal padding is pixelPadding only when a background is set. verticalPadding is in dp.
	 * A textSize of 0 or less keeps the default size.
	 */
	public TextView createSizedView(String text, int backgroundId, int textSize,
			int width, int verticalPadding) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(width,
				-2));
		if (backgroundId > 0) {
			textView.setBackgroundResource(backgroundId);
			textView.setPadding(this.pixelPadding,
					globals.dpToPixels(verticalPadding), this.pixelPadding,
					globals.dpToPixels(verticalPadding));
		} else {
			textView.setPadding(0, globals.dpToPixels(verticalPadding), 0,
					globals.dpToPixels(verticalPadding));
		}
		textView.setSingleLine();
		if (textSize > 0)
			textView.setTextSize(textSize);
		textView.setGravity(16);
		textView.setText(text);
		return textView;
	}

	/**
	 * 创建小字体的TextView。
	 * 
	 * @param text
	 *            显示的文字
	 * @return 创建好的TextView
	 */
	public TextView createSmallTextView(String text) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		textView.setPadding(this.pixelPadding, this.pixelPadding,
				this.pixelPadding, this.pixelPadding);
		textView.setTextSize(globals.subFontSize);
		textView.setText(text);
		return textView;
	}

	/**
	 * IME option 6 is the Done action. Under tabCount 1600 or 1602 the edit also gets the
	 * capitalizing listener and its background. Each edit is appended to the static
	 * AppController.cachedVector, which is created on first use.
	 */
	public tztEditText createEditText(String hint, int width, int height) {
		tztEditText edit = new tztEditText(
				AppController.currentActivity, this);
		edit.setLayoutParams(new LinearLayout.LayoutParams(
				width, height));
		edit.setTextSize(globals.mainFontSize);
		edit.setHint(hint);
		edit.setImeOptions(6);
		if ((AppController.appState.tabCount == 1600)
				|| (AppController.appState.tabCount == 1602)) {
			setCapsKeyListener(true, edit);
			edit.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
					"tztedittextbg"));
		}
		if (AppController.cachedVector == null) {
			AppController.cachedVector = new Vector();
		}
		AppController.cachedVector.add(edit);
		return edit;
	}

	/**
	 * The spinner background is applied only under tabCount 1600 or 1602.
	 */
	public tztSpinner createSpinner(String prompt) {
		tztSpinner spinner = new tztSpinner(getContext());
		spinner.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		spinner.setPrompt(prompt);
		if ((AppController.appState.tabCount == 1600)
				|| (AppController.appState.tabCount == 1602)) {
			spinner.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
					"tztspinnerbg"));
		}
		return spinner;
	}

	/**
	 * @param text
	 *            按钮文字
	 * @param width
	 *            按钮的宽
	 * @param leftMargin
	 *            左边距的大小
	 * @return 创建好的按钮
	 */
	public Button createButton(String text, int width, int leftMargin) {
		// leftMargin is in dp, converted with dpToPixels.
		Button button = new Button(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, -2);
		params.setMargins(globals.dpToPixels(leftMargin), 0, 0, 0);
		button.setLayoutParams(params);
		button.setGravity(17);
		button.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
				"tzt_hqbottombtnbg"));
		button.setTextSize(globals.mainFontSize);
		button.setText(text);
		return button;
	}

	/**
	 * Rows that are null or shorter than 2 are skipped. A lone row gives a button 80% of the
	 * content width; with several rows each button is MATCH_PARENT and weighted. Each button is 45
	 * dp high, its tag is the id string ("0" when blank), and its view id is that string parsed.
	 */
	public void addButtonRow(String[][] rows) {
		if ((rows != null) && (rows.length > 0)) {
			LinearLayout bar = createBlockLayout(
					QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellfooter"), 2);
			bar.setOrientation(0);
			bar.setTag("tzttradetoolbarlayout");
			for (int i = 0; i < rows.length; i++) {
				String[] arrayOfString = rows[i];
				if ((arrayOfString != null) && (arrayOfString.length >= 2)) {
					String str = arrayOfString[0];
					if (QuoteUtils.isEmptyString(str))
						str = "";
					Button button = createButton(str,
							rows.length == 1 ? 8 * getContentWidth() / 10 : -1, 0);

					// The count and index include rows skipped above, so a skipped row still
					// changes the weights and margins of the others.
					LinearLayout.LayoutParams layoutParams = getButtonParams(button, rows.length, i);
					layoutParams.height = globals.dpToPixels(45);

					// With tabCount 2800 and a single button, buy and sell get an icon and the
					// rise or fall color; under tabCount 1602 they get a fixed text color. Every
					// buy and sell button gets its own background.
					if (str.equals("买入")) {
						if ((AppController.appState.tabCount == 2800)
								&& (rows.length == 1)) {
							button.setText(buildIconText(" " + str, "tzt_buybutton_dot"));
							button.setTextColor(QuoteUtils.colorRise);
						} else if (AppController.appState.tabCount == 1602)
						{
							button.setTextColor(-1);
						}
						button.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
								"tzt_tradebtnbg_buy"));
					} else if (str.equals("卖出")) {
						if ((AppController.appState.tabCount == 2800)
								&& (rows.length == 1)) {
							button.setText(buildIconText(" " + str, "tzt_sellbutton_dot"));
							button.setTextColor(QuoteUtils.colorFall);
						} else if (AppController.appState.tabCount == 1602)
							button.setTextColor(-1);
						button.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
								"tzt_tradebtnbg_sell"));
					} else {
						button.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
								"tzt_tradebtnbg"));
					}
					// INVISIBLE rather than GONE, so an untitled button still keeps its slot in
					// the row.
					if (QuoteUtils.isEmptyString(str))
						button.setVisibility(4);
					button.setLayoutParams(layoutParams);

					String buttonId = arrayOfString[1];
					if (QuoteUtils.isEmptyString(buttonId))
						buttonId = "0";
					button.setTag(buttonId);
					button.setId(QuoteUtils.parseIntOrDefault(buttonId));
					button.setOnClickListener(new ViewClickListener(this));
					bar.addView(button);
				}
			}
			// Added last, after every button, so the bar goes on in one step with all its
			// children.
			if ((this.scrollView == null) || (this.scrollContainer == null)
					|| (this.autoScroll))
				addView(bar);
			else
				this.scrollContainer.addView(bar);
		}
	}

	/**
	 * Changes the button's existing params in place. Non-first buttons get a left margin in raw
	 * pixels: 18 when there are fewer than 3 buttons, 8 otherwise. For example, in a 4-button row
	 * buttons 1 to 3 get 8.
	 */
	public LinearLayout.LayoutParams getButtonParams(Button button, int count,
			int index) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		if (count > 1)
			params.weight = 1.0F;
		if (index != 0) {
			if (count < 3)
				params.leftMargin = 18;
			else
				params.leftMargin = 8;
		}
		return params;
	}

	/**
	 * Replaces any earlier bar and always starts a new buttons Vector, which stays empty when
	 * there is no data. The bar is as high as AppController.getScreenTop(). Each button's tag is
	 * its index, and the button whose parsed id equals a positive focusId takes focus.
	 */
	public void createBottomBar(int backgroundColor, int focusId) {
		if (buttonRow != null)
			removeView(buttonRow);
		buttons = new Vector();
		if ((buttonData != null) && (buttonData.length > 0)) {
			int height = AppController.getScreenTop();
			buttonRow = new LinearLayout(getContext());
			buttonRow.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), height));
			buttonRow.setOrientation(0);
			buttonRow.setGravity(1);
			buttonRow.setBackgroundColor(backgroundColor);
			for (int i = 0; i < buttonData.length; i++) {
				Button button = new Button(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						-1, -2);
				params.gravity = 17;
				params.weight = 1.0F;
				button.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
						"tzt_hqbottombtnbg"));
				button.setLayoutParams(params);
				button.setFocusable(true);
				// The button whose id equals focusId takes focus. Its tag is its index.
				if ((focusId > 0) && (focusId == QuoteUtils.parseIntOrDefault(buttonData[i][1]))) {
					button.setFocusableInTouchMode(true);
					button.requestFocus();
				}
				button.setTextColor(-986896);
				button.setTag(Integer.valueOf(i));
				button.setText(buttonData[i][0]);
				button.setSingleLine();
				button.setOnClickListener(new ButtonClickListener(this, button, focusId));
				buttonRow.addView(button);
				buttons.addElement(button);
			}
			addView(buttonRow);
		}
	}

	public String getUpgradeTitle() {
		// The first title is used for tabCount from 1600 up to 1699.
		return (AppController.appState.tabCount >= 1600)
				&& (AppController.appState.tabCount < 1700) ? "版本升级啦" : "升级信息";
	}

	@Override
	public int getCurrentType() {
		return state.pageId;
	}

	public boolean hasMultipleColumns(String[][] rows) {
		// True for more than one row, or for a single row with more than two entries. A null array
		// gives false.
		return (rows != null)
				&& ((rows.length > 1) || (rows[0].length > 2));
	}

	public static Vector cachedViews = null;

	/**
	 * An older task is cancelled first. The host's timer is created when missing, and purged
	 * otherwise. Both the delay and the period are seconds × 1000: 3 gives a first run after 3000
	 * ms and then every 3000 ms. Nothing is scheduled when toViewGroup returns null.
	 */
	public void startTimer(FormEvents target, int seconds) {
		if (this.timerTask != null)
			cancelTimer();
		if (globals.toViewGroup(this.hostView) != null) {
			if (globals.toViewGroup(this.hostView).timer == null)
				globals.toViewGroup(this.hostView).startTimer();
			else
				globals.toViewGroup(this.hostView).timer.purge();
			this.timerTask = new RefreshTask(target, 0, 0);
			long l = seconds * 1000;
			globals.toViewGroup(this.hostView).timer.schedule(
					this.timerTask, 0 + l, l);
		}
	}

	@Override
	public void setTitle(String title) {
	}

	/**
	 * Purging drops cancelled tasks from the host timer's queue. It runs even when this page had
	 * no task.
	 */
	@Override
	public void cancelTimer() {
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}
		globals.toViewGroup(this.hostView).timer.purge();
	}

	/**
	 * The interval is globals.refreshInterval in seconds: 5 means the first run after 5000 ms and
	 * then every 5000 ms.
	 */
	public void startRefreshTimer() {
		stopTimer();
		refreshTimer = new RefreshTask(this, 4, 0);
		long l = globals.refreshInterval * 1000;
		globals.toViewGroup(this.hostView).timer.schedule(refreshTimer, l, l);
	}

	/**
	 * Cancels the shared task whichever page scheduled it.
	 */
	public void stopTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Changes the passed config in place and returns that same object, and only on a large screen.
	 */
	public PageConfig addTopSplit(PageConfig config) {
		if (AppController.appState.largeScreen) {
			state.topSplitShown = true;
			config.bottom += globals.toViewGroup(this.hostView).topRect
					.getHeight();// 上面分割线
		}
		return config;
	}

	/**
	 * On a large screen, trade pages lose the toolbar height when it is hidden, and other pages
	 * gain it when it is shown. Example: toolbar 80 px, non-trade page shown, bottom 1000 → 1080.
	 * The config is changed in place.
	 */
	public PageConfig adjustForToolbar(boolean toolbarShown, PageConfig config) {
		if (AppController.appState.largeScreen) {
			state.toolbarShown = toolbarShown;
			if (AppController.isTradePage()) {
				if (!toolbarShown)
					config.bottom -= globals.toViewGroup(this.hostView).toolbarRect
							.getHeight();
			} else if (toolbarShown)
				config.bottom += globals.toViewGroup(this.hostView).toolbarRect
						.getHeight();
		}

		return config;
	}

	/**
	 * Returns the host view, not this layout.
	 */
	@Override
	public View getView() {
		return this.hostView;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public int getScreenMode() {
		return globals.screenMode;
	}

	@Override
	public void onSelectItem(int index) {
	}

	public void onTitleChanged(String title) {

	}

	public void onFormClosed() {
	}

	public void onEditAction(tztEditText edit, int action) {
	}

	/**
	 * Forward maps the first column to the second, and backward maps the second to the first; the
	 * first match wins. 1205 appears twice, so forward 1205 gives 414 under tabCount 1600 or 1602
	 * and 4 otherwise, and backward 4 gives 1205. An id not in the table gives -1.
	 */
	public int mapPageId(int id, boolean forward) {
		int[][] i_array = new int[][] { { 1191, 3 },
				{ 1205, (AppController.appState.tabCount == 1600 || AppController.appState.tabCount == 1602) ? 414 : 4 },
				{ 1190, 405 },
				{ 1205, 4 },
				{ 1196, 6 },
				{ 1197, 7 },
				{ 1198, 8 },
				{ 1207, 9 },
				{ 1199, 10 },
				{ 1193, 11 },
				{ 1189, 13 },
				{ 1188, 14 } };
		for (int i = 0; i < i_array.length; i++) {
			if (forward) {
				if (i_array[i][0] == id)
					return i_array[i][1];
			} else if (i_array[i][1] == id)
				return i_array[i][0];

		}
		return -1;
	}

	/**
	 * Values 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE.
	 */
	public void setVisible(Object target) {
		setVisibilityOf(target, 0);
	}

	public void setInvisible(Object target) {
		setVisibilityOf(target, 4);
	}

	public void setGone(Object target) {
		setVisibilityOf(target, 8);
	}

	// 设置View或LinkedList中各View的可见性
	public void setVisibilityOf(Object target, int visibility) {
		if (target == null)
			return;

		if ((target instanceof View))
			((View) target).setVisibility(visibility);
		else if ((target instanceof LinkedList)) {
			LinkedList views = (LinkedList) target;
			if (views.size() > 0) {
				for (int t = 0; t < views.size(); t++) {
					View view = ((View) views.get(t));
					if (view != null) {
						view.setVisibility(visibility);
					}
				}
			}
		}
	}

	public void onItemSelected(int paramInt) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Pages that ignore some keys override this; by default no key is blocked.
	 */
	public boolean isKeyBlocked(int keyCode) {
		return false;
	}

	public boolean shouldRefreshMenu(int pageId) {
		// isShown is false when this view or any of its ancestors is not visible, so a hidden page
		// never refreshes its menu.
		if (!isShown()) {
			return false;
		}
		switch (pageId) {
		case 2103:
		case 2151:
		case 3005:
		case 3007:
		case 3009:
		case 4001:
		case 4003:
		case 4004:
		case 4005:
		case 4022:
		case 4064:
		case 4067:
		case 4632:
		case 4634:
		case 4636:
		case 13016:
		case 13017:
			return true;
		}
		return false;
	}

	public boolean shouldHandleKey(int paramInt1, int errorNo, int action) {
		// paramInt1 of 1 always shows the field. A negative errorNo hides it. A negative
		// action counts as supported.
		if (paramInt1 == 1) {
			return true;
		}
		if (errorNo < 0) {
			return checkNoIndex();
		}
		return isSupportedField(action);
	}

	private boolean checkNoIndex() {
		return false;
	}

	/**
	 * Apart from negative actions, only the listed codes count: 110 is supported, 111 is not.
	 */
	private boolean isSupportedField(int action) {
		if (action < 0) {
			return true;
		}
		switch (action) {
		case 110:
		case 126:
		case 128:
		case 139:
		case 140:
		case 142:
		case 143:
		case 144:
		case 146:
		case 147:
		case 148:
		case 153:
		case 178:
		case 208:
		case 344:
		case 345:
		case 346:
		case 382:
		case 400:
		case 421:
		case 422:
		case 425:
		case 427:
		case 430:
		case 460:
		case 466:
		case 467:
		case 468:
		case 521:
		case 551:
		case 615:
		case 641:
		case 642:
		case 1112:
		case 5000:
		case 5102:
		case 41139:
			return true;
		}
		return false;
	}

	public void onMenuRefresh() {
	}

	/**
	 * Covers every id shouldRefreshMenu accepts except 4064 and 4067, adds their neighbors and
	 * 12319, and does not check visibility.
	 */
	public boolean isTradeMenuPage(int pageId) {
		switch (pageId) {
		case 2103:
		case 2104:
		case 2151:
		case 2152:
		case 3005:
		case 3006:
		case 3007:
		case 3008:
		case 3009:
		case 3010:
		case 4001:
		case 4002:
		case 4003:
		case 4004:
		case 4005:
		case 4006:
		case 4022:
		case 4023:
		case 4632:
		case 4633:
		case 4634:
		case 4635:
		case 4636:
		case 4637:
		case 12319:
		case 13016:
		case 13017:
			return true;
		}
		return false;
	}

	/**
	 * This and the next two hooks return an empty string unless a page overrides them.
	 */
	public String getPrefixText() {
		return "";
	}

	public String getSuffixText() {
		return "";
	}

	public String getDefaultText() {
		return "";
	}

	/**
	 * requestCode gets viewId, so the result comes back with that code. With hasOptionFlag the
	 * publish page opens at once, without a transition animation. Without it, a user with no
	 * verified phone stored gets the verification dialog. Otherwise pendingPublish is set and
	 * feature 10092 is requested; onFocusChanged later opens the page.
	 */
	public void openPublish(int viewId, String dialogTitle, boolean showToolbar,
			int dialogStyle) {
		// The prompt survives only when the five-argument overload set keepDefaultText just
		// before. The flag is then reset, so the next call clears it.
		if (!keepDefaultText)
			defaultText = null;
		keepDefaultText = false;
		this.requestCode = viewId;
		this.dialogTitle = dialogTitle;
		this.showToolbar = showToolbar;
		this.dialogStyle = dialogStyle;
		if (AppController.hasOptionFlag) {
			Bundle extras = new Bundle();
			extras.putString("title", this.dialogTitle);
			extras.putBoolean("toolbar", this.showToolbar);
			extras.putInt("style", this.dialogStyle);
			extras.putInt("contextString", hashCode());
			if (this.defaultText != null) {
				extras.putString("defaulttext", this.defaultText);
			}
			Intent intent = new Intent(AppController.currentActivity,
					PublishReplyActivity.class);
			intent.putExtras(extras);
			AppController.currentActivity.startActivityForResult(intent,
					this.requestCode);
			AppController.currentActivity.overridePendingTransition(0, 0);
		} else {
			SharedPrenfenceUtil prenfenceUtil = new SharedPrenfenceUtil(
					AppController.currentActivity);
			String hasWeakLoginedPhone = prenfenceUtil
					.getStringValues("HasWeakLoginedPhone");
			if (QuoteUtils.isEmptyString(hasWeakLoginedPhone)) {
				com.landavan.common.widget.CommonDialog.showDialog(
						AppController.currentActivity, "系统提示", 0,
						"首次发言请您先完成验证,完成后即可畅所欲言", -12040120, 1, "马上验证",
						"取消", false, new RefreshListener(this));
			} else {
				pendingPublish = true;
				setItemChecked(10092, true);
			}

		}

	}

	/**
	 * 带默认提示
	 * 
	 * @param viewId
	 * @param dialogTitle
	 * @param showToolbar
	 * @param dialogStyle
	 * @param defaultPromptString
	 */
	public void openPublish(int viewId, String dialogTitle, boolean showToolbar,
			int dialogStyle, String defaultPromptString) {
		// 先设置默认提示
		defaultText = defaultPromptString;
		keepDefaultText = true;
		// defaultText must be set before delegating, because the four-argument overload reads it.
		// A later direct four-argument call clears it, so no old prompt is sent.
		openPublish(viewId, dialogTitle, showToolbar, dialogStyle);
	}

	/**
	 * Tells the page whether it is the one in front (false for a page shown in a popup or beside
	 * the current one). The base page keeps no state for it; pages that refresh on it override.
	 */
	public void setActive(boolean active) {
	}

	/**
	 * Called once an answer has been parsed: keeps a fresh request for the same action (message 10
	 * sends it again) and lets the page show the answer in onSelect(action) on the UI thread.
	 */
	public void applyRequest(LinkRequest request) {
		if (request == null)
			return;
		// Only the action and the quiet flag carry over. The runnable is posted so that onSelect
		// runs on the handler's thread.
		currentRequest = new LinkRequest(request.action, 0, this);
		currentRequest.quiet = request.quiet;
		handler.post(new SelectRunnable(this, request.action));
	}

	/**
	 * Buy pages: 2103, 2151, 3005, 3007, 3009, 13016 and 16010 for stocks, 4001, 4003, 4005 and
	 * 4022 for credit. Their answers carry the price the order is checked against.
	 */
	public boolean isPositiveTrade(int pageId) {
		switch (pageId) {
		case 2103:
		case 2151:
		case 3005:
		case 3007:
		case 3009:
		case 13016:
		case 16010:
		case 4001:
		case 4003:
		case 4005:
		case 4022:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Pages whose max count depends on the typed price, so a price edit is queried again: the buy
	 * pages.
	 */
	public boolean isPriceEditable(int pageId) {
		return isPositiveTrade(pageId);
	}

	/**
	 * Height of one input row; the +/- boxes of the order pages are this size.
	 */
	public int getCanvasY() {
		return AppController.getRowHeight();
	}
}
