/*
 * Updates the my-questions UI after data changes. The handler's default constructor ties it to the
 * looper of the thread that builds the layout, so messages sent from network callbacks are handled
 * on that thread.
 */
package com.landavan.feedback;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;

class MyQuestionHandler extends Handler {
    final MyQuestionLayout layout;

    MyQuestionHandler(MyQuestionLayout myQuestionLayout) {
        this.layout = myQuestionLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The empty-page view is shown only when there are no rows at all.
                if(layout.items.size() == 0){
                    layout.emptyView.setVisibility(View.VISIBLE);
                }else{
                    layout.emptyView.setVisibility(View.GONE);
                }
                // The footer is inflated once and reused by every refresh; MyQuestionClickListener
                // removes it before the next load.
                if (this.layout.footerView == null) {
                    this.layout.footerView = LinearLayout.inflate(this.layout.getContext(), R.layout.view_root_for_list, null);
                }
                // Held-back questions remain, so the footer works as a clickable load-more row.
                if (this.layout.overflowMessages.size() > 0) {
                    this.layout.footerView.setOnClickListener(this.layout.clickListener);
                    this.layout.questionList.addFooterView(this.layout.footerView);
                } else if (this.layout.reachEnd && this.layout.overflowMessages.size() <= 0) {
                    this.layout.footerView.setOnClickListener(null);
                    ((TextView) this.layout.footerView.findViewById(R.id.root_text)).setText(this.layout.endWording);
                    this.layout.questionList.addFooterView(this.layout.footerView);
                }
                this.layout.adapter.notifyDataSetChanged();
                return;
            // Failure path from QuestionListCallback: only the empty view is updated, and the
            // adapter is not notified.
            case 1:
                if(layout.items.size() == 0){
                    layout.emptyView.setVisibility(View.VISIBLE);
                }else{
                    layout.emptyView.setVisibility(View.GONE);
                }
                return;
            default:
                return;
        }
    }
}
