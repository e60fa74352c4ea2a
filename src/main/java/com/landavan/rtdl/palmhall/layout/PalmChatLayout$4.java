package com.landavan.rtdl.palmhall.layout;

import android.view.View;

import com.landavan.R;
import com.landavan.rtdl.palmhall.ui.RtChatDefindLayout;

/**
 * Selects the captured tab. All titles are first reset to their unselected icons with indicators
 * hidden. Then this one gets the online mail icon and the pager moves to its page.
 */
class PalmChatLayout$4 implements View.OnClickListener {
    private final /* synthetic */ RtChatDefindLayout val$infomationRelativeLayout;
    final /* synthetic */ PalmChatLayout this$0;

    PalmChatLayout$4(PalmChatLayout this$0, RtChatDefindLayout rtChatDefindLayout) {
        this.this$0 = this$0;
        this.val$infomationRelativeLayout = rtChatDefindLayout;
    }

    public void onClick(View v) {
        // Every key in keyList must have an entry in titleViewMap, or this throws.
        for (int i = 0; i < this.this$0.keyList.size(); i++) {
            this.this$0.titleViewMap.get(this.this$0.keyList.get(i)).setIsVisiblie(false);
            if (this.this$0.keyList.get(i).equals("202001")) {
                this.this$0.titleViewMap.get(this.this$0.keyList.get(i)).setContentImageView(R.drawable.rt_chat_message_unonline);
            } else if (this.this$0.keyList.get(i).equals("202003")) {
                this.this$0.titleViewMap.get(this.this$0.keyList.get(i)).setContentImageView(R.drawable.rt_chat_customerwoman_unonline);
            } else if (this.this$0.keyList.get(i).equals("202002")) {
                this.this$0.titleViewMap.get(this.this$0.keyList.get(i)).setContentImageView(R.drawable.rt_chat_customer_unonline);
            } else {
                this.this$0.titleViewMap.get(this.this$0.keyList.get(i)).setContentImageView(R.drawable.rt_unbumingtouxiang);
            }
        }
        // Set after the loop so the reset does not undo it.
        this.val$infomationRelativeLayout.setContentImageView(R.drawable.rt_chat_mail_online);
        this.val$infomationRelativeLayout.setIsVisiblie(true);
        this.this$0.viewPager.setCurrentItem(this.this$0.getCurrentPosition(this.val$infomationRelativeLayout));
    }
}
