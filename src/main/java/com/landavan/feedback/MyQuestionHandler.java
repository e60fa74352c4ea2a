package com.landavan.feedback;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;

/**
 * Message 0 follows a successful parse and 1 a failed load. Both switch the empty view by whether
 * items has any rows.
 */
class MyQuestionHandler extends Handler {
    final MyQuestionLayout layout;

    MyQuestionHandler(MyQuestionLayout myQuestionLayout) {
        this.layout = myQuestionLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if(layout.items.size() == 0){
                    layout.emptyView.setVisibility(View.VISIBLE);
                }else{
                    layout.emptyView.setVisibility(View.GONE);
                }
                // The footer is inflated once and reused on every later load.
                if (((MyQuestionLayout) this.layout).footerView == null) {
                    ((MyQuestionLayout) this.layout).footerView = LinearLayout.inflate(((MyQuestionLayout) this.layout).getContext(), R.layout.view_root_for_list, null);
                }
                // While overflow is pending, the footer is clickable and loads more. At the
                // reported end with nothing pending, it shows endWording and ignores clicks.
                // Otherwise no footer is added.
                if (((MyQuestionLayout) this.layout).overflowMessages.size() > 0) {
                    ((MyQuestionLayout) this.layout).footerView.setOnClickListener(((MyQuestionLayout) this.layout).clickListener);
                    ((MyQuestionLayout) this.layout).questionList.addFooterView(((MyQuestionLayout) this.layout).footerView);
                } else if (((MyQuestionLayout) this.layout).reachEnd && ((MyQuestionLayout) this.layout).overflowMessages.size() <= 0) {
                    ((MyQuestionLayout) this.layout).footerView.setOnClickListener(null);
                    ((TextView) ((MyQuestionLayout) this.layout).footerView.findViewById(R.id.root_text)).setText(((MyQuestionLayout) this.layout).endWording);
                    ((MyQuestionLayout) this.layout).questionList.addFooterView(((MyQuestionLayout) this.layout).footerView);
                }
                ((MyQuestionLayout) this.layout).adapter.notifyDataSetChanged();
                return;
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
