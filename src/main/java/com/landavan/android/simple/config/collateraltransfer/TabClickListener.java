/*
 * Dispatches clicks from the three tab buttons and the confirm button of the owning
 * ReserveWithdrawView. A tab click gives the clicked tab its _down background and the others _up,
 * empties contentLayout, and refills it with a MyScrollView of id 4114, 4117 or 4116. The query
 * tab also resets the range to the last seven days, saves it to settings, and puts the two date
 * rows above a container holding its list. The confirm button checks the range, saves it, and asks
 * the EntrustPage in that container to query again.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.ui.EntrustPage;

class TabClickListener implements View.OnClickListener {

    final ReserveWithdrawView owner;

    TabClickListener(ReserveWithdrawView _owner) {
        owner = _owner;
    }

    /*(non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * 处理点击事件*/
    @Override
    public void onClick(View v) {
        // A null view is ignored entirely, including the onDataChanged call at the end.
        if (v != null) {
            if (v == owner.withdrawTab) {
                //设置预约取款事件
                owner.withdrawTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaiopen_down"));
                owner.cancelTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaicancel_up"));
                owner.queryTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaiquery_up"));
                owner.contentLayout.removeAllViews();
                View lv = new MyScrollView(AppController.currentActivity,
                        owner.globals.toViewGroup(owner.hostView),
                        owner.globals.toViewGroup(owner.hostView).actionHelper, owner.contentBounds,
                        4114, false, false);
                if (lv != null) {
                    owner.contentLayout.addView(lv);
                }
            } else if (v == owner.queryTab) {
                //查询预约取款事件
                owner.withdrawTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaiopen_up"));
                owner.cancelTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaicancel_up"));
                owner.queryTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaiquery_down"));
                owner.contentLayout.removeAllViews();
                // Each visit to the query tab resets the range to the last seven days and discards
                // earlier picks.
                owner.initDates();
                // Order matters: the date rows become children 0 and 1, and the container becomes
                // child 2, which the confirm branch reads back by index.
                owner.contentLayout.addView(owner.startDateRow);
                owner.contentLayout.addView(owner.endDateRow);
                //保存查询的起止日期
                QuoteUtils.writeSetting("PARAM_DATE_BEGIN", owner.startDate + "");
                QuoteUtils.writeSetting("PARAM_DATE_END", owner.endDate + "");
                LinearLayout containter = new LinearLayout(owner.getContext());
                LinearLayout.LayoutParams containterLayoutParams = new LinearLayout.LayoutParams(
                        owner.contentBounds.getWidth(), owner.contentBounds.getHeight());
                // Weight 1 lets the container fill the height left under the two date rows.
                containterLayoutParams.weight = 1;
                containter.setLayoutParams(containterLayoutParams);
                //界面的初始化
                View lv = new MyScrollView(AppController.currentActivity,
                        owner.globals.toViewGroup(owner.hostView),
                        owner.globals.toViewGroup(owner.hostView).actionHelper, owner.contentBounds,
                        4117, false, false);
                if (lv != null) {
                    containter.addView(lv);
                    owner.contentLayout.addView(containter);
                }
            } else if (v == owner.cancelTab) {
                //取消预约取款事件
                owner.withdrawTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaiopen_up"));
                owner.cancelTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaicancel_down"));
                owner.queryTab.setBackgroundResource(
                        QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaiquery_up"));
                owner.contentLayout.removeAllViews();
                View lv = new MyScrollView(AppController.currentActivity,
                        owner.globals.toViewGroup(owner.hostView),
                        owner.globals.toViewGroup(owner.hostView).actionHelper, owner.contentBounds,
                        4116, false, false);
                if (lv != null) {
                    owner.contentLayout.addView(lv);
                }
            } else if (v == owner.queryButton) {
                //查询确定按钮,比较起止日期
                if (owner.startDate > owner.endDate) {
                    //若开始日期>结束日期，弹出提示框
                    owner.showDialog2(941, "提示信息", "开始日期不能大于结束日期!", 3);
                    // Returning here leaves the settings and the current list unchanged, and skips
                    // onDataChanged.
                    return;
                }
                QuoteUtils.writeSetting("PARAM_DATE_BEGIN", owner.startDate + "");
                QuoteUtils.writeSetting("PARAM_DATE_END", owner.endDate + "");
                // Child 2 is the container added by the query branch. queryButton sits in
                // endDateRow, which only that branch puts on screen.
                LinearLayout containter = (LinearLayout) owner.contentLayout.getChildAt(2);
                MyScrollView scrollViews = (MyScrollView) containter.getChildAt(0);
                EntrustPage entrustPage = (EntrustPage) scrollViews.content;
                if (entrustPage != null) {
                    //换上新的起止日期后重新查询
                    entrustPage.pageInfo.subtitle = owner.startDate + "";
                    entrustPage.pageInfo.footnote = owner.endDate + "";
                    entrustPage.requestData(false);
                }
            }
            // This runs for every non-null click except a rejected range, so each tab switch or
            // accepted query also resets the title and opens the dialog.
            owner.onDataChanged();
        }
    }
}
