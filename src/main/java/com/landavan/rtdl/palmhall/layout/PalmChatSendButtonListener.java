/*
 * Click handler for the input bar button whose action depends on the layout's bottomState. State 0
 * swaps the text field for the record button, 1 swaps it back, and 2 sends the typed text to the
 * current page's service. Sending first shows the message locally through selectViewSend. It then
 * either starts MyThread_sendMsg with that service's session ticket, or, if the service's closed
 * flag is set, clears the flag and posts message 55 to the page handler. Afterwards states 0 and 1
 * toggle into each other, and state 2 is left unchanged.
 */
package com.landavan.rtdl.palmhall.layout;

import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.landavan.R;
import com.landavan.rtdl.palmhall.thread.MyThread_sendMsg;
import com.landavan.rtdl.palmhall.util.AddChatMessage;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class PalmChatSendButtonListener implements View.OnClickListener {
    final PalmChatLayout layout;

    PalmChatSendButtonListener(PalmChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.bottomState == 0) {
            this.layout.recordButton.setVisibility(View.VISIBLE);
            this.layout.chat_editbody.setVisibility(View.GONE);
            this.layout.sendImageView.setBackgroundResource(R.drawable.rt_chat_keybroad);
            // Setting canClick false stops the menu button from opening panels while in voice
            // mode. The keyboard is closed with the field's window token even though the field has
            // just been hidden.
            this.layout.canClick = false;
            this.layout.conetentlayout.setVisibility(View.GONE);
            ((InputMethodManager) this.layout.getSystemService("input_method")).hideSoftInputFromWindow(this.layout.chat_editbody.getWindowToken(), 0);
        } else if (this.layout.bottomState == 1) {
            // Returns to text mode, and canClick true lets the menu button work again. The
            // keyboard is not reopened here; clicking the field opens it.
            this.layout.chat_editbody.setFocusable(true);
            this.layout.sendImageView.setBackgroundResource(R.drawable.rt_chat_video);
            this.layout.recordButton.setVisibility(View.GONE);
            this.layout.chat_editbody.setVisibility(View.VISIBLE);
            this.layout.canClick = true;
        } else if (this.layout.bottomState == 2) {
            // Each fixed key has its own global closed flag, and the branches differ only in which
            // flag they read and clear. Any other key reads its CurrentViewIsClose entry from
            // currentTypeIsClose, so that entry must exist for the key.
            if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003")) {
                // Closed session: the flag is cleared first so the next send goes through the
                // thread. The text is shown and the field emptied, but nothing is sent from here;
                // the page handler takes over on message 55.
                if (ApplicationGlobal.customerManagerIsClose) {
                    ApplicationGlobal.customerManagerIsClose = false;
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    this.layout.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    // The thread gets the text read from the field before setText("") empties it.
                    // Swapping these two lines would send an empty message.
                    new MyThread_sendMsg(this.layout.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), this.layout.chat_editbody.getText().toString()).start();
                    this.layout.chat_editbody.setText("");
                }
            } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003-1")) {
                if (ApplicationGlobal.customerManager1IsClose) {
                    ApplicationGlobal.customerManager1IsClose = false;
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    this.layout.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    new MyThread_sendMsg(this.layout.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), this.layout.chat_editbody.getText().toString()).start();
                    this.layout.chat_editbody.setText("");
                }
            } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003-2")) {
                if (ApplicationGlobal.customerManager2IsClose) {
                    ApplicationGlobal.customerManager2IsClose = false;
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    this.layout.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    new MyThread_sendMsg(this.layout.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), this.layout.chat_editbody.getText().toString()).start();
                    this.layout.chat_editbody.setText("");
                }
            } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202001")) {
                if (ApplicationGlobal.MessageIsClose) {
                    ApplicationGlobal.MessageIsClose = false;
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    this.layout.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    new MyThread_sendMsg(this.layout.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), this.layout.chat_editbody.getText().toString()).start();
                    this.layout.chat_editbody.setText("");
                }
            } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202002")) {
                if (ApplicationGlobal.netWorkManagerIsClose) {
                    ApplicationGlobal.netWorkManagerIsClose = false;
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    this.layout.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                    new MyThread_sendMsg(this.layout.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), this.layout.chat_editbody.getText().toString()).start();
                    this.layout.chat_editbody.setText("");
                }
            } else if (ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).isClose()) {
                // The same closed-session handling, for keys outside the fixed list, using the
                // entry's isClose and setClose.
                ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).setClose(false);
                this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                this.layout.chat_editbody.setText("");
                ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
            } else {
                // Open session for a key outside the fixed list: the text is sent through the
                // thread as in the branches above.
                this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.layout.chat_editbody.getText()), this.layout.getdate()));
                new MyThread_sendMsg(this.layout.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), this.layout.chat_editbody.getText().toString()).start();
                this.layout.chat_editbody.setText("");
            }
        }
        // This runs after the action. The click that switched to voice leaves bottomState at 1, so
        // the next click switches back; a send in state 2 leaves it at 2.
        if (this.layout.bottomState == 0) {
            this.layout.bottomState = 1;
        } else if (this.layout.bottomState == 1) {
            this.layout.bottomState = 0;
        }
    }
}
