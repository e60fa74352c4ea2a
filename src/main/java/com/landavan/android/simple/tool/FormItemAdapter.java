/*
 * Adapter that supplies one page per entry of itemTypes. getView maps each type code to a page
 * class, or to a page from container.actionHelper, with a PageConfig sized from config; types it
 * does not list become new AdvertView image pages. Most listed types cache their view in a fixed
 * slot of itemViews chosen by type rather than position, so repeated getView calls reuse it. The
 * constructor turns its defaultType argument, an index into itemTypes, into the type code stored
 * in defaultType.
 */
package com.landavan.android.simple.tool;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.LayoutUtil;
import com.landavan.android.simple.layout.TechChartLayout;
import com.landavan.android.simple.layout.TrendLayout;
import com.landavan.android.simple.ui.TechCanvas;
import com.landavan.android.simple.ui.TrendChartView;

public class FormItemAdapter extends BaseAdapter {
	PageConfig config;
	private Activity activity;
	int[] itemTypes;
	private ViewGroupBase container;
	private View[] itemViews;
	private boolean hasOffset;
	private int offset;
	protected int defaultType;
	protected LayoutInflater inflater;

	public FormItemAdapter(Activity a, View container, int[] itemTypes,
			PageConfig config, boolean hasOffset, int offset, int defaultType) {
		this.config = config;
		activity = a;
		// container must be a ViewGroupBase, or this cast throws.
		this.container = (ViewGroupBase) container;
		this.itemTypes = itemTypes;
		// itemViews has one slot per item type, but getView picks slots by type code, not by
		// position.
		itemViews = new View[this.itemTypes.length];
		this.hasOffset = hasOffset;
		this.offset = offset;
		// A negative index becomes 1, and a list of at most one entry forces index 0. With
		// itemTypes {1600, 1601} and defaultType -1, the stored default is 1601.
		if (defaultType < 0)
			defaultType = 1;
		if (this.itemTypes.length <= 1)
			defaultType = 0;
		// Any other index is used as given, so it must be below itemTypes.length.
		this.defaultType = this.itemTypes[defaultType];
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return itemTypes.length;
	}

	/**
	 * No data object backs the items; the position itself is returned.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int type = itemTypes[position];
		PageConfig cf = null;
		FormBase.getFontHeight();
		// With hasOffset set, most cases subtract offset from the height: height 800 and offset 50
		// give 750.
		int tmpOffset = hasOffset ? offset : 0;
		if (itemViews == null)
			itemViews = new View[itemTypes.length];
		// Slots are shared across types. Any type that reads slot 0 or slot 1 returns whatever
		// view is already there, even one built for a different type.
		switch (type) {
		// Slot 0. When AppController.appState.tabCount is 2800 a LayoutUtil is built; otherwise
		// container.actionHelper builds the page.
		case 1000:
			cf = new PageConfig(config.left, config.top, config.width, config.height);
			if (itemViews != null && itemViews[0] != null)
				view = itemViews[0];
			else {
				if (AppController.appState.tabCount == 2800)
					view = new LayoutUtil(activity, container, type, cf);
				else
					view = container.actionHelper.createPageView(activity, container, type,
							cf, false, false);
			}
			// The view is stored only if the array has that slot.
			if (itemViews.length >= 1)
				itemViews[0] = view;
			break;
		// Never reads the cache: each call builds a new page and overwrites slot 1.
		case 1220:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height);
			view = container.actionHelper.createPageView(activity, container, type, cf, false, false);
			if (itemViews.length >= 2)
				itemViews[1] = view;
			break;
		case 1287:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height - tmpOffset - offset);
			if (itemViews != null && itemViews[1] != null)
				view = itemViews[1];
			else
				view = new LayoutUtil(activity, container, type, cf);
			if (itemViews.length >= 2)
				itemViews[1] = view;
			break;
		case 1288:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height - tmpOffset);
			if (itemViews != null && itemViews[0] != null)
				view = itemViews[0];
			else
				view = container.actionHelper.createPageView(activity, container, type, cf, false, false);
			if (itemViews.length >= 1)
				itemViews[0] = view;
			break;
		case 1588:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height - tmpOffset);
			if (itemViews != null && itemViews[0] != null)
				view = itemViews[0];
			else
				view = new TechCanvas(activity, container, type, cf);
			if (itemViews.length >= 1)
				itemViews[0] = view;
			break;
		case 1587:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height);
			if (itemViews != null && itemViews[1] != null)
				view = itemViews[1];
			else
				view = new TrendChartView(activity, container, type, cf);
			if (itemViews.length >= 2)
				itemViews[1] = view;
			break;
		case 1600:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height - tmpOffset);
			if (itemViews != null && itemViews[0] != null)
				view = itemViews[0];
			else
				view = new TrendLayout(activity, container, type,
						cf);
			if (itemViews.length >= 1)
				itemViews[0] = view;
			break;
		case 1289:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height - tmpOffset);
			if (itemViews != null && itemViews[1] != null)
				view = itemViews[1];
			else
				view = container.actionHelper.createPageView(activity, container, type,
						cf, false, false);
			if (itemViews.length >= 2)
				itemViews[1] = view;
			break;
		// Slot 3 is read before any length check, so this type needs at least four entries in
		// itemTypes. It is also the only actionHelper case that passes true as the first flag.
		case 1039:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height - tmpOffset);
			if (itemViews != null && itemViews[3] != null)
				view = itemViews[3];
			else
				view = container.actionHelper.createPageView(activity, container, type,
						cf, true, false);
			if (itemViews.length >= 4)
				itemViews[3] = view;
			break;
		case 1601:
			cf = new PageConfig(config.left, config.top, config.width,
					config.height);
			// The slot depends on whether isCreateCode accepts the page history's market: slot 0
			// when it does, slot 1 when it does not. A chart cached under one branch is therefore
			// not returned under the other.
			if (AppController.getInstance()
					.isCreateCode(AppController.pageHistory.getMarket())) {
				
				if (itemViews != null && itemViews[0] != null)
					view = itemViews[0];
				else {
					view = new TechChartLayout(activity, container, type,
							cf);
				}
				if (itemViews.length >= 1)
					itemViews[0] = view;
			} else {
				if (itemViews != null && itemViews[1] != null)
					view = itemViews[1];
				else {
					view = new TechChartLayout(activity, container, type,
							cf);
				}

				if (itemViews.length >= 2)
					itemViews[1] = view;
			}
			break;
		// Any other type, such as 0 to 4, gets a new uncached AdvertView with the whole config,
		// and FormBase.getFontHeight() as its offset.
		default:
			cf = config;
			view = new AdvertView(this, activity, container, type, cf, FormBase.getFontHeight());
		}
		return view;
	}
}
