/*
 * Caches the child views of one post row. ForumListAdapter stores it as the row's tag and reuses
 * it when the ListView recycles the row.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.rtdl.mime.widget.MListView;

public class ItemViewHolder {
    public ImageView userImage;
    public TextView userName;
    public ImageView agreeImage;
    public TextView agreeCount;
    public TextView timeText;
    public ExpandableTextView commentText;
    public Button showAllButton;
    /**
     * Id of the post last bound to this row; ReplyCallback sends it to the owner as the page key.
     */
    public int postId;
    public MListView referList;
    final ForumListAdapter adapter;
    
    public ItemViewHolder(ForumListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
