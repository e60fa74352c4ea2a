/*
 * Handles tab taps on a TrendPkSdLayout and picks the action from the view's tag. A tap that comes
 * within delayMillis of the last accepted tap is dropped. "to10dang" either checks item 16013
 * directly or shows one of two dialogs, depending on the account state. "weituolist" sends request
 * 20184 and, if no popup is open, builds the broker-queue popup: a header row with two labels
 * above buy and sell ExpandableListViews split by a 1 dp divider. The lists, their adapters and
 * the popup are stored on the owner. The dismiss listener clears owner.popupWindow, so at most one
 * popup from this code is open at a time.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;

class TabClickListener implements View.OnClickListener {
	final TrendPkSdLayout owner;
	TabClickListener(TrendPkSdLayout o) {
		owner = o;
	}

	//=========================================标签点击事件入口
	@Override
	public void onClick(View v) { 
        // lastClickTime moves only when a tap is accepted: with delayMillis 500, taps at 1000,
        // 1300 and 1600 ms give accepted, dropped, accepted.
        if (System.currentTimeMillis() - owner.lastClickTime < owner.delayMillis) return;
        owner.lastClickTime = System.currentTimeMillis();
		// A null tag becomes an empty string, which matches neither branch, so the tap only
		// refreshes lastClickTime.
		String tag = v.getTag() == null ? "" : v.getTag().toString();
		
		if (tag.equals("to10dang")){
			//==============================================登陆控制
			if (!AppController.getInstance().isLoginNotRequired()) {
				String pageTitle = AppController.currentPage != null ? AppController.currentPage.title : (AppController.mineDialog != null ? AppController.mineDialog.title : "");
			}
			//到10档--------------------------------------------------------------------------------------
			if (!AppController.hasAccount) {
				// With no account, item 16013 is checked at once and no dialog is shown.
				owner.setItemChecked(16013, true);
			} else {
				// flagZ picks the dialog: 2050 carries the re-login notice, and 16013 carries the
				// paid-service notice.
				if (owner.globals.flagZ) {
					owner.showDialog2(2050, "", "您的账号有可能在其他设备登录，如需继续查看十档行情，请重新登录。如非本人操作，建议修改密码或联系90000。", 1);
				} else {
					owner.showDialog2(16013, "", "4月1日起，香港交易所Level 2证券市场十档行情需付费查看，如需购买，请前往百宝箱“明星产品”。", 1);
				}
			}
		} else if (tag.equals("weituolist")) {
 			// The request is sent on every accepted weituolist tap, even when the popup is already
 			// open and nothing new is built.
 			LinkRequest l = new LinkRequest(20184,0,owner);
			if (l != null) {
				l.quiet = false;
				l.start();
			}
			//委托经纪--------------------------------------------------------------------------------------
			if (owner.popupWindow == null) {
				int offsetY;
				PageConfig pc;
				LinearLayout root, contentRoot ,l1, l2;
				TextView tv;
				// Three rows, each subFontSize dp plus padding above and below. With subFontSize at 28 px
				// and padding 5, they add (28 + 10) * 3 = 114.
				offsetY = owner.globals.rowHeight + owner.globals.lastState + (owner.globals.dpToPixels(owner.globals.subFontSize) + owner.pixelPadding * 2) * 3;
				// The popup spans the full screen width from (0, offsetY) downward: with screen
				// height 1920, top 60, fullRect height 800, padding 5 and 1 dp equal to 3 px, its
				// height is 1920 - 60 - 800 - 10 + 3 = 1053.
				pc = new PageConfig(0, offsetY, AppController.getScreenWidth(), AppController.getScreenHeight() - AppController.getScreenTop() - owner.fullRect.getHeight() - owner.pixelPadding * 2 + owner.globals.dpToPixels(1));
				root = new LinearLayout(owner.getContext());
				root.setLayoutParams(new LinearLayout.LayoutParams(pc.getWidth(), pc.getHeight()));
				root.setOrientation(LinearLayout.VERTICAL);root.setGravity(Gravity.CENTER_VERTICAL);
				// The outer root's colour shows as a thin border, because contentRoot is 2 dp
				// shorter and root centres it vertically, which leaves 1 dp above and below.
				root.setBackgroundColor(0xFF4E534F);
				
				contentRoot = new LinearLayout(owner.getContext());
				contentRoot.setLayoutParams(new LinearLayout.LayoutParams(pc.getWidth(), pc.getHeight() - owner.globals.dpToPixels(2)));
				contentRoot.setOrientation(LinearLayout.VERTICAL);
				contentRoot.setBackgroundColor(0xFF303030);
				l1 = new LinearLayout(owner.getContext());
				// Header row is 20 dp tall with pixelPadding above and below, and each label takes
				// half the popup width.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pc.getWidth(), owner.globals.dpToPixels(20));
				lp.setMargins(0, owner.pixelPadding, 0, owner.pixelPadding);
				l1.setLayoutParams(lp);
				l1.setOrientation(LinearLayout.HORIZONTAL);
				
				tv = new TextView(owner.getContext());
				tv.setText("买盘经纪");
				tv.setTextSize(owner.globals.subFontSize);
				tv.setTextColor(0xFF515151);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new LinearLayout.LayoutParams(pc.getWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT));
				l1.addView(tv);
				
				tv = new TextView(owner.getContext());
				tv.setText("卖盘经纪");
				tv.setTextSize(owner.globals.subFontSize);
				tv.setTextColor(0xFF515151);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new LinearLayout.LayoutParams(pc.getWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT));
				l1.addView(tv);
				
				contentRoot.addView(l1);
				
				//真正存放经纪的东西
				l1 = new LinearLayout(owner.getContext());
				// The lists row gets whatever height the header row and its two margins leave.
				l1.setLayoutParams(new LinearLayout.LayoutParams(pc.getWidth(), pc.getHeight() - owner.globals.dpToPixels(20)
						- owner.pixelPadding * 2));
				l1.setOrientation(LinearLayout.HORIZONTAL);
				
				owner.groupList = new ExpandableListView(owner.getContext());
				// List width minus its margins of 2 and 1 padding comes to half the popup width,
				// with the wider margin on the outer edge.
				lp = new LinearLayout.LayoutParams(pc.getWidth()/2 - owner.pixelPadding * 3,LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(owner.pixelPadding * 2, 0, owner.pixelPadding, 0);
				owner.groupList.setLayoutParams(lp);
				// Each list gets its own adapter instance; both adapters are built from the same
				// owner.
				owner.groupAdapter = new QuoteExpandableAdapter(owner);
				owner.groupList.setGroupIndicator(null);
				owner.groupList.setVerticalFadingEdgeEnabled(false);
				owner.groupList.setHorizontalFadingEdgeEnabled(false);
				owner.groupList.setVerticalScrollBarEnabled(false);
				owner.groupList.setHorizontalScrollBarEnabled(false);
				owner.groupList.setDividerHeight(0);
				// The listener consumes group clicks, so the buy groups cannot be collapsed by
				// tapping.
				owner.groupList.setOnGroupClickListener(new BuyQueueGroupClickListener(this));
				
				//这个用来分隔买卖经纪的
				l2 = new LinearLayout(owner.getContext());
				l2.setBackgroundColor(0xFF4E534F);
				// The divider is 20 dp shorter than the lists row: with the numbers above, 1053 -
				// 120 - 10 = 923 px.
				l2.setLayoutParams(new LinearLayout.LayoutParams(owner.globals.dpToPixels(1), pc.getHeight() - owner.globals.dpToPixels(20)
						*2 - owner.pixelPadding * 2));

				owner.binList = new ExpandableListView(owner.getContext());
				lp = new LinearLayout.LayoutParams(pc.getWidth()/2 - owner.pixelPadding * 3,LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(owner.pixelPadding, 0, owner.pixelPadding * 2, 0);
				owner.binList.setLayoutParams(lp);
				owner.binAdapter = new QuoteExpandableAdapter(owner);
				owner.binList.setGroupIndicator(null);
				owner.binList.setVerticalFadingEdgeEnabled(false);
				owner.binList.setHorizontalFadingEdgeEnabled(false);
				owner.binList.setVerticalScrollBarEnabled(false);
				owner.binList.setHorizontalScrollBarEnabled(false);
				owner.binList.setDividerHeight(0);
				owner.binList.setOnGroupClickListener(new SellQueueGroupClickListener(this));
				
				l1.addView(owner.groupList);
				l1.addView(l2);
				l1.addView(owner.binList);
				
				contentRoot.addView(l1);
				root.addView(contentRoot);
				// The focusable flag lets the popup take key input such as back, and the
				// background drawable set next lets it dismiss on back or on an outside touch.
				owner.popupWindow = new PopupWindow(root, pc.getWidth(), pc.getHeight(), true);
				owner.popupWindow.setBackgroundDrawable(owner.getResources().getDrawable(QuoteUtils.getDrawableId(owner.getContext(), "tzt_jjslist_popwindowbg")));
				// Coordinates are absolute in the window; v supplies only the window token.
				owner.popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, pc.left, pc.top);
				owner.popupWindow.setOutsideTouchable(true);
				// The label changes to the collapse text while the popup is open, and
				// QueuePopupDismissListener restores it.
				owner.weituoButton.setText("收起队列");
				owner.popupWindow.setOnDismissListener(new QueuePopupDismissListener(this));
			}
		}
	}
}
