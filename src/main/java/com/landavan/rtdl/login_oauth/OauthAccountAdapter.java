/*
 * Feeds a list of OauthAccountItem rows to a list view. A row layout is inflated only for a fresh
 * view, and its two text views are cached in an OauthAccountHolder stored as the view tag. Each
 * bind shows the account name with an account suffix and a bound or unbound label.
 */
package com.landavan.rtdl.login_oauth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;

import java.util.ArrayList;

class OauthAccountAdapter extends BaseAdapter
{
    final HtscOauthBindActivity activity;

    /**
     * Raw list, so every element must be an OauthAccountItem or getView throws ClassCastException.
     */
    private ArrayList items;

    private Context context;

    public OauthAccountAdapter(HtscOauthBindActivity activity, Context context, ArrayList items)
    {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OauthAccountHolder holder = null;
        // Only a fresh view is inflated and looked up; a recycled one reuses the holder from its
        // tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.oauth_bind_recycler_item, null);
            holder = new OauthAccountHolder(this.activity);
            holder.accountTypeView = ((TextView) convertView.findViewById(R.id.oauth_login_type_tv));
            holder.bindStateView = ((TextView) convertView.findViewById(R.id.oauth_bind_state_tv));
            convertView.setTag(holder);
        }
        else
        {
            holder = (OauthAccountHolder) convertView.getTag();
        }

        // For an accountName of "X" the label reads "X账号".
        holder.accountTypeView.setText(String.format("%s账号", ((OauthAccountItem) this.items.get(position)).accountName));

        // Only exactly "0" means unbound; any other value, including the empty default of
        // OauthAccountItem, shows as bound.
        if ("0".equals(((OauthAccountItem) this.items.get(position)).bindState))
        {
            holder.bindStateView.setText(String.format("%s", "未绑定"));
        }
        else
        {
            holder.bindStateView.setText(String.format("%s", "已绑定"));
        }

        return convertView;
    }
}
