/*
 * Shows a drop-down popup whose rows each hold one or two strings taken from a data table. The
 * constructor copies the chosen columns out of the data into items, the setters adjust layout
 * resources, background and the icon view, and show() builds and places the popup. Size and
 * position come from the PageConfig, and the popup is anchored to the current activity's window.
 * On dismiss, PopupDismissListener resets the icon view from iconKey.
 */
package com.landavan.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择弹出框，每行最多支持两列数据
 * 
 * 
 */
@SuppressLint("DefaultLocale")
public class PopupSpinner {
    Context context;

    // 布局提供者
    PageConfig layoutProvider;

    // row的布局
    int itemLayoutRes = R.layout.tzt_widgetspinner_listitem_seltradestock;

    //选中的条目
    int selectedLayoutRes = R.layout.tzt_widgetspinner_listitem_seltradestock;

    // 背景色
    int backgroundColor;

    // 分隔线资源
    int dividerRes = R.drawable.tzt_widgetspinner_divider_white;

    // 行高
    int rowHeight;

    int dividerHeight;

    // popupHeight与popupWidth
    int popupHeight, popupWidth;

    // popup窗口
    SpinnerPopup popupWindow;

    // 行的排列参数，最多支持两个
    int[] columnIndexes;

    // 需要图标的控件
    ImageView iconView;

    int paddingRes;

    /**
     * Written by setEmptyIconRes; starts at -1.
     */
    int iconResId = -1;

    // 数据
    List items;

    /**
     * Read by PopupDismissListener, which resets the icon unless this is 999999.
     */
    int emptyIconRes = -1;

    // 选中监听
    OnSizeChangedListener selectListener;

    // 图标资源key
    String iconKey = "";
    
    /**
     * Taken once when the spinner is built.
     */
    AppController appContext = AppController.getInstance();
    
    /**
     * 
     * @param ctx
     *            上下文
     * @param layoutProvider
     *            布局
     * @param popupH popup高度
     * @param popupW popup宽度
     * @param data
     *            数据源,多列数据
     * @param paddingHeight
     * @param columns
     *            从数据源获取数据时的要提取数据的索引
     * @param rowHeight
     *            行高
     * @param dividerHeight
     * @param listener
     *            选中事件监听
     */
    public PopupSpinner(Context ctx, PageConfig layoutProvider, int popupH,
            int popupW, String[][] data, int paddingHeight, int[] columns,
            int rowHeight, int dividerHeight, OnSizeChangedListener listener) {
        context = ctx;
        selectListener = listener;
        this.layoutProvider = layoutProvider;
        this.popupWidth = popupW;
        this.popupHeight = popupH;
        this.paddingRes = paddingHeight;
        this.columnIndexes = columns;
        this.rowHeight = rowHeight;
        this.dividerHeight = dividerHeight;
        // With null or empty data, items stays null and show() displays nothing.
        if (data != null && data.length > 0) {
            items = new ArrayList();
            for (int i = 0; i < data.length; i++) {
                // Only the first one or two column indexes are used, e.g. row {"A","B","C"} with
                // columns {2,0} becomes {"C","A"}, and with {1} it becomes {"B"}. Each index must
                // exist in every row.
                if (this.columnIndexes.length == 1) {
                    items.add(new String[] { data[i][this.columnIndexes[0]] });
                } else {
                    items.add(new String[] { data[i][this.columnIndexes[0]],
                            data[i][this.columnIndexes[1]] });
                }
            }
        }
    }

    /***
     * 设置背景颜色
     * 
     * @param backgroundColor
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void show() {
        showPopup();
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setSelectedLayoutRes(int res) {
        this.selectedLayoutRes = res;
    }

    public void setDividerRes(int dividerRes) {
        this.dividerRes = dividerRes;
    }

    /**
     * The icon view and key are read when the popup closes.
     */
    public void setIcon(ImageView icon, String key) {
        this.iconView = icon;
        this.iconKey = key;
    }

    public void setEmptyIconRes(int emptyRes) {
        this.iconResId = emptyRes;
    }

    /**
     * 通过此方法来实现在popup中显示数据
     */
    private void showPopup() {
        if (items != null && items.size() > 0) {
            LinearLayout listview = (LinearLayout) LayoutInflater.from(context)
                    .inflate(itemLayoutRes, null);
            // The inflated item layout is sized to the page's width and height.
            listview.setLayoutParams(new LinearLayout.LayoutParams(
                    layoutProvider.getWidth(), layoutProvider.getHeight()));

            // A background color of 0 keeps the layout's own background.
            if (backgroundColor != 0) {
                listview.setBackgroundColor(backgroundColor);
            }

            popupWindow = new SpinnerPopup(this, listview, layoutProvider.getWidth(),
                    layoutProvider.getHeight());
            // The border drawable is looked up by name on each show.
            popupWindow.setBackgroundDrawable(AppController.currentActivity.getResources()
                    .getDrawable(
                            QuoteUtils.getDrawableId(context,
                                    "tzt_widgetspinner_border")));
            // The popup is placed at the page's left and top offsets from the top-left of the
            // current activity's window, so AppController.currentActivity must be set.
            popupWindow.showAtLocation(AppController.currentActivity.getWindow().getDecorView(), Gravity.TOP
                    | Gravity.LEFT, layoutProvider.left, layoutProvider.top);

            // Each show creates a new popup, so a new dismiss listener is attached each time.
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
    }
}
