/*
 * List adapter that shows each report as a category label above its title. It recycles one
 * inflated row layout through a holder kept in the view's tag, and hides the divider under the
 * last row.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;

import java.util.ArrayList;

class ReportListAdapter extends BaseAdapter
{
    final StockDetailView	owner;

    public ReportListAdapter(StockDetailView owner, ArrayList<ReportItem> items)
    {
        super();
        this.owner = owner;
        this.items = items;
    }

    /**
     * Held by reference as passed in; getCount and getView index it directly, so it must not be
     * null.
     */
    private ArrayList<ReportItem>	items;

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ReportViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getContext()).inflate(R.layout.jx_pointstylelistitem, null);
            viewHolder = new ReportViewHolder(this);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.jx_pointtitleview);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.jx_pointcontentview);
            viewHolder.dividerView = convertView.findViewById(R.id.separateLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReportViewHolder) convertView.getTag();
        }
        viewHolder.contentView.setText(items.get(position).reportTitle);
        // infoType values "1", "2" and "3" map to the announcement, news and research report
        // labels. Any other value leaves the recycled row's previous label, and a null infoType
        // throws.
        if (items.get(position).infoType.equals("1")) {
            viewHolder.titleView.setText("公告");
        } else if (items.get(position).infoType.equals("2")) {
            viewHolder.titleView.setText("新闻");
        } else if (items.get(position).infoType.equals("3")) {
            viewHolder.titleView.setText("研报");
        }
        // With 4 items, only position 3 hides the divider; the else branch shows it again on
        // recycled rows.
        if (position == items.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
