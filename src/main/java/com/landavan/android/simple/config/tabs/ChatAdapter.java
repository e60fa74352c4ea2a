/*
 * Feeds a list view with chat messages from a shared list, skipping the first historyOffset
 * entries held by the owning activity. Each visible position p maps to messages[historyOffset +
 * p], so changing historyOffset on the activity moves the window without copying the list. Rows
 * use one of two layouts, chosen by ChatMessage.isReceived. A ChatViewHolder stored as each row's
 * tag keeps the time, text and avatar views between reuses.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.tool.ChatMessage;

import java.util.List;

class ChatAdapter extends BaseAdapter {
    final TztHtTmpChatWindowActivity activity;
    private Context context = null;
    private List messages = null;
    private LayoutInflater inflater = null;
    private int viewTypeSelf = 0;
    private int viewTypeOther = 1;

    public ChatAdapter(TztHtTmpChatWindowActivity av, Context appContext, List messages) {
        this.activity = av;
        this.context = appContext;
        this.messages = messages;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // Example: 30 messages with historyOffset 10 give 20 rows. historyOffset must not exceed
        // the list size, or the count goes negative.
        return this.messages.size() - this.activity.historyOffset;
    }

    @Override // android.widget.Adapter
    public Object getItem(int index) {
        // Row 0 is the first message after the skipped ones, for example list index 10 when
        // historyOffset is 10.
        return this.messages.get(this.activity.historyOffset + index);
    }

    @Override // android.widget.Adapter
    public long getItemId(int index) {
        return index;
    }

    /**
     * Received messages get type 0 and all others type 1, the same split getView uses to pick a
     * layout. This way a recycled convertView always has the matching layout, and getViewTypeCount
     * must stay 2 to cover both values.
     */
    public int getItemViewType(int position) {
        if (((ChatMessage) this.messages.get(this.activity.historyOffset + position)).isReceived()) {
            return this.viewTypeSelf;
        }
        return this.viewTypeOther;
    }

    public int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.Adapter
    public View getView(int index, View convertView, ViewGroup parent) {
        ChatViewHolder viewHolder;
        View itemView = convertView;
        // A new row inflates the layout for the message's direction and caches its three child
        // views; a recycled row takes the holder from its tag.
        if (itemView == null) {
            viewHolder = new ChatViewHolder(this);
            if (((ChatMessage) this.messages.get(this.activity.historyOffset + index)).isReceived()) {
                itemView = this.inflater.inflate(R.layout.chat_from_item, (ViewGroup) null);
            } else {
                itemView = this.inflater.inflate(R.layout.chat_to_item, (ViewGroup) null);
            }
            viewHolder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            viewHolder.contentView = (TextView) itemView.findViewById(R.id.tv_content);
            viewHolder.avatarView = (ImageView) itemView.findViewById(R.id.iv_user_image);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ChatViewHolder) itemView.getTag();
        }
        // All three views are set again on every call, because a recycled row still shows its
        // previous message.
        viewHolder.timeView.setText(((ChatMessage) this.messages.get(this.activity.historyOffset + index)).getTime());
        viewHolder.contentView.setText(((ChatMessage) this.messages.get(this.activity.historyOffset + index)).getText());
        viewHolder.avatarView.setImageResource(((ChatMessage) this.messages.get(this.activity.historyOffset + index)).getAvatarResId());
        return itemView;
    }
}
