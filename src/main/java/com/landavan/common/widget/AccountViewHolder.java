/*
 * Caches one account row's title, subtitle and icon views, kept in the row's tag for reuse.
 */
package com.landavan.common.widget;

import android.widget.ImageView;
import android.widget.TextView;

class AccountViewHolder {

    final AccountListAdapter adapter;

    ImageView iconView;

    TextView subtitleView;

    TextView titleView;

    AccountViewHolder(AccountListAdapter adapter) {
        this.adapter = adapter;
    }

}
