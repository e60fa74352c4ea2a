package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.PageConfig;

/**
 * 菜单页 (1000, 1287 and the trade menu pages): lists the rows of the quote menu whose parent
 * key is this page's id, like AdPage does for its pageArgs key; a click opens the row's page.
 */
public class LayoutUtil extends AdPage {

	public LayoutUtil(Activity activity, View parent, int pageId, PageConfig config) {
		super(activity, parent, pageId, config);
		pageArgs = new String[] { String.valueOf(pageId) };
	}

	/**
	 * The title of the menu row that opens the given page, or "" when no row does.
	 *
	 * @param pageId 页面号
	 * @param withHidden also look at rows marked hidden ("F" in cell 8)
	 */
	public static String getPageName(int pageId, boolean withHidden) {
		String menu = AppController.getInstance().loadHqMenuConfig();
		int count = LinkRequest.countChar(menu, 13);
		if (count <= 0)
			return "";
		String[][] table = LinkRequest.splitRows(menu, count);
		String id = String.valueOf(pageId);
		for (int i = 0; i < table.length; i++) {
			String[] row = table[i];
			if (row == null || row.length < 4 || !id.equals(row[3]))
				continue;
			if (!withHidden && row.length > 8 && "F".equals(row[8]))
				continue;
			return row[2] == null ? "" : row[2];
		}
		return "";
	}
}
