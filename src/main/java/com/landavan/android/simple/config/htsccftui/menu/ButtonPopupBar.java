/*
 * Builds a vertical bar of buttons from a list of "text,parameter" strings, for showing inside a
 * popup window. Buttons are created once, in the constructor, from the last list entry to the
 * first. Each button carries its parameter as its tag, and every button shares one item click
 * listener. A tap on the bar itself, outside the buttons, dismisses whatever popup window was
 * handed in through setPopupWindow.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;

import java.util.LinkedList;

/**
 * Button popup bar
 */

public class ButtonPopupBar extends LinearLayout {


    /**
     * 显示按钮列表，items是选择列表，格式如下：
     *  选择项1,参数1
     *  选择项2,参数2
     *  选择项3, 参数3
     *  ...
     */

    // list of items
    public LinkedList items = new LinkedList();
    // popwindow
    PopupWindow popupWindow;
    public ItemClickCallback callback;
    // item click listener
    public OnClickListener itemClickListener = new ButtonItemClickListener(this);

    /**
     * The given list replaces the field's empty default, and the buttons are built at once, so
     * entries added to the list later get no button.
     */
    public ButtonPopupBar(Context context, ViewGroupBase globals,
                          LinkedList items, int btnHeight, int bgColor) {
        super(context);
        this.items = items;
        buildButtons(btnHeight, bgColor);
    }

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * PopupDismissListener reads this field on each tap, so a null here turns dismissing into a
     * no-op.
     */
    public void setPopupWindow(PopupWindow v) {
        if (v != null) {
            this.popupWindow = v;
        } else {
            this.popupWindow = null;
        }
    }

    /**
     * build buttons
     *
     * @param btnHeight button height
     * @param bgColor   background color
     */
    public void buildButtons(int btnHeight, int bgColor) {
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.BOTTOM);

        // Only exactly Color.WHITE gives a white bar. Any other color gives a gray bar, while the
        // buttons themselves use bgColor.
        if (bgColor == Color.WHITE) {
            this.setBackgroundColor(Color.WHITE);
        } else {
            this.setBackgroundColor(Color.GRAY);
        }

        // Taps that land on the bar rather than on a button go to this listener and close the
        // popup.
        this.setOnClickListener(new PopupDismissListener(this));
        // One LayoutParams object is shared by every button, so changing it later affects all of
        // them.
        LinearLayout.LayoutParams tvParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, btnHeight);
        tvParams.weight = 1;

        tvParams.gravity = Gravity.CENTER;

        if (items != null && items.size() > 0) {

            String buttonText = null;

            // 每个小项目单独出来

            String[] res = null;
            String text = null;
            // Walks the list backwards, so the last entry ends up on top. For example, items A, B,
            // C give buttons C, B, A from top to bottom.
            for (int i = items.size() - 1; i >= 0; i--) {
                buttonText = (String) items.get(i);
                if (buttonText == null || buttonText.length() <= 0) {
                    continue;
                }

                // 拆分文字和参数,split
                res = QuoteUtils.split2(buttonText, ",");

                // Entries whose text part is missing or empty, such as ",x", are skipped.
                if (res == null || res.length <= 0 || res[0] == null
                        || res[0].length() <= 0) {
                    continue;
                }
                text = res[0];

                Button btn = new Button(this.getContext());
                btn.setLayoutParams(tvParams);
                btn.setText(text);

                // A tag is set only when a non-empty second part exists. For example, "Buy,12"
                // gives text "Buy" and tag "12", while "Sell" gives no tag.
                if (res.length > 1 && res[1] != null && res[1].length() > 0) {
                    btn.setTag(res[1]);
                }

                btn.setTextSize(18);

                // The white scheme uses a drawable background with light gray text. Any other
                // color paints the button with bgColor and black text.
                if (bgColor == Color.WHITE) {
                    btn.setTextColor(Color.LTGRAY);
                    btn.setBackgroundResource(QuoteUtils.getDrawableId(
                            this.getContext(), "tzt_hqbottombtnbg"));
                } else {
                    btn.setTextColor(Color.BLACK);
                    btn.setBackgroundColor(bgColor);
                }

                btn.setGravity(Gravity.CENTER);
                btn.setOnClickListener(itemClickListener);
                this.addView(btn);
            }
        }
    }

}
