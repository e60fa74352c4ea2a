/*
 * Bottom toolbar built from a code table. onShow parses the newcomtoolbar setting into buttonData,
 * whose rows hold a label in column 0 and an action code in column 1. It builds one equal-width
 * panel per row, each holding an icon and a text label. Every panel gets a
 * ToolbarItemClickListener and is stored in toolbarItems by position. onPrompt, highlightTab and
 * isKeyAllowed later repaint those panels, so onShow must run first. selectedIndex holds the
 * highlighted item's code, and a listener, when set, takes over click dispatch.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

import java.util.Vector;

public class ToolbarView extends LayoutBase {
	/**
	 * Item panels in position order, filled by onShow; this field is null until onShow runs.
	 */
	public Vector toolbarItems;

	public ToolbarView(Activity form, View hostView, int type,
			PageConfig currentSkin) {
		super(form, hostView, currentSkin, type, false);
		state.type = type;
		this.setBackgroundColor(Color.rgb(60, 60, 69));
	}

	/**
	 * Optional handler; when set, ToolbarItemClickListener defers to it instead of dispatching
	 * actions itself.
	 */
	private ToolbarActionListener listener;
	/**
	 * Per-position icon-name suffix, either _hot or empty, set by onPrompt and null until then;
	 * onShow reuses it when rebuilding.
	 */
	String[] tabTags;
	
	public ToolbarView(Activity form, View hostView, int type,
			PageConfig currentSkin, boolean showSelected) {
		this(form, hostView, type, currentSkin);
		this.showSelected = showSelected;
	}

	/**
	 * When true, onShow starts with the first item highlighted and isKeyAllowed repaints on
	 * clicks; when false, the item whose code matches the current page is highlighted.
	 */
	boolean showSelected = false;
	/**
	 * When false, onShow hides every item's text label, so only the icons show.
	 */
	boolean showTitle = true;

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}
	/**
	 * Code of the highlighted item, not its position; -1 when nothing has been highlighted.
	 */
	int selectedIndex = -1;

	@Override
	public void requestData(boolean flag) {
		// The panels are rebuilt before the refresh, so each data request redraws the toolbar from
		// the current settings.
		onShow();
		refresh2();
	}

	public void onPrompt(String prompt) {

		// An empty prompt leaves tabTags and every icon unchanged.
		if (!QuoteUtils.isEmptyString(prompt)) {
			prompt = prompt.toLowerCase();
			// Each & becomes a line break, so entries joined with & are separate lines when
			// extractConfigValue reads them.
			prompt = prompt.replace("&", "\r\n");

			// The array is sized from toolbarItems, so onShow must have run first.
			tabTags = new String[toolbarItems.size()];
			for (int i = 0; i < tabTags.length; i++) {
				// Item i reads key tab(i+1), so tab1 controls position 0; a value of 1 gives the
				// _hot suffix and anything else gives none.
				tabTags[i] = "1".equals(globals.extractConfigValue(prompt, "tab" + (i + 1))) ? "_hot"
						: "";
				
				int color;
				String drawableName;
				// Selection is matched by code, comparing column 1 with selectedIndex as text.
				if (!buttonData[i][1].equals(selectedIndex + "")) {
					drawableName = "tzt_toolbar" + tabTags[i] + "_" + buttonData[i][1];
					color = Color.rgb(179, 179, 179);
					((LinearLayout)toolbarItems.elementAt(i)).setBackgroundDrawable(null);
				} else {								
					drawableName = "tzt_toolbar_on" + tabTags[i] + "_" + buttonData[i][1];
					color = Color.rgb(221, 60, 66);
					((LinearLayout)toolbarItems.elementAt(i)).setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_footbarselectbg"));
				}
				
				View tc = ((LinearLayout)toolbarItems.elementAt(i)).getChildAt(0);
				View iv = ((LinearLayout)toolbarItems.elementAt(i)).getChildAt(1);
				if (tc instanceof ImageView) {
					((ImageView)tc).setImageResource(QuoteUtils.getDrawableId(getContext(), drawableName));
					((TextView)iv).setTextColor(color);
				} else {
					((ImageView)iv).setImageResource(QuoteUtils.getDrawableId(getContext(), drawableName));
					((TextView)tc).setTextColor(color);
				}
			}
		}
	}

	@Override
	public void onShow() {
		// Old panels are removed so that repeated calls rebuild the toolbar instead of stacking
		// copies.
		removeAllViews();

		FormEvents eventHandler = globals.toViewGroup(hostView)
				.getActiveHolder((View) null);
		// This page id picks the starting highlight when showSelected is false; for page type 1035
		// the holder's mode is used instead.
		int nPageID = eventHandler.getCurrentType();
		if (nPageID == 1035) {
			nPageID = ((LayoutBase) globals.toViewGroup(hostView)
					.getActiveHolder((View) null)).mode;
		}

		// 获取工具栏的码表参数
		toolbarItems = new Vector();
		// A null or empty table leaves the toolbar with no views, while toolbarItems remains a
		// fresh empty vector.
		buttonData = QuoteUtils.parseCodeTable(
		AppController.getSystemSettings().getValue(
				"newcomtoolbar", 3));

		if (buttonData != null && buttonData.length > 0) {
			// Each item's width is the content width minus both paddings, divided evenly; for
			// example, width 480, padding 10 and 4 items give (480 - 20) / 4 = 115.
			int itemLeft = (getContentWidth() - (pixelPadding * 2))
					/ buttonData.length;
			// The icon height leaves room for one text line: for example, content height 100, a
			// font of 28 pixels and padding 10 give 62.
			int itemTop = getContentHeight()
					- Math.max(
							globals.dpToPixels(globals.mainFontSize),
							globals.mainFontSize) - pixelPadding;

			LinearLayout toolbar = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					getContentWidth(), ViewGroup.LayoutParams.FILL_PARENT);
			toolbar.setLayoutParams(lp);

			toolbar.setOrientation(LinearLayout.HORIZONTAL);
			toolbar.setGravity(Gravity.CENTER_HORIZONTAL);
			toolbar.setPadding(0, 0, 0, 0);

			for (int i = 0; i < this.buttonData.length; i++) {
				LinearLayout subPanel = new LinearLayout(getContext());
				LinearLayout.LayoutParams subPanelParams = new LinearLayout.LayoutParams(itemLeft,
						getContentHeight());
				subPanelParams.gravity = Gravity.CENTER;
				// A weight of 1 lets the panels split any leftover width equally.
				subPanelParams.weight = 1.0f;
				
				subPanel.setLayoutParams(subPanelParams);
				subPanel.setOrientation(LinearLayout.VERTICAL);
				subPanel.setGravity(Gravity.CENTER);
				// The tag is the position, which ToolbarItemClickListener reads back as a
				// buttonData row index.
				subPanel.setTag(i);

				// 显示按钮
				String prompt = "";
				if (tabTags != null) {
					if (tabTags[i] != null)
						prompt = tabTags[i];
				}

				ImageView btn = new ImageView(getContext());
				btn.setLayoutParams(new LinearLayout.LayoutParams(itemLeft, itemTop));
				btn.setPadding(3, 3, 3, 0);
				btn.setImageResource(QuoteUtils.getDrawableId(getContext(),
						"tzt_toolbar" + prompt + "_" + buttonData[i][1]));
				btn.setId(i);// 保存是第几个按钮

				TextView tv = createSizedView(buttonData[i][0],
						Color.WHITE, globals.mainFontSize,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				// An empty label, or showTitle off, hides the text view, so only the icon shows.
				if (QuoteUtils.isEmptyString(buttonData[i][0]) || !showTitle)
					tv.setVisibility(GONE);
				tv.setGravity(Gravity.TOP);
				tv.setTextSize(12);
				tv.setTextColor(Color.parseColor("#999999"));

				subPanel.addView(btn);
				subPanel.addView(tv);

				// With showSelected, the first item starts selected whatever the page. Otherwise,
				// the item whose code equals the page id is selected. If nothing matches, no item
				// is highlighted and selectedIndex keeps its old value.
				if (showSelected && i == 0) {
					selectedIndex = QuoteUtils.parseIntOrDefault(buttonData[i][1]);
					btn.setImageResource(QuoteUtils.getDrawableId(getContext(),
							"tzt_toolbar_on" + prompt + "_" + buttonData[i][1]));
					tv.setTextColor(Color.rgb(221, 60, 66));

					subPanel.setBackgroundResource(QuoteUtils.getDrawableId(
							getContext(), "tzt_footbarselectbg"));
				} else if (!showSelected
						&& buttonData[i][1].equals(nPageID + "")) {
					selectedIndex = nPageID;
					btn.setImageResource(QuoteUtils.getDrawableId(getContext(),
							"tzt_toolbar_on" + prompt + "_" + buttonData[i][1]));
					tv.setTextColor(Color.rgb(221, 60, 66));
					subPanel.setBackgroundResource(QuoteUtils.getDrawableId(
							getContext(), "tzt_footbarselectbg"));
				}

				subPanel.setOnClickListener(new ToolbarItemClickListener(this, subPanel));
				toolbar.addView(subPanel);
				toolbarItems.addElement(subPanel);
			}
			this.addView(toolbar);
		}
	}

	/**
	 * 同步当前窗体工具栏中选中按钮的显示状态
	 */
	public void isKeyAllowed(int i) {
		// The argument is a position, not a code; nothing happens unless showSelected is true.
		if (showSelected) {
			ViewGroupBase mVgb = globals.toViewGroup(hostView);

			if (mVgb == null || mVgb.formView == null) {
				return;
			}
			View vi = mVgb.formView;
			// The form view's toolbar may be a different ToolbarView, yet it is painted with this
			// toolbar's buttonData, so both need the same rows.
			if (vi instanceof ToolbarView) {
				ToolbarView view = (ToolbarView) vi;
				for (int jj = 0; jj < view.toolbarItems.size(); jj++) {
					String drawableName;
					int tabColor;
					if (i != jj) {
						// These icon names never carry the _hot suffix, and unselected text turns
						// white rather than the grey used elsewhere.
						drawableName = "tzt_toolbar_" + buttonData[jj][1];
						tabColor = Color.WHITE;
						((LinearLayout)view.toolbarItems.elementAt(jj)).setBackgroundDrawable(null);
					} else {
						drawableName = "tzt_toolbar_on_" + buttonData[jj][1];
						tabColor = Color.rgb(221, 60, 66);
						((LinearLayout)view.toolbarItems.elementAt(jj)).setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_footbarselectbg"));
					}
					
					View ivv = ((LinearLayout)view.toolbarItems.elementAt(jj)).getChildAt(0);
					View tvv = ((LinearLayout)view.toolbarItems.elementAt(jj)).getChildAt(1);
					if (ivv instanceof ImageView) {
						((ImageView)ivv).setImageResource(QuoteUtils.getDrawableId(getContext(), drawableName));
						((TextView)tvv).setTextColor(tabColor);
					} else {
						((ImageView)tvv).setImageResource(QuoteUtils.getDrawableId(getContext(), drawableName));
						((TextView)ivv).setTextColor(tabColor);
					}
					
				}
				refresh2();
			} else if (vi instanceof ToolBarView) {
				ToolBarView view = (ToolBarView) vi;
				view.onKeyHandled(QuoteUtils.parseIntOrDefault(buttonData[i][1]));
			}
		}
	}

	public void onKeyHandled(int keyCode) {

		// Every key code returns at once, since the switch has only a default branch.
		switch (keyCode) {
		default:
			return;
		}
	}

	public ToolbarActionListener getListener() {
		return listener;
	}

	public void setListener(ToolbarActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Repaints every item by code: the item whose column 1 parses to tabId gets the on icon, red
	 * text and selection background, and selectedIndex is set to tabId. All other items reset, and
	 * hot suffixes are ignored. If no code matches, every item shows as unselected and
	 * selectedIndex is unchanged.
	 */
	public void highlightTab(int tabId) {
		for (int i = 0; i < toolbarItems.size(); i++) {
			boolean selected = tabId == QuoteUtils.parseIntOrDefault(buttonData[i][1]);
			String drawableName;
			int color;

			if (selected) {
				selectedIndex = tabId;
				drawableName = "tzt_toolbar_on_" + buttonData[i][1];
				color = Color.rgb(221, 60, 66);
				((LinearLayout)toolbarItems.elementAt(i)).setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_footbarselectbg"));
			} else {
				// 未选中的默认背景
				drawableName = "tzt_toolbar_" + buttonData[i][1];
				color = Color.rgb(179, 179, 179);
				((LinearLayout)toolbarItems.elementAt(i)).setBackgroundDrawable(null);
			}
			
			View tc = ((LinearLayout)toolbarItems.elementAt(i)).getChildAt(0);
			View iv = ((LinearLayout)toolbarItems.elementAt(i)).getChildAt(1);
			if (tc instanceof ImageView) {
				((ImageView)tc).setImageResource(QuoteUtils.getDrawableId(getContext(), drawableName));
				((TextView)iv).setTextColor(color);
			} else {
				((ImageView)iv).setImageResource(QuoteUtils.getDrawableId(getContext(), drawableName));
				((TextView)tc).setTextColor(color);
			}
		}
	}
}
