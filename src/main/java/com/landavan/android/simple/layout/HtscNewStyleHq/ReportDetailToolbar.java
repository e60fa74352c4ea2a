/*
 * Builds the bottom action row of a stock detail page from pipe-separated setting strings and
 * routes its taps. onShow picks the setting key from the stock's market and from
 * globals.toolbarMode, which onRefreshNewest loads once from data file 48 and isKeyAllowed
 * rewrites. Each "label,tag" entry becomes a button, a warning icon cell or the shared comment
 * view. A tag that parses to a non-negative number is a page id passed to hqCallback, and other
 * tags are menu keys for onToolbarItemSelected. Requests 44810 and 27015 fill hasWarning and
 * lastCommentTime, which onSelect shows as the warning icon and the comment unread marker.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.config.htsccftui.menu.ButtonPopupBar;
import com.landavan.android.simple.config.htsccftui.menu.ItemClickCallback;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.StateListener;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.util.LinkedList;

public class ReportDetailToolbar extends LayoutBase
{
	StateListener hqCallback;
	StockItem stockInfo;
	
	public ButtonPopupBar moreMenu;
	public PopupWindow toolbarPopup;
	
	SharedPrenfenceUtil sharedPrefs = null;
	
	/**
	 * Holds the value parsed from the number attribute of the 27015 reply. It stays 0 until one is
	 * parsed, and 0 makes the comment view show its plain label.
	 */
	long lastCommentTime = 0;
	
	/**
	 * Raw "label,tag" entries from index MAX_COUNT to the end of the normal list, shown by the
	 * toolbarmoremenu popup. The list is refilled on every rebuild that overflows.
	 */
	public LinkedList moreItems = new LinkedList();
	
	/**
	 * Points at the most recently built warning icon; onSelect swaps its image after a 44810
	 * reply.
	 */
	public ImageView warningIcon = null;
	public boolean hasWarning = false;
	
	
	LinearLayout toolbarLayout = null;
	LinearLayout hkToolbarLayout = null;
	/**
	 * Inflated on the first build and then reused by later builds, so its unread marker and time
	 * text carry over.
	 */
	public View commentView = null;
	public View hkCommentView = null;
	
	/**
	 * The stock and callback are stored before onShow because onShow reads stockInfo to choose the
	 * list.
	 */
	public ReportDetailToolbar (Activity hostContext, View view, int height, PageConfig config, StateListener hqCallback, StockItem stockInfo)
	{
		super( hostContext, view, config, height, false );
		
		this.hqCallback = hqCallback;
		this.stockInfo = stockInfo;
		state.pageId = height;
		onShow();

	}
	
	
	
	@Override
	public void onShow ()
	{
		removeAllViews();
		setBackgroundColor( Color.rgb( 42, 42, 42 ) );
		
		// -1 marks the shared mode as not yet loaded. It is read from the data file once and then
		// kept in globals.
		if (globals.toolbarMode == -1 ){
			globals.toolbarMode = this.onRefreshNewest();
		}
		
		// Status-code markets get the HK list, and bind-code markets get a fixed key whatever the
		// mode. Otherwise, mode 0 selects the normal list and any other mode selects the rzrq
		// list.
		if (globals.isStatusCode(stockInfo.getMarket())){
			addHkToolbarButtons( this, this.getHkToolbarKey() );
			if (hkToolbarLayout != null)
				hkToolbarLayout.setVisibility(View.VISIBLE);
		} else {
			if (globals.isBindCode(stockInfo.getMarket())){
				addToolbarButtons( this, "tztreportdetailsbtoolbarbtn" );
			}else if (globals.toolbarMode == 0){
				addToolbarButtons( this, this.getToolbarKey() );
			}else{
				addToolbarButtons( this, this.getRzrqToolbarKey() );
			}
			if (toolbarLayout != null)
				toolbarLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void addToolbarButtons( LinearLayout rootLayout, String prefix)
	{
		// Nothing is built unless AppController.appState.tabCount equals 1602.
		if (AppController.appState.tabCount == 1602){
			
			int MAX_COUNT = QuoteUtils.parseIntOrDefault( AppController.getSystemSettings().getValue( "tztreportdetailtoolbarbtnmaxcount", 8 ) );
			// The number of direct row items before the overflow button comes from settings; a
			// negative configured limit falls back to 3.
			MAX_COUNT = MAX_COUNT < 0? 3: MAX_COUNT;
			
			String buttonList = AppController.getSystemSettings().getValue( prefix, 8);
			
			if( buttonList == null || buttonList.length() <= 0 )
			{
				return;
			}
			
			String[] rootItems =  QuoteUtils.split2( buttonList, "|" );
			if( rootItems == null || rootItems.length <= 0 )
			{
				return;
			}
			
			toolbarLayout = new LinearLayout (getContext());
			toolbarLayout.setLayoutParams( new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()) );
			toolbarLayout.setOrientation( LinearLayout.HORIZONTAL );
			LinearLayout.LayoutParams lpevenParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, this.getContentHeight());
			lpevenParams.weight = 1.1F;
	        lpevenParams.gravity = Gravity.CENTER;
	        
	        LinearLayout.LayoutParams singleParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, this.getContentHeight());
	        singleParams.weight = 1;
	        singleParams.gravity = Gravity.CENTER;
			
	        Button rootButton;
	        int maxCount = rootItems.length > MAX_COUNT? MAX_COUNT : rootItems.length;
	        // Example: 10 entries with a limit of 8 give 8 item slots and a size of 2. The
	        // overflow button then takes its tag from entry 9, and moreItems holds entries 8 and
	        // 9.
	        int size = rootItems.length - maxCount;
	        
	        int drbtn = QuoteUtils.getDrawableId(getContext(), "zhc_bottom_tool_btn_selector");
	        // Blank or malformed entries are skipped but still use up a slot, because the loop
	        // bound counts raw entries.
	        for( int i = 0; i < (rootItems.length > MAX_COUNT? MAX_COUNT : rootItems.length); i++ )
			{
				if( rootItems[i] == null || rootItems[i].length() <= 0 )
				{
					continue;
				}
				String[] subItems = QuoteUtils.split2( rootItems[i], "," );
				
				if( subItems == null || subItems.length <= 0 )
				{
					continue;
				}
				if( subItems[0] == null || subItems[0].length() <= 0 )
				{
					continue;
				}
				// A label containing 预警 becomes an icon-only cell. warningIcon is reassigned here,
				// so only the latest icon follows the warning state.
				if( subItems[0].indexOf("预警") >= 0){//预警
					LinearLayout sd = new LinearLayout(getContext()); 
			        sd.setLayoutParams(lpevenParams);  
	                sd.setGravity(Gravity.CENTER); 
	                
		        	warningIcon = new ImageView( toolbarLayout.getContext() );
		        	warningIcon.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) );
		        	
		        	warningIcon.setImageResource( QuoteUtils.getDrawableId( getContext(), "tztreportdetaillayoutwarning" ) );
		        	
		        	// Set ID
		        	if( subItems.length > 1 && subItems[1] != null && subItems[1].length() > 0 )
					{
	                    sd.setTag( subItems[1] );
					}
				
					sd.addView( warningIcon );
					sd.setBackgroundResource( QuoteUtils.getDrawableId( getContext(), "amt_hq_toolbar_warnning_selector") );
					sd.setOnClickListener( itemClickListener );
					toolbarLayout.addView( sd );
					
				}else if( subItems[0].indexOf("评论") >= 0){
					 // The comment view is created only when absent. Later builds add the existing
					 // instance, which must first be detached from any previous row.
					 if(commentView == null){
						 commentView = LayoutInflater.from(getContext()).inflate(R.layout.zll_hq_comment, null);
						 commentView.setLayoutParams(singleParams); 
						 
						 if( subItems.length > 1 && subItems[1] != null && subItems[1].length() > 0 )
							{
			                    commentView.setTag( subItems[1] );
							}
						 
						 commentView.setBackgroundResource( drbtn );
						 commentView.setOnClickListener( itemClickListener );
					 }
					 toolbarLayout.addView(commentView);
				
				}else{
					rootButton = new Button( toolbarLayout.getContext() );
					rootButton.setLayoutParams(lpevenParams);
					
					// “∧”及其后的文字置灰
					if (subItems[0].lastIndexOf("∧") > 0){
						// Greys the text from the last ∧ to the end. For example, a five-character
						// label with ∧ at index 3 colours indices 3 and 4, while a ∧ at index 0
						// leaves the label plain.
						String str = subItems[0];
						SpannableStringBuilder style =new SpannableStringBuilder(str); 

						style.setSpan(new ForegroundColorSpan(Color.rgb(48, 48, 48)),str.lastIndexOf("∧"),str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
						rootButton.setText( style );
					} else {
						rootButton.setText( subItems[0] );
					}
					
					
					// 初始Tag
					if( subItems.length > 1 && subItems[1] != null && subItems[1].length() > 0 )
					{
						rootButton.setTag( subItems[1] );
					}
					
					rootButton.setTextColor( Color.WHITE );
					rootButton.setTextSize( 18 );
					rootButton.setBackgroundResource( drbtn );
		        	rootButton.setGravity( Gravity.CENTER );
		        	rootButton.setOnClickListener( itemClickListener );
		        	toolbarLayout.addView( rootButton );
				}
	        	
	        	// A one-dp separator follows every item, including the last one shown.
	        	toolbarLayout.addView( createSeparator() );
			}
	        
	        if( size > 0 )
			{
				// The list's final entry configures the overflow button. Its second field becomes
				// the button tag, which onToolbarItemSelected compares with toolbarmoremenu to
				// open the overflow popup.
				String[] moreItemsStr =  QuoteUtils.split2( rootItems[rootItems.length - 1], "," );
				
				if( moreItemsStr == null || moreItemsStr.length <= 0 )
				{
					return;
				}
				if( moreItemsStr[0] == null || moreItemsStr[0].length() <= 0 )
				{
					return;
				}
				
				Button moreButton = new Button( toolbarLayout.getContext() );
				moreButton.setLayoutParams( lpevenParams );
	        	moreButton.setText( ". . ." );
	    		moreButton.setTextColor( Color.WHITE );
	    		moreButton.setTextSize( 18 );
	    		moreButton.getPaint().setFakeBoldText(true);
	    		// 初始Tag
	    		moreButton.setTag( moreItemsStr[1]);
	    		moreButton.setBackgroundResource( drbtn );
	    		moreButton.setOnClickListener( itemClickListener );
	    		toolbarLayout.addView( moreButton );
	    		
	    		// Cleared first so that switching lists does not pile up entries from an earlier
	    		// build.
	    		moreItems.clear();
	    		for( int i=MAX_COUNT; i < rootItems.length; i++ )
	    		{
	    			moreItems.add( rootItems[i] );
	    		}
			}
	        
			rootLayout.addView( toolbarLayout );
		}


	}
	
	
	
	
	

	/**
	 * Builds the HK row from every entry, with no limit and no overflow button. Warning cells here
	 * show their label beside the icon.
	 */
	public void addHkToolbarButtons( LinearLayout rootLayout, String prefix)
	{
		
		if (AppController.appState.tabCount == 1602){
			String buttonList = AppController.getSystemSettings().getValue( prefix, 8);
			
			if( buttonList == null || buttonList.length() <= 0 )
			{
				return;
			}
			
			String[] rootItems =  QuoteUtils.split2( buttonList, "|" );
			if( rootItems == null || rootItems.length <= 0 )
			{
				return;
			}
			
			hkToolbarLayout = new LinearLayout (getContext());
			hkToolbarLayout.setLayoutParams( new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()) );
			hkToolbarLayout.setOrientation( LinearLayout.HORIZONTAL );
			LinearLayout.LayoutParams lpevenParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, this.getContentHeight());
			lpevenParams.weight = 1.1F;
	        lpevenParams.gravity = Gravity.CENTER;
	        
	        LinearLayout.LayoutParams singleParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, this.getContentHeight());
	        singleParams.weight = 1;
	        singleParams.gravity = Gravity.CENTER;
			
	        Button rootButton;
	        
	        
	        int drbtn = QuoteUtils.getDrawableId(getContext(), "zhc_bottom_tool_btn_selector");
	        for( int i = 0; i < rootItems.length; i++ )
			{
				if( rootItems[i] == null || rootItems[i].length() <= 0 )
				{
					continue;
				}
				String[] subItems = QuoteUtils.split2( rootItems[i], "," );
				
				if( subItems == null || subItems.length <= 0 )
				{
					continue;
				}
				if( subItems[0] == null || subItems[0].length() <= 0 )
				{
					continue;
				}
				
				if( subItems[0].indexOf("预警") >= 0){//预警
					LinearLayout sd = new LinearLayout(getContext()); 
					sd.setLayoutParams(lpevenParams);  
	                sd.setGravity(Gravity.CENTER); 
	                
		        	warningIcon = new ImageView( hkToolbarLayout.getContext() );
		        	
		        	warningIcon.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) );
		        	
		        	warningIcon.setImageResource( QuoteUtils.getDrawableId( getContext(), "tztreportdetaillayoutwarning" ) );
		        	
		        	// Set ID
		        	if( subItems.length > 1 && subItems[1] != null && subItems[1].length() > 0 )
					{
	                    sd.setTag( subItems[1] );
					}
				
		        	sd.addView( warningIcon );
		        	TextView word = new TextView( getContext() );
		        	word.setText( subItems[0] );
		        	word.setTextColor( Color.WHITE );
		        	word.setTextSize( 18 );
		        	sd.addView( word );
		        	sd.setBackgroundResource( drbtn );
		        	sd.setOnClickListener( itemClickListener );
		        	hkToolbarLayout.addView( sd );
					
				}else if( subItems[0].indexOf("评论") >= 0){
					 if(hkCommentView == null){
						 hkCommentView = LayoutInflater.from(getContext()).inflate(R.layout.zll_hq_comment, null);
						 hkCommentView.setLayoutParams(singleParams); 
						 
						 if( subItems.length > 1 && subItems[1] != null && subItems[1].length() > 0 )
							{
		                    hkCommentView.setTag( subItems[1] );
							}
						 hkCommentView.setBackgroundResource( drbtn );
						 hkCommentView.setOnClickListener( itemClickListener );
					 }
					 hkToolbarLayout.addView(hkCommentView);
				
				}else{
					rootButton = new Button( hkToolbarLayout.getContext() );
					rootButton.setLayoutParams(lpevenParams);
					
					// “∧”及其后的文字置灰
					if (subItems[0].lastIndexOf("∧") > 0){
						String str = subItems[0];
						SpannableStringBuilder style =new SpannableStringBuilder(str); 
						style.setSpan(new ForegroundColorSpan(Color.rgb(48, 48, 48)),str.lastIndexOf("∧"),str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
						rootButton.setText( style );
					} else {
						rootButton.setText( subItems[0] );
					}
					
					// 初始Tag
					if( subItems.length > 1 && subItems[1] != null && subItems[1].length() > 0 )
					{
						rootButton.setTag( subItems[1] );
					}
					
					rootButton.setTextColor( Color.WHITE );
					rootButton.setTextSize( 18 );
					rootButton.setBackgroundResource( drbtn );
		        	rootButton.setGravity( Gravity.CENTER );
		        	rootButton.setOnClickListener( itemClickListener );
		        	hkToolbarLayout.addView( rootButton );
				}
	        	
	        	hkToolbarLayout.addView( createSeparator() );
	        }

			rootLayout.addView( hkToolbarLayout );
			// The row is added hidden; onShow makes it visible right after this call returns.
			hkToolbarLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Acts on a tapped view only through its tag, so untagged views do nothing.
	 */
	private OnClickListener itemClickListener = new OnClickListener()
	{

		@Override
		public void onClick( View view )
		{
			if( view != null && view.getTag() != null )
			{
				String items = view.getTag().toString();
				if( items != null && items.length() > 0 )
				{
					int targetPage = QuoteUtils.parseIntOrDefault( items );
					
					// Tags that parseIntOrDefault maps to a negative value are treated as menu
					// keys rather than page ids.
					if( targetPage < 0 )
					{
						onToolbarItemSelected( items, view );
					}
					else
					{
						if( hqCallback != null)
						{
							AppController.debugMode = hqCallback.isEnabled();
						}
						
						
						// Stock code, name and market are written before onStateChanged, so they
						// are already in place when it runs.
						QuoteUtils.writeSetting( "PARAM_STOCKCODE", stockInfo.getCode() );
						QuoteUtils.writeSetting( "PARAM_STOCKNAME", stockInfo.getName() );
						QuoteUtils.writeSetting( "PARAM_STOCKTYPE", stockInfo.getMarket() + "" );

						// Opening page 50309 saves the current lastCommentTime as seen for this
						// stock. onSelect later compares against this saved value and keeps the
						// read marker until the value grows.
						if ( targetPage == 50309){
							if (sharedPrefs == null) {
								sharedPrefs = new SharedPrenfenceUtil( getContext());
							}
							
							sharedPrefs.putLongValue( "stock_"+stockInfo.getCode(), lastCommentTime);
							
	
							
							View commentTxt = ( commentView );
							if( globals.isStatusCode(stockInfo.getMarket()))
							{
								commentTxt = ( hkCommentView );
							} 

							if (commentTxt != null){
								ImageView glayView = ( ImageView )commentTxt.findViewById( R.id.image_unread );	
								ImageView readView = ( ImageView )commentTxt.findViewById( R.id.image_read );
								TextView timeView = ( TextView )commentTxt.findViewById( R.id.texttip );
								
								// The net effect of these four calls is the read marker shown and
								// the unread marker hidden.
								glayView.setVisibility(View.VISIBLE);
								readView.setVisibility(View.GONE);
								
								glayView.setVisibility(View.GONE);
								readView.setVisibility(View.VISIBLE);
								
								
								// 0 means no value has arrived, so the plain 评论 label is shown
								// instead of a formatted time.
								String text = (lastCommentTime == 0)? "评论": QuoteUtils.formatLongValue(lastCommentTime);
								
								
								timeView.setText( text );

								
								ReportItemCache.getInstance().store( 50309, new ReportItem(stockInfo.getCode(), stockInfo.getName(), stockInfo.getMarket()) );
							}
							
							
						}
						
						hqCallback.onStateChanged( targetPage, true );
					}
				}
			}
		}
	};
	
	/**
	 * Dispatches a non-numeric tag. toolbarmoremenu opens the overflow popup at the bottom right,
	 * and the two list keys rebuild the row and persist mode 1 or 0. expertOnLine sets a page URL
	 * parameter and opens page 10061. Any other key is looked up as a setting whose "|" list
	 * becomes a popup at the tapped view's left edge.
	 */
	private void onToolbarItemSelected( String items, View view )
	{
		 if( items.equals( "toolbarmoremenu" ) )
		 {
			 moreMenu = new ButtonPopupBar( getContext(), globals.toViewGroup( hostView ), moreItems, getContentHeight(), -1 );
				toolbarPopup = new PopupWindow( moreMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true );
				toolbarPopup.setBackgroundDrawable( new BitmapDrawable() );
				toolbarPopup.showAtLocation( this, Gravity.BOTTOM | Gravity.RIGHT, 0, getContentHeight() );
				moreMenu.setPopupWindow( toolbarPopup );
				moreMenu.setCallback( menuItemListener );
		}
		 else if( items.equals( this.getRzrqToolbarKey() ) ){
			//切换到融资融券
	        		toolbarLayout.removeAllViews();
	        		// The old row is emptied before removal so that the reused comment view has no
	        		// parent when addToolbarButtons adds it again.
	        		this.removeView(toolbarLayout);
	        		addToolbarButtons( this, items );
	        		this.isKeyAllowed(1);
		 }
		 else if( items.equals( this.getToolbarKey() ) ){
			//切换到普通交易
	        		toolbarLayout.removeAllViews();
	        		this.removeView(toolbarLayout);
	        		addToolbarButtons( this, items );
	        		this.isKeyAllowed(0);
		 }
		 else if (items.equals("expertOnLine")){
			 QuoteUtils.writeSetting( "PARAM_HTTPSERVER_PARAM", "fullscreen=1&&type=0&&url=/zlcftajax/quotes/expert-online/expert.htm?tradingCode="+stockInfo.getCode());
			 hqCallback.onStateChanged( 10061, true );
		 }
		 else
		 {
			 LinkedList subMenuItems = new LinkedList();
			 subMenuItems.clear();
			 
			 // An unknown key or an empty setting returns before any popup is built.
			 String buttonList = AppController.getSystemSettings().getValue( items, 8 );
			 
			 if (buttonList == null || buttonList.length() <= 0 )
			 {
				 return;
			 }
				
				String[] subItems = QuoteUtils.split2( buttonList, "|" );
			
				if( subItems == null || subItems.length <= 0 ){
					 return;
				}
				
			 for( int i = 0; i < subItems.length; i++ )
			 {
				 subMenuItems.add( subItems[i] );
			 }
				moreMenu = new ButtonPopupBar( getContext(), globals.toViewGroup( hostView ), subMenuItems, getContentHeight(), -1 );
				toolbarPopup = new PopupWindow( moreMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true );
				toolbarPopup.setBackgroundDrawable( new BitmapDrawable() );
				toolbarPopup.showAtLocation( this, Gravity.BOTTOM | Gravity.LEFT, view.getLeft(), getContentHeight() );
				moreMenu.setPopupWindow( toolbarPopup );
				moreMenu.setCallback( menuItemListener );
		 }
		
		// toolbarPopup keeps the last popup built. Once one exists, this setup also runs after
		// branches that build none.
		if( toolbarPopup != null )
		{
			toolbarPopup.setFocusable( true );
			toolbarPopup.setOutsideTouchable( true );
			toolbarPopup.setOnDismissListener( dismissListener );
			
			/* set on touch listener */
			toolbarPopup.setTouchInterceptor( new OnTouchListener()
			{
				@Override
				public boolean onTouch( View v, MotionEvent event )
				{
					// Touched outside the popup window
					if( event.getAction() == MotionEvent.ACTION_OUTSIDE )
					{
						// Action to cancel the popup window.
						toolbarPopup.dismiss();
						return true;
					}
					return false;
				}
			} );
		}
	}
	
	
	
	/**
	 * Only a non-quiet refresh asks for the warning state; a quiet refresh sends nothing.
	 */
	@Override
	public void requestData( boolean quiet )
	{
		if( !quiet )
		{
			LinkRequest request = new LinkRequest( 44810, 0, this );
			request.quiet = quiet;
			request.start();
		}
	}

    /**
     * Every focus change re-requests the warning state before the base handling. The request is
     * quiet while the view is focused.
     */
    @Override
    public void onFocusChanged( boolean focused )
    {
        // 请求预警状态
        LinkRequest request = new LinkRequest( 44810, 0, this );
        request.quiet = focused;
        request.start();
        super.onFocusChanged( focused );
    }
	
	/**
	 * 分隔线
	 * 
	 * @return
	 */
	private View createSeparator()
	{
		ImageView imageview;
		imageview = new ImageView( getContext() );
		imageview.setLayoutParams( new LinearLayout.LayoutParams( globals.dpToPixels( 1 ), getContentHeight() ) );
		imageview.setBackgroundColor( Color.rgb( 0x35, 0x34, 0x3b ) );
		return imageview;
	}
	
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener()
	{
		@Override
		public void onDismiss()
		{
			if( toolbarPopup != null)
			{
				toolbarPopup.dismiss();
			}
		}
	};
	
	/**
	 * Handles popup item taps like itemClickListener, but without the view and tag null checks,
	 * the stock market setting, the 50309 bookkeeping or the debugMode copy.
	 */
	private ItemClickCallback menuItemListener = new ItemClickCallback()
	{
		
		@Override
		public void onClicked( View view )
		{
			String items = view.getTag().toString();
			if( items != null && items.length() > 0 )
			{
				int targetPage = QuoteUtils.parseIntOrDefault( items );
				
				if( targetPage < 0 )
				{
					onToolbarItemSelected( items, view );
				}
				else
				{
					QuoteUtils.writeSetting( "PARAM_STOCKCODE", stockInfo.getCode() );
					QuoteUtils.writeSetting( "PARAM_STOCKNAME", stockInfo.getName() );
					
					
					hqCallback.onStateChanged( targetPage, true );
				}
			}
		}
	};
	
	
	
	/**
	 * Adds per-action parameters. 44810 sends the unique id and stock code, and 27015 sends a
	 * fixed function id and path plus the stock code as productCode. Other actions get no
	 * parameters before request.onIdle and the base serialization.
	 */
	@Override
	public byte[] serialize( LinkRequest request )
	{
		switch( request.action )
		{
			case 44810:
			{
				request.addParam( "uniqueid", AppController.uniqueId );
				request.addParam( "stockcode", stockInfo.getCode() );
				break;
			}
			case 27015:{
				request.addParam( "funcId", "101346" );
	            request.addParam( "path", "htsc_hub/chat" );
	            request.addParam( "productCode", stockInfo.getCode() );
	            break;
			}
		}
		request.onIdle();
		return super.serialize( request );
	}
	
	/**
	 * Reads replies into fields before applyRequest runs, which happens for every action. For
	 * 44810, an exist value of 0 or 1 sets hasWarning and any other value leaves it unchanged. For
	 * 27015, the number attribute of the info element in the BinData XML becomes lastCommentTime;
	 * a parse failure is printed and keeps the old value.
	 */
	@Override
	public synchronized void parse( LinkRequest request )
	{
		int ret = 0;
		switch (request.action)
		{
			case 44810:
			{
				ret = request.answer.getInt( "exist", ret );
		
				if (ret == 0) {
					hasWarning = false;
				}
				else if( ret == 1 )
				{
					hasWarning = true;
				}
				break;
			}
			case 27015:{
			try {
				String entity = request.answer.getString("BinData");
				XmlNode root = new XmlNode();
				root.parseString(entity);
				
				String nub  = root.getChild("info").getAttribute("number");
				
				lastCommentTime = QuoteUtils.parseLongOrDefault(nub);
			
			}
			catch (Exception e){
				e.printStackTrace();
			}
			break;
			}
		}
		applyRequest( request );
	}
	
	@Override
	public void onSelect( int action )
	{
		if( action == 44810 )
		{
			if( hasWarning )
			{
				// warningIcon stays null when no list built so far had a 预警 entry.
				if (warningIcon != null)
					warningIcon.setImageResource( QuoteUtils.getDrawableId( getContext(), "tztreportdetaillayoutwarning_sel" ) );
			}
			else
			{
				if (warningIcon != null)
					warningIcon.setImageResource( QuoteUtils.getDrawableId( getContext(), "tztreportdetaillayoutwarning" ) );
			}
		}
		

		// Example: a saved value of 5 and a lastCommentTime of 7 show the unread marker. After
		// page 50309 saves 7, the values are equal and the read marker shows.
		if( action == 27015 )
		{
			if (sharedPrefs == null) {
				sharedPrefs = new SharedPrenfenceUtil( getContext());
			}
			// The saved value is the lastCommentTime recorded when page 50309 was last opened for
			// this stock, or 0 if it never was.
			long nub =sharedPrefs.getLongValue( "stock_"+stockInfo.getCode(), 0);
			
			
			View commentTxt = commentView;
			if( globals.isStatusCode(stockInfo.getMarket()))
			{
				commentTxt = ( hkCommentView );
			} 
			if (commentTxt != null){
			

			ImageView glayView = ( ImageView )commentTxt.findViewById( R.id.image_unread );	
			ImageView readView = ( ImageView )commentTxt.findViewById( R.id.image_read );
			TextView timeView = ( TextView )commentTxt.findViewById( R.id.texttip );
			if (lastCommentTime > nub ){
				glayView.setVisibility(View.VISIBLE);
				readView.setVisibility(View.GONE);
			} else {
				glayView.setVisibility(View.GONE);
				readView.setVisibility(View.VISIBLE);
			}
			
			String text = (lastCommentTime == 0)? "评论": QuoteUtils.formatLongValue(lastCommentTime);
			
			timeView.setText( text );
			}
			
		}
		
	}
	
	/**
	 * Persists the mode as decimal text in data file 48. A failed write is ignored, and
	 * globals.toolbarMode is still updated.
	 */
	public void isKeyAllowed(int isState){
		try{
   			DataFile file;
   			file = new DataFile( 48, true );
   			
   			StringBuilder sb = new StringBuilder();
   			sb.append(isState);			
   			file.write(sb.toString());
   			file.close();
   			
   		}catch( Exception e ){
   		}
		globals.toolbarMode = isState;
	}
	
	/**
	 * Reads the mode back from data file 48; for example, the text 1 gives 1. A negative parse
	 * result gives 0, and null data makes new String throw into the catch, which also gives 0.
	 */
	public int onRefreshNewest(){
		int ret = 0;
		try{
			DataFile dataFile = new DataFile( 48, false );
 	        byte[] data;
 	        try {
 	        	data = dataFile.readAll();
 	        } finally {
 	        	dataFile.close();
 	        }
 			int len = 0;
 			if ( data != null)
 			{
 				len = data.length;
 			}
 	        
 	        String value = new String(data);
 	       	if ( value != null)
 			{
 				len = value.length();
 			}
 	       	int ca = QuoteUtils.parseIntOrDefault(value);
 	       	if (ca >= 0){
 	       		ret = ca;
 	       	}
 			
 			
		}catch( Exception e){
		}
		
		
		return ret;
	}
	
	
	
	
	/**
	 * Calls setStyle while busy. Action -1 and the 44810 and 27015 status requests never reach the
	 * base entry handling.
	 */
	@Override
	public void addEntry( String uniqueId, int action, LinkRequest linker )
	{

		if( busy )
		{
			setStyle( false, true, 100 );
		}

		
		if( action != -1 && (linker.action != 44810 && linker.action != 27015))
		{
			super.addEntry( uniqueId, action, linker );
		}
	}
	
	
	/**
	 * Quietly asks for the comment value, but only when HqTrendLayout.pageMode is 2, the same mode
	 * that selects the _pl lists.
	 */
	public void requestChatUnread(){
		
		if (HqTrendLayout.pageMode == 2){
			Logger.log("WBDDD", "send27015");
			LinkRequest linker = new LinkRequest( 27015, 1, this );
			linker.quiet = true;
			linker.start();
		}
		
	}
	
	
	/**
	 * pageMode 2 adds the _pl suffix, and the same rule applies to the rzrq and HK keys below.
	 */
	public String getToolbarKey(){
		String ret = "tztreportdetailtoolbarbtn";
		if (HqTrendLayout.pageMode == 2){
			 ret= "tztreportdetailtoolbarbtn_pl";
		}
		return ret;
	}
	
	public String getRzrqToolbarKey(){
		String ret = "tztreportdetailtoolbarbtnrzrq";
		if (HqTrendLayout.pageMode == 2){
			 ret= "tztreportdetailtoolbarbtnrzrq_pl";
		}
		return ret;
	}
	
	public String getHkToolbarKey(){
		String ret = "tztreportdetailhktoolbarbtn";
		if (HqTrendLayout.pageMode == 2){
			 ret= "tztreportdetailhktoolbarbtn_pl";
		}
		return ret;
	}
}
