/*
 * Builds a grid of icon-and-title menu cells for a page and turns cell taps into page navigation.
 * The constructor keeps the host view, and resolveMenuKey maps the page id to a settings key. For
 * some pages the tab count or a stored page type also decides the key. The setting's text is
 * parsed into rows for buildMenuGrid. Each cell carries its page number as id and its title as
 * tag, and the shared MenuClickListener reads them and calls openPage, which reaches the host
 * through getPageView.
 */
package com.landavan.android.simple.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.ui.StockSortPage;

public class ToolbarMenuView extends LinearLayout {
	private View host;
	/**
	 * The popup showing this menu, if one was set; the click listener dismisses it before
	 * navigating.
	 */
	PopupWindow popupWindow;
	/**
	 * Holds the raw menu setting text once a grid is built, not the settings key; it stays empty
	 * when no setting was found.
	 */
	String pageKey = "";

	public void buildMenuGrid(String[][] menu) {
		setOrientation(LinearLayout.VERTICAL);
		if (menu == null || menu.length <= 0) {
			return;
		}
		// Uses three cells per row, or four when there are exactly four items, and rounds the row
		// count up. For example, 7 items give 2 full rows plus 1 leftover, so 3 rows.
		int iCellPerLine = 3;
		if (menu.length == 4)
			iCellPerLine = 4;
		int iRowCount = menu.length / iCellPerLine;
		int iDyItemCount = menu.length % iCellPerLine;
		if (iDyItemCount != 0) {
			iRowCount += 1;
		}
		int padding = AppController.getInstance().dpToPixels(5);
		setPadding(padding, 0, padding, 1);

		LinearLayout bottomMenuGrid = new LinearLayout(getContext());
		bottomMenuGrid.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bottomMenuGrid.setPadding(0, padding * 4, 0, padding * 4);
		bottomMenuGrid.setGravity(Gravity.CENTER);
		bottomMenuGrid.setOrientation(LinearLayout.VERTICAL);
		int i = 0;
		int iRowEnd = iCellPerLine;
		for (int j = 0; j < iRowCount; j++) {
			LinearLayout layouthrizontal = new LinearLayout(getContext());
			layouthrizontal.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			layouthrizontal.setGravity(Gravity.CENTER);
			layouthrizontal.setOrientation(LinearLayout.HORIZONTAL);
			int itemIndex = i;
			if (i < menu.length) {
				// the loop bound is the end of the current row, which grows by one row each time
				for (; i < menu.length && i < iRowEnd; i++) {
					// add item
					String[] item = menu[itemIndex];
					// An item needs a title, a drawable name and a page number at indices 0, 1 and
					// 2. Shorter items are skipped but still use a slot, so that row ends up with
					// fewer cells.
					if (item.length >= 3) {
						LinearLayout menuCell = new LinearLayout(getContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppController.getScreenWidth()/iCellPerLine, LayoutParams.WRAP_CONTENT);
						lp.weight=1;
						menuCell.setLayoutParams(lp);
						
						menuCell.setOrientation(LinearLayout.VERTICAL);
						menuCell.setGravity(Gravity.CENTER);
						// The parsed number becomes the view id, which MenuClickListener uses as
						// the page index; the title tag becomes the stored title.
						menuCell.setId(QuoteUtils
								.parseIntOrDefault(item[2]));
						menuCell.setTag(item[0]);
						menuCell.setOnClickListener(clickListener);
						ImageView iconImage = new ImageView(
								menuCell.getContext());
						iconImage.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						iconImage.setBackgroundResource(QuoteUtils
								.getDrawableId(getContext(), item[1]));
						menuCell.addView(iconImage);
						TextView menuTitleTextView = new TextView(getContext());
						menuTitleTextView
								.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT));
						menuTitleTextView.setSingleLine();
						menuTitleTextView
								.setTextSize(AppController.getInstance().subFontSize);
						menuTitleTextView.setText(item[0]);
						menuTitleTextView
								.setTextColor(getResources().getColor(R.color.tzt_black));
						menuCell.addView(menuTitleTextView);
						layouthrizontal.addView(menuCell);
					}
					itemIndex++;
				}
			}

			// The last, short row is padded with empty weighted cells so its leftover items don't
			// spread across the whole row; 7 items get two fillers.
			if (j == iRowCount - 1 && iDyItemCount != 0) {
				for (int m = 0; m < iCellPerLine - iDyItemCount; m++) {
					LinearLayout menuCell = new LinearLayout(getContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.weight = 1;
					menuCell.setLayoutParams(lp);
					menuCell.setOrientation(LinearLayout.VERTICAL);
					menuCell.setGravity(Gravity.CENTER);
					layouthrizontal.addView(menuCell);
				}
			}
			iRowEnd += iCellPerLine;
			bottomMenuGrid.addView(layouthrizontal);
			i = itemIndex;
		}
		addView(bottomMenuGrid);
		bottomMenuGrid.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_menu_bottom"));
	}

	public ToolbarMenuView(Context context, ViewGroupBase view,
			int pageID) {
		super(context);
		// Only the host's currentView is kept, and getPageView and openPage both work against it.
		host = view.currentView;
		resolveMenuKey(pageID);
	}

	/**
	 * Several page ids choose their key by whether tabCount is 2800, and ids 1208 and 1505 go by a
	 * stored page type. The setting under the chosen key is parsed into a table and built into the
	 * grid.
	 */
	private void resolveMenuKey(int pageID) {
		String key = "";
		switch (pageID) {
		case 1000:
			key = "tzttoobarmenu2ninecell";
			break;
		case 1001:
		case 1133:
		case 1134:
		case 1516:
			key = "tzttoolbarmenu2userstock";
			break;
		case 1009:
			if (AppController.appState.tabCount == 2800) {
				key = "tzttoolbarmenu2recentvisit";
			} else {
				key = "tzttoolbarmenu2userstock";
			}
			break;
		case 1012:
		case 1188:
		case 1189:
		case 1190:
		case 1191:
		case 1193:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1209:
		case 1513:
			key = "tzttoolbarmenu2paiming";
			break;
		case 1150:
		case 1151:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1634:
		case 1635:
		case 1636:
			key = "tzttoolbarmenu2kuaidi";
			break;
		case 1194:
			if (AppController.appState.tabCount == 2800) {
				key = "tzttoolbarmenu2dapan";
			} else {
				key = "tzttoolbarmenu2paiming";
			}
			break;

		case 1205:
			if (AppController.appState.tabCount == 2800) {
				key = "tzttoolbarmenu2hotfocus";
			} else {
				key = "tzttoolbarmenu2paiming";
			}
			break;

		case 1206:
			if (AppController.appState.tabCount == 2800) {
				key = "tzttoolbarmenu2hotfocus";
			} else {
				key = "tzttoolbarmenu2paiming";
			}
			break;

		case 1207:
			if (AppController.appState.tabCount == 2800) {
				key = "tzttoolbarmenu2global";
			} else {
				key = "tzttoolbarmenu2paiming";
			}
			break;

		case 1208:
		case 1505:
			// The stored type picks a key only when tabCount is 2800; every other case leaves the
			// key empty for the check below.
			String exType = QuoteUtils.readSetting(
					"PARAM_HQMENU_PAGETYPE", false);
			int pagetype = QuoteUtils.parseIntOrDefault(exType);
			switch (pagetype) {
			case 1205:
				if (AppController.appState.tabCount == 2800) {
					key = "tzttoolbarmenu2hotfocus";
				}
				break;

			case 1206:
				if (AppController.appState.tabCount == 2800) {
					key = "tzttoolbarmenu2hotfocus";
				}
				break;

			case 1207:
				if (AppController.appState.tabCount == 2800) {
					key = "tzttoolbarmenu2global";
				}
				break;

			case 1194:
				if (AppController.appState.tabCount == 2800) {
					key = "tzttoolbarmenu2dapan";
				}
				break;
			}
			if (!QuoteUtils.isEmptyString(key)) {
				break;
			}
			// no menu for the stored page type: same as page 1205
			if (AppController.appState.tabCount == 2800) {
				key = "tzttoolbarmenu2hotfocus";
			} else {
				key = "tzttoolbarmenu2paiming";
			}
			break;
		case 1287:
			if (AppController.appState.tabCount == 2800) {
				// With tabCount at 2800 and no account, the key stays empty.
				if (AppController.hasAccount) {
					key = "tzttoolbarmenu2klinetradelogined";
				}
			} else {
				key = "tzttoolbarmenu2paiming";
			}
			break;
		case 1599:
			key = "tzttoolbarmenu2kline";
			break;
		case 1979:
			key = "tzttoolbarmenu2infomation";
			break;
		default:
			if (AppController.appState.tabCount == 2800) {
				if (AppController.appState.usesKlineMenu(pageID)) {
					key = "tzttoolbarmenu2kline";
				} else
					key = "tzttoolbarmenu2paiming";
			} else {
				key = "tzttoolbarmenu2paiming";
			}
			break;
		}
		// An empty setting leaves the view without a grid and leaves pageKey unchanged.
		String test = AppController.getSystemSettings().getValue(key, 7);
		if (!QuoteUtils.isEmptyString(test)) {
			buildMenuGrid(QuoteUtils.parseCodeTable(test));
			this.pageKey = test;
		}
	}

	public String getPageKey() {
		return pageKey;
	}

	/**
	 * Field initializers run before the constructor body, so this one shared listener already
	 * exists when resolveMenuKey builds the cells.
	 */
	public OnClickListener clickListener = new MenuClickListener(this);

	/**
	 * A StockSortPage host gets onBeforeRequest before setItemChecked switches pages. Nothing
	 * happens when there is no page view.
	 */
	public void openPage(int pageIndex, boolean addHistory) {
		FormEvents frame = getPageView();
		if (frame != null) {
			if (host instanceof StockSortPage) {
				((StockSortPage)host).onBeforeRequest();
			}
			frame.setItemChecked(pageIndex, addHistory);
		}
	}

	/**
	 * Unwraps a MyScrollView to its content, and the result must implement FormEvents or the cast
	 * throws ClassCastException. Returns null when the host or the content is null.
	 */
	public FormEvents getPageView() {
		View popfrom = host;
		if (popfrom != null) {
			if (popfrom instanceof MyScrollView)
				popfrom = ((MyScrollView) popfrom).content;
			if (popfrom != null)
				return (FormEvents) popfrom;
		}
		return null;
	}

	/**
	 * Passing null clears the popup, and the click listener then has nothing to dismiss.
	 */
	public void setPopupWindow(PopupWindow popupWindow) {
		if (popupWindow != null)
			this.popupWindow = popupWindow;
		else
			this.popupWindow = null;
	}
}
