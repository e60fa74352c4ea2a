/*
 * Builds a trade menu page as a column of fixed-height rows for assets, bank transfer and, when
 * countD is non-zero, a margin switch, with an embedded entrust table filling the rest of the
 * height. onShow rebuilds all of it, resets marginMode to false and loads the table for page 2107.
 * The click listener later calls isKeyAllowed to swap in the other mode's table. The table
 * container survives those swaps and is recreated only after onShow clears it. onRefreshNewest
 * forwards a refresh to the current table when it implements FormEvents.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.ui.EntrustPage;

public class TradeMenuPage extends LayoutBase {
	LinearLayout personalAssetsButton;
	LinearLayout bankTransferButton;
	LinearLayout marginSwitchButton;
	/**
	 * Holds the embedded table; null after onShow until the first isKeyAllowed call creates it.
	 */
	private LinearLayout tableContainer;
	/**
	 * Row height in pixels from 51 dp, used by every row and by the table height calculation.
	 */
	private int itemHeight;
	/**
	 * True while the margin table is shown; the click listener reads it to choose pages and
	 * labels.
	 */
	boolean marginMode;
	/**
	 * The table view inside tableContainer, replaced on each isKeyAllowed call.
	 */
	public View currentView;
	private View.OnClickListener clickListener;

	public TradeMenuPage(Activity activity, View parent, int pageIndex, PageConfig config) {
		super(activity, parent, config, pageIndex, false);
		this.itemHeight = globals.dpToPixels(51);
		this.marginMode = false;
		this.currentView = null;
		this.clickListener = new TradeMenuClickListener(this);
		this.state.pageId = pageIndex;
		onShow();
	}

	/**
	 * Passes true to requestData, while isKeyAllowed asks each new table with false.
	 */
	public void onRefreshNewest() {
		if ((this.currentView != null) && ((this.currentView instanceof FormEvents))) {
			((FormEvents) this.currentView).requestData(true);
		}
	}

	@Override
	public void onShow() {
		removeAllViews();
		this.tableContainer = null;
		setOrientation(LinearLayout.VERTICAL);

		// One dark gray shared by all rows.
		int i = Color.rgb(66, 66, 66);
		// All rows share this one LayoutParams, so each is the content width and one itemHeight
		// tall.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(this.getContentWidth(), this.itemHeight);
		personalAssetsButton = new LinearLayout(this.getContext());
		personalAssetsButton.setLayoutParams(rowParams);
		personalAssetsButton.setBackgroundColor(i);
		personalAssetsButton.setOrientation(LinearLayout.VERTICAL);
		personalAssetsButton.addView(this.createMenuItem("查看个人资产"));
		personalAssetsButton.addView(this.createDivider());
		personalAssetsButton.setOnClickListener(this.clickListener);
		bankTransferButton = new LinearLayout(this.getContext());
		bankTransferButton.setLayoutParams(rowParams);
		bankTransferButton.setBackgroundColor(i);
		bankTransferButton.setOrientation(LinearLayout.VERTICAL);
		bankTransferButton.addView(this.createMenuItem("银证转账"));
		bankTransferButton.addView(this.createDivider());
		bankTransferButton.setOnClickListener(this.clickListener);
		// The switch row is built only when countD is non-zero.
		if (this.globals.countD != 0) {
			marginSwitchButton = new LinearLayout(this.getContext());
			marginSwitchButton.setLayoutParams(rowParams);
			marginSwitchButton.setBackgroundColor(i);
			marginSwitchButton.setOrientation(LinearLayout.VERTICAL);
			marginSwitchButton.addView(this.createMenuItem("切换至融资融券账户"));
			marginSwitchButton.setOnClickListener(this.clickListener);
		}
		addView(this.personalAssetsButton);
		addView(this.bankTransferButton);
		if (this.marginSwitchButton != null) {
			addView(this.marginSwitchButton);
		}
		// Resetting here keeps marginMode matching the switch row's fresh label and the normal
		// table requested next.
		this.marginMode = false;
		this.isKeyAllowed(2107);
	}

	/**
	 * Replaces the embedded table with a new EntrustPage for the given page index, sized to the
	 * content width and the remaining height, and asks it for data; it returns nothing.
	 */
	final void isKeyAllowed(int pageIndex) {
		// Table height is the content height minus three rows, or minus two when countD is 0. For
		// example, with content 800 and itemHeight 51, that gives 647 or 698.
		int i = this.getContentHeight() - this.itemHeight * 3;
		if (this.globals.countD == 0) {
			i = this.getContentHeight() - this.itemHeight * 2;
		}
		// The container is created and sized once per onShow. Later calls keep it and swap only its
		// child.
		if (this.tableContainer != null)
			this.tableContainer.removeAllViews();
		else {
			this.tableContainer = new LinearLayout(this.getContext());
			this.tableContainer.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), i));
			this.addView(this.tableContainer);
		}
		// Written with 1 before every table is built.
		QuoteUtils.writeSetting("PARAM_TRADETABLETWICECLICK", "1");
		// The table's PageConfig starts at 0,0 and uses the height i computed above.
		this.currentView = new EntrustPage(AppController.currentActivity, this.globals.toViewGroup(this.hostView), pageIndex, new PageConfig(0, 0, this.getContentWidth(), i));
		if ((this.currentView != null) && ((this.currentView instanceof FormEvents))) {
			((FormEvents) this.currentView).requestData(false);
		}
		this.tableContainer.addView(this.currentView);
	}

	private View createIcon() {
		ImageView icon = new ImageView(this.getContext());
		// -2 is WRAP_CONTENT for both width and height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.leftMargin = globals.dpToPixels(20);
		icon.setLayoutParams(params);
		icon.setImageResource(QuoteUtils.getDrawableId(this.getContext(), "tzttradeccinfolog"));
		return icon;
	}

	/**
	 * Builds a horizontal row of the icon and a label, with the label text two sp larger than
	 * mainFontSize.
	 */
	View createMenuItem(String label) {
		// Content width, -1 for MATCH_PARENT height and weight 1; the same params are reused for
		// the label.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.getContentWidth(), -1);
		params.weight = 1.0F;
		params.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout item = new LinearLayout(this.getContext());
		item.setOrientation(LinearLayout.HORIZONTAL);
		item.setLayoutParams(params);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.addView(this.createIcon());
		TextView labelView = new TextView(this.getContext());
		labelView.setLayoutParams(params);
		labelView.setGravity(Gravity.CENTER_VERTICAL);
		labelView.setText(label);
		labelView.setTextSize(this.globals.mainFontSize + 2);
		labelView.setPadding(globals.dpToPixels(10), 0, 0, 0);
		item.addView(labelView);
		return item;
	}

	/**
	 * A 2 dp gray line, added under the label in the assets and transfer rows only.
	 */
	private View createDivider() {
		TextView divider = new TextView(this.getContext());
		divider.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), globals.dpToPixels(2)));
		divider.setBackgroundColor(Color.rgb(93, 93, 93));
		return divider;
	}
}
