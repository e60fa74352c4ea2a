/*
 * Caches one chat row's time, content and avatar views as its tag, so getView skips lookups.
 */
package com.landavan.android.simple.config.tabs;

import android.widget.ImageView;
import android.widget.TextView;

class ChatViewHolder {
    final ChatAdapter adapter;
    ImageView avatarView;
    TextView contentView;
    TextView timeView;

    ChatViewHolder(ChatAdapter av) {
        this.adapter = av;
    }
}
