/*
 * Keeps a begin and an end date as packed ints and saves them as yyyyMMdd settings. initDates
 * fills both dates before onShow builds two clickable date rows and a query button. A click on a
 * date opens a DatePickerDialog that writes the date back and redraws both labels. A click on the
 * button runs confirm, which rejects a begin after the end, writes both settings, closes the popup
 * and then opens the waiting page or goes back.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

import java.util.Calendar;

/**
 * 查询日期选择 (page 2116). The trade queries that need a date range (AppController.isSpecialFlag)
 * open this page first while PARAM_DATE_BEGIN is not an eight-digit date. Confirming stores
 * PARAM_DATE_BEGIN and PARAM_DATE_END as yyyyMMdd and opens the query that was waiting.
 */
public class SearchView extends LayoutBase implements View.OnClickListener {

    /** Dates packed as yyyyMMdd; the default range is the last seven days. */
    int beginDate;
    int endDate;

    TextView beginView;
    TextView endView;
    Button queryButton;

    public SearchView(Activity activity, View hostView, int pageId, PageConfig bounds) {
        super(activity, hostView, bounds, pageId, false);
        initDates();
        onShow();
    }

    /**
     * Starts from the dates saved by the last query, or from the last seven days.
     */
    void initDates() {
        Calendar cal = Calendar.getInstance();
        endDate = packDate(cal);
        // The offset is -6, not -7, because the range includes today: a range ending on day 15
        // starts on day 9, seven days in all. Calendar.add rolls back across month and year ends.
        cal.add(Calendar.DAY_OF_MONTH, -6);
        beginDate = packDate(cal);

        String begin = QuoteUtils.readSetting("PARAM_DATE_BEGIN", false);
        String end = QuoteUtils.readSetting("PARAM_DATE_END", false);
        // Saved dates replace the defaults only when both are eight characters and both parse to a
        // number above zero; otherwise the seven-day range stays.
        if (begin != null && begin.length() == 8 && end != null && end.length() == 8) {
            int b = QuoteUtils.parseIntOrDefault(begin);
            int e = QuoteUtils.parseIntOrDefault(end);
            if (b > 0 && e > 0) {
                beginDate = b;
                endDate = e;
            }
        }
    }

    static int packDate(Calendar cal) {
        // MONTH is zero-based, hence the +1. For example, year Y, month index 2 and day 9 pack to
        // Y*10000 + 309.
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
                + cal.get(Calendar.DAY_OF_MONTH);
    }

    static String formatDate(int date) {
        // The packed int is split back apart, and month and day are zero-padded, so Y*10000 + 309
        // prints as Y-03-09.
        int year = date / 10000;
        int month = date / 100 % 100;
        int day = date % 100;
        return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
    }

    @Override
    public void onShow() {
        // Rebuilding from scratch keeps beginView and endView pointing at the current rows, which
        // showDates fills and onClick compares by reference.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);

        beginView = addDateRow("开始日期");
        endView = addDateRow("结束日期");

        LinearLayout buttonRow = createRowLayout(0, 2);
        buttonRow.setGravity(Gravity.CENTER);
        queryButton = createButton("查询", LinearLayout.LayoutParams.MATCH_PARENT, 0);
        queryButton.setOnClickListener(this);
        buttonRow.addView(queryButton);
        addView(buttonRow);

        showDates();
    }

    TextView addDateRow(String label) {
        LinearLayout row = createRowLayout(0, 1);
        TextView labelView = createSizedView(label, 0, globals.mainFontSize + 2,
                LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        labelView.setTextColor(Color.WHITE);
        row.addView(labelView);

        TextView dateView = createSizedView("", 0, globals.mainFontSize + 2,
                LinearLayout.LayoutParams.MATCH_PARENT, 10);
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.BLACK);
        dateView.setBackgroundColor(Color.WHITE);
        // The date label itself is the click target; onClick tells the two labels apart by
        // identity.
        dateView.setOnClickListener(this);
        row.addView(dateView);
        addView(row);
        return dateView;
    }

    void showDates() {
        beginView.setText(formatDate(beginDate));
        endView.setText(formatDate(endDate));
    }

    @Override
    public void onClick(View v) {
        if (v == beginView) {
            pickDate(true);
        } else if (v == endView) {
            pickDate(false);
        } else if (v == queryButton) {
            confirm();
        }
    }

    void pickDate(final boolean begin) {
        int date = begin ? beginDate : endDate;
        // The dialog opens on the stored date, unpacked as year, zero-based month (date / 100 %
        // 100 - 1) and day.
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based like Calendar, so it is raised by 1 before
                // packing.
                int picked = year * 10000 + (month + 1) * 100 + day;
                if (begin) {
                    beginDate = picked;
                } else {
                    endDate = picked;
                }
                showDates();
            }
        }, date / 10000, date / 100 % 100 - 1, date % 100).show();
    }

    /**
     * Stores the range and opens the query that sent the user here; with none waiting, goes back.
     */
    void confirm() {
        // Packed ints order the same way as the dates they hold, so a plain comparison finds a
        // begin after the end; equal dates pass.
        if (beginDate > endDate) {
            showDialog2(941, "提示信息", "开始日期不能大于结束日期!", 3);
            return;
        }
        QuoteUtils.writeSetting("PARAM_DATE_BEGIN", String.valueOf(beginDate));
        QuoteUtils.writeSetting("PARAM_DATE_END", String.valueOf(endDate));
        globals.closePopupWindow();
        // The pending page id held by AppController is opened; when nothing is waiting, the user
        // just returns to the previous page.
        if (AppController.hasPendingResult()) {
            setItemChecked(AppController.takePendingResult(0), false);
        } else {
            onBack();
        }
    }
}
