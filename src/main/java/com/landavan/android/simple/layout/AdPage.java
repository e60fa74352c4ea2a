package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.QuoteListAdapter;

import java.util.ArrayList;

/**
 * 行情菜单页 (1099, 1201-1209). The quote menu (AppController.loadHqMenuConfig: rows split by
 * "\r\n", cells by "|"; cell 0 the row key, 1 the parent key, 2 the title, 3 the page id, 8 "F"
 * for a hidden row) lists here the rows under the key given in pageArgs[0], in a DragListView
 * drawn by QuoteListAdapter (title in text1, page id in code); a click opens the row's page. Action 20190 fetches the menu from the server (its GRID) and stores it for
 * loadHqMenuConfig, as WelcomeLayout does at start.
 */
public class AdPage extends LayoutBase {

	/** pageArgs[0]: key of the menu level to list. */
	public String[] pageArgs;
	private DragListView listView;
	private QuoteListAdapter adapter;
	private final ArrayList<ListItem> items = new ArrayList<ListItem>();

	public AdPage(Activity activity, View parent, int pageId, PageConfig config) {
		super(activity, parent, config, pageId, true);
		setOrientation(VERTICAL);
		listView = new DragListView(getContext(), this, true);
		adapter = new QuoteListAdapter(getContext(), listView, items, state.pageId);
		listView.setAdapter(adapter);
		listView.setVerticalFadingEdgeEnabled(false);
		addView(listView);
	}

	@Override
	public void onShow() {
		loadRows();
	}

	/**
	 * pageArgs may be set after construction, so the rows are read again when the page is shown
	 * in a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadRows();
	}

	/**
	 * Reads the rows under pageArgs[0] (the top level when no key is given).
	 */
	void loadRows() {
		items.clear();
		String key = (pageArgs != null && pageArgs.length > 0 && pageArgs[0] != null) ? pageArgs[0] : "";
		String menu = globals.loadHqMenuConfig();
		int count = LinkRequest.countChar(menu, 13);
		if (count <= 0)
			return;
		String[][] table = LinkRequest.splitRows(menu, count);
		for (int i = 0; i < table.length; i++) {
			String[] row = table[i];
			if (row == null || row.length < 4)
				continue;
			if (!key.equals(row[1]))
				continue;
			if (row.length > 8 && "F".equals(row[8]))
				continue;
			ListItem item = new ListItem();
			item.text1 = row[2];
			item.code = row[3];
			items.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * A row was clicked (DragListView): its page opens.
	 */
	@Override
	public void setListener(ListItem item) {
		int pageId = QuoteUtils.parseIntOrDefault(item.code);
		if (pageId <= 0)
			return;
		QuoteUtils.writeSetting("PARAM_TITLE", item.text1);
		setItemChecked(pageId, true);
	}

	/**
	 * The page that started the menu request is leaving: its timer stops.
	 */
	public void onLeave() {
		cancelTimer();
	}

	/**
	 * 20190: asks for the quote menu.
	 */
	public byte[] buildRequest(LinkRequest j) {
		try {
			j.onIdle();
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * 20190: stores the menu of the reply (its GRID) for loadHqMenuConfig.
	 */
	public void handleResponse(LinkRequest j) {
		try {
			if (j.errorNo < 0 || j.answer == null)
				return;
			String grid = j.answer.getString("GRID");
			if (!QuoteUtils.isEmptyString(grid)) {
				globals.saveStoredUser(grid);
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
	}

	@Override
	public byte[] serialize(LinkRequest j) {
		if (j.action == 20190)
			return buildRequest(j);
		return super.serialize(j);
	}

	@Override
	public synchronized void parse(LinkRequest j) {
		if (j.action == 20190)
			handleResponse(j);
	}
}
