/*
 * Backs a list of replies to one MeetingSummary thread in two modes, chosen by the thread's
 * all-floors-shown flag. While the flag is false, the list has a single row built from the
 * jx_spreadallfloor layout. That row shows only the last reply, plus a spread area whose click
 * sets the flag and calls notifyDataSetChanged. Once the flag is true, each reply gets its own
 * jx_commentarychilditem row. In both modes, a row's expand/collapse toggle and content taps are
 * wired to small listener objects that hold this adapter and either the reply or the row position;
 * content taps end up as messages on the shared Handler.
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

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.layout.teleconference.util.LinkMovementMethod;
import com.landavan.android.simple.layout.teleconference.util.TextLinkParser;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;

import java.util.ArrayList;

/**
 * 评论适配
 */
public class CommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Thread whose reply list and all-floors-shown flag drive both getCount and getView;
     * SpreadAllClickListener writes the flag directly through this package-visible field.
     */
    MeetingSummary thread;
    /**
     * Reply list taken from thread.getRefers() once, in the constructor; its elements are read as
     * MeetingDetail.
     */
    private ArrayList items;
    /**
     * Receives the messages that FirstFloorCallback and SecondFloorCallback send when row content
     * is tapped outside a link, so it must be non-null before any such tap.
     */
    public Handler handler;
    /**
     * Passed to TextLinkParser.buildSpannable when reply content is turned into linked text.
     */
    private LayoutBase config;

    /**
     * Leaves thread, items and inflater null; getCount and getView dereference thread, so an
     * adapter built this way cannot serve a list.
     */
    public CommentAdapter() {

    }

    /**
     * Stores defaultPosition in the public position field; getView's own position parameter
     * shadows that field, so rows are bound by the parameter.
     */
    public CommentAdapter(Context context, MeetingSummary thread, int defaultPosition,Handler handler, LayoutBase config){
        inflater = LayoutInflater.from(context);
        this.thread = thread;
        this.items = thread.getRefers();
        this.position = defaultPosition;
        this.handler = handler;
        this.config = config;
    }

    @Override
    public int getCount() {
        // Collapsed mode reports one row even when there are no replies. Example: with 5 replies
        // this returns 1 while collapsed and 5 once all floors are shown.
        return thread.isAllFloorsShown() ? items.size() : 1;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public CommentAdapterListener listener = null;

    public int position = -1;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        // This branch ignores the offered view and inflates a fresh collapsed layout on every
        // call. As a result the holder always has spreadLayout set, which the expanded branch uses
        // to recognise a stale collapsed row.
        if (!thread.isAllFloorsShown()) {//未展开楼层时，只显示最后一条
            view = inflater.inflate(R.layout.jx_spreadallfloor,null);
            holder = new CommentViewHolder(this);
            holder.usernameView = (TextView) view.findViewById(R.id.commentarychildUsername);
            holder.floorView = (TextView) view.findViewById(R.id.commentarychildFloor);
            holder.titleView = (TextView) view.findViewById(R.id.historyreverttitletextview);
            holder.contentView = (ExpandableTextView)view.findViewById(R.id.historyrevertcontentTextView);
            holder.thumbView = (ImageView)view.findViewById(R.id.supportthumb);
            holder.spreadLayout = (RelativeLayout) view.findViewById(R.id.spreadAllFloorLayout);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.jx_spreadallfloorlinlayout);
            holder.showHiddenButton = (Button) view.findViewById(R.id.showHiddendTextView);
            view.setTag(holder);

            // Only the last reply is bound; for example, with 3 replies items.get(2) fills the
            // row. With a null or empty list the row is returned unbound and gets no spread click
            // listener.
            if (items != null && items.size() > 0) {
                MeetingDetail commentary = (MeetingDetail) items.get(items.size() - 1);
                if (commentary != null) {
                    // Status "1" puts the content text in the username slot and hides the body and
                    // the toggle button; any other status shows the author name and linked
                    // content. getStatus must not return null here.
                    if(commentary.getStatus().equals("1")){
                        holder.contentView.setVisibility(View.GONE);
                        holder.showHiddenButton.setVisibility(View.GONE);
                        holder.contentView.setVisibility(View.GONE);
                        holder.usernameView.setText(commentary.getContent());
                        //设置字体颜色
                        holder.usernameView.setTextColor(Color.parseColor("#A4A4A4"));
                    } else{
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.showHiddenButton.setVisibility(View.VISIBLE);
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.usernameView.setText(commentary.getAuthorName());
                        holder.contentView.setText(TextLinkParser.buildSpannable(commentary.getContent(), config));
                        // A new movement method is created on each bind. Its tap-outside listener
                        // gets the row position, which in this mode is always 0 because getCount
                        // is 1.
                        LinkMovementMethod linkMovementMethod = new LinkMovementMethod();
                        holder.contentView.setMovementMethod(linkMovementMethod);
                        linkMovementMethod.setListener(new FirstFloorCallback(this,position));
                        //设置字体颜色
                        holder.usernameView.setTextColor(Color.parseColor("#A4A4A4"));
                        holder.contentView.setTextColor(Color.parseColor("#333333"));
                    }

                    // Restores the expansion state kept on the reply, because every toggle
                    // triggers notifyDataSetChanged and the row is rebuilt from scratch.
                    holder.contentView.setExpandedState(commentary.isExpanded());
                    holder.contentView.setToggleButton(holder.showHiddenButton);
                    //设置显示/隐藏按钮背景
                    holder.showHiddenButton.setBackgroundResource(R.drawable.wn_forum_inner_list_show_all_buttom_background2);
                    // subtitle is read directly and must be non-null; an empty string hides the
                    // title view.
                    if(!commentary.subtitle.equals("")){
                        holder.titleView.setText(commentary.subtitle);
                        holder.titleView.setVisibility(View.VISIBLE);
                    }else{
                        holder.titleView.setText("");
                        holder.titleView.setVisibility(View.GONE);
                    }

                    // The expand and collapse listeners write back to this reply object, while the
                    // button listener holds this row's holder.
                    holder.contentView.setExpandListener(new FirstExpandListener(this,commentary)).setCollapseListener(new FirstCollapseListener(this,commentary));
                    holder.showHiddenButton.setOnClickListener(new FirstShowHiddenClickListener(this,holder));
                    // Main posts hide the thumb with INVISIBLE, which keeps its space, and show
                    // the floor number with the 楼 suffix; other replies show getFloorText as is.
                    if(commentary.isMainPost()) {
                        holder.thumbView.setVisibility(View.INVISIBLE);
                        holder.floorView.setText(commentary.getFloor() + "楼");
                    }else{
                        holder.thumbView.setVisibility(View.VISIBLE);
                        holder.floorView.setText(commentary.getFloorText());
                    }
                }
                // Attached only when at least one reply exists; a click switches the adapter to
                // showing every floor.
                holder.spreadLayout.setOnClickListener(new SpreadAllClickListener(this));
            }
        } else {//展开楼层时
            // Position 0 always gets a freshly inflated row, even when a view is offered for
            // reuse. Other positions reuse the offered view unless it carries a collapsed-mode
            // holder.
            if(view == null || position == 0 ){//无可复用视图或第一项时重新创建
                view = inflater.inflate(R.layout.jx_commentarychilditem,null);
                holder = new CommentViewHolder(this);
                holder.usernameView = (TextView) view.findViewById(R.id.commentarychildUsername);
                holder.floorView = (TextView) view.findViewById(R.id.commentarychildFloor);
                holder.contentView = (ExpandableTextView)view.findViewById(R.id.historyrevertcontentTextView);
                holder.thumbView = (ImageView)view.findViewById(R.id.supportthumb);
                holder.endView = view.findViewById(R.id.commentaryEndView);
                holder.linearLayout = (LinearLayout)view.findViewById(R.id.jx_spreadallfloorlinlayout);
                holder.showHiddenButton = ((Button) view.findViewById(R.id.showHiddendTextView));
                holder.titleView = (TextView) view.findViewById(R.id.historyreverttitletextview);
                view.setTag(holder);
            }else{//复用已有视图
                // A view from the expanded layout carries a holder whose spreadLayout is null,
                // since only the collapsed branch assigns that field.
                holder=(CommentViewHolder)view.getTag();
                // 复用的是未展开时的布局，需重新创建子项布局
                if (holder.spreadLayout != null) {
                    view = inflater.inflate(R.layout.jx_commentarychilditem,null);
                    holder = new CommentViewHolder(this);
                    holder.usernameView = (TextView) view.findViewById(R.id.commentarychildUsername);
                    holder.floorView = (TextView) view.findViewById(R.id.commentarychildFloor);
                    holder.contentView = (ExpandableTextView)view.findViewById(R.id.historyrevertcontentTextView);
                    holder.thumbView = (ImageView)view.findViewById(R.id.supportthumb);
                    holder.endView = view.findViewById(R.id.commentaryEndView);
                    holder.showHiddenButton = (Button) view.findViewById(R.id.showHiddendTextView);
                    holder.titleView = (TextView) view.findViewById(R.id.historyreverttitletextview);
                    view.setTag(holder);
                }
            }

            //最后一条时隐藏结尾视图
            if (position == (items.size()- 1)) {
                holder.endView.setVisibility(View.GONE);
            } else {
                holder.endView.setVisibility(View.VISIBLE);
            }
            // Bound by the getView position parameter. Example: with 4 replies, position 3 hides
            // endView and binds items.get(3).
            MeetingDetail commentary = (MeetingDetail) items.get(position);
            if (commentary != null) {

                if(commentary.getStatus().equals("1")){
                    holder.contentView.setVisibility(View.GONE);
                    holder.showHiddenButton.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.GONE);
                    holder.usernameView.setText(commentary.getContent());
                    //设置字体颜色
                    holder.usernameView.setTextColor(Color.parseColor("#A4A4A4"));
                } else{
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.showHiddenButton.setVisibility(View.VISIBLE);
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.usernameView.setText(commentary.getAuthorName());
                    holder.contentView.setText(TextLinkParser.buildSpannable(commentary.getContent(), config));
                    LinkMovementMethod linkMovementMethod = new LinkMovementMethod();
                    holder.contentView.setMovementMethod(linkMovementMethod);
                    // The listener keeps this row's position; SecondFloorCallback compares it with
                    // getCount() - 1 to pick the message code.
                    linkMovementMethod.setListener(new SecondFloorCallback(this,position));
                    //设置字体颜色
                    holder.usernameView.setTextColor(Color.parseColor("#A4A4A4"));
                    holder.contentView.setTextColor(Color.parseColor("#333333"));
                }

                // Each branch below reassigns text, visibility and listeners, because a reused row
                // keeps whatever the previous reply left in it.
                if(!commentary.subtitle.equals("")){
                    holder.titleView.setText(commentary.subtitle);
                    holder.titleView.setVisibility(View.VISIBLE);
                }else{
                    holder.titleView.setText("");
                    holder.titleView.setVisibility(View.GONE);
                }
                // Expansion must be restored from the reply on every bind, since the widget may
                // have been showing another reply's state.
                holder.contentView.setExpandedState(commentary.isExpanded());
                holder.contentView.setToggleButton(holder.showHiddenButton);
                //设置显示/隐藏按钮背景
                holder.showHiddenButton.setBackgroundResource(R.drawable.wn_forum_inner_list_show_all_buttom_background2);
                holder.contentView.setExpandListener(new SecondExpandListener(this,commentary)).setCollapseListener(new SecondCollapseListener(this,commentary));
                holder.showHiddenButton.setOnClickListener(new SecondShowHiddenClickListener(this,holder));

                // Same split as in collapsed mode, except that an empty floor value clears the
                // floor text instead of leaving a bare suffix.
                if(commentary.isMainPost()) {
                    holder.thumbView.setVisibility(View.INVISIBLE);
                    // An empty floor string clears floorView, so a recycled row shows no floor
                    // text.
                    if(!commentary.getFloor().equals("")){
                        holder.floorView.setText(commentary.getFloor() + "楼");
                    } else {
                        holder.floorView.setText("");
                    }
                }else{
                    holder.thumbView.setVisibility(View.VISIBLE);
                    if (!commentary.getFloorText().equals("")) {
                        holder.floorView.setText(commentary.getFloorText());
                    } else {
                        holder.floorView.setText("");
                    }
                }
               // 设置楼层颜色
                holder.floorView.setTextColor(Color.parseColor("#a8a8a8"));
                // Overrides the username colour set earlier in both status branches.
                holder.usernameView.setTextColor(Color.parseColor("#a8a8a8"));
            }

        }
        // In collapsed mode this is the newly inflated row, returned even when there are no
        // replies.
        return view;
    }

}
