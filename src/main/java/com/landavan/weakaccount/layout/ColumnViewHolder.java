/*
 * Looks up a row's name text, switch and action view once when the holder is built, so each bind
 * only sets values. The switch view is cast to CheckBox, so that id must name a CheckBox or a
 * subclass.
 */
package com.landavan.weakaccount.layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.landavan.R;

class ColumnViewHolder extends RecyclerView.ViewHolder {

    public ColumnViewHolder(ColumnAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        nameText = (TextView) itemView.findViewById(R.id.zhc_weak_msg_name);
        switchBox = (CheckBox) itemView.findViewById(R.id.zhc_weak_msg_switch);
        actionView = itemView.findViewById(R.id.zhc_weak_msg_guanli_title_back);
    }

    final ColumnAdapter owner;

    public TextView nameText;
    public CheckBox switchBox;
    public View actionView;

}
