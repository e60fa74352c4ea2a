/*
 * Runs six order-entry pages on one screen, told apart by state.pageId: 4632, 4634 and 4636 buy,
 * 4633, 4635 and 4637 sell, and each pair picks price type a, b or c. validateInput copies and
 * checks the typed fields, saves the contact rows into the shared globals.toolState and shows a
 * confirm dialog chosen by direction. sendRequest sends action 150 or 151 while forceRetry is off
 * and action 5000 when it is on; serialize routes 5000 to buildEntrustParams, and parse hands its
 * answer to checkResponseError. Confirming the limit prompt in dialog 5000 sets forceRetry and
 * forceEntrust and sends the order again.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.BaseTradePage;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;

/**
 * Entrustment page for intended, fixed-price and confirmed buy and sell
 * orders. It displays and disposes in accordance with the page code.
 */
public class StockEntrustPage extends BaseTradePage {

	/**
	 * These views are built only by createInputViews for pages 4632 to 4635 and stay null on 4636
	 * and 4637, which is why every method that touches them first excludes those two pages.
	 */
	private LinearLayout	rowContainer;
	private CheckBox		rememberCheck;
	private TextView		contactLabel;
	private tztEditText		contactInput;
	private TextView		methodLabel;
	private LinearLayout	methodContainer;
	private tztEditText		methodInput;
	private LinearLayout	rememberContainer;

	/**
	 * Filled by validateInput from the contact inputs and sent as Title and relation_tel when
	 * priceType is a or b.
	 */
	private String			contactName		= "";
	private String			contactMethod	= "";
	/**
	 * One-shot flag: it is set when the limit prompt is confirmed, sent as ForceEntrust "1" by the
	 * next buildEntrustParams and then cleared, so every other order sends "2".
	 */
	private boolean			forceEntrust	= false;

	/**
	 * Create StockEntrustPage
	 * 
	 * @param context
	 *            The context of the activity
	 * @param clickListener
	 *            The view handed on to the base page
	 * @param pageId
	 *            The id of the page
	 * @param config
	 *            The config of the page
	 */
	public StockEntrustPage( Activity context, View clickListener, int pageId, PageConfig config ) {
		super( context, clickListener, pageId, config );
		// The contact rows are saved to and restored from globals.toolState, so it must exist
		// before restoreSavedInput runs below.
		if ( globals.toolState == null )
			globals.toolState = new ToolState( );
		// Each buy/sell pair shares a price type: 4632/4633 give a, 4634/4635 give b and 4636/4637
		// give c; other page ids leave priceType unchanged.
		switch ( state.pageId ) {
			case 4632 :
			case 4633 :
				priceType = "a";
				break;
			case 4634 :
			case 4635 :
				priceType = "b";
				break;
			case 4636 :
			case 4637 :
				priceType = "c";
			default :
				break;
		}
		restoreSavedInput( );
	}

	/**
	 * Override parent class: send request
	 */
	@Override
	public void sendRequest( boolean feedBack ) {
		// busy is set once a request starts, so calls made while one is running are dropped.
		if ( busy )
			return;
		LinkRequest request = null;
		switch ( state.pageId ) {
			case 4632 :
			case 4634 :
			case 4636 :
				// Without forceRetry, a request is made only when stockCode is non-empty, with
				// action 150 on buy pages and 151 on sell pages; with forceRetry, the order itself
				// goes out as action 5000 with autoRetry off.
				if ( !forceRetry ) {
					if ( !QuoteUtils.isEmptyString( stockCode ) )
						request = new LinkRequest( 150, 1, this );
				} else {
					request = new LinkRequest( 5000, 1, this );
					request.autoRetry = false;
				}
				break;
			case 4633 :
			case 4635 :
			case 4637 :
				if ( !forceRetry ) {
					if ( !QuoteUtils.isEmptyString( stockCode ) )
						request = new LinkRequest( 151, 1, this );
				} else {
					request = new LinkRequest( 5000, 1, this );
					request.autoRetry = false;
				}
				break;
			default :
				return;
		}
		// request stays null when there is no stock code, so busy remains false and nothing is
		// sent.
		if ( request != null ) {
			busy = true;
			request.quiet = feedBack;
			request.start( );
		}
	}

	/**
	 * Override parent class: prepare the data of a request
	 */
	@Override
	public byte[] serialize( LinkRequest request ) {
		byte[] result = null;
		// forceRetry is consumed by every serialized request, so the next sendRequest falls back
		// to 150 or 151 unless onScrolled sets it again.
		forceRetry = false;
		switch ( request.action ) {
			case 5000 :
				result = buildEntrustParams( request );
				break;
			default :
				result = super.serialize( request );
				break;
		}
		return result;
	}

	/**
	 * Build EntrustParams according to different PageCode
	 * 
	 * @param request
	 *            The current LinkRequest
	 * @return always null; the parameters are put into the request
	 */
	private byte[] buildEntrustParams( LinkRequest request ) {

		// Buy pages get direction 0 and sell pages get 1, which is sent below as B or S; other
		// page ids keep the previous direction.
		switch ( state.pageId ) {
			case 4632 :
			case 4634 :
			case 4636 :
				direction = 0;
				break;
			case 4633 :
			case 4635 :
			case 4637 :
				direction = 1;
				break;
		}

		try {
			request.onIdle( );
			// Each accounts row holds the account at index 0 and its type at index 1, and
			// accountIndex chooses the row.
			request.putParam( "WtAccountType", accounts[ accountIndex ][ 1 ] );
			request.putParam( "WtAccount", accounts[ accountIndex ][ 0 ] );
			request.putParam( "StockCode", stockCode );
			request.putParam( "Price", price );
			request.putParam( "Volume", volume );
			request.putParam( "PriceType", priceType );
			request.putParam( "Direction", direction == 0 ? "B" : "S" );
			// Price types a and b carry the contact pair, while c (pages 4636 and 4637) carries
			// the seat and contract numbers instead.
			if ( priceType.equals( "a" ) || priceType.equals( "b" ) ) {
				request.putParam( "Title", contactName );
				request.putParam( "relation_tel", contactMethod );
			} else {
				request.putParam( "prop_seat_no", seatNo );
				request.putParam( "cbpconfer_id", contractNo );
			}

			request.putParam( "ForceEntrust", forceEntrust ? "1" : "2" );
			forceEntrust = false;

		} catch ( Exception e ) {
			// A failure while filling parameters is only logged; the request keeps whatever
			// parameters were already put.
			Logger.log( "error", Logger.getStackTrace( e ) );
		}
		return null;
	}

	/**
	 * Check LimitPrompt
	 * 
	 * @param request
	 *            The current LinkRequest
	 * @return always true
	 */
	protected boolean checkResponseError( LinkRequest request ) {
		// When BLimit is empty or "0", a non-empty LimitPrompt is shown in dialog 5000, whose
		// confirm resends the order with ForceEntrust; any other BLimit shows the prompt in dialog
		// 941 instead. With no prompt, the request's error message goes to dialog 937, and its
		// error number and action go to shouldHandleKey.
		String errorMsg = request.answer.getString( "LimitPrompt" );
		if ( !QuoteUtils.isEmptyString( errorMsg ) ) {
			String forceEntrustValue = request.answer.getString( "BLimit" );
			if ( QuoteUtils.isEmptyString( forceEntrustValue ) || "0".equals( forceEntrustValue ) ) {
				showDialog2( 5000, "", errorMsg, 0 );
			} else {
				showDialog2( 941, "", errorMsg, 1 );
			}
		} else {
			showDialog2( 937, "", request.errorMessage, 1 );
			shouldHandleKey( 2, request.errorNo, request.action );
		}
		return true;
	}

	@Override
	public void onScrolled( int dialogId, int clickedButton ) {
		switch ( dialogId ) {
			case 5000 : {
				// Confirming the limit prompt sends the order again with ForceEntrust set
				switch ( clickedButton ) {
					case 23 :
						forceRetry = true;
						forceEntrust = true;
						// With forceRetry set, this resend takes the action 5000 path, and
						// feedBack false leaves request.quiet false; nothing is sent if a request
						// is still busy.
						sendRequest( false );
				}
				break;
			}
			default :
				super.onScrolled( dialogId, clickedButton );
		}
	}

	/**
	 * Override parent class: parse a response
	 */
	@Override
	public synchronized void parse( LinkRequest request ) {
		switch ( request.action ) {
			case 5000 :
				// The answer's prompt or error dialog is raised first, then onBack2, reset and
				// refresh2 run; a reset failure is only logged, so refresh2 still runs.
				checkResponseError( request );
				onBack2( request );
				try {
					reset( );
				} catch ( Exception e ) {
					Logger.info( "", "initData Error" );
					Logger.log( "error", Logger.getStackTrace( e ) );
				}
				refresh2( );
				break;
			default :
				super.parse( request );
				break;
		}
	}

	@Override
	protected void onRefreshNewest( ) {
		super.onRefreshNewest( );
	}

	@Override
	public boolean shouldHandleKey( int keyboardType, int keyCode, int gotoPageCode ) {
		boolean result = super.shouldHandleKey( keyboardType, keyCode, gotoPageCode );
		return result;
	}

	@Override
	public void onEnd( ) {
		super.onEnd( );
	}

	/**
	 * Saves or clears the contact info on dialog 5000, then hands the
	 * selection on to the super class
	 * 
	 * @param dialogId
	 */
	@Override
	public void onSelect( int dialogId ) {
		switch ( dialogId ) {
			case 5000 :
				switch ( state.pageId ) {
					case 4632 :
					case 4633 :
					case 4634 :
					case 4635 :
						// This is the same save-or-clear as in validateInput: a checked remember
						// box copies both inputs into toolState and an unchecked one empties it.
						// The inputs and the box are then rewritten from toolState, so unchecking
						// also blanks the fields.
						if ( globals.toolState != null ) {
							globals.toolState.enabled = rememberCheck.isChecked( );
							if ( globals.toolState.enabled ) {
								globals.toolState.label = contactInput.getText( ).toString( );
								globals.toolState.hint = methodInput.getText( ).toString( );
							} else {
								globals.toolState.label = "";
								globals.toolState.hint = "";
							}
							contactInput.setText( globals.toolState.label );
							methodInput.setText( globals.toolState.hint );
							rememberCheck.setChecked( globals.toolState.enabled );
						}
						break;
					default :
						break;
				}
				break;
		}
		// Every dialog id, 5000 included, still reaches the super class.
		super.onSelect( dialogId );
	}

	/**
	 * Override implementation of super class to check if input data is valid
	 */
	@Override
	public void validateInput( ) {
		// Check if input is valid
		stockCode = codeEdit.getText( ).toString( );
		price = priceEdit.getText( ).toString( );
		volume = volumeEdit.getText( ).toString( );

		// The typed code must equal lastStockCode; an empty lastStockCode or any difference stops
		// validation here, before the other checks.
		if ( QuoteUtils.isEmptyString( lastStockCode ) || !lastStockCode.equals( stockCode ) ) {
			showDialog2( 941, "提示信息", "股票代码信息查询错误!", 3 );
			return;
		}

		// At least one account row is needed because the confirm message reads
		// accounts[accountIndex].
		if ( accounts == null || accounts.length < 1 ) {
			showDialog2( 941, "提示信息", "尚未添加股东账号", 3 );
			return;
		}
		if ( !QuoteUtils.isNumeric( stockCode ) ) {
			showDialog2( 941, "提示信息", "请输入股票代码", 3 );
			return;
		}
		// Each failed check shows dialog 941 with its message and returns, so only the first
		// problem is reported.
		if ( !QuoteUtils.isPositiveDecimal( price, true ) ) {
			showDialog2( 941, "提示信息", "价格错误，请重新输入", 3 );
			return;
		} else if ( !QuoteUtils.isPositiveInteger( volume, true ) ) {
			showDialog2( 941, "提示信息", "数量错误，请重新输入", 3 );
			return;
		}

		// Pages 4632 to 4635 require both contact fields, and 4636/4637 require the contract and
		// seat numbers; other page ids skip both checks.
		switch ( state.pageId ) {
			case 4632 :
			case 4633 :
			case 4634 :
			case 4635 :
				contactName = contactInput.getText( ).toString( );
				contactMethod = methodInput.getText( ).toString( );
				if ( contactName.equals( "" ) ) {
					showDialog2( 941, "提示信息", "联系人输入错误，请重新输入", 3 );
					return;
				}

				if ( contactMethod.equals( "" ) ) {
					showDialog2( 941, "提示信息", "联系方式输入错误，请重新输入", 3 );
					return;
				}
				break;
			case 4636 :
			case 4637 :
				contractNo = contractNoEdit.getText( ).toString( );
				seatNo = seatEdit.getText( ).toString( );
				if ( contractNo.equals( "" ) ) {
					showDialog2( 941, "提示信息", "约定序号错误，请重新输入", 3 );
					return;
				}

				if ( seatNo.equals( "" ) ) {
					showDialog2( 941, "提示信息", "对手席位错误，请重新输入", 3 );
					return;
				}
				break;
		}

		globals.hideKeyboard( );
		// The confirm text puts one field on each CRLF-separated line, then adds the page group's
		// extra fields and the closing question.
		String message = "账号:" + accounts[ accountIndex ][ 0 ] + "\r\n股票代码:" + stockCode + "\r\n股票名称:" + stockName + "\r\n价格:" + price + "\r\n数量:" + volume;
		switch ( state.pageId ) {
			case 4632 :
			case 4633 :
			case 4634 :
			case 4635 :
				message = message + "\r\n联系人:" + contactName + "\r\n联系方式:" + contactMethod;
				break;
			case 4636 :
			case 4637 :
				message = message + "\r\n约定序号:" + contractNo + "\r\n对手席位:" + seatNo;
			default :
				break;
		}
		message = message + "\r\n是否同意发出该笔委托?";

		// Excludes 4636 and 4637 because their contact views were never created.
		if ( globals.toolState != null && state.pageId != 4636 && state.pageId != 4637 ) {
			globals.toolState.enabled = rememberCheck.isChecked( );
			if ( globals.toolState.enabled ) {
				globals.toolState.label = contactInput.getText( ).toString( );
				globals.toolState.hint = methodInput.getText( ).toString( );
			} else {
				globals.toolState.label = "";
				globals.toolState.hint = "";
			}
			contactInput.setText( globals.toolState.label );
			methodInput.setText( globals.toolState.hint );
			rememberCheck.setChecked( globals.toolState.enabled );
		}

		// Direction 0 opens confirm dialog 2103 and 1 opens 2104; any other value shows no dialog.
		if ( direction == 0 ) {
			showDialog2( 2103, "", message, 0 );
		} else if ( direction == 1 )
			showDialog2( 2104, "", message, 0 );
	}

	@Override
	public void createInputViews( ) {
		super.createInputViews( );
		// Contact rows are only used by the intended and fixed-price pages
		switch ( state.pageId ) {
			case 4632 :
			case 4633 :
			case 4634 :
			case 4635 :
				// Weight 1 lets each input take the row width left over after its label.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
				params.weight = 1;
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
				titleParams.rightMargin = globals.dpToPixels( 3 );
				// All three rows use the same background drawable, have their top and bottom
				// padding removed and take getContentWidth as their width.
				rowContainer = createRowLayout( QuoteUtils.getDrawableId( getContext( ), "tzt_tablegroupcellcenternoline" ), 0 );
				rowContainer.setPadding( rowContainer.getPaddingLeft( ), 0, rowContainer.getPaddingRight( ), 0 );
				rowContainer.setLayoutParams( new LinearLayout.LayoutParams( getContentWidth( ), LayoutParams.WRAP_CONTENT ) );

				methodContainer = createRowLayout( QuoteUtils.getDrawableId( getContext( ), "tzt_tablegroupcellcenternoline" ), 0 );
				methodContainer.setPadding( methodContainer.getPaddingLeft( ), 0, methodContainer.getPaddingRight( ), 0 );
				methodContainer.setLayoutParams( new LinearLayout.LayoutParams( getContentWidth( ), LayoutParams.WRAP_CONTENT ) );
				
				rememberContainer = createRowLayout( QuoteUtils.getDrawableId( getContext( ), "tzt_tablegroupcellcenternoline" ), 0 );
				rememberContainer.setPadding( rememberContainer.getPaddingLeft( ), 0, rememberContainer.getPaddingRight( ), 0 );
				rememberContainer.setLayoutParams( new LinearLayout.LayoutParams( getContentWidth( ), LayoutParams.WRAP_CONTENT ) );

				// The trailing full-width space makes this three-character label as wide as the
				// four-character label below.
				contactLabel = createSizedView( "联系人\u3000", 0, globals.mainFontSize, LayoutParams.WRAP_CONTENT, 0 );
				contactLabel.setLayoutParams( titleParams );
				contactInput = createEditText( "请输入联系人", LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
				contactInput.setLayoutParams( params );
			
				methodLabel = createSizedView( "联系方式", 0, globals.mainFontSize, LayoutParams.WRAP_CONTENT, 0 );
				methodLabel.setLayoutParams( titleParams );
				methodInput = createEditText( "请输入联系方式", LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
				methodInput.setLayoutParams( params );
				
				// The state of this box decides whether validateInput and onSelect keep or clear
				// the saved contact.
				rememberCheck = new CheckBox( getContext( ) );
				rememberCheck.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
				rememberCheck.setText( "退出前保存当前联系人信息" );

				rowContainer.addView( contactLabel );
				rowContainer.addView( contactInput );
				
				methodContainer.addView( methodLabel );
				methodContainer.addView( methodInput );
				
				rememberContainer.addView( rememberCheck );

				break;
			default :
				break;
		}
	}

	@Override
	public void layoutViews( ) {
		// Only 4636 and 4637 skip this step; any other id adds the three rows built by
		// createInputViews, each followed by a grey divider.
		switch ( state.pageId ) {
			case 4636 :
			case 4637 :
				break;
			default :
				addView( rowContainer );
				addView( createDivider( Color.rgb( 62, 62, 62 ) ) );
				
				addView( methodContainer );
				addView( createDivider( Color.rgb( 62, 62, 62 ) ) );
				
				addView( rememberContainer );
				addView( createDivider( Color.rgb( 62, 62, 62 ) ) );

				rowContainer.setBackgroundColor( Color.rgb( 62, 62, 62 ) );
				methodContainer.setBackgroundColor( Color.rgb( 62, 62, 62 ) );
				rememberContainer.setBackgroundColor( Color.rgb( 62, 62, 62 ) );
				

				// The horizontal padding is replaced with 10dp on each side, while the zero top
				// and bottom padding from createInputViews is kept.
				int leftMargin = globals.dpToPixels( 10 );
				int rightMargin = globals.dpToPixels( 10 );
				// Both labels are drawn two units above the main font size.
				int fontSize = globals.mainFontSize + 2;
				
				methodContainer.setPadding( leftMargin, methodContainer.getPaddingTop( ), rightMargin, methodContainer.getPaddingBottom( ) );
				rowContainer.setPadding( leftMargin, rowContainer.getPaddingTop( ), rightMargin, rowContainer.getPaddingBottom( ) );
				rememberContainer.setPadding( leftMargin, rememberContainer.getPaddingTop( ), rightMargin, rememberContainer.getPaddingBottom( ) );
				// The cast holds because createInputViews gave contactInput
				// LinearLayout.LayoutParams; the extra 7dp left margin sets the input apart from
				// its label.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contactInput.getLayoutParams( );
				params.leftMargin = globals.dpToPixels( 7 );
				contactInput.setLayoutParams( params );
				methodLabel.setTextSize( fontSize );
				contactLabel.setTextSize( fontSize );
				break;
		}
	}

	@Override
	public void restoreSavedInput( ) {
		super.restoreSavedInput( );
		// Uses the same page guard as validateInput, since 4636 and 4637 have no contact views.
		if ( globals.toolState != null && state.pageId != 4636 && state.pageId != 4637 ) {
			rememberCheck.setChecked( globals.toolState.enabled );
			contactInput.setText( globals.toolState.label );
			methodInput.setText( globals.toolState.hint );
		}
	}

	@Override
	public void onBack( ) {
		super.onBack( );
	}

	@Override
	public void setTitleByType( ) {
		// Unknown page ids keep the current title; super runs only after the title is set.
		switch ( state.pageId ) {
			case 4632 :
				state.title = "意向买入";
				break;
			case 4633 :
				state.title = "意向卖出";
				break;
			case 4634 :
				state.title = "定价买入";
				break;
			case 4635 :
				state.title = "定价卖出";
				break;
			case 4636 :
				state.title = "确认买入";
				break;
			case 4637 :
				state.title = "确认卖出";
				break;
			default :
				break;
		}
		super.setTitleByType( );
	}

	@Override
	public void loadToolBar() {
		// Buy pages load the tradebuybar table and sell pages load tradesellbar; the parsed
		// entries are kept in buttonData and shown as a button row.
		String key = "";
		switch(state.pageId){
		case 4632:
		case 4634:
		case 4636:
			key = "tradebuybar";
			break;
		case 4633:
		case 4635:
		case 4637:
			key = "tradesellbar";
			break;}
		buttonData = QuoteUtils.parseCodeTable( AppController.getSystemSettings( ).getValue( key, 4 ) );
		addButtonRow( buttonData );
	}

	/**
	 * Override parent class: switch between buying and selling
	 */
	@Override
	public void switchBuySell( ) {
		super.switchBuySell( );
		// Each page maps to the other side of its own pair, for example 4634 to 4635; unknown ids
		// return before setItemChecked.
		int page = 4632;
		switch ( state.pageId ) {
			case 4632 :
				page = 4633;
				break;
			case 4633 :
				page = 4632;
				break;
			case 4634 :
				page = 4635;
				break;
			case 4635 :
				page = 4634;
				break;
			case 4636 :
				page = 4637;
				break;
			case 4637 :
				page = 4636;
				break;
			default :
				return;
		}
		setItemChecked( page, false );
	}
}
