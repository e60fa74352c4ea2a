/*
 * Binds one topic and its comments to a list: in showTopic mode, row 0 is a header built from the
 * MeetingSummary and rows 1..n are MeetingDetail comments, each possibly holding a nested
 * CommentAdapter of sub-replies; otherwise a single no-data topic row is shown. The adapter does
 * not change data in response to taps. The listener classes it attaches read its package-private
 * topic, handler, session and sortOrder fields and mostly post Message codes to the Handler.
 * Whoever receives those messages can then push new data through setData, refreshData or
 * addReplies, each of which ends with notifyDataSetChanged so every row is rebound.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.layout.teleconference.util.LinkMovementMethod;
import com.landavan.android.simple.layout.teleconference.util.TextLinkParser;
import com.landavan.rtdl.mime.widget.MListView;

import java.util.ArrayList;

/**
 * 评论列表适配器，展示三种Item：
 * 顶部话题条目（showTopic为true时的第一个条目）
 * 评论条目（showTopic为true时的其余条目）
 * 没有评论数据时的话题条目（showTopic为false时的唯一条目）
 */
public class PointContentAdapter2 extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	/**
	 * Comment rows in display order; row n (n ≥ 1) shows element n − 1, which getView casts to
	 * MeetingDetail.
	 */
	protected ArrayList replies;
	/**
	 * When false, getCount is 1 and getView builds only the no-data topic row.
	 */
	protected boolean showTopic;
	protected MeetingSummary topic;
	ArrayList items = new ArrayList();
	/**
	 * Target of every Message the row listeners post; the adapter itself only passes it on to
	 * listeners and nested CommentAdapter instances.
	 */
	Handler handler = null;
	/**
	 * Holds 0 or 1, flipped by ToggleSortClickListener; 1 gives the sort button the
	 * earliest-comments label, any other value the latest-comments label.
	 */
	int sortOrder = 0;
	/**
	 * Passed to TextLinkParser.buildSpannable for every text and to each nested CommentAdapter.
	 */
	LayoutBase session;

	/**
	 * 主要的adapter构造函数
	 * @param context 上下文
	 * @param replies 评论列表
	 * @param showTopic 是否在第一个条目显示评论列表头
	 * @param topic 评论列表的来源话题
	 */
	public PointContentAdapter2(Context context, ArrayList replies, boolean showTopic, MeetingSummary topic, Handler handler, LayoutBase session) {
		this.context = context;
		this.showTopic = showTopic;
		this.replies = replies;
		this.topic = topic;
		this.handler = handler;
		// The inflater is derived from context once here and reused for every row.
		this.inflater = LayoutInflater.from(context);
		this.session = session;
	}

	/**
	 * 获取条目个数
	 */
	@Override
	public int getCount() {
		// Example: showTopic true with 3 replies gives 4 rows (header plus 3); null or empty
		// replies, or showTopic false, give exactly 1 row.
		if (showTopic) {
			if (replies != null && replies.size() > 0)
				return 1 + replies.size();
		}
		return 1;
	}

	/**
	 * 向适配器提供评论数据
	 * @param replies 评论列表
	 * @param showTopic 是否在第一个条目显示评论列表头
	 * @param topic 评论列表的来源话题
	 */
	public void setData(ArrayList replies, boolean showTopic, MeetingSummary topic) {
		this.showTopic = showTopic;
		// Stores the caller's list reference itself, so later addReplies and refreshData calls
		// modify that same list.
		this.replies = replies;
		this.topic = topic;
		notifyDataSetChanged();
	}

	/**
	 * 更新评论列表数据和话题
	 * @param replies 新的评论列表数据
	 * @param topic 新的话题
	 */
	public void refreshData(ArrayList replies, MeetingSummary topic) {
		this.topic = null;
		this.topic=topic;
		// Copies the new elements into the existing list instead of replacing it, so the list held
		// by the caller is cleared and refilled; if no list was ever set, the new replies are
		// dropped and only the topic changes.
		if(this.replies!=null){
			this.replies.clear();
			this.replies.addAll(replies);
		}
		notifyDataSetChanged();
	}

	/**
	 * 追加评论数据
	 * @param replies 追加的评论列表
	 */
	public void addReplies(ArrayList replies) {
		// Appends to the current list, which must be non-null, then rebinds; showTopic is left as
		// it is.
		this.replies.addAll(replies);
		notifyDataSetChanged();
	}

	/**
	 * 获取当前排序方式
	 */
	public int getSortOrder() {
		return this.sortOrder;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than a data object; row n's comment is replies.get(n −
		// 1).
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id moves with its row whenever rows shift.
		return position;
	}

	/**
	 * showTopic时 0:话题信息item 1~n:评论信息item
	 * 否则只有一个没有评论数据的话题信息item
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holders live only in the bound view's tag; the header holder is rebuilt on every
		// call.
		CommentViewHolder commentViewHolder;
		ReplyViewHolder holder;
		if (showTopic) {
			// The header row is inflated afresh on each call and convertView is ignored, so row 0
			// never reuses a comment row's view.
			if (position == 0) {
				View view = null;
				view = inflater.inflate(R.layout.jx_pointcontentitemtop, null);
				holder = new ReplyViewHolder(this);
				holder.headImage = (ImageView) view.findViewById(R.id.thenewcommentaryheadview);
				holder.userName = (TextView) view.findViewById(R.id.thenewcommentaryusername);
				holder.timeText = (TextView) view.findViewById(R.id.thenewcommentarytime);
				holder.contentText = (TextView) view.findViewById(R.id.pointcontenttextview);
				holder.titleText = (TextView) view.findViewById(R.id.pointcontenttitletextview);
				holder.replyCountText = (TextView) view.findViewById(R.id.pointcontentreplyTextView);
				holder.supportCountText = (TextView) view.findViewById(R.id.pointcontentsupportTextView);
				holder.subjectHeadImage = (ImageView) view.findViewById(R.id.subjectHeadImageView);
				holder.subjectContentText = (TextView) view.findViewById(R.id.subjectcontentTextView);
				holder.commentaryLayout = (RelativeLayout) view.findViewById(R.id.commentarylayoutlevelfour);
				holder.contentLayout = (RelativeLayout) view.findViewById(R.id.pointcontenttextviewlayout);
				holder.warningText = (TextView) view.findViewById(R.id.subjectwarnningtextview);
				holder.noDataLayout = (RelativeLayout) view.findViewById(R.id.pointcontenthavanodatalayout);
				holder.sortButton = (TextView) view.findViewById(R.id.pointcontentSortButton);
				holder.verifiedImage = (ImageView) view.findViewById(R.id.thenewcommentaryDaV);
				holder.titleSign = (TextView) view.findViewById(R.id.pointcontenttitlesign);
				holder.contentSign = (TextView) view.findViewById(R.id.pointcontentcontentsign);
				// The tag is set even when topic is null, in which case the header is returned
				// with nothing bound.
				view.setTag(holder);
				if (topic != null) {

					// The label reflects sortOrder as of this bind; tapping the button flips
					// sortOrder but the label only changes on the next rebind.
					if(sortOrder==1){
						holder.sortButton.setText("查看最早评论");
					}
					else{
						holder.sortButton.setText("查看最新评论");
					}
					// Category "0" hides the sort button, but INVISIBLE keeps its space in the
					// layout.
					if(topic.getCategory().equals("0")) {
						holder.sortButton.setVisibility(View.INVISIBLE);
					}else{
						holder.sortButton.setVisibility(View.VISIBLE);
					}
					if (topic.getAuthorImg() != null && topic.getAuthorImg().length() > 1) {
						if(topic.getAuthorImg().length()<5&&topic.getAuthorImg().charAt(1)=='_'){
							Picasso.with(context).load("file:///android_asset/head/small/"+topic.getAuthorImg()+".png").placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(holder.headImage);
						}
						else
						{
							Picasso.with(context).load(topic.getAuthorImg()).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(holder.headImage);
						}
					} else {
						holder.headImage.setBackgroundResource(R.drawable.teleconference_person_head);
						Picasso.with(context).load(R.drawable.teleconference_person_head).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(holder.headImage);
					}
					holder.userName.setText(topic.getAuthorName());
					// Position is always 0 here, so the header always reads as floor 1: "1楼  "
					// followed by topic.getFloor().
					holder.timeText.setText(new StringBuilder(String.valueOf(position+1)).append("楼  ").append(topic.getFloor()).toString());
					// verified, signFlag and the category are compared with equals on the field
					// itself, so they must be non-null whenever topic is set.
					if(topic.verified.equals("1")){
						holder.verifiedImage.setVisibility(View.VISIBLE);
					}
					else
						holder.verifiedImage.setVisibility(View.INVISIBLE);
					// The sign view goes on the content only when there is no title, and it is
					// paired with an eight-space prefix on the text; when a title exists, the sign
					// and prefix move to the title instead.
					if(topic.signFlag.equals("1")&&TextUtils.isEmpty(topic.title)){
						holder.contentText.setText(TextLinkParser.buildSpannable("        "+topic.getContent(), session));
						holder.contentSign.setVisibility(View.VISIBLE);
					}
					else{
						holder.contentText.setText(TextLinkParser.buildSpannable(topic.getContent(), session));
						holder.contentSign.setVisibility(View.GONE);
					}

					if(TextUtils.isEmpty(topic.title)){
						holder.titleText.setVisibility(View.GONE);
						holder.titleSign.setVisibility(View.GONE);
					}
					else{
						if(topic.signFlag.equals("1")){
							holder.titleText.setText("        "+topic.title);
							holder.titleSign.setVisibility(View.VISIBLE);
						}
						else{
							holder.titleText.setText(topic.title);
							holder.titleSign.setVisibility(View.GONE);
						}
						holder.titleText.setVisibility(View.VISIBLE);
					}
					// 支持链接点击效果
					LinkMovementMethod method = new LinkMovementMethod();
					// The movement method is created per bind, and its listener is a
					// TopicLinkClickListener, which posts 4370 under the same isDelete check as
					// the content layout.
					holder.contentText.setMovementMethod(method);
					method.setListener(new TopicLinkClickListener(this));
					holder.replyCountText.setText(topic.getReference());
					// Both branches end up showing the value as text, "0" included; comment rows
					// below show blank instead of "0".
					if(!topic.getSupport().equals("0")) {
						holder.supportCountText.setText(topic.getSupport());
					} else{
						holder.supportCountText.setText("0");
					}

					// Categories "0" and "2" share the jx_telmeeting icon and "1" uses jx_gegu;
					// any other non-empty category leaves the existing background.
					if(holder.subjectHeadImage!=null&&!topic.getCategory().equals("")) {
						if(topic.getCategory().equals("0")){
							holder.subjectHeadImage.setBackgroundResource(R.drawable.jx_telmeeting);
						}
						else if(topic.getCategory().equals("1")){
							holder.subjectHeadImage.setBackgroundResource(R.drawable.jx_gegu);
						}
						else if(topic.getCategory().equals("2")){
							holder.subjectHeadImage.setBackgroundResource(R.drawable.jx_telmeeting);
						}
					}		
					// The no-data strip inside the header shows only when there are no comment
					// rows, that is, when getCount returned 1 in showTopic mode.
					if(replies!=null&&replies.size()>0){
						holder.noDataLayout.setVisibility(View.GONE);
					}else{
						holder.noDataLayout.setVisibility(View.VISIBLE);
					}

					// The subject text is filled in but kept hidden in the header row.
					if (holder.subjectContentText != null) {						
						holder.subjectContentText.setText(topic.getSubjectContent());
						holder.subjectContentText.setVisibility(View.GONE);
					}

					// These listeners read adapter.topic when clicked, not when bound, so a later
					// setData or refreshData changes what they send without a rebind.
					holder.commentaryLayout.setOnClickListener(new TopicHeaderClickListener(this));
					holder.contentLayout.setOnClickListener(new TopicTextLayoutClickListener(this));
					holder.sortButton.setOnClickListener(new ToggleSortClickListener(this));
				}

				return view;
			}//end position==0 
			else {
				// Row 1 is always inflated fresh, while other rows reuse convertView. A recycled
				// view can carry the header's ReplyViewHolder tag; the cast below then throws
				// ClassCastException and a fresh comment row is inflated instead.
				if (convertView == null || position == 1) {
					convertView = inflater.inflate(R.layout.jx_pointcontentlistitem, null);
					commentViewHolder = new CommentViewHolder(this);
					commentViewHolder.headImage = (ImageView) convertView.findViewById(R.id.pointcontentuserheadview);
					commentViewHolder.userName = (TextView) convertView.findViewById(R.id.pointcontentusername);
					commentViewHolder.timeText = (TextView) convertView.findViewById(R.id.pointcontenttime);
					commentViewHolder.supportCountText = (TextView) convertView.findViewById(R.id.pointcontentsupportcount);
					commentViewHolder.contentText = (TextView) convertView.findViewById(R.id.pointcontentcontent);
					commentViewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.pointcontentcontentlayout);
					commentViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.pointcontentlayoutlevelone);
					commentViewHolder.replyListView = (MListView) convertView.findViewById(R.id.pointcontentreplychildlistview);
					commentViewHolder.lineView = convertView.findViewById(R.id.listviewLine);
					commentViewHolder.moreRepliesText = (TextView) convertView.findViewById(R.id.pointcontentreplytv);
					commentViewHolder.likeImage = (ImageView) convertView.findViewById(R.id.pointcontentreplyimage);
					commentViewHolder.verifiedImage = (ImageView) convertView.findViewById(R.id.pointcontentDaV);
					convertView.setTag(commentViewHolder);
				} else {
					try {
						commentViewHolder = (CommentViewHolder) convertView.getTag();
					} catch (ClassCastException e) {
						convertView = inflater.inflate(R.layout.jx_pointcontentlistitem, null);
						commentViewHolder = new CommentViewHolder(this);
						commentViewHolder.headImage = (ImageView) convertView.findViewById(R.id.pointcontentuserheadview);
						commentViewHolder.userName = (TextView) convertView.findViewById(R.id.pointcontentusername);
						commentViewHolder.timeText = (TextView) convertView.findViewById(R.id.pointcontenttime);
						commentViewHolder.supportCountText = (TextView) convertView.findViewById(R.id.pointcontentsupportcount);
						commentViewHolder.contentText = (TextView) convertView.findViewById(R.id.pointcontentcontent);
						commentViewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.pointcontentcontentlayout);
						commentViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.pointcontentlayoutlevelone);
						commentViewHolder.replyListView = (MListView) convertView.findViewById(R.id.pointcontentreplychildlistview);
						commentViewHolder.lineView = convertView.findViewById(R.id.listviewLine);
						commentViewHolder.moreRepliesText = (TextView) convertView.findViewById(R.id.pointcontentreplytv);
						commentViewHolder.likeImage = (ImageView) convertView.findViewById(R.id.pointcontentreplyimage);
						commentViewHolder.verifiedImage = (ImageView) convertView.findViewById(R.id.pointcontentDaV);
						convertView.setTag(commentViewHolder);
					}

				}

				// getCount only yields positions above 0 when replies is non-empty, so replies is
				// non-null here; if the index falls outside the list, the view is returned with
				// whatever it showed before.
				if(position-1>-1&&(position-1)<replies.size()){
					final MeetingDetail reply = (MeetingDetail) replies.get(position - 1);
					if (commentViewHolder != null && reply != null) {
						// Same avatar rule as the header, applied to getDescription(): short
						// values with '_' as the second character load from assets, and other
						// values load as a URI.
						if (reply.getDescription() != null && reply.getDescription().length() > 1) {
							if(reply.getDescription().length()<5&&reply.getDescription().charAt(1)=='_'){
								Picasso.with(context).load("file:///android_asset/head/small/"+reply.getDescription()+".png").placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(commentViewHolder.headImage);
							}
							else
							{
								Picasso.with(context).load(reply.getDescription()).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(commentViewHolder.headImage);
							}
						} else {
							Picasso.with(context).load(R.drawable.teleconference_person_head).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(commentViewHolder.headImage);
						}
						commentViewHolder.userName.setText(reply.getPlayUrl());
						// getSpeakerName must parse as an integer and is shown plus one, e.g. "3"
						// becomes "4楼  " followed by getShareUrl(); a non-numeric value throws
						// NumberFormatException.
						commentViewHolder.timeText.setText(new StringBuilder(String.valueOf(Integer.parseInt(((MeetingDetail) replies.get(position - 1)).getSpeakerName()) + 1))
								.append("楼  ").append(reply.getShareUrl()).toString());
						if(reply.verified.equals("1")){
							commentViewHolder.verifiedImage.setVisibility(View.VISIBLE);
						}
						else
							commentViewHolder.verifiedImage.setVisibility(View.INVISIBLE);
						// Visible by default; the sub-reply logic below may hide it again.
						commentViewHolder.moreRepliesText.setVisibility(View.VISIBLE);
						// A getSortOrder of "1" greys the comment text (#A4A4A4); any other value
						// gives #333333.
						if(reply.getSortOrder().equals("1")){
							commentViewHolder.contentText.setTextColor(Color.parseColor("#A4A4A4"));
						}
						else{
							commentViewHolder.contentText.setTextColor(Color.parseColor("#333333"));
						}
						commentViewHolder.contentText.setText(TextLinkParser.buildSpannable(reply.getRoomId(), session));
						// 支持链接点击效果
						LinkMovementMethod method2 = new LinkMovementMethod();
						commentViewHolder.contentText.setMovementMethod(method2);
						// CommentSendClick captures this reply and position at bind time, unlike
						// the header listeners, which read topic at click time.
						method2.setListener(new CommentSendClick(this,reply,position));

						// 点赞状态图标
						if (((MeetingDetail) this.replies.get(position - 1)).isPinned()) {
							commentViewHolder.likeImage.setImageResource(R.drawable.wn_dianzan_clicked);	
						} else {
							commentViewHolder.likeImage.setImageResource(R.drawable.wn_dianzan);
						}

						// A getCoverUrl of "0" shows an empty support count rather than "0".
						if (!reply.getCoverUrl().equals("0")) {
							commentViewHolder.supportCountText.setText(reply.getCoverUrl());
						} else {
							commentViewHolder.supportCountText.setText("");
						}

						// 子回复数据集
						ArrayList list = reply.getItems();
						if (list != null && list.size() > 0) {
							commentViewHolder.lineView.setVisibility(View.VISIBLE);
							// Fewer than 5 sub-replies marks the reply live for good, since
							// setLive changes the MeetingDetail itself and nothing here sets it
							// back.
							if (list.size() < 5) {
								reply.setLive(true);
							}
							if (commentViewHolder.replyListView != null) {
								// A new nested adapter is built on every bind with 5 as its last
								// argument; ReplyExpandClickListener swaps in one built with 10.
								CommentAdapter repliesAdapter = new CommentAdapter(context, list, reply.isLive(), session,handler, 5);// 子回复列表适配器
								commentViewHolder.replyListView.setAdapter(repliesAdapter);
								commentViewHolder.replyListView.setVisibility(View.VISIBLE);
								// The expand link is hidden only once the reply is live and
								// getIndex() has reached 2 or more.
								if (reply.isLive() && (reply.getIndex() >= 2)) {
							 		commentViewHolder.moreRepliesText.setVisibility(View.GONE);
								} else {
									commentViewHolder.moreRepliesText.setVisibility(View.VISIBLE);// 展开
									// With more than 5 sub-replies, the link text depends on
									// getTitle and getIndex. For 8 items: title "0" gives
									// 更多3条回复...; title "12" with index 1 gives 更多12条回复...; title
									// "12" with index 0 gives 更多17条回复.... With 5 or fewer, the
									// link is hidden.
									if (list.size() - 5 > 0) {
										commentViewHolder.moreRepliesText.setVisibility(View.VISIBLE);
										if (reply.getTitle().equals("0")) {
											commentViewHolder.moreRepliesText.setText("更多" + (list.size() - 5) + "条回复...");
										} else if (reply.getIndex() == 1) {
											commentViewHolder.moreRepliesText.setText("更多" + Integer.valueOf(reply.getTitle()) + "条回复...");
										} else {
											commentViewHolder.moreRepliesText.setText("更多" + (Integer.valueOf(reply.getTitle()) + Integer.valueOf(5)) + "条回复...");
										}
									} else {
										commentViewHolder.moreRepliesText.setVisibility(View.GONE);
									}
								} 
							}
						} else {
							// No sub-replies: the nested list, the divider and the expand link are
							// all hidden.
							commentViewHolder.replyListView.setVisibility(View.GONE);
							commentViewHolder.lineView.setVisibility(View.GONE);
							commentViewHolder.moreRepliesText.setVisibility(View.GONE);
						}

						// All five listeners are recreated on each successful bind and capture
						// this position, reply and holder, replacing those left from the row's
						// previous reply.
						commentViewHolder.likeImage.setOnClickListener(new LikeClickListener3(this,position,commentViewHolder, reply));//点赞
						commentViewHolder.contentLayout.setOnClickListener(new RecordClickListener(this,reply,position));
						commentViewHolder.itemLayout.setOnClickListener(new ReplyClickListener3(this,reply,position));
						commentViewHolder.replyListView.setOnItemClickListener(new ReplyItemClickListener2(this,position));
						// The expand listener receives the same list object given to the nested
						// adapter, so on expansion it rebuilds that adapter over identical data.
						commentViewHolder.moreRepliesText.setOnClickListener(new ReplyExpandClickListener(this,reply,list,commentViewHolder));
					}
				}

				return convertView;
			}//end position !=0 
		}//end showTopic==true 
		else {			
			// No-data mode builds one row from a different layout on every call; this holder is
			// never stored as a tag, and noDataContentLayout takes the place of contentLayout.
			View view = null;	
			view = inflater.inflate(R.layout.jx_pointcontenthavanodata, null);
			holder = new ReplyViewHolder(this);
			holder.headImage = (ImageView) view.findViewById(R.id.thenewcommentaryheadview);
			holder.userName = (TextView) view.findViewById(R.id.thenewcommentaryusername);
			holder.timeText = (TextView) view.findViewById(R.id.thenewcommentarytime);
			holder.contentText = (TextView) view.findViewById(R.id.pointcontenttextview);
			holder.titleText = (TextView) view.findViewById(R.id.pointcontenttitletextview);
			holder.subjectHeadImage = (ImageView) view.findViewById(R.id.subjectHeadImageView);
			holder.subjectContentText = (TextView) view.findViewById(R.id.subjectcontentTextView);
			holder.commentaryLayout = (RelativeLayout) view.findViewById(R.id.commentarylayoutlevelfour);
			holder.noDataContentLayout = (RelativeLayout) view.findViewById(R.id.pointcontenttextview1layout);
			holder.supportCountText = (TextView) view.findViewById(R.id.pointcontentsupportTextView);
			holder.replyCountText = (TextView) view.findViewById(R.id.pointcontentreplyTextView);
			holder.sortButton=(TextView) view.findViewById(R.id.pointcontentSortButton);
			holder.verifiedImage = (ImageView) view.findViewById(R.id.thenewcommentaryDaV);
			holder.titleSign = (TextView) view.findViewById(R.id.pointcontenttitlesign);
			holder.contentSign = (TextView) view.findViewById(R.id.pointcontentcontentsign);
			if (topic != null) {
				if(topic.getCategory().equals("0")) {
					holder.sortButton.setVisibility(View.INVISIBLE);
				}else{
					holder.sortButton.setVisibility(View.VISIBLE);
				}
				if (topic.getAuthorImg() != null && topic.getAuthorImg().length() > 1) {
					if(topic.getAuthorImg().length()<5&&topic.getAuthorImg().charAt(1)=='_'){
						Picasso.with(context).load("file:///android_asset/head/small/"+topic.getAuthorImg()+".png").placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(holder.headImage);
					}
					else
					{
						Picasso.with(context).load(topic.getAuthorImg()).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(holder.headImage);
					}
				} else {
					// Unlike the header row, a missing avatar only sets the background; no Picasso
					// load is started.
					holder.headImage.setBackgroundResource(R.drawable.teleconference_person_head);
				}
				holder.userName.setText(topic.getAuthorName());
				holder.timeText.setText(new StringBuilder(String.valueOf(position+1)).append("楼  ").append(topic.getFloor()).toString());
				if(topic.verified.equals("1")){
					holder.verifiedImage.setVisibility(View.VISIBLE);
				}
				else
					holder.verifiedImage.setVisibility(View.INVISIBLE);
				if(topic.signFlag.equals("1")&&TextUtils.isEmpty(topic.title)){
					holder.contentText.setText(TextLinkParser.buildSpannable("        "+topic.getContent(), session));
					holder.contentSign.setVisibility(View.VISIBLE);
				}
				else{
					holder.contentText.setText(TextLinkParser.buildSpannable(topic.getContent(), session));
					holder.contentSign.setVisibility(View.GONE);
				}
				if(TextUtils.isEmpty(topic.title)){
					holder.titleText.setVisibility(View.GONE);
					holder.titleSign.setVisibility(View.GONE);
				}
				else{
					if(topic.signFlag.equals("1")){
						holder.titleText.setText("        "+topic.title);
						holder.titleSign.setVisibility(View.VISIBLE);
					}
					else{
						holder.titleText.setText(topic.title);
						holder.titleSign.setVisibility(View.GONE);
					}
					holder.titleText.setVisibility(View.VISIBLE);
				}
				// 支持链接点击效果
				LinkMovementMethod method = new LinkMovementMethod();
				holder.contentText.setMovementMethod(method);
				// The no-data listeners post 4370 under the same isDelete check as the header's
				// TopicLinkClickListener and TopicTextLayoutClickListener.
				method.setListener(new NoDataLinkClickListener(this));
				holder.replyCountText.setText(topic.getReference());
				if(!topic.getSupport().equals("0")) {
					holder.supportCountText.setText(topic.getSupport());
				} else{
					holder.supportCountText.setText("0");
				}

				if(holder.subjectHeadImage!=null&&!topic.getCategory().equals("")) {
					if(topic.getCategory().equals("0")){
						holder.subjectHeadImage.setBackgroundResource(R.drawable.jx_telmeeting);
					}
					else if(topic.getCategory().equals("1")){
						holder.subjectHeadImage.setBackgroundResource(R.drawable.jx_gegu);
					}
					else if(topic.getCategory().equals("2")){
						holder.subjectHeadImage.setBackgroundResource(R.drawable.jx_telmeeting);
					}
				}		

				// The subject text keeps its layout visibility here, whereas the header row hides
				// it.
				holder.subjectContentText.setText(topic.getSubjectContent());

				holder.commentaryLayout.setOnClickListener(new NoDataTopicClickListener(this));
				holder.noDataContentLayout.setOnClickListener(new NoDataLayoutClickListener(this));
				// In this mode the sort button posts no message and does not touch sortOrder; it
				// only shows the no-comments toast.
				holder.sortButton.setOnClickListener(new NoCommentToastListener(this));

			}
			return view;
		}//end showTopic==false
	}

}
