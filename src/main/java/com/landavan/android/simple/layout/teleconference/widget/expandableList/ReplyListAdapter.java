/*
 * Lists the replies under one forum thread. With more than five replies it starts collapsed to
 * three rows: the first reply, a show-all row and the last reply; ShowAllClickListener switches to
 * the full list. Reply rows use ExpandableTextView and restore their expanded state from the outer
 * ForumListAdapter, keyed by buildKey(threadId, reply id), which ReplyToggleClickListener updates.
 * Tapping a reply's text goes through ReplyClickListener.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.landavan.R;

import java.util.List;

/** 
 * @ClassName: ReplyListAdapter 
 * @Description: 回复列表的Adapter类
 */
public class ReplyListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Outer adapter that stores per-reply expanded flags and per-thread state, and supplies the
	 * owner view to ReplyClickListener.
	 */
	ForumListAdapter expandStates;
    /**
     * While false, getCount is 3 and getComment remaps row 2 to the last reply.
     */
    boolean showAll;
    int threadId;
	
	private List items;

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}	
	
	public ReplyListAdapter(Context context, List items, ForumListAdapter expandStates, 
			int threadId) {
		this.context = context;
		this.items = items;
		this.expandStates = expandStates;
		this.threadId = threadId;
		// Example: 5 replies show all 5 rows, while 6 replies start collapsed to 3 rows.
		if(items.size() <= 5)
			this.showAll = true;
		else
			this.showAll = false;
	}

	public ReplyListAdapter(Context context, List items, boolean showAll, 
		ForumListAdapter expandStates, int threadId) {
		this.context = context;
		this.items = items;
		this.showAll = showAll;
		this.expandStates = expandStates;
		this.threadId = threadId;
	}

	@Override
	public int getCount() {
		if (showAll) {
			return items.size();
		}
		else {
			return 3;
		}
	}

	/**
	 * Example with 8 replies collapsed: row 0 gives items[0] and row 2 gives items[7]. Row 1 is
	 * the show-all row, whose view type is chosen without calling this.
	 */
	public Comment getComment(int position) {
		if(showAll)
			return (Comment)(items.get(position));
		else if(position == 0)
			return (Comment)(items.get(position));
		else if(position == 2)
			return (Comment)(items.get(items.size() - 1));
		else
			return (Comment)(items.get(position));
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// isDelete equal to "1" selects the view-2 layout; in collapsed mode row 1 is always view
		// 1, the show-all row.
		if(showAll)
			return getComment(position).isDelete.equals("1") ? 2 : 0;
		else
			return position == 1 ? 1 : (getComment(position).isDelete.equals("1") ? 2 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder replyHolder = null;
        // Only view-0 rows reuse a holder; view-2 and view-1 rows inflate a new layout on every
        // call and ignore convertView.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                		R.layout.wn_forum_inner_list_item, null);
                
                replyHolder = new ReplyViewHolder(this);
                replyHolder.usernameView = (TextView) convertView.findViewById(R.id.forum_inner_list_item_username);
                replyHolder.indexView = (TextView) convertView.findViewById(R.id.forum_inner_list_item_refer_index);
                replyHolder.contentView = (ExpandableTextView) convertView.findViewById(R.id.forum_inner_list_item_refer_content);
                replyHolder.showAllButton = (Button) convertView.findViewById(R.id.forum_inner_list_item_show_all_button);
                convertView.setTag(replyHolder);
            } else {
            	replyHolder = (ReplyViewHolder) convertView.getTag();
                // Marks the text view as recycled; ExpandableTextView.onMeasure clears the mark on
                // its next measure.
                replyHolder.contentView.setTag(R.id.tag_expandable_text_view_reused, new Object());
            }

            // Bind the data efficiently with the holder
            replyHolder.commentId = getComment(position).id;
            // commentId is refreshed on each bind, so ReplyClickListener uses the reply now shown.
            replyHolder.usernameView.setText(getComment(position).authorName);
            replyHolder.indexView.setText(getComment(position).index+"楼");
            replyHolder.contentView.setText(getComment(position).content);

            // Attach the toggle button
            replyHolder.contentView.setToggleButton(replyHolder.showAllButton);
            // Looked up on every bind because a recycled text view may still hold another reply's
            // state; setExpandedState applies it without animation.
            boolean isExpanded =
            		expandStates.getExpandedStates().get(buildKey(threadId, getComment(position).id));
            
            // Restore saved instance state
            replyHolder.contentView.setExpandedState(isExpanded);

            // Set listener
            replyHolder.showAllButton.setOnClickListener(new ReplyToggleClickListener(
            		ReplyListAdapter.this, replyHolder, position));
            // Both listeners are recreated per bind with the current position: the button toggles
            // the text, and a tap on the text opens the reply page.
            replyHolder.contentView.setOnClickListener(new ReplyClickListener(
            		ReplyListAdapter.this, replyHolder, position));

		} else if (getItemViewType(position) == 2) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wn_forum_inner_list_item_deleted, null);
			TextView content = (TextView) convertView
					.findViewById(R.id.forum_inner_list_item_refer_content_deleted);
			TextView index = (TextView) convertView
					.findViewById(R.id.forum_inner_list_item_refer_index);

			content.setText(getComment(position).content);
			index.setText(getComment(position).index+"楼");
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wn_forum_inner_list_item_show_all, null);
			// The whole show-all row is the click target.
			convertView.setOnClickListener(new ShowAllClickListener(
					ReplyListAdapter.this));
		}
        return convertView;
	}
	
	/**
	 * Example: postId 123 and replyId 45 give 1230045. postId keeps its last five digits and
	 * replyId its last four, padded to four digits, so the joined digits fit an int.
	 */
	public static int buildKey(int postId, int replyId) {
		// Absolute values come first, so negative ids still give non-negative parts; the largest
		// key is 99999 * 10000 + 9999 = 999999999, below Integer.MAX_VALUE.
		int tempPostId = Math.abs(postId);
		int tempReplyId = Math.abs(replyId);
		tempPostId %= 100000;
		tempReplyId %= 10000;
		return tempPostId * 10000 + tempReplyId;
	}
}
