/*
 * Supplies the rows of a DragListView from a list of ListItem objects, choosing one of many row
 * builders by the page type given at construction. getView switches on pageType, and for some
 * pages also on AppController.appState or the host's mode, then hands off to a builder. Most
 * builders inflate a layout once, cache its child views in a holder stored as the view's tag, and
 * rebind that holder from the item on each call. The editing methods update the items list and
 * AppController.groupTwo, refresh the list, and then save groupTwo. Builders also read shared
 * state held in AppController and ApplicationGlobal.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.layout.AsyncImageLoader;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.LinkedList;
import java.util.List;

/**
 * Use this adapater to show a list provided from the item info. <br>
 * Each line in the list may need a icon image, a title text and a
 * arrow image. This class helps to conducts all these details in a<br>
 * iterative style automatically<br>
 */
public class QuoteListAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements every row builder casts to ListItem. It may be null; then getCount
	 * reports zero and removeStock, removeAt and insertStock do nothing.
	 */
	private List items = null;
	/**
	 * pageType is fixed at construction and decides, on every getView call, which row builder
	 * runs.
	 */
	private int pageType, lastPosition;
	
	/**
	 * Supplies the highlighted position for getGridItemView, and the host whose mode getView reads
	 * and whose refresh2 populateChildren calls.
	 */
	DragListView listView;
	
	private LayoutInflater inflater;
	private AsyncImageLoader iconLoader;
	private AppController config;
	/**
	 * Per-position icon cache read by getInfoCenterMenuIconView. It is sized to the item count
	 * when items are set in the constructor or in setItems, and slot i belongs to row i.
	 */
	Drawable[] drawables;
	private int  currentPosition ;
	/**
	 * Reads the AppController singleton once into config. The caller's list is kept by reference,
	 * so later changes the caller makes to that list show up after notifyDataSetChanged.
	 */
	public QuoteListAdapter(Context context, DragListView listView, List items,int pageType) {
		config = AppController.getInstance();
		lastPosition = 0;
		currentPosition = 0;
		this.listView = listView;
		// Cache the LayoutInflater to avoid asking for a new one each time.
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.pageType = pageType;
		// With a null list the icon cache stays null until setItems supplies a list.
		if(this.items != null) drawables = new Drawable[this.items.size()];
	}

	/**
	 * The new list must be non-null, because its size is used to build a fresh icon cache; that
	 * replacement also drops every icon cached for the old list. This method does not call
	 * notifyDataSetChanged, so the caller must.
	 */
	public void setItems(List items) {
		this.items = items;
		drawables = new Drawable[this.items.size()];
	}
	
	/**
	 * The number of items in the list is determined by the number of items in
	 * our list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	/**
	 * Since the data comes from a list, just returning the index of the item
	 * is enough to reference the underlying data
	 * 
	 * @see android.widget.ListAdapter#getItem(int).
	 */
	@Override
	public Object getItem(int position) {
		return this.items != null ?this.items.get(position) : 0;
	}

	/**
	 * Use the list index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id shifts whenever the edit methods remove or insert
		// an earlier row.
		return position;
	}
	/**
	 * Removes li from the shown list, refreshes, and saves groupTwo. li is also removed from
	 * groupTwo only when AppController reports it through containsPage. The shown list finds li
	 * through remove(Object), so the match follows ListItem's equals.
	 */
	public synchronized void removeStock(ListItem li, int position) {
		if (this.items != null) {
			// A temporary StockItem built from the row's name, code and stock type is the key for
			// both the containsPage test and the removal from groupTwo.
			StockItem tempStock = new StockItem(li.text1,li.text2,li.stockType);
			if(this.config.containsPage(tempStock))
			{
				tempStock.removeFrom(AppController.groupTwo);
			}
			
			// The list is shortened before notifyDataSetChanged so that the refresh sees the new
			// size.
			this.items.remove(li);
			this.notifyDataSetChanged();
			
			// The save runs after every removal from the shown list, including removals that left
			// groupTwo unchanged.
			AppController.getInstance().saveStockList(AppController.groupTwo, 25, false);
		}
	}
	/**
	 * Moves a row to index 0 by removing it and then inserting it in both the list and groupTwo,
	 * so groupTwo is saved twice. For rows A, B, C, moveToTop(2) gives C, A, B. position must be a
	 * valid index, since items is read here without a null or range check.
	 */
	public void moveToTop(int position){
		ListItem li = (ListItem) items.get(position);
		removeStock(li,position);
		insertStock(li,0);
		this.notifyDataSetChanged();
	}
	/**
	 * Does nothing while the list is null or empty. A non-empty list still needs position within
	 * range.
	 */
	public void removeAt(int position){
		if(this.items!=null && this.items.size()>0){
			ListItem li = (ListItem) items.get(position);
			removeStock(li, position);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Inserts li at position in groupTwo and in the shown list, refreshes, and saves groupTwo. For
	 * the shown list, position must lie in 0..items.size(). Any exception inside the block is
	 * caught and dropped, and any step that finished before it stays done.
	 */
	public synchronized void insertStock(ListItem li,int position) {
		if (this.items != null) {
			try {
				String stockName = li.text1;
				// Only the part of the name before the first CRLF goes into groupTwo, so
				// "ABC\r\nxyz" becomes "ABC". The test is > 0, so a CRLF at index 0 leaves the
				// name whole.
				if(li.text1.indexOf("\r\n") > 0)
					stockName = li.text1.substring(0,li.text1.indexOf("\r\n"));
				StockItem tempStock = new StockItem(stockName,li.text2,li.stockType);
				// A position at or past the end of groupTwo appends instead of throwing; inserting
				// at 5 into a 3-entry groupTwo lands at index 3.
				if(position >= AppController.groupTwo.size())
				{
					AppController.groupTwo.add(tempStock);
				}
				else
				{
					AppController.groupTwo.insertElementAt(tempStock, position);	
				}
			
				// The shown list gets the original li, which keeps its full, uncut text1.
				this.items.add(position,li);
				this.notifyDataSetChanged();

				AppController.getInstance().saveStockList(AppController.groupTwo, 25, false);
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Handles a marker character in list text in one of two ways. When tabCount is 1602 and "■"
	 * appears anywhere in the text, the first character is dropped, so "■News" becomes "News".
	 * Otherwise, when the marker is present and the point drawable resolves, an ImageSpan draws
	 * over character 0. Text without the marker comes back unchanged.
	 */
	public SpannableString buildMarkedText(String text) {
		SpannableString cs = new SpannableString(text);
		if(AppController.appState.tabCount == 1602)
		{
			if(text.indexOf("■") >= 0 ) cs = new SpannableString(text.substring(1, text.length()));
		}
		else if (text.indexOf("■") >= 0) {
			int pointID =  QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_infolist_point");
			// A non-positive id means the drawable was not found, and the plain SpannableString is
			// returned without a span.
			if (pointID > 0) {
				ImageSpan span = new ImageSpan(AppController.currentActivity,
						pointID);
				cs = new SpannableString(text);
				// SPAN_INCLUSIVE_EXCLUSIVE over 0..1 covers only the first character. Text
				// inserted before it would join the span; text inserted after it would not.
				cs.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		return cs;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch returns whatever its builder returns. Any pageType without a case falls to
		// getCommonMenuView, so a new page type needs a case here only when it wants a different
		// row.
		View rtnView = null;
		switch (pageType) {
		case 1000: case 1006: case 1061: case 1062: case 1115:
		case 1287: case 1288: case 1289: case 1290: case 1291:
		case 1292: case 1293: case 1900: case 1905: case 1906:
		case 1907: case 2101: case 2102: case 2129: case 2134:
		case 2500: case 2536: case 2600: case 2601: case 2620:
		case 2650: case 3011: case 3515: case 4000: case 4019:
		case 4045: case 4046: case 4047: case 4048: case 4072:
		case 4073: case 4089: case 4101: case 4120: case 4140:
		case 4151: case 4251: case 4263: case 4354: case 4379:
		case 4451: case 4611: case 4631: case 4651: case 4671:
		case 4692: case 4700: case 4791: case 4811: case 4812:
		case 20001:
		{
			// All the page types in this large group share the grid row, which has expandable
			// children.
			rtnView = getGridItemView(position, convertView, parent);
			break;
		}
		case 1002:
		case 1251:
		{
			rtnView = getPhoneQuoteView(position, convertView, parent);
			break;
		}
		case 1012:
		case 1218:{
			// For these page types the host's mode picks the row: mode 0 gives the info row, and
			// anything else gives the tech-setting row.
			if(listView.host.mode == 0) rtnView =  getInfoCenterInfoView(position,convertView,parent);
			else rtnView = getTechSettingView(position, convertView, parent);
			break;
		}
		case 1013: case 1021: case 1210:
		case 1214: case 1215: case 1216:
		case 1217: case 1219: case 1528:
		{
			rtnView = getTechSettingView(position, convertView, parent);
			break;
		}
		case 1016:
		{
			rtnView = getDetailView(position, convertView, parent);
			break;
		}
		case 1020:
		case 1249: {
			rtnView = getDetailSimpleView(position, convertView, parent);
			break;
		}
		case 1022:case 1511:
		case 1529:case 1530:
		case 1537:case 1542:
		case 1550:case 1551:
		case 1552:case 1553:
		case 1554:case 1555:
		case 1556:case 1557:
		case 1558:case 1559:
		case 1560:case 1561:
		case 1562:case 1563:
		case 1944:{
			// The global useInfoList flag is read on every call and chooses between the info row
			// and the tech-setting row for these pages.
			if(AppController.appState.useInfoList)rtnView = getInfoCenterInfoView(position, convertView, parent);
			else rtnView = getTechSettingView(position, convertView, parent);
			break;
		}
		case 1024:
		{
			rtnView = getDetailLeftView(position, convertView, parent);
			break;
		}
		case 1025: {
			rtnView = getFinanceView(position, convertView, parent);
			break;
		}
		case 1068: {
			rtnView = getInfoCenterMenuView(position, convertView, parent);
			break;
		}
		case 1107:
		case 10063:{
			rtnView = getStockQueryView(position, convertView, parent);
			break;
		}
		case 1150: {
			rtnView = getInfoCenterMenuIconView(position, convertView, parent);
			break;
		}
		case 1151:
		case 1154:
		case 1155:{
			rtnView = getInfoCenterInfoView(position, convertView, parent);
			break;
		}
		case 1200:{
			// For page 1200, a tabCount of 2800 gives the grid row; any other value gives the
			// common menu row.
			if(AppController.appState.tabCount == 2800)rtnView = getGridItemView(position,convertView,parent);
			else rtnView = getCommonMenuView(position, convertView, parent);
			break;
		}
		case 1284:
		{
			rtnView = getQueryStockView(position, convertView, parent);
			break;
		}
		case 1505:
		case 1953:	
		case 1954:	
		case 1956:	
		case 1957:	
		case 1959:	
		{
			rtnView = getGjscItemView(position, convertView, parent);
			break;
		}
		case 1518:
		{
			// Page 1518 shows the user stock row when tabCount is 1602 and the edit row for any
			// other value.
			if(AppController.appState.tabCount == 1602)rtnView = getUserStockView(position, convertView, parent);
			else rtnView = getUserStockEditView(position, convertView, parent);
			break;
		}
		case 1538:
		case 1539: {
			rtnView = getTechSettingSimpleView(position, convertView, parent);
			break;
		}
		case 1965:{
			rtnView = getValidityItemView(position, convertView, parent);
			break;
		}
		case 2008: {
			rtnView = getPhoneQuoteBidView(position, convertView, parent);
			break;
		}
		case 2115:
		case 4042: {
			rtnView = getFinanceCompactView(position, convertView, parent);
			break;
		}
		case 50524:{
			rtnView = getUserStockHtsView(position, convertView, parent);
			break;
		}
		case 60013:{
			rtnView = getUserStockView(position, convertView, parent);
			break;
		}
		default: {
			rtnView = getCommonMenuView(position, convertView, parent);
			break;
		}

		}
		return rtnView;
	}

	/**
	 * Builds a stock row of fixed medium height. Name, code and price come from text1..text3,
	 * while the change column, and for page 1957 also the price, depend on pageType. The
	 * background alternates by position, and a click selects the item.
	 */
	private View getGjscItemView(int position, View convertView,
			ViewGroup parent) {
		TextViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new TextViewHolder();
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(), "tzt_gjsc_listitem"), null);
			// The row is inflated with a null parent and so has no list layout params;
			// AbsListView.LayoutParams are set here, with the height taken from
			// config.getMediumSize().
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, config.getMediumSize()));
			itemHolder.nameText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(inflater.getContext(), "tztStockCodeName"));
			itemHolder.codeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(inflater.getContext(), "tztSotckCode"));
			itemHolder.priceText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(inflater.getContext(), "tztCodePrice"));
			itemHolder.changeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(inflater.getContext(), "tztTextWillchange"));
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (TextViewHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.nameText.setText(li.text1);
			itemHolder.codeText.setText(li.text2);
			itemHolder.priceText.setText(li.text3);
			// Page 1957 replaces the price with text4 and puts a placeholder in the change column.
			// Pages 1953, 1956, 1505 and 1959 show text4 as the change, and page 1954 shows text6.
			if (pageType == 1957) {
				itemHolder.priceText.setText(li.text4);
				itemHolder.changeText.setText("--");
			} else if (pageType == 1953 || pageType == 1956
					|| pageType == 1505 || pageType == 1959) {
				itemHolder.changeText.setText(li.text4);
			} else if (pageType == 1954) {
				itemHolder.changeText.setText(li.text6);
			}
			// The change colour follows the sign of text5. "-0.8" picks appState.getPageTheme(0);
			// "0" or "1.2" picks appState.getLayoutId(0); non-numeric text such as "--" drops to
			// the grey set in the catch.
			try {
				itemHolder.changeText.setTextColor(Double.parseDouble(li.text5) < 0.0
						? AppController.appState.getPageTheme(0)
						: AppController.appState.getLayoutId(0));
			} catch (NumberFormatException e) {
				itemHolder.changeText.setTextColor(AppController.getInstance().indexD == 1
						? Color.parseColor("#ffb4b4b4")
						: Color.parseColor("#ffb4b4b4"));
			}
			// Rows 0, 2 and 4 get white and rows 1 and 3 get 0xfff4f4f4, which gives the list
			// alternating stripes.
			if (position % 2 == 0) convertView.setBackgroundColor(Color.WHITE);
			else convertView.setBackgroundColor(0xfff4f4f4);
			convertView.setPadding(config.dpToPixels(10), 0, 0, 0);
			// A new listener is bound on every call, so a recycled row selects the item it now
			// shows rather than the one it held before.
			convertView.setOnClickListener(new ItemSelectClickListener(this, li));
		}
		return convertView;
	}

	/**
	 * Builds a user stock row with name and code over a fixed light grey background. Its layout
	 * also holds delete and move icons and a more button. Here only the move icon's margins and
	 * the more button's listener are set.
	 */
	public View getUserStockHtsView(int position, View convertView,
			ViewGroup parent) {
		ListItemHolder itemHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(
							QuoteUtils.getLayoutId(inflater.getContext(),
									"tzt_userstock_listview_items_htsccft"),
							null);
			itemHolder = new ListItemHolder();
			itemHolder.deleteIcon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_del_userstock_icon"));
			itemHolder.nameText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_userstock_text"));
			itemHolder.codeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_userstock_text2"));
			itemHolder.moveIcon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_move_userstock_icon"));
			itemHolder.moreButton = (Button) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_more_userstock_button"));
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ListItemHolder) convertView.getTag();
		}
		// The listener is bound outside the null check, so recycled rows also get one tied to this
		// adapter.
		itemHolder.moreButton.setOnClickListener(new ListRefreshClickListener(this));
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			// A non-positive height leaves the row's minimum height as it was inflated, or as it
			// was last set on a recycled row.
			if(li.height > 0)convertView.setMinimumHeight(li.height);
			
			int nameColor = Color.rgb(48, 48, 48);
			int codeColor = Color.rgb(136, 136, 136);
			
			String userChoiceName = li.text1;
			itemHolder.nameText.setText(userChoiceName);
			itemHolder.nameText.setTextColor(nameColor);
			// The name is drawn 2 units above the shared main font size and the code 2 units below
			// it; a main size of 14 gives 16 and 12.
			itemHolder.nameText.setTextSize(config.mainFontSize + 2);
			itemHolder.codeText.setText(li.text2);
			itemHolder.codeText.setTextColor(codeColor);
			itemHolder.codeText.setTextSize(config.mainFontSize-2);
			// The cast requires the move icon's parent to be a LinearLayout; any other parent type
			// makes this throw ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.moveIcon.getLayoutParams();
			params.rightMargin = config.dpToPixels(10);
			params.gravity = Gravity.CENTER;
			itemHolder.moveIcon.setLayoutParams(params);
		
			convertView.setBackgroundColor(Color.rgb(240, 240, 240));
		}
		return convertView;
	}

	/**
	 * Builds an editable user stock row whose delete icon, name, code and move icon take their
	 * widths and text size from the item. The delete listener is attached once, at inflation, and
	 * holds only the adapter, so it carries no position.
	 */
	public View getUserStockEditView(int position, View convertView,
			ViewGroup parent) {
		ListItemHolder itemHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(
							QuoteUtils.getLayoutId(inflater.getContext(),
									"tzt_userstock_listview_items"), null);

			itemHolder = new ListItemHolder();
			itemHolder.deleteIcon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_del_userstock_icon"));
			itemHolder.deleteIcon.setOnClickListener(new ListCloseClickListener(this));
			itemHolder.nameText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_userstock_text"));
			itemHolder.codeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_userstock_text2"));
			itemHolder.moveIcon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_move_userstock_icon"));
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ListItemHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			if(li.height > 0)convertView.setMinimumHeight(li.height);
			// Setting both the minimum and the maximum width to width5 fixes the icon at exactly
			// that width.
			itemHolder.deleteIcon.setMinimumWidth(li.width5);
			itemHolder.deleteIcon.setMaxWidth(li.width5);
			// text1 and text2 are trimmed, so both must be non-null.
			itemHolder.nameText.setText(li.text1.trim());
			itemHolder.nameText.setTextSize(li.textSize);
			itemHolder.nameText.setWidth(li.width3);
			itemHolder.codeText.setText(li.text2.trim());
			itemHolder.codeText.setTextSize(li.textSize);
			itemHolder.codeText.setWidth(li.width3);
			itemHolder.moveIcon.setMinimumWidth(li.width5);
			itemHolder.moveIcon.setMaxWidth(li.width5);
		}
		return convertView;
	}
	/**
	 * Builds a three-column row. Each column is centred and takes its text, colour and width from
	 * the matching ListItem fields, and all three share one text size.
	 */
	private View getValidityItemView(int position, View convertView,
			ViewGroup parent) {
		ThreeTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_queryperiodvalidity_items"), null);
			itemHolder = new ThreeTextHolder();
			itemHolder.text1 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext"));
			itemHolder.text2 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext2"));
			itemHolder.text3 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext3"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ThreeTextHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.text1.setText(li.text1);
			itemHolder.text1.setTextSize(li.textSize);
			itemHolder.text1.setTextColor(li.color1);
			itemHolder.text1.setWidth(li.width1);
			itemHolder.text1.setGravity(Gravity.CENTER);
			itemHolder.text2.setText(li.text2);
			itemHolder.text2.setTextSize(li.textSize);
			itemHolder.text2.setTextColor(li.color2);
			itemHolder.text2.setWidth(li.width2);
			itemHolder.text2.setGravity(Gravity.CENTER);
			itemHolder.text3.setText(li.text3);
			itemHolder.text3.setTextSize(li.textSize);
			itemHolder.text3.setTextColor(li.color3);
			itemHolder.text3.setWidth(li.width3);
			itemHolder.text3.setGravity(Gravity.CENTER);
		}
		return convertView;
	}
	/**
	 * Shows text3, text4 and text5 of the item in three columns. All three must be non-null
	 * because they are trimmed. A row click passes the item to ItemCloseClickListener.
	 */
	public View getInfoCenterMenuView(int position, View convertView,
			ViewGroup parent) {
		ThreeTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_dgscyyb_listview_items"), null);
			itemHolder = new ThreeTextHolder();
			itemHolder.text1 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext"));
			itemHolder.text2 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext2"));
			itemHolder.text3 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext3"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ThreeTextHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.text1.setText(li.text3.trim());
			itemHolder.text1.setTextSize(li.textSize);
			itemHolder.text2.setText(li.text4.trim());
			itemHolder.text2.setTextSize(li.textSize);
			itemHolder.text3.setText(li.text5.trim());
			itemHolder.text3.setTextSize(li.textSize);
			convertView.setOnClickListener(new ItemCloseClickListener(this,li));
		}
		return convertView;
	}
	/**
	 * Builds a user stock row of medium height with to-top, delete and alert controls. On every
	 * call each control gets a listener carrying the current position, so a recycled row acts on
	 * the row it now shows.
	 */
	public View getUserStockView(int position, View convertView,
			ViewGroup parent) {
		ListItemHolder itemHolder;
		// The row at ApplicationGlobal.index is always inflated anew.
		if (convertView == null || ApplicationGlobal.index==position) {
			convertView = inflater
					.inflate(
							QuoteUtils.getLayoutId(inflater.getContext(),
									"jx_operateuserstock"), null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, config.getMediumSize()));
			itemHolder = new ListItemHolder();
			itemHolder.alertIcon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_yujing_userstock_icon"));
			// toTopIcon is found through a compiled R id, while the other children are looked up
			// by name through QuoteUtils.
			itemHolder.toTopIcon = (ImageView) convertView
					.findViewById(R.id.tzt_userstock_totop);
			itemHolder.nameText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_userstock_text"));
			itemHolder.codeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_userstock_text2"));
			itemHolder.moveIcon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_move_userstock_icon"));
			itemHolder.deleteLayout = (RelativeLayout) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"deletelayout"));
			itemHolder.assistantDeleteLayout = (RelativeLayout) convertView
					.findViewById(QuoteUtils
							.getViewId(
									AppController.currentActivity,
									"jx_deleteassistantlayout"));
		} else {
			itemHolder = (ListItemHolder) convertView.getTag();
		}
		
		itemHolder.toTopIcon.setOnClickListener(new PositionClickListener(this,
				position));
		itemHolder.deleteLayout.setOnClickListener(new PositionAltClickListener(this,
				position));
		itemHolder.alertIcon.setOnClickListener(new PositionSecondClickListener(this,
				position));
		// The tag is set here, after both branches, because the re-inflate branch above does not
		// tag the new view itself.
		convertView.setTag(itemHolder);

		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.nameText.setText(li.text1.trim());

			itemHolder.nameText.setWidth(li.width3);
			itemHolder.codeText.setText(li.text2.trim());
			itemHolder.codeText.setWidth(li.width3);
		}
		return convertView;
	}

	/**
	 * Looks up a category name in config.paramMap. An empty id, a null map or a missing key each
	 * give "其他"; otherwise the mapped value is cast to String.
	 */
	public String getCategoryName(String id) {
		String name = "其他";
		if (QuoteUtils.isEmptyString(id) || config.paramMap ==null ) {
			return name;
		} else {
			name = (String) config.paramMap.get(id);
			if (name == null)
				name = "其他";
		}
		return name;
	}
	/**
	 * Uses the same three-column layout as getValidityItemView, but centres only the middle
	 * column. The outer columns keep whatever gravity the layout or an earlier bind gave them.
	 */
	public View getQueryStockView(int position, View convertView,
			ViewGroup parent) {
		ThreeTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_queryperiodvalidity_items"), null);

			itemHolder = new ThreeTextHolder();
			itemHolder.text1 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext"));
			itemHolder.text2 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext2"));
			itemHolder.text3 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querytext3"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ThreeTextHolder) convertView.getTag();
		}

		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.text1.setText(li.text1);
			itemHolder.text1.setTextSize(li.textSize);
			itemHolder.text1.setTextColor(li.color1);
			itemHolder.text1.setWidth(li.width1);
			itemHolder.text2.setText(li.text2);
			itemHolder.text2.setTextSize(li.textSize);
			itemHolder.text2.setTextColor(li.color2);
			itemHolder.text2.setWidth(li.width2);
			itemHolder.text2.setGravity(Gravity.CENTER);
			itemHolder.text3.setText(li.text3);
			itemHolder.text3.setTextSize(li.textSize);
			itemHolder.text3.setTextColor(li.color3);
			itemHolder.text3.setWidth(li.width3);

		}
		return convertView;
	}

	/**
	 * Builds a time, price and volume row. When text4 and text5 are both empty, only the time is
	 * filled in. The middle row, index items.size()/2, gets empty coloured cells in place of
	 * values; that is row 5 for both 10 and 11 items. A positive li.height sets the row height,
	 * and the background uses color1.
	 */
	public View getDetailView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder2 itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_detail_listview_items"), null);

			itemHolder = new ItemViewHolder2();
			itemHolder.timeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_time_text"));
			itemHolder.priceText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_price_text2"));
			itemHolder.volumeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text3"));
			itemHolder.arrowImage = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_updowmarrow_image"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder2) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.timeText.setText(li.text3);
			
			itemHolder.timeText.setTextSize(li.textSize);
			itemHolder.timeText.setTextColor(li.color3);
			itemHolder.timeText.setWidth(li.width3);
			if (QuoteUtils.isEmptyString(li.text4)
					&& QuoteUtils.isEmptyString(li.text5)) {
				itemHolder.priceText.setVisibility(View.GONE);
				itemHolder.volumeText.setVisibility(View.GONE);

			} else {
				if (position == (this.items.size() / 2)) {
					// The middle row is drawn with empty texts on colored backgrounds.
					itemHolder.timeText.setBackgroundColor(li.color3);
					itemHolder.priceText.setText("");
					itemHolder.priceText.setTextSize(li.textSize);
					itemHolder.priceText.setBackgroundColor(li.color4);
					itemHolder.priceText.setGravity(Gravity.LEFT);
					itemHolder.priceText.setVisibility(View.VISIBLE);
					itemHolder.priceText.setWidth(li.width4);
					itemHolder.volumeText.setVisibility(View.VISIBLE);
					itemHolder.volumeText.setText("");
					itemHolder.volumeText.setTextSize(li.textSize);
					itemHolder.volumeText.setBackgroundColor(li.color5);
					itemHolder.volumeText.setGravity(Gravity.RIGHT);
					itemHolder.volumeText.setWidth(li.width5);
				} else {
					itemHolder.timeText.setBackgroundColor(li.color1);
					itemHolder.priceText.setText(li.text4);
					itemHolder.priceText.setTextSize(li.textSize);
					itemHolder.priceText.setTextColor(li.color4);
					itemHolder.volumeText.setBackgroundColor(li.color1);
					itemHolder.priceText.setGravity(Gravity.LEFT);
					itemHolder.priceText.setVisibility(View.VISIBLE);
					itemHolder.priceText.setWidth(li.width4);
					// Only rows other than the middle one get a price click listener, and it
					// carries the row position.
					itemHolder.priceText.setOnClickListener(new ItemDeleteClickListener(this,position));
					itemHolder.volumeText.setVisibility(View.VISIBLE);
					itemHolder.volumeText.setText(li.text5);
					itemHolder.volumeText.setTextSize(li.textSize);
					itemHolder.volumeText.setTextColor(li.color5);
					itemHolder.volumeText.setBackgroundColor(li.color1);
					itemHolder.volumeText.setGravity(Gravity.RIGHT);
					itemHolder.volumeText.setWidth(li.width5);
				}
				// The arrow is hidden whenever either text is present; a row where both are empty
				// keeps the arrow's earlier visibility.
				itemHolder.arrowImage.setVisibility(View.GONE);
			}
			// The layout params are replaced rather than edited, because a row inflated with a
			// null parent starts without any.
			if (li.height > 0)
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, li.height));
			convertView.setBackgroundColor(li.color1);
		}
		return convertView;
	}

	/**
	 * Works like getDetailView without the middle-row styling. Price and volume are centred and
	 * coloured from the item, and the arrow shows li.iconRes whenever either text is present.
	 */
	public View getDetailSimpleView(int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder2 itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_detail_listview_items"), null);

			itemHolder = new ItemViewHolder2();
			itemHolder.timeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_time_text"));
			itemHolder.priceText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_price_text2"));
			itemHolder.volumeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text3"));
			itemHolder.arrowImage = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_updowmarrow_image"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder2) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.timeText.setText(li.text3);
			itemHolder.timeText.setTextSize(li.textSize);
			itemHolder.timeText.setTextColor(li.color3);
			itemHolder.timeText.setWidth(li.width3);
			if (QuoteUtils.isEmptyString(li.text4)
					&& QuoteUtils.isEmptyString(li.text5)) {
				itemHolder.priceText.setVisibility(View.GONE);
				itemHolder.volumeText.setVisibility(View.GONE);

			} else {
				itemHolder.priceText.setText(li.text4);
				itemHolder.priceText.setTextSize(li.textSize);
				itemHolder.priceText
						.setTextColor(li.color4);
				itemHolder.priceText.setGravity(Gravity.CENTER);
				itemHolder.priceText.setVisibility(View.VISIBLE);
				itemHolder.priceText.setWidth(li.width4);
				itemHolder.volumeText.setVisibility(View.VISIBLE);
				itemHolder.volumeText.setText(li.text5);
				itemHolder.volumeText.setTextSize(li.textSize);
				
				itemHolder.volumeText.setTextColor(li.color5);
				itemHolder.volumeText.setWidth(li.width5);
				itemHolder.arrowImage.setImageResource(li.iconRes);
			}

		}
		return convertView;
	}

	/**
	 * Left-aligns the time and right-aligns the volume, each with 10dp of padding on the outer
	 * side. Price and volume hide when text5 alone is empty, and the arrow is hidden in every
	 * case.
	 */
	public View getDetailLeftView(int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder2 itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_detail_listview_items"), null);

			itemHolder = new ItemViewHolder2();
			itemHolder.timeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_time_text"));
			itemHolder.priceText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_price_text2"));
			itemHolder.volumeText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text3"));
			itemHolder.arrowImage = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_updowmarrow_image"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder2) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.timeText.setText(li.text3);
			itemHolder.timeText.setTextSize(li.textSize);
			itemHolder.timeText.setTextColor(li.color3);
			itemHolder.timeText.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			itemHolder.timeText.setPadding(config.dpToPixels(10),
					0, 0, 0);

			if (QuoteUtils.isEmptyString(li.text5)) {
				itemHolder.priceText.setVisibility(View.GONE);
				itemHolder.volumeText.setVisibility(View.GONE);
			} else {
				itemHolder.priceText.setVisibility(View.VISIBLE);
				itemHolder.volumeText.setText(li.text5);
				itemHolder.volumeText.setTextSize(li.textSize);
				itemHolder.volumeText.setTextColor(li.color5);
				itemHolder.volumeText.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);
				itemHolder.volumeText.setPadding(0, 0,
						config.dpToPixels(10), 0);
				itemHolder.volumeText.setVisibility(View.VISIBLE);
			}
			itemHolder.arrowImage.setVisibility(View.GONE);

		}
		return convertView;
	}

	/**
	 * Binds five columns from text1..text5, using the item's matching colours and widths and one
	 * shared text size.
	 */
	public View getPhoneQuoteView(int position, View convertView,
			ViewGroup parent) {
		FiveTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_phonequote_listview_items"), null);

			itemHolder = new FiveTextHolder();
			itemHolder.text1 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_time_text"));
			itemHolder.text2 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_price_text2"));
			itemHolder.text3 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text3"));
			itemHolder.text4 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text4"));
			itemHolder.text5 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text5"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (FiveTextHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			itemHolder.text1.setText(li.text1);
			itemHolder.text1.setTextSize(li.textSize);
			itemHolder.text1.setTextColor(li.color1);
			itemHolder.text1.setWidth(li.width1);

			itemHolder.text2.setText(li.text2);
			itemHolder.text2.setTextSize(li.textSize);
			itemHolder.text2.setTextColor(li.color2);
			itemHolder.text2.setWidth(li.width2);

			itemHolder.text3.setText(li.text3);
			itemHolder.text3.setTextSize(li.textSize);
			itemHolder.text3.setTextColor(li.color3);
			itemHolder.text3.setWidth(li.width3);

			itemHolder.text4.setText(li.text4);
			itemHolder.text4.setTextSize(li.textSize);
			itemHolder.text4.setTextColor(li.color4);
			itemHolder.text4.setWidth(li.width4);

			itemHolder.text5.setText(li.text5);
			itemHolder.text5.setTextSize(li.textSize);
			itemHolder.text5.setTextColor(li.color5);
			itemHolder.text5.setWidth(li.width5);
			// Only row 0, and only when the list is at least as long as the first table-header
			// row, gets left and right gravity on columns 2 and 4. With 5 headers a 6-row list
			// qualifies and a 4-row list does not.
			if (position == 0
					&& this.items.size() >= QuoteUtils.tableHeaders[0].length) {
				itemHolder.text2.setGravity(Gravity.LEFT);
				itemHolder.text4.setGravity(Gravity.RIGHT);
			}
		}
		return convertView;
	}

	/**
	 * Two-column row that binds text1 and text2 with the item's colours and widths. A positive
	 * li.height is set on the first column only.
	 */
	public View getFinanceView(int position, View convertView, ViewGroup parent) {
		TwoTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_finance_listview_items"), null);

			itemHolder = new TwoTextHolder();
			itemHolder.text1 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_text"));
			itemHolder.text2 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_text2"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (TwoTextHolder) convertView.getTag();
		}

		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			if(li.height > 0)itemHolder.text1.setHeight(li.height);
			itemHolder.text1.setText(li.text1);
			itemHolder.text1.setTextSize(li.textSize);
			itemHolder.text1.setTextColor(li.color1);
			itemHolder.text1.setWidth(li.width1);

			itemHolder.text2.setText(li.text2);
			itemHolder.text2.setTextSize(li.textSize);
			itemHolder.text2.setTextColor(li.color2);
			itemHolder.text2.setWidth(li.width2);

		}
		return convertView;
	}

	/**
	 * Uses the five-column layout but centres the first four columns and hides the fifth.
	 */
	public View getPhoneQuoteBidView(int position, View convertView,
			ViewGroup parent) {
		FiveTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_phonequote_listview_items"), null);

			itemHolder = new FiveTextHolder();
			itemHolder.text1 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_time_text"));
			itemHolder.text2 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_price_text2"));
			itemHolder.text3 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text3"));
			itemHolder.text4 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text4"));
			itemHolder.text5 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_volume_text5"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (FiveTextHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			if(li.height > 0)itemHolder.text1.setHeight(li.height);
			itemHolder.text1.setText(li.text1);
			itemHolder.text1.setTextSize(li.textSize);
			itemHolder.text1.setTextColor(li.color1);
			itemHolder.text1.setWidth(li.width1);
			itemHolder.text1.setGravity(Gravity.CENTER);
			itemHolder.text2.setText(li.text2);
			itemHolder.text2.setTextSize(li.textSize);
			itemHolder.text2.setTextColor(li.color2);
			itemHolder.text2.setWidth(li.width2);
			itemHolder.text2.setGravity(Gravity.CENTER);
			itemHolder.text3.setText(li.text3);
			itemHolder.text3.setTextSize(li.textSize);
			itemHolder.text3.setTextColor(li.color3);
			itemHolder.text3.setWidth(li.width3);
			itemHolder.text3.setGravity(Gravity.CENTER);

			itemHolder.text4.setText(li.text4);
			itemHolder.text4.setTextSize(li.textSize);
			itemHolder.text4.setTextColor(li.color4);
			itemHolder.text4.setWidth(li.width4);
			itemHolder.text4.setGravity(Gravity.CENTER);
			itemHolder.text5.setVisibility(View.GONE);
			// Only non-negative ints pass this test. A colour with the alpha top bit set, such as
			// opaque 0xFF000000 (-16777216), leaves the background unchanged.
			if (li.bgColor >= 0){
				convertView.setBackgroundColor(li.bgColor);
			}
				
		}
		return convertView;
	}

	/**
	 * Two-column row whose colours are forced here. The item's color1 and color2 are applied first
	 * and later replaced: text2 is always white, and text1 is grey on dark cells when tabCount is
	 * 1602, white otherwise.
	 */
	public View getFinanceCompactView(int position, View convertView,
			ViewGroup parent) {
		TwoTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_finance_listview_items"), null);

			itemHolder = new TwoTextHolder();
			itemHolder.text1 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_text"));
			itemHolder.text2 = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_text2"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (TwoTextHolder) convertView.getTag();
		}

		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			if(li.height > 0)itemHolder.text1.setHeight(li.height);
			itemHolder.text1.setText(li.text1);
			itemHolder.text1.setTextSize(li.textSize);
			itemHolder.text1.setTextColor(li.color1);
			itemHolder.text1.setWidth(li.width1);

			itemHolder.text2.setText(li.text2);
			itemHolder.text2.setTextSize(li.textSize);
			itemHolder.text2.setTextColor(li.color2);
			itemHolder.text2.setWidth(li.width2);
			
			itemHolder.text2.setGravity(Gravity.LEFT);
			
			// textColor1 and textColor2 hold the final colours, which override the item colours
			// set just above.
			int textColor1=0,textColor2=0;
			textColor2 = Color.WHITE;
			if (AppController.appState.tabCount == 1602) {
				
				itemHolder.text1.setBackgroundColor(Color.rgb(42, 42, 42));
				itemHolder.text2.setBackgroundColor(Color.rgb(48, 48, 48));
				textColor1 = Color.rgb(0x7b, 0x7b, 0x7b);
			}else
			{
				textColor1 = Color.WHITE;
			}
			
			// Both texts share one params object: 40dp tall with weight 1 each, so the two columns
			// split the parent's free space equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,config.dpToPixels(40));
			params.weight = 1.0f;
			params.gravity = Gravity.CENTER;
			itemHolder.text1.setLayoutParams(params);
			itemHolder.text2.setLayoutParams(params);
			
			itemHolder.text1.setGravity(Gravity.CENTER_VERTICAL);
			itemHolder.text2.setGravity(Gravity.CENTER_VERTICAL);
			
			// The row padding is cleared, and each text gets its own 10dp left padding instead.
			convertView.setPadding(0, 0, 0, 0);
			
			itemHolder.text1.setTextColor(textColor1);
			itemHolder.text2.setTextColor(textColor2);
			
			itemHolder.text1.setPadding(config.dpToPixels(10),0,0,0);
			itemHolder.text2.setPadding(config.dpToPixels(10),0,0,0);
			
		}
		return convertView;
	}

	/**
	 * Builds an icon, text and optional arrow row. The arrow is kept only if the layout contains
	 * one, and a resource is set on it only when li.arrowRes is positive. The root must be a
	 * LinearLayout, because it is cast to one to block descendant focus, so focusable children
	 * cannot take focus from the list row.
	 */
	public View getCommonMenuView(final int position, View convertView,
			ViewGroup parent) {
		ImageItemViewHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_commonhqmenu_listview_items"), null);

			itemHolder = new ImageItemViewHolder(this);
			itemHolder.icon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_icon"));
			itemHolder.text = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_text"));
			
			ImageView iv = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_arrow"));
			// The holder's arrow stays null when the layout has no tzt_arrow view, and the bind
			// step checks for that.
			if(iv != null) itemHolder.arrow = iv;

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ImageItemViewHolder) convertView.getTag();
		}
		
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			// Minimum height and left padding come straight from the item, so a zero height lets
			// the row take its content height.
			convertView.setMinimumHeight(li.height);
			convertView.setPadding(li.paddingLeft, 0, 0, 0);
			if (li.highlight > 0) {
				convertView.setBackgroundResource(R.color.bg_color);
			} else
				convertView.setBackgroundResource(R.color.bg_color);
			// A positive iconRes shows the icon; zero or a negative value sets it GONE, which
			// frees its space so the text moves left.
			if (li.iconRes > 0) {
				itemHolder.icon.setVisibility(View.VISIBLE);
				itemHolder.icon.setImageResource(li.iconRes);
			} else {
				itemHolder.icon.setVisibility(View.GONE);

			}

			itemHolder.text.setText(li.text1);
			itemHolder.text.setTextSize(li.textSize);
			itemHolder.text.setTextColor(li.color1);
			itemHolder.text.setWidth(li.width1);
			if(itemHolder.arrow != null && li.arrowRes > 0)
			{
				itemHolder.arrow.setImageResource(li.arrowRes);
			}
		}
		((LinearLayout)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		((LinearLayout)convertView).setFocusable(false);
		((LinearLayout)convertView).setFocusableInTouchMode(false);
		return convertView;
	}


	/**
	 * Single-text row. A positive li.height sets the text's layout height; otherwise the text's
	 * minimum height falls back to the app's medium size. The text passes through buildMarkedText
	 * and may wrap over several lines.
	 */
	public View getTechSettingView(int position, View convertView,
			ViewGroup parent) {
		SingleTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(
							QuoteUtils.getLayoutId(inflater.getContext(),
									"tzt_techsetting_listview_items"),
							null);

			itemHolder = new SingleTextHolder();
			itemHolder.text = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_text"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (SingleTextHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);

			ViewGroup.LayoutParams params = itemHolder.text.getLayoutParams();
			// When the text view has no layout params, neither height rule is applied.
			if (params != null) {
				if (li.height > 0) {
					params.height = li.height;
					itemHolder.text.setLayoutParams(params);
				} else {
					itemHolder.text.setMinHeight(AppController.getInstance()
							.getMediumSize());
				}
			}
			itemHolder.text.setText(buildMarkedText(li.text1));
			itemHolder.text.setTextSize(li.textSize);
			itemHolder.text.setTextColor(li.color1);
			itemHolder.text.setSingleLine(false);
			convertView.setBackgroundColor(li.bgColor);
			// LEFT (0x03) OR CENTER (0x11) gives 0x13, which equals LEFT with CENTER_VERTICAL:
			// left-aligned and vertically centred.
			itemHolder.text.setGravity(Gravity.LEFT | Gravity.CENTER);

		}
		return convertView;
	}

	/**
	 * Inflates a new row on every call, ignoring convertView, and binds an icon, name, intro and
	 * select icon. The icon comes from the drawables cache when that slot is filled. Otherwise an
	 * AsyncImageLoader is started with li.text1 and a listener holding this adapter and the
	 * position. position indexes drawables as well as items, so the cache must be at least as long
	 * as the list.
	 */
	public View getInfoCenterMenuIconView(int position, View convertView,
			ViewGroup parent) {
		Drawable drawable = null;
		View itemView = inflater.inflate(QuoteUtils.getLayoutId(
				inflater.getContext(),
				"tzt_infocentermenu_listitem_items"), null);
		ItemViewHolder3 itemHolder = new ItemViewHolder3(this);
		itemHolder.icon = (ImageView) itemView.findViewById(QuoteUtils
				.getViewId(AppController.currentActivity,
						"tzt_infocentermenu_icon"));
		itemHolder.nameText = (TextView) itemView.findViewById(QuoteUtils
				.getViewId(AppController.currentActivity,
						"tzt_infocentermenu_name"));
		itemHolder.introText = (TextView) itemView.findViewById(QuoteUtils
				.getViewId(AppController.currentActivity,
						"tzt_infocentermenu_intro"));
		itemHolder.selectIcon = (ImageView) itemView.findViewById(QuoteUtils
				.getViewId(AppController.currentActivity,
						"tzt_infocentermenu_select"));
		itemView.setTag(itemHolder);
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			// Icons not cached yet are loaded asynchronously.
			if (drawables[position] == null) {
				// A fresh loader replaces iconLoader on each miss, so the field holds only the
				// most recent one.
				iconLoader = new AsyncImageLoader();
				drawable = iconLoader.load(li.text1, itemHolder.icon,
						new ImageLoadedListener(this, position));
			}
			// A cached icon takes priority; otherwise the drawable that load returned immediately
			// is used, if there is one.
			if (drawables[position] != null) {
				itemHolder.icon.setImageDrawable(drawables[position]);
			} else if (drawable != null) {
				itemHolder.icon.setImageDrawable(drawable);
			}
			itemHolder.icon.setVisibility(View.VISIBLE);
			itemHolder.nameText.setText(li.text2);
			itemHolder.nameText.setTextSize(li.textSize);
			itemHolder.nameText.setWidth(li.width2);
			itemHolder.introText.setText(li.text3);
			itemHolder.introText.setTextSize(li.subTextSize);
			itemHolder.introText.setWidth(li.width2);
			// A positive iconRes makes the select icon clickable, with the item and position
			// passed on; otherwise a blank drawable is shown and no listener is set.
			if (li.iconRes > 0) {
				itemHolder.selectIcon.setBackgroundResource(li.iconRes);
				itemHolder.selectIcon.setOnClickListener(new ListItemPrimaryClickListener(this, li, position));
			} else {
				itemHolder.selectIcon.setBackgroundResource(QuoteUtils.getDrawableId(itemView.getContext(), "tzt_blank"));
			}
			itemView.setBackgroundColor(li.bgColor);
		}
		return itemView;
	}

	/**
	 * Builds an info row with a title, an optional time line and an optional icon. The title is
	 * shortened to fit before buildMarkedText marks it, and secondText hides when text2 is empty.
	 */
	public View getInfoCenterInfoView(int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_infocenterinfo_listview_items"), null);
			itemHolder = new ItemViewHolder();
			itemHolder.firstText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_infocenterinfo_title"));
			itemHolder.secondText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_infocenterinfo_time"));
			itemHolder.icon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_infocentermenu_download"));
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			final ListItem li = (ListItem) this.items.get(position);
			
			if(li.iconRes > 0)
			{
				itemHolder.icon.setVisibility(View.VISIBLE);
				itemHolder.icon.setImageResource(li.iconRes);
				// Only an icon whose resource resolves to tzt_delbox_up gets a toggle listener,
				// which carries the item and position.
				if(li.iconRes == QuoteUtils.getDrawableId(convertView.getContext(), "tzt_delbox_up"))
				itemHolder.icon.setOnClickListener(new ToggleClickListener(this,li,position));
			}else
				itemHolder.icon.setVisibility(View.GONE);


			String title = li.text1;
			CanvasPainter cp = new CanvasPainter();
			// The painter measures with the item's text size converted to pixels, so textWidth can
			// be compared with the pixel limit below.
			cp.replaceTextSize(AppController.getInstance().dpToPixels(li.textSize));
			
			// Shorten the title until it fits, then mark it with an ellipsis.
			boolean cutted = false;
			// The limit is twice width1 minus 170dp; width1 of 400 with 170dp = 340px gives 460px.
			// Each pass removes one character until the title fits, and the ellipsis added
			// afterwards is not measured.
			int maxWidth = li.width1 * 2 - AppController.getInstance().dpToPixels(170);
			while (cp.textWidth(title) > maxWidth) {
				cutted = true;
				title = title.substring(0, title.length() - 1);
			}
			if (cutted) title += "...";

			itemHolder.firstText.setText(buildMarkedText(title));

			itemHolder.firstText.setTextSize(li.textSize);
			itemHolder.firstText.setWidth(li.width1);
			itemHolder.firstText.setTextColor(li.color1);
			if (QuoteUtils.isEmptyString(li.text2))
				itemHolder.secondText.setVisibility(View.GONE);
			else{
				itemHolder.secondText.setText(li.text2);
				itemHolder.secondText.setVisibility(View.VISIBLE);
			}
			convertView.setBackgroundColor(li.bgColor);

		}
		return convertView;
	}

	public View getTechSettingSimpleView(int position, View convertView,
			ViewGroup parent) {
		SingleTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(),
					"tzt_techsetting_listview_items"), null);
			itemHolder = new SingleTextHolder();
			itemHolder.text = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_text"));

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (SingleTextHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			ListItem li = (ListItem) this.items.get(position);
			convertView.setBackgroundColor(li.bgColor);
			itemHolder.text.setHeight(li.height);
			ViewGroup.LayoutParams params = itemHolder.text.getLayoutParams();
			if (params != null) {
				params.height = li.height;
				itemHolder.text.setLayoutParams(params);
			}
			if (li.iconRes > 0)
				itemHolder.text.setBackgroundResource(li.iconRes);
			itemHolder.text.setText(li.text1);
			itemHolder.text.setTextSize(li.textSize);
			itemHolder.text.setTextColor(li.color1);
			itemHolder.text.setGravity(Gravity.CENTER);
		}
		return convertView;
	}

	/**
	 * Builds a grid row with an image, a name, an arrow and a child layout for expandable
	 * children. For an item with children, the child layout is rebuilt on every bind and shown or
	 * hidden by li.expanded, with a matching arrow. An item without children is forced to
	 * collapsed and its child layout is cleared.
	 */
	public View getGridItemView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder itemHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					QuoteUtils.getLayoutId(inflater.getContext(),
							"tzt_gridlistitem"), null);

			itemHolder = new ImageTextHolder();
			itemHolder.image = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_gridlistitem_img"));
			itemHolder.nameText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_gridlistitem_name"));
			itemHolder.arrowImage = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_gridlistitem_jiantou"));
			itemHolder.childLayout = (LinearLayout) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_gridlistitem_childlayout"));
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ImageTextHolder) convertView.getTag();
		}
		if (position < this.items.size()) {
			final ListItem li = (ListItem) this.items.get(position);
			// Image choice: a positive iconRes is shown; otherwise a generic icon is shown, except
			// when tabCount is 1500 or 1501, which hide the image.
			if(li.iconRes > 0)
			{
				itemHolder.image.setImageResource(li.iconRes);
				itemHolder.image.setVisibility(View.VISIBLE);
			}else if(AppController.appState.tabCount != 1500 && AppController.appState.tabCount != 1501)
			{
				itemHolder.image.setImageResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_icon"));
				itemHolder.image.setVisibility(View.VISIBLE);
			}else
			{
				itemHolder.image.setVisibility(View.GONE);
			}

			final String text = li.text1;
			itemHolder.nameText.setText(text);
			itemHolder.nameText.setTextSize(config.mainFontSize);
			if(li.children != null)
			{
				
				populateChildren(itemHolder.childLayout, li.children);
				if(li.expanded)
				{
					
					itemHolder.arrowImage.setImageResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_gridlistitem_arrow_down"));
					itemHolder.childLayout.setVisibility(View.VISIBLE);
				} 
				else {
					
					itemHolder.arrowImage.setImageResource(QuoteUtils
							.getDrawableId(
									AppController.currentActivity,
									"tzt_gridlistitem_arrow"));
					itemHolder.childLayout.setVisibility(View.GONE);
				}
			}else
			{
				// Writing expanded back to the item means a childless item is never left marked as
				// expanded.
				li.expanded = false;
				
				itemHolder.arrowImage.setImageResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_gridlistitem_arrow"));
				itemHolder.childLayout.removeAllViews();
				itemHolder.childLayout.setVisibility(View.GONE);
				
			}
			// Under tabCount 2800 the background is left as it is. Otherwise the row matching
			// listView.position gets 0xff9f9f9f and every other row gets 0xff23222b.
			if(AppController.appState.tabCount != 2800)
			{
				if(position == listView.position) convertView.setBackgroundColor(0xff9f9f9f);
				else convertView.setBackgroundColor(0xff23222b);
			}
			

		}
		return convertView;
	}

	/**
	 * Rebuilds layout with one block per child item: a 1px divider, then a container holding a
	 * clickable 50dp menu bar (image, text, arrow) and a nested layout for that child's own
	 * children. It recurses into any child that has hasChildren set and a non-null list, and shows
	 * the nested layout only when that child is expanded. It returns early, keeping the current
	 * views, when the layout or the list is null or empty. Every call that gets past that check,
	 * recursive ones included, ends by calling listView.host.refresh2.
	 */
	private void populateChildren(LinearLayout layout,LinkedList childDatas)
	{
		if(layout == null || childDatas ==null || childDatas.size() <= 0) return;
		layout.removeAllViews();
		for(int i=0;i < childDatas.size();i++)
		{
			ListItem li = (ListItem)childDatas.get(i);
			
			LinearLayout container = new LinearLayout(layout.getContext());
			container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			// The 32dp left padding adds up at each level of nesting, so a grandchild sits 64dp in
			// from the grid row.
			container.setPadding(config.dpToPixels(32), 0, 0, 0);
			container.setOrientation(LinearLayout.VERTICAL);
			if(AppController.appState.tabCount != 2800)container.setBackgroundColor(0xff1a1a1a);
			
			LinearLayout menu = new LinearLayout(container.getContext());
			menu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,config.dpToPixels(50)));
			menu.setOrientation(LinearLayout.HORIZONTAL);
			if(AppController.appState.tabCount != 2800)menu.setBackgroundColor(0xff1a1a1a);
			// The menu carries its ListItem as its tag, so ItemTagClickListener, which holds only
			// the adapter, can tell which child was clicked.
			menu.setTag(li);
			menu.setOnClickListener(new ItemTagClickListener(this));
			ImageView image = new ImageView(container.getContext());
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(config.dpToPixels(32),config.dpToPixels(32));
			params3.leftMargin = config.dpToPixels(10);
			params3.topMargin = config.dpToPixels(10);
			params3.bottomMargin =  config.dpToPixels(10);
			params3.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			image.setLayoutParams(params3);
			if(li.iconRes > 0)
			{
				image.setImageResource(li.iconRes);
				image.setVisibility(View.VISIBLE);
			}else if(AppController.appState.tabCount != 1500 && AppController.appState.tabCount != 1501)
			{
				image.setImageResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_logo"));
				image.setVisibility(View.VISIBLE);
			}else
			{
				image.setVisibility(View.GONE);
			}
			
			TextView text = new TextView(layout.getContext());
			LinearLayout.LayoutParams params1 = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT);
			params1.leftMargin = config.dpToPixels(15);
			params1.weight = 1.0f;
			text.setLayoutParams(params1);
			text.setTextColor(0xff9f9f9f);
			text.setTextSize(config.mainFontSize);
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setText(li.text1);
			
			ImageView arrow = new ImageView(container.getContext());
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			
			params2.rightMargin = config.dpToPixels(20);
			params2.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
			arrow.setLayoutParams(params2);
			arrow.setImageResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_gridlistitem_arrow"));
			
			LinearLayout children = new LinearLayout(layout.getContext());
			children.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			children.setOrientation(LinearLayout.VERTICAL);
			if(AppController.appState.tabCount != 2800)children.setBackgroundColor(0xff23222b);
			
			// The nested layout carries li.childTag so it can be found by tag; it starts cleared
			// and hidden.
			children.setTag(li.childTag);
			children.removeAllViews();
			children.setVisibility(View.GONE);
			
			if(li.hasChildren && li.children != null) 
				{
					populateChildren(children, li.children);
					if( li.expanded)
					{
						children.setVisibility(View.VISIBLE);
					}
					else
					{
						children.setVisibility(View.GONE);
					}
				}
			
			menu.addView(image);
			menu.addView(text);
			menu.addView(arrow);
			
			container.addView(menu);
			container.addView(children);
			
			
			// A 1px divider is added before each container, so n children leave 2n views in
			// layout.
			ImageView line = new ImageView(container.getContext());
			line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,1));
			if(AppController.appState.tabCount != 2800) line.setBackgroundColor(Color.parseColor("#333333"));
			else line.setBackgroundColor(Color.parseColor("#474747"));
			layout.addView(line);
			layout.addView(container);
			
			
		}
		listView.host.refresh2();
	}
	/**
	 * Builds a search result row. The tabCount at inflation time picks one of two layouts, both
	 * filling the same holder shape. Outside tabCount 1602 the row shows code and name on a
	 * grouped-table background chosen by position. Under 1602 it shows a category line and a
	 * combined code-and-name line.
	 */
	public View getStockQueryView(int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder itemHolder;
		if (convertView == null) {
			if(AppController.appState.tabCount != 1602)
			{
				convertView = inflater.inflate(QuoteUtils.getLayoutId(
					inflater.getContext(), "tzt_phone_querystock_list_items"),
					null);

				itemHolder = new ItemViewHolder();
				itemHolder.firstText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querystock_list_col1"));
				itemHolder.secondText = (TextView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querystock_list_col2"));
				itemHolder.icon = (ImageView) convertView.findViewById(QuoteUtils
					.getViewId(AppController.currentActivity,
							"tzt_querystock_list_col3"));

				convertView.setTag(itemHolder);
			}else
			{
				convertView = inflater.inflate(QuoteUtils.getLayoutId(
						inflater.getContext(), "amt_querystock_listitem"),
						null);

					itemHolder = new ItemViewHolder();
					itemHolder.firstText = (TextView) convertView.findViewById(QuoteUtils
						.getViewId(AppController.currentActivity,
								"amt_querystock_col1"));
					itemHolder.secondText = (TextView) convertView.findViewById(QuoteUtils
						.getViewId(AppController.currentActivity,
								"amt_querystock_col2"));
					itemHolder.icon = (ImageView) convertView.findViewById(QuoteUtils
						.getViewId(AppController.currentActivity,
								"amt_querystock_col3"));

					convertView.setTag(itemHolder);
				
			}
			
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}

		// Unlike the other builders, this one also rejects negative positions.
		if (position < this.items.size() && position >= 0) {
			final ListItem li = (ListItem) this.items.get(position);
			itemHolder.firstText.setText(li.code);
			itemHolder.firstText.setTextSize(config.mainFontSize);
			itemHolder.secondText.setText(li.name);
			itemHolder.secondText.setTextSize(config.mainFontSize);
			// The position is also stored as the icon's tag, next to the listener that carries the
			// same value.
			itemHolder.icon.setTag(Integer.valueOf(position));
			if(li.iconRes > 0)
			{
				itemHolder.icon.setVisibility(View.VISIBLE);
				itemHolder.icon.setImageResource(li.iconRes);
			}else
			{
				itemHolder.icon.setVisibility(View.GONE);
			}
			
			itemHolder.icon.setOnClickListener(new ListItemPrimaryClickListener(this, li, position));
			if(AppController.appState.tabCount != 1602)
			{
			// Background follows the row's place in the group. A single item uses the one-line
			// cell; otherwise row 0 is the header, the last row the footer, and the rest centre
			// cells. Three items give header, centre, footer.
			if (this.items.size() == 1) {
				final int rid = QuoteUtils.getDrawableId(
						AppController.currentActivity,
						"tzt_tablegroupcelloneline");
				convertView.setBackgroundResource(rid);
			} else {
				if (position == 0) {
					final int rid = QuoteUtils
							.getDrawableId(
									AppController.currentActivity,
									"tzt_tablegroupcellheader");
					convertView.setBackgroundResource(rid);
				} else if (position == (this.items.size() - 1)) {
					final int rid = QuoteUtils
							.getDrawableId(
									AppController.currentActivity,
									"tzt_tablegroupcellfooter");
					convertView.setBackgroundResource(rid);
				} else {

					final int rid = QuoteUtils.getDrawableId(
							AppController.currentActivity,
							"tzt_tablegroupcellcenter");
					convertView.setBackgroundResource(rid);
				}
			}
			}else
			{
				final int rid = QuoteUtils.getDrawableId(
						AppController.currentActivity,
						"tzt_searchstocktablegroupcellheader");
				convertView.setBackgroundResource(rid);
				
				itemHolder.firstText.setVisibility(View.VISIBLE);
				// An empty type hides the category line. Any other value, including null, goes
				// through getCategoryName, which falls back to "其他".
				if("".equals(li.type)) itemHolder.firstText.setVisibility(View.GONE);
				else {
					itemHolder.firstText.setText(getCategoryName(li.type));
					itemHolder.firstText.setTextSize(13);
					itemHolder.firstText.setVisibility(View.VISIBLE);
					itemHolder.firstText.setTextColor(0xfff83d3a);
				}	
				
				// Code and name are joined with five spaces into a single line.
				itemHolder.secondText.setText(li.code + "     "
						+ li.name);
				itemHolder.secondText.setTextColor(Color.rgb(0x60,0x60,0x60));
				// For page 10063, INVISIBLE hides the icon but keeps its space, so the text does
				// not shift.
				if (pageType == 10063) {
					itemHolder.icon.setVisibility(View.INVISIBLE);
				}
				
				// Without an icon the code is dropped, and only the name, padded with leading spaces,
				// is shown centred.
				if(li.iconRes == 0)
				{
					itemHolder.secondText.setTextSize(15);
					itemHolder.secondText.setText("           " + li.name);
					itemHolder.secondText.setGravity(Gravity.CENTER);
				}else
				{
					itemHolder.secondText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				}
			}
			// Row clicks go to ListItemSecondaryClickListener with the item and position, and the
			// listener is rebound on every call.
			convertView .setOnClickListener(new ListItemSecondaryClickListener(this,li,position));
		}
		return convertView;
	}

}
