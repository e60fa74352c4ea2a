/*
 * Backs a list of MeetingSummary comment rows. getView inflates a row or reuses a recycled one,
 * caches its child views in a ViewHolder, then binds the text, avatar, counts, topic label and
 * nested history list from the item. Each click or expand callback is a small listener object
 * holding this adapter plus the row's item, position or holder; most of them turn user actions
 * into Messages for the shared Handler. Support state is written back onto the MeetingSummary
 * objects and read on the next bind. replaceItems and appendItems change the list, then call
 * notifyDataSetChanged so the list re-queries getCount and getView.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.layout.teleconference.util.LinkMovementMethod;
import com.landavan.android.simple.layout.teleconference.util.TextLinkParser;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;
import com.landavan.rtdl.mime.widget.MListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class CommentaryAdapter extends BaseAdapter {
	/**
	 * Used for the inflater, Picasso loads and nested CommentAdapters, and read by
	 * SupportClickListener to load its animation.
	 */
	Context context;
	/**
	 * Package-visible so the listeners can read items by position; getView casts each element to
	 * MeetingSummary.
	 */
	ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Common target of the listeners' Messages; also handed to every nested CommentAdapter.
	 */
	Handler handler;
	/**
	 * Passed to TextLinkParser when building link spans and to each nested CommentAdapter.
	 */
	private LayoutBase listener;

	public CommentaryAdapter(Context context, ArrayList items, Handler handler, LayoutBase listener) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Refills the same list object given to the constructor instead of swapping the reference, so
	 * the caller's list changes too; if the argument is that very list, clear() empties it before
	 * addAll and the adapter ends up empty.
	 */
	public void replaceItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	public void appendItems(ArrayList items) {
		this.items.addAll(items);
		notifyDataSetChanged();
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its children; the holder stored as the view's tag
		// lets recycled rows skip every findViewById.
		if (view == null) {
			// A null parent means the row root's layout attributes are not resolved against the
			// list.
			view = inflater.inflate(R.layout.jx_commentaryparentitem, null);
			holder = new ViewHolder(this);
			holder.headImage = (ImageView) view.findViewById(R.id.itemheadview);
			holder.userName = (TextView) view
					.findViewById(R.id.commentaryusername);
			holder.time = (TextView) view.findViewById(R.id.commentarytime);

			holder.lastRevert = (ExpandableTextView) view
					.findViewById(R.id.lastrevertTextView);
			holder.subject = (TextView) view
					.findViewById(R.id.subjectcontentTextView);
			holder.revertButton = (Button) view
					.findViewById(R.id.revertButton);
			holder.revertSupportLayout = (RelativeLayout) view.findViewById(R.id.revertsupportMeLayout);
			holder.historyList = (MListView) view.findViewById(R.id.historyRevertListView);

			holder.subjectHead = (ImageView) view.findViewById(R.id.subjectHeadImageView);

			holder.revertLastLayout = (RelativeLayout) view.findViewById(R.id.revertLastLayoutExpand);

			holder.showHidden = (Button) view.findViewById(R.id.showHiddendTextView);

			holder.supportMeText = (TextView) view.findViewById(R.id.supportMeTextView);

			holder.replyCount = (TextView) view.findViewById(R.id.discussareareplycount);
			holder.supportCount = (TextView) view.findViewById(R.id.discussareasupportcount);

			holder.fourthLevelLayout = (RelativeLayout) view.findViewById(R.id.commentarylayoutlevelfour);

			holder.allLayout = (LinearLayout) view.findViewById(R.id.adapterAllLayout);
			holder.collectLayout = (LinearLayout) view.findViewById(R.id.jx_commentaryparentitem_collectlayout);
			holder.separator = view.findViewById(R.id.jx_commentaryparentitem_separate);
			holder.stockName = (TextView) view.findViewById(R.id.subjectcontentTextView_stockname);
			holder.historyTitle = (TextView) view.findViewById(R.id.historyreverttitletextview);
			holder.supportLayout = (RelativeLayout) view.findViewById(R.id.isendSupportlayout);
			holder.replyLayout = (RelativeLayout) view.findViewById(R.id.isendReplylayout);
			holder.shareLayout = (RelativeLayout) view.findViewById(R.id.shareLayout);
			holder.supportImage = (ImageView) view.findViewById(R.id.discussareasupportimage);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null element leaves the row's views as they were last bound.
		final MeetingSummary item = (MeetingSummary) items.get(position);
		if (item != null && holder != null) {
			if(holder.lastRevert!=null)
			{
				holder.lastRevert.setText(item.getContent());
				// Rebound on every bind because one holder serves many positions over time.
				holder.lastRevert.setToggleButton(holder.showHidden);
				// isDelete "1" draws the text in a lighter grey; getIsDelete must be non-null for
				// equals.
				if(item.getIsDelete().equals("1")){
					holder.lastRevert.setTextColor(Color.parseColor("#A4A4A4"));
				}else
				{
					holder.lastRevert.setTextColor(Color.parseColor("#333333"));
				}
				// The title text is cleared as well as hidden so a recycled row keeps no stale
				// title.
				if(!item.title.equals("")){
					holder.historyTitle.setText(item.title);
					holder.historyTitle.setVisibility(View.VISIBLE);
				}else{
					holder.historyTitle.setText("");
					holder.historyTitle.setVisibility(View.GONE);
				}
				// New listeners capture this position on each bind, replacing those from the row's
				// previous position.
				holder.lastRevert.setExpandListener(new ExpandListener(this, position)).setCollapseListener(new CollapseListener(this, position));
				holder.showHidden.setOnClickListener(new CollapseClickListener(this, holder));
			}
			// Values of two or more characters are loaded; null or one-character values fall
			// through to the default head drawable.
			if (item.getAuthorImg() != null && item.getAuthorImg().length() > 1) {
				// short head ids refer to images bundled in the assets
				if (item.getAuthorImg().length() < 5
						&& item.getAuthorImg().charAt(1) == '_') {
					Picasso.with(context)
							.load("file:///android_asset/head/small/"
									+ item.getAuthorImg() + ".png")
							.placeholder(R.drawable.teleconference_person_head)
							.error(R.drawable.teleconference_person_head)
							.into(holder.headImage);
				} else {
					Picasso.with(context).load(item.getAuthorImg())
							.placeholder(R.drawable.teleconference_person_head)
							.error(R.drawable.teleconference_person_head)
							.into(holder.headImage);
				}
			} else {
				// Loading the default explicitly, rather than skipping the load, replaces any
				// avatar left from the row's previous item.
				Picasso.with(context)
						.load(R.drawable.teleconference_person_head)
						.placeholder(R.drawable.teleconference_person_head)
						.error(R.drawable.teleconference_person_head)
						.into(holder.headImage);
			}
			// Counts are written only while the collect area is visible; otherwise the separator
			// and area are hidden and the count texts are left untouched.
			if(item.isCollectVisible()){
				holder.replyCount.setText(item.getReference());
				holder.supportCount.setText(item.getSupport());
				holder.separator.setVisibility(View.VISIBLE);
				holder.collectLayout.setVisibility(View.VISIBLE);
			}else{
				holder.separator.setVisibility(View.GONE);
				holder.collectLayout.setVisibility(View.GONE);
			}

			// Only a non-empty action text replaces the label text.
			if(!item.getActionText().equals("")){
				holder.supportMeText.setText(item.getActionText());
			}

			if (holder.userName != null) {
				holder.userName.setText(item.getAuthorName());
			}
			if (holder.time != null) {
				holder.time.setText(item.getTime());
			}
			if (item.isReplyable() && holder.revertButton != null) {
				holder.revertButton.setVisibility(View.VISIBLE);
			} else {
				holder.revertButton.setVisibility(View.GONE);
			}


			// The support layout and the last-reply layout are shown one at a time; in the second
			// case the content is set again as a spannable with links, overriding the plain text
			// set above.
			if(item.isRevertLayoutVisible()){
				if(holder.revertSupportLayout!=null && holder.revertLastLayout!=null){
					holder.revertSupportLayout.setVisibility(View.VISIBLE);
					holder.revertLastLayout.setVisibility(View.GONE);
				}
			}else{
				if(holder.revertSupportLayout!=null && holder.revertLastLayout!=null && holder.lastRevert!=null)
				{
					holder.revertSupportLayout.setVisibility(View.GONE);
					holder.revertLastLayout.setVisibility(View.VISIBLE);
					holder.lastRevert.setText(TextLinkParser.buildSpannable(item.getContent(),listener));
					// A fresh LinkMovementMethod per bind so its listener is a TextExpandListener
					// for this row's item.
					LinkMovementMethod moveM = new LinkMovementMethod();
					holder.lastRevert.setMovementMethod(moveM);
					moveM.setListener(new TextExpandListener(this, item));
				}
			}

			if (item.hasHistory()) {
				// A refers list of size 0 or 1 marks the item as history-shown, which steers
				// HistoryItemClickListener into its per-position branch; the flag is never cleared
				// here.
				if(item.getRefers()!=null && item.getRefers().size()<2){
					item.setHistoryShown(true);
				}
				if (holder.historyList != null){
					// A new CommentAdapter is built on each bind for the item's history rows.
					holder.historyList.setAdapter(new CommentAdapter(context, item, position, handler, listener));
				}
				holder.historyList.setOnItemClickListener(new HistoryItemClickListener(this, item));
			}

			// Empty topic type hides the label. Types "0" and "2" show the conference prefix plus
			// the topic code; "1" shows the discussion prefix with the code between dollar signs,
			// e.g. code "ABC" gives "【股市讨论区】  $ABC$"; any other type shows item.stockLabel.
			if(!item.getTopicType().equals("")){
				holder.stockName.setVisibility(View.VISIBLE);
				if(item.getTopicType().equals("0")){
					holder.stockName.setText("【电话会议】"+item.getTopicCode());
				}else if(item.getTopicType().equals("2")){
					holder.stockName.setText("【电话会议】"+item.getTopicCode());
				}else if(item.getTopicType().equals("1")){
					if(!QuoteUtils.isEmptyString(item.getTopicCode())){
						holder.stockName.setText("【股市讨论区】  $"+item.getTopicCode()+"$");
					}else if(item.getTopicId().equals("")&& item.getReplyTopicId().equals("")){
						holder.stockName.setText("【股市讨论区】");
					}else{
						String topicid = "";
						if(!item.getTopicId().equals("")){
							topicid = item.getTopicId();
						}else{
							topicid = item.getReplyTopicId();
						}
						LinkedList<ListItem> listitem = new LinkedList<ListItem>();
						// queryStocks runs during each bind of such a row; the first result's
						// non-empty text becomes the shown code, else the raw topic id is shown.
						listitem = AppController.getInstance().dateHelper.queryStocks(topicid,1);
						if(listitem.size()>0 && !QuoteUtils.isEmptyString(listitem.get(0).text)){
							String stockcode = listitem.get(0).text;
							holder.stockName.setText("【股市讨论区】  $"+stockcode+"$");
						}else{
							holder.stockName.setText("【股市讨论区】  $"+topicid+"$");
						}
					}
				}else{
					holder.stockName.setText(item.stockLabel);
				}
			}else{
				holder.stockName.setVisibility(View.GONE);
			}

			// Read back from the item so a recycled row shows the correct thumb;
			// SupportClickListener sets this flag.
			if(item.supported){
				holder.supportImage.setImageResource(R.drawable.wn_dianzan_clicked);
			}else{
				holder.supportImage.setImageResource(R.drawable.jx_supportthumb);
			}

			// Click listeners are recreated on every bind so each carries the item now at this
			// position.
			holder.revertButton.setOnClickListener(new RevertClickListener(this, item));
			holder.revertLastLayout.setOnClickListener(new RevertLayoutClickListener(this, item));
			holder.fourthLevelLayout.setOnClickListener(new CommentClickListener(this, item));
			holder.supportLayout.setOnClickListener(new SupportClickListener(this, holder, item));
			holder.replyLayout.setOnClickListener(new ReplyClickListener(this, item));
			holder.shareLayout.setOnClickListener(new ShareClickListener(this, item));
		}
		return view;
	}
}
