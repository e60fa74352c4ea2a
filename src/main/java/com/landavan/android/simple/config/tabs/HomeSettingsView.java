/*
 * Builds a page for choosing which page the app opens on at start, and shows the stored choice.
 * onShow clears the layout and rebuilds it each time. It adds a title bar, a hint line kept GONE,
 * and a white block of five rows (default, news, watchlist, market, wealth) separated by 1dp
 * dividers, each row with its own check icon. It then reads the saved index from DataFile 44
 * through loadHomePage and makes the check icon visible only on the matching row. isKeyAllowed
 * writes an index into the same file, and all five rows share one TabClickListener.
 */
package com.landavan.android.simple.config.tabs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class HomeSettingsView extends LayoutBase {

	LinearLayout defaultSettingRow;
	LinearLayout marketRow;
	LinearLayout watchlistRow;
	LinearLayout newsRow; 
	LinearLayout wealthRow; 
	/**
	 * Both colours are the same white, so the selected row is marked only by its visible check
	 * icon.
	 */
	int normalBgColor = Color.rgb(255, 255, 255);
	int selectedBgColor = Color.rgb(255, 255, 255);
		
	/**
	 * Left inset in raw pixels, not converted with dpToPixels, shared by row labels, the default
	 * row's description and the divider margins.
	 */
	private int indent = 60;
	private int rightPadding = globals.dpToPixels(10);
	private int backgroundColor = Color.rgb(240, 240, 240);

	/**
	 * One listener instance serves all five rows; the clicked row arrives as the View argument of
	 * onClick.
	 */
	private OnClickListener rowClickListener = new TabClickListener(
			this);

	/**
	 * Sets the page id and narrows baseBounds for the toolbar and a top split before onShow builds
	 * the content, so the page is complete once construction returns.
	 */
	public HomeSettingsView(Activity context, View parent, int viewId, PageConfig basePageConfig) {

		super(context, parent, basePageConfig, viewId, false);
		state.pageId= viewId;
		baseBounds = adjustForToolbar(true, baseBounds);
		baseBounds = addTopSplit(baseBounds);
		onShow();
	}
	/**
	 * Starts with removeAllViews, so calling it again rebuilds the page instead of stacking a
	 * second copy of every view.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onShow() {
		removeAllViews();
		setBackgroundColor(backgroundColor);
		setOrientation(VERTICAL);

		TextView top_text = new TextView(getContext());
		top_text.setText("您可以任意选择以下页面作为打开软件的固定首页:");
		top_text.setTextSize(globals.mainFontSize);
		top_text.setTextColor(Color.rgb(242, 242, 242));
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
				getContentWidth()-globals.dpToPixels(10), LayoutParams.WRAP_CONTENT);
		top_text.setLayoutParams(topParams);
		top_text.setPadding(0, globals.dpToPixels(20), 0, globals.dpToPixels(20));
		// GONE rather than INVISIBLE, so the hint is added but takes no vertical space.
		top_text.setVisibility(View.GONE);

		LinearLayout subLayout = new LinearLayout(getContext());
		subLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
				getContentWidth(), LayoutParams.WRAP_CONTENT);
		// The 60 top margin is in raw pixels and separates the row block from the title bar.
		subLayoutParams.setMargins(0, 60, 0, 0);
		subLayout.setLayoutParams(subLayoutParams);
		subLayout.setBackgroundColor(normalBgColor);

		defaultSettingRow = new LinearLayout(getContext());
		defaultSettingRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(
				getContentWidth(), LayoutParams.WRAP_CONTENT);
		defaultSettingRow.setLayoutParams(row_params);
		// Only the default row uses WRAP_CONTENT height, because it holds the two-line block from
		// onRefreshNewest; the other rows have a fixed 50dp height.
		defaultSettingRow.addView(onRefreshNewest());
		// This icon starts visible and the others invisible; the switch below then sets all five
		// to match the stored choice.
		defaultSettingRow.addView(createCheckIcon(true));
		defaultSettingRow.setBackgroundColor(selectedBgColor);
		defaultSettingRow.setOnClickListener(rowClickListener);
		

		// One params object is shared by the four single-line rows, so changing it changes all of
		// them.
		LinearLayout.LayoutParams row_params2 = new LinearLayout.LayoutParams(
				getContentWidth(), globals.dpToPixels(50));
		marketRow = new LinearLayout(getContext());
		marketRow.setOrientation(LinearLayout.HORIZONTAL);
		marketRow.setLayoutParams(row_params2);
		marketRow.addView(createLabel2("市场行情"));
		marketRow.addView(createCheckIcon(false));
		marketRow.setBackgroundColor(normalBgColor);
		marketRow.setOnClickListener(rowClickListener);

		watchlistRow = new LinearLayout(getContext());
		watchlistRow.setOrientation(LinearLayout.HORIZONTAL);
		watchlistRow.setLayoutParams(row_params2);
		watchlistRow.addView(createLabel2("我的自选股"));
		watchlistRow.addView(createCheckIcon(false));
		watchlistRow.setBackgroundColor(normalBgColor);
		watchlistRow.setOnClickListener(rowClickListener);

		newsRow = new LinearLayout(getContext());
		newsRow.setOrientation(LinearLayout.HORIZONTAL);
		newsRow.setLayoutParams(row_params2);
		newsRow.addView(createLabel2("资讯"));
		newsRow.addView(createCheckIcon(false));
		newsRow.setBackgroundColor(normalBgColor);
		newsRow.setOnClickListener(rowClickListener);

		wealthRow = new LinearLayout(getContext());
		wealthRow.setOrientation(LinearLayout.HORIZONTAL);
		wealthRow.setLayoutParams(row_params2);
		wealthRow.addView(createLabel2("理财"));
		wealthRow.addView(createCheckIcon(false));
		wealthRow.setBackgroundColor(normalBgColor);
		wealthRow.setOnClickListener(rowClickListener);

		// The display order fixes the index mapping used by the switch: 0 default, 1 news, 2
		// watchlist, 3 market, 4 and 5 wealth.
		subLayout.addView(defaultSettingRow);
		subLayout.addView(createDivider(true));
		subLayout.addView(newsRow);
		subLayout.addView(createDivider(true));
		subLayout.addView(watchlistRow);
		subLayout.addView(createDivider(true));
		subLayout.addView(marketRow);
		subLayout.addView(createDivider(true));
		subLayout.addView(wealthRow);
		subLayout.addView(createDivider(true));

		// The title bar is added first so it sits above the hint and the row block in this
		// vertical layout.
		createTitleBar();
		addView(top_text);
		addView(subLayout);

		// An index that matches no case, for example 7, leaves the initial state, where only the
		// default row's check icon is visible.
		int previousIndex = loadHomePage();
		switch (previousIndex) {
		case 0:
			defaultSettingRow.setBackgroundColor(selectedBgColor);
			newsRow.setBackgroundColor(normalBgColor);
			marketRow.setBackgroundColor(normalBgColor);
			watchlistRow.setBackgroundColor(normalBgColor);
			wealthRow.setBackgroundColor(normalBgColor);
			setCheckIconVisible(defaultSettingRow, true);
			setCheckIconVisible(newsRow, false);
			setCheckIconVisible(marketRow, false);
			setCheckIconVisible(watchlistRow, false);
			setCheckIconVisible(wealthRow, false);
			break;
		case 1:
			defaultSettingRow.setBackgroundColor(normalBgColor);
			newsRow.setBackgroundColor(selectedBgColor);
			marketRow.setBackgroundColor(normalBgColor);
			watchlistRow.setBackgroundColor(normalBgColor);
			wealthRow.setBackgroundColor(normalBgColor);
			setCheckIconVisible(defaultSettingRow, false);
			setCheckIconVisible(newsRow, true);
			setCheckIconVisible(marketRow, false);
			setCheckIconVisible(watchlistRow, false);
			setCheckIconVisible(wealthRow, false);
			break;
		case 2:
			defaultSettingRow.setBackgroundColor(normalBgColor);
			newsRow.setBackgroundColor(normalBgColor);
			marketRow.setBackgroundColor(normalBgColor);
			watchlistRow.setBackgroundColor(selectedBgColor);
			wealthRow.setBackgroundColor(normalBgColor);
			setCheckIconVisible(defaultSettingRow, false);
			setCheckIconVisible(newsRow, false);
			setCheckIconVisible(marketRow, false);
			setCheckIconVisible(watchlistRow, true);
			setCheckIconVisible(wealthRow, false);

			break;
		case 3:
			defaultSettingRow.setBackgroundColor(normalBgColor);
			newsRow.setBackgroundColor(normalBgColor);
			marketRow.setBackgroundColor(selectedBgColor);
			watchlistRow.setBackgroundColor(normalBgColor);
			wealthRow.setBackgroundColor(normalBgColor);
			setCheckIconVisible(defaultSettingRow, false);
			setCheckIconVisible(newsRow, false);
			setCheckIconVisible(marketRow, true);
			setCheckIconVisible(watchlistRow, false);
			setCheckIconVisible(wealthRow, false);
			break;
		// Indexes 4 and 5 both select the wealth row.
		case 4:
		case 5:
			defaultSettingRow.setBackgroundColor(normalBgColor);
			newsRow.setBackgroundColor(normalBgColor);
			marketRow.setBackgroundColor(normalBgColor);
			watchlistRow.setBackgroundColor(normalBgColor);
			wealthRow.setBackgroundColor(selectedBgColor);
			setCheckIconVisible(defaultSettingRow, false);
			setCheckIconVisible(newsRow, false);
			setCheckIconVisible(marketRow, false);
			setCheckIconVisible(watchlistRow, false);
			setCheckIconVisible(wealthRow, true);
			break;
		}
	}

	/**
	 * Returns a 1dp light grey line as wide as the content; when multiline is true its left margin
	 * is indent, so it starts under the label text. Every call here passes true.
	 */
	private View createDivider(boolean multiline) {
		ImageView divider = new ImageView(getContext());
		LinearLayout.LayoutParams params_divider = new LinearLayout.LayoutParams(
				getContentWidth(), globals.dpToPixels(1));
		if (multiline)
			params_divider.leftMargin = indent;
		divider.setLayoutParams(params_divider);
		divider.setPadding(indent, 0, 0, 0);
		divider.setBackgroundColor(Color.rgb(240, 240, 240));
		return divider;
	}

	/**
	 * Builds the default row's left block, with the 默认设置 label above a grey description; weight 1
	 * lets it take the width left beside the check icon.
	 */
	private View onRefreshNewest() {
		LinearLayout rl1_1layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams ll5_params = new LinearLayout.LayoutParams(
				getContentWidth(), LayoutParams.WRAP_CONTENT);
		ll5_params.weight = 1;
		rl1_1layout.setLayoutParams(ll5_params);
		rl1_1layout.setOrientation(LinearLayout.VERTICAL);

		View rl1_1_text_topleft = createLabel2("默认设置");		
		rl1_1layout.addView(rl1_1_text_topleft);
		

		TextView rl1_1_text_bottomleft = new TextView(getContext());
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		LinearLayout.LayoutParams textview_param = new LinearLayout.LayoutParams(
				-1, -2);
		textview_param.weight = 1;
		rl1_1_text_bottomleft.setLayoutParams(textview_param);
		rl1_1_text_bottomleft.setText("交易日9:00-16:30首页为市场行情或自选股，其他时间为资讯");
		rl1_1_text_bottomleft.setTextColor(Color.rgb(209, 209, 209));
		rl1_1_text_bottomleft.setLineSpacing(globals.dpToPixels(2), 1f);
		rl1_1_text_bottomleft.setPadding(indent, globals.dpToPixels(5), rightPadding,
				globals.dpToPixels(5));
		rl1_1layout.addView(rl1_1_text_bottomleft);
		// The 20 top and bottom padding is in raw pixels.
		rl1_1layout.setPadding(0, 20, 0,20);

		return rl1_1layout;
	}

	/**
	 * Returns a dark label that fills the row height and, through weight 1, the remaining row
	 * width, vertically centred and inset by indent.
	 */
	private View createLabel2(String name) {
		TextView iv1 = new TextView(getContext());
		LinearLayout.LayoutParams iv1param = new LinearLayout.LayoutParams(-1,-1);
		iv1param.weight=1;
		iv1param.leftMargin = indent;
		iv1.setLayoutParams( iv1param);
		iv1.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		iv1.setText(name);
		iv1.setTextColor(Color.rgb(48, 48, 48));
		iv1.setTextSize(globals.mainFontSize+2);
		return iv1;
	}

	/**
	 * Returns a row's check mark image, centred with a 20dp right margin. A hidden icon uses
	 * INVISIBLE, not GONE, so it keeps its space and the label width stays the same when the
	 * selection moves.
	 */
	private View createCheckIcon(boolean isVisible) {
		int padding =10;
		int margin_l = globals.dpToPixels(3);
		int margin_t = globals.dpToPixels(1);
		int margin_r = globals.dpToPixels(20);
		int margin_b = globals.dpToPixels(3);

		ImageView iv = new ImageView(getContext());
		LinearLayout.LayoutParams ivparam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivparam.gravity = Gravity.CENTER;
		ivparam.setMargins(margin_l, margin_t, margin_r, margin_b);
		iv.setPadding(padding, padding, padding, padding);
		iv.setLayoutParams(ivparam);
		// The drawable is looked up by resource name at run time through QuoteUtils.getDrawableId.
		iv.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
				"tztrootsecheckedimg"));
		if (isVisible) iv.setVisibility(View.VISIBLE);
		else iv.setVisibility(View.INVISIBLE);
		return iv;
	}

	/**
	 * Adds a horizontal bar with the back icon, a centred bold title that takes the free width,
	 * and an invisible button. The back icon uses RefreshClickListener2 and the button uses
	 * ServiceClickListener.
	 */
	private void createTitleBar() {
		LinearLayout titleView = new LinearLayout(getContext());
		titleView.setOrientation(LinearLayout.HORIZONTAL);
		// The bar copies the host footer's current height, and View.getHeight is 0 until that view
		// has been laid out.
		LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(
				getContentWidth(),
				globals.toViewGroup(hostView).footerView.getHeight());
		titleView.setLayoutParams(titleViewParams);
		titleView.setBackgroundResource(QuoteUtils.getDrawableId(
				getContext(), "tzt_titlebarbg"));
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		backParams.gravity = Gravity.CENTER;
		ImageView backView = new ImageView(getContext());
		backView.setLayoutParams(backParams);
		backView.setImageResource(QuoteUtils.getDrawableId(
				getContext(), "tzt_navbarbackbg"));
		backView.setOnClickListener(new RefreshClickListener2(this));

		final Button serviceButton = new Button(getContext());
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnParams.gravity = Gravity.CENTER;
		btnParams.setMargins(globals.dpToPixels(8),
				globals.dpToPixels(8), globals.dpToPixels(8), globals.dpToPixels(8));
		serviceButton.setLayoutParams(btnParams);
		serviceButton.setText("首页");
		// INVISIBLE keeps the button's width in the row, opposite the back icon on the other side
		// of the title.
		serviceButton.setVisibility(View.INVISIBLE);
		serviceButton.setTextColor(0xFFF0F0F0);
		serviceButton.setTextSize(globals.mainFontSize - 2);
		serviceButton.setBackgroundResource(QuoteUtils.getDrawableId(
				getContext(), "tzt_titlerightbtnbg"));
		serviceButton.setOnClickListener(new ServiceClickListener(this));
		

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				-1, -1);
		textParams.weight = 1;

		textParams.gravity = Gravity.CENTER;
		TextView titleText = new TextView(getContext());
		titleText.setLayoutParams(textParams);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(0xFFF0F0F0);
		titleText.setTextSize(globals.mainFontSize + 2);
		titleText.setText("首页设置");
		titleText.getPaint().setFakeBoldText(true);
		titleText.setSingleLine();

		titleView.addView(backView);
		titleView.addView(titleText);
		titleView.addView(serviceButton);
		addView(titleView);
	}

	/**
	 * Shows or hides every ImageView child of the row. Labels are TextViews and the default row's
	 * text block is a LinearLayout, so only the check icon changes.
	 */
	void setCheckIconVisible(LinearLayout row, boolean isVisible) {
		int n = row.getChildCount();
		for (int i = 0; i < n; i++) {
			if (row.getChildAt(i) instanceof ImageView) {
				ImageView icon = (ImageView) row.getChildAt(i);
				if (isVisible) icon.setVisibility(View.VISIBLE);				
				else icon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Stores tabId as decimal text in DataFile 44, the file loadHomePage reads; any exception is
	 * swallowed and the caller is not told.
	 */
	final void isKeyAllowed(int tabId) {
		try {
			DataFile business=new DataFile(44, true);
			business.write("" + tabId);
			business.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Returns the stored home page index, or 0 when the file can't be read or parsed or holds a
	 * negative number.
	 */
	private int loadHomePage() {
		int homePage = 0;
		try {
			DataFile business=new DataFile(44, false);
			byte[] binData;
			try {
				binData = business.readAll();
			} finally {
				business.close();
			}
			// empty data keeps the default page
			if (binData != null && binData.length <= 0) {
			}
			
			// Decodes with the platform default charset; a null array makes this constructor
			// throw, and the catch below turns that into 0.
			String safe = new String(binData);
			if(safe != null && safe.length() <= 0){
			}
			// Example: a stored "3" parses to 3 and selects the market row, while a negative
			// result keeps 0.
			int ret = QuoteUtils.parseIntOrDefault(safe);
			if (ret >= 0)
				homePage = ret;
		} catch (Exception e) {
		}
		return homePage;
	}

}
