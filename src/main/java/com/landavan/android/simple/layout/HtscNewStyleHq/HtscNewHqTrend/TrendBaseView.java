/*
 * Base panel that draws a row of menu buttons from a table of label and action rows, and swaps a
 * content view below the row when a button is clicked. buildMenu creates the buttons, tags each
 * with its action and gives all of them the one MenuClickListener. onMenuClicked recolors the
 * buttons and calls selectMenuItem, which removes the current view, lets selectAction set
 * currentView and adds the new view back; selectAction is empty here and is filled in by
 * subclasses. currentAction and selectedIndex hold the shared selection state. Helpers resolve
 * setting-based URLs against the local HTTP server, create web views whose tag holds the URL still
 * to load, and pass web-height changes to the host HqTrendLayout.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import app.ajax.AjaxServer;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainApplication;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.android.simple.web.LocalHttpServer;

//个股分时的中间下方的panel
public class TrendBaseView extends LinearLayout {

	public View hostView;
	public PageConfig layoutRect;
	
	public AppController appContext; 
	
	public LinearLayout menuLayout;
	public View currentView;
	
	public PageConfig menuRect;
	public int menuWidth;
	public int menuPadding = 8;
	
	/**
	 * The four menu colors are packed ARGB ints, passed straight to setBackgroundColor and
	 * setTextColor.
	 */
	public int normalBgColor = -14737881;
	public int selectedBgColor = -14145488;
	public int normalTextColor = -5723992;
	public int selectedTextColor = -1;
		
	public int menuMargin;
	
	public PageConfig contentRect;
	public int extraIndex;
	
	/**
	 * Rows of the menu table: index 0 is the button label and index 1 is the action number as
	 * text, read with parseIntOrDefault.
	 */
	public String[][] menuItems;
	/**
	 * Index of the highlighted button; buildMenu colors this index as selected, and onMenuClicked
	 * updates it.
	 */
	public int selectedIndex = 0;
	
	/**
	 * Action of the page now shown; it stays 0 unless the saved setting parses to a positive
	 * number or a subclass sets it.
	 */
	public int currentAction;
	/**
	 * Layout that hosts this panel; subclasses set it, and it is used for visibility checks and
	 * web height.
	 */
	public HqTrendLayout hostPanel;
	
	/**
	 * A single listener instance, shared by every menu button built here.
	 */
	public OnClickListener clickListener = new MenuClickListener(this);
	
	
	public TrendBaseView(Activity activity, View hostLayout, int curTab, 	
			PageConfig layoutRect) {
		super(MainApplication.getInstance());
		
		this.hostView = hostLayout;
		this.layoutRect = layoutRect;
		
		this.appContext = AppController.getInstance();
		
		this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		
		this.menuMargin = this.appContext.dpToPixels(5);
		// The width of three buttons, each subFontSize dp plus menuMargin on both sides.
		this.menuWidth = (this.appContext.dpToPixels(this.appContext.subFontSize) + this.menuMargin * 2) * 3;
		
		//获取全局存的action
		String actionStr = QuoteUtils.readSetting("PARAM_HQMENUACTION", true);
		
		// Only a positive parsed value replaces currentAction, so a zero or negative result leaves
		// the field at its default.
		int tempCurrentAction = QuoteUtils.parseIntOrDefault(actionStr);
		if (tempCurrentAction > 0) {
			this.currentAction = tempCurrentAction;
		}
	}
	
	/**
	 * Precondition: menuLayout holds a TextView whose tag equals the boxed menuType, because
	 * findViewWithTag compares tags with equals and buildMenu stores Integer tags.
	 */
	public void selectMenuItem(int menuType) {
		// The old content view is removed before selectAction replaces currentView, and the new
		// one is added afterwards, so the panel keeps one content view at a time.
		this.removeView(this.currentView);
		this.currentAction = menuType;
		//获取menu item
		TextView menuItem = (TextView) this.menuLayout
				.findViewWithTag(currentAction);
		
		// The button's tag is the same action number, so this passes menuType to selectAction
		// after the lookup has confirmed that a matching button exists.
		this.selectAction(QuoteUtils.parseIntOrDefault(menuItem.getTag().toString()));
		
		this.addView(this.currentView);
	}

	/**
	 * Hook for subclasses, which must point currentView at the view for the action; because the
	 * base does nothing, selectMenuItem would re-add the same view.
	 */
	public void selectAction(int action) {

	}
	
	/**
	 * Reads the clicked button's action from its tag, restyles the buttons so that only the one
	 * carrying that action shows the selected colors, then switches content through
	 * selectMenuItem. Any exception, such as a null tag or a child that is not a Button, is caught
	 * and printed, and the steps already done stay in effect.
	 */
	public void onMenuClicked(View v) {
		
		try {
			int action = QuoteUtils.parseIntOrDefault(v.getTag()
				.toString());

			if (this.menuLayout != null) {

				
				// Looks for the row whose action equals currentAction and falls back to the last
				// row when no row matches.
				int currentMenuIndex = this.menuItems.length - 1;
				
				for (int i = 0; i < this.menuItems.length; i++) {
					int tempAction = QuoteUtils.parseIntOrDefault(this.menuItems[i][1]);;
					if (tempAction == this.currentAction) {
						currentMenuIndex = i;
						break;
					}
				}
				
				
				// The row of buttons is menuLayout's first child, as buildMenu adds it. Child i is
				// taken to match menuItems[i], which holds only when every row had at least two
				// fields.
				LinearLayout layout = (LinearLayout) this.menuLayout.getChildAt(0);

				for (int i = 0; i < layout.getChildCount(); i++) {
					View child = layout.getChildAt(i);
					if (child == null) {
						continue;
					}
					
					if (child != null) {
						if (QuoteUtils.parseIntOrDefault(child.getTag().toString()) != action) {
							child.setBackgroundColor(normalBgColor);
							
							((Button)child).setTextColor(
									normalTextColor);
							((Button)child).setTextSize(appContext.mainFontSize);
							((Button)child).setText(menuItems[i][0]);
						} else {
							child.setBackgroundColor(
									selectedBgColor);
							
							((Button)child).setTextColor(selectedTextColor);
							((Button)child).setTextSize(appContext.mainFontSize);
							((Button)child).setText(menuItems[i][0]);

							// Remembering the index lets a later buildMenu highlight the same
							// button.
							this.selectedIndex = i;
						}
					}
				}
				
				int id = v.getId();
				
			} else {
				// With no menu built, clicking the action already shown does nothing; with a menu,
				// the restyle and the reselect run even for the same action.
				if (this.currentAction == action) {
					return;
				}
			}
			
			this.selectMenuItem(action);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces menuLayout's content with one horizontal row, sized to menuRect less 1 dp on each
	 * side, holding one button for each table row that has at least two fields. It returns
	 * unchanged on a null or empty table or a null layout. menuRect must already be set. The
	 * highlight follows selectedIndex.
	 */
	public void buildMenu(String[][] menuItems, LinearLayout menuLayout,int currentAction) {
		
		if (menuItems==null ||menuItems.length <= 0 || menuLayout == null) {
			return;
		}
		
		// The background uses one color for skin index 0 and another color for any other skin.
		int bgColor = AjaxServer.getSkinIndex()==0 ?-13290177:-2171170;
		menuLayout.setBackgroundColor(bgColor);
		//添加菜单按钮
		menuLayout.removeAllViews();
		
		// One dp, converted to pixels, is used both as the row's margin and as the width
		// adjustment for some buttons.
		int padding = this.appContext.dpToPixels(1);
		
		LinearLayout layout = new LinearLayout(this.getContext());
		
		LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
				menuRect.getWidth() - padding * 2, 
				menuRect.getHeight() - padding * 2);
		layoutLp.setMargins(padding, padding, padding, padding);
		
		layout.setLayoutParams(layoutLp);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(-14474709);
		
		for (int i = 0; i < menuItems.length; i++) {
				String[] menuItem=menuItems[i];
				if (menuItem!=null&&menuItem.length >= 2) {
					
					int action=QuoteUtils.parseIntOrDefault(menuItem[1]);
					// Each button gets an equal share of the width by integer division. Padding is
					// then taken from index 1 and 2 and added to the last button, unless the last
					// one is index 1 or 2. Example: width 600, four rows and padding 2 give 150,
					// 148, 148 and 152.
					int itemWidth = menuRect.getWidth() / menuItems.length;
					
					if(i==1||i==2){
						itemWidth-=padding;
					} else if (menuItems.length-1==i) {
						itemWidth+=padding;
					}

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
	
					lp.gravity = Gravity.CENTER;
					
					// The layout params set inside createMenuButton are replaced right away by lp,
					// which fills the row's height.
					Button item = this.createMenuButton(menuItem[0], itemWidth, 0);
					item.setLayoutParams(lp);
	
					item.setTextSize(appContext.mainFontSize);
				
					// The boxed Integer action is the key that selectMenuItem searches for and
					// that onMenuClicked parses back.
					item.setTag(action);
					// The id is the row's index in menuItems.
					item.setId(i);
					
					item.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
					item.setOnClickListener(this.clickListener);
					
					item.setBackgroundColor(this.normalBgColor);
					
					if (i == this.selectedIndex) {
						item.setTextColor(this.selectedTextColor);
						item.setTextSize(appContext.mainFontSize);
						item.setBackgroundColor(this.selectedBgColor);
					} else {
						item.setTextColor(this.normalTextColor);
						item.setTextSize(appContext.mainFontSize);
					}
					layout.addView(item);
				}
			
			
		}
		

		menuLayout.addView(layout);
	}
	
	
	/**
	 * Turns a setting key or path into a loadable URL. When the string names a system setting with
	 * a non-empty value, that value replaces it. A URL that begins with the loopback prefix has
	 * the prefix swapped for the local server's root path. Any other string that does not begin
	 * with the http, https or file scheme is treated as a path: it gets a leading slash if it has
	 * none and is appended to the root path, so 'a/b.htm' becomes root + '/a/b.htm'.
	 */
	public String resolveUrl(String str) {
		String tztUrl = str;
		if (!QuoteUtils.isEmptyString(str)) {
			String temp = AppController.getSystemSettings().getValue(str, 1);
			
			if (!QuoteUtils.isEmptyString(temp)) {
				tztUrl = temp;
			}
		}
		
		if (tztUrl != null && tztUrl.startsWith("http://127.0.0.1:8888")) {
			tztUrl = LocalHttpServer.getRootPath() 
				+ tztUrl.substring("http://127.0.0.1:8888".length(), tztUrl.length());
		} else if (tztUrl != null 
				&& !tztUrl.startsWith("http://") && !tztUrl.startsWith("https://") && !tztUrl.startsWith("file://")) {
			if (!tztUrl.startsWith("/")) {
				tztUrl = "/" + tztUrl;
			}
			tztUrl = LocalHttpServer.getRootPath() + tztUrl;
		}
		
		return tztUrl;
	}
	
	/**
	 * Builds a centered button with the given width in pixels and wrap-content height. Its left
	 * margin is given in dp and converted to pixels, and it uses the 'tzt_tradebtnbg' drawable as
	 * background and the main font size.
	 */
	public Button createMenuButton(String text, int nWidth, int nLeftMargin) {
		Button btn = new Button(this.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			nWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		lp.setMargins(this.appContext.dpToPixels(nLeftMargin), 0, 0, 0);
		btn.setLayoutParams(lp);
		btn.setGravity(Gravity.CENTER);
		
		btn.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_tradebtnbg"));
		btn.setTextSize(this.appContext.mainFontSize);
		btn.setText(text);
		
		return btn;
	}
	
	/**
	 * Sends the web view's URL callbacks to a WebUrlListener bound to this panel; a null view is
	 * ignored.
	 */
	public void setUrlListener(TztWebView webView){
		if(webView!=null)
			webView.setTztWebViewClientUrlDealListener(new WebUrlListener(this));
	}
	
	/**
	 * Sends the web view's progress to a TrendWebProgressListener bound to this panel; a null view
	 * is ignored.
	 */
	public void setProgressListener(TztWebView webView){
		if(webView!=null)
			webView.setTztWebViewProgressListener(new TrendWebProgressListener(this));
	}
	
	/**
	 * Acts only while the given action is still the one shown and the inner web view exists with a
	 * positive height; it then tells the host panel whether the web content should wrap. A late
	 * call for a tab already left returns with a warning.
	 */
	void applyWebHeight(TztWebView web, boolean wrapContent, int action) {
		if(action!=this.currentAction) {
			Logger.warn("zll", "doTztWebView but not currentView");
			return;
		}
		if(web.getCurWebView()==null || web.getCurWebView().getHeight()<=0) {
			return;
		}
		
		hostPanel.setWebWrapContent(wrapContent);
		Logger.debug("zll", "doTztWebView web.getCurWebView().getHeight() = " + web.getCurWebView().getHeight());
	}
	
	/**
	 * Each call starts a new background thread that runs DelayedRefreshTask with the web view,
	 * wrap flag and action.
	 */
	public void applyWebHeightAsync(TztWebView web, boolean wrapContent, int action) {
		Thread thread = new Thread(new DelayedRefreshTask(this, web, wrapContent, action));
        thread.start();
	}
	
	/**
	 * Returns true exactly when appContext.isStatusCode accepts the market.
	 */
	protected boolean isHkMarket(int market){
		return appContext.isStatusCode(market);
	}
	
	protected String stripHkPrefix(String code, int market){
		// Drops the first character when isHkMarket holds and the code starts with H in either
		// case, so 'h12345' becomes '12345'; any other code is returned unchanged. code must not
		// be null.
		return isHkMarket(market) && code.toUpperCase().startsWith("H")?code.substring(1,code.length()) :code;
	}
	
	/**
	 * Loads only while the host is shown and the current view is a web view whose tag holds a
	 * non-empty string; onLoadTag does the loading.
	 */
	public void loadTagUrl(){
		if(this.hostPanel.isShown() && this.currentView != null && this.currentView instanceof TztWebView
				&& currentView.getTag() != null && !QuoteUtils.isEmptyString(currentView.getTag().toString()))
			onLoadTag();
	}
	
	/**
	 * Reloads only while the host panel is visible and a web view is the current view.
	 */
	public void reloadWebView(){
		if(this.hostPanel.isShown() && this.currentView != null && this.currentView instanceof TztWebView) {
			((TztWebView)this.currentView).reload();
			Logger.debug("zll", "reloadUrl");
		}
	}
	
	/**
	 * Hook for subclasses that load the URL kept in the current view's tag.
	 */
	public void onLoadTag() {};

	/**
	 * Closes the page of the shown web view, if the current view is one.
	 */
	public void release() {
		if (this.currentView instanceof TztWebView) {
			((TztWebView) this.currentView).closeCurrWebView();
		}
	}

	/**
	 * The view is built on the app's current activity, and the URL is only stored in the tag here,
	 * not loaded.
	 */
	protected TztWebView createWebView(String url) {
		TztWebView view = new TztWebView(AppController.currentActivity);
		view.setTag(url);
		return view;
	}
	
	/**
	 * Maps the market type to a '&display=' query fragment by testing the AppController checks in
	 * a fixed order, so the first match wins: a market that passes both isBindCode and
	 * isStatusCode gets 6. Index markets get 51 when isHeartbeatCode also holds and 5 otherwise. A
	 * market that matches none of the checks yields an empty string, so callers can append the
	 * result in every case.
	 */
	protected String getDisplayParam(int marketType){
		String display;
		if(appContext.isFlagCode(marketType)){
			display = "3";
		} else if(appContext.isBindCode(marketType)){
			display = "6";
		} else if(appContext.isSubmitCode(marketType) || appContext.isCreateCode(marketType)){
			display = "4";
		} else if(appContext.isQueryCode(marketType)){
			display = "1";
		} else if(appContext.isStatusCode(marketType)){
			display = "2";
		} else if(appContext.isIndexMarket(marketType)){
			if(appContext.isHeartbeatCode(marketType)){
				display = "51";
			} else{
				display = "5";
			}
		} else {
			return "";
		}
		return "&display=" + display;
	}
}
