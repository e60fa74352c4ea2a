/*
 * Shows a form page whose title is chosen from the page code passed to the constructor. The
 * constructor stores the code, then onDataChanged sets the title and opens a dialog with it, and
 * onShow clears the view and rebuilds the form and toolbar for that code.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class BondStorageView extends LayoutBase
{

	private TextView	titleView12;

	public BondStorageView(Activity activity, View view, int code, PageConfig pc)
	{
		super(activity, view, pc, code, true);
		setGravity(Gravity.LEFT);
		// pageId must be set before onDataChanged and onShow run, because both read it to pick the
		// title and the form.
		state.pageId = code;
		onDataChanged();
		onShow();
	}

	@Override
	public void onShow()
	{
		removeAllViews();

		if (titleView12 != null)
		{
			addView(titleView12);
		}
		String filepath = "";
		FormUtil.buildForm(this, filepath, state.pageId, globals);
		resetLayout();
		FormUtil.loadToolbar(this, "commonyes", 3);
	}

	private void resetLayout()
	{

	}

	@Override
	public void onDataChanged()
	{
		switch (state.pageId)
		{
			case 4452:
				state.title = "\u503a\u5238\u5165\u5e93";
				break;
			case 4453:
				state.title = "\u503a\u5238\u51fa\u5e93";
				break;
			// Any other code leaves state.title as it already was.
			default:
				break;
		}
		onRefreshNewest();
	}

	public void onRefreshNewest()
	{
		openDialog(state.title, "", "");
	}
	
}
