/*
 * Handles a click on one tab header of the chat layout. First it resets every header in
 * layout.keyList to an unselected icon with its marker hidden. Then it gives this listener's own
 * header a selected icon, shows its marker, and moves the ViewPager to that header's page. It
 * reads the layout's keyList, titleViewMap and viewPager directly, so these must be filled before
 * any click arrives.
 */
package com.landavan.rtdl.palmhall.layout;

import android.view.View;

import com.landavan.R;
import com.landavan.rtdl.palmhall.ui.RtChatDefindLayout;

class PalmChatCustomerTabListener implements View.OnClickListener {
    /**
     * This is the header view marked selected once the loop has reset all headers.
     */
    private final RtChatDefindLayout title;
    final PalmChatLayout layout;

    PalmChatCustomerTabListener(PalmChatLayout layout, RtChatDefindLayout rtChatDefindLayout) {
        this.layout = layout;
        this.title = rtChatDefindLayout;
    }

    public void onClick(View v) {
        // Each key needs an entry in titleViewMap, or get returns null and the call throws a
        // NullPointerException. Only "202001", "202003" and "202002" get their own unselected
        // drawable. Every other key, including suffixed ones such as "202003-1", gets the generic
        // one.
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
        // The selected icon is chosen from the key of the page shown at click time, read before
        // setCurrentItem moves the pager. Here "202003-1" and "202003-2" get the same drawable as
        // "202003".
        if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003")) {
            this.title.setContentImageView(R.drawable.rt_chat_customerwoman_online);
            this.title.setIsVisiblie(true);
            this.layout.viewPager.setCurrentItem(this.layout.getCurrentPosition(this.title));
        } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202002")) {
            this.title.setContentImageView(R.drawable.rt_chat_customer_online);
            this.title.setIsVisiblie(true);
            this.layout.viewPager.setCurrentItem(this.layout.getCurrentPosition(this.title));
        } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003-1")) {
            this.title.setContentImageView(R.drawable.rt_chat_customerwoman_online);
            this.title.setIsVisiblie(true);
            this.layout.viewPager.setCurrentItem(this.layout.getCurrentPosition(this.title));
        } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003-2")) {
            this.title.setContentImageView(R.drawable.rt_chat_customerwoman_online);
            this.title.setIsVisiblie(true);
            this.layout.viewPager.setCurrentItem(this.layout.getCurrentPosition(this.title));
        } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202001")) {
            this.title.setContentImageView(R.drawable.rt_chat_message_online);
            this.title.setIsVisiblie(true);
            this.layout.viewPager.setCurrentItem(this.layout.getCurrentPosition(this.title));
        } else {
            this.title.setContentImageView(R.drawable.rt_bumingtouxiang);
            this.title.setIsVisiblie(true);
            this.layout.viewPager.setCurrentItem(this.layout.getCurrentPosition(this.title));
        }
    }
}
