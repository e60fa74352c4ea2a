/*
 * Click handler for the tab whose key is 202005. It first resets every tab in the strip to its
 * unselected look, then highlights its own tab with the mail icon and moves the shared ViewPager
 * to that tab's page.
 */
package com.landavan.rtdl.palmhall.layout;

import android.view.View;

import com.landavan.R;
import com.landavan.rtdl.palmhall.ui.RtChatDefindLayout;

class PalmChatInfoTabListener implements View.OnClickListener {
    private final RtChatDefindLayout title;
    final PalmChatLayout layout;

    PalmChatInfoTabListener(PalmChatLayout layout, RtChatDefindLayout rtChatDefindLayout) {
        this.layout = layout;
        this.title = rtChatDefindLayout;
    }

    public void onClick(View v) {
        // Walks keyList so every created tab is reset. Keys without their own icon, 202005
        // included, get the generic icon, which matches what addContentList first gave them.
        for (int i = 0; i < this.layout.keyList.size(); i++) {
            this.layout.titleViewMap.get(this.layout.keyList.get(i)).setIsVisiblie(false);
            if (this.layout.keyList.get(i).equals("202001")) {
                this.layout.titleViewMap.get(this.layout.keyList.get(i)).setContentImageView(R.drawable.rt_chat_message_unonline);
            } else if (this.layout.keyList.get(i).equals("202003")) {
                this.layout.titleViewMap.get(this.layout.keyList.get(i)).setContentImageView(R.drawable.rt_chat_customerwoman_unonline);
            } else if (this.layout.keyList.get(i).equals("202002")) {
                this.layout.titleViewMap.get(this.layout.keyList.get(i)).setContentImageView(R.drawable.rt_chat_customer_unonline);
            } else {
                this.layout.titleViewMap.get(this.layout.keyList.get(i)).setContentImageView(R.drawable.rt_unbumingtouxiang);
            }
        }
        this.title.setContentImageView(R.drawable.rt_chat_mail_online);
        this.title.setIsVisiblie(true);
        // getCurrentPosition gives this tab's index in keyList, which is also its pager index
        // because both lists are appended together; it returns 0 if the tab is not found.
        this.layout.viewPager.setCurrentItem(this.layout.getCurrentPosition(this.title));
    }
}
