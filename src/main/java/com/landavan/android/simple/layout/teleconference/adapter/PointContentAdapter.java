/*
 * Binds one MeetingDetail into a single list row: getView inflates the row once, caches its child
 * views in a PointContentViewHolder, then fills the avatar, name, time label, content, support
 * count, support icon and nested reply list from the item. Click listeners in this package read
 * pointItem, handler, context and listener straight from the adapter at click time. Replacing or
 * extending pointItem through setPointItem or appendReplies calls notifyDataSetChanged to rebind
 * the row.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import com.landavan.android.simple.layout.teleconference.util.LinkMovementMethod;
import com.landavan.android.simple.layout.teleconference.util.TextLinkParser;
import com.landavan.rtdl.mime.widget.MListView;

import java.util.ArrayList;

public class PointContentAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Read by the click listeners when they fire, not when they are bound; getView returns early
	 * while it is null.
	 */
	MeetingDetail pointItem;
	Handler handler;

	Context context;
	LayoutBase listener;

	public PointContentAdapter(Context context, MeetingDetail pointItem,
			Handler handler, LayoutBase listener) {
		this.context = context;
		this.pointItem = pointItem;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public void setPointItem(MeetingDetail item) {
		this.pointItem = item;
		notifyDataSetChanged();
	}

	/**
	 * Adds the given item's replies to the current list instead of replacing it, so pointItem and
	 * its reply list must be non-null; the rebind then builds a fresh CommentAdapter over the
	 * longer list.
	 */
	public void appendReplies(MeetingDetail item) {
		ArrayList replies = item.getItems();
		pointItem.getItems().addAll(replies);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always one row for pointItem; getItem returns null, so the row's data is reached only
		// through the pointItem field.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PointContentViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jx_pointcontentlistitem,
					null);

			holder = new PointContentViewHolder(this);
			holder.headView = ((ImageView) convertView
					.findViewById(R.id.pointcontentuserheadview));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.pointcontentusername));
			holder.timeView = ((TextView) convertView
					.findViewById(R.id.pointcontenttime));
			holder.supportCountView = ((TextView) convertView
					.findViewById(R.id.pointcontentsupportcount));
			holder.contentView = ((TextView) convertView
					.findViewById(R.id.pointcontentcontent));

			holder.contentLayout = ((RelativeLayout) convertView
					.findViewById(R.id.pointcontentcontentlayout));

			holder.replyListView = ((MListView) convertView
					.findViewById(R.id.pointcontentreplychildlistview));
			holder.dividerView = convertView
					.findViewById(R.id.listviewLine);
			holder.replyTextView = ((TextView) convertView
					.findViewById(R.id.pointcontentreplytv));
			holder.replyImageView = ((ImageView) convertView
					.findViewById(R.id.pointcontentreplyimage));

			convertView.setTag(holder);
		} else {
			holder = (PointContentViewHolder) convertView.getTag();
		}

		// Returns the inflated but unfilled row when no item is set yet.
		if (holder == null || pointItem == null) {
			return convertView;
		}

		// A length above 1 keeps charAt(1) below in range; for example "a_12" has length 4 and '_'
		// at index 1, so it loads head/small/a_12.png from assets, while a longer value is passed
		// to Picasso as given.
		if (pointItem.getDescription() != null
				&& pointItem.getDescription().length() > 1) {

			// Short names like "x_nn" refer to bundled avatar assets
			if (pointItem.getDescription().length() < 5
					&& pointItem.getDescription().charAt(1) == '_') {
				Picasso.with(context)
						.load("file:///android_asset/head/small/"
								+ pointItem.getDescription() + ".png")
						.placeholder(R.drawable.teleconference_person_head)
						.error(R.drawable.teleconference_person_head)
						.into(holder.headView);
			} else {
				Picasso.with(context)
						.load(pointItem.getDescription())
						.placeholder(R.drawable.teleconference_person_head)
						.error(R.drawable.teleconference_person_head)
						.into(holder.headView);
			}

		} else {
			Picasso.with(context)
					.load(R.drawable.teleconference_person_head)
					.placeholder(R.drawable.teleconference_person_head)
					.error(R.drawable.teleconference_person_head)
					.into(holder.headView);
		}

		holder.nameView.setText(pointItem.getPlayUrl());
		// With a single row, position is 0, so the label always starts with 1.
		holder.timeView.setText((position + 1) + "楼  "
				+ pointItem.getShareUrl());

		if (pointItem.getSortOrder().equals("1"))
			holder.contentView.setTextColor(Color.parseColor("#A4A4A4"));
		else
			holder.contentView.setTextColor(Color.parseColor("#333333"));

		holder.contentView.setText(TextLinkParser.buildSpannable(
				pointItem.getRoomId(), listener));
		// A new movement method is made on each bind; its TextClickListener sends message 4370
		// with the topic when sort order is "0", the same as tapping contentLayout.
		LinkMovementMethod movementMethod = new LinkMovementMethod();
		holder.contentView.setMovementMethod(movementMethod);
		movementMethod.setListener(new TextClickListener(this));

		holder.supportCountView.setText(pointItem.getCoverUrl());

		if (pointItem.isPinned())
			holder.replyImageView
					.setImageResource(R.drawable.wn_dianzan_clicked);
		else
			holder.replyImageView.setImageResource(R.drawable.wn_dianzan);

		// A null or empty reply list hides the nested list, divider and more-replies text;
		// otherwise the CommentAdapter wraps the same list object, so appended replies show after
		// the next rebind.
		ArrayList replies = pointItem.getItems();
		if (replies == null || replies.size() <= 0) {
			holder.replyListView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.replyTextView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
			if (holder.replyListView != null) {
				CommentAdapter m = new CommentAdapter(context, replies, true,
						listener, handler, 5);
				holder.replyListView.setAdapter(m);
				holder.replyListView.setVisibility(View.VISIBLE);

				holder.replyTextView.setVisibility(View.GONE);

			}
		}

		// Listeners are replaced on every bind so they capture this bind's holder and reply list.
		holder.replyImageView.setOnClickListener(new SupportClickListener(this,
				holder));
		holder.contentLayout.setOnClickListener(new ContentClickListener(this));
		holder.replyListView
				.setOnItemClickListener(new ReplyItemClickListener(this));
		holder.replyTextView.setOnClickListener(new ReplyMoreClickListener(
				this, replies, holder));

		return convertView;
	}
}
