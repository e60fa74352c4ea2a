/*
 * Screen for picking three index items for a top row. A main grid lists items built from request
 * 20198, and the user drags one onto one of three top cells. The constructor builds the views,
 * reads a saved "a|b|c" entry from DataFile 50 and starts the request; parse stores column
 * positions and rows, and onSelect turns the rows into IndexItem objects. The listeners,
 * DragHandler and DragSnapshotTask share this class's package fields for touch point, snapshot and
 * sizes. highlightCell maps a drop to a slot using bounds that LayoutReadyListener measures, and
 * request 60 refreshes prices for the three chosen items.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class HqIndexEditLayout extends LayoutBase {

	GridView mainGrid;              // 主要的网格，用户拖动
	GridView topThreeGrid;          // 顶部三个网格区域
	ZhishuGridAdapter mainAdapter;  // your regular adapter
	ZhishuTopAdapter topAdapter;
	RelativeLayout blankLayout;     // 顶部空白区域
	/**
	 * Holds IndexItem objects, rebuilt on each 20198 answer; the values in selectedIndexes are
	 * positions in this list.
	 */
	List items = new ArrayList();    // list that underlies the adapter
	/**
	 * Holds three entries, one per top slot, set to 0, 1 and 2 in the constructor and then
	 * replaced one at a time by highlightCell.
	 */
	ArrayList selectedIndexes = new ArrayList(); // 拖动来拖动去的三个指标的索引
	private View rootView;
	Bitmap dragBitmap;
	int itemHeight = 0;                            // height of an item
	int itemWidth = 0;                             // width of an item
	boolean dragging = false;                      // is something being dragged?
	ImageView dragImageView;                       // view being used for visual dragging representation
	// screen location of the "blank" view
	int[] screenLocation = new int[2];
	/**
	 * Bounds of the top drop area: screen y range and the x starts of its three columns. All stay
	 * 0 until LayoutReadyListener fills them on first layout.
	 */
	int gridTop = 0;
	int gridBottom = 0;
	int column1Start = 0;
	int column2Start = 0;
	int column3Start = 0;
	int gridRight = 0;
	/**
	 * Subtracted from window y each time a drag image is placed.
	 */
	int statusBarHeight = 0;
	int touchX = 0;
	int touchY = 0;
	/**
	 * A single array refilled by getLocationInWindow for every snapshot.
	 */
	final int[] dragLocation = new int[2]; 
	/**
	 * Codes of the three selected items in "a|b|c" form, built by message 30 and split in
	 * serialize for request 60.
	 */
	String selectedGridText = "";
	private ZhishuDataCallback refreshListener;
	
	//项目每列的名称以及索引
	private int stockNameIndex = -1;
	/**
	 * Column positions within a 20198 row; -1 until an answer supplies them.
	 */
	private int upDownIndex = -1;
	private int upDownPIndex = -1;
	private int newPriceIndex = -1;
	private int stockCodeIndex = -1;
	/**
	 * The same columns, read from the request 60 answer.
	 */
	private int newPriceIndex2 = -1;
	private int upDownPIndex2 = -1;
	private int upDownIndex2 = -1;
  	
	int dragPosition = -1;
	boolean dragShown = false;
	
	/**
	 * The three parts of the saved entry, in order; cacheEmpty stays true when the entry is
	 * missing or does not have exactly three parts.
	 */
	String stockCodeCache = "";
	String stockNameCache = "";
	String upDownCache = "";
	boolean cacheEmpty = true;
	
	private String[][] gridData = null;
	
	@SuppressLint("HandlerLeak")
	Handler dragHandler = new DragHandler(this);

	/**
	 * Cleared after the first global layout, so drop bounds are measured only once.
	 */
	boolean firstLayout = true;

	int longPressPosition = -1;
	int longPressDelay = 200;

	Runnable snapshotTask = new DragSnapshotTask(this);

	/**
	 * True while a translate animation runs; ItemLongClickListener will not start a drag while it
	 * is set.
	 */
	boolean animating = false;

	WindowManager.LayoutParams dragLayoutParams = new WindowManager.LayoutParams();
	/**
	 * "window" is the value of Context.WINDOW_SERVICE. Field initializers run after the super
	 * constructor, so getContext is already available here.
	 */
	WindowManager windowManager = (WindowManager) getContext().getSystemService("window");

	public HqIndexEditLayout(Activity activity, View parentView, int pageType, PageConfig config) {
		super(activity, parentView, config, pageType, false);
		        		
		// The default slots point at items 0, 1 and 2 until the user drops something else.
		selectedIndexes.clear();
		selectedIndexes.add(0);
		selectedIndexes.add(1);
		selectedIndexes.add(2);
		
		// getStatusBarHeight casts the context to Activity, so this layout needs an Activity
		// context.
		statusBarHeight = getStatusBarHeight(getContext());

		// The views and adapters are built before any data request, because onSelect notifies
		// mainAdapter.
		onRefreshNewest();
		DataFile db = new DataFile(50, false);
		byte[] cachedBytes = null;
		try {
			// If the read fails, cachedBytes stays null and the entry counts as empty.
			cachedBytes = db.readAll();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cachedBytes != null && cachedBytes.length > 0) {
			String s = new String(cachedBytes);
			Logger.debug("HtscNewHqBianjiZhishuLayout", "读取的数据：" + s);
			if ("".equals(s)) {
				cacheEmpty = true;
			} else {
				// For example "A|B|C" fills the three caches, while "A|B" leaves cacheEmpty true.
				String[] parts = s.split("\\|");
				if (parts.length!=3) {
					cacheEmpty = true;
				}else {
					cacheEmpty = false;
					stockCodeCache = parts[0];
					stockNameCache = parts[1];
					upDownCache = parts[2];
				}				
			}
		} else {
			cacheEmpty = true;
		}				

		// Starts request 20198; serialize fills in its parameters for that action code.
		this.requestData(false);
		
		// Created after the request starts, which is why onSelect checks it for null.
		refreshListener = new ZhishuDataCallbackImpl(this);
	}

	private void onRefreshNewest() {
		// Clears children first, so a repeat call replaces the tree instead of adding a second
		// one.
		this.removeAllViews();

		LayoutInflater inflator = LayoutInflater.from(getContext());
		rootView = inflator.inflate(R.layout.amt_hq_bianjizhishu_layout, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));
		mainGrid = (GridView) rootView.findViewById(R.id.test);
		blankLayout = (RelativeLayout) rootView.findViewById(R.id.kongbai);
		topThreeGrid = (GridView) rootView.findViewById(R.id.top_three_gridview);

		// Drop bounds cannot be measured until the views have been laid out, so a layout listener
		// records them.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		mainAdapter = new ZhishuGridAdapter(this, getContext(), items);
		topAdapter = new ZhishuTopAdapter(this, getContext(), selectedIndexes);
		mainGrid.setAdapter(mainAdapter);
		// The top grid starts drags on long press, and its touch listener follows the finger.
		topThreeGrid.setOnItemLongClickListener(new ItemLongClickListener(this));
		topThreeGrid.setOnTouchListener(new ZhishuDragTouchListener(this));

		mainGrid.setOnItemClickListener(new ZhishuItemClickListener(this));
		mainGrid.setOnItemLongClickListener(new ZhishuItemLongClickListener(this));
		mainGrid.setOnTouchListener(new ZhishuLongPressTouchListener(this));
		addView(rootView);
	}

	@Override
	public void requestData(boolean refresh) {
		super.requestData(refresh);
		Logger.debug("HtscNewHqBianjiZhishuLayout", "createReq");
		LinkRequest req = new LinkRequest(20198, 0 , this);
		req.quiet = true;
		req.start();		
	}

	@Override
	public byte[] serialize(LinkRequest req) {
		try {
			req.onIdle();
			if (req.action == 20198) {
				//初始请求
				req.putParam("NewMarketNo", "0");  //交易市场
		    	req.putParam("StartPos", "0");   //开始行
		    	req.putParam("Maxcount", "50");  //请求行数
		    	req.putParam("Direction", "1");  //请求方向
		    	req.putParam("AccountIndex", "7");
			}
			if (req.action == 60 ) {
		    	req.onIdle();
		    	req.putParam("StartPos", "0");
				req.putParam("MaxCount","3");
				// This expects selectedGridText in "a|b|c" form. With fewer parts, indexing
				// throws, and the catch below logs it and leaves the rest of the parameters unset.
				String[] selected = selectedGridText.split("\\|");
				req.putParam("Grid", selected[0] + "," + selected[1] + "," + selected[2]);
		    	req.putParam("StockIndex","1");
		    	req.putParam("DeviceType","0");
		    	req.putParam("AccountIndex","9");
		    	req.putParam("Direction","0");  //请求方向
		    	req.putParam("NewMarketNo","1"); //市场类型
			}
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		// Returns null for every action; the parameters are placed on req itself.
		return null;
	}
	
	@Override
	public synchronized void parse(LinkRequest req) {
		if (req.action == 20198) {
			Logger.debug("HtscNewHqBianjiZhishuLayout", "收到了20198");
			// With MaxCount missing, count is -1 and the method returns before applyRequest.
			int count = req.answer.getInt("MaxCount", -1);
			if ( count == -1 ) {
				return ;
			}
			
			this.stockNameIndex = req.answer.getInt("StockNameIndex", -1);
			this.upDownIndex = req.answer.getInt("UpDownIndex", -1);
			this.upDownPIndex = req.answer.getInt("UpDownPIndex", -1);	
			this.newPriceIndex = req.answer.getInt("NewPriceIndex", -1);
			this.stockCodeIndex = req.answer.getInt("StockCodeIndex", -1);	
		  
			String data = req.answer.getString("Grid");
			if (data == null || "".equals(data)) {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "没有信息");
				return;
			}
			gridData = LinkRequest.splitRows(data, count);
			if (gridData == null || gridData.length <= 0) {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "也没有信息");
				return;
			}
		}
		if (req.action == 60) {
			this.newPriceIndex2 = req.answer.getInt("NewPriceIndex", -1);
			this.upDownPIndex2 = req.answer.getInt("UpDownPIndex", -1);	
			this.upDownIndex2 = req.answer.getInt("UpDownIndex", -1);
	  
			String data = req.answer.getString("Grid");
			if (data == null || "".equals(data)) {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "没有信息");
				return;
			}
			// Three rows, matching the MaxCount of 3 set in serialize.
			gridData = LinkRequest.splitRows(data, 3);
			if (gridData == null || gridData.length <= 0) {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "也没有信息");
				return;
			}
		}

		// Reached when neither branch returned early, and also for any other action code.
		applyRequest(req);
	}
	
	@Override
	public void onSelect(int i) {
		if (i == 20198) {
			if (gridData != null && gridData.length > 0) {
				// The list is cleared first. A row that throws ends the loop, and the items built
				// so far are kept.
				this.items.clear();
				try {					
					// Starts at row 1, so row 0 of gridData never becomes an item.
					for (int index = 1; index <gridData.length; index++) {
						String[] row = gridData[index];
						IndexItem temp = new IndexItem();
						temp.setCode(row[this.stockCodeIndex]);
						// Keeps the text after the first '.', so "X.ABC" becomes "ABC". A name
						// without a dot throws, which ends the loop.
						temp.setName(row[this.stockNameIndex].split("\\.")[1]);
						temp.setNewPrice(row[this.newPriceIndex]);
						temp.setUpDownPercent(row[this.upDownPIndex]);
						temp.setUpDown(row[this.upDownIndex]);
						temp.setSelected(false);
						this.items.add(temp);
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "没有指数信息");
			}
			if (this.refreshListener != null) {
				this.refreshListener.onDataReady();
			}
			mainAdapter.notifyDataSetInvalidated();	
		}			
		
		if (i == 60) {
			if (gridData != null && gridData.length > 0) {
				// Row k updates the item in slot k-1, so rows 1 to 3 map to slots 0 to 2 in the
				// order the codes were sent.
				for (int index = 1; index < gridData.length; index++) {
					String[] row = gridData[index];
					((IndexItem) this.items.get((Integer) selectedIndexes.get(index - 1))).setNewPrice(row[newPriceIndex2]);
					((IndexItem) this.items.get((Integer) selectedIndexes.get(index - 1))).setUpDownPercent(row[upDownPIndex2]);	
					((IndexItem) this.items.get((Integer) selectedIndexes.get(index - 1))).setUpDown(row[upDownIndex2]);
				}
			} else {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "没有指数信息");
			}		
		}
	}	
	
	// puts the dragged item into the top cell under the drop point.
	void highlightCell(int touchX, int touchY, int position) {
		Logger.debug("HtscNewHqBianjiZhishuLayout", "position:" + position);
		// A drop below the top area changes nothing and posts no message.
		if (touchY > this.gridBottom) {
			Logger.debug("HtscNewHqBianjiZhishuLayout", "不在三个东西范围内");
			// 表示不在三个东西范围内
		} else {
			// With a content width of 1080, the columns are 0-359, 360-719 and 720-1080, so touchX
			// 500 lands in the second slot. Only the last column includes its right edge.
			if (column1Start <= touchX && touchX < column2Start) {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "落在了第一个格子里");
				// 表示落在了第一个格子里
				((IndexItem) this.items.get(position)).setSelected(true);
				((IndexItem) this.items.get((Integer) selectedIndexes.get(0))).setSelected(false);
				selectedIndexes.set(0, position);
			} else if (column2Start <= touchX && touchX < column3Start) {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "落在了第二个格子里");
				// 表示落在了第二个格子里
				((IndexItem) this.items.get(position)).setSelected(true);
				((IndexItem) this.items.get((Integer) selectedIndexes.get(1))).setSelected(false);
				selectedIndexes.set(1, position);
			} else if (column3Start <= touchX && touchX <= gridRight) {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "落在了第三个格子里");
				// 表示落在了第三个格子里
				((IndexItem) this.items.get(position)).setSelected(true);
				((IndexItem) this.items.get((Integer) selectedIndexes.get(2))).setSelected(false);
				selectedIndexes.set(2, position);
			} else {
				Logger.debug("HtscNewHqBianjiZhishuLayout", "哪里都不在");
				// 哪里都不在
			}
			// Posted even when no column matched, so the grids refresh and the current choice is
			// saved 100 ms later.
			this.dragHandler.sendEmptyMessageDelayed(30, 100);
		}
	}

	// utility method to visually pick up the selected item.
	void showDragImage(Bitmap bitmap, int x, int y) {
		// Gravity TOP|LEFT makes x and y offsets from the top-left corner, and alpha 0.55 lets the
		// grid show through the image.
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragLayoutParams.x = x;
		dragLayoutParams.y = y;
		dragLayoutParams.alpha = .55f;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING;

		// The ImageView is reused across drags until removeDragImage clears it.
		if (dragImageView == null)
			dragImageView = new ImageView(this.getContext());

		dragImageView.setImageBitmap(bitmap);
		windowManager.addView(dragImageView, dragLayoutParams);
	}

	final void hideDragImage() {
		removeDragImage();
	}

	private void removeDragImage() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			// Cleared so the next showDragImage creates a new view.
			dragImageView = null;
		}
	}

	private static int getStatusBarHeight(Context context) {
		Rect rect = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		
		// The top of the visible frame is used as the bar height. When it is 0, the platform
		// dimension is read through reflection instead.
		int statusBarHeight = rect.top;
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				Object x = field.get(o);
				int resId = Integer.parseInt(x.toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				// If reflection fails, the method returns 0.
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	// color for a change value: fall, rise or neutral.
	public int colorForChange(String usstring) {
		// "-1.2" counts as a fall, but a value starting with "--" does not. Otherwise a value of
		// 0.0001 or more is a rise, and anything else, such as "0.00", gets the light gray
		// 0xfff0f0f0.
		if ((usstring.startsWith("-")) && (!usstring.startsWith("--"))) {
			return QuoteUtils.colorFall;
		}
		return QuoteUtils.parseFloatOrDefault(usstring) >= 0.0001 ? QuoteUtils.colorRise : 0xfff0f0f0;
	}

	void animateTranslation(View view, float fromX, float toX, float fromY, float toY) {
		// A 300 ms linear slide. SlideAnimationListener sets animating for its duration and
		// refreshes the top grid when it ends.
		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(300);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new SlideAnimationListener(this));
		view.startAnimation(anim);
	}
}
