package com.landavan.rtdl.palmhall.layout;

import android.view.View;

import com.landavan.R;
import com.landavan.rtdl.palmhall.ui.RtChatDefindLayout;

/**
 * Highlights the captured title. The icon is chosen from the key of the page shown now, not from
 * the clicked view.
 */
class PalmChatLayout$5 implements View.OnClickListener {
    private final /* synthetic */ RtChatDefindLayout val$tvMenuRelativeLayout;
    final /* synthetic */ PalmChatLayout this$0;

    PalmChatLayout$5(PalmChatLayout this$0, RtChatDefindLayout rtChatDefindLayout) {
        this.this$0 = this$0;
        this.val$tvMenuRelativeLayout = rtChatDefindLayout;
    }

    public void onClick(View v) {
        // Every key in keyList needs an entry in titleViewMap. Otherwise this reset loop throws.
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
        // The current item is read before setCurrentItem below, so the icon follows the page shown
        // when the click happened.
        if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202003")) {
            this.val$tvMenuRelativeLayout.setContentImageView(R.drawable.rt_chat_customerwoman_online);
            this.val$tvMenuRelativeLayout.setIsVisiblie(true);
            this.this$0.viewPager.setCurrentItem(this.this$0.getCurrentPosition(this.val$tvMenuRelativeLayout));
        } else if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202002")) {
            this.val$tvMenuRelativeLayout.setContentImageView(R.drawable.rt_chat_customer_online);
            this.val$tvMenuRelativeLayout.setIsVisiblie(true);
            this.this$0.viewPager.setCurrentItem(this.this$0.getCurrentPosition(this.val$tvMenuRelativeLayout));
        } else if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202003-1")) {
            this.val$tvMenuRelativeLayout.setContentImageView(R.drawable.rt_chat_customerwoman_online);
            this.val$tvMenuRelativeLayout.setIsVisiblie(true);
            this.this$0.viewPager.setCurrentItem(this.this$0.getCurrentPosition(this.val$tvMenuRelativeLayout));
        } else if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202003-2")) {
            this.val$tvMenuRelativeLayout.setContentImageView(R.drawable.rt_chat_customerwoman_online);
            this.val$tvMenuRelativeLayout.setIsVisiblie(true);
            this.this$0.viewPager.setCurrentItem(this.this$0.getCurrentPosition(this.val$tvMenuRelativeLayout));
        } else if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202001")) {
            this.val$tvMenuRelativeLayout.setContentImageView(R.drawable.rt_chat_message_online);
            this.val$tvMenuRelativeLayout.setIsVisiblie(true);
            this.this$0.viewPager.setCurrentItem(this.this$0.getCurrentPosition(this.val$tvMenuRelativeLayout));
        } else {
            this.val$tvMenuRelativeLayout.setContentImageView(R.drawable.rt_bumingtouxiang);
            this.val$tvMenuRelativeLayout.setIsVisiblie(true);
            this.this$0.viewPager.setCurrentItem(this.this$0.getCurrentPosition(this.val$tvMenuRelativeLayout));
        }
    }
}
