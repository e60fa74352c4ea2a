/*
 * Item click listener for the report list: a click within range passes the report's link URL, with
 * -1 as the second argument, to the action handler of the view group that the owner's globals
 * resolve for the host view.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.widget.AdapterView;

class ReportItemClickListener implements AdapterView.OnItemClickListener
{
    final StockDetailView owner;

    ReportItemClickListener(StockDetailView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position < owner.reportItems.size()) {
            owner.globals.toViewGroup(owner.hostView).handleAction(owner, -1, owner.reportItems.get(position).linkUrl);
        }
    }
}
