/*
 * Drives the owning StockDetailView's UI from its message queue. Message 1 lays out data already
 * loaded on the owner: link tags, the report list, an optional ad entry, the up/down panel and the
 * view pager of post and comment lists. Message 1002 forms a repeating loop that reloads bet data
 * when needRefresh is set and re-posts itself after getLimit() milliseconds. Message 1003 fills
 * the up/down panel. The remaining messages forward item actions, open a reply, hide the risk
 * warning or call loadStockBar.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.widget.LotteryFloatManager;

import java.util.ArrayList;

class ReplyListHandler extends Handler {
    final StockDetailView owner;

    /**
     * @param stockDetailView
     *            the owning view
     */
    ReplyListHandler(StockDetailView stockDetailView) {
	owner = stockDetailView;
    }

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 1:
	    if (owner.tagList != null && owner.tagList.size() > 0) {
		for (int i = 0; i < owner.tagList.size(); i++) {
		    // Only the first five tags are written, one per TextView in linkMsgList, and any
		    // further tags are skipped.
		    if (i < 5) {
			((TextView) owner.linkMsgList.get(i))
				.setText(owner.tagList.get(i).text);
		    }
		}
		owner.linkMsgLayout.setVisibility(View.VISIBLE);
	    } else {
		owner.linkMsgLayout.setVisibility(View.GONE);
	    }

	    if (owner.reportItems != null && owner.reportItems.size() > 0) {
		// The list is sized at 45 dp per report item, e.g. 3 items give 135 dp converted to
		// pixels.
		owner.listHeight = 0;
		for (int i = 0; i < owner.reportItems.size(); i++) {
		    owner.listHeight += AppController.getInstance()
			    .dpToPixels(45);
		}
		owner.newsListView.setLayoutParams(new LinearLayout.LayoutParams(
			owner.getContentWidth(), owner.listHeight));
		owner.newsListView.setAdapter(new ReportListAdapter(
			owner, owner.reportItems));
	    }
	    if (owner.tagList == null
		    || (owner.tagList.size() < 1 && owner.reportItems == null)
		    || owner.reportItems == null || owner.reportItems.size() < 1)
		owner.separateLine.setVisibility(View.GONE);
	    // An ad entry is added only when there are notes. With fewer than five notes it goes last;
	    // otherwise it is inserted at index 4, e.g. 3 notes put it at index 3 and 8 notes at index
	    // 4.
	    if (owner.adPicUrl != null && !owner.adPicUrl.equals("")) {
		NoteItem tempItem = new NoteItem(owner);
		tempItem.isAd = true;
		if (owner.allNotes != null && owner.allNotes.size() > 0) {
		    if (owner.allNotes.size() < 5) {
			owner.allNotes.add(tempItem);
		    } else if (owner.allNotes.size() >= 5) {
			owner.allNotes.add(4, tempItem);
		    }
		}
	    }
	    // Display mode "1" shows the up/down panel and starts the 1002 refresh loop.
	    if ("1".equals(owner.displayMode)) {
		owner.stockUpDownLayout.setVisibility(View.VISIBLE);
		owner.upDownShowLayout.setVisibility(View.VISIBLE);
		owner.upDownHideLayout.setVisibility(View.GONE);
		owner.messageHandler.sendEmptyMessage(NEED_REFRESH);
	    } else
		owner.stockUpDownLayout.setVisibility(View.GONE);

	    // create list
	    if (owner.pointViewPager.getChildCount() > 0) {
		if (owner.noteList != null) {
		    owner.noteList.onItemActionAt("0", 0);
		    owner.noteList.onItemActionAt("2", 0);
		}
	    } else {
		ArrayList viewList = new ArrayList<>();
		if (owner.allNotes == null || owner.allNotes.size() == 0) {
		    owner.pointViewPager.setVisibility(View.GONE);
		}
		// The comment page is added only when vNotes holds more than two entries. That also raises
		// pageLimit to 100 before the post list is built with it.
		if (owner.vNotes != null && owner.vNotes.size() > 2) {
		    owner.noteListAdapter = new CommentListView(owner,
			    AppController.currentActivity,
			    owner.hostView, owner.baseBounds,
			    2, false,
			    owner.noteList);
		    owner.noteListAdapter.showComments(owner.vNotes);
		    viewList.add(owner.noteListAdapter);
		    owner.pointTopLayout.setVisibility(View.VISIBLE);
		    owner.bigVText.setVisibility(View.VISIBLE);
		    owner.pageLimit = 100;
		}
		owner.referList = new PostListView(owner,
			AppController.currentActivity, owner.hostView,
			owner.baseBounds, 1, false,
			owner.noteList, owner.pageLimit);
		// The post list is inserted at index 0, so it is the first page even when the comment page
		// was added before it.
		viewList.add(0, owner.referList);
		owner.referList.showPosts(owner.allNotes);
		owner.pointViewPager.setAdapter(new ViewPagerAdapter(
			owner, viewList));

		owner.warningText.setText(owner.riskInfo);
		// The warning is hidden 3000 ms later through HIDE_WARNING.
		owner.messageHandler.sendEmptyMessageDelayed(HIDE_WARNING, 3000);
	    }
	    break;
	case 1002:
	    if (owner.needRefresh) {
		owner.loadBetData();
	    }
	    // Pending refresh messages are cleared before rescheduling, so only one refresh loop stays
	    // queued.
	    owner.messageHandler.removeMessages(NEED_REFRESH);
	    owner.messageHandler.sendEmptyMessageDelayed(NEED_REFRESH,
		    owner.getLimit());
	    break;
	case 1003:
	    owner.upDownTitle.setText(LotteryFloatManager
		    .buildTitle(owner.goalDateDisplay));
	    owner.upMsgText.setText(owner.headCountUp);
	    owner.downMsgText.setText(owner.headCountDown);
	    // Amounts are formatted only when both counts are non-empty, and each must then parse as
	    // an int. Values above 10000 go through QuoteUtils.formatDouble, while others are shown
	    // as-is, e.g. "500" becomes "500乐米".
	    if (!"".equals(owner.upCount) && !"".equals(owner.downCount)) {
		owner.upLemi
			.setText(Integer.valueOf(owner.upCount).intValue() > 10000 ? new StringBuilder()
				.append(QuoteUtils.formatDouble(Double
					.valueOf(owner.upCount)))
				.append("乐米")
				.toString()
				: new StringBuilder().append(owner.upCount)
					.append("乐米").toString());
		owner.downLemi
			.setText(Integer.valueOf(owner.downCount).intValue() > 10000 ? new StringBuilder()
				.append(QuoteUtils.formatDouble(Double
					.valueOf(owner.downCount)))
				.append("乐米").toString()
				: new StringBuilder().append(owner.downCount)
					.append("乐米").toString());
	    }
	    int progress = owner.onRefreshNewest();
	    Logger.log("progressLog", "progress : " + progress);
	    // Progress from onRefreshNewest is applied to both bars only when it is positive.
	    if (progress > 0) {
		owner.upDownHideProgress.setProgress(progress);
		owner.upDownShowProgress.setProgress(progress);
	    }
	    break;
	case 2:
	    String markup = (String) msg.obj;
	    // arg1 carries the action type, which is passed with the markup to noteList.
	    int type = msg.arg1;
	    if (owner.noteList != null)
		owner.noteList.onItemActionAt(markup, type);
	    break;
	case 3:
	    owner.replyText = (String) msg.obj;
	    owner.openPublish(LC_MEETING5_REPLY, "回复", true, 0);
	    break;
	case HIDE_WARNING:
	    owner.warningText.setVisibility(View.GONE);
	    break;
	case 4374:
	    // The static refreshHandler is cleared before loadStockBar is called with the topic's
	    // code.
	    StockDetailView.refreshHandler = null;
	    owner.loadStockBar(owner.topic.getCode());
	    break;
	default:
	    break;
	}
    }

    /**
     * NEED_REFRESH has the same value as the 1002 case, so refresh-loop messages land in that
     * branch.
     */
    private static final int NEED_REFRESH = 1002;
    private static final int HIDE_WARNING = 256;
    private static final int LC_MEETING5_REPLY = 1001;
}
