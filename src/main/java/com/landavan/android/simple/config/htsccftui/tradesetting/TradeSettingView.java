/*
 * Builds the trade settings screen with two choice rows (an add-once quantity and a default quote
 * page) and a detail row. The constructor reads both defaults from globals.tradeSettings. onShow
 * inflates the layout, wires each row to its click listener and fills the labels. A row click
 * calls showOptionPopup, which formats the options, places a TradeSettingPopup below the row and
 * hands its closing to SettingPopupDismissListener. requestData rebuilds the whole view and
 * reopens the title dialog.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the step count and the default quote page, both read from globals.tradeSettings.
 */
public class TradeSettingView extends LayoutBase {


	LinearLayout addOnceView;
	LinearLayout hqViewPageView;

	TextView addOnceLabel;
	TextView hqViewPageLabel;

	ImageView addOnceSelect;
	ImageView hqViewPageSelect;

	LinearLayout settingDetailView;

	protected TradeSettingPopup settingPopup;
	protected List optionList;

	/**
	 * These are the allowed add-once quantities as text. indexOfOption matches the saved count
	 * against them exactly, so a saved 300 finds no entry.
	 */
	String[] addOnceOptions = new String[] { "100", "500", "1000", "5000", "10000", "20000", "50000" };
	/**
	 * The saved buy-or-sell default is used directly as an index here, so it has to lie in 0 to 2.
	 */
	String[] hqViewPageOptions= new String[] { "五档行情", "分时行情", "我的持仓" };

	/**
	 * Holds -1 when the saved count is not one of addOnceOptions.
	 */
	int addOnceDefaultIndex;
	int hqViewPageDefaultIndex;	

	public TradeSettingView(Context context,View host,int pageId, PageConfig pageConfig) {
		super(context, host, pageConfig,pageId,false);
		this.baseBounds = adjustForToolbar(true, this.baseBounds);

		// The count is turned into a string so it can be compared with the option texts. For
		// example, 500 gives index 1.
		addOnceDefaultIndex = this.indexOfOption(""+globals.tradeSettings.getAddCountOnce());
		hqViewPageDefaultIndex = globals.tradeSettings.getBuyOrSellDefault();

	}

	@Override
	public void requestData(boolean enabled) {
		// Clears the old rows first, because onShow adds a newly inflated layout each time it
		// runs.
		removeAllViews();
		onShow();
		onDataChanged();
	}

	@Override
	public void reset()
	{
	}

	private int indexOfOption(String value)
	{
		// A linear search by string equality, where the first match wins and -1 means no match.
		for (int i = 0; i < this.addOnceOptions.length; i++)
			if (this.addOnceOptions[i].equals(""+value))
			{
				return i;
			}
		return -1;
	}

	@Override
	public void onShow() {
		int resId;
		LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
		resId = QuoteUtils.getLayoutId(getContext(), "tzt_jybuyorsellset_layout");
		View view = mLayoutInflater.inflate(resId, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight()));

		addOnceView =(LinearLayout)view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_jubuyorsell_addonce"));
		addOnceView.setOnClickListener(new AddOnceClickListener(this));

		hqViewPageView =(LinearLayout)view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_jubuyorsell_hqviewpage"));
		hqViewPageView.setOnClickListener(new HqViewPageClickListener(this));

		addOnceLabel = (TextView)view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_jubuyorsell_addoncelable"));
		hqViewPageLabel = (TextView)view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_jubuyorsell_hqviewpagelable"));

		addOnceSelect = (ImageView)view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_jubuyorsell_addonceselect"));
		hqViewPageSelect = (ImageView)view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_jubuyorsell_hqviewpageselect"));

		settingDetailView =(LinearLayout)view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_jubuyorsell_settingdetail"));
		settingDetailView.setOnClickListener(new SettingDetailClickListener(this));

		addView(view);
		
		// A count outside the list is still shown as its raw number, without an option index.
		if (addOnceDefaultIndex >= 0)
			isKeyAllowed(addOnceDefaultIndex);
		else
			addOnceLabel.setText(""+globals.tradeSettings.getAddCountOnce());
		this.showHqViewPageValue(hqViewPageDefaultIndex);

	}

	/**
	 * Sets the add-once label to the option at index, which must lie in 0 to 6.
	 */
	public void isKeyAllowed(int index)
	{
		addOnceLabel.setText(this.addOnceOptions[index]);
	}
	
	public void showHqViewPageValue(int index)
	{
		hqViewPageLabel.setText(hqViewPageOptions[index]);
	}	

	@Override
	public void onDataChanged() {
		// The title is set on every data change before onRefreshNewest opens the dialog with it.
		state.title = "委托设置";

		onRefreshNewest();
	}

	public void onRefreshNewest()
	{
		openDialog(state.title, "", "");
	}

	/**
	 * Only the add-once menu gets the "每次" prefix, so 500 becomes "每次500". Quote page names stay
	 * unchanged.
	 */
	public String formatOption(String menuId, String option)
	{
		if ("addonce".equals(menuId))
		{
			return "每次" + option;
		}
		return option;
	}

	public void showOptionPopup(View view, String[] options, int defOptionIdx)
	{
		// The row's tag selects the menu, so each clickable row must carry a tag. The same id goes
		// to the popup and to the dismiss listener.
		String menuId = view.getTag().toString();

		// The formatted texts go into optionList, while the popup itself receives the raw options
		// array.
		this.optionList = new ArrayList();
		for (int i = 0; i < options.length; i++) {
			this.optionList.add(formatOption(menuId, options[i]));
		}

		int[] itemPosition = new int[2];
		view.getLocationInWindow(itemPosition);

		int w =this.getContentWidth();

		// The popup runs from the row's left edge to the content's right edge, less a 5 dp margin.
		// For example, a width of 1080, a row at x 40 and a margin of 15 px give 1080 - 40 - 15 =
		// 1025.
		int anchorX = w - itemPosition[0] - getPopupMargin();

		LayoutInflater mLayoutInf = LayoutInflater.from(getContext());
		LinearLayout mRadioView = (LinearLayout) mLayoutInf.inflate(QuoteUtils.getLayoutId(getContext(), "tzt_jybuyorsell_setting_opowindow"), null);

		// -2 is LayoutParams.WRAP_CONTENT, so only the width is fixed.
		mRadioView.setLayoutParams(new LinearLayout.LayoutParams(anchorX, -2));

		this.settingPopup = new TradeSettingPopup(this, mRadioView, options, anchorX, -2, menuId, defOptionIdx);

		this.settingPopup.setBackgroundDrawable(AppController.currentActivity.getResources().getDrawable(QuoteUtils.getDrawableId(getContext(), "tzt_jybuyorsell_setting_opowindow_border")));

		// The popup's top is placed 51 dp below the row's top in the window.
		int anchorY = itemPosition[1] + globals.dpToPixels(51);

		// 51 is Gravity.TOP | Gravity.LEFT (48 + 3), so x and y are measured from the top-left.
		// The popup takes the window of the row shown, as its own content is not attached yet.
		this.settingPopup.showAtLocation(view, 51, itemPosition[0], anchorY);
		// The dismiss listener is attached after showing; it restores this row's background and
		// marker when the popup closes.
		this.settingPopup.setOnDismissListener(new SettingPopupDismissListener(this, view, menuId));
	}

	public int getPopupMargin()
	{
		return globals.dpToPixels(5);
	}


}
