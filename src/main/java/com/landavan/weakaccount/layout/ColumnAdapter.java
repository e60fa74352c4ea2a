/*
 * Shows a list of ColumnItem rows in a RecyclerView, each with a name and a switch. Binding sets
 * the switch background from the item's shield value and attaches a ColumnCheckListener for that
 * row position, which forwards toggles to the listener given through setListener.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavan.R;

import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter {

    public ColumnAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public ColumnViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.weak_zhc_msg_manager_item, parent, false);
        ColumnViewHolder holder = new ColumnViewHolder(this, view);
        return holder;
    }

    public void bindItem(final ColumnViewHolder holder, final int position) {
        holder.nameText.setText(((ColumnItem) items.get(position)).columnDesc);
        // shield 1 shows warnning_off; 0, the default -1 and any other value show warnning_on.
        if (((ColumnItem) items.get(position)).shield == 1) {
            holder.switchBox.setBackgroundResource(R.drawable.warnning_off);
        } else {
            holder.switchBox.setBackgroundResource(R.drawable.warnning_on);
        }
        // A fresh listener is attached on every bind, replacing the one left from the row's
        // previous position.
        holder.switchBox.setOnCheckedChangeListener(new ColumnCheckListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ColumnViewHolder) holder, position);
    }

    public void setListener(OnColumnSwitchListener listener) {
        this.listener = listener;
    }

    private Context context;
    /**
     * The caller's list object is kept as given, so items the caller adds later appear after
     * notifyDataSetChanged; ColumnCheckListener reads it by position.
     */
    List items;
    OnColumnSwitchListener listener = null;

}
