/*
 * Shows a title bar with back, arrow and title controls above a paged ViewFlow of one or two page
 * ids, and lets the arrows step through the rows of the shared stock table. The constructor picks
 * the page list from the app's tab count and starts the refresh timer. It then runs onShow, which
 * creates titleText, before onDataChanged, which writes to it. TitleClickListener and
 * TitleTouchListener read the package-private buttons, titleText and touchOnRight, and call onBack
 * and onArrowClicked. onArrowClicked steps an InfoPage item by item; otherwise switchTheme moves
 * pageHistory to the neighbouring table row and reloads the current view.
 */
package com.landavan.android.simple.hq;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PhoneViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.InfoPage;
import com.landavan.android.simple.layout.TitleBarView;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CircleFlowIndicator;
import com.landavan.android.simple.tool.FormItemAdapter;
import com.landavan.android.simple.tool.ViewFlow;
import com.landavan.android.simple.ui.TechCanvas;

public class TitleFlowForm extends LayoutBase {
	public ViewFlow flowView;
	/**
	 * Static, so each new instance overwrites the page list shared by every TitleFlowForm.
	 */
	public static int[] pageIds = null;
	public ViewGroupBase parentGroup;
	/**
	 * Holds the constructor's pageType; onShow starts on the first page only when it is 1587.
	 */
	private int initialIndex;
	TextView titleText;
	Button leftButton2;
	Button rightButton2;
	private Button refreshButton; 
	Button backButton;
	/**
	 * Set by TitleTouchListener on each title touch and read by TitleClickListener on the click
	 * that follows.
	 */
	boolean touchOnRight;

	public TitleFlowForm(Activity activity, View hostView, int pageType,
			PageConfig rect) {
		super(activity, hostView, rect, pageType, false);
		state.pageId = pageType;
		// Tab counts 1600 and 1602 get a single page, so onShow clamps any stored index to 0 and
		// adds no indicator.
		if (AppController.appState.tabCount!=1600&&AppController.appState.tabCount!=1602){ 
			pageIds = new int[] { 1587, 1588 };
		}
		else{
			pageIds = new int[] { 1588 };
		}
		state.pageId = pageType;
		initialIndex = pageType;
		state.hasTitleBar = true; 
		// A MyScrollView host is unwrapped to its parentGroup; any other host is cast directly, so
		// it must be a ViewGroupBase.
		this.parentGroup = (ViewGroupBase) ((hostView instanceof com.landavan.android.simple.app.MyScrollView) ? ((com.landavan.android.simple.app.MyScrollView) hostView).parentGroup
				: hostView);
		if (timerTask == null) {
			startTimer(this, globals.refreshInterval);
		}
		this.onShow();
		this.onDataChanged();
	}

	@Override
	public void onBack() {
		super.onBack();
	}
	 
	@Override
	public void requestData(boolean enabled){
		this.onDataChanged();
		this.flowView.refreshPages(enabled);
	}
	@Override
	public void onFocusChanged(boolean focused) {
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
		// titleText must already exist, which the constructor ensures by calling onShow first.
		state.title = globals.toViewGroup(hostView).buildTradeText(0);
		titleText.setText(state.title);
	}

	@Override
	public void cancelTimer() {
		FormEvents f = (FormEvents) flowView.getView(-1);
		if (f != null) {
			f.cancelTimer();
		}
	}

	@Override
	public void onShow() {
		int barHeight = FormBase.getFontHeight() + 1;
		if (barHeight < globals.dpToPixels(globals.titleHeight)) {
			barHeight = globals.dpToPixels(globals.titleHeight);
		}
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		// getScreenLeft() serves as the title bar height: the flow gets the bounds minus that
		// height, and rect is a strip of that height at the top. With bounds 0 to 800 and a value
		// of 90, the bar is 90 high and the flow 710.
		PageConfig flowrect = new PageConfig(baseBounds.left, baseBounds.top, baseBounds.right, baseBounds.bottom - AppController.getScreenLeft());
		PageConfig rect = new PageConfig(baseBounds.left, baseBounds.top, baseBounds.right, baseBounds.top + AppController.getScreenLeft());

		int defaultIx = 0;
		switch (this.initialIndex) {
		case 1587:
			defaultIx = 0;
			break;
		default:
			defaultIx = 1;
			break;
		}
		int selectedIx = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting(
				"PARAM_INFO_SELEETED", true));
		if (selectedIx < 0) {
			selectedIx = defaultIx;
		}
		// Indices past the end are clamped to the last page; with the single-page list, a stored 1
		// becomes 0.
		if (selectedIx >= pageIds.length) {
			selectedIx = pageIds.length - 1;
		}
		this.flowView = new ViewFlow(this.getContext());
		LinearLayout.LayoutParams flowParams = new LinearLayout.LayoutParams(
				flowrect.getWidth(), flowrect.getHeight());
		this.flowView.setLayoutParams(flowParams);
		FormItemAdapter adapter = new FormItemAdapter(AppController.currentActivity,
				this.parentGroup, pageIds, flowrect, false, 0,
				selectedIx);
		this.flowView.setAdapter(adapter, this, selectedIx);
		LinearLayout titleBarLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				rect.getWidth(), rect.getHeight());
		titleBarLayout.setLayoutParams(titleBarParams);
		titleBarLayout.addView(onRefreshNewest());
		this.addView(titleBarLayout);
		
		// The flow sits in its own container sized to flowrect, below the title bar.
		LinearLayout container = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				flowrect.getWidth(), flowrect.getHeight());
		container.setLayoutParams(contentParams);
		container.addView(this.flowView);
		this.addView(container);
 

		int pageCount = pageIds.length;
		// The indicator appears only with more than one page; its negative top margin lays it over
		// the bottom barHeight pixels of the flow.
		if (pageCount > 1) {
			CircleFlowIndicator indic = new CircleFlowIndicator(this
					.getContext());
			LinearLayout.LayoutParams indicParams = new LinearLayout.LayoutParams(baseBounds.getWidth(), barHeight);
			indicParams.setMargins(0, -barHeight, 0, 0);
			indic.setLayoutParams(indicParams);
			this.flowView.setIndicator(indic); 
			this.addView(indic);
		}
		  
	}

	 

	// Builds the title bar: back button, left arrow, title, right arrow and a hidden search button.
	private View onRefreshNewest(){
		LinearLayout toolbar = new LinearLayout(this.getContext());
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams toolParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, // width
				LinearLayout.LayoutParams.MATCH_PARENT); // height
		toolbar.setLayoutParams(toolParams);
		toolbar.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_titlebarbg"));
		toolbar.setBackgroundColor(Color.rgb(45,45,45));
		BitmapHolder backBg =new BitmapHolder(this.getContext(), QuoteUtils.getDrawableId(this.getContext(), "tzt_navbarbackbg"));
		BitmapHolder searchBg =new BitmapHolder(this.getContext(), QuoteUtils.getDrawableId(this.getContext(), "tzt_titlesearch"));
		// left becomes the width of the back button and of the right-hand refresh slot, so both
		// ends of the bar match.
		int left=0,extent=0;
		if (backBg!=null){
			if (backBg.getHeight()>AppController.getScreenLeft()){
				// A back bitmap taller than the bar is scaled to bar height, keeping its aspect
				// ratio: 120 by 90 with a bar of 60 gives 120*60/90 = 80.
				left=backBg.getWidth()*AppController.getScreenLeft()/backBg.getHeight();
			}
			else{
				left=backBg.getWidth();
			}
		}
		if (searchBg!=null){
			if (searchBg.getHeight()<AppController.getScreenLeft()){
				extent=searchBg.getWidth();
			}
			else{
				extent=searchBg.getWidth();
			}
		}
		// extent is the average of left and the search bitmap width, e.g. (80 + 60) / 2 = 70, and
		// is reserved twice when the title is sized.
		extent=(left+extent)/2;
		LinearLayout.LayoutParams libtnParams = new LinearLayout.LayoutParams(left,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		libtnParams.setMargins(globals.dpToPixels(1), globals.dpToPixels(2), 0,
				globals.dpToPixels(2));
		backButton = new Button(this.getContext());
		
		backButton.setLayoutParams(libtnParams);
		backButton.setGravity(Gravity.CENTER);
		backButton.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_navbarbackbg"));
		backButton.setOnClickListener(clickListener);

		 leftButton2 = new Button(this.getContext());
		LinearLayout.LayoutParams lib2Params = new LinearLayout.LayoutParams(
				TitleBarView.arrowWidth,
				globals.dpToPixels(40));
		leftButton2.setLayoutParams(lib2Params);
		leftButton2.setGravity(Gravity.CENTER);
		leftButton2.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_leftarrow"));
		leftButton2.setOnClickListener(clickListener);

		rightButton2 = new Button(this.getContext());
		LinearLayout.LayoutParams rib2Params = new LinearLayout.LayoutParams(
				TitleBarView.arrowWidth,
				globals.dpToPixels(40));
		rightButton2.setLayoutParams(rib2Params);
		rightButton2.setGravity(Gravity.CENTER);
		rightButton2.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_rightarrow"));
		rightButton2.setOnClickListener(clickListener);

		refreshButton = new Button(this.getContext());
		LinearLayout.LayoutParams rfParams = new LinearLayout.LayoutParams(left,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rfParams.setMargins(0, globals.dpToPixels(2), 0, globals.dpToPixels(2));
		refreshButton.setLayoutParams(rfParams);
		refreshButton.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_titlesearch"));
		refreshButton.setGravity(Gravity.CENTER);
		refreshButton.setTextColor(Color.WHITE);
		// INVISIBLE keeps the button's width in the layout, so it balances the back button and the
		// title stays centred.
		refreshButton.setVisibility(View.INVISIBLE);

		// The title takes the remaining width: content width minus twice extent, both arrows and
		// dpToPixels(-2); with 720, extent 70 and arrows of 50, that is 480 before the dp term.
		int width = getContentWidth() - extent * 2 - TitleBarView.arrowWidth * 2-globals.dpToPixels(-2);  
		titleText = createSizedView("", -1, -1, -1,
				3);

		titleText.setPadding(0, 0, 0, 0);
		titleText.setTextColor(Color.rgb(240, 240, 240));
		titleText.setSingleLine();
		titleText.setGravity(Gravity.CENTER);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams bttParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.MATCH_PARENT);
		titleText.setLayoutParams(bttParams);
		titleText.setOnClickListener(clickListener);
		titleText.getPaint().setFakeBoldText(true);
		// The touch listener returns false, so each tap first records touchOnRight and then
		// reaches the click listener.
		titleText.setOnTouchListener(new TitleTouchListener(this));

		toolbar.addView(backButton);
		toolbar.addView(leftButton2);
		toolbar.addView(titleText);
		toolbar.addView(rightButton2);
		toolbar.addView(refreshButton);

		return toolbar; 
	}
	

 
	public void onArrowClicked(Button arrow, boolean goingRight) {
		// A null or non-visible arrow, or a visible blocking view on the host, makes the click do
		// nothing.
		if (arrow != null && arrow.getVisibility() == View.VISIBLE) {
			if (globals.isBlockingViewVisible(hostView)) {
				return;
			}
			// The host must be a PhoneViewGroup; a MyScrollView wrapper is unwrapped to its
			// content before the type check.
			View view = ((PhoneViewGroup) hostView).currentView;
			if (view instanceof MyScrollView) {
				view = ((MyScrollView) view).content;
			}
			// An InfoPage steps through its own items; every other view moves to a neighbouring
			// stock through switchTheme.
			if (view instanceof InfoPage) {
				if (goingRight) {
					((InfoPage) view).nextItem();
				} else {
					((InfoPage) view).prevItem();
				}
			} else {
				this.switchTheme(goingRight);
			}
		}
	}

	// Moves to the next or previous stock of the table, wrapping around at either end.
	public void switchTheme(boolean goingRight) {
		View view = ((PhoneViewGroup) hostView).currentView;
		if (view instanceof MyScrollView) {
			view = ((MyScrollView) view).content;
		}

		if (view != null && globals.tableData != null) {
			// Only these view types take part; for any other view, or without tableData, nothing
			// changes.
			if (view instanceof HqViewFlow || view instanceof TechCanvas || view instanceof TitleFlowForm) {
				int firstShow = 0;
				// Each table row holds the code in column 0, the name in column 1 and the market
				// code in column 2. The current code is looked up in column 0: with 3 rows,
				// stepping right from row 2 gives 0 and stepping left from row 0 gives 2. With no
				// current code or no match, firstShow stays 0 and the first row is used.
				if (!QuoteUtils.isEmptyString(AppController.pageHistory.getCode())) {
					String code = AppController.pageHistory.getCode().trim();
					for (int idx = 0; idx < globals.tableData.length; idx++) {

						if (code.equals(globals.tableData[idx][0].trim())) {
							if (goingRight) {
								if (idx < globals.tableData.length - 1) {
									firstShow = idx + 1;
								} else {
									firstShow = 0;
								}
							} else {
								if (idx > 0) {
									firstShow = idx - 1;
								} else {
									firstShow = globals.tableData.length - 1;
								}
							}
							break;
						}
					}
				}

				
				if (firstShow >= globals.tableData.length || firstShow < 0) {
					 firstShow = 0;

				}
				if (firstShow >= 0) {
					String proposedCode = globals.tableData[firstShow][0];
					String proposedName = globals.tableData[firstShow][1];
					// A table name containing "." is replaced by the part of the row's own name
					// after its first ".".
					if (proposedName.indexOf(".") >= 0) {
						proposedName = proposedName
								.substring(proposedName.indexOf(".") + 1, proposedName.length());
					}
					int proposedMarketCode = QuoteUtils.parseIntOrDefault(globals.tableData[firstShow][2]);
					// An empty table code keeps the old pageHistory, which is still pushed and
					// shown.
					if ((!QuoteUtils.isEmptyString(proposedCode))) {
						AppController.pageHistory = new StockItem(proposedName,
								proposedCode, proposedMarketCode);
					}
					globals.pushPage(AppController.pageHistory);
					this.openDialog("",
							AppController.pageHistory.getName() + "\n"
									+ AppController.pageHistory.getCode(), "");
					// The view must implement FormEvents; it is asked for data with false, and
					// then this form refreshes itself and its current page.
					FormEvents f = (FormEvents) view;
					f.requestData(false);
					this.refresh2();
				}
			}
		}
	}
	/**
	 * Instance field initializers run right after the super constructor returns, so this listener
	 * exists before the constructor body calls onShow, which attaches it to the title-bar views.
	 */
	private View.OnClickListener clickListener = new TitleClickListener(this);
	
}
