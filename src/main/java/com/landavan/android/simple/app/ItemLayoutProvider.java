/*
 * Declares what an item source must answer: per-index width, height, selection, visibility and
 * enabled state, the view for a position, and fixed layout values such as column, row, header and
 * footer counts, spacing, padding, sizes and style flags. No method has a body here, so all
 * behaviour comes from the implementing class.
 */
package com.landavan.android.simple.app;

import android.app.Activity;
import android.view.View;

public interface ItemLayoutProvider {

	public abstract int getItemWidth(int index);

	/**
	 * Receives the activity, an existing view, the item index, a PageConfig and the selected and
	 * focused states, and returns the view to show for that index.
	 */
	public abstract View createItemView(Activity activity, View view, int index, com.landavan.android.simple.base.PageConfig pageconfig, boolean isSelected, boolean isFocused);

	public abstract com.landavan.android.simple.base.AppFrame getDataConfig();

	public abstract boolean isItemSelected(int index);

	public abstract boolean isItemVisible(int index);

	public abstract boolean isItemEnabled(int index);

	public abstract boolean isSelectable();

	public abstract boolean isClickable();

	public abstract String getTitle();

	public abstract int getItemHeight(int index);

	public abstract int getColumnCount();

	public abstract int getRowCount();

	public abstract int getHeaderCount();

	public abstract int getFooterCount();

	public abstract int getDividerHeight();

	public abstract int getSpacing();

	public abstract int getPadding();

	public abstract int getMargin();

	public abstract int getMinWidth();

	public abstract int getMinHeight();

	public abstract int getMaxWidth();

	public abstract int getMaxHeight();

	public abstract int getTextSize();

	public abstract int getIconSize();

	public abstract int getStyle();

	public abstract int getGravity();

	public abstract boolean isBordered();

	public abstract boolean isShadowed();

	public abstract boolean isAnimated();

	public abstract boolean isRound();

	public abstract boolean isFullScreen();

	public abstract boolean isCompact();

	public abstract boolean isDense();
}
