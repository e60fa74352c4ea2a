/*
 * Supplies the rows of a dropdown popup from popup.dropdown.items, where each item is a String[]
 * holding the main text in [0] and, for two-text layouts, a second text in [1]. getView inflates
 * the row layout named by itemLayoutName and finds its parts by resource name. It wires the
 * selected image and the delete image to listeners that both call popup.handleAction, and it picks
 * their drawables from selectImageMode, deleteImageMode and selectedIndex. Row height comes from
 * dropdown.itemHeight.
 */
package com.landavan.android.simple.tool;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;

class SpinnerAdapter extends BaseAdapter {
    final DropdownPopupWindow popup;

    SpinnerAdapter(DropdownPopupWindow outerInstance) {
        super();
        popup = outerInstance;
    }

    @Override
    public int getCount() {
        // The count is read straight from the dropdown's list, so changes to that list show after
        // the adapter is notified.
        return popup.dropdown.items.size();
    }

    @Override
    public Object getItem(int position) {
        return popup.dropdown.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call and convertView is ignored, so no row state
        // carries over between bindings.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(popup.dropdown.host.getContext())
                .inflate(QuoteUtils.getLayoutId(popup.dropdown.host.getContext(), popup.dropdown.itemLayoutName), null);
        ImageView selectedImage = (ImageView) ll.findViewById(QuoteUtils.getViewId(popup.dropdown.host.getContext(), "tzt_widgetspinner_selectedImage"));
        TextView tv = (TextView) ll.findViewById(QuoteUtils.getViewId(popup.dropdown.host.getContext(), "tzt_widgetspinner_text"));
        TextView tv2 = (TextView) ll.findViewById(QuoteUtils.getViewId(popup.dropdown.host.getContext(), "tzt_widgetspinner_text2"));
        ImageView delImage = (ImageView) ll.findViewById(QuoteUtils.getViewId(popup.dropdown.host.getContext(), "tzt_widgetspinner_delImage"));
        // Each lookup may find nothing in a given layout, which is why each image is null-checked
        // before use.
        if (null != selectedImage) {
            selectedImage.setOnClickListener(new ItemClickListener(this, position));
            // In select mode 1 only the row at selectedIndex shows the selection image and every
            // other row shows the blank drawable; otherwise, delete mode 1 puts the delete image
            // on every row.
            if (popup.dropdown.selectImageMode == 1) {
                selectedImage.setImageResource(QuoteUtils.getDrawableId(popup.dropdown.host.getContext(), (position == popup.dropdown.selectedIndex ? "tzt_widgetspinner_selimage" : "tzt_blank")));
            } else {
                if (popup.dropdown.deleteImageMode == 1) {
                    selectedImage.setImageResource(QuoteUtils.getDrawableId(popup.dropdown.host.getContext(), "tzt_widgetspinner_delimage"));
                }
            }
        }

        if (null != delImage) {
            delImage.setOnClickListener(new DeleteClickListener(this, position));
            // This mirrors the selected-image logic with mode 2: the delete image shows only on
            // the selected row, or on every row when deleteImageMode is 2.
            if (popup.dropdown.selectImageMode == 2)
            {
                delImage.setImageResource(QuoteUtils.getDrawableId(popup.dropdown.host.getContext(),
                        position == popup.dropdown.selectedIndex ? "cx_widgetspinner_delimage" : "tzt_blank"));
            } else if (popup.dropdown.deleteImageMode == 2) {
                delImage.setImageResource(QuoteUtils.getDrawableId(popup.dropdown.host.getContext(), "cx_widgetspinner_delimage"));
            }
        }
        // The two-text layout requires each item to have at least two elements; tv itself is
        // assumed present in every layout.
        if (null != tv2) {
            tv.setText(((String[]) popup.dropdown.items.get(position))[0]);
            // An empty second text centres the first text and colours it #777777.
            if (((String[]) popup.dropdown.items.get(position))[1].equals("")) {
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#777777"));
            }
            tv2.setText(((String[]) popup.dropdown.items.get(position))[1]);
        } else {
            // In the single-text layout, text before the first space is styled apart from the
            // rest; no space (-1) or a leading space (0) falls through to plain text.
            int cfgTextCount = ((String[]) popup.dropdown.items.get(position))[0].indexOf(" ");

            if (cfgTextCount > 0) {
                String szText = ((String[]) popup.dropdown.items.get(position))[0];
                StringBuilder szTextBuilder = new StringBuilder(szText);
                // Example: "600000 Foo" gives cfgTextCount 6 and becomes "600000   Foo" of length
                // 12; span [0,6) keeps tv's pixel size in light grey, [7,12) uses getSubTextSize
                // in grey, and index 6 gets no span.
                szTextBuilder.insert(szText.indexOf(" "), "  ");
                SpannableString spannable = new SpannableString(szTextBuilder);
                // getTextSize returns pixels and AbsoluteSizeSpan(int) takes pixels, so the first
                // part keeps tv's current size.
                int highlight = (int) tv.getTextSize();
                spannable.setSpan(new AbsoluteSizeSpan(highlight), 0, cfgTextCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                highlight = popup.dropdown.app.getSubTextSize();
                spannable.setSpan(new AbsoluteSizeSpan(highlight), cfgTextCount + 1, szTextBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, cfgTextCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.GRAY), cfgTextCount + 1, szTextBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannable);
            } else {
                tv.setText(((String[]) popup.dropdown.items.get(position))[0]);
            }
        }

        // With lastIndex 999999, the last row shows only tv at app.itemTextSize.
        if (popup.dropdown.lastIndex == 999999 && position == popup.dropdown.items.size() - 1 && null != tv2) {
            // Hiding tv2 with GONE also removes its space from the row.
            tv2.setVisibility(View.GONE);
            tv.setTextSize(popup.dropdown.app.mainFontSize);
        }

        // Every row fills the list width and is exactly dropdown.itemHeight tall.
        ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, popup.dropdown.itemHeight));
        return ll;
    }
}
