/*
 * Shows one quote list full screen, with no menu header. The constructor uses up the full-screen
 * flag, reads the title and builds the content once. onShow maps the menu action to the 1208 or
 * 1505 page and embeds it at the page's full size.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

/**
 * 行情菜单的全屏页 (50523): 菜单 (TabMenuView) 的全屏箭头写入 PARAM_NEEDFULLSCREEN_PARAM=1 后打开本页,
 * 本页以整页显示当前菜单项 (PARAM_HQMENUACTION, 标题 PARAM_TITLE) 的列表, 不带菜单头.
 * 与菜单相同: 20196 及 20640 段的功能用 1208 界面, 其余用 1505 界面.
 */
public class FullScreenPageView extends LayoutBase
{
	public View	contentView;

	public FullScreenPageView(Activity activity, View view, int code, PageConfig pc)
	{
		super(activity, view, pc, code, false);
		state.pageId = code;
		// 全屏时连工具栏的区域一起使用; 标志用过即清除
		if ("1".equals(QuoteUtils.readSetting("PARAM_NEEDFULLSCREEN_PARAM", true)))
		{
			// The bounds take in the toolbar area. The flag is cleared so that a later page opened
			// normally does not enlarge as well.
			baseBounds = adjustForToolbar(true, baseBounds);
			QuoteUtils.writeSetting("PARAM_NEEDFULLSCREEN_PARAM", "");
		}
		onDataChanged();
		onShow();
	}

	@Override
	public void onDataChanged()
	{
		state.title = QuoteUtils.readSetting("PARAM_TITLE", true);
		openDialog(state.title, "", "");
	}

	@Override
	public void onShow()
	{
		removeAllViews();
		int pageCode = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_HQMENUACTION", true));
		if (pageCode == 20196 || AppController.isRequestRange20640(pageCode))
			pageCode = 1208;
		else
			pageCode = 1505;
		// Sized from baseBounds, so the embedded page already covers the toolbar area when the
		// flag was set.
		PageConfig pc = new PageConfig(0, 0, baseBounds.getWidth(), baseBounds.getHeight());
		contentView = AppController.appState.createView(AppController.currentActivity, globals.toViewGroup(hostView),
				pageCode, pc, false, false);
		// When appState makes no view, the host's actionHelper builds it instead. Only a view made
		// by appState that implements FormEvents is asked here to load its data.
		if (contentView == null)
		{
			contentView = globals.toViewGroup(hostView).actionHelper.createPageView(AppController.currentActivity,
					globals.toViewGroup(hostView), pageCode, pc, false, false);
		}
		else if (contentView instanceof FormEvents)
		{
			((FormEvents) contentView).requestData(false);
		}
		// If neither path returns a view, the page is left empty.
		if (contentView != null)
			addView(contentView);
	}
}
