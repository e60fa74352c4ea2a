/*
 * Shows a horizontally paged ViewFlow over two fixed page ids, with a circle indicator along its
 * bottom, and relays lifecycle calls to the page the flow returns. The constructor builds the
 * layout through onShow and then sets the title through onDataChanged, so flowView exists before
 * any override reads it. Focus, refresh, loading and timer calls run the base behaviour first and
 * then forward to the page view from flowView.getView(-1). The back key is handed to the host view
 * group's exit confirmation.
 */
package com.landavan.android.simple.hq;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.CircleFlowIndicator;
import com.landavan.android.simple.tool.FormItemAdapter;
import com.landavan.android.simple.tool.ViewFlow;

public class ListFlowForm extends LayoutBase {
	public ViewFlow flowView;
	/**
	 * Static, so each new instance overwrites the page list shared by every ListFlowForm.
	 */
	public static int[] pageIds = null;
	public ViewGroupBase parentGroup;
	protected int startIndex;
	public ListFlowForm(Activity activity, View hostView, int pageType,
			PageConfig rect) {
		super(activity, hostView, rect, pageType, false);
		state.pageId = pageType;
		pageIds = new int[] { 1000, 1220};
		state.pageId = pageType;
		startIndex = pageType;
		state.hasTitleBar = false; 
		// A MyScrollView host is unwrapped to its parentGroup; any other host is cast directly, so
		// it must be a ViewGroupBase.
		this.parentGroup = (ViewGroupBase) ((hostView instanceof com.landavan.android.simple.app.MyScrollView) ? ((com.landavan.android.simple.app.MyScrollView) hostView).parentGroup
				: hostView);
		// The refresh timer starts only while no timer task exists.
		if (timerTask == null) {
			startTimer(this, globals.refreshInterval);
		}
		this.onShow();
		this.onDataChanged();
	}

	@Override
	 public void requestData(boolean enabled){
		
		this.flowView.refreshPages(enabled);
	}
	
	@Override
	public boolean onKeyAction(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ViewGroupBase vg = globals.toViewGroup(hostView);
			if (vg!=null){
				vg.confirmExit();
			}
			break;
		default:
			break;
		}
		// False is returned for every key, the back key included, after the exit prompt is raised.
		return false;
	}

	@Override
	public void onFocusChanged(boolean focused) {
		// The refresh timer starts before super and before the current page sees the focus
		// change.
		if (timerTask == null) {
			startTimer(this, globals.refreshInterval);
		}
		super.onFocusChanged(focused);
		// The page view must implement FormEvents, or this cast throws ClassCastException.
		FormEvents f = (FormEvents) flowView.getView(-1);
		if (f != null) {
			f.onFocusChanged(focused);
		}
	}

	@Override
	public void refresh2() {
		super.refresh2();
		FormEvents f = (FormEvents) flowView.getView(-1);
		if (f != null) {
			f.refresh2();
		}
	}

	@Override
	 public void setLoading(boolean loading) {
		super.setLoading(loading);
		View currentFormView = flowView.getView(-1);
		if (currentFormView != null) {
			// Page views that are neither FormBase nor LayoutBase get no loading call.
			if (currentFormView instanceof FormBase) {
				((FormBase) currentFormView).setLoading(loading);
			} else if (currentFormView instanceof LayoutBase) {
				((LayoutBase) currentFormView).setLoading(loading);
			}
		}
	}

	@Override
	public void onDataChanged() {
		state.title = globals.sysName;
		this.openDialog(state.title,
				"", "");
	}

	@Override
	public void cancelTimer() {
		super.cancelTimer();
		FormEvents f = (FormEvents) flowView.getView(-1);
		if (f != null) {
			f.cancelTimer();
		}
	}

	@Override
	public void onShow() {
		int barHeight = FormBase.getFontHeight() + 1;
		// The bar is the font height plus one pixel, but never less than titleHeight converted
		// from dp.
		if (barHeight < globals.dpToPixels(globals.titleHeight)) {
			barHeight = globals.dpToPixels(globals.titleHeight);
		}
		// onShow rebuilds everything and replaces flowView, so a second call discards the previous
		// flow and its pages.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		int defaultIx = 0;
		int selectedIx = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting(
				"PARAM_INFO_SELEETED", true));
		// A negative stored index falls back to page 0; no upper bound is checked here.
		if (selectedIx < 0) {
			selectedIx = defaultIx;
		}
		this.flowView = new ViewFlow(this.getContext());
		LinearLayout.LayoutParams flowParams = new LinearLayout.LayoutParams(
				baseBounds.getWidth(), baseBounds.getHeight()-barHeight);
		this.flowView.setLayoutParams(flowParams);
		FormItemAdapter adapter = new FormItemAdapter(AppController.currentActivity,
				this.parentGroup, pageIds, baseBounds, false, this
						.globals.toViewGroup(hostView).toolbarRect.getHeight(),
				selectedIx);
		this.flowView.setAdapter(adapter, this, selectedIx);
		this.flowView.setBackgroundColor(Color.rgb(240, 240, 240));
		this.addView(this.flowView);

			CircleFlowIndicator indic = new CircleFlowIndicator(this
					.getContext());
			LinearLayout.LayoutParams indicParams = new LinearLayout.LayoutParams(baseBounds.getWidth(), barHeight);
			indic.setLayoutParams(indicParams);
			indicParams.setMargins(0, -barHeight, 0, 0);
			this.flowView.setIndicator(indic); 
			this.addView(indic);
		 
	}

	 
}
