/*
 * Stock picker screen that shows saved search history until the user types, then lists matches.
 * Under six characters the matches come from a delayed local search, from six on from a server
 * query. Background work posts lists to ResultHandler on the UI thread, which swaps them into
 * results and the adapter. Picking a row saves it to the front of the history in data file 43 and
 * returns it to the caller. onDestroy stops the executor so no pending search runs after the
 * screen is gone.
 */
package com.landavan.android.simple.layout.teleconference;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.tool.keyboard.KeyboardController;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class StockSearchActivity extends Activity{
	private ImageView titleBack;
	private TextView titleCenter;
	private ImageView titleRight;
	private KeyboardController keyboardHelper;
	private ListView resultList;
	SearchResultAdapter resultAdapter;
	ListView headerList = null;
	ListView emptyList = null;
	ResultHandler resultHandler;
	String searchCode;
	String searchText;
	TextView clearFooter;
	/**
	 * Shared with SearchResultAdapter, which holds this list by reference until ResultHandler
	 * replaces both with a new list.
	 */
	LinkedList results = new LinkedList();	// 当前显示的结果
	private LinkedList history = new LinkedList();		// 历史搜索记录
	/**
	 * Runs the delayed SearchTasks, one per keystroke; SearchTask drops results whose keyword is
	 * stale.
	 */
	private ScheduledExecutorService executor = Executors.newScheduledThreadPool(10);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.amt_telcom_search_stock);
		resultHandler = new ResultHandler(this);
		// The keyboard controller must exist before any Back press, because onBackPressed calls
		// it.
		keyboardHelper = new KeyboardController(this, R.id.keyboardview, 0);
		keyboardHelper.bindEditText(R.id.search_box);
		initViews();
		bindTitleBar();
	}
	
	@Override
	protected void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){
		// Back first hides the on-screen keyboard; only a second press closes the screen.
		if(keyboardHelper.isVisible()){
			keyboardHelper.hide();
			return;
		}
		
		finish();
	}
	
	private void bindTitleBar(){
		titleBack.setOnClickListener(new CloseClickListener(this));
		titleCenter.setText("选择股票");	
		titleRight.setVisibility(View.GONE);
	}
	
	private void initViews() {
		RelativeLayout header = (RelativeLayout)this.findViewById(R.id.teleconference_header);
		clearFooter = new TextView(getApplicationContext());
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppController.getInstance().dpToPixels(50));
		clearFooter.setGravity(Gravity.CENTER);
		clearFooter.setLayoutParams(param);
		clearFooter.setText("清除搜索记录");
		clearFooter.setTextColor(0xffa8a8a8);
		clearFooter.setOnClickListener(new ClearHistoryClickListener(this));

		header.setBackgroundColor(0xffbf2c2a);
		titleBack = (ImageView)this.findViewById(R.id.teleconference_title_back);
		titleCenter = (TextView)this.findViewById(R.id.teleconference_center_title);
		titleRight = (ImageView)this.findViewById(R.id.teleconference_right_title);
		
		EditText searchBox = (EditText)this.findViewById(R.id.search_box);
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		
		resultList = (ListView) this.findViewById(R.id.item_list_view);
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
		// The footer is added before setAdapter, which older ListView versions require.
		resultList.addFooterView(clearFooter);
		// Runs before the adapter exists, filling results directly; its adapter update is skipped
		// because resultAdapter is still null.
		refreshResults();
		resultAdapter = new SearchResultAdapter(this, getApplicationContext(), results);
		resultList.setAdapter(resultAdapter);
	}
	
	/**
	 * Reloads history from the file. If any entries exist, it rebuilds results from them, turning
	 * empty codes and names into empty strings and the market int into a string, and shows the
	 * footer; otherwise it hides the footer and leaves results as they are.
	 */
	final void refreshResults(){
		history = loadHistory();
		if(history != null && history.size() > 0){
			results.clear();
			for(int i = 0; i < history.size(); i++){
				StockItem item = (StockItem)history.get(i);
				if(item == null)continue;
				
				ListItem l = new ListItem();
				l.code = QuoteUtils.isEmptyString(item.getCode())? "" : item.getCode();
				l.name = QuoteUtils.isEmptyString(item.getName())? "" : item.getName();
				l.market = "" + item.getMarket();
				results.add(l);
			}
			
			if(history.size() == 0){
				clearFooter.setVisibility(View.GONE);
				return;
			}
			else{
				if(resultAdapter != null){
					resultAdapter.setResults(results);
					resultAdapter.notifyDataSetInvalidated();
				}
				clearFooter.setVisibility(View.VISIBLE);
			}
		}
		else{
			clearFooter.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads data file 43 as rows of name|code|market and skips rows with fewer than three fields;
	 * any exception stops reading and returns what was parsed so far, possibly an empty list.
	 */
	private LinkedList loadHistory(){
		LinkedList list = new LinkedList();
		list.clear();
		
		try {
			// 43：搜索历史文件
			DataFile datafile = new DataFile(43, false);
			byte[] data = datafile.readAll();
			datafile.close();
			if(data != null && data.length > 0){
				String history = new String(data);
				if(history != null && history.length() > 0){
					String[][] items = LinkRequest.splitRows(history, 0);
					if(items != null && items.length > 0){
						for(int i = 0; i < items.length; i++){
							if(items[i] == null || items[i].length < 3)continue;
							StockItem item = new StockItem(items[i][0], items[i][1], QuoteUtils.parseIntOrDefault(items[i][2]));
							list.add(item);
						}
					}
				}
			}
		} catch (Exception e) {
		}		
		return list;
	}
	
	/**
	 * 清除历史
	 */
	public void clearHistory(){
		// Empties the file and both lists and removes the footer, then redraws the list from the
		// now-empty results.
		clearHistoryFile();
		if(results != null)
			results.clear();
		if(history != null)
			history.clear();
		resultList.removeFooterView(clearFooter);
		resultAdapter.notifyDataSetInvalidated();
	}
	
	private void clearHistoryFile(){
		try {
			DataFile datafile = new DataFile(43, true);
			datafile.write("");
			datafile.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Moves the item to the front of the saved history. It reloads the file, removes any match
	 * found by indexIn, prepends the item and rewrites each entry as name|code|market|\r\n, the
	 * format loadHistory reads. Write errors are swallowed.
	 */
	void addToHistory(StockItem item){
		LinkedList list = loadHistory();
		if(list == null){
			list = new LinkedList();
			list.clear();
		}
		
		int index = item.indexIn(list);
		if(index >= 0){
			list.remove(index);
		}
		list.addFirst(item);
		
		try {
			DataFile datafile = new DataFile(43, true);
			String history = "";
			for(int i = 0; i < list.size(); i++){
				StockItem stockitem = (StockItem)list.get(i);
				if(stockitem == null)continue;
				
				history += stockitem.getName() + "|" + stockitem.getCode() + "|" + stockitem.getMarket() + "|\r\n";
			}
			datafile.write(history);
			datafile.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Empty ids, a missing parameter map or an unmapped id all give the fallback label.
	 */
	public String getMarketName(String id){
		if(QuoteUtils.isEmptyString(id))return "其他";
		
		if(AppController.getInstance().paramMap == null)return "其他";
		
		String name = (String) AppController.getInstance().paramMap.get(id);
		return name != null? name : "其他";
	}
	
	/**
	 * With the 500 ms delay, fast typing queues several tasks, but only the one whose keyword
	 * still matches searchText posts results.
	 */
	public void scheduleSearch(String word){
		SearchTask task = new SearchTask(this, word);
		schedule(task, 500);
	}
	
	public ScheduledFuture schedule(Runnable task, long delay){
		return executor.schedule(task, delay, TimeUnit.MILLISECONDS);
	}
}
