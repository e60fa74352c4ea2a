/*
 * A focusable PopupWindow that shows owner.items in a ListView through SpinnerAdapter. Row taps go
 * to SpinnerItemClickListener. Image taps inside rows come back to onItemAction, which selects or
 * deletes according to the clicked view's tag.
 */
package com.landavan.common.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

@SuppressLint("DefaultLocale")
class SpinnerPopup extends PopupWindow {

	final PopupSpinner owner;

	private ListView listView;

	BaseAdapter adapter;

	public SpinnerPopup(final PopupSpinner owner, View view, int width, int height) {
		// The window size comes from owner.layoutProvider.
		super(view, owner.layoutProvider.getWidth(), owner.layoutProvider.getHeight());
		this.owner = owner;
		this.listView = (ListView) view.findViewById(com.landavan.android.simple.app.QuoteUtils.getViewId(owner.context, "tzt_widgetspinner_listview"));
        // A backgroundColor of 0 keeps the list's own background.
        if(owner.backgroundColor != 0)
            this.listView.setBackgroundColor(owner.backgroundColor);
        this.listView.setDivider(this.owner.context.getResources().getDrawable(this.owner.dividerRes));


		this.adapter = new SpinnerAdapter(SpinnerPopup.this);

		this.listView.setAdapter(adapter);

		this.listView.setOnItemClickListener(new SpinnerItemClickListener(SpinnerPopup.this));

		this.setFocusable(true);
		// A background drawable, together with outside touch, lets a touch outside the window
		// dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.update();

	}

	public void onItemAction(View view, int position, String tag) {
		if (!com.landavan.android.simple.app.QuoteUtils.isEmptyString(tag)) {
			// Tags match case-insensitively. "sel" reports the position and closes the popup,
			// "del" removes the item and refreshes in place, and other or empty tags do nothing.
			if ("sel".equals(tag.toLowerCase())) {
				if (owner.selectListener != null)
					owner.selectListener.onSizeChanged(owner.popupHeight, position);
				SpinnerPopup.this.dismiss();
			} else if (!"add".equals(tag.toLowerCase()) && "del".equals(tag.toLowerCase())) {
				owner.items.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
