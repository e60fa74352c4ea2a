/*
 * A ListView that, in certain host page states, lets the user press a row's move icon and drag a
 * floating bitmap of that row to reorder a QuoteListAdapter. onInterceptTouchEvent arms the drag
 * on DOWN: it records the row and the touch offsets, then adds the image to the WindowManager.
 * onTouchEvent then moves the image through updateDrag and drops it through dropAt, which removes
 * the item at the pressed position and inserts it at the target. Both of those methods post
 * messages 1 or 2 to scrollHandler. In other states, touches only track movement, and item clicks
 * toggle expandable rows or pass the row to host.setListener.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

public class DragListView extends ListView implements AdapterView.OnItemClickListener {
	/**
	 * A single MOVE must travel farther than this distance to set moved.
	 */
	public final int dragThreshold = AppController.getInstance()
			.getMediumSize() * 2;
	/**
	 * Set when a drop lands below listBottom, and cleared once the item has been reinserted.
	 */
	protected boolean pastBottom = false;
	/**
	 * Distance from the pressed row's top to the finger, so the image keeps the same grip while
	 * dragged.
	 */
	private int touchOffsetY;
	/**
	 * Screen y minus view y. It converts list coordinates into the window coordinates used by
	 * dragParams.
	 */
	private int rawYOffset;
	private ImageView dragImage;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	private Handler scrollHandler = null;
	/**
	 * Captured once, on the first intercepted event in a drag state, and not refreshed afterwards.
	 */
	private int listBottom = 0;
	public int lastY = 0;
	public int downY = 0;
	public int lastDragY = -1;
	/**
	 * Set 20 px left of the move icon. Presses to the right of it start a drag, and moves to the
	 * left of it abandon the drag.
	 */
	public int iconLeft = 0;
	public LayoutBase host;
	public boolean moved;
	public boolean scrollToEnd;
	public int position;
	/**
	 * Row where the press began. dropAt and commitItem take the moved item from this position.
	 */
	private int downPosition;
	public boolean movedFar;

	/**
	 * host must be non-null, because the list is sized to the host's content area.
	 */
	public DragListView(Context context, LayoutBase host) {
		super(context);
		this.host = host;
		setLayoutParams(new LinearLayout.LayoutParams(
				this.host.getContentWidth(), host.getContentHeight()));
		initListeners();
		this.setOnItemClickListener(this);
	}

	public DragListView(Context arg0, AttributeSet arg1) {
		super(arg0, arg1);
		initListeners();
		setOnItemClickListener(this);
	}

	/**
	 * @param context
	 * @param host
	 * @param b
	 *            true 使用 tzt_listview_divider 分割线，否则使用白色分割线
	 */
	public DragListView(Context context, LayoutBase host, boolean b) {
		super(context);
		this.host = host;
		if (b) {
			this.setDivider(getContext().getResources().getDrawable(
					QuoteUtils.getDrawableId(getContext(),
							"tzt_listview_divider")));
			this.setDividerHeight(1);
		} else {
			this.setDivider(getContext().getResources().getDrawable(
					QuoteUtils.getDrawableId(getContext(),
							"tzt_listview_divider_white")));
			this.setDividerHeight(1);
		}
		setLayoutParams(new LinearLayout.LayoutParams(
				this.host.getContentWidth(), host.getContentHeight()));
		initListeners();

		this.setOnItemClickListener(this);
	}

	/**
	 * Must be set before a drag, since updateDrag and dropAt post to this handler without a null
	 * check.
	 */
	public void setScrollHandler(Handler scrollHandler) {
		this.scrollHandler = scrollHandler;
	}

	public void initListeners() {
		setOnScrollListener(new DragListScrollListener(this));
		setOnItemSelectedListener(new DragListSelectionListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.log("testScroll", "DragListView.onInterceptTouchEvent."
				+ ev.getAction());

		// Drag start is only armed in these state codes; actual drag moves are handled only in
		// 1518 and 50524.
		if (host.state.pageId == 1518
				|| host.state.pageId == 50524
				|| host.state.pageId == 60013) {
			// Reads the list's bottom edge here, once layout has given it a real value.
			if (listBottom == 0)
				listBottom = getBottom();
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				int x = (int) ev.getX();
				int y = (int) ev.getY();

				position = pointToPosition(x, y);
				downPosition = position;
				// The pressed position is published even when it is INVALID_POSITION.
				ApplicationGlobal.index = position;
				if (position == INVALID_POSITION) {
					return super.onInterceptTouchEvent(ev);
				}

				ViewGroup item = (ViewGroup) getChildAt(position
						- getFirstVisiblePosition());
				if (item == null) {
					return super.onInterceptTouchEvent(ev);
				}
				// For example, a row top of 100, a touch at y 130 and a rawY of 530 give an offset
				// of 30 and a rawYOffset of 400. startDrag then places the image at 130-30+400 =
				// 500, which lines it up with the row on screen.
				touchOffsetY = y - item.getTop();
				rawYOffset = (int) (ev.getRawY() - y);

				View dragger = item.findViewById(QuoteUtils.getViewId(
						AppController.currentActivity, "tzt_move_userstock_icon"));
				if (dragger != null)
					iconLeft = dragger.getLeft() - 20;
				if (dragger != null && x > iconLeft) {
					item.setDrawingCacheEnabled(true);
					// Copy the drawing cache so the drag image owns its bitmap
					Bitmap bitmap = Bitmap.createBitmap(item
							.getDrawingCache());
					startDrag(bitmap, y);
				}
				// Returning false leaves the DOWN with the row, while the drag image stays armed
				// for onTouchEvent.
				return false;
			}
			return super.onInterceptTouchEvent(ev);
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void startDrag(Bitmap bitmap, int y) {
		// Clears any previous image so that only one floating view is ever attached.
		stopDrag();

		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP;
		dragParams.x = 0;
		dragParams.y = y - touchOffsetY + rawYOffset;

		dragParams.width = host.getContentWidth();
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable, not touchable
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		try {
			ImageView v = new ImageView(getContext());
			v.setImageBitmap(bitmap);
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			windowManager.addView(v, dragParams);
			dragImage = v;
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	public void stopDrag() {
		// Calling this again is harmless, because it only acts while an image exists; iconLeft is
		// reset only at that point.
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
			iconLeft = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger.log("testScroll", "DragListView.onTouchEvent." + ev.getAction());
		if (host.state.pageId == 1518 || host.state.pageId == 50524) {
			if (dragImage != null && position != INVALID_POSITION) {

				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:

					// The image is removed before dropAt, which takes the y coordinate in view
					// space.
					int upY = (int) ev.getY();
					stopDrag();
					dropAt(upY);
					break;
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					break;
				case MotionEvent.ACTION_MOVE:
					int x = (int) ev.getX();
					// Sliding left of the icon ends the drag without reordering.
					if (x < iconLeft) {
						stopDrag();
						break;
					}
					int y = (int) ev.getY();

					updateDrag(y);
					break;
				}
			}
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Outside states 1518 and 50524, DOWN and MOVE only track movement into moved and movedFar.
			lastY = (int) ev.getY();
			downY = lastY;
			moved = false;
			movedFar = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int y = (int) ev.getY();
			int diff = y - lastY;
			if (diff > 0) {
				if (getFirstVisiblePosition() > 0)
					lastY = y;
			} else if (diff < 0) {
				if (getLastVisiblePosition() < getCount() - 1)
					lastY = y;
			}
			// moved compares the movement against lastY. movedFar compares it against the DOWN
			// point with a fixed 10 px limit.
			moved = Math.abs(diff) > dragThreshold ? true : false;
			int diff2 = y - downY;
			movedFar = Math.abs(diff2) > 10 ? true : false;
		}
		// These calls run on every touch event, in every state.
		setFocusable(true);
		setPressed(true);
		setItemsCanFocus(true);

		return super.onTouchEvent(ev);
	}

	/**
	 * Moves the image at 0.8 alpha and tracks the row under the finger at x 0. It then nudges the
	 * list 20 px against the finger's direction by re-anchoring that row. On the first move,
	 * lastDragY is -1, so any y of 0 or more counts as downward and gives -20.
	 */
	private void updateDrag(int y) {
		int upOrDown = 0;
		if (dragImage != null) {

			dragParams.alpha = (float) .8;
			dragParams.y = y - touchOffsetY + rawYOffset;
			windowManager.updateViewLayout(dragImage, dragParams);
		}
		int temPosition = pointToPosition(0, y);
		if (temPosition != INVALID_POSITION) {
			this.position = temPosition;
		}

		if (y < lastDragY) {
			upOrDown = 20;
		}
		if (y > lastDragY) {
			upOrDown = -20;
		}
		lastDragY = y;

		// Message 1 is posted while the finger is below listBottom, otherwise message 2.
		if (y > listBottom) {
			Message message = scrollHandler.obtainMessage(1);
			scrollHandler.sendMessage(message);

		} else {
			Message message = scrollHandler.obtainMessage(2);
			scrollHandler.sendMessage(message);
		}
		View target = getChildAt(position - getFirstVisiblePosition());
		if (upOrDown != 0 && target != null) {
			setSelectionFromTop(
					position,
					target.getTop()
							+ (upOrDown));
		}
	}

	/**
	 * dropAtIndex is a y coordinate. A drop above the first visible child goes to index 0, and a
	 * drop below the last child goes to the final index. The list needs at least one child and a
	 * QuoteListAdapter.
	 */
	public void dropAt(int dropAtIndex) {
		int temPosition = pointToPosition(0, dropAtIndex);

		if (temPosition != INVALID_POSITION) {
			this.position = temPosition;
		}
		if (dropAtIndex < getChildAt(0).getTop()) {
			position = 0;
		} else if (dropAtIndex > getChildAt(getChildCount() - 1).getBottom()) {
			position = getAdapter().getCount() - 1;
			if (dropAtIndex > listBottom) {
				pastBottom = true;
			}
		}

		if (position >= 0 && position < getAdapter().getCount()) {
			QuoteListAdapter adapter = (QuoteListAdapter) getAdapter();
			ListItem item = (ListItem) adapter.getItem(downPosition);
			adapter.removeStock(item, downPosition);

			adapter.insertStock(item, position);
			pastBottom = false;
			String p = "begin";
			for (int i = 0; i < adapter.getCount(); i++) {
				p = p + "\r\n" + adapter.getItem(i).toString();

			}
			QuoteUtils.isEmptyString(p);
		}
		// Message 2 is posted after every drop, whether or not the item moved.
		Message message = scrollHandler.obtainMessage(2);
		scrollHandler.sendMessage(message);
	}

	/**
	 * Hands the row pressed at downPosition to the host.
	 */
	public void commitItem() {
		QuoteListAdapter adapter = (QuoteListAdapter) getAdapter();
		ListItem item = (ListItem) adapter.getItem(downPosition);
		host.setListener(item);
	}

	/**
	 * Stores value as a decimal string on the row, then hands that row to the host.
	 */
	public void setItemValue(int position, int value) {
		QuoteListAdapter adapter = (QuoteListAdapter) getAdapter();
		ListItem item = (ListItem) adapter.getItem(position);
		item.value = "" + value;

		host.setListener(item);
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		// Clicks are ignored when host is null and in states 1518, 1965, 50524 and 60013.
		if (host == null || host.state.pageId == 1518
				|| host.state.pageId == 1965
				|| host.state.pageId == 50524
				|| host.state.pageId == 60013) {
			return;
		}

		if (!(getAdapter() instanceof QuoteListAdapter)) {
			return;
		}

		QuoteListAdapter adapter = (QuoteListAdapter) getAdapter();
		this.position = position;
		if (this.position >= 0 && this.position < getAdapter().getCount()) {
			ListItem item = (ListItem) adapter.getItem(this.position);
			// Expandable rows only toggle and never reach host.setListener.
			if (item != null && item.expandable) {
				item.expanded = !item.expanded;
				adapter.notifyDataSetChanged();
				if (item.expanded) {
					int[] windowPosition = new int[2];
					arg1.getLocationInWindow(windowPosition);
					// Scrolls when the row's window y lies within one average row height of the
					// list height. For example, height 600 and 10 rows give 60, so a row at y 560
					// (600-560 = 40 ≤ 60) scrolls by three row heights.
					if ((getHeight() - windowPosition[1]) <= getHeight()
							/ getCount()) {
						smoothScrollBy(arg1.getHeight() * 3, 0);
						if (scrollToEnd) {
							setSelection(getCount());
						}
						return;
					}
				}
				return;
			}
		}
		// Rows that are not expandable refresh the adapter before being checked for a code.
		adapter.notifyDataSetChanged();
		if (this.position >= 0 && this.position < getAdapter().getCount()) {
			ListItem item = (ListItem) adapter.getItem(this.position);
			// Other rows open through host.setListener only if they carry a code and hostView exists.
			if (!QuoteUtils.isEmptyString(item.code) && host.hostView != null) {
				host.setListener(item);
			}
		}
	}

	@Override
	public void forceLayout() {
		// Lays the rows out immediately and does not call the superclass, so the view is not
		// flagged for a later layout pass.
		layoutChildren();
	}

}
