/*
 * Builds a change-password form with a password-type spinner and old, new and confirm fields,
 * checks the input and sends one of three request actions picked by the page id. loadPasswordTypes
 * fills categories from a settings table. PasswordTypeSelectListener keeps the chosen row in
 * topMargin and passwordLabel, and PasswordTextWatcher can copy field text into the stored
 * passwords. onRefreshNewest copies the fields and calls requestData, and serialize and parse
 * receive the LinkRequest to fill its parameters and show its reply.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordView extends LayoutBase {

	private LinearLayout typeRow;
	private LinearLayout newRow;

	private tztSpinner typeSpinner;

	private TextView titleView8;

	/**
	 * Hidden by PasswordTypeSelectListener when the chosen type code is 3, and onRefreshNewest
	 * checks the old password only while this row is visible.
	 */
	LinearLayout oldRow;
	/**
	 * Values sent with the request. onRefreshNewest sets them, and PasswordTextWatcher may also
	 * set them while the user types. The default branch of onScrolled clears them.
	 */
	String password, newPassword, confirmPassword;
	String passwordLabel = "密码";

	tztEditText oldInput;
	tztEditText newInput;
	tztEditText confirmInput;

	private LinearLayout confirmRow;
	/**
	 * Rows parsed from a settings table, indexed by topMargin: column 0 is the display text and
	 * column 1 the code sent as PASSWORDTYPE.
	 */
	String[][] categories;

	String passwordType;

	public ChangePasswordView(Activity tzt, View parentView, int requestId,
			PageConfig config) {
		super(tzt, parentView, config, requestId, false);
		this.state.pageId = requestId;

		if (AppController.appState.tabCount == 1602) {
			this.baseBounds = adjustForToolbar(true, this.baseBounds);
		}
		onDataChanged();
	}

	/**
	 * For 112 and 432, outside tabCount 1600 and 1602, it clears the matching account flag. It
	 * then either sends key 4 to the host view group, or, with a home page, stops the timer, pops
	 * history to page 2050 or 4020 and checks a menu item chosen by tabCount. 173 clears the
	 * option account flag and goes back, 941 does nothing, and any other code empties the stored
	 * passwords and the fields.
	 */
	@Override
	public void onScrolled(int keyCode, int keyCount) {

		switch (keyCode) {
		case 112:
			if (AppController.appState.tabCount != 1600
					&& AppController.appState.tabCount != 1602) {
				AppController.hasAccount = false;
				if (!AppController.appState.useHomePage) {
					globals.toViewGroup(hostView).onKeyUp(4, null);

				} else {
					cancelTimer();
					PageManager pm2 = globals.toViewGroup(hostView).actionHelper;
					pm2.popPagesTo(pm2.getHistory(), "2050", false);
					if (AppController.appState.tabCount == 2100) {
						setItemChecked(1287, false);
					} else {
						setItemChecked(2050, false);
					}
				}

			}
			break;
		case 173:
			AppController.hasOptionAccount = false;
			onBack();
			break;
		case 432:
			if (AppController.appState.tabCount != 1600
					&& AppController.appState.tabCount != 1602) {
				AppController.hasTradeAccount = false;
				if (!AppController.appState.useHomePage) {
					globals.toViewGroup(hostView).onKeyUp(4, null);

				} else {
					cancelTimer();
					PageManager pm2 = globals.toViewGroup(hostView).actionHelper;
					pm2.popPagesTo(pm2.getHistory(), "4020", false);
					if (AppController.appState.tabCount == 1700
							|| AppController.appState.tabCount == 1200
							|| AppController.appState.tabCount == 1400
							|| AppController.appState.tabCount == 1401) {
						setItemChecked(4000, false);
					} else if (AppController.appState.tabCount == 2100) {
						setItemChecked(1287, false);
					} else if (AppController.appState.tabCount != 2500) {
						setItemChecked(4020, false);
					}
				}
			}
			break;
		case 941:
			break;
		default:
			password = "";
			newPassword = "";
			confirmPassword = "";

			oldInput.setText(password);
			newInput.setText(newPassword);
			confirmInput.setText(confirmPassword);
			break;
		}

	}

	/**
	 * With a new password stored, page 4015 sends action 432, page 4705 sends 173 and any other
	 * page sends 112. With none stored, busy is cleared again and the form is rebuilt and redrawn.
	 */
	@Override
	public void requestData(boolean quiet) {
		// While busy is set, onRefreshNewest will not submit again; rebuilding the form sends nothing.
		busy = true;
		LinkRequest pr = null;
		if (!QuoteUtils.isEmptyString(newPassword)) {
			if (state.pageId == 4015) {
				pr = new LinkRequest(432, 1, this, 1);
			} else if (state.pageId == 4705) {
				pr = new LinkRequest(173, 1, this, 2);
			} else {
				pr = new LinkRequest(112, 1, this);
			}
		} else {
			busy = false;
			onShow();
			refresh2();
		}
		if (pr != null) {
			pr.quiet = quiet;
			pr.start();
		}
	}

	/**
	 * Both builders return null, so every action yields null, and the parameters are set on the
	 * request object.
	 */
	@Override
	public byte[] serialize(LinkRequest pr) {
		byte[] serialize = null;
		// Parameters are filled in for 112, 173 and 432.
		switch (pr.action) {
		case 112:
		case 173:
			serialize = buildPasswordRequest(pr);
			break;
		case 432:
			serialize = buildPasswordRequestWithAccount(pr);
			break;
		default:
			break;
		}
		return serialize;
	}

	/**
	 * Shows the request's error message in a dialog tagged with the action code, then resets and
	 * redraws. An exception from reset is only logged, so the redraw still runs.
	 */
	@Override
	public synchronized void parse(LinkRequest pr) {
		switch (pr.action) {
		case 112:
		case 173:
		case 432:
			showDialog2(pr.action, "", pr.errorMessage, 1);
			break;
		default:
			break;
		}
		try {
			reset();
		} catch (Exception e) {
			Logger.info("", "initData Error");
			Logger.log("error", Logger.getStackTrace(e));
		}
		refresh2();
	}

	/**
	 * onIdle is called on the request before any parameter is set, and an exception while setting
	 * them is logged.
	 */
	private byte[] buildPasswordRequest(LinkRequest pr) {
		try {
			pr.onIdle();

			pr.setParam("password",
					password);
			pr.setParam("NewPassword",
					newPassword);
			pr.setParam("PASSWORDTYPE",
					passwordType + "");
		} catch (Exception e) {
			Logger.log("error",
					Logger.getStackTrace(e));
		}

		return null;
	}

	private byte[] buildPasswordRequestWithAccount(LinkRequest pr) {
		try {
			pr.onIdle();

			pr.setParam("account",
					AppController.pendingRequest.title);
			pr.setParam("password",
					password);
			pr.setParam("NewPassword",
					newPassword);
			pr.setParam("PASSWORDTYPE", passwordType + "");
		} catch (Exception e) {
			Logger.log("error",
					Logger.getStackTrace(e));
		}

		return null;
	}

	/**
	 * Removes all views and builds the title, type row and three password rows. loadPasswordTypes
	 * must run after createSpinner, since it sets the adapter on typeSpinner.
	 */
	@Override
	public void onShow() {
		removeAllViews();
		titleView8 = createTitleView("修改密码");

		int resId = QuoteUtils.getDrawableId(getContext(),
				"tzt_tablegroupcellheader");
		typeRow = createRowLayout(resId, 1);
		typeSpinner = createSpinner("密码类型");

		loadPasswordTypes();

		typeSpinner
				.setOnItemSelectedListener(new PasswordTypeSelectListener(this));
		typeRow.addView(typeSpinner);

		resId = QuoteUtils.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter");
		oldRow = createRowLayout(resId, 0);
		oldInput = createEditText("原" + passwordLabel, -1, -2);
		oldInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		this.setCapsKeyListener(true, oldInput);
		oldRow.addView(oldInput);

		resId = QuoteUtils.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter");
		newRow = createRowLayout(resId, 0);
		newInput = createEditText("新" + passwordLabel, -1, -2);
		newInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Only for tabCount 2700, 2702, 2100 and 2101 do the new and confirm fields get
		// PasswordTextWatcher and a six-character limit.
		if (AppController.appState.tabCount == 2700
				|| AppController.appState.tabCount == 2702
				|| AppController.appState.tabCount == 2100
				|| AppController.appState.tabCount == 2101) {
			addTextWatcher(newInput);
			newInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });// 最大输入长度
		}
		this.setCapsKeyListener(true, newInput);
		newRow.addView(newInput);

		resId = QuoteUtils.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter");
		confirmRow = createRowLayout(resId, 0);
		confirmInput = createEditText("确认" + passwordLabel, -1, -2);
		confirmInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (AppController.appState.tabCount == 2700
				|| AppController.appState.tabCount == 2702
				|| AppController.appState.tabCount == 2100
				|| AppController.appState.tabCount == 2101) {
			addTextWatcher(confirmInput);
			confirmInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });// 最大输入长度
		}
		this.setCapsKeyListener(true, confirmInput);
		confirmRow.addView(confirmInput);

		addView(typeRow);
		addView(oldRow);
		addView(newRow);
		addView(confirmRow);

		FormUtil.loadToolbar(this, "commonyes", 3);
		// For tabCount 1602 each of the four rows gets 5 dp of top and bottom padding, keeps its
		// side padding and gets a dark grey background.
		if (AppController.appState.tabCount == 1602) {
			int scorePaddingTop = globals.dpToPixels(5);
			int scorePaddingBottom = globals.dpToPixels(5);
			int color = Color.rgb(34, 34, 34);
			this.typeRow.setPadding(this.typeRow.getPaddingLeft(),
					scorePaddingTop, this.typeRow.getPaddingRight(),
					scorePaddingBottom);
			this.oldRow.setPadding(this.oldRow.getPaddingLeft(),
					scorePaddingTop, this.oldRow.getPaddingRight(),
					scorePaddingBottom);
			this.newRow.setPadding(this.newRow.getPaddingLeft(),
					scorePaddingTop, this.newRow.getPaddingRight(),
					scorePaddingBottom);
			this.confirmRow.setPadding(this.confirmRow.getPaddingLeft(),
					scorePaddingTop, this.confirmRow.getPaddingRight(),
					scorePaddingBottom);
			this.typeRow.setBackgroundColor(color);
			this.oldRow.setBackgroundColor(color);
			this.newRow.setBackgroundColor(color);
			this.confirmRow.setBackgroundColor(color);
		}
	}

	@Override
	public void addTextWatcher(tztEditText e) {
		e.addTextChangedListener(new PasswordTextWatcher(this, e));
		super.addTextWatcher(e);

	}

	@Override
	public void onCommand(KeyButton button) {
		switch (button.value) {
		case 1104:
			this.onRefreshNewest();
			break;

		case 1105:
			onBack();
			break;

		default:
			super.onCommand(button);
			break;
		}

	}

	/**
	 * Does nothing while busy. It checks the old password (only if its row is visible), then the
	 * new one, then that the confirm equals the new one, and the first failure shows a 941 dialog
	 * and stops. Example: new 654321 with confirm 654320 fails the third check. On success it
	 * stores the values and the type code of row topMargin, then sends.
	 */
	public void onRefreshNewest() {
		if (!busy) {
			String oldPassword = oldInput.getText().toString();
			String newPassword = newInput.getText().toString();
			String passwordConfirm = confirmInput.getText().toString();

			if ((QuoteUtils.isEmptyString(oldPassword) || !isValid(oldPassword))
					&& oldRow.getVisibility() == 0) {
				showDialog2(941, "", "原"
						+ passwordLabel + "不能为空且长度为6位", 2);
			} else if ((QuoteUtils.isEmptyString(newPassword) || !isValid(newPassword))) {
				showDialog2(941, "", "新"
						+ passwordLabel + "不能为空且长度为6位",
						2);
			} else if (!newPassword.equals(passwordConfirm)
					|| !isValid(passwordConfirm)) {
				showDialog2(941, "",
						"新" + passwordLabel + "和确认" + passwordLabel + "不一致",
						2);
			} else {

				password = oldPassword;
				this.newPassword = newPassword;
				confirmPassword = passwordConfirm;
				// topMargin is the spinner position set by PasswordTypeSelectListener and reset to
				// 0 by loadPasswordTypes.
				passwordType = categories[topMargin][1];
				globals.hideKeyboard();
				requestData(false);

			}
		}
	}

	private boolean isValid(String newPassword2) {
		return true;
	}

	/**
	 * Picks the settings key by page id (4015, 4705 or any other), parses it into categories,
	 * takes passwordLabel from row 0 and shows column 0 of each row in typeSpinner. A null table
	 * leaves the spinner empty and the label unchanged.
	 */
	private void loadPasswordTypes() {
		topMargin = 0;
		List<String> list = new ArrayList<String>();
		if (state.pageId == 4015) {
			categories = QuoteUtils.parseCodeTable(AppController
					.getSystemSettings().getValue("tztpwdtypelistrzrq",
							0));
		} else if (state.pageId == 4705) {// 期货
			categories = QuoteUtils.parseCodeTable(AppController
					.getSystemSettings()
					.getValue("tztpwdtypelistfutures", 0));
		} else {
			categories = QuoteUtils.parseCodeTable(AppController
					.getSystemSettings().getValue("tztpwdtypelist", 0));
		}

		if (categories != null && topMargin < categories.length) {
			passwordLabel = categories[topMargin][0];
		}

		for (int i = 0; categories != null && i < categories.length; i++) {
			list.add(categories[i][0]);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AppController.currentActivity, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		typeSpinner.setAdapter(adapter);

		typeSpinner.setSelection(0);

	}

	@Override
	public void onDataChanged() {
		state.title = "修改密码";
		showTitle();
	}

	public void showTitle() {
		openDialog(this.state.title, "", "");
	}

}
