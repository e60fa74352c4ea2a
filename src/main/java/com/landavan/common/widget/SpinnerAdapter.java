/*
 * Supplies the rows of a SpinnerPopup from owner.items. Each item is a String[] whose first
 * element is the main text and, in two-line rows, whose second element is the subtitle. Views are
 * found by resource name through QuoteUtils. Images inside a row get click listeners that pass the
 * row index back to the popup's onItemAction. Count, item and id all read the same owner.items
 * list, so removing from it and calling notifyDataSetChanged redraws the list.
 */
package com.landavan.common.widget;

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

class SpinnerAdapter extends BaseAdapter{

    final SpinnerPopup popup;

    SpinnerAdapter(SpinnerPopup sp){

        popup = sp;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call; convertView is not reused.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(popup.owner.context).inflate(popup.owner.selectedLayoutRes, null);
        ImageView img = (ImageView) layout.findViewById(com.landavan.android.simple.app.QuoteUtils.getViewId(popup.owner.context, "tzt_widgetspinner_selectedImage"));
        TextView text = (TextView) layout.findViewById(com.landavan.android.simple.app.QuoteUtils.getViewId(popup.owner.context, "tzt_widgetspinner_text"));
        TextView text2 = (TextView) layout.findViewById(com.landavan.android.simple.app.QuoteUtils.getViewId(popup.owner.context, "tzt_widgetspinner_text2"));
        ImageView delImg = (ImageView)layout.findViewById(com.landavan.android.simple.app.QuoteUtils.getViewId(popup.owner.context, "tzt_widgetspinner_delImage"));

        // If rowHeight is 1, only the row at index paddingRes shows the selected image and the
        // other rows are blank. Otherwise, if dividerHeight is 1, every row shows the delete image.
        if (img != null) {
            img.setOnClickListener(new SpinnerSelectClickListener(SpinnerAdapter.this,i));

            if (popup.owner.rowHeight == 1) {
                img.setImageResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(popup.owner.context, i == popup.owner.paddingRes ? "tzt_widgetspinner_selimage" : "tzt_blank"));
            }else if (popup.owner.dividerHeight == 1) {
                img.setImageResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(popup.owner.context, "tzt_widgetspinner_delimage"));
            }
        }

        if (delImg != null){
            delImg.setOnClickListener(new SpinnerDeleteClickListener(SpinnerAdapter.this,i));
            if (popup.owner.rowHeight == 2) {
                delImg.setImageResource(QuoteUtils.getDrawableId(popup.owner.context, i == popup.owner.paddingRes ? "cx_widgetspinner_delimage" : "tzt_blank"));
            }
            else if (popup.owner.dividerHeight == 2) {
                delImg.setImageResource(QuoteUtils.getDrawableId(popup.owner.context, "cx_widgetspinner_delimage"));
            }
        }


        // With a second text view, each item needs at least two elements. An empty second element
        // centres the main text in grey #777777.
        if (text2 != null) {
            text.setText(((String[]) popup.owner.items.get(i))[0]);
            if(((String[]) popup.owner.items.get(i))[1].equals(""))
            {
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.parseColor("#777777"));
            }
            text2.setText(((String[]) popup.owner.items.get(i))[1]);
        } else {
            // Single-line rows split at the first space. Two extra spaces are inserted there; the
            // part before keeps the text size, and the rest gets the sub text size in grey.
            // Example: "600000 ABC" has its space at 6 and becomes "600000   ABC"; 0..6 keeps full
            // size and 7 to the end is styled. A space at index 0, or no space, leaves the text
            // plain.
            int firstSpaceIndex = ((String[]) popup.owner.items.get(i))[0].indexOf(" ");
            if (firstSpaceIndex > 0) {
                StringBuilder sb = new StringBuilder(((String[]) popup.owner.items.get(i))[0]);
                sb.insert(((String[]) popup.owner.items.get(i))[0].indexOf(" "), "  ");
                SpannableString ss = new SpannableString(sb);
                ss.setSpan(new AbsoluteSizeSpan((int) text.getTextSize()), 0, firstSpaceIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(popup.owner.appContext.getSubTextSize()), firstSpaceIndex + 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.GRAY), firstSpaceIndex + 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(ss);
            } else
                text.setText(((String[]) popup.owner.items.get(i))[0]);
        }

        // Same 999999 check as SpinnerItemClickListener: the last two-line row drops its subtitle
        // and uses the main font size.
        if (popup.owner.iconResId == 999999 && i == popup.owner.items.size() - 1 && text2 != null) {
            text2.setVisibility(View.GONE);
            text.setTextSize(popup.owner.appContext.mainFontSize);
        }

        // Rows are full width, with owner.popupWidth passed as the height.
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, popup.owner.popupWidth));

        return layout;
    }

    /**
     * Ids are the positions, so they shift after a delete.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return popup.owner.items.get(i);
    }

    @Override
    public int getCount() {
        return popup.owner.items.size();
    }
}
