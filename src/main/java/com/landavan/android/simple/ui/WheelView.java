/*
 * Implements a scrolling picker: each row shows a primary and a secondary text, and the row
 * nearest the middle is highlighted. setItems pads both lists with offset blank rows at each end,
 * so the first and last real items can reach the middle, and builds one row view per entry.
 * Scrolling recomputes the middle row and copies that row's entries from the three detail lists
 * into the three linked TextViews. Because building the rows already reads the details, setDetails
 * and setTextViews must run before setItems. Lifting a finger schedules scrollCheckTask, and
 * setSelected posts a scroll to a given item.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

	public static final String TAG = WheelView.class.getSimpleName();
	
	public WheelView(Context context)
	{
		super(context);
		init(context);
	}
	
	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public WheelView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	List primaryItems;
	List secondaryItems;
	private LinearLayout itemContainer;
	TextView firstTextView;
	TextView secondTextView;
	TextView thirdTextView;
	List firstTexts;
	List secondTexts;
	List thirdTexts;
	int visibleCount;
	// 周围项目的间隔数目
	int offset = 1;
	/**
	 * Index within the padded list, so the first real item is at offset.
	 */
	int selectedIndex = 1;
	int scrollDelay = 50;
	
	int lastScrollY;
	Runnable scrollCheckTask;
	
	int itemHeight = 0;
	/**
	 * Cached on first use from itemHeight and offset.
	 */
	int[] range;
	
	private Context context;
	
	private int scrollDirection = -1;
	
	Paint linePaint;
	
	/**
	 * secondary must have at least as many entries as primary, because rows are built in pairs by
	 * index.
	 */
	public void setItems(List primary, List secondary) {
		if (null == primaryItems) {
			primaryItems = new ArrayList();
		}
		primaryItems.clear();
		primaryItems.addAll(primary);
		
		for (int i = 0; i < offset; i++) { // Add none item to top and bottom
	        primaryItems.add(0, "");
	        primaryItems.add("");
	    }
		
		if (null == secondaryItems)
		{
			secondaryItems = new ArrayList();
		}
		secondaryItems.clear();
		secondaryItems.addAll(secondary);
					
		for (int i = 0; i < offset; i++) { // Add none item to top and bottom
			secondaryItems.add(0, "");
			secondaryItems.add("");
		}
		
		buildItems();
	}
	
	public void setDetails(List thirdTextArr, List fourthTextArr, List fifthTextArr)
	{
		if (firstTexts == null)
			firstTexts = new ArrayList();
		firstTexts.clear();
		firstTexts.addAll(thirdTextArr);
		
		if (secondTexts == null)
			secondTexts = new ArrayList();
		secondTexts.clear();
		secondTexts.addAll(fourthTextArr);
		
		if (thirdTexts == null)
			thirdTexts = new ArrayList();
		thirdTexts.clear();
		thirdTexts.addAll(fifthTextArr);
	}
	
	public void setTextViews(TextView third, TextView fourth, TextView fifth)
	{
		firstTextView = third;
		secondTextView = fourth;
		thirdTextView = fifth;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	private void init(Context context)
	{
		this.context = context;
		this.setVerticalScrollBarEnabled(false);
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		this.addView(itemContainer);
		
		scrollCheckTask = new WheelSnapTask(this);
	}
	
	public void startScrollCheck()
	{
		lastScrollY = getScrollY();
		// Saves the current scroll position in lastScrollY, then runs scrollCheckTask after
		// scrollDelay milliseconds.
		postDelayed(scrollCheckTask, scrollDelay);
	}
	
	private void buildItems()
	{
		// For example, with offset 1, three rows are visible.
		visibleCount = offset * 2 + 1;
		
        for (int i = 0; i < primaryItems.size(); i++) {
            // Rows are appended to the container without removing existing ones.
            itemContainer.addView(createItemView((String)primaryItems.get(i), (String)secondaryItems.get(i)));
        }
        
        updateSelection(0);
	}
	
	private LinearLayout createItemView(String primary, String secondary)
	{
		LinearLayout lContainer = new LinearLayout(context);
		lContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		TextView lLabel = new TextView(context);
		lLabel.setLayoutParams(new FrameLayout.LayoutParams(dipToPx(context, 170), FrameLayout.LayoutParams.WRAP_CONTENT));
		lLabel.setSingleLine(true);
		lLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		lLabel.setText(primary);
		
		int basePadding = dipToPx(context, 6);
		// The left padding is 15 times the base padding, which pushes the primary text inward.
		lLabel.setPadding(15 * basePadding, basePadding, basePadding, basePadding);
		// The height of the first label fixes every row's height and makes the view exactly
		// visibleCount rows tall. The view must already have LinearLayout.LayoutParams at this
		// point.
		if (itemHeight == 0)
		{
			itemHeight = measureHeight(lLabel);
			itemContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, itemHeight*visibleCount));
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)this.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(param.width, itemHeight*visibleCount));
		}
		lContainer.addView(lLabel);
		
		TextView rLabel = new TextView(context);
		// The secondary label fills the rest of the row to the right of the primary label's fixed
		// 170dp width.
		rLabel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		rLabel.setSingleLine(true);
		rLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		rLabel.setText(secondary);
		rLabel.setGravity(Gravity.CENTER_VERTICAL);
 		lContainer.addView(rLabel);
		
		return lContainer;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY)
	{
		super.onScrollChanged(x, y, oldX, oldY);
		updateSelection(y);
		if (y > oldY)
			scrollDirection = 1;
		else
			scrollDirection = 0;
		
	}
	
	private void updateSelection(int y)
	{
        // Rounds the scroll position to the nearest row and then adds offset. For example, with
        // itemHeight 60 and offset 1, y=100 leaves 40 (more than 30), giving row 3, while y=80
        // leaves 20, giving row 2.
        int itemIndex = (y / itemHeight) + offset;
        int py = (y%itemHeight);
		int yy = y / itemHeight;
		if (py == 0)
		{
			itemIndex = offset + yy;
		}
		else if (py > itemHeight / 2)
		{
			itemIndex = offset + yy + 1;
		}
        
		int size = itemContainer.getChildCount();
        for (int i = 0; i < size; i++) {
        	LinearLayout itemView = (LinearLayout) itemContainer.getChildAt(i);
        	
        	TextView item = (TextView) itemView.getChildAt(0);
        	TextView otherItem = (TextView) itemView.getChildAt(1);
            if (item == null) {
                return;
            }
            // The middle row is drawn dark grey and all other rows light grey.
            if (itemIndex == i) {
            	item.setTextColor(Color.parseColor("#555555"));
            	otherItem.setTextColor(Color.parseColor("#555555"));
            } else {
            	item.setTextColor(Color.parseColor("#E4E4E5"));
            	otherItem.setTextColor(Color.parseColor("#E4E4E5"));
            }
        }
        
    	// Blank padding rows fall outside the detail lists, so the linked views keep their last
    	// text.
    	if ((itemIndex-offset) >= 0 && (itemIndex - offset) < firstTexts.size())
    	{
			firstTextView.setText((CharSequence)firstTexts.get(itemIndex-offset));
			secondTextView.setText((CharSequence)secondTexts.get(itemIndex-offset));
			thirdTextView.setText((CharSequence)thirdTexts.get(itemIndex-offset));
    	}
	}
	
	final int[] getRange()
	{
		if (range == null)
		{
			this.range = new int[2];
			range[0] = itemHeight * offset;
			// The band between these two values is the middle row. For example, itemHeight 60 and
			// offset 1 give 60..120.
			range[1] = itemHeight * (offset + 1);
		}
		return range;
	}
	
	@Override
	public void setBackgroundDrawable(Drawable drawable)
	{
		// Screen size is read from the Activity only while a dimension is still 0, so the context
		// must be an Activity.
		if (this.screenWidth == 0 || this.screenHeight == 0)
		{
			screenWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
		}
		if (linePaint == null)
		{
			linePaint = new Paint();
			linePaint.setColor(Color.parseColor("#E4E4E5"));
			linePaint.setStrokeWidth(dipToPx(context, 1));
		}
		// Any drawable passed in is replaced by the line-drawing background built from this view.
		drawable = new WheelLineDrawable(this);
		super.setBackgroundDrawable(drawable);
	}
	
	int screenWidth;
	int screenHeight;
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Reinstalls the background after every resize so it is rebuilt with the new width.
		this.screenWidth = w;
		setBackgroundDrawable(null);
	}
	
	final void notifySelected()
	{
		if (listener != null)
			listener.handleEvent(this.selectedIndex, (String)primaryItems.get(selectedIndex));
	}
	
	private SimpleEventHandler listener;
	
	public void setSelected(int index)
	{
		selectedIndex = offset + index;
		// Posted so that the scroll runs after layout, when row heights are known.
		post(new WheelScrollToItemTask(this, index));
	}
	
	public int getSelected()
	{
		return selectedIndex - offset;
	}
	
	@Override
	public void fling(int velocity)
	{
		// Divides fling speed by three so the wheel stops within fewer rows.
		super.fling(velocity / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			startScrollCheck();
		}
		return super.onTouchEvent(event);
	}

	static int dipToPx(Context context, float dp)
	{
		// Adds 0.5 before truncating to round to the nearest pixel. For example, 170dp at density
		// 2 gives 340.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 未布局的视图按内容量出的高度 */
	static int measureHeight(android.view.View view)
	{
		int w = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
		int h = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredHeight();
	}
}
