/*
 * Clickable span holding a link target; on click, when the target is non-empty, it resolves the
 * page context's host view to a view group through the app controller and hands the page and
 * target to its onSelectItem.
 */
package com.landavan.android.simple.layout.teleconference.util;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.LayoutBase;

/**
 * A clickable span within the buffer/input text
 */
class TextLinkSpan extends BaseLinkSpan {
	private final String text;
	private final LayoutBase pageContext;

	TextLinkSpan(String text, LayoutBase pageContext) {
		super();
		this.text = text;
		this.pageContext = pageContext;
	}

	@Override
	public void onClick(final View widget) {

		if (!QuoteUtils.isEmptyString(text)) {
			ViewGroupBase page = AppController.getInstance().toViewGroup(pageContext.hostView);
	        // A host view that resolves to no view group makes the click do nothing.
	        if (page != null) {
	        	page.onSelectItem(pageContext, text);
	        }
		}
	}
}
