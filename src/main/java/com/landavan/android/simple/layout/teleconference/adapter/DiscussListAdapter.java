/*
 * List adapter for a discussion feed held in a shared list of notes. Ordinary notes are bound into
 * an inflated, recycled row layout; notes flagged as ads get a freshly built image banner. Each
 * ordinary row gets new click listeners that carry its note or position back to the owning stock
 * detail view. The list passed in is the one the adapter mutates, so addItems and replaceItems
 * also change the caller's list and then ask the list view to redraw.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.layout.teleconference.util.LinkMovementMethod;
import com.landavan.android.simple.layout.teleconference.util.TextLinkParser;

import java.util.ArrayList;

class DiscussListAdapter extends BaseAdapter
{
    /**
     * Owning view; it supplies the context, the width for ad banners, the ad image URL and the
     * note list used by the click listeners.
     */
    final StockDetailView	owner;

    public DiscussListAdapter(StockDetailView owner, ArrayList<NoteItem> items)
    {
        super();
        this.owner = owner;
        this.items = items;
    }

    /**
     * Public so the click listeners can read notes by position; getCount and getView index it
     * directly, so it must not be null.
     */
    public ArrayList<NoteItem>	items;


    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever items are added or replaced.
        return position;
    }

    public void addItems(ArrayList<NoteItem> items)
    { // 追加条目
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void replaceItems(ArrayList<NoteItem> items)
    { // 替换条目
        // Clear runs before addAll, so the argument must be a different list from this adapter's
        // own items, or nothing would be left to copy.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view may carry a holder from a normal row or no tag at all, because ad rows
        // are plain LinearLayouts that never get a tag.
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!items.get(position).isAd) {
            // Inflate again when there is nothing to reuse or the recycled view is an ad banner,
            // so every holder field below belongs to this layout.
            if (convertView == null || viewHolder == null || viewHolder.contentText == null) {
                convertView = LayoutInflater.from(owner.getContext()).inflate(R.layout.jx_singlestockitem, null);
                viewHolder = new ViewHolder(this);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.jx_singlestockcontent);
                viewHolder.subjectText = (TextView) convertView.findViewById(R.id.jx_singlestocktitle);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.commentaryusername);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.commentarytime);
                viewHolder.headImage = (ImageView) convertView.findViewById(R.id.itemheadview);
                viewHolder.supportCount = (TextView) convertView.findViewById(R.id.discussareasupportcount);
                viewHolder.replyCount = (TextView) convertView.findViewById(R.id.discussareareplycount);

                viewHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.singlestocktitlelayout);
                viewHolder.supportLayout = (RelativeLayout) convertView.findViewById(R.id.singlestocksupportLayout);
                viewHolder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.singlestockreplyLayout);
                viewHolder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.singlestockshareLayout);

                viewHolder.supportImage = (ImageView) convertView.findViewById(R.id.discussareasupportimage);
                viewHolder.daVImage = (ImageView) convertView.findViewById(R.id.commentryDaV);
                viewHolder.titleSign = (TextView) convertView.findViewById(R.id.jx_singlestocktitlesign);
                viewHolder.contentSign = (TextView) convertView.findViewById(R.id.jx_singlestockcontentsign);

                viewHolder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.commentarylayoutlevelone);

                convertView.setTag(viewHolder);

            }
            // Both strings are dereferenced below; subject always has equals called on it, so a
            // note without a title must not reach this point.
            String subject = items.get(position).postTitle;
            String contentString = items.get(position).content;
            if (!subject.equals("")) {
                viewHolder.subjectText.setVisibility(View.VISIBLE);
                // For type "2" a sign view is shown, and eight leading spaces leave room for it.
                // The sign goes on the title if there is one, otherwise on the content.
                if (items.get(position).type.equals("2")) {
                    viewHolder.titleSign.setVisibility(View.VISIBLE);
                    viewHolder.subjectText.setText("        " + subject);
                } else {
                    viewHolder.titleSign.setVisibility(View.GONE);
                    viewHolder.subjectText.setText(subject);
                }
                viewHolder.contentSign.setVisibility(View.GONE);
                viewHolder.contentText.setText(TextLinkParser.buildSpannable(contentString, owner));
            } else {
                viewHolder.subjectText.setVisibility(View.GONE);
                viewHolder.titleSign.setVisibility(View.GONE);
                if (!contentString.equals("")) {
                    if (items.get(position).type.equals("2")) {
                        viewHolder.contentSign.setVisibility(View.VISIBLE);
                        viewHolder.contentText.setText(TextLinkParser.buildSpannable("        " + contentString, owner));
                    } else {
                        viewHolder.contentSign.setVisibility(View.GONE);
                        viewHolder.contentText.setText(TextLinkParser.buildSpannable(contentString, owner));
                    }

                } else {
                    viewHolder.contentSign.setVisibility(View.GONE);
                    viewHolder.contentText.setText("");
                }
            }

            // A new movement method is created on each bind so that its tap-outside listener
            // carries this row's position rather than that of the row the view was recycled from.
            LinkMovementMethod m = new LinkMovementMethod();
            viewHolder.contentText.setMovementMethod(m);
            m.setListener(new ContentClickCallback(this, position));

            // Content gets two lines under a title and three when there is no title.
            if (!subject.equals("")) {
                viewHolder.contentText.setMaxLines(2);
            } else {
                viewHolder.contentText.setMaxLines(3);
            }

            // 图片
            if (TextUtils.isEmpty(items.get(position).authorImg) || items.get(position).authorImg.length() <= 2) {
                // Author images that are empty or at most two characters long fall back to the
                // bundled default head.
                Picasso.with(owner.getContext()).load(R.drawable.teleconference_person_head).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(viewHolder.headImage);
            } else {
                // 短名称且第二个字符为'_'时使用内置头像
                if (items.get(position).authorImg.length() < 5 && items.get(position).authorImg.charAt(1) == '_') {
                    Picasso.with(owner.getContext()).load("file:///android_asset/head/small/" + items.get(position).authorImg + ".png").placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(viewHolder.headImage);
                } else {
                    // Any other value is loaded as a full image URL; the placeholder and error
                    // images both show the default head.
                    Picasso.with(owner.getContext()).load(items.get(position).authorImg).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).into(viewHolder.headImage);
                }
            }

            if (viewHolder.timeText != null) {
                viewHolder.timeText.setText(items.get(position).replyTimeFormat);
            }
            if (viewHolder.userName != null) {
                viewHolder.userName.setText(items.get(position).authorName);
            }
            if (viewHolder.supportCount != null) {
                // A zero count shows a text label instead of the number. The comparison is on
                // strings, so only exactly "0" counts as zero.
                if (!items.get(position).support.equals("0")) {
                    viewHolder.supportCount.setText(items.get(position).support);
                } else {
                    viewHolder.supportCount.setText("赞");
                }

            }
            if (viewHolder.replyCount != null) {
                if (!items.get(position).reference.equals("0")) {
                    viewHolder.replyCount.setText(items.get(position).reference);

                } else {
                    viewHolder.replyCount.setText("评论");
                }
            }

            // Only "0" and "1" change the badge; any other authorType leaves the visibility the
            // recycled row already had.
            if (items.get(position).authorType.equals("0")) {
                viewHolder.daVImage.setVisibility(View.GONE);
            } else if (items.get(position).authorType.equals("1")) {
                viewHolder.daVImage.setVisibility(View.VISIBLE);
            }
            // The icon must be set in both branches because recycled rows keep the previous note's
            // icon.
            if (items.get(position).liked) {
                viewHolder.supportImage.setImageResource(R.drawable.wn_dianzan_clicked);
            } else {
                viewHolder.supportImage.setImageResource(R.drawable.jx_supportthumb);
            }

            // The same note object is handed to the listeners, so their changes show up in the
            // adapter's list.
            NoteItem copyNoteItem = items.get(position);

            viewHolder.titleLayout.setOnClickListener(new TitleClickListener(this, copyNoteItem));

            viewHolder.commentLayout.setOnClickListener(new CommentClickListener2(this, copyNoteItem));

            // The holder is passed so the listener can animate this row's icon and update its
            // count directly, without a redraw.
            viewHolder.supportLayout.setOnClickListener(new SupportClickListener2(this, position, viewHolder, copyNoteItem));

            // The reply listener gets the position rather than the note, so it sees whichever note
            // is at that index when clicked.
            viewHolder.replyLayout.setOnClickListener(new ReferClickListener(this, position));

            viewHolder.shareLayout.setOnClickListener(new FollowClickListener(this, copyNoteItem));

        }else{
            // Ad rows are rebuilt on every call and carry no tag, so they are never reused as
            // normal rows.
            convertView = new LinearLayout(owner.getContext());
            ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
            View seperateView = new View(owner.getContext());
            // A 6dp separator and a 120dp banner, both as wide as the owner's base bounds; the
            // banner is added first, so the separator sits below it.
            LinearLayout.LayoutParams seperateParam = new LinearLayout.LayoutParams(owner.baseBounds.getWidth(), AppController.getInstance().dpToPixels(6));
            seperateView.setLayoutParams(seperateParam);
            seperateView.setBackgroundColor(Color.parseColor("#F0EFF4"));
            ImageView adImage = new ImageView(owner.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(owner.baseBounds.getWidth(), AppController.getInstance().dpToPixels(120));
            adImage.setLayoutParams(layoutParams);
            Picasso.with(owner.getContext()).load(owner.adPicUrl).into(adImage);
            adImage.setOnClickListener(new MoreClickListener(this));
            ((LinearLayout) convertView).addView(adImage);
            ((LinearLayout) convertView).addView(seperateView);
        }

        return convertView;
    }
}
