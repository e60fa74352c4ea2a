/*
 * Feeds comment rows to a ListView using three layouts: other users' comments, the current user's
 * own comments in a mirrored layout, and time-divider rows. getItemViewType chooses the layout,
 * and getView inflates or recycles a row and then binds its avatar, name, like count and text. The
 * like buttons hand off to LikeClickListener or ReverseLikeClickListener. Those listeners share
 * this adapter's likedStates, items, context and topicId, so a like outlives row recycling, and
 * each later getView redraws the icon from likedStates.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.layout.teleconference.CircleTransformation;
import com.landavan.weakaccount.data.UserSession;

import java.util.List;

/** 
 * @ClassName: CommentListAdapter 
 * @Description: 评论列表的Adapter类
 */
public class CommentListAdapter extends BaseAdapter {
	
	// 记录点赞状态，无赞为false，有赞为true
	SparseBooleanArray likedStates = new SparseBooleanArray();
	
	/**
	 * Package-private, like items and topicId, so the like listeners in this package can read
	 * them.
	 */
	Context context;
	String topicId;
	
	/**
	 * Raw list: every element is cast to Comment when a row is typed or drawn, so any other
	 * element type throws ClassCastException there.
	 */
	List items;
	
	public CommentListAdapter(Context context, List items, String topicId) {
		super();
		this.context = context;
		this.items = items;
		this.topicId = topicId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the distinct values getItemViewType returns (0, 1 and 2), so ListView only
		// hands a recycled row to a position of the same layout.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A type-0 comment maps to view 1 when its authorId, turned into a string, equals the
		// logged-in user's id, and to view 0 otherwise. Type 1 always maps to view 0, and any
		// other type gets the time row, view 2. Example: type 0 with authorId 42 gives view 1 for
		// user "42" and view 0 for user "7".
		return ((Comment) items.get(position)).type==0?(UserSession.getUserId().equals(((Comment) items.get(position)).authorId+"")?1:0):(((Comment) items.get(position)).type==1?0:2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's view type gets filled; the other two stay null, which is
        // why each bind case below touches only its own holder.
        CommentViewHolder holder = null, reverseHolder = null;
        TimeViewHolder timeHolder = null;
        int type = getItemViewType(position);
        
        // A fresh row inflates its layout, looks up the child views once and keeps them as the
        // view tag, so recycled rows skip findViewById.
        if (convertView == null) {
        	switch (type) {
        	case 0:
                holder = new CommentViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(
        		R.layout.wn_chatroom_list_item, null);
        		holder.avatar = (ImageView) convertView.findViewById(R.id.dropdown_list_item_user_image);
        		holder.nameView = (TextView) convertView.findViewById(R.id.dropdown_list_item_user_name);
        		holder.agreeCountView = (TextView) convertView.findViewById(R.id.dropdown_list_item_agree_count);
        		holder.agreeButton = (ImageView) convertView.findViewById(R.id.dropdown_list_item_agree_image);
        		holder.contentView = (TextView) convertView.findViewById(R.id.dropdown_list_item_user_comment);
        		// SparseBooleanArray.get yields false for ids never liked, so a new comment shows
        		// the unliked icon.
        		holder.agreeButton.setImageResource(likedStates.get(((Comment) items.get(position)).id) ? R.drawable.wn_dianzan_clicked : R.drawable.wn_dianzan);

        		convertView.setTag(holder);
				break;
        	case 1:
        		reverseHolder = new CommentViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(
        		R.layout.wn_chatroom_list_item_reverse, null);
        		reverseHolder.avatar = (ImageView) convertView.findViewById(R.id.dropdown_list_item_user_image);
        		reverseHolder.nameView = (TextView) convertView.findViewById(R.id.dropdown_list_item_user_name);
        		reverseHolder.agreeCountView = (TextView) convertView.findViewById(R.id.dropdown_list_item_agree_count);
				reverseHolder.agreeButton = (ImageView) convertView.findViewById(R.id.dropdown_list_item_agree_image);
        		reverseHolder.contentView = (TextView) convertView.findViewById(R.id.dropdown_list_item_user_comment);
        		reverseHolder.agreeButton.setImageResource(likedStates.get(((Comment) items.get(position)).id) ? R.drawable.wn_dianzan_clicked : R.drawable.wn_dianzan);

				convertView.setTag(reverseHolder);
				break;
        	case 2:
        		timeHolder = new TimeViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(
        		R.layout.wn_chatroom_list_item_type_time, null);
                timeHolder.timeView = (TextView) convertView.findViewById(R.id.dropdown_list_item_time_textview);
                convertView.setTag(timeHolder);
        	}
            
        } else {
        	// A recycled row only needs its holder and like icon refreshed, because the icon may
        	// still show the state of the comment that used the row before.
        	switch (type) {
        	case 0:
                holder = (CommentViewHolder) convertView.getTag();
				
				// update the states
				if (likedStates.get(((Comment) items.get(position)).id)) {
					holder.agreeButton
							.setImageResource(R.drawable.wn_dianzan_clicked);
				} else {
					holder.agreeButton.setImageResource(R.drawable.wn_dianzan);
				}
				break;
        	case 1:
                reverseHolder = (CommentViewHolder) convertView.getTag();
				
				// update the states
				if (likedStates.get(((Comment) items.get(position)).id)) {
					reverseHolder.agreeButton
							.setImageResource(R.drawable.wn_dianzan_clicked);
				} else {
					reverseHolder.agreeButton.setImageResource(R.drawable.wn_dianzan);
				}
				break;
        	case 2:
                timeHolder = (TimeViewHolder) convertView.getTag();
        	}
        }
        
        switch (type) {
        case 0:
			// Avatar rule: a null or one-character authorImg gets the default head image. A value
			// shorter than five characters with '_' as its second character is loaded from the
			// head/small folder of the app assets with ".png" appended, so "m_3" loads m_3.png.
			// Anything else is passed to Picasso as given.
			if(((Comment) items.get(position)).authorImg != null
					&& ((Comment) items.get(position)).authorImg.length()>1) {
				if(((Comment) items.get(position)).authorImg.length() < 5
						&& ((Comment) items.get(position)).authorImg.charAt(1) == '_') {
					Picasso.with(context)
	        		
					.load("file:///android_asset/head/small/"+((Comment) items.get(position)).authorImg+".png")
	        		.placeholder(R.drawable.teleconference_person_head)
	        		.error(R.drawable.teleconference_person_head)    					
					.into(holder.avatar);
				}
				else {
					//判断是否为主持人，主持人头像使用圆形
					if(((Comment) items.get(position)).type == 1) {
						// Type-1 comments get a circle-cropped avatar, resized to 34 by 34 dp
						// converted to pixels through AppController and then center-cropped; other
						// comments load with no transform or resize.
						Picasso.with(context)
   							.load(((Comment) items.get(position)).authorImg)		     
   		        			.transform(new CircleTransformation())
	   		        		.placeholder(R.drawable.teleconference_person_head)
   		        			.error(R.drawable.teleconference_person_head)
   	   		        		.resize(AppController.getInstance().dpToPixels(34), AppController.getInstance().dpToPixels(34))
   		        			.centerCrop()		      				
					    	.into(holder.avatar);
					}
					else {
						Picasso.with(context)
   							.load(((Comment) items.get(position)).authorImg)		     
	   		        		.placeholder(R.drawable.teleconference_person_head)
   		        			.error(R.drawable.teleconference_person_head)
   		        			.into(holder.avatar);
					}
				}
			}
			else {
				Picasso.with(context)
					.load(R.drawable.teleconference_person_head) 	        			
        			.placeholder(R.drawable.teleconference_person_head)
        			.error(R.drawable.teleconference_person_head)
        			.into(holder.avatar);
			}
			holder.nameView.setText(((Comment) items.get(position)).authorName);
			// A zero or negative support count shows an empty label; the like listeners read an
			// empty label as zero when adding a like.
			if (((Comment) items.get(position)).support > 0) {
				holder.agreeCountView.setText(((Comment) items.get(position)).support+"");
			}
			else {
				holder.agreeCountView.setText("");
			}
			// After the text, a new LikeClickListener is attached on every bind, so it carries
			// this row's current position rather than the one the recycled view had before.
			holder.contentView.setText(((Comment) items.get(position)).content);
			
			// set click listener
			holder.agreeButton.setOnClickListener(new LikeClickListener(
					CommentListAdapter.this, position, holder));
			
			//如果是主持人，隐藏赞按钮
			if(((Comment) items.get(position)).type == 1) {
				// Type-1 rows hide the count and button but keep their space. The name gets a
				// fixed prefix, and the author name is appended only when it is non-null,
				// non-empty and not equal to the bare label; the name is then shown red and bold.
				holder.agreeCountView.setVisibility(View.INVISIBLE);
				holder.agreeButton.setVisibility(View.INVISIBLE);
				if(((Comment) items.get(position)).authorName == null 
						|| ((Comment) items.get(position)).authorName.length()<=0
						|| ((Comment) items.get(position)).authorName.equals("主持人")) {
					holder.nameView.setText("[主持人]");
				}
				else {
					holder.nameView.setText("[主持人]"+((Comment) items.get(position)).authorName);
				}				
				holder.nameView.setTextColor(Color.parseColor("#BF2C2A"));
				holder.nameView.getPaint().setFakeBoldText(true);//加粗
			}
			else {
				// View-0 rows are recycled between type-1 and other comments, so this branch must
				// restore visibility, grey colour and normal weight, or a reused row keeps the red
				// bold look.
				holder.agreeCountView.setVisibility(View.VISIBLE);
				holder.agreeButton.setVisibility(View.VISIBLE);
				holder.nameView.setTextColor(Color.parseColor("#AAAAAA"));
				holder.nameView.getPaint().setFakeBoldText(false);//不加粗
			}
        	break;
        case 1:
			// Same avatar rule as view 0 but without the circle crop, since only type-0 comments
			// reach this layout.
			if(((Comment) items.get(position)).authorImg != null
					&& ((Comment) items.get(position)).authorImg.length()>1) {
				if(((Comment) items.get(position)).authorImg.length() < 5
						&& ((Comment) items.get(position)).authorImg.charAt(1) == '_') {
					Picasso.with(context)
	        		
					.load("file:///android_asset/head/small/"+((Comment) items.get(position)).authorImg+".png")
	        		.placeholder(R.drawable.teleconference_person_head)
	        		.error(R.drawable.teleconference_person_head)    					
					.into(reverseHolder.avatar);
				}
				else {
					Picasso.with(context)
   							.load(((Comment) items.get(position)).authorImg)		     
	   		        		.placeholder(R.drawable.teleconference_person_head)
   		        			.error(R.drawable.teleconference_person_head)
   		        			.into(reverseHolder.avatar);
				}
			}
			else {
				Picasso.with(context)
					.load(R.drawable.teleconference_person_head)
					.placeholder(R.drawable.teleconference_person_head)
					.error(R.drawable.teleconference_person_head)
					.into(reverseHolder.avatar);
			}
			reverseHolder.nameView.setText(((Comment) items.get(position)).authorName);
			if (((Comment) items.get(position)).support > 0) {
				reverseHolder.agreeCountView.setText(((Comment) items.get(position)).support+"");
			}
			else {
				reverseHolder.agreeCountView.setText("");
			}
			// The own-comment layout is wired to ReverseLikeClickListener, also recreated per
			// bind; its button is never hidden and its name colour is never set here.
			reverseHolder.contentView.setText(((Comment) items.get(position)).content);
			
			// set click listener
			reverseHolder.agreeButton.setOnClickListener(new ReverseLikeClickListener(
					CommentListAdapter.this, position, reverseHolder));
			break;
        case 2:
        	// Time rows show only the pubdate string and have no like state or listener.
        	timeHolder.timeView.setText(((Comment) items.get(position)).pubdate);
        }
		return convertView;
	}

}
