/*
 * Supplies the rows of the account picker: each list element is read as a SimpleOption, with its
 * key shown as the title and its label as the subtitle. Each inflated row keeps an
 * AccountViewHolder in its tag, so its views are looked up once and later only text, color and
 * icon visibility are reset.
 */
package com.landavan.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.rtdl.mime.model.SimpleOption;

import java.util.ArrayList;
import java.util.List;

class AccountListAdapter extends BaseAdapter {

    private List accounts;

    private Context context;

    /**
     * A null list becomes an empty one, so getCount returns 0; a non-null list is kept by
     * reference.
     */
    public AccountListAdapter(Context context, List accounts) {
        this.context = context;
        if (accounts == null) {
            this.accounts = new ArrayList();
        } else {
            this.accounts = accounts;
        }
    }

    public int getCount() {
        return accounts.size();
    }

    public Object getItem(int position) {
        return accounts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every element must be a SimpleOption, or this cast fails.
        SimpleOption item = (SimpleOption) accounts.get(position);
        AccountViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_item_change_account, null);
            holder = new AccountViewHolder(this);

            holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.textView2);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView1);

            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item.getKey());
        holder.subtitleView.setText(item.getLabel());
        // The icon and highlight color appear only for an enabled option with a non-empty label,
        // so an enabled option with an empty label still gets gray text and no icon. Both branches
        // set visibility and color because a recycled row may carry the other state.
        if (TextUtils.isEmpty(item.getLabel()) || !item.isEnabled()) {
            holder.iconView.setVisibility(View.GONE);
            holder.subtitleView.setTextColor(Color.parseColor("#303030"));
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.subtitleView.setTextColor(Color.parseColor("#f9a746"));
        }
        return convertView;
    }

}
