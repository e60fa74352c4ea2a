/*
 * Builds the landscape quote toolbar from system settings. onShow picks a settings key by market
 * and saved index. buildNormalBar or buildHkBar split that key's value on "|" into entries, and
 * each entry on "," into a label and a tag. Clicks go to ToolbarClickListener, which opens menus
 * through showPopupMenu or reports a state id to the StateListener; taps on menu items come back
 * through ToolbarMenuItemListener. A LinkRequest with action 44810 reads an exist flag into
 * warningActive, and onSelect switches the warning icon to match. The chosen A-share layout is
 * kept in globals.savedIndex and persisted in DataFile 48.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.config.htsccftui.menu.ButtonPopupBar;
import com.landavan.android.simple.config.htsccftui.menu.ItemClickCallback;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.StateListener;

import java.util.LinkedList;

public class HtscNewHqLandToolbar extends LayoutBase {
	/**
	 * Field initializers, including the click, dismiss and menu-item listeners, run before this
	 * body, so they already exist when onShow builds the buttons at the end. lightTheme is false
	 * for markets that globals.isIndexMarket accepts, and ToolbarClickListener ignores clicks
	 * while it is false.
	 */
	public HtscNewHqLandToolbar(Activity activity, View parent, int pageType, PageConfig pageConfig, StateListener listener, StockItem stockItem) {
		super(activity, parent, pageConfig, pageType, false);
		
		this.stateListener = listener;
		this.stock = stockItem;

		lightTheme = !globals.isIndexMarket(stockItem.getMarket());
		state.pageId = pageType;
		
		onShow();
	}

	StockItem stock;
	boolean lightTheme = true;
	StateListener stateListener;
	public ImageView warningIcon;
	/**
	 * Holds the entries past maxCount for the "more" popup, each still in its "label,tag" form.
	 */
	public LinkedList moreItems = new LinkedList();
	public ButtonPopupBar popupBar;
	public PopupWindow popupWindow;
	public boolean warningActive = false;
	LinearLayout normalBar = null;
	LinearLayout hkBar = null;

	@Override
	public void onShow() {
		// Clearing first keeps repeated onShow calls from stacking bars.
		this.removeAllViews();
		this.setBackgroundColor(Color.rgb(42, 42, 42));
		
		// -1 marks the index as not yet loaded, so loadIndex reads it from storage once.
		if(globals.savedIndex == -1)
			globals.savedIndex = loadIndex();
		
		if(globals.isStatusCode(stock.getMarket())){
			//港股
			buildHkBar(this, "tztreportdetailhktoolbarlandscapebtn");
			if (hkBar != null)
				hkBar.setVisibility(VISIBLE);
		}else if(globals.isBindCode(stock.getMarket())){
			buildNormalBar(this, "tztreportdetailsbtoolbarlandscapebtn");
			if (normalBar != null)
				normalBar.setVisibility(VISIBLE);
		}else{
			// savedIndex 0 chooses the plain A-share key; any other value chooses the key with the
			// rzrq suffix.
			if(globals.savedIndex == 0){
				//普通A股
				buildNormalBar(this, "tztreportdetailtoolbarlandscapebtn");
			}else{
				//普通A股+融资融券
				buildNormalBar(this, "tztreportdetailtoolbarlandscapebtnrzrq");
			}
			if (normalBar != null)
				normalBar.setVisibility(VISIBLE);
		}
	}

	public void buildNormalBar(LinearLayout parentView, String key) {
		// Both builders do nothing unless tabCount is 1602, and then the bar field keeps its
		// earlier value, which is why onShow checks for null.
		if (AppController.appState.tabCount != 1602) {
			return;
		}

		int maxCount = QuoteUtils.parseIntOrDefault(AppController.getSystemSettings().getValue("tztreportdetailtoolbarlandscapebtnmaxcount", 8));

		// A negative configured maximum falls back to 3 visible buttons.
		if (maxCount < 0) {
			maxCount = 3;
		}

		String content = AppController.getSystemSettings().getValue(key, 8);

		if (content == null || content.length() <= 0) {
			return;
		}

		// Entries look like "label,tag". An empty entry or one with no label is skipped below and
		// gets no divider.
		String[] item = QuoteUtils.split2(content, "|");
		if (item == null || item.length <= 0) {
			return;
		}

		this.normalBar = new LinearLayout(getContext());
		normalBar.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight()));
		normalBar.setOrientation(HORIZONTAL);

		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getContentHeight());
		bp.weight = 1;
		bp.gravity = Gravity.CENTER;

		String text;
		Button bt;

		// 超出最大数量的按钮放入“更多”菜单
		int lastCount = (item.length > maxCount) ? (item.length - maxCount) : 0;
		int textColor = 0;

		if (lightTheme) {
			textColor = Color.rgb(230, 202, 189);
		} else {
			textColor = Color.rgb(54, 51, 59);
		}
		int bgId = QuoteUtils.getDrawableId(getContext(), "tzt_hqbottombtnbg");

		for (int i = 0; i < (item.length > maxCount ? maxCount : item.length); i++) {
			if (item[i] == null || item[i].length() <= 0) {
				continue;
			}

			String[] group = QuoteUtils.split2(item[i], ",");
			if (group == null || group.length <= 0 || group[0] == null || group[0].length() <= 0) {
				continue;
			}

			// A label containing 预警 becomes a cell of its icon and its label. warningIcon then refers
			// to the last such icon, which onSelect updates.
			if (group[0].indexOf("预警") >= 0) {
				LinearLayout bar = new LinearLayout(getContext());
				bar.setLayoutParams(bp);
				bar.setGravity(Gravity.CENTER);

				warningIcon = new ImageView(normalBar.getContext());
				warningIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				warningIcon.setImageResource(QuoteUtils.getDrawableId(this.getContext(), "tztreportdetaillayoutwarning"));

				if (group.length > 1 && group[1] != null && group[1].length() > 0) {
					bar.setTag(group[1]);
				}

				bar.addView(warningIcon);
				TextView word = new TextView(getContext());
				word.setText(group[0]);
				word.setTextColor(textColor);
				word.setTextSize(20);
				bar.addView(word);
				bar.setBackgroundResource(bgId);
				bar.setOnClickListener(this.clickListener);
				normalBar.addView(bar);
			}else{
				bt = new Button(normalBar.getContext());
				bt.setLayoutParams(bp);
				// A ∧ after the first character colours the text from the last ∧ to the end dark
				// grey. For "ABC∧" the span covers index 3 to 4; a ∧ at index 0 alone is not
				// coloured.
				if(group[0].lastIndexOf("∧")>0){ 
					text = group[0];
					
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					style.setSpan(new ForegroundColorSpan(Color.rgb(0x30, 0x30, 0x30)), text.lastIndexOf("∧"),
							text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);  
					bt.setText(style);
				}else{
					bt.setText(group[0]);
				}
				
				// The click listener acts on this tag, so a button without one does nothing when
				// clicked.
				if (group.length > 1 && group[1] != null && group[1].length() > 0) {
					bt.setTag(group[1]);
				}
	
				bt.setTextColor(textColor);
				bt.setTextSize(20);
				bt.setBackgroundResource(bgId);
				bt.setGravity(Gravity.CENTER);
				bt.setOnClickListener(this.clickListener);
				normalBar.addView(bt);
			}

			// The test compares i with the full entry count. With overflow, the last visible
			// button therefore still gets a divider before the "more" button: for 10 entries and
			// maxCount 8, i = 7 is not 9.
			if (i != item.length - 1)
				normalBar.addView(this.createDivider());
		}
		
		if (lastCount > 0) {
			bt = new Button(normalBar.getContext());
			bt.setLayoutParams(bp);
			text = ". . .";
			bt.setText(text);
			bt.setTextColor(textColor);
			bt.setTextSize(20);
			bt.getPaint().setFakeBoldText(true);
			// This tag sends the click to showPopupMenu, which shows moreItems.
			bt.setTag("toolbarmoremenu");
			bt.setBackgroundResource(bgId);
			bt.setOnClickListener(this.clickListener);
			normalBar.addView(bt);

			// moreItems is cleared before refilling, so a rebuild does not append duplicates.
			moreItems.clear();

			for (int i = maxCount; i < item.length; i++) {
				moreItems.add(item[i]);
			}
		}

		parentView.addView(normalBar);
	}

	/**
	 * Uses the same entry format as buildNormalBar, but every entry becomes a button, there is no
	 * overflow menu, and plain buttons use text size 18.
	 */
	public void buildHkBar(LinearLayout parentView,String key){
		if (AppController.appState.tabCount != 1602) {
			return;
		}

		String content = AppController.getSystemSettings().getValue(key, 8);

		if (content == null || content.length() <= 0) {
			return;
		}

		String[] item = QuoteUtils.split2(content, "|");
		if (item == null || item.length <= 0) {
			return;
		}

		this.hkBar = new LinearLayout(getContext());
		hkBar.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight()));
		hkBar.setOrientation(HORIZONTAL);

		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getContentHeight());
		bp.weight = 1;
		bp.gravity = Gravity.CENTER;

		String text;
		Button bt;
		
		int textColor = 0;

		if (lightTheme) {
			textColor = Color.rgb(230, 202, 189);
		} else {
			textColor = Color.rgb(54, 51, 59);
		}
		int bgId = QuoteUtils.getDrawableId(getContext(), "tzt_hqbottombtnbg");

		for (int i = 0; i < item.length ; i++) {
			if (item[i] == null || item[i].length() <= 0) {
				continue;
			}

			String[] group = QuoteUtils.split2(item[i], ",");
			if (group == null || group.length <= 0 || group[0] == null || group[0].length() <= 0) {
				continue;
			}

			if (group[0].indexOf("预警") >= 0) {
				LinearLayout bar = new LinearLayout(getContext());
				bar.setLayoutParams(bp);
				bar.setGravity(Gravity.CENTER);

				warningIcon = new ImageView(hkBar.getContext());
				warningIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				warningIcon.setImageResource(QuoteUtils.getDrawableId(this.getContext(), "tztreportdetaillayoutwarning"));

				if (group.length > 1 && group[1] != null && group[1].length() > 0) {
					bar.setTag(group[1]);
				}

				bar.addView(warningIcon);
				TextView word = new TextView(getContext());
				word.setText(group[0]);
				word.setTextColor(textColor);
				word.setTextSize(20);
				bar.addView(word);
				bar.setBackgroundResource(bgId);
				bar.setOnClickListener(this.clickListener);
				hkBar.addView(bar);
			}else{
				bt = new Button(hkBar.getContext());
				bt.setLayoutParams(bp);
				if(group[0].lastIndexOf("∧")>0){ 
					text = group[0];
					
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					style.setSpan(new ForegroundColorSpan(Color.rgb(0x30, 0x30, 0x30)), text.lastIndexOf("∧"),
							text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
					bt.setText(style);
				}else{
					bt.setText(group[0]);
				}
				
				if (group.length > 1 && group[1] != null && group[1].length() > 0) {
					bt.setTag(group[1]);
				}
	
				bt.setTextColor(textColor);
				bt.setTextSize(18);
				bt.setBackgroundResource(bgId);
				bt.setGravity(Gravity.CENTER);
				bt.setOnClickListener(this.clickListener);
				hkBar.addView(bt);
			}

			if (i != item.length - 1)
				hkBar.addView(this.createDivider());
		}
		
		parentView.addView(hkBar);
		// The bar is added hidden; onShow makes it visible after building it.
		hkBar.setVisibility(GONE);
	}

	private View.OnClickListener clickListener = new ToolbarClickListener(this);

	/**
	 * name is a button or menu tag. The overflow tag shows moreItems, and the two A-share keys
	 * rebuild normalBar and persist 1 or 0. Any other name is read as a settings key whose
	 * "|"-separated value lists a submenu.
	 */
	final void showPopupMenu(String name, View clicked) {
		if (name.equals("toolbarmoremenu")) {
			popupBar = new ButtonPopupBar(getContext(), globals.toViewGroup(hostView), moreItems, getContentHeight(), -1);
			// -2 is WRAP_CONTENT for both sides, and true makes the popup focusable.
			popupWindow = new PopupWindow(popupBar, -2, -2, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The popup is placed with LEFT and BOTTOM gravity: x is the clicked view's left edge
			// and y is the content height, measured up from the bottom.
			popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.BOTTOM, clicked.getLeft(), getContentHeight());
			popupBar.setPopupWindow(popupWindow);
			popupBar.setCallback(itemClickCallback);
		}else if(name.equals("tztreportdetailtoolbarlandscapebtnrzrq")){
			//普通A股+融资融券状态
			removeView(normalBar);
			buildNormalBar(this, name);
			
			// Persisting the index makes the next onShow pick the same bar layout.
			saveIndex(1);
		}else if(name.equals("tztreportdetailtoolbarlandscapebtn")){
			//普通A股
			removeView(normalBar);
			buildNormalBar(this, name);
			
			saveIndex(0);
		} else {
			// 二级菜单
			LinkedList menuItems = new LinkedList();
			
			menuItems.clear();

			String content = AppController.getSystemSettings().getValue(name, 8);

			if (content == null || content.length() <= 0) {
				return;
			}

			String[] item = QuoteUtils.split2(content, "|");
			if (item == null || item.length <= 0)
				return;

			for (int i = 0; i < item.length; i++) {
				menuItems.add(item[i]);
			}

			popupBar = new ButtonPopupBar(getContext(), globals.toViewGroup(hostView), menuItems, getContentHeight(), -1);
			popupWindow = new PopupWindow(popupBar, -2, -2, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.BOTTOM, clicked.getLeft(), getContentHeight());
			popupBar.setPopupWindow(popupWindow);
			popupBar.setCallback(itemClickCallback);
		}
		
		// These settings apply to whichever popup is current. Outside touches then reach
		// ToolbarTouchListener, and dismissal goes to ToolbarDismissListener.
		if(popupWindow!=null){
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(dismissListener);
			popupWindow.setTouchInterceptor(new ToolbarTouchListener(this));
		}
	}

	private PopupWindow.OnDismissListener dismissListener = new ToolbarDismissListener(this);

	private ItemClickCallback itemClickCallback = new ToolbarMenuItemListener(this);

	@Override
	public void requestData(boolean quiet) {
		// Only a non-quiet request sends the warning query; quiet refreshes skip it.
		if (!quiet) {
			LinkRequest rq = new LinkRequest(44810, 0, this);
			rq.quiet = quiet;
			rq.start();
		}
	}

	@Override
	public void onFocusChanged(boolean focused) {
		// Every focus change sends the warning query again, quietly when focus is gained.
		LinkRequest rq = new LinkRequest(44810, 0, this);
		rq.quiet = focused;
		rq.start();

		super.onFocusChanged(focused);
	}

	private View createDivider() {
		ImageView imageView = new ImageView(this.getContext());
		// A 1 dp wide, bar-high opaque line separates neighbouring buttons.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(globals.dpToPixels(1), this.getContentHeight()));
		
		imageView.setBackgroundColor(0xFF42414C);
		return imageView;
	}

	@Override
	public byte[] serialize(LinkRequest rq) {
		// The warning query carries the app's uniqueid and the code of the toolbar's stock.
		rq.onIdle();
		rq.putParam("uniqueid", AppController.uniqueId);
		rq.putParam("stockcode", stock.getCode());

		return super.serialize(rq);
	}

	@Override
	public synchronized void parse(LinkRequest response) {
		// exist 0 clears warningActive and 1 sets it. A missing key reads as 0, and any other
		// value keeps the previous state.
		int flag = response.answer.getInt("exist", 0);

		if (flag == 0)
			warningActive = false;
		else if (flag == 1)
			warningActive = true;

		this.applyRequest(response);
	}

	@Override
	public void onSelect(int what) {
		// Only the 44810 warning reply changes the icon: it becomes the _sel drawable when
		// warningActive is set.
		if (what == 44810) {
			if (warningActive)
				warningIcon.setImageResource(
						QuoteUtils.getDrawableId(this.getContext(), "tztreportdetaillayoutwarning_sel"));
			else
				warningIcon.setImageResource(
						QuoteUtils.getDrawableId(this.getContext(), "tztreportdetaillayoutwarning"));
		}
	}
	
	/**
	 * The index is stored as its decimal text, so 1 becomes "1". globals.savedIndex is updated
	 * even if the write throws.
	 */
	public void saveIndex(int index) {
		try {
			DataFile sf = new DataFile(48, true);
			sf.write(index+"");
			sf.close();
		} catch (Exception e) {
		}
		
		globals.savedIndex = index;
	}
	
	/**
	 * Returns the index parsed from DataFile 48, or 0 when reading fails or the parsed value is
	 * negative.
	 */
	public int loadIndex(){
		int index = 0;
		
		String tempForChangeColor = "";
		DataFile sf = null;
		try {	
			sf = new DataFile(48, false);
			byte bs[] = sf.readAll();
			int count = 0;
			if (bs != null)
				count = bs.length;
			tempForChangeColor = new String(bs);
			if (tempForChangeColor != null)
				count = tempForChangeColor.length();

			count = QuoteUtils.parseIntOrDefault(tempForChangeColor);
			if(count >= 0){
				index = count;
			}
		} catch (Exception e) {
		} finally {
			if (sf != null) {
				try {
					sf.close();
				} catch (Exception e) {
				}
			}
		}
		
		return index;
	}

	@Override
	public void addEntry(String url, int function, LinkRequest rq) {
		if (busy) {
			this.setStyle(false, true, 100);
		}

		// Function -1 is ignored, and requests with action 44810 are not passed on to the base
		// addEntry.
		if (function != -1) {
			if (rq.action == 44810) {
				return;
			}

			super.addEntry(url, function, rq);
		}
	}

}
