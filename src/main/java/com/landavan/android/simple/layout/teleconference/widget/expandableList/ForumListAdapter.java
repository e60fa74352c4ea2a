/*
 * Feeds a ListView with two sections of forum posts, hot posts first and then new posts, each led
 * by a heading row. getPost turns a list position into a post by subtracting the heading offsets,
 * and getItemViewType marks which positions are headings. getView binds either a heading or a post
 * row with its avatar, like count, expandable text and reply list. Per-post expanded and liked
 * flags live in SparseBooleanArrays keyed by post id, so they survive row recycling, and the
 * listener classes in this package write to them. When hotPosts is empty, its section and its
 * heading are left out.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.layout.teleconference.CircleTransformation;
import com.landavan.android.simple.layout.teleconference.fmradio.TopicPostsView;
import com.landavan.android.simple.layout.teleconference.util.LinkMovementMethod;
import com.landavan.android.simple.layout.teleconference.util.TextLinkParser;
import com.landavan.rtdl.mime.widget.MListView;

import java.util.HashMap;
import java.util.List;

public class ForumListAdapter extends BaseAdapter {
    private List<CommentWithReplies> hotPosts;
    private List<CommentWithReplies> newPosts;
    Context context;
    /**
     * Cast to TopicPostsView by getView and ReplyCallback; the three-argument constructor leaves
     * it null.
     */
    View owner;
    String forumId;
    String forumName;
    /**
     * Expanded flag per post id, written by ExpandCallback and CollapseCallback; an id never
     * stored reads as false, meaning collapsed.
     */
    SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * Liked flag per post id, set by LikeClickListener2; an id never stored reads as false.
     */
    SparseBooleanArray likedStates = new SparseBooleanArray();
    /**
     * Never changed in this class, so the header count depends only on whether hotPosts is empty.
     */
    private static boolean showHeader = true;

    /**
     * Keys are post ids whose reply lists get the ReplyListAdapter constructor with the extra true
     * flag; getView never reads the values.
     */
    private HashMap childStates;

    /**
     * Only the presence of the key matters to getView, so passing false still marks the id.
     */
    public void putChildState(int gid, Boolean state) {
        childStates.put(gid, state);
    }


    public SparseBooleanArray getExpandedStates() {
        return expandedStates;
    }

    public ForumListAdapter(Context context,
                            List<CommentWithReplies> hotPosts,
                            List<CommentWithReplies> newPosts) {
        this.context = context;
        this.hotPosts = hotPosts;
        this.newPosts = newPosts;
        // The six-argument constructor delegates here, so both construction paths create
        // childStates.
        this.childStates = new HashMap();
    }

    public ForumListAdapter(Context context,
                            List<CommentWithReplies> hotPosts,
                            List<CommentWithReplies> newPosts, View owner, String forumId, String forumName) {
        this(context, hotPosts, newPosts);
        this.owner = owner;
        this.forumId = forumId;
        this.forumName = forumName;
    }

    @Override
    public int getCount() {
        // Example with 3 hot and 2 new posts: 3+2+1+1 = 7 rows, with the hot heading at 0, hot
        // posts at 1–3, the new heading at 4 and new posts at 5–6. The footer count of 1 is that
        // new-post heading. With no hot posts the count is 0+2+0+1 = 3.
        return hotPosts.size()+newPosts.size() + getHeaderCount() + getFooterCount();
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    public CommentWithReplies getPost(int position) {
    	// Positions below hot count plus heading are hot posts. The heading at 0 would map to
    	// index -1, so only post positions may be passed here, and getView calls this only for
    	// type 1.
    	if(position < hotPosts.size()+getHeaderCount() )
    	{
            return hotPosts.get(position-getHeaderCount());
    	}
    	else if(position < hotPosts.size()+newPosts.size()+getHeaderCount()+getFooterCount())
    	{
            // The new-post offset subtracts both headings. With 3 hot posts, position 5 gives
            // 5-3-1-1 = 0, the first new post.
            return newPosts.get(position-hotPosts.size()-getHeaderCount()-getFooterCount());
    	}
    	// Positions past the last new post give null.
    	return null;
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the item id, not the post id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a heading, at position 0 and at the position right after the last hot post
        // (with 3 hot posts, position 4). With no hot posts both positions are 0, which leaves a
        // single heading.
        return (position != 0 && position != hotPosts.size()+getHeaderCount()) ? 1 : 0;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder = null;
        HeadViewHolder headHolder = null;
        int type = getItemViewType(position);
        if (view == null) {
            switch (type) {
                case 0:
                	headHolder = new HeadViewHolder(this);
                	view = LayoutInflater.from(context).inflate(R.layout.wn_forum_list_item_type_head, null);
                	headHolder.headText = (TextView) view.findViewById(R.id.forum_list_item_head_textview);
                	headHolder.noReplyText = (TextView) view.findViewById(R.id.forum_list_item_head_no_reply);
                	view.setTag(headHolder);
                	break;
                case 1:
                	holder = new ItemViewHolder(this);
                    view = LayoutInflater.from(context).inflate(R.layout.wn_forum_list_item, null);
                    holder.userImage = (ImageView) view.findViewById(R.id.forum_list_item_user_image);
                    holder.userName = (TextView) view.findViewById(R.id.forum_list_item_user_name);
                    holder.agreeCount = (TextView) view.findViewById(R.id.forum_list_item_agree_count);
                    holder.timeText = (TextView) view.findViewById(R.id.forum_list_item_time);
                    holder.agreeImage = (ImageView) view.findViewById(R.id.forum_list_item_agree_image);
                    holder.commentText = (ExpandableTextView) view.findViewById(R.id.forum_list_item_user_comment);
                    holder.showAllButton = (Button) view.findViewById(R.id.forum_list_item_user_comment_show_all_button);
                    holder.referList = (MListView)view.findViewById(R.id.forum_list_item_refer_listview);
                    holder.commentText.setToggleButton(holder.showAllButton);
                    view.setTag(holder);
                    break;
            }
        } else {
                switch (type) {
                    case 0:
                    	headHolder = (HeadViewHolder) view.getTag();
                    	break;
                    case 1:
                    	holder = (ItemViewHolder) view.getTag();
                    	// Puts a fresh object under the reused tag each time a recycled row is
                    	// rebound. It then restores this post's expanded flag, which is false if
                    	// the post was never recorded.
                    	holder.commentText.setTag(R.id.tag_expandable_text_view_reused, new Object());
                    	holder.commentText.setExpandedState(expandedStates.get(getPost(position).id));
                    	holder.commentText.setToggleButton(holder.showAllButton);
                    	// The recycled row may have shown another post, so the like icon is reset
                    	// from likedStates for the post now bound.
                    	if(likedStates.get(getPost(position).id)){
                    		holder.agreeImage.setImageResource(R.drawable.wn_dianzan_clicked);
                    	}else{
                    		holder.agreeImage.setImageResource(R.drawable.wn_dianzan);
                    	}
                    	break;
                }
            }

            switch (type) {
            case 0:
            	// Position 0 with hot posts shows the hot heading. Any other heading position,
            	// including 0 when hotPosts is empty, shows the new-post heading, and its no-reply
            	// text is visible only when newPosts is empty.
            	if(position ==0 && hotPosts.size()>0){
            		headHolder.headText.setText("热贴");
            		if(hotPosts.size() ==0){
            			headHolder.noReplyText.setVisibility(View.VISIBLE);
            		}else{
            			headHolder.noReplyText.setVisibility(View.GONE);
            		}
            	}else {
            		headHolder.headText.setText("新帖");
            		if(newPosts.size() ==0){
            			headHolder.noReplyText.setVisibility(View.VISIBLE);
            		}else{
            			headHolder.noReplyText.setVisibility(View.GONE);
            		}
            	}
            	break;
            case 1:
            	if(getPost(position).authorImg == null || getPost(position).authorImg.length()<=1){
            			Picasso.with(context).load(R.drawable.teleconference_person_head).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(holder.userImage);	
            	}else if(getPost(position).authorImg.length()<5 && getPost(position).authorImg.charAt(1) == '_'){
            			Picasso.with(context).load("file:///android_asset/head/small/"+getPost(position).authorImg+".png").placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(holder.userImage);	
            	}else{
            		if(getPost(position).type==1){
            			Picasso.with(context).load(getPost(position).authorImg).transform(new CircleTransformation()).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).resize(AppController.getInstance().dpToPixels(34),AppController.getInstance().dpToPixels(34)).centerCrop().into(holder.userImage);
            		}else{
            			Picasso.with(context).load(getPost(position).authorImg).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(holder.userImage);
            		}
            	}
                // The row keeps its post id for ReplyCallback, which reads it as the page key.
                holder.postId = getPost(position).id;
            	holder.userName.setText(getPost(position).authorName);
            	holder.userName.setTextColor(Color.parseColor("#AAAAAA"));
            	holder.userName.getPaint().setFakeBoldText(false);
            	// Deleted posts, marked "1", get grey text and no like listener. Other posts get
            	// dark text and a LikeClickListener2 bound to this position.
            	if(getPost(position).isDelete.equals("1")){
            		holder.commentText.setTextColor(Color.parseColor("#A8A8A8"));
            	}else{
            		holder.commentText.setTextColor(Color.parseColor("#333333"));
            		holder.agreeImage.setOnClickListener(new LikeClickListener2(this,position, holder));
            	}
            	// Zero or negative support leaves the count blank, and LikeClickListener2 treats
            	// blank as zero.
            	if(getPost(position).support>0)
            		holder.agreeCount.setText(getPost(position).support+"");
            	else
            		holder.agreeCount.setText("");
            	holder.timeText.setText(getPost(position).time);
            	// A new LinkMovementMethod is made on each bind. Its ReplyCallback is attached
            	// only for posts not deleted, so tapping a deleted post's text opens no reply
            	// popup.
            	LinkMovementMethod listener = new LinkMovementMethod();
            	holder.commentText.setText(TextLinkParser
                        .buildSpannable(getPost(position).content,
                        		(TopicPostsView) owner));
            	holder.commentText.setMovementMethod(listener);
            	// Both callbacks record the flag under this post's id, so the state is restored
            	// the next time the row is bound.
            	holder.commentText.setExpandListener(new ExpandCallback(this,position)).setCollapseListener(new CollapseCallback(this,position));
            	if(!getPost(position).isDelete.equals("1")){
            		listener.setListener(new ReplyCallback(this,holder,position));
            	}

            	holder.showAllButton.setOnClickListener(new ShowAllClickListener2(this,holder));
                // The reply list is shown whenever replies is non-null, even if that list is
                // empty.
                if(getPost(position).replies!=null){//有回复列表时才显示
                	ReplyListAdapter replyAdapter = null;
                    // Posts whose id was passed to putChildState get the ReplyListAdapter
                    // constructor with true.
                    if(childStates.containsKey(getPost(position).id)) {
                        replyAdapter = new ReplyListAdapter(context,getPost(position).replies, true, this,getPost(position).id);
                    }
                    else {
                        replyAdapter = new ReplyListAdapter(context,getPost(position).replies, this,getPost(position).id);

                    }
                	holder.referList.setAdapter(replyAdapter);
                	holder.referList.setVisibility(View.VISIBLE);
                }else{
                	holder.referList.setVisibility(View.GONE);
                }
                break;
           }
        return view;
    }

    private int getHeaderCount(){
        // Returns 0 only for an empty hotPosts list, which removes the hot heading row.
        return showHeader&&hotPosts!=null&&hotPosts.size()==0?0:1;
    }
    private int getFooterCount(){
    	// Always one row: the new-post heading between the two sections.
    	return 1;
    }


}
