/*
 * Builds a quote page that stacks a header, a date bar with a small top chart, a larger lower
 * chart with a crosshair overlay, and a row of day-stepping buttons. The lower chart, hqTrend,
 * fetches data and reports through dataListener, which moves the crosshair, feeds the picked
 * point's quote to the top chart and, via QuoteUpdateTask, refreshes the header; titles it reports
 * go to formatDate. The bottom buttons reach hqTrend through BottomButtonClickListener. The
 * constructor sets trendHeight, stockInfo and dateFormat before calling onShow, because building
 * the views reads them.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendView;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqTopLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineCrosshairView;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

public class HqHeaderTrendView extends LayoutBase {
	private StockItem stockInfo = null;
	/**
	 * Lower chart, left package-visible so the listeners in this package can drive it.
	 */
	HqTrendView hqTrend;
	private ImageView backButton;
	private TextView centerTitle;
	private TextView rightTitle;
	private TextView bottomTitle;
	private int bottomBarHeight;
	/**
	 * Top chart, built in isKeyAllowed; HqTrendListener and QuoteUpdateTask skip their updates
	 * while it is still null.
	 */
	HtscNewHqTopLayout trendChart;
	KLineCrosshairView crosshairView;
	private HtscNewHqBitmap bitmapView;
	private FrameLayout chartContainer;
	private PageConfig chartBounds;
	private String dateText = "";
	private SimpleDateFormat dateFormat = null;
	private TextView timeTitle;
	private int trendHeight;
	private int maxPoints = 10;
	/**
	 * Created by the field initializer, before the constructor body runs, so it already exists
	 * when onShow hands it to hqTrend.
	 */
	public KLineEventListener dataListener = new HqTrendListener(this);
	
	public HqHeaderTrendView(Activity buildActivity, View viewHost,
			int openHandler, PageConfig layoutRect) {
		super(buildActivity, viewHost, layoutRect, openHandler, false);
		
		// Bounds are trimmed for the top split and toolbar first, since isKeyAllowed derives
		// chartBounds from baseBounds.
		baseBounds = addTopSplit(baseBounds);
		baseBounds = adjustForToolbar(true, baseBounds);
		state.pageId = openHandler;
		stockInfo = AppController.pageHistory;
		// Three rows of sub-font height plus padding on each side. Example: sub font 30 px and
		// pixelPadding 5 give (30 + 10) * 3 = 120 px.
		trendHeight = (globals.dpToPixels(globals.subFontSize) + pixelPadding * 2) * 3;
		// formatDate parses the rebuilt date back into a Date with this pattern to get the weekday
		// name.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		onShow();
	}
	
	@Override
	public void onFocusChanged(boolean hasFocus) {
		super.onFocusChanged(hasFocus);
	}
	
	/**
	 * The lower chart asks for the picked day's trend; its answers feed the top chart through
	 * dataListener.
	 */
	@Override
	public void requestData(boolean quiet) {
		hqTrend.requestData(quiet);
	}
	
	/**
	 * Turns an 8-character yyyyMMdd string into "yyyy-MM-dd weekday". Anything else, such as the
	 * stock name the chart also passes as a title, leaves the title unchanged.
	 */
	void formatDate(String date) {
		// The eight digits are split after positions 4 and 6 and joined with hyphens, which is the
		// pattern dateFormat expects.
		if (QuoteUtils.isNumeric(date) && date.length() == 8) {
			dateText = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6, 8);
			// 日期后附加星期
			try {
				
				dateText = dateText
						+ " "
						+ AppController.getWeekdayName(dateFormat
								.parse(dateText));
				timeTitle.setText(dateText);
			} catch (ParseException e) {
				// On a ParseException only the trace is printed: timeTitle keeps its old text
				// while dateText already holds the hyphenated date.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onShow() {
		// Clearing first lets onShow rebuild the page without stacking a second copy of every
		// view; the charts are added before the button bar.
		removeAllViews();
		loadCommonButtons();
		isKeyAllowed(1603);
		buttons = new Vector<>();
		bottomBarHeight = AppController.getScreenLeft();
		// With no button rows, no bar is added at all.
		if (buttonData != null && buttonData.length > 0) {
			// 按钮超过三个时放入横向滚动容器
			HorizontalScrollView scrollView = null;
			// Over three buttons the row is wrapped in a horizontal scroll view; otherwise the
			// weight-1 buttons share the content width equally.
			if (buttonData.length > 3) {
				scrollView = new HorizontalScrollView(getContext());
				scrollView.setLayoutParams(new LinearLayout.LayoutParams(
						getContentWidth(), bottomBarHeight));
			}
			LinearLayout buttonLayout = new LinearLayout(getContext());
			buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
					getContentWidth(), bottomBarHeight));
			buttonLayout.setMinimumWidth(getContentWidth());
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			for (int i = 0; i < buttonData.length; i++) {
				Button button = new Button(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				params.gravity = Gravity.CENTER;
				params.weight = 1.0F;
				button.setLayoutParams(params);
				button.setFocusable(true);
				button.setBackgroundResource(QuoteUtils.getDrawableId(
						getContext(), "cx_bottom_btn_bg"));
				button.setTextColor(-986896);
				// This position is what BottomButtonClickListener reads back to find the button's
				// row.
				button.setTag(Integer.valueOf(i));
				button.setText(buttonData[i][0]);
				button.setOnClickListener(new BottomButtonClickListener(this, button));
				buttonLayout.addView(button);
				buttons.addElement(button);
			}
			// Returning here keeps buttonLayout from also being added directly, since it already
			// has the scroll view as its parent.
			if (buttonData.length > 3 && scrollView != null) {
				scrollView.setHorizontalScrollBarEnabled(false);
				scrollView.addView(buttonLayout);
				addView(scrollView);
				return;
			}
			addView(buttonLayout);
		}
	}
	
	/**
	 * Builds the header, the date bar and top chart, then the lower chart with its crosshair,
	 * ending by showing hqTrend's current date and turning on its auto refresh.
	 */
	public void isKeyAllowed(int keyValue) {
		
		addView(onRefreshNewest());
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(-14474709);
		layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		View timeBarLayout = LayoutInflater.from(getContext()).inflate(
				R.layout.cx_time_bar, null);
		timeBarLayout.setBackgroundColor(-14474709);
		timeTitle = (TextView) timeBarLayout.findViewById(R.id.tv_time_title);
		layout.addView(timeBarLayout);
		
		// 初始化分时图
		chartBounds = new PageConfig(baseBounds.left, baseBounds.top,
				baseBounds.right, baseBounds.top + trendHeight);
		
		trendChart = new HtscNewHqTopLayout(AppController.currentActivity, hostView, 1257, chartBounds,
				stockInfo, maxPoints);
		
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
				chartBounds.width(), chartBounds.height());
		trendChart.setLayoutParams(topParams);
		layout.addView(trendChart);
		addView(layout);
		
		// 下方图表区域
		bitmapView = new HtscNewHqBitmap(
				getContext());
		// The lower chart gets what is left after two getScreenLeft bands, the top chart, 41 dp
		// and the bottom bar. Example: content 1600, getScreenLeft 100, trendHeight 120, 41 dp as
		// 123 and bar 100 give 1600 - 200 - 120 - 123 - 100 = 1057 px.
		PageConfig hqBounds = new PageConfig(
				0,
				0,
				getContentWidth(),
				getContentHeight() - AppController.getScreenLeft() * 2 - trendHeight
						- globals.dpToPixels(41) - bottomBarHeight);
		
		hqTrend = new HqTrendView(
				AppController.currentActivity, hostView, bitmapView, 1603,
				hqBounds, stockInfo, dataListener);
		
		chartContainer = new FrameLayout(getContext());
		crosshairView = new KLineCrosshairView(getContext());
		
		// The container is 5 dp taller than the chart area to leave room for the border.
		LinearLayout.LayoutParams chartParams = new LinearLayout.LayoutParams(
				getContentWidth(), hqBounds.height() + globals.dpToPixels(5)
		// border space
				);
		
		chartContainer.setLayoutParams(chartParams);
		
		FrameLayout.LayoutParams chartViewParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		bitmapView.setLayoutParams(chartViewParams);
		chartContainer.addView(bitmapView);
		
		chartContainer.setBackgroundColor(-14474709);
		
		crosshairView.setTextSize(globals.getSubTextSize());
		crosshairView.addVerticalLine(0, hqBounds.height());
		crosshairView.addHorizontalLine(0, hqBounds.width());
		crosshairView.setPointRadius(globals.dpToPixels(2));
		crosshairView.setLayoutParams(chartViewParams);
		// bitmapView draws from hqTrend and hqTrend gets the crosshair; both links are made before
		// auto refresh starts.
		bitmapView.setModel(hqTrend);
		hqTrend.setHqStyle(crosshairView);
		chartContainer.addView(crosshairView);
		layout.addView(chartContainer);
		
		formatDate(hqTrend.currentDate);
		hqTrend.setAutoRefresh(true);
	}
	
	/**
	 * Inflates the header and keeps its title views in fields so updateHeader can fill them later;
	 * the back arrow leads to onBack.
	 */
	public View onRefreshNewest() {
		View titleLayoutView = LayoutInflater.from(getContext()).inflate(
				R.layout.zll_hq_header, null);
		backButton = (ImageView) titleLayoutView
				.findViewById(R.id.zll_hq_title_back);
		centerTitle = (TextView) titleLayoutView
				.findViewById(R.id.zll_hq_center_title);
		rightTitle = (TextView) titleLayoutView
				.findViewById(R.id.zll_hq_right_title);
		bottomTitle = (TextView) titleLayoutView
				.findViewById(R.id.zll_hq_bottom_title);
		titleLayoutView.setBackgroundColor(-14474709);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new HeaderBackClickListener(this));
		centerTitle.setTextColor(-986896);
		centerTitle.setSingleLine();
		centerTitle.setTextSize(globals.mainFontSize);
		centerTitle.setEllipsize(TextUtils.TruncateAt.END);
		rightTitle.setSingleLine();
		rightTitle.setTextColor(-7784);
		rightTitle.setTextSize(globals.subFontSize);
		rightTitle.getPaint().setFakeBoldText(true);
		return titleLayoutView;
	}
	
	@Override
	public void loadCommonButtons() {
		// Two rows separated by '|', each a label and code joined by a comma; the codes are the
		// ones BottomButtonClickListener maps to the previous and next day.
		String buttonText = "上一日,1113|下一日,1114|";
		if (buttonText.length() > 0) {
			buttonData = QuoteUtils.parseCodeTable(buttonText);
		}
	}
	
	/**
	 * Shows the page stock's name and code, plus a badge picked from the quote's code: one label
	 * when isValidCode accepts it, another when isMarketCode does, none otherwise. Nothing changes
	 * when both name and code are empty.
	 */
	public void updateHeader(QuoteData quoteData) {
		if (rightTitle != null) {
			if (rightTitle == null)
				return;
			
			String title = stockInfo.getName();
			String code = stockInfo.getCode();
			
			if (!QuoteUtils.isEmptyString(title) || !QuoteUtils.isEmptyString(code)) {
				String str = "";
				if (AppController.getInstance()
						.isValidCode(quoteData.getStockCode())) {
					rightTitle.setTextColor(Color.WHITE);
					str = " 融 ";
					rightTitle
							.setBackgroundResource(R.drawable.tzt_hkstock_kemaimai_titlebg);
				} else if (AppController
						.getInstance().isMarketCode(quoteData.getStockCode())) {
					rightTitle.setTextColor(-1577058305);
					str = " 港股通 ";
					rightTitle
							.setBackgroundResource(R.drawable.tzt_hkstock_ganggutong_titlebg);
					
				}
				
				centerTitle.setText(title);
				if (QuoteUtils.isEmptyString(str)) {
					rightTitle.setVisibility(View.GONE);
				} else {
					
					rightTitle.setText(str);
					rightTitle.setVisibility(View.VISIBLE);
				}
				bottomTitle.setText(code);
				bottomTitle.setTextColor(-4473925);
			}
		}
	}
	
	@Override
	public void onBack() {
		super.onBack();
	}
}
