/*
 * Lays out a flat list of queue strings three to a row for one of QueueView's two columns. It pads
 * to at least three rows, using "--" cells past the end of the list. getItemCount also reports the
 * row count back to QueueView. Only the adapter whose column equals firstColumn writes rowCount
 * and posts message 256, which QueueHandler turns into a scroll offset. Cell colour depends on the
 * column: green for firstColumn, red for the other.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavan.R;

import java.util.List;

class QueueAdapter extends RecyclerView.Adapter {

    final QueueView owner;
    private Context context;
    /**
     * This is QueueView's own list object. QueueHandler clears and refills it in place, then calls
     * notifyDataSetChanged, and that is how new values appear.
     */
    private List items;

    /**
     * Compared with owner.firstColumn to choose the text colour and to decide whether this adapter
     * reports rowCount.
     */
    private int column;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return this.createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        this.bindRow((QueueViewHolder) holder, position);
    }

    public QueueAdapter(QueueView owner, Context context, List data, int column) {
        this.context = context;
        this.items = data;
        this.owner = owner;
        this.column = column;
    }

    @Override
    public int getItemCount() {
        // Rows are the size divided by three, rounded up, with a minimum of 3. Size 0 gives 3
        // rows, size 7 gives 7/3+1 = 3, size 10 gives 4, and size 12 gives 4.
        if (this.items.size() % 3 == 0) {
            if (this.items.size() / 3 < 3) {
                // RecyclerView may call getItemCount many times, and each call from the
                // firstColumn adapter posts another 256. QueueHandler drops the queued duplicates
                // after handling one.
                if (column == owner.firstColumn) {
                    owner.rowCount = 3;
                    owner.handler.sendEmptyMessage(256);
                }
                return 3;
            } else {
                if (column == owner.firstColumn) {
                    owner.rowCount = this.items.size() / 3;
                    owner.handler.sendEmptyMessage(256);
                }
                return this.items.size() / 3;
            }
        } else {
            if ((this.items.size() / 3 + 1) < 3) {
                if (column == owner.firstColumn) {
                    owner.rowCount = 3;
                    owner.handler.sendEmptyMessage(256);
                }
                return 3;
            } else {
                if (column == owner.firstColumn) {
                    owner.rowCount = this.items.size() / 3 + 1;
                    owner.handler.sendEmptyMessage(256);
                }
                return this.items.size() / 3 + 1;
            }
        }
    }

    public void bindRow(QueueViewHolder viewHolder, int position) {
        if (column == owner.firstColumn) {
            // The column colour is set on every bind before any placeholder check. A recycled
            // holder that last showed "--" therefore gets its normal colour back.
            viewHolder.firstCell.setTextColor(Color.GREEN);
            viewHolder.secondCell.setTextColor(Color.GREEN);
            viewHolder.thirdCell.setTextColor(Color.GREEN);
        } else {
            viewHolder.firstCell.setTextColor(Color.RED);
            viewHolder.secondCell.setTextColor(Color.RED);
            viewHolder.thirdCell.setTextColor(Color.RED);
        }

        // Cell k of row n shows item 3n+k if it exists. With 7 items, row 2 shows item 6 and fills
        // its second and third cells with "--" in the placeholder colour.
        if (position * 3 <= items.size() - 1) {
            viewHolder.firstCell.setText((CharSequence) items.get(position * 3));
        } else {
            viewHolder.firstCell.setText("--");
            viewHolder.firstCell.setTextColor(Color.parseColor("#6A6A6A"));
        }

        if (position * 3 + 1 <= items.size() - 1) {
            viewHolder.secondCell.setText((CharSequence) items.get(position * 3 + 1));
        } else {
            viewHolder.secondCell.setText("--");
            viewHolder.secondCell.setTextColor(Color.parseColor("#6A6A6A"));
        }

        if (position * 3 + 2 <= items.size() - 1) {
            viewHolder.thirdCell.setText((CharSequence) items.get(position * 3 + 2));
        } else {
            viewHolder.thirdCell.setText("--");
            viewHolder.thirdCell.setTextColor(Color.parseColor("#6A6A6A"));
        }
    }

    public QueueViewHolder createRow(ViewGroup parent, int viewType) {
        // The item layout is inflated with the context from the constructor, and not attached to
        // the parent yet, as RecyclerView requires.
        View v = LayoutInflater.from(this.context).inflate(R.layout.level2_zhc_queue_landspace_recycler_item, parent, false);
        return new QueueViewHolder(owner, v);
    }
}
