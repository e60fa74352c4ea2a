package com.landavan.android.simple.tool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.StockQueryListView;

/**
 * 键盘选股 (popup 1512, layout tzt_padquerykeyboard): the keyboard's buttons type a stock code,
 * shown in tzt_padqueryedit, and a StockQueryListView lists the matches in tzt_padqueryvklist.
 * A button tagged "delete" removes the last character, "clear" empties the code and "close"
 * closes the popup; any other button types its own text.
 */
public class DataCallback implements View.OnClickListener {

    View keyboardView;
    Activity activity;
    View targetView;
    TextView codeView;
    StringBuffer code = new StringBuffer();
    StockQueryListView queryList;

    public DataCallback(View keyboard, Activity activity, View target) {
        this.keyboardView = keyboard;
        this.activity = activity;
        this.targetView = target;
        int editId = QuoteUtils.getViewId(activity, "tzt_padqueryedit");
        if (editId > 0) {
            codeView = (TextView) keyboard.findViewById(editId);
        }
        queryList = new StockQueryListView(activity, target, keyboard, this, 1512,
                new PageConfig(0, 0, keyboard.getWidth(), keyboard.getHeight()));
        bindKeys(keyboard);
    }

    void bindKeys(View view) {
        if (view instanceof Button) {
            view.setOnClickListener(this);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindKeys(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        String tag = v.getTag() == null ? "" : v.getTag().toString();
        if ("delete".equals(tag)) {
            if (code.length() > 0) {
                code.setLength(code.length() - 1);
            }
        } else if ("clear".equals(tag)) {
            code.setLength(0);
        } else if ("close".equals(tag)) {
            AppController.getInstance().closePopupWindow();
            return;
        } else {
            code.append(((Button) v).getText());
        }
        onResult(code.toString());
    }

    /**
     * Sets the typed code and looks it up; the list passes "" once a stock has been chosen.
     */
    public void onResult(String text) {
        code.setLength(0);
        if (text != null) {
            code.append(text);
        }
        if (codeView != null) {
            codeView.setText(code.toString());
        }
        if (code.length() > 0) {
            queryList.setStockCode(code.toString());
        }
    }
}
