/*
 * Backs a list of reply rows, each a single TextView built from a MeetingExtra. getView joins
 * three spans into one string: the author name (plus a reply-to name when there is one), the
 * comment body run through TextLinkParser, and a small grey timestamp. Rows at or beyond
 * visibleCount are hidden unless showAll is set. Taps handled by the custom LinkMovementMethod
 * reach a ReplyTextClick, which posts the tapped entry to the shared handler.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.teleconference.data.MeetingExtra;
import com.landavan.android.simple.layout.teleconference.util.LinkMovementMethod;
import com.landavan.android.simple.layout.teleconference.util.TextLinkParser;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	LayoutInflater inflater;

	/**
	 * Untyped list. getView and ReplyTextClick cast each entry to MeetingExtra, and entries may be
	 * null.
	 */
	ArrayList items;

	Context context;

	LayoutBase layout;

	Handler handler;

	/**
	 * Rows with position >= visibleCount are set to GONE while showAll is false. For example, with
	 * 3 here and five items, positions 3 and 4 are hidden.
	 */
	int visibleCount;

	boolean showAll = false;

	public CommentAdapter(Context context, ArrayList items,
			boolean isShowAll,LayoutBase layout,Handler handler,int maxVisibleCount) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.showAll = isShowAll;
		this.layout=layout;
		this.handler=handler;
		this.visibleCount = maxVisibleCount;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyTextHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the row is not attached to the list here. The list
			// attaches it after getView returns.
			convertView = inflater.inflate(R.layout.jx_pointcontentchildlistitem,
					null);
			holder = new ReplyTextHolder(this);
			holder.replyText = (TextView) convertView
					.findViewById(R.id.replyselftextview);
			convertView.setTag(holder);
		} else {
			holder = (ReplyTextHolder) convertView.getTag();
		}
		// A null entry leaves the view exactly as it was inflated or recycled.
		if (((MeetingExtra) items.get(position)) != null) {
			if(position>=visibleCount&&!showAll)
				holder.replyText.setVisibility(View.GONE);
			else{
				MeetingExtra ext = (MeetingExtra) items.get(position);
				if (ext != null) {
					ForegroundColorSpan nameSpan = new ForegroundColorSpan(
							Color.parseColor("#767676"));
					ForegroundColorSpan replySpan = new ForegroundColorSpan(
							Color.parseColor("#767676"));

					String name = ext.getAuthorName() + " ";
					String originName = ext.getParentName() + ":";
					String commentText = ext.getContent() + "   ";
					String comment = ext.getTime();

					SpannableString commentContent;
					// originName equals ":" only when getParentName returned an empty string. In
					// that case the name and colon are coloured; for example, name "Ann " colours
					// 0..5, which covers "Ann :".
					if (originName.equals(":")) {
						commentContent = new SpannableString(name + ":    ");
						commentContent.setSpan(nameSpan, 0, name.length() + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						// For example, name "Ann " (4 characters) and originName "Bob:" (4
						// characters) give "Ann 回复@Bob:". The first span covers 0..4. The second
						// covers 6..11, which is "@Bob:", leaving the two characters after the
						// name uncoloured.
						commentContent = new SpannableString(name + "回复@"
								+ originName + "    ");
						commentContent.setSpan(nameSpan, 0, name.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						commentContent.setSpan(replySpan, name.length() + 2,
								name.length() + originName.length() + 3,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// The body goes through TextLinkParser with the layout, so any link spans it
					// builds sit between the name part and the timestamp.
					SpannableString authorContent = TextLinkParser.buildSpannable(
							commentText, layout);
					SpannableString content = new SpannableString(comment);
					// The timestamp is converted from 11 dp to pixels and coloured a lighter grey
					// across its full length.
					content.setSpan(new AbsoluteSizeSpan(AppController.getInstance().dpToPixels(11)),
							0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					content.setSpan(
							new ForegroundColorSpan(Color.parseColor("#A7A7A7")),
							0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					SpannableStringBuilder sb = new SpannableStringBuilder();
					sb.append(commentContent);
					sb.append(authorContent);
					sb.append(content);
					holder.replyText.setText(sb);
					holder.replyText.setVisibility(View.VISIBLE);
					// A new movement method is created on every bind, so its listener always
					// carries this row's position rather than one left over from a recycled view.
					LinkMovementMethod m = new LinkMovementMethod();
					holder.replyText.setMovementMethod(m);
					m.setListener(new ReplyTextClick(this,position));
				}
			}
		}
		return convertView;
	}

}
