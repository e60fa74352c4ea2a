/*
 * Holds the three text cells of one queue row, found once in the inflated item view.
 * QueueAdapter.bindRow fills them with items 3n, 3n+1 and 3n+2 of row n.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landavan.R;

class QueueViewHolder extends RecyclerView.ViewHolder {

    final QueueView owner;
    public TextView firstCell;
    public TextView secondCell;
    public TextView thirdCell;

    public QueueViewHolder(QueueView owner, View itemView) {
        super(itemView);
        this.owner = owner;
        // All three ids must exist in the item layout, or the cells are null when bindRow sets
        // their colour.
        this.firstCell = (TextView) itemView.findViewById(R.id.zhc_level2_queue_recyc_tv1);
        this.secondCell = (TextView) itemView.findViewById(R.id.zhc_level2_queue_recyc_tv2);
        this.thirdCell = (TextView) itemView.findViewById(R.id.zhc_level2_queue_recyc_tv3);
    }
}
