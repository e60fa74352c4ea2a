/*
 * Builds and runs a horizontal title bar for quote screens: a back button, previous/next arrows, a
 * one- or two-line title with up to two tags, and a set of right-side buttons. requestData
 * rebuilds every child view through onShow, then openDialog splits a newline-separated name into
 * title, subtitle and tags. onSelect writes those strings into the views, calls applyPageLayout to
 * choose which buttons show for the current page type, and then decides how the arrows are shown.
 * A tap on an arrow, or on either half of the title, goes through onArrowPressed either to the
 * page's own paging or to switchStock, which steps through globals.tableData and reloads the page.
 * The width calculations read static fields that onShow derives from drawable sizes, and every
 * instance shares them.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PhoneViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.hq.HqViewFlow;
import com.landavan.android.simple.hq.TitleFlowForm;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.TechCanvas;

import java.util.LinkedList;

/**
 * Keeps its child views in public fields so that other code and onSelect can reach them. onShow
 * recreates every one of them, so a reference taken before a later onShow points at a view that is
 * no longer in this bar.
 */
public class TitleBarView extends LayoutBase
{
	/**
	 * Passes false as the base constructor's last flag and stores the window id as the page id in
	 * the inherited state.
	 */
	public TitleBarView(Activity pActivity, View parent, int nCurwnd,PageConfig buttons)
	{
		super(pActivity, parent,buttons, nCurwnd, false);
		state.pageId = nCurwnd;
	}
	
	/**
	 * Runs three steps in order. It rebuilds the views, clears the parsed strings, and then shows
	 * globals.defaultTitle as the name. The quiet flag is ignored here.
	 */
	@Override
	public void requestData(boolean quiet)
	{
		onShow();
		onRefreshNewest();
		openDialog("",globals.defaultTitle,"");
	}

	/**
	 * Starts from the content width, takes off the search button and padding on both sides, then
	 * takes off whichever of the edit icon and next arrow is visible. For example, 1080 - 120 -
	 * 2*10 = 940, then 940 - 60 = 880 with the next arrow visible.
	 */
	public int getTitleTextWidth()
	{
		int nWidth =  getContentWidth()-searchButtonWidth-pixelPadding*2;
		if(editStockIcon!=null&&editStockIcon.getVisibility()==VISIBLE)
		{
			nWidth -= editStockIcon.getWidth();
		}
		if(nextButton!=null&&nextButton.getVisibility()==VISIBLE)
		{
			nWidth -= nextButton.getWidth();
		}
		return nWidth;
	}

	/**
	 * Despite its name, it returns a width: the content width less nRight on both sides and both
	 * arrows, then adjusted by dpToPixels(-2). For example, content 1080 and nRight 183 give 714,
	 * and arrows of 60 each leave 594 before the adjustment.
	 */
	public int isKeyAllowed(int nRight)
	{
		int nWidth = this.getContentWidth()-nRight*2;
		nWidth -= arrowWidth*2;
		nWidth -= globals.dpToPixels(-2);
		return nWidth;
	}

	/**
	 * All of these are created in onShow and stay null until it first runs. onSelect,
	 * applyPageLayout, updateNextPrevButtonLabels and onSetup use them without null checks, so
	 * each of these must be called after onShow.
	 */
	public LinearLayout container;
	public Button backButton,rightButton4;
	
	public Button actionButton;
	public ImageView imageTitle;
	public Button prevButton;
	public Button nextButton;
	public LinearLayout titleCenter;
	public ImageView logoView;
	public ImageView editStockIcon;
	public Button editButton;
	
	public LinearLayout titleColumn;
	public TextView titleText;
	public TextView subtitleText;
	public TextView leftTagText;
	public TextView rightTagText;
	public TextView singleTitleText;
	/**
	 * openDialog fills these and onRefreshNewest resets them to empty; onSelect reads title,
	 * subtitle and both tags.
	 */
	public String code;
	public String title,subtitle,tagOne,tagTwo;
	/**
	 * onSelect caches the page type here from getPageType; it is 0 when no page is active.
	 */
	public int pageType;
	public boolean titleFlag;
	/** Set by TitleCenterTouchListener: the last touch on the title was on its right half. */
	public boolean flagSet;
	protected int titleMode = 0;
	/**
	 * These are static, so every instance shares them. They stay 0 until some instance runs
	 * onShow, and the width helpers in any instance then use the values from the most recent
	 * onShow.
	 */
	public static int searchButtonWidth = 0;
	public static int arrowWidth = 0;
	/**
	 * This is evaluated once, when the class is initialised, so AppController.getInstance() must
	 * be usable by then.
	 */
	public static int titleInset = AppController.getInstance().dpToPixels(61);
	public static 	int navBarBackWidth;

	/**
	 * First clears all parsed fields, then stores the code and the raw name and set info. For
	 * example, a name "A\nB\nC\nD" gives title A, subtitle B, tagOne C and tagTwo D. A name with
	 * no newline keeps strStockSetInfo as the subtitle.
	 */
	@Override
	public void openDialog(String strStockCode, String strStockName, String strStockSetInfo) {
		onRefreshNewest();
		code = strStockCode;
		title= strStockName;
		subtitle = strStockSetInfo;
		Logger.log("canTradeFlag","====setTitle");
		// 标题按换行拆分为标题、子标题和两个标签
		int tallyCCLCN =  strStockName.indexOf("\n");
		// The test is > 0, so a name starting with a newline is not split and the whole string,
		// newline included, stays the title.
		if(tallyCCLCN > 0)
		{
			title = strStockName.substring(0, tallyCCLCN);
			String rest = strStockName.substring(tallyCCLCN + 1, strStockName.length());
			tallyCCLCN =  rest.indexOf("\n");
			subtitle = rest.substring(0, tallyCCLCN < 0 ? rest.length() : tallyCCLCN);
			
			// Each deeper split also needs a newline past index 0. With "A\nB\n\nD", tagOne
			// becomes empty and tagTwo stays empty, because the next newline sits at index 0.
			if( tallyCCLCN > 0)
			{
				rest = rest.substring(tallyCCLCN + 1, rest.length());
				 tallyCCLCN =  rest.indexOf("\n");
				 tagOne = rest.substring(0, tallyCCLCN < 0 ? rest.length() : tallyCCLCN);
				 
				 if( tallyCCLCN > 0)
				 {
					 rest = rest.substring(tallyCCLCN + 1, rest.length());
					 tallyCCLCN =  rest.indexOf("\n");
					 tagTwo = rest.substring(0, tallyCCLCN < 0 ? rest.length() : tallyCCLCN);
				 }
			}
		}
		// Any exception from applyRequest is logged with its stack trace and then dropped, so the
		// parsed strings stay set even if the request fails.
		try
		{
			applyRequest(new  LinkRequest());
		}
		catch(Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
	}
	
	/**
	 * Used both before a fresh openDialog and from requestData, so a field that a later parse
	 * skips reads as an empty string, not a stale value.
	 */
	public void onRefreshNewest()
	{
		code = "";
		 title = "";
		 subtitle = "";
		 tagOne = "";
		 tagTwo = "";
	}
	
	/**
	 * Fills the title views from the parsed strings, applies the layout for the current page type,
	 * and then sets the arrows. applyPageLayout runs before the arrow branches, because the last
	 * branch widens titleCenter again after applyPageLayout has reset its width.
	 */
	@Override
	public void onSelect(int nSelectID)
    {
		pageType = getPageType();
		// Page type 10422 always shows this fixed title, whatever openDialog parsed.
		if(pageType == 10422)
		{
			title = "全部预警";
		}
		// An empty subtitle selects the single large bold line and hides the two-line column.
		// Otherwise the column shows the title over a row of subtitle and tags.
		if(QuoteUtils.isEmptyString(subtitle))
		{
			singleTitleText.setTextSize(globals.mainFontSize + 2);
			singleTitleText.setText(title);
			singleTitleText.getPaint().setFakeBoldText(true);
			singleTitleText.setVisibility(VISIBLE);
			titleColumn.setVisibility(GONE);
		}
		else
		{
			Logger.log("canTradeFlag","TitleLayout.doDealAfterGetData");
			titleColumn.setVisibility(VISIBLE);
			singleTitleText.setVisibility(GONE);
			titleText.setText(title);
			titleText.setTextSize(globals.mainFontSize);
			subtitleText.setTextSize(globals.subFontSize);
			subtitleText.setText(subtitle);
			leftTagText.setTextSize(globals.subFontSize-2);
			// The spaces pad the tag text inside its background drawable. An empty tag is hidden,
			// so no empty badge is drawn.
			leftTagText.setText(" "+tagOne+" ");
			if(QuoteUtils.isEmptyString(tagOne))
			{
				leftTagText.setVisibility(GONE);
			}else
			{
				leftTagText.setVisibility(VISIBLE);
			}
			
			rightTagText.setTextSize(globals.subFontSize-2);
			rightTagText.setText(" "+tagTwo+" ");
			if(QuoteUtils.isEmptyString(tagTwo))
			{
				rightTagText.setVisibility(GONE);
			}else
			{
				rightTagText.setVisibility(VISIBLE);
			}
		}
		applyPageLayout(pageType);
		// The cast requires hostView to be a PhoneViewGroup. A page wrapped in MyScrollView is
		// unwrapped so that the instanceof tests see the real page.
		View page = ((PhoneViewGroup) this.hostView).currentView;

		if(page instanceof MyScrollView)
		{
			page = ((MyScrollView)page).content;
		}
		// The arrows show for flow pages, for title-flow forms, and for chart pages when the
		// market from pageHistory passes globals.isTaskCode.
		if(page instanceof HqViewFlow||(globals.isTaskCode(AppController.pageHistory.getMarket())&&(page instanceof TechCanvas||page instanceof TechChartLayout))||page instanceof TitleFlowForm)
		{
			setVisible(nextButton);
			setVisible(prevButton);
		}else if(page instanceof InfoPage&&pageType!=1018 )
		{
			setVisible(nextButton);
			setVisible(prevButton);
		}
		else if((pageType == 1600&&AppController.appState.tabCount==1602)||(pageType==1601&&AppController.appState.tabCount==1602)||(pageType == 2115&&AppController.appState.tabCount==1602)||(pageType == 4042&&AppController.appState.tabCount==1602))
		{
			setVisible(nextButton);
			setVisible(prevButton);
		}else if(editStockIcon.getVisibility()==VISIBLE)
		{
			setGone(nextButton);
			setGone(prevButton);
		}else if(nextButton.getVisibility()==VISIBLE||prevButton.getVisibility()==VISIBLE)
		{
			setInvisible(nextButton);
			setInvisible(prevButton);
		}else
		{
			setGone(nextButton);
			setGone(prevButton);
			// With both arrows gone, the title area takes the full width between the back button
			// (and its 1 dp left margin) and the search button.
			titleCenter.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth()-navBarBackWidth-globals.dpToPixels(1)-searchButtonWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	
		updateNextPrevButtonLabels();

	} 	
	
/**
 * Labels the arrows (as their content description) with the stock each one leads to: the
 * neighbours of the current code in globals.tableData, wrapping round as switchStock does.
 */
void updateNextPrevButtonLabels()
{
	String prevName = "";
	String nextName = "";
	// Each row needs at least two columns: column 0 is the code, compared after trimming, and
	// column 1 is the display name.
	String[][] rows = globals.tableData;
	if (rows != null && rows.length > 0 && AppController.pageHistory != null
			&& !QuoteUtils.isEmptyString(AppController.pageHistory.getCode()))
	{
		String code = AppController.pageHistory.getCode().trim();
		for (int i = 0; i < rows.length; i++)
		{
			if (code.equals(rows[i][0].trim()))
			{
				// The index wraps at both ends. With rows A, B, C, code A gives prev C and next B.
				// With a single row, both labels are that row's own name. An unmatched code leaves
				// both labels empty.
				prevName = rows[i > 0 ? i - 1 : rows.length - 1][1];
				nextName = rows[i < rows.length - 1 ? i + 1 : 0][1];
				break;
			}
		}
	}
	prevButton.setContentDescription(prevName);
	nextButton.setContentDescription(nextName);
}

/**
 * Asks the host view group for its active holder and returns that holder's current type, or 0 if
 * there is none.
 */
public int getPageType()
{		
	FormEvents	page =	globals.toViewGroup(hostView).getActiveHolder((View) null);	
		if(page!=null)
		{
			return page.getCurrentType();
		}
			return 0;
	
}


/**
 * Returns the same active holder that getPageType reads; it may be null.
 */
public FormEvents getCurrentPage()
{
	return globals.toViewGroup(hostView).getActiveHolder((View) null);	
}

	/**
	 * Rebuilds the bar from scratch. It first measures the arrow, back and search drawables into
	 * the static widths, then creates every child view and adds them to one horizontal container.
	 */
	@Override
	public void onShow() {
		
		// This drops the previous container, so each call starts from an empty bar.
		this.removeAllViews();
		// The height is 40 raw pixels only when there is no host view; otherwise it comes from the
		// host's top rectangle.
		int height = 40;
		if(hostView!=null)
		{
			height = ((ViewGroupBase)hostView).topRect.getHeight();
		}

		BitmapHolder tzt_rightarrow = new BitmapHolder(getContext(),QuoteUtils.getDrawableId(getContext(), "tzt_rightarrow"));
		
		if(tzt_rightarrow!=null)
		{
			// The arrow width keeps the bitmap's aspect ratio at a 40 dp height. For example, a
			// 30x60 bitmap with 40 dp = 120 px gives 120*30/60 = 60. Multiplying before dividing
			// keeps the integer result from truncating to 0.
			arrowWidth = globals.dpToPixels(40)*tzt_rightarrow.getWidth()/tzt_rightarrow.getHeight();
		}
		else
		{
			arrowWidth = globals.dpToPixels(25);
		}
		
		BitmapHolder tzt_navbarbackbg = new BitmapHolder(getContext(),QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
		BitmapHolder tzt_titlesearch = new BitmapHolder(getContext(),QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
		if(tzt_navbarbackbg!=null)
		{
			// A back bitmap taller than the bar is scaled down to the bar height. For example,
			// 150x120 with a content height of 96 gives 96*150/120 = 120. A shorter bitmap uses
			// its own width.
			if(tzt_navbarbackbg.getHeight()>getContentHeight())
				navBarBackWidth = getContentHeight()*tzt_navbarbackbg.getWidth()/tzt_navbarbackbg.getHeight();
			else
				navBarBackWidth = tzt_navbarbackbg.getWidth();
		}
		if(tzt_titlesearch!=null)
		{			
			if(tzt_titlesearch.getHeight()>=getContentHeight())
				searchButtonWidth = tzt_titlesearch.getWidth();
		   else
			searchButtonWidth = tzt_titlesearch.getWidth();
		}
		
		// editButton and backButton share this one params object, so changing its margins or width
		// changes both buttons.
		LinearLayout.LayoutParams navbarimageparam = new LinearLayout.LayoutParams(navBarBackWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		navbarimageparam.setMargins(globals.dpToPixels(1),globals.dpToPixels(2),0,globals.dpToPixels(2));
		
		container = new LinearLayout(getContext());
		// The container starts at screen width; applyPageLayout later resets it to the content
		// width, or to the screen height for two page types.
		container.setLayoutParams(new LinearLayout.LayoutParams(AppController.getScreenWidth(),height));
		container.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzt_titlebarbg"));
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);

		rightButton4 = new Button(getContext());
		LinearLayout.LayoutParams naviagtebar4Params  = new LinearLayout.LayoutParams(searchButtonWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		naviagtebar4Params.setMargins(0,globals.dpToPixels(2),0,globals.dpToPixels(2));
		rightButton4.setLayoutParams(naviagtebar4Params);
		rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzt_titlesearch"));
		rightButton4.setGravity(Gravity.CENTER);
		rightButton4.setOnClickListener(clickListener);
		rightButton4.setTextColor(0xffffffff);
		
		 actionButton = new Button(getContext());
		// The action button is a quarter wider than the search button. For example, 120 gives 120
		// + 30 = 150.
		actionButton.setLayoutParams(new LinearLayout.LayoutParams(searchButtonWidth+searchButtonWidth/4,LinearLayout.LayoutParams.WRAP_CONTENT));
		actionButton.setOnClickListener(clickListener);
		actionButton.setTextColor(0xfff0f0f0);
		actionButton.setTextSize(globals.mainFontSize);
		
		 nextButton  = new Button(getContext());
		// prevButton reuses these same params below, so both arrows always share one size.
		LinearLayout.LayoutParams naviagtebarrightParams  = new LinearLayout.LayoutParams(arrowWidth,globals.dpToPixels(40));
		nextButton.setLayoutParams(naviagtebarrightParams);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzt_rightarrow"));
		nextButton.setOnClickListener(clickListener);

		prevButton = new Button(getContext());
		prevButton.setLayoutParams(naviagtebarrightParams);
		prevButton.setGravity(Gravity.CENTER);
		prevButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzt_leftarrow"));
		prevButton.setOnClickListener(clickListener);
		
		// The title area gets whatever isKeyAllowed leaves after titleInset on both sides and both
		// arrows.
		int titleWidth = this.isKeyAllowed(titleInset);
		
		titleCenter = new LinearLayout(getContext());
		titleCenter.setLayoutParams(new LinearLayout.LayoutParams(titleWidth,height));
		titleCenter.setOrientation(LinearLayout.HORIZONTAL);
		titleCenter.setGravity(Gravity.CENTER);
		
		titleColumn = new LinearLayout(titleCenter.getContext());
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		titleColumn.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
		titleColumn.setOrientation(LinearLayout.VERTICAL);
		titleColumn.setGravity(Gravity.CENTER);
		
		titleText = createSizedView("", -1, -1,-1,3); 
	    titleText.setPadding(0, 0, 0, 0); 
		titleText.setTextColor(0xfff0f0f0);
		titleText.setSingleLine();
		titleText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);    
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.getPaint().setFakeBoldText(true);
		
		LinearLayout subtitleRowView  = new LinearLayout(titleCenter.getContext());
		subtitleRowView.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
		subtitleRowView.setOrientation(LinearLayout.HORIZONTAL);
		subtitleRowView.setGravity(Gravity.CENTER);
		
		subtitleText = createSizedView("", -1, -1,-1,3); 
		subtitleText.setPadding(0, 0, 0, 0); 
		// The subtitle and both tags share this params object, so a change to its margins affects
		// all three.
		LinearLayout.LayoutParams myparams4 = new LinearLayout.LayoutParams(-2,-2);
		myparams4.setMargins(0,0,0,0);
		subtitleText.setLayoutParams(myparams4);
		subtitleText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		subtitleText.setTextColor(0xffffb0af);
		subtitleText.setSingleLine();
		
		leftTagText = createSizedView("", -1, -1,-1,3); 
		leftTagText.setPadding(0, 0, 0, 0); 
		leftTagText.setLayoutParams(myparams4);
		leftTagText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL); 
		leftTagText.setSingleLine();
		leftTagText.setTextColor(0xffffe198);
		leftTagText.setTextSize(globals.subFontSize-2);
		leftTagText.getPaint().setFakeBoldText(true);
		leftTagText.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hkstock_kemaimai_titlebg"));
		
		
		rightTagText = createSizedView("", -1, -1,-1,3); 
		rightTagText.setPadding(0, 0, 0, 0); 
		rightTagText.setLayoutParams(myparams4);
		rightTagText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL); 
		rightTagText.setSingleLine();
		rightTagText.setTextColor(0xffffe198);
		rightTagText.setTextSize(globals.subFontSize-2);
		rightTagText.getPaint().setFakeBoldText(true);
		rightTagText.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_hkstock_kemaimai_titlebg"));
		subtitleRowView.addView(subtitleText);
		subtitleRowView.addView(leftTagText);
		subtitleRowView.addView(rightTagText);
		titleColumn.addView(titleText);
		titleColumn.addView(subtitleRowView);
		titleCenter.addView(titleColumn);
		
		singleTitleText = createSizedView("", -1, -1,-1,3); 
		singleTitleText.setPadding(0, 0, 0, 0); 
		singleTitleText.setTextColor(0xfff0f0f0);
		singleTitleText.setSingleLine();
		singleTitleText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		singleTitleText.setEllipsize(TextUtils.TruncateAt.END);
		singleTitleText.getPaint().setFakeBoldText(true);
		
		titleCenter.addView(singleTitleText);
		
		titleCenter.setOnClickListener(clickListener);
		// Returning false lets the title's own click handling still run. On release, a touch on
		// the right half acts like the next arrow and one on the left half like the previous
		// arrow. onArrowPressed ignores hidden arrows, so hiding the arrows also turns off these
		// half-title taps.
		titleCenter.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					if(!v.isPressed())
					{
						if(event.getX() > titleCenter.getWidth()/2){
							onArrowPressed(nextButton,true);
						}else{
							onArrowPressed(prevButton,false);
						}
					}
					break;
				}
				return false;
			
			}
		});
		
		editButton = new Button(getContext());
		editButton.setLayoutParams(navbarimageparam);

		editButton.setTextColor(0xfff0f0f0);
			editButton.setGravity(Gravity.CENTER);
			editButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzt_userstockeditbg"));
		editButton.setOnClickListener(clickListener);
		
		logoView = new ImageView(getContext());
		logoView.setLayoutParams(new LinearLayout.LayoutParams(navBarBackWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		logoView.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tztnavbarlogbg"));
		logoView.setOnClickListener(clickListener);
		
		imageTitle = new ImageView(getContext());
		BitmapHolder image = new BitmapHolder(AppController.currentActivity,"tzt_imagetitle");
		if (image.bitmap != null)
		{
			// The ratio is width*100/height, computed in ints before it becomes a float. For
			// example, 400x100 gives 400.
			float ratio = image.getWidth() * 100 / image.getHeight();
			// A 400x100 image in a 300-wide title gives a scaled height of 300*100/400 = 75. If
			// the bar is 120 high, that 75 becomes the height, and a taller result would keep the
			// bar height. A taller image that would be too wide at bar height gets its height cut
			// so its width fits. An image that fits both ways uses its own height.
			if (image.getWidth() > titleWidth) {
				int scaledHeight = (int) (titleWidth * 100 / ratio);
				if (scaledHeight > height) {
					int scaledWidth = (int) (height * ratio / 100.0F);
				}
				else {
					height = scaledHeight;
				}
			}
			else if (image.getHeight() > height) {
				if ((int) (height * ratio / 100.0F) > titleWidth) {
					height = (int) (titleWidth * 100 / ratio);
				}
			}
			else {
				image.getWidth();
				height = image.getHeight();
			}
			// CENTER_INSIDE keeps the whole bitmap visible inside the titleWidth by height box
			// worked out above.
			imageTitle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageTitle.setLayoutParams(new LinearLayout.LayoutParams(titleWidth,height));
			imageTitle.setImageBitmap(image.bitmap);
		}

		editStockIcon = new ImageView(getContext());
		LinearLayout.LayoutParams naviagteBarleftParams  = new LinearLayout.LayoutParams(searchButtonWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		naviagteBarleftParams.setMargins(0,globals.dpToPixels(2),0,globals.dpToPixels(2));
		editStockIcon.setLayoutParams(naviagteBarleftParams);
		editStockIcon.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_titleedituserstock"));
		
		editStockIcon.setOnClickListener(clickListener);
       // 返回按钮
		backButton = new Button(getContext());
			backButton.setLayoutParams(navbarimageparam);
		backButton.setGravity(Gravity.CENTER);
		backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzt_navbarbackbg"));
		// On release or cancel, the back button's pressed state is cleared by hand. Returning
		// false still lets the click listener fire.
		backButton.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					backButton.setPressed(false);
					break;
				}
				return false;
			
			}
		});
		backButton.setOnFocusChangeListener(new NavBackFocusListener(this));
		backButton.setTextSize(globals.mainFontSize);
		backButton.setText(" 返回");
		backButton.setTextColor(0xfff0f0f0);
		backButton.setOnClickListener(clickListener);
        	// The logo starts hidden; only applyPageLayout brings it back, through one of its
        	// list3 entries.
        	logoView.setVisibility(GONE);
        // Children are laid out left to right in this order: logo, back, previous arrow, optional
        // image title, title, next arrow, edit icon, search button, edit button, action button.
        container.addView(logoView);
		container.addView(backButton);
		container.addView(prevButton);
		// imageTitle is attached only for these two tab counts. Elsewhere applyPageLayout still
		// lists it, but it is never in the bar.
		if(AppController.appState.tabCount == 1500||AppController.appState.tabCount == 2800)
		{
			container.addView(imageTitle);
		}
		container.addView(titleCenter);
		container.addView(nextButton);
		container.addView(editStockIcon);
		container.addView(rightButton4);
		container.addView(editButton);
		container.addView(actionButton);	
		addView(container);
	}
	
	/**
	 * Adds the stored stock-detail entry in front of the saved favourites. An empty entry does
	 * nothing, and an entry already present shows the duplicate dialog.
	 */
	public void addFavorite()
	{
		String content = QuoteUtils.readSetting("PARAM_STOCKDETAIL_CONTENT", false);
		if(QuoteUtils.isEmptyString(content))
		{
			return;
		}else
		{
			String str = globals.loadStockData();
			// Duplicate detection is a plain substring test on the whole saved text, so an entry
			// contained inside a longer row also counts as present.
			if(str.indexOf(content)>=0)
			{
				this.showDialog2(941, "", "收藏重复", 3);
			}else
			{
				String favoriteVale = content;
				// Counts character 13, the carriage return that ends each saved row as written
				// below with "\r\n".
				int count = LinkRequest.countChar(str, 13);
				if(count < 50)//少于50条直接拼接，否则重组并舍弃最后一行
				{
					favoriteVale += str; 
				}else
				{
					// With 50 saved rows, only rows 0 to 48 are rebuilt, so together with the new
					// entry the list stays at 50.
					state.stockRows = LinkRequest.splitRows(str, count);
					for (int i = 0; i < count - 1; i++)
					{
						for (int j = 0; j < state.stockRows[i].length; j++)
						{
							favoriteVale += (state.stockRows[i][j] +"|");
						}
						// A row with six fields gets "||" added after its last "|", so that it
						// carries two more empty fields.
						if(state.stockRows[i].length==6)
						{
							favoriteVale +="||";
						}
						favoriteVale +="\r\n";
					}
				}
				
				globals.saveStockData(favoriteVale);
				this.showDialog2(941, "", "收藏成功", 1);
			}
		}
	}
	
/**
 * Moves to the next or previous stock in globals.tableData, reloads the current page for it and
 * rewrites the title. It acts only for chart, flow and title-flow pages, or for page types 1600
 * and 1601 when the tab count is 1602.
 */
public void switchStock(boolean doAdd)
{

	// This is an 800 ms debounce. A call at t=500 after one accepted at t=0 is ignored and does
	// not move lastClickTime, so a call at t=850 goes through.
	if(System.currentTimeMillis()-lastClickTime<800)
		return;
	else
		lastClickTime = System.currentTimeMillis();
		View page =((PhoneViewGroup)this.hostView).currentView;
		
		if(page instanceof MyScrollView)
		{
			page = ((MyScrollView)page).content;
		}
		
	if(page != null && globals.tableData != null ) 
	{		
		if(!(page instanceof HqViewFlow||page instanceof TechCanvas
			||page instanceof TechChartLayout||page instanceof TitleFlowForm ||((getPageType() == 1600||getPageType()==1601)&&AppController.appState.tabCount==1602)))
		{
			return;
		}
		
		//通过 globals.tableData 找到当前代码的下标并切换
		try
		{
			// Steps with wrap-around like updateNextPrevButtonLabels. In rows A, B, C, going
			// forward from C lands on A, and going back from A lands on C.
			int index = 0;//如果没有找到，那么都定位在第一个下标0
			if(!QuoteUtils.isEmptyString(AppController.pageHistory.getCode()))
			{
			String code = AppController.pageHistory.getCode().trim();
			
			for(int i = 0; i < globals.tableData.length; i++)
			{
				if(code.equals(globals.tableData[i][0].trim()))
				{
					
					if(doAdd)
					{
						if(i < globals.tableData.length-1)
							index = i + 1;
						else
							index = 0;
					}else
					{
						if(i > 0)
							index = i - 1;
						else
							index = globals.tableData.length - 1;
					}
					break;
				}
			}
			}
			
			if(index >= globals.tableData.length||index < 0)
			{
				index = 0;
			}
			if(index >= 0)
			{
			AppController.pageHistory.getMarket();
			// Each row needs columns 0 to 2: code, name and a code-info number.
			String		  p_Code = globals.tableData[index][0];
			String		  p_StockName =globals.tableData[index][1];
			String		  p_Name = p_StockName;
			// The display name drops everything up to the first dot. For example, "X.Name" becomes
			// "Name"; a name without a dot is kept whole.
			if(p_StockName.indexOf(".") >= 0)
			{
				p_Name = p_StockName.substring(p_StockName.indexOf(".")+1, p_StockName.length());
			}else
			{
				p_Name = p_StockName;
			}
			// The parsed code info becomes the market of the new StockItem, so the second
			// isCreateCode test reads back this same value.
			int	p_CodeInfo =QuoteUtils.parseIntOrDefault(globals.tableData[index][2]);
			
			// The new item replaces pageHistory before the page reloads, so the reloaded page and
			// the later title text both see the new stock.
			AppController.pageHistory = new StockItem(p_Name, p_Code, p_CodeInfo);
			globals.pushPage(AppController.pageHistory);
			
			if(AppController.getInstance().isCreateCode(p_CodeInfo))
			{
				if(AppController.getInstance().isCreateCode(AppController.pageHistory.getMarket()))
				{
					((FormEvents) page).requestData(false);
				}
				else
				{
					// When the market check fails, this writes the setting and calls
					// setItemChecked(1600, false) in place of reloading the page.
					QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "1");
					setItemChecked(1600, false);
				}
			}
			else
			{
				((FormEvents) page).requestData(false);
			}
		
			// The title is rebuilt from the host's trade text, so openDialog splits it again into
			// title, subtitle and tags.
			openDialog("", globals.toViewGroup(hostView).buildTradeText(1), "");
			refresh2();
			}
		}
		catch(Exception e)
		{
		 globals.tableData = null;
		}
	}
}

/**
 * On page type 1000 the left button opens page 1000 through setItemChecked, except when the tab
 * count is 1600 and homeFlag is set; there, and on every other type, it calls the page's onBack.
 */
public void onLeftClick()
{
	int type = getPageType();
	View page = ((PhoneViewGroup)this.hostView).currentView;
	if(page instanceof MyScrollView)
	{
		page = ((MyScrollView)page).content;
	}
	if(page != null)
	{
		switch(type)
		{
			case 1000:
				if(AppController.appState.tabCount == 1600 && AppController.appState.homeFlag)
				{
					((FormEvents) page).onBack();
					break;
				}
				((FormEvents) page).setItemChecked(type, true);
				break;
			default:
				((FormEvents) page).onBack();
				break;
		}
	}
}

/**
 * Maps the page type to the right button's action, matching the labels applyPageLayout sets. The
 * favourite types save a favourite, the 21xx settings types open 2160, 4614 opens 4611, 50501
 * opens 50502, and most others open 1107. Type 1107 itself does nothing.
 */
public void onRightClick()
{
	int type = getPageType();
	View page = ((PhoneViewGroup)this.hostView).currentView;
	if(page instanceof MyScrollView)
	{
		page = ((MyScrollView)page).content;
	}
	if(page == null)
	{
		return;
	}
	QuoteUtils.readSetting("PARAM_PAGETYPE_WST", true);
	switch(type)
	{    	
		case 1107:
			break;
		case 1152:
		case 1153:
		case 1634:
		case 1635:
		{
			// A favourite is saved only when the active holder is a WebPageView or an InfoPage.
			FormEvents current = getCurrentPage();
			if(current!=null&&(current instanceof WebPageView||current instanceof InfoPage))
			{
				addFavorite();
			}
			break;
		}
		case 1636:
		{
			// With tab count 1602, type 1636 opens 1107 instead of saving, matching the search
			// icon applyPageLayout shows there.
			if(AppController.appState.tabCount == 1602)
			{
				((FormEvents) page).setItemChecked(1107, true);
				break;
			}
			FormEvents current = getCurrentPage();
			if(current!=null&&(current instanceof WebPageView||current instanceof InfoPage))
			{
				addFavorite();
			}
			break;
		}
		// Type 1946 only records its page type in the setting and opens nothing.
		case 1946:
			QuoteUtils.writeSetting("PARAM_PAGETYPE_WST", "1946");
			break;
		case 2103:
		case 2104:
		case 2105:
		case 2107:
		case 2108:
		case 2109:
		case 2151:
		case 2152:
			((FormEvents) page).setItemChecked(2160, true);
			break;
		case 4614:
			((FormEvents) page).setItemChecked(4611, true);
			break;
		case 50501:
			((FormEvents) page).setItemChecked(50502, true);
			break;
		default:
			((FormEvents) page).setItemChecked(1107, true);
			break;
	}
}

/**
 * Sorts the buttons into three lists by page type and tab count, then applies them. The lists are
 * applied in this order, so a view in both list5 and list3 ends up shown.
 */
protected void applyPageLayout(int pageType2)
{

	// After the switch, everything in list5, then everything in list1, is gone (it keeps no room
	// in the row) and everything in list3 is shown.
	LinkedList<View> list1 =new LinkedList<View>();
	LinkedList<View> list3 =new LinkedList<View>();
	LinkedList<View> list5 =new LinkedList<View>();
	list1.clear();
	list3.clear();
	list5.clear();
	// Page types 1587 and 1588 use the screen height as the container width; every other type uses
	// the content width.
	if(pageType2!=1588&&pageType2!=1587)
	{
		this.container.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(),this.getContentHeight()));
	}else
	{
		this.container.setLayoutParams(new LinearLayout.LayoutParams(AppController.getScreenHeight(),this.getContentHeight()));
	}
	this.container.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),"tzt_titlebarbg"));
	
	// Restores the default title width, which undoes the wider width set by onSelect's last branch
	// on an earlier call.
	LinearLayout.LayoutParams myparams1 = (LinearLayout.LayoutParams) titleCenter.getLayoutParams();
	myparams1.width = this.isKeyAllowed(titleInset);
	titleCenter.setLayoutParams(myparams1);
	
	list5.add(editButton);
	list5.add(actionButton);
	list5.add(editStockIcon);
	list3.add(titleCenter);
	// rightButton4 starts in list1, so it ends gone unless a case also puts it in list3, which is
	// applied last.
	list1.add(rightButton4);
	if(AppController.appState.tabCount == 1602)
	{
		// The back text is cleared here for tab count 1602, and several cases then set it again
		// only when the tab count is not 1602.
		backButton.setText("");
	}
	rightButton4.setText("");
	switch(pageType2)
	{
			case 1000:
			{
				// For these two tab counts titleCenter is in both list3 and list5, and it ends
				// shown because list3 is applied last.
				if(AppController.appState.tabCount == 1500||AppController.appState.tabCount == 2800)
				{
					list3.add(imageTitle);
					list1.add(backButton);
					list5.add(logoView);
					list5.add(titleCenter);
				}else if(AppController.appState.tabCount == 2200)
				{
					list5.add(imageTitle);
					list5.add(backButton);
					list1.add(logoView);
					list1.add(rightButton4);
				}else if(AppController.appState.tabCount == 1600 && AppController.appState.homeFlag)
				{
					list5.add(imageTitle);
					list5.add(logoView);
					list3.add(backButton);
				}else
				{
					list5.add(imageTitle);
					list5.add(backButton);
					list3.add(logoView);
					list3.add(rightButton4);
				}
				list5.add(editStockIcon);
				break;
			}
		case 1001:
		case 1133:
		case 1134:
		case 1516:
		{
			// The title loses the search width and gains two arrow widths. For example, 594 - 120
			// + 2*60 = 594. getWidth is 0 until the arrow has been laid out, so on the first pass
			// only the search width is taken off.
			myparams1.width = this.isKeyAllowed(titleInset)-searchButtonWidth+nextButton.getWidth()*2;
			titleCenter.setLayoutParams(myparams1);
			
			list5.add(imageTitle);
			list5.add(logoView);
			list3.add(singleTitleText);
			list3.add(editStockIcon);
			list3.add(backButton);
			backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
			if(AppController.appState.tabCount != 1600&&AppController.appState.tabCount!=1602)
			{
			backButton.setText(" 返回");
			}
			list3.add(rightButton4);
			rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
			rightButton4.setText("");
			
			break;
		}
			case 1003:
			case 1004:
			case 1039:
			case 1599:
			case 1600:
			case 1601:
			case 1602:

				if(AppController.appState.tabCount == 1602)
				{
					container.setBackgroundColor(Color.rgb(45, 45, 45));
				}
				list5.add(imageTitle);
					list5.add(logoView);
					list5.add(editStockIcon);
					
					list3.add(backButton);
					list3.add(rightButton4);
					backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
					if(AppController.appState.tabCount == 1602)
					{
						backButton.setText("");
					}
					else
					{
					backButton.setText(" 返回");
					}
					rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
					rightButton4.setText("");
					// The touch and focus listeners set on rightButton4 here stay in place when
					// the page type changes, until a case that sets its own replaces them.
					rightButton4.setOnTouchListener(new SearchTouchHighlighter(this));
					rightButton4.setOnFocusChangeListener(new SearchUnfocusListener(this));
				break;
		case 1018:
		case 1026:
		case 1968:
		{
			list5.add(imageTitle);
			list5.add(logoView);
			list5.add(editStockIcon);
			list3.add(singleTitleText);
			list3.add(backButton);
			
			list1.add(rightButton4);
			backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
			if(AppController.appState.tabCount == 1602)
			{
				backButton.setText("");
			}
			else
			{
				backButton.setText(" 返回");
			}
			rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
			rightButton4.setText("");
			rightButton4.setOnTouchListener(new PassThroughTouchListener(this));
			rightButton4.setOnFocusChangeListener(new SearchFocusResetListener(this));
			break;
		}
		case 1107:
			// On 1107 and 1603, the edit icon is hidden directly, apart from the lists.
			if(editStockIcon!=null)
			{
				editStockIcon.setVisibility(GONE);
			}
			list1.add(rightButton4);
			rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
			list3.add(backButton);
			list5.add(logoView);
		break;
		case 1200:
			if(editStockIcon!=null)
			{
				list5.add(editStockIcon);
			}
			// 继续按下面的页面处理
		case 1152:
		case 1153:
		case 1192:
		case 1634:
		case 1635:
		case 1636:
			// Type 1200 falls through to here with the edit icon already in list5. With tab count
			// 2700, the search button is only put in list1 and so ends gone.
			if(AppController.appState.tabCount == 2700 && pageType2 == 1200)
			{
				list1.add(rightButton4);
			}else
			{
				list3.add(rightButton4);
				rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarleftbg"));
				rightButton4.setTextColor(0xfff0f0f0);
				// With tab count 2700, the list1 entry made here does not hide the button, since
				// it is already in list3 and list3 is applied last.
				if(pageType2==1200||pageType2==1192)
				{
					if(AppController.appState.tabCount == 2700)
					{
						list1.add(rightButton4);
					}
					else
					{
					rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
					rightButton4.setText("");
					}
				}
				else if(pageType2==1152||pageType2==1153||pageType2==1634||pageType2==1635)
				{
					rightButton4.setText("收藏");
				}
				else if(pageType2==1636)
				{
					if(AppController.appState.tabCount == 1602)
					{
						rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
						rightButton4.setText("");
					}else
					{
					rightButton4.setText("收藏");
					}
				}
				rightButton4.setOnTouchListener(new NavLeftTouchListener(this));
				rightButton4.setOnFocusChangeListener(new NavLeftFocusListener(this));
			}
			break;
			case 1587:
			case 1588:
			{
				list3.add(imageTitle);
				list3.add(logoView);
				list3.add(editStockIcon);
				list3.add(singleTitleText);
				list3.add(rightButton4);
				list3.add(backButton);
				
				backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
				if(AppController.appState.tabCount != 1602)
				{
				backButton.setText(" 返回");
				}else
				{
					container.setBackgroundColor(Color.rgb(45, 45, 45));
				}
				rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
				break;
			}
		case 1603:
			if(editStockIcon!=null)
			{
				editStockIcon.setVisibility(GONE);
			}
			list1.add(rightButton4);
			rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
			list3.add(backButton);
			list5.add(logoView);
			container.setBackgroundColor(Color.rgb(45, 45, 45));
		break;
		case 2103:
		case 2104:
		case 2105:
		case 2107:
		case 2108:
		case 2109:
		case 2151:
		case 2152:
			list5.add(imageTitle);
			list5.add(logoView);
			list5.add(editStockIcon);
			list3.add(singleTitleText);
			list3.add(backButton);
			list3.add(rightButton4);
			// Clearing the background leaves only the text label on the button.
			rightButton4.setBackgroundDrawable(null);
			rightButton4.setTextColor(0xfff0f0f0);
			rightButton4.setText("设置");
			break;
		case 4614:
			list3.add(rightButton4);
			rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
			rightButton4.setText("功能");
			break;
			
			case 10061:
				list5.add(imageTitle);
				list5.add(logoView);
				list5.add(editStockIcon);
				list5.add(rightButton4);
				// rightButton4 was put in list1 at the top of the method. remove drops that first
				// entry, so here the button is made gone through list5 alone.
				list1.remove(rightButton4);
				list3.add(singleTitleText);
				list3.add(backButton);
				list3.add(actionButton);
				backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
				backButton.setText("");
				break;
		
			case 10090:
			{
				if(AppController.appState.tabCount == 1602)
				{
					actionButton.setText("开户");
					actionButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
					// The tag carries a page-type string with the URL from system setting
					// "tzttradekaihuurl" for the click listener to use.
					actionButton.setTag("ANDROIDPAGETYPE=10061&&TYPE=0&&FULLSCREEN=1&&URL="+AppController.getSystemSettings().getValue("tzttradekaihuurl", 1));
					list5.add(imageTitle);
					list5.add(logoView);
					list5.add(editStockIcon);
					list5.add(rightButton4);
					list3.add(actionButton);
					backButton.setText("");
				}
				else
				{
					list5.add(imageTitle);
					list5.add(logoView);
					list5.add(editStockIcon);
					list5.add(actionButton);
					backButton.setText(" 返回");
				}
				// This removes the list1 entry added at the top, so rightButton4 is made gone on
				// this page only on version 1602, through list5.
				list1.remove(rightButton4);
				list3.add(singleTitleText);		
				list3.add(backButton);	
				backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
			}
				break;

		case 50501:
		case 50521:
				list5.add(imageTitle);
				list5.add(logoView);
				list5.add(editStockIcon);
				list3.add(singleTitleText);
				list3.add(backButton);
				
				list3.add(rightButton4);
				backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
				backButton.setText("");
				rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
				rightButton4.setText("");
				rightButton4.setOnTouchListener(new IgnoringTouchListener(this));
				rightButton4.setOnFocusChangeListener(new SearchFocusResetListener(this));
				
				break;
			// Page types that no case names get a visible back and search button, the single-line
			// title, and the default search listeners.
			default:
				list5.add(imageTitle);
				list5.add(logoView);
				list5.add(editStockIcon);
				list3.add(singleTitleText);
				list3.add(backButton);	
				list3.add(rightButton4);
				backButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
				if(AppController.appState.tabCount == 1602)
				{
					backButton.setText("");
				}
				else
				{
				backButton.setText(" 返回");
				}
				rightButton4.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlesearch"));
				rightButton4.setText("");
				rightButton4.setOnTouchListener(new SearchTouchHighlighter(this));
				rightButton4.setOnFocusChangeListener(new SearchFocusRestorer(this));
				break;
		}
		this.setGone(list5);
		this.setGone(list1);
		this.setVisible(list3);
	}

/**
 * Does nothing unless the given arrow is visible and no blocking view covers the host. InfoPage
 * and OrderPage page through their own content; every other page switches stock.
 */
public void onArrowPressed(Button arrowBtn,boolean doAdd)
{
	if(arrowBtn!=null&&arrowBtn.getVisibility()==VISIBLE)
	{
		if(!globals.isBlockingViewVisible(hostView)&&arrowBtn!=null)
		{
			View page = ((PhoneViewGroup)this.hostView).currentView;
			  
			if(page instanceof MyScrollView)
			{
				 page = ((MyScrollView)page).content;
			}
			if(page instanceof InfoPage )
			{
				if(doAdd)
				{
					((InfoPage)page).nextItem();
				}else
				{
					((InfoPage)page).prevItem();
				}
				return;
			}else
			if(page instanceof OrderPage )
			{
				if(doAdd)
				{
					((OrderPage)page).nextPage();
				}else
				{
					((OrderPage)page).prevPage();
				}
				return;
			}else
			{
				this.switchStock(doAdd);
			}

		}
}
}

/**
 * Reapplies the current globals font sizes to the single-line title and the back button only; the
 * other text views keep the sizes they already have.
 */
public void onSetup()
{
	singleTitleText.setTextSize(globals.mainFontSize + 2);
	backButton.setTextSize(globals.mainFontSize);
}

/**
 * Field initialisers run after the LayoutBase constructor returns, so onShow attaches this
 * listener only when it runs after construction, as it does through requestData.
 */
public View.OnClickListener clickListener = new TitleBarClickListener(this); 
 
}
