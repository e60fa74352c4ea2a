/*
 * Builds a page with a bar of three tab buttons above a content area sized to the space under the
 * bar. It starts on the first tab's MyScrollView (id 4114). The two date rows are built here but
 * only placed on screen by TabClickListener for the query tab. Date state lives in package fields
 * that the listener classes read and write: the start and end parts back the pickers, and
 * startDate and endDate hold packed yyyymmdd numbers. The picked fields are a scratch date that
 * setDateText formats, so every writer loads them just before calling it.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

import java.util.Calendar;

public class ReserveWithdrawView extends LayoutBase {

    /**
     * Scratch year, zero-based month and day read by setDateText. After initDates they hold the
     * start date, and after a picker callback they hold the date last chosen.
     */
    int pickedYear;
    int pickedMonth;
    int pickedDay;
    /**
     * Start date parts, with the month zero-based as in Calendar. StartDateClickListener uses them
     * as the picker's initial value and updates them when the user picks.
     */
    int startYear;
    int startMonth;
    int startDay;
    /**
     * Packed as year*10000 + (month+1)*100 + day, so numeric order matches date order. It is 0
     * until initDates runs.
     */
    long startDate = 0L;
    /**
     * End date parts, used the same way as the start parts. EndDateSetListener updates them
     * together with endDate.
     */
    int endYear;
    int endMonth;
    int endDay;
    long endDate = 0L;
    private LinearLayout buttonBar;
    Button withdrawTab;
    Button queryTab;
    Button cancelTab;
    LinearLayout contentLayout;
    /**
     * The area below the tab bar, set in onShow. Every tab's MyScrollView and the query container
     * are sized from it.
     */
    PageConfig contentBounds;
    private TextView startLabel;
    private TextView endLabel;
    /**
     * 选择开始日期
     */
    LinearLayout startDateRow;
    TextView startDateView;
    /**
     * 选择结束日期
     */
    LinearLayout endDateRow;
    TextView endDateView;
    Button queryButton;
    /**
     * One params object is shared by startDateView and endDateView. onShow gives it weight 1, so
     * each date box takes the row width left over by its label and button.
     */
    private LinearLayout.LayoutParams weightedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, globals.dpToPixels(40));
    /**
     * These listeners are created by field initializers with this as owner, so they exist before
     * the constructor body and onShow attach them.
     */
    View.OnClickListener tabListener = new TabClickListener(this);
    View.OnClickListener startDateListener = new StartDateClickListener(this);
    View.OnClickListener endDateListener = new EndDateClickListener(this);
    DatePickerDialog.OnDateSetListener startDateSetter = new StartDateSetListener(this);
    DatePickerDialog.OnDateSetListener endDateSetter = new EndDateSetListener(this);

    /**
     * Adjusts baseBounds for the toolbar first, because onShow sizes contentBounds from it.
     * onDataChanged then sets the title and opens the dialog before onShow builds the views.
     */
    public ReserveWithdrawView(Activity activity, View parent, int index, PageConfig _pageconfig) {
        super(activity, parent, _pageconfig, index, false);
        this.state.pageIndex = index;
        this.baseBounds = this.adjustForToolbar(true, this.baseBounds);

        this.onDataChanged();
        this.onShow();
    }

    /*(non-Javadoc)
     * @see LayoutBase#onShow()
     * 加载界面*/
    @Override
    public void onShow() {
        // Clearing first means a repeated onShow rebuilds the page instead of stacking a second
        // copy.
        this.removeAllViews();
        this.setBackgroundColor(Color.rgb(34, 34, 34));
        this.buttonBar = this.createRowLayout(QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaititlebg"), LinearLayout.LayoutParams.FILL_PARENT);
        this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonBar.setPadding(0, 0, 0, 0);
        // The first tab starts with its _down background and the others with _up. This matches the
        // 4114 content added below and the withdraw branch of TabClickListener.
        this.withdrawTab = this.createButton("设置预约取款", LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        this.withdrawTab.setBackgroundResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaiopen_down"));
        this.withdrawTab.setOnClickListener(this.tabListener);
        this.withdrawTab.setGravity(Gravity.CENTER);
        this.withdrawTab.setTextColor(Color.rgb(0xF0, 0xF0, 0xF0));
        this.withdrawTab.setTextSize(globals.mainFontSize);
        this.queryTab = this.createButton("查询预约取款", LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        this.queryTab.setBackgroundResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaiquery_up"));
        this.queryTab.setOnClickListener(this.tabListener);
        this.queryTab.setGravity(Gravity.CENTER);
        this.queryTab.setTextColor(Color.rgb(0xF0, 0xF0, 0xF0));
        this.queryTab.setTextSize(globals.mainFontSize);
        this.cancelTab = this.createButton("取消预约取款", LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        this.cancelTab.setBackgroundResource(QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaicancel_up"));
        this.cancelTab.setOnClickListener(this.tabListener);
        this.cancelTab.setGravity(Gravity.CENTER);
        this.cancelTab.setTextColor(Color.rgb(0xF0, 0xF0, 0xF0));
        this.cancelTab.setTextSize(globals.mainFontSize);
        this.buttonBar.addView(this.withdrawTab);
        this.buttonBar.addView(this.queryTab);
        this.buttonBar.addView(this.cancelTab);
        // The weight is set on the shared params before the date views are given them below.
        this.weightedParams.weight = 1.0f;
        this.startDateRow = this.createRowLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        this.startDateRow.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), globals.dpToPixels(45)));
        this.startDateRow.setOrientation(LinearLayout.HORIZONTAL);
        this.startDateRow.setPadding(globals.dpToPixels(20), 0, globals.dpToPixels(20), 0);
        this.startLabel = this.createSizedView("开始日期", Color.WHITE, globals.mainFontSize + 2, globals.dpToPixels(90), 0);
        this.startDateView = this.createSizedView("开始日期", Color.WHITE, globals.mainFontSize + 2, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        this.startDateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, globals.dpToPixels(45)));
        this.startDateView.setOnClickListener(this.startDateListener);
        this.startDateView.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_querystock_srk"));
        this.startDateView.setPadding(0, 0, 0, 0);
        this.startDateView.setGravity(Gravity.CENTER);
        this.startDateView.setLayoutParams(this.weightedParams);
        // The invisible copy of the confirm button still takes up space, so the start row's date
        // box lines up with the end row's box, which sits beside the real queryButton.
        Button lblTmp = this.createButton("确定", globals.dpToPixels(100), globals.dpToPixels(5));
        lblTmp.setVisibility(View.INVISIBLE);
        this.startDateRow.addView(this.startLabel);
        this.startDateRow.addView(this.startDateView);
        this.startDateRow.addView(lblTmp);
        this.endDateRow = this.createRowLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        this.endDateRow.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), globals.dpToPixels(45)));
        this.endDateRow.setOrientation(LinearLayout.HORIZONTAL);
        this.endDateRow.setPadding(globals.dpToPixels(20), 0, globals.dpToPixels(20), 0);
        this.endLabel = this.createSizedView("结束日期", Color.WHITE, globals.mainFontSize + 2, globals.dpToPixels(90), 0);
        this.endDateView = this.createSizedView("结束日期", Color.WHITE, globals.mainFontSize + 2, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        this.endDateView.setOnClickListener(this.endDateListener);
        this.endDateView.setBackgroundResource(QuoteUtils.getDrawableId(this.getContext(), "tzt_querystock_srk"));
        this.endDateView.setPadding(0, 0, 0, 0);
        this.endDateView.setGravity(Gravity.CENTER);
        this.endDateView.setLayoutParams(this.weightedParams);
        this.queryButton = this.createButton("确定", globals.dpToPixels(100), globals.dpToPixels(5));
        this.queryButton.setTextSize(globals.mainFontSize);
        this.queryButton.setOnClickListener(this.tabListener);
        this.endDateRow.addView(this.endLabel);
        this.endDateRow.addView(this.endDateView);
        this.endDateRow.addView(this.queryButton);
        // This must run after startDateView and endDateView exist, since initDates writes text
        // into both through setDateText.
        this.initDates();
        int barHeight = this.getResources().getDrawable(
                QuoteUtils.getDrawableId(AppController.currentActivity, "tztxjlcopenlicaititlebg")).getIntrinsicHeight();

        // Drawable.getIntrinsicHeight returns -1 when there is no intrinsic height, and then the
        // full base bounds are used. Otherwise the bar height is subtracted: a base height of 800
        // with a 60-pixel bar leaves 740.
        if (barHeight < 0) {
            this.contentBounds = new PageConfig(this.baseBounds);
        } else {
            this.contentBounds = new PageConfig(this.baseBounds.left,
                    this.baseBounds.top, this.baseBounds.width,
                    this.baseBounds.height - barHeight);
        }
        this.contentLayout = this.createRowLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                this.contentBounds.getHeight()));
        // The initial content uses the same id 4114 as the withdraw branch of TabClickListener, so
        // the first tab's look and content agree.
        View lv = new MyScrollView(AppController.currentActivity,
                globals.toViewGroup(this.hostView), globals.toViewGroup(this.hostView).actionHelper, this.contentBounds,
                4114, false, false);
        if (lv != null) {
            this.contentLayout.addView(lv);
        }
        this.addView(this.buttonBar);
        this.addView(this.contentLayout);
    }

    /*(non-Javadoc)
     * @see LayoutBase#onDataChanged()
     * 改变界面*/
    @Override
    public void onDataChanged() {
        // TabClickListener calls this after every handled click, so the title is reset and
        // onRefreshNewest opens the dialog again each time.
        this.state.title = "预约取款";
        this.onRefreshNewest();
    }

    public void onRefreshNewest() {
        this.openDialog(this.state.title, "", "");
    }

    //设置到日期显示框
    void setDateText(TextView tv) {
        // Shows the picked date as year-MM-DD with the month and day zero-padded. The zero-based
        // month gets 1 added, so picked month 0 and day 7 show as year-01-07.
        tv.setText(this.pickedYear + "-" + this.isKeyAllowed(this.pickedMonth + 1) + "-" + this.isKeyAllowed(this.pickedDay));
    }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12". Numbers of 100 or more, and negative
     * numbers, come out unpadded.
     */
    private String isKeyAllowed(int num) {
        return num < 10 ? "0" + String.valueOf(num) : String.valueOf(num);
    }

    /**
     * Sets the range to today back to six days earlier. It loads the picked fields before each
     * setDateText, and the end date is done first, so the picked fields finish holding the start
     * date.
     */
    final void initDates() {
        Calendar cal = Calendar.getInstance();
        Calendar calPast = Calendar.getInstance();
        // Going back 6 days makes a seven-day range that includes today. Calendar.add crosses into
        // the previous month or year as needed.
        calPast.add(Calendar.DAY_OF_MONTH, -6);
        this.endYear = cal.get(Calendar.YEAR);
        this.endMonth = cal.get(Calendar.MONTH);
        this.endDay = cal.get(Calendar.DAY_OF_MONTH);
        // For example, month index 11 and day 31 add 12*100 + 31 = 1231 to year*10000.
        this.endDate = this.endYear * 10000 + (this.endMonth + 1) * 100 + this.endDay;
        this.pickedYear = this.endYear;
        this.pickedMonth = this.endMonth;
        this.pickedDay = this.endDay;
        this.setDateText(this.endDateView);
        this.startYear = calPast.get(Calendar.YEAR);
        this.startMonth = calPast.get(Calendar.MONTH);
        this.startDay = calPast.get(Calendar.DAY_OF_MONTH);
        this.startDate = this.startYear * 10000 + (this.startMonth + 1) * 100 + this.startDay;
        this.pickedYear = this.startYear;
        this.pickedMonth = this.startMonth;
        this.pickedDay = this.startDay;
        this.setDateText(this.startDateView);
    }
}
