/*
 * Builds and shows Android dialogs whose answers go back to a form or layout callback. Each
 * constructor except the empty one picks a layout from its arguments, wires the buttons to
 * listener objects that hold this instance, and shows the result unless it returns early.
 * onButtonClick turns a button value into an action: it either opens a stock or trade page itself
 * or reports the dialog type and a code to the callback through onScrolled or onBackKey. A paged
 * mode keeps parallel vectors of messages, titles and tags; showDialog starts on the last message
 * and refreshContent redraws the page that currentIndex points at. Widgets that listeners must
 * read or enable later are kept in fields.
 */
package com.landavan.android.simple.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 包含提示窗口及选择列表对话框
 */
public class MessageDialog {

	/**
	 * The messages, titles and tags vectors are read at the same position, and clearAll empties
	 * all three. refreshContent uses an empty title where titles holds fewer items than messages.
	 */
	Vector messages;
	/**
	 * Like messages, tags has no initializer here, so both must be assigned before showDialog,
	 * refreshContent or clearAll use them; only titles starts as an empty vector.
	 */
	Vector tags;

	/**
	 * 1-based position of the page shown in messages: showDialog sets it to messages.size(),
	 * PreviousItemListener moves it down and wraps it, and clearAll sets it to -1.
	 */
	int currentIndex;

	private Vector titles = new Vector();

	/**
	 * alertDialog is set by the builder-based constructors and by showDialog, and it is the dialog
	 * that refreshContent retitles; dialog is set only by the share constructor.
	 */
	AlertDialog alertDialog;
	Dialog dialog;
	public String stockCode;
	/**
	 * Every use of the callback goes through an instanceof test, so with a null callback no
	 * notification is made.
	 */
	FormEvents callback;
	/**
	 * Passed back as the first argument of onScrolled so the receiver can tell which dialog
	 * answered; the values 934, 932 and 944 also change how this class builds and handles the
	 * dialog.
	 */
	int dialogType;

	/**
	 * Shared by the share constructor, which uses it for the note text, and the input constructor,
	 * which uses it for the typed value of types 929 and 942; ShareCheckListener enables and
	 * disables it.
	 */
	EditText noteEdit;
	CheckBox noteCheck;
	CheckBox shareCheck;

	/**
	 * Filled only for type 931 by parsing message as hh:mm-hh:mm; a value stays 0 when its half is
	 * missing or shorter than three characters.
	 */
	int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0;

	/**
	 * Set by the first onButtonClick and never cleared in this class, so an instance acts on at
	 * most one button press.
	 */
	boolean handled = false;
	/**
	 * Set by the stock-code constructor and by showDialog; when it is non-null, refreshContent
	 * writes into it instead of into the alert's own message area.
	 */
	private TextView messageView;

	/**
	 * Each listener is built with this instance so its click can reach this dialog's state; field
	 * initializers run before any constructor body, so the listeners exist even when a constructor
	 * returns early.
	 */
	private DialogInterface.OnClickListener previousListener = new PreviousItemListener(this);

	private DialogInterface.OnClickListener nextListener = new NextClickListener(this);

	private DialogInterface.OnClickListener closeListener = new ResumeClickListener(this);

	private DialogInterface.OnClickListener confirmListener = new FirstOptionClickListener(this);

	private DialogInterface.OnClickListener followListener = new SecondOptionClickListener(this);

	private DialogInterface.OnClickListener cancelListener = new ThirdOptionClickListener(this);

	private DialogInterface.OnClickListener negativeListener = new DismissClickListener(this);

	public String extra;
	public int resultCode;

	public String detail;

	public int gravity;

	/**
	 * Holds a dialog that a form shows later; nothing is displayed until one of the other
	 * constructors is called with these values.
	 */
	public MessageDialog() {
	}

	/**
	 * 构造一个简单非列表对话框
	 * 
	 * @param events
	 *            回调对象
	 * @param context
	 *            上下文对象
	 * @param dialogType
	 *            对话框类型
	 * @param title
	 *            标题
	 * @param message
	 *            对话框消息
	 * @param optionType
	 *            选项类型
	 */
	public MessageDialog(Context context, FormEvents events, int dialogType, String title, String message, int optionType) {
		// Any exception while building or showing the dialog is logged and swallowed, so the
		// caller still gets an instance whose dialog may never have appeared.
		try {

			// An empty message shows nothing and leaves callback unset, so later notifications
			// from this instance go nowhere.
			if (QuoteUtils.isEmptyString(message))
				return;

			callback = events;

			// 用户对消息框扩展
			if (AppController.appState.getDialogHook() != null) {
				// A registered hook can take over the dialog; when it returns true nothing is
				// built here, though callback has already been stored.
				if (AppController.appState.getDialogHook().handleDialog(context, events, dialogType, title, message, optionType))
					return;
			}

			this.dialogType = dialogType;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			if (QuoteUtils.isEmptyString(title))
				title = "提示信息";
			builder.setTitle(title);
			builder.setMessage(message);

			// optionType picks the button set, and values outside 0 to 10 add no buttons; positive
			// buttons go to confirmListener, neutral ones to cancelListener, and the negative
			// button of cases 5 and 6 to negativeListener.
			switch (optionType) {
			case 0:
				builder.setPositiveButton("确定", confirmListener);
				builder.setNeutralButton("取消", cancelListener);
				break;
			case 1:
				builder.setPositiveButton("确定", confirmListener);
				break;
			case 2:
				builder.setNeutralButton("返回", cancelListener);
				break;
			case 3:
				builder.setNeutralButton("关闭", cancelListener);
				break;
			case 4:
				builder.setPositiveButton("同意", confirmListener);
				builder.setNeutralButton("不同意", cancelListener);
				break;

			case 5:
				builder.setPositiveButton("注销账户", confirmListener);
				// The switch-account button appears only when tabCount is 1600 or 1602 and
				// switching is not disabled.
				if ((AppController.appState.tabCount == 1600 || AppController.appState.tabCount == 1602) && !AppController.appState.switchAccountDisabled)
					builder.setNeutralButton("切换账户", cancelListener);
				builder.setNegativeButton("取消", negativeListener);
				break;
			case 6:
				builder.setPositiveButton("注销账户", confirmListener);
				if ((AppController.appState.tabCount == 1600 || AppController.appState.tabCount == 1602) && !AppController.appState.switchAccountDisabled)
					builder.setNeutralButton("切换账户", cancelListener);
				builder.setNegativeButton("取消", negativeListener);
				break;
			case 7:
				builder.setPositiveButton("同意", confirmListener);
				builder.setNeutralButton("取消", cancelListener);
				break;
			case 8:
				builder.setPositiveButton("继续购买", confirmListener);
				builder.setNeutralButton("退出", cancelListener);
				break;

			case 9:
				// Case 9 uses the stored account id and token as button labels and leaves out each
				// one that is null.
				if (AppController.accountId != null)
					builder.setPositiveButton(AppController.accountId, confirmListener);
				if (AppController.authToken != null)
					builder.setNeutralButton(AppController.authToken, cancelListener);
				break;
			case 10:
				builder.setPositiveButton("确定", confirmListener);
				break;
			}

			// 创建对话框
			alertDialog = builder.create();

			// Type 934 turns off cancelling by the back key.
			if (dialogType == 934)
				alertDialog.setCancelable(false);
			alertDialog.show();

			// The dismiss listener is attached only for type 1158, after the dialog has been
			// shown.
			if (dialogType == 1158)
				alertDialog.setOnDismissListener(new DismissListener(this));
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * 构造一个简单非列表对话框
	 * 
	 * @param events
	 *            回调对象
	 * @param context
	 *            上下文对象
	 * @param dialogType
	 *            对话框类型
	 * @param title
	 *            标题
	 * @param message
	 *            对话框消息
	 * @param optionType
	 *            选项类型
	 */
	public MessageDialog(Context context, FormEvents events, int dialogType, String title, String message, int optionType, String extra) {
		try {
			if (QuoteUtils.isEmptyString(message))
				return;

			callback = events;

			// dialogType is stored before the hook is asked, unlike in the first constructor, so
			// it is set even when the hook handles the dialog.
			this.dialogType = dialogType;
			// 用户对消息框扩展
			if (AppController.appState.getDialogHook() != null) {
				if (AppController.appState.getDialogHook().handleShareDialog(context, events, dialogType, title, message, optionType, extra))
					return;
			}

			// The current activity, not the context argument, owns this window; a tap outside the
			// dialog closes it.
			dialog = new Dialog(AppController.currentActivity, 0);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setTitle(title);

			// The message is not shown itself but kept as errorKey, the key under which the config
			// values errorMsg, sharelable and sharelable2 are looked up.
			errorKey = message;

			String messageValue = AppController.getInstance().extractConfigValue(this.errorKey, "errorMsg");

			Date currentTime = new Date();
			// The share text is the current time in year-month-day hour:minute form, followed by
			// the two sharelable values, each on its own line separated by CRLF.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			String dateString = formatter.format(currentTime);

			dateString = dateString + "\r\n" + AppController.getInstance().extractConfigValue(this.errorKey, "sharelable");
			dateString = dateString + "\r\n" + AppController.getInstance().extractConfigValue(this.errorKey, "sharelable2");

			// events must be a LayoutBase: any other type throws here, and the catch logs it
			// without showing anything.
			LayoutBase base = (LayoutBase) events;

			LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(base.pixelPadding * 2, base.pixelPadding * 2, base.pixelPadding * 2, base.pixelPadding * 1);
			LinearLayout llMain = new LinearLayout(context);
			llMain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			llMain.setOrientation(LinearLayout.VERTICAL);
			ScrollView scroll = new ScrollView(context);
			LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// Weight 1 lets the scroll area take the height left over after the submit bar.
			scrollParams.weight = 1;
			scroll.setLayoutParams(scrollParams);
			LinearLayout llContent = new LinearLayout(context);
			llContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			llContent.setGravity(17);
			llContent.setOrientation(LinearLayout.VERTICAL);
			// 分割线
			LinearLayout seperator = new LinearLayout(context);
			seperator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			seperator.setPadding(0, base.pixelPadding, 0, base.pixelPadding * 2);
			seperator.setBackgroundResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_listview_divider"));
			llContent.addView(seperator);

			LinearLayout llItem1 = new LinearLayout(context);
			llItem1.setLayoutParams(layoutParams);
			// Orientation 0 is horizontal and gravity 3 is left, as Android constants.
			llItem1.setOrientation(0);
			llItem1.setGravity(3);
			TextView textView1 = base.createSizedView("委托情况", -1, base.globals.mainFontSize, AppController.getInstance().dpToPixels(70), 0);
			textView1.setGravity(3);
			textView1.setTextColor(QuoteUtils.colorRise);
			llItem1.addView(textView1);
			textView1 = base.createSizedView(messageValue, -1, base.globals.mainFontSize, LayoutParams.WRAP_CONTENT, 0);
			textView1.setPadding(0, 0, base.globals.dpToPixels(10), 0);
			textView1.setGravity(3);
			textView1.setSingleLine(false);
			llItem1.addView(textView1);
			llContent.addView(llItem1);

			LinearLayout llItem2 = new LinearLayout(context);
			llItem2.setLayoutParams(layoutParams);
			llItem2.setOrientation(0);
			llItem2.setGravity(3);
			textView1 = base.createSizedView("分享内容", -1, base.globals.mainFontSize, AppController.getInstance().dpToPixels(75), 0);
			textView1.setGravity(3);
			textView1.setTextColor(QuoteUtils.colorRise);
			llItem2.addView(textView1);
			textView1 = base.createSizedView(dateString, -1, base.globals.mainFontSize, LayoutParams.WRAP_CONTENT, 0);
			textView1.setPadding(0, 0, base.globals.dpToPixels(10), 0);
			textView1.setGravity(3);
			textView1.setSingleLine(false);
			llItem2.addView(textView1);
			llContent.addView(llItem2);

			LinearLayout separator = new LinearLayout(context);
			separator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			separator.setPadding(0, base.pixelPadding * 4, 0, base.pixelPadding * 2);
			// A one-pixel line in colorRise separates the read-only rows from the note controls.
			separator.setBackgroundColor(QuoteUtils.colorRise);
			llContent.addView(separator);

			LinearLayout llItem3 = new LinearLayout(context);
			llItem3.setLayoutParams(layoutParams);
			noteEdit = new EditText(context);
			noteEdit.setLayoutParams(layoutParams);
			noteEdit.setHint("请输入备注内容");
			noteEdit.setGravity(3);
			noteEdit.setSingleLine(false);
			noteEdit.setMinLines(3);
			noteEdit.clearFocus();
			// The note row starts hidden; it is added to the content below the checkbox row.
			llItem3.setVisibility(View.GONE);
			llItem3.addView(noteEdit);

			// 添加选择项
			LinearLayout choiceLayout = new LinearLayout(context);
			choiceLayout.setLayoutParams(layoutParams);
			choiceLayout.setOrientation(LinearLayout.HORIZONTAL);
			choiceLayout.setGravity(Gravity.CENTER);

			noteCheck = new CheckBox(context);
			noteCheck.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			noteCheck.setSelected(false);
			noteCheck.setText("添加备注");
			// Without caogenShare the note controls start disabled; ShareCheckListener enables
			// them again when the share box is checked.
			if (!AppController.getInstance().caogenShare) {
				noteCheck.setEnabled(false);
				noteEdit.setEnabled(false);
			}

			// VisibilityToggleListener is given the hidden note row together with this instance.
			noteCheck.setOnCheckedChangeListener(new VisibilityToggleListener(this, llItem3));

			shareCheck = new CheckBox(context);
			shareCheck.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The share box starts checked exactly when caogenShare is true, which matches the
			// enabled state just given to the note controls.
			shareCheck.setChecked(AppController.getInstance().caogenShare);
			Logger.log("SaveShareSetting", "MyDialog:m_bCaoGenShare=" + AppController.getInstance().caogenShare);
			shareCheck.setText("分享 ");
			shareCheck.setOnCheckedChangeListener(new ShareCheckListener(this));
			choiceLayout.addView(shareCheck);
			choiceLayout.addView(noteCheck);
			llContent.addView(choiceLayout);
			llContent.addView(llItem3);

			scroll.addView(llContent);
			llMain.addView(scroll);

			// 显示按钮
			LinearLayout llSubmit = new LinearLayout(context);
			llSubmit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			llSubmit.setPadding(0, base.pixelPadding * 2, 0, base.pixelPadding * 1);
			llSubmit.setBackgroundColor(Color.GRAY);
			llSubmit.setGravity(Gravity.CENTER);

			Button btnSubmit = new Button(context);
			btnSubmit.setText("确定");
			btnSubmit.setLayoutParams(new LayoutParams(AppController.getInstance().dpToPixels(150), LayoutParams.WRAP_CONTENT));
			// RemarkConfirmListener gets events as well as this instance, which holds the
			// noteEdit, noteCheck and shareCheck fields.
			btnSubmit.setOnClickListener(new RemarkConfirmListener(this, events));

			llSubmit.addView(btnSubmit);
			llMain.addView(llSubmit);
			dialog.setContentView(llMain);

			// As in the other constructors, type 934 cannot be cancelled with the back key.
			if (dialogType == 934)
				dialog.setCancelable(false);
			dialog.show();

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * Config key taken from the share constructor's message.
	 */
	String errorKey;

	public MessageDialog(Context context, FormEvents events, int dialogType, String title, String message, String stockCode) {
		// Unlike the other message builders, this constructor has no try/catch, so a failure
		// propagates to the caller.
		if (QuoteUtils.isEmptyString(message))
			return;

		callback = events;
		this.dialogType = dialogType;
		this.stockCode = stockCode;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(0);
		// The default title depends on the type: 932 and 944 have their own titles, and every
		// other type gets the generic one.
		if (QuoteUtils.isEmptyString(title)) {
			if (dialogType == 932)
				title = "预警";
			else if (dialogType == 944)
				title = "炒跟";
			else
				title = "提示信息";
		}
		builder.setTitle(title);
		// Type 932 offers only the stock-page button, while 944 adds a follow button on
		// followListener; every type gets a close button on cancelListener.
		if (dialogType == 932) {
			builder.setPositiveButton("进入个股", confirmListener);
		} else if (dialogType == 944) {
			builder.setPositiveButton("跟", followListener);
			builder.setNeutralButton("进入个股", confirmListener);
		}
		builder.setNegativeButton("关闭", cancelListener);

		// The message goes into a scrollable TextView kept in messageView, so long text scrolls
		// and refreshContent can replace it later.
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		messageView = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		messageView.setLayoutParams(textParams);
		messageView.setTextSize(18);
		messageView.setText(message);
		messageView.setTextColor(0xFFF0F0F0);
		messageView.setPadding(15, 10, 15, 10);

		scrollView.addView(messageView);

		alertDialog = builder.create();
		alertDialog.setView(scrollView);

		if (dialogType == 934)
			alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * 构造一个单选或复选框
	 */
	public MessageDialog(Context context, FormEvents events, int dialogType, String title, String[] options) {
		// A null or empty option array shows nothing and leaves callback unset.
		if (options == null || options.length <= 0)
			return;

		callback = events;
		this.dialogType = dialogType;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Each tap on an item goes to ChoiceClickListener with this instance.
		builder.setItems(options, new ChoiceClickListener(this));
		builder.setTitle(title);
		builder.create();
		if (this.dialogType == 934)
			builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 构造一个对话框，带文本框，用于用户做扩展用
	 * 
	 * @param events
	 *            回调对象
	 * @param dialogType
	 *            对话框类型
	 * @param title
	 *            标题
	 * @param message
	 *            消息
	 * @param edittext
	 *            是否包含输入框
	 */
	public MessageDialog(Context context, FormEvents events, boolean edittext, int dialogType, String title, String message) {
		try {
			callback = events;
			this.dialogType = dialogType;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			if (QuoteUtils.isEmptyString(title))
				title = "请输入";
			builder.setTitle(title);

			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			layout.setGravity(Gravity.CENTER);
			layout.setPadding(5, 0, 5, 0);
			layout.setOrientation(LinearLayout.VERTICAL);

			// Types 929 and 942 show one numeric field prefilled with message, each with its own
			// text watcher; 931 shows start and end time boxes; any other type shows an empty
			// layout with only the buttons.
			if (dialogType == 929) {
				noteEdit = new EditText(context);
				noteEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				noteEdit.setText(message);
				noteEdit.setGravity(Gravity.LEFT);
				noteEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				noteEdit.addTextChangedListener(new NoteTextWatcher(this));
				layout.addView(noteEdit);
			} else if (dialogType == 942) {
				noteEdit = new EditText(context);
				noteEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				noteEdit.setHint("推送间隔(分钟)");
				noteEdit.setText(message);
				noteEdit.setGravity(Gravity.LEFT);
				noteEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				noteEdit.addTextChangedListener(new IntervalTextWatcher(this, context, events));
				layout.addView(noteEdit);
			} else if (dialogType == 931) {
				// 起止时间：hh:mm-hh:mm 的形式
				int idx = message.indexOf("-");
				// Example: "9:30-15:00" gives idx 4; start text "9:30" yields hour substring(0,1)
				// "9" and minute substring(2,4) "30", and end text "15:00" yields 15 and 00. The
				// last three characters are taken as a colon plus two minute digits, and a dash at
				// position 0, or no dash, leaves all four values 0.
				if (idx > 0) {
					String startText = message.substring(0, idx);
					if (startText.length() >= 3) {
						startHour = QuoteUtils.parseIntOrDefault(startText.substring(0, startText.length() - 3));
						startMinute = QuoteUtils.parseIntOrDefault(startText.substring(startText.length() - 3 + 1, startText.length()));
					}

					String endText = message.substring(idx + 1, message.length());
					if (endText.length() >= 3) {
						endHour = QuoteUtils.parseIntOrDefault(endText.substring(0, endText.length() - 3));
						endMinute = QuoteUtils.parseIntOrDefault(endText.substring(endText.length() - 3 + 1, endText.length()));
					}
				}

				int fixWidth = AppController.getInstance().dpToPixels(120);
				// Like the share constructor, this branch needs events to be a LayoutBase;
				// otherwise the catch logs the failure and nothing is shown.
				LayoutBase layoutBase = (LayoutBase) events;

				// 开始、结束行
				LinearLayout lineLayout = new LinearLayout(context);
				lineLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				lineLayout.setGravity(Gravity.CENTER);

				TextView textView = layoutBase.createSizedView("起始时间", -1, layoutBase.globals.mainFontSize, fixWidth, 0);
				textView.setGravity(Gravity.LEFT);
				lineLayout.addView(textView);

				textView = layoutBase.createSizedView("结束时间", -1, layoutBase.globals.mainFontSize, fixWidth, 0);
				textView.setGravity(Gravity.LEFT);
				lineLayout.addView(textView);
				layout.addView(lineLayout);

				// 时间显示行
				lineLayout = new LinearLayout(context);
				lineLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				lineLayout.setGravity(Gravity.CENTER);

				// Both time boxes show the parsed values through formatTime, and a click on either
				// goes to its own listener with this instance.
				startTimeView = layoutBase.createSizedView("", QuoteUtils.getDrawableId(context, "tzt_querystock_srk"), layoutBase.globals.mainFontSize, fixWidth, layoutBase.globals.mainFontSize);
				startTimeView.setGravity(Gravity.LEFT);
				startTimeView.setText(formatTime(startHour, startMinute));
				startTimeView.setOnClickListener(new StartTimeClickListener(this));
				lineLayout.addView(startTimeView);

				endTimeView = layoutBase.createSizedView("", QuoteUtils.getDrawableId(context, "tzt_querystock_srk"), layoutBase.globals.mainFontSize, fixWidth, layoutBase.globals.mainFontSize);
				endTimeView.setGravity(Gravity.LEFT);
				endTimeView.setText(formatTime(endHour, endMinute));
				endTimeView.setOnClickListener(new EndTimeClickListener(this));
				lineLayout.addView(endTimeView);
				layout.addView(lineLayout);
			}

			builder.setView(layout);

			// All input variants share the same confirm and cancel buttons.
			builder.setPositiveButton("确定", confirmListener);
			builder.setNeutralButton("取消", cancelListener);
			builder.create();
			if (dialogType == 934)
				builder.setCancelable(false);

			builder.show();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * 格式化时间
	 * 
	 * @param hour
	 *            时
	 * @param minute
	 *            分
	 * @return 格式化后的时间 （hh:mm）
	 */
	public String formatTime(int hour, int minute) {
		// Pads hour and minute below 10 with one leading zero, so (9, 5) gives "09:05" and (14,
		// 30) gives "14:30"; larger values are not cut.
		String time = "";
		time += hour < 10 ? "0" : "";
		time += hour;

		time += ":";

		time += minute < 10 ? "0" : "";
		time += minute;
		return time;
	}

	TextView startTimeView;
	TextView endTimeView;

	final void refreshContent() {

		// currentIndex is 1-based, so it must lie between 1 and messages.size(); with 5 messages,
		// 1 title and currentIndex 2, the title is an empty string plus "(2/5)".
		String title = currentIndex <= titles.size() ? (String) titles.elementAt(currentIndex - 1) : "";
		alertDialog.setTitle(title + "(" + currentIndex + "/" + messages.size() + ")");

		// Text goes to messageView when a custom view exists; otherwise it goes to the alert's
		// built-in message.
		if (messageView == null)
			alertDialog.setMessage((CharSequence) messages.elementAt(currentIndex - 1));
		else
			messageView.setText((CharSequence) messages.elementAt(currentIndex - 1));
	}

	public void showDialog(Context context) {

		// Starts on the last element of messages; an empty vector shows nothing.
		currentIndex = messages.size();

		if (currentIndex > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(0);
			// Previous is the positive button and next is the negative one; PreviousItemListener
			// keeps the dialog open while it changes the page.
			builder.setNeutralButton("关闭", closeListener);
			builder.setPositiveButton("上一条", previousListener);
			builder.setNegativeButton("下一条", nextListener);

			ScrollView scrollView = new ScrollView(context);
			scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			messageView = new TextView(context);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			messageView.setLayoutParams(textParams);
			messageView.setTextSize(18);
			messageView.setTextColor(0xFFF0F0F0);
			messageView.setPadding(15, 10, 15, 10);
			// A tap on the message text goes to SelectClickListener with this instance.
			messageView.setOnClickListener(new SelectClickListener(this));
			scrollView.addView(messageView);

			alertDialog = builder.create();
			alertDialog.setView(scrollView);

			// This must run after create, because refreshContent retitles alertDialog.
			refreshContent();

			alertDialog.show();
		}
	}

	/**
	 * 清空所有消息
	 */
	final void clearAll() {
		// All three parallel vectors are emptied together so their positions stay matched.
		messages.removeAllElements();
		titles.removeAllElements();
		tags.removeAllElements();
		currentIndex = -1;
	}

	/**
	 * 通知回调对象pType消息，对用户的操作进行处理
	 * 
	 * @param pType
	 *            消息类型
	 */
	protected void notifyCallback(int pType) {
		// pType is passed as the second argument of onScrolled, after the dialog type.
		if (callback instanceof FormEvents)
			callback.onScrolled(dialogType, pType);
	}

	/**
	 * 按钮单击时调用函数，体现按钮的不同选择
	 * 
	 * @param dialog
	 * @param button
	 *            按钮
	 */
	protected void onButtonClick(DialogInterface dialog, int button) {
		// Only the first call does any work; later presses return at once.
		if (handled)
			return;
		handled = true;

		// 通知回调函数
		if (button == 0) {
			// For types 932 and 944, button 0 opens the stock page itself; every other type
			// reports code 23 to the callback.
			switch (dialogType) {
			case 932:
			case 944:
				String stockCode = this.stockCode;
				// With no stock code nothing happens, but handled is already set, so the dialog
				// ignores any further presses.
				if (QuoteUtils.isEmptyString(stockCode))
					break;

				// 进入个股
				AppController.pageHistory = new StockItem(stockCode, 0);
				openStock(stockCode);
				if (dialog != null) {
					try {
						// Setting the dialog's mShowing flag to true through reflection makes the
						// dismiss that follows actually close the dialog, even if it had been
						// cleared to keep the dialog open; a failure is only logged.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (Exception ex) {
						Logger.log("error", Logger.getStackTrace(ex));
					}
					dialog.dismiss();
				}

				break;
			default:
				if (callback instanceof FormEvents)
					callback.onScrolled(dialogType, 23);
				else if (callback instanceof ViewGroupBase)
					((ViewGroupBase) callback).onBackKey(dialogType, 23);
				break;
			}

		} else if (dialogType == 944 && button == 1) {
			// 打开委托画面
			String stockCode = this.stockCode;
			if (QuoteUtils.isEmptyString(stockCode))
				return;

			AppController.pageHistory = new StockItem(stockCode, 0);
			openTrade(stockCode);
		} else {
			// Any other button value or type reports code 4, but only to a FormBase or LayoutBase
			// callback.
			int prevCode = dialogType;
			if (callback instanceof FormBase)
				((FormBase) callback).onScrolled(dialogType, 4);
			else if (callback instanceof LayoutBase)
				((LayoutBase) callback).onScrolled(dialogType, 4);
		}

	}

	/**
	 * 打开个股画面
	 * 
	 * @param stockCode
	 *            股票代码
	 */
	protected void openStock(String stockCode) {
		// Codes that are empty or not alphanumeric are ignored.
		if (QuoteUtils.isEmptyString(stockCode) || !QuoteUtils.isAlphaNumeric(stockCode))
			return;

		// Passes the code on through FormBase before the stock module is opened.
		FormBase.setDialogData(stockCode, "", 0);

		if (callback instanceof FormEvents) {
			// In portrait-capable mode the stock module is selected by item 1600; otherwise the
			// callback's view must resolve to a PadViewGroup, which opens the stock page.
			if (AppController.appState.supportsPortrait) {// 调转到指定模块
				callback.setItemChecked(1600, true);
			} else {
				((PadViewGroup) AppController.getInstance().toViewGroup((callback).getView())).openStockPage();
			}
		}

	}

	/**
	 * 打开委托画面
	 * 
	 * @param stockCode
	 *            股票代码
	 */
	protected void openTrade(String stockCode) {
		if (QuoteUtils.isEmptyString(stockCode) || !QuoteUtils.isAlphaNumeric(stockCode))
			return;

		// The code is stored as the PARAM_STOCKCODE setting before the trade module 2103 is
		// opened, in the same two ways that openStock uses.
		QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);

		if (callback instanceof FormEvents) {
			if (AppController.appState.supportsPortrait) {// 调转到指定模块
				callback.setItemChecked(2103, true);
			} else {
				((PadViewGroup) AppController.getInstance().toViewGroup((callback).getView())).openPage(2103);
			}
		}

	}
}
