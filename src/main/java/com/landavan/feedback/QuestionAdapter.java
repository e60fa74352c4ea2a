/*
 * Adapter that draws MyQuestionLayout's flat row list with three row layouts: question, reply and
 * divider. The row type comes from each item's type string, and recycled views keep their holder
 * as the tag. Question rows load up to three thumbnails with Picasso from the feedback image
 * prefix. Each question row gets an ImageClickListener carrying every image URL.
 */
package com.landavan.feedback;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;

import java.util.ArrayList;

class QuestionAdapter extends BaseAdapter {
    final MyQuestionLayout owner;

    QuestionAdapter(MyQuestionLayout activity) {
        this.owner = activity;
    }

    /**
     * 反馈图片地址的前缀, 设置 tztFeedbackImageUrl 可改
     */
    static String imageUrl() {
        return QuoteUtils.readServerUrl("tztFeedbackImageUrl", "http://feedback-forward.example/feedback/v1/storage/image/");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QuestionViewHolder questionViewHolder = null;
        ReplyViewHolder replyViewHolder = null;
        int type = getItemViewType(position);
        if (view == null) {
            if (type == 0) {
                view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.feedback_wjl_my_question_item, null);
                questionViewHolder = new QuestionViewHolder(this);
                questionViewHolder.messageView = (TextView) view.findViewById(R.id.question_message);
                questionViewHolder.timeView = (TextView) view.findViewById(R.id.time);
                questionViewHolder.image1 = (ImageView) view.findViewById(R.id.imagview_01);
                questionViewHolder.image2 = (ImageView) view.findViewById(R.id.imagview_02);
                questionViewHolder.image3 = (ImageView) view.findViewById(R.id.imagview_03);
                questionViewHolder.statusView = (TextView) view.findViewById(R.id.status);
                view.setTag(questionViewHolder);
            } else if (type == 1) {
                view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.feedback_wjl_my_question_item_reply, null);
                replyViewHolder = new ReplyViewHolder(this);
                replyViewHolder.replyView = (TextView) view.findViewById(R.id.reply);
                replyViewHolder.replyMainView = (TextView) view.findViewById(R.id.reply_main);
                replyViewHolder.replyTimeView = (TextView) view.findViewById(R.id.reply_time);
                view.setTag(replyViewHolder);
            } else {
                view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.feedback_wjl_my_question_item_divider, null);
            }
        } else {
            switch (type) {
                case 0:
                    questionViewHolder = (QuestionViewHolder) view.getTag();
                    break;
                case 1:
                    replyViewHolder = (ReplyViewHolder) view.getTag();
                    break;
            }
        }
        // A reply numbered other than 1 shows its number. Reply 1 shows its number only when
        // another reply row follows it. For replies numbered 1 and 2 the labels read with 1 and 2,
        // while a single reply shows the label without a number.
        if (type == 1) {
            int replyCount = Integer.parseInt(((FeedbackItem) this.owner.items.get(position)).replyNumber);
            if (replyCount != 1) {
                replyViewHolder.replyView.setText("回复" + replyCount);
            } else if (replyCount != 1 || getItemViewType(position + 1) != 1) {
                replyViewHolder.replyView.setText("回复");
            } else {
                replyViewHolder.replyView.setText("回复" + replyCount);
            }
            // Replies of questions still in "wait" state are drawn grey; replies in other states
            // use a second fixed colour.
            if (((FeedbackItem) this.owner.items.get(position)).state.equals("wait")) {
                replyViewHolder.replyMainView.setText(((FeedbackItem) this.owner.items.get(position)).content);
                replyViewHolder.replyMainView.setTextColor(Color.parseColor("#A0A0A0"));
            } else {
                replyViewHolder.replyMainView.setText(((FeedbackItem) this.owner.items.get(position)).content);
                replyViewHolder.replyMainView.setTextColor(-16777216);
            }
            replyViewHolder.replyTimeView.setText(((FeedbackItem) this.owner.items.get(position)).time);
        } else if (type == 0) {


            questionViewHolder.messageView.setText(((FeedbackItem) this.owner.items.get(position)).content);
            questionViewHolder.timeView.setText(((FeedbackItem) this.owner.items.get(position)).time);
            //最多显示三张图片处理
            if (((FeedbackItem) this.owner.items.get(position)).pictures.size() == 0) {
                questionViewHolder.image1.setVisibility(View.GONE);
                questionViewHolder.image2.setVisibility(View.GONE);
                questionViewHolder.image3.setVisibility(View.GONE);
            } else if (((FeedbackItem) this.owner.items.get(position)).pictures.size() == 1) {
                questionViewHolder.image1.setVisibility(View.VISIBLE);
                questionViewHolder.image2.setVisibility(View.GONE);
                questionViewHolder.image3.setVisibility(View.GONE);
                Picasso.with(this.owner.getContext()).load(imageUrl() + ((String) ((FeedbackItem) this.owner.items.get(position)).pictures.get(0))).placeholder(R.drawable.zhc_zhibo_top_loading).into(questionViewHolder.image1);
            } else if (((FeedbackItem) this.owner.items.get(position)).pictures.size() == 2) {
                questionViewHolder.image1.setVisibility(View.VISIBLE);
                questionViewHolder.image2.setVisibility(View.VISIBLE);
                questionViewHolder.image3.setVisibility(View.GONE);
                Picasso.with(this.owner.getContext()).load(imageUrl() + ((String) ((FeedbackItem) this.owner.items.get(position)).pictures.get(0))).placeholder(R.drawable.zhc_zhibo_top_loading).into(questionViewHolder.image1);
                Picasso.with(this.owner.getContext()).load(imageUrl() + ((String) ((FeedbackItem) this.owner.items.get(position)).pictures.get(1))).placeholder(R.drawable.zhc_zhibo_top_loading).into(questionViewHolder.image2);
            } else {
                questionViewHolder.image1.setVisibility(View.VISIBLE);
                questionViewHolder.image2.setVisibility(View.VISIBLE);
                questionViewHolder.image3.setVisibility(View.VISIBLE);
                Picasso.with(this.owner.getContext()).load(imageUrl() + ((String) ((FeedbackItem) this.owner.items.get(position)).pictures.get(0))).placeholder(R.drawable.zhc_zhibo_top_loading).into(questionViewHolder.image1);
                Picasso.with(this.owner.getContext()).load(imageUrl() + ((String) ((FeedbackItem) this.owner.items.get(position)).pictures.get(1))).placeholder(R.drawable.zhc_zhibo_top_loading).into(questionViewHolder.image2);
                Picasso.with(this.owner.getContext()).load(imageUrl() + ((String) ((FeedbackItem) this.owner.items.get(position)).pictures.get(2))).placeholder(R.drawable.zhc_zhibo_top_loading).into(questionViewHolder.image3);
            }

            // Builds full URLs for every image, not just the three shown. The listener is shared
            // by all three thumbnails and tells them apart by view id.
            ArrayList urls2 = new ArrayList();
            for (int i = 0; i < ((FeedbackItem) this.owner.items.get(position)).pictures.size(); i++) {
                urls2.add(imageUrl() + ((String) ((FeedbackItem) this.owner.items.get(position)).pictures.get(i)));
            }
            ImageClickListener imageClickListener = new ImageClickListener(this, urls2);
            questionViewHolder.image1.setOnClickListener(imageClickListener);
            questionViewHolder.image2.setOnClickListener(imageClickListener);
            questionViewHolder.image3.setOnClickListener(imageClickListener);


            // Maps the four known states to a label and background: "wait" and "processing" use
            // the unresolved background, while "done" and "closed" use the resolved one.
            if (((FeedbackItem) this.owner.items.get(position)).state.equals("wait")) {
                questionViewHolder.statusView.setBackgroundResource(R.drawable.my_question_statue_unresolved);
                questionViewHolder.statusView.setText("待处理");
            } else if (((FeedbackItem) this.owner.items.get(position)).state.equals("processing")) {
                questionViewHolder.statusView.setText("处理中");
                questionViewHolder.statusView.setBackgroundResource(R.drawable.my_question_statue_unresolved);
            } else if (((FeedbackItem) this.owner.items.get(position)).state.equals("done")) {
                questionViewHolder.statusView.setText("已完成");
                questionViewHolder.statusView.setBackgroundResource(R.drawable.my_question_statue_resolved);
            } else if (((FeedbackItem) this.owner.items.get(position)).state.equals("closed")) {
                questionViewHolder.statusView.setBackgroundResource(R.drawable.my_question_statue_resolved);
                questionViewHolder.statusView.setText("已关闭");
            }
        } else {
            return view;
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        return this.owner.items.get(position);
    }

    @Override
    public int getCount() {
        return this.owner.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the item's type string. It must be "0", "1" or "2" to fit the three view types; a
        // non-numeric type throws.
        return Integer.parseInt(((FeedbackItem) this.owner.items.get(position)).type);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three row layouts inflated in getView.
        return 3;
    }
}
