/*
 * Stock search page: a header row holding a label and an input limited to 8 characters, above a
 * DragListView of results. Typing reaches onSearchTextChanged through SearchTextWatcher, which
 * sets searchKey and calls requestData. That takes up to 100 local matches from dateHelper, or
 * else schedules a SearchDelayTask that sends an action 32 query 500 ms later. serialize builds
 * packets for actions 32 and 55, parse turns replies into items, and onSelect pushes items, a
 * placeholder row or the favourites group into a QuoteListAdapter. Row clicks open the stock
 * detail page, and favourite-icon clicks toggle membership and send action 55.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.QuoteListAdapter;

import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

public class StockSearchView extends LayoutBase{

	/**
	 * Created in onShow; its adapter is made on the first onSelect with rows and reused after
	 * that.
	 */
	DragListView resultList = null;
	
	/**
	 * Also read by SearchTextWatcher, and by SearchDelayTask, which checks its touch and click
	 * times.
	 */
	tztEditText searchEdit;
	
	/**
	 * stockCode, stockName and stockType hold the current pick used by openStockDetail and action
	 * 55; searchKey is the text sent as StockCode, and when it is empty the favourites list is
	 * shown.
	 */
	String stockCode,stockName,searchKey;
	
	private String stockType;
	
	/**刷新数据的定时器*/
	private static final Timer	timer       = new Timer(true);
	
	/**
	 * LinkedList of ListItem rows; replaced by queryStocks, parseReply and onSelect, and set to
	 * null when the input is cleared.
	 */
	LinkedList items;
	
	
	/**
	 * 1 when the clicked stock was a favourite before the toggle, else 0; passed to buildQuery for
	 * action 55.
	 */
	private int selfFlag;
	/**
	 * Stores the page id, builds the views in onShow, then onDataChanged sets the title and opens
	 * the page dialog.
	 */
	public StockSearchView(Activity activity, View hostView, int pageID, PageConfig pageConfig){
		
		super(activity, hostView, pageConfig , pageID, true);
		
		state.pageId = pageID;
		
		onShow();
		
		onDataChanged();
	}
	
	/**
	 * 网络应答包的分发
	 */
	@Override
	public void addEntry(String sMessage, int dwErrorCode, LinkRequest NetIO){

		if (busy){
			
			setStyle(false, true, 100);
		}
		// With skipErrorCheck set, the reply is applied whatever its error number, and an
		// exception from applyRequest is only printed.
		if (AppController.appState.skipErrorCheck){
			
			items = null;
			
			try{
				
				applyRequest(NetIO);
			}
			catch (Exception e){
				
				e.printStackTrace();
			}
		}
		else{
			
			// Otherwise only a negative errorNo is handled: the message is shown, and before the
			// app is ready the default popup is shown too.
			if (NetIO.errorNo < 0){
				
				showDialog2(state.pageId, "", sMessage, 3);
				if (!AppController.appState.ready){
					
					
					globals.showPopupDefault(state.pageId, null, null, globals.toViewGroup(hostView));
					
				}
			}
		}
	}
	
	@Override
	public void requestData(boolean enabled){
		
		// busy stays set until an action 55 reply arrives in parse; addEntry checks it.
		busy = true;

		
		// Empty key: a blank request with action 0 and no owner is applied locally, and no network
		// query is made.
		if(QuoteUtils.isEmptyString(searchKey) ){
			try{
				applyRequest(new LinkRequest(0, 0, null));
			}
			catch (Exception e){
			}
		}
		else{
			if(!QuoteUtils.isEmptyString(searchKey) && globals.dateHelper != null){
				// Local lookup, capped at 100 matches.
				items = globals.dateHelper.queryStocks(searchKey,100);
			}
			else if (items != null){
				items.clear();
			}
			// Local matches are shown at once; with none, the action 32 query waits 500 ms on the
			// shared daemon timer. Each call schedules its own task, and SearchDelayTask drops it
			// if the field was touched in the last 500 ms, so only a pause in typing sends the
			// query. enabled becomes the request's quiet flag.
			if(items!=null && items.size()>0){
				try{
					applyRequest(new LinkRequest(0, 0, null));
				}
				catch (Exception e){
				}
			}
			else{
				timer.schedule(new SearchDelayTask(this,enabled), 500L);
			}
		}
	
	}
	@Override
	public void onFocusChanged(boolean gainFocus) {
		super.onFocusChanged(gainFocus);			
		

		// Focus changes rerun the search, with gainFocus as the quiet flag for a delayed query.
		requestData(gainFocus);
	}
	@Override
	public void onScrolled(int firstVisibleItem, int visibleItemCount){
		
		if (AppController.popupShowing){
			
			globals.closePopupWindow();
		}
	}
	/**
	 * 生成网络包
	 */
	@Override
	public byte[] serialize(LinkRequest NetIO){

		byte[] bpack = null;
		// Only actions 32 and 55 build data; any other action yields null.
		switch (NetIO.action){
			
			case 32: // 自选
				bpack = buildSelfStockRequest(NetIO);
				break;
			case 55: // 修改自选股
				// Payload is the trimmed code and the market joined by '|': for example, " 600000
				// " and "1" give "600000|1". selfFlag is passed alongside.
				bpack = globals.buildQuery(NetIO, stockCode.trim()+"|"+stockType, selfFlag, 0);
				break;
		
		}
		return bpack;
	}

	@Override
	synchronized public void parse(LinkRequest Answer){
		switch (Answer.action){
		
			// items is rebuilt and stored in pendingList before the shared apply, reset and
			// refresh steps below.
			case 32: // 自选股状态查询，之后继续执行默认处理
				parseReply(Answer);
				globals.pendingList = items;
			default:
				applyRequest(Answer);
				
				// A failing reset is logged, and refresh2 still runs.
				try{
					reset();
				}
				catch (Exception E){
					
					Logger.info("", "initData Error");
					Logger.error("error", Logger.getStackTrace(E));
				}
				
				refresh2();
				break;
			
			// Action 55 replies only clear busy and go to globals.onResponse; the list is not
			// redrawn.
			case 55:
				busy = false;
				globals.onResponse(Answer, this);
				
				break;
			
			
		}
	}
	@Override
	public void onSelect(int index){
		int i = 0;
		// A null list becomes empty so the fallbacks below run; a non-empty list is shown as it
		// is.
		if (items == null)
		{
			items = new LinkedList();
			items.clear();
		}
		
		
		if (items.size() > 0){
			
			
		}
		else{
			
			// Search text with no hits gives one placeholder row whose code is the "stock code
			// does not exist" text; onItemClick refuses to open it.
			if (searchKey != null && searchKey.length() > 0){
				
				items = new LinkedList();
				items.clear();
				ListItem kp = new ListItem();
				kp.code = "股票代码不存在";
				kp.name = "";
				kp.market = "";
				kp.iconRes = 0;
				items.add(kp);
			}
			else if (searchKey == null || searchKey.length() <= 0){
				
				// With no search text the favourites group is shown, loaded first when groupTwo is
				// null.
				if (AppController.groupTwo == null){
					
					globals.loadGroupOne();
				}
				
				if (QuoteUtils.isVectorEmpty(AppController.groupTwo)){
					
				
					if (QuoteUtils.isVectorEmpty(AppController.groupTwo)){
						
						// If the group is still empty it is seeded from the defaultselfstock
						// setting: commas become '|', rows are split by counting char 13, and each
						// row's first three fields go to StockItem in order. The local array named
						// items hides the field only inside this block.
						String strData = AppController.getSystemSettings().getString("defaultselfstock", 0);
						if (!QuoteUtils.isEmptyString(strData)){
							
							String t = QuoteUtils.insertLineBreaks(strData).replace(",", "|");
							String items[][] = LinkRequest.splitRows(t, LinkRequest.countChar(t, 13));
							for (int j = 0; j < items.length; j++){
								
								if (items[j] != null){
									
									StockItem sl = new StockItem(items[j][0], items[j][1], items[j][2]);
									AppController.groupTwo.add(sl);
								}
							}
						}
						
					}
				
				}
				// Each favourite becomes a row, with empty strings for a missing code or name and
				// an add or delete icon from getFavoriteIcon.
				if (!QuoteUtils.isVectorEmpty(AppController.groupTwo)){
					
					
					items = new LinkedList();
					items.clear();
					for (i = 0; i < AppController.groupTwo.size(); i++){
						
						StockItem stockItem = (StockItem) AppController.groupTwo.get(i);
						if (stockItem != null){
							
							ListItem kp = new ListItem();
							kp.code = (QuoteUtils.isEmptyString(stockItem.getCode())) ? "" : stockItem.getCode();
							kp.name = (QuoteUtils.isEmptyString(stockItem.getName())) ? "" : stockItem.getName();
							kp.market = stockItem.getMarket() + "";
							// 自选股
							kp.iconRes = getFavoriteIcon(stockItem);
							items.add(kp);
						}
					}
				}
			}
		}
		
		if (items != null){
			
			QuoteListAdapter qAdapter = null;
			/**取得适配器*/
			ListAdapter adapter = resultList.getAdapter();
			// An existing QuoteListAdapter is refilled and notified; any other adapter, or none,
			// is replaced by a new one built on items.
			if (null != adapter && adapter instanceof QuoteListAdapter){

				qAdapter = (QuoteListAdapter)adapter;	
			}
			
			if(null == qAdapter){

				/**重新生成适配器*/
				qAdapter = new QuoteListAdapter(getContext(), resultList, items, state.pageId);
				resultList.setAdapter(qAdapter);
			}
			else{

				/**取数据数据到行情列表*/
				qAdapter.setItems(items);
				qAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * stockCode is reset first so an old pick is never reopened. With no info, the code is taken
	 * from items at ind, and isKeyAllowed fills in the name and market, or for ind -1 may open the
	 * first result itself.
	 */
	public void onItemClick(View v,ListItem info,int ind){
		
		if(v != null){
			
			stockCode = "";
			
			if(info==null){
				
				if (items != null && ind >= 0 && ind < items.size()){
					
					stockCode = ((ListItem)items.get(ind)).code;
				}
				
				isKeyAllowed(ind);
			}
			else{
				
				stockCode = info.code;
				stockName = info.name;
				stockType = info.market;
			}
		
			
			globals.hideKeyboard();
			
			// Opens only a real code longer than 2 characters: a code such as "60", or the
			// placeholder row, does nothing.
			if((info != null || ind != -1) && stockCode.length()>2 && !stockCode.equals("股票代码不存在")){
				
				openStockDetail();
			}
		}
		
	}

	
	/**
	 * Acts only on a tagged view, and toggles only when the view is the tzt_querystock_list_col3
	 * column; the fields come from info or, without it, from isKeyAllowed.
	 */
	public void onFavoriteClick(View v,ListItem info,int ind){
		
		if(v != null && v.getTag()!=null){

			if(info!=null){
				
				stockCode = info.code;
				stockName = info.name;
				stockType = info.market;
			}
			else{
				
				isKeyAllowed(ind);
			}
		
			if (QuoteUtils.isVectorEmpty(AppController.groupOne)){
				
				globals.flushMessages();
			}
		
			if (v.getId() == QuoteUtils.getViewId(AppController.currentActivity, "tzt_querystock_list_col3")){
				
				StockItem clicked = new StockItem(stockName, stockCode, stockType);
				// 如果有选定，删除自选股
				boolean isSelfstock = globals.containsPage(clicked);
				globals.addPage(isSelfstock, clicked);
				((ImageView)v).setImageResource(getFavoriteIcon(clicked));
				
			
				// An action 55 request is sent only when accountReady; it uses selfRef, runs
				// quiet, and its packet comes from serialize case 55.
				if (AppController.accountReady){
					
					selfFlag = (isSelfstock) ? 1 : 0;
					LinkRequest request = null;
					request = new LinkRequest(55, 0, selfRef);
					if (request != null){
						
						request.quiet = true;
						request.start();
					}
				}
			}
		}
	}
	
	
	/**
	 * ind -1 with results and more than 2 typed characters takes the first result and opens it;
	 * ind -1 otherwise reruns the search. A valid index just copies that row's code, name and
	 * market, and any other index changes nothing.
	 */
	public void isKeyAllowed(int ind) {

		if (ind == -1) {
			
			if(items!=null && items.size()>0 && searchEdit.getText().toString().length()>2){
				
				if (items != null && 0 < items.size()){
					
					stockCode = ((ListItem)items.get(0)).code;
					stockName = ((ListItem)items.get(0)).name;
					stockType = ((ListItem)items.get(0)).market;
					
					openStockDetail();
				}
			}
			else{
				onSearchTextChanged(searchEdit, true);
			}
			

		} else if (items != null && ind >= 0 && ind < items.size()) {
			stockCode = ((ListItem) items.get(ind)).code;
			stockName = ((ListItem)items.get(ind)).name;
			stockType = ((ListItem)items.get(ind)).market;
		}
	}
	
	/**
	 * Returns 0 for null or for a code of 2 characters or fewer; otherwise the delete icon for a
	 * favourite and the add icon for any other stock.
	 */
	public int getFavoriteIcon(StockItem item){
		
		int resID = 0;
		
		if(item != null){
			
			boolean isSelfstock = globals.containsPage(item);
			
			if(item.getCode().length()>2){
				
				resID = (isSelfstock) ? QuoteUtils.getDrawableId(getContext(), "tzt_padquerydelstock")
						: QuoteUtils.getDrawableId(getContext(), "tzt_padqueryaddstock");
			}
			
		}
		
		return resID;
	}
	
	
	/**
	 * 自选股状态查询 参数：StockCode、Account、NewMarketNo 输出：DeviceType、BinData
	 */
	private byte[] buildSelfStockRequest(LinkRequest NetIO) {

		// Clears the request with onIdle and sets searchKey as StockCode, with fixed Account and
		// NewMarketNo values. It returns null in every case, and a failure is only logged.
		try {
			
			NetIO.onIdle();			
			NetIO.setParam("StockCode", searchKey);
			NetIO.setParam("Account", "1");
			NetIO.setParam("NewMarketNo", "0");
		}
		catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		
		return null;
	}
	
	
	/**
	 * The record count is the number of '|'-separated DeviceType values, falling back to
	 * NewMarketNo, or 1 when both are empty. BinData is read in order, each record being a code
	 * then a name, each ended at indexOfSeparator; with types "1|2", two records are read and
	 * given markets 1 and 2. Without types the market is the stocktype string, which is "null"
	 * when absent. No BinData leaves items untouched and returns ""; otherwise the last name read
	 * is returned.
	 */
	protected String parseReply(LinkRequest Answer){
		
		String marketType = Answer.answer.getString("DeviceType");
		if (QuoteUtils.isEmptyString(marketType)){
			
			marketType = Answer.answer.getString("NewMarketNo");
		}
		
		String deviceTypes[] = (!QuoteUtils.isEmptyString(marketType)) ? QuoteUtils.split2(marketType, "|") : null;
		byte[] res = Answer.answer.getBytes("BinData");
		int n = (res == null) ? -1 : res.length;
		
		if (n >= 0){
			
			String lastName = "";
			int item_end, field_start, field_end;
			item_end = 0;
			String[] item;
			int nCount = ((deviceTypes == null) ? 1 : deviceTypes.length);
			items = new LinkedList();
			items.clear();
			ListItem kp;
			
			for (int j = 0; j < nCount; j++){
				
				kp = new ListItem();
				
				field_start = item_end;
				field_end = LinkRequest.indexOfSeparator(res, field_start);
				String t = new String(res, field_start, field_end - field_start);
				field_start = field_end + 1;
				
				item = new String[3];
				item[0] = t;
				kp.code = t;
				
				field_end = LinkRequest.indexOfSeparator(res, field_start);
				lastName = new String(res, field_start, field_end - field_start).trim();
				item_end = field_end + 1;
				item[1] = lastName;
				kp.name = lastName;
				
				item[2] = (deviceTypes == null) ? (Answer.answer.getString("stocktype") + "") : deviceTypes[j];
				kp.market = item[2];
				
				// Only rows with a market get an icon.
				if (!QuoteUtils.isEmptyString(item[2])){
					
					StockItem stockItem = new StockItem(item[1], item[0], item[2]);
					// 获取自选股图标根据状态
					kp.iconRes = getFavoriteIcon(stockItem);
				}
				items.add(kp);
			}
			
			return lastName;
		}
		
		return "";
	}
	
	@Override
	public void onShow(){
		
		// Clears all views first, then builds the header row and the result list.
		removeAllViews();
		
		LinearLayout subLayout = new LinearLayout(getContext());
		subLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		subLayout.setOrientation(LinearLayout.HORIZONTAL);
		subLayout.setBackgroundResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_tablegroupcelloneline"));
		
		TextView a = createSizedView("股票代码", -1, globals.mainFontSize, globals
				.dpToPixels(80), globals
				.dpToPixels(3));
		
	
		searchEdit = createEditText("代码或拼音", LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Input is capped at 8 characters; weight 1 lets the field take the row width left after
		// the 80 dp label.
		searchEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p2.weight = 1;
		searchEdit.setLayoutParams(p2);
	
		
		subLayout.addView(a);
		subLayout.addView(searchEdit);
		
		addView(subLayout);

		searchEdit.bind(this, searchEdit);
		
		// The edit joins the host page's keyboard view only when the host page exists; it is also
		// added to the shared cachedVector, which is created on first use.
		if(!globals.isPageMissing(hostView)){
			
			globals.toViewGroup(hostView).keyBoardView.register(searchEdit, this);
		}
		
		addTextWatcher(searchEdit);
		if (AppController.cachedVector == null){
			AppController.cachedVector = new Vector();
		}
		AppController.cachedVector.add(searchEdit);
		
		resultList = new DragListView(getContext(), this, true);
		// List height is the content height minus the header background's intrinsic height and
		// three paddings, with weight 1 taking any remaining space.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(getContentWidth(), getContentHeight() - getResources().getDrawable(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_tablegroupcelloneline")).getIntrinsicHeight() - pixelPadding * 3);
		p.weight = 1;
		resultList.setDivider(getContext().getResources().getDrawable(QuoteUtils.getDrawableId(getContext(), "tzt_blank")));
		resultList.setDividerHeight(0);
		resultList.setCacheColorHint(0x00000000);
		resultList.setLayoutParams(p);
		resultList.setScrollHandler(handler);
		resultList.setVerticalFadingEdgeEnabled(false);
		addView(resultList);
		
		
	}
	
	@Override
	public void addTextWatcher(tztEditText editText) {
		
		editText.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	/**
	 * Any non-empty key sets searchKey and calls requestData, and six or more characters also hide
	 * the keyboard; empty text leaves searchKey empty and sends nothing.
	 */
	void onSearchTextChanged(tztEditText editText, boolean immediately){
		
		String key = editText.getText().toString();
		searchKey = "";
		
		if(key.length() > 0 && key.length()< 3 ){
			
			searchKey = key;
			
			if(key.length() >= 6){
				
				globals.hideKeyboard();
			}
			
			requestData(false);
		}
		else if(key.length() >= 3){
			if(!key.equals(searchKey)){
				searchKey = key;
				
				if(key.length() >= 6){
					
					globals.hideKeyboard();
				}
				
				requestData(false);
			}
		}
	}
	
	/**
	 * 打开个股行情界面
	 */
	public void openStockDetail() {
		
	
			// Works only for codes of 3 or more characters; the pick is saved as pageHistory, and
			// a copy is passed to pushPage.
			if (stockCode.length() >= 3) {
				
					
					AppController.pageHistory = new StockItem(stockName, stockCode, stockType);
					globals.pushPage(new StockItem(AppController.pageHistory.getName(), AppController.pageHistory.getCode(), AppController.pageHistory.getMarket()));
					final String s = QuoteUtils.readSetting("PARAM_PAGETYPE_WST", true);
					// PARAM_PAGETYPE_WST set to 1946 selects page 1946; otherwise isBindCode on
					// the market chooses 1601 over 1600.
					if (s.equals("1946")) {
					
						setItemChecked(1946, true);
					
					} else {
						
						if(globals.isBindCode(AppController.pageHistory.getMarket())){
							
							setItemChecked(1601, false);
						}
						else{
						
							setItemChecked(1600, false);
						}
					}
				
			}
		}
	

	@Override
	public void onDataChanged() {
		// Sets the title, "individual stock query", and opens the page dialog with it.
		state.title = "个股查询";
		sendPageRequest();
	}

	
	public void sendPageRequest(){
		
		openDialog(state.title, "", "");
	}


}
