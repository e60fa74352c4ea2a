package com.landavan.rtdl.palmhall.layout;

import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.landavan.R;
import com.landavan.rtdl.palmhall.thread.MyThread_sendMsg;
import com.landavan.rtdl.palmhall.util.AddChatMessage;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

class PalmChatLayout$10 implements View.OnClickListener {
    final PalmChatLayout this$0;

    PalmChatLayout$10(PalmChatLayout layout) {
        this.this$0 = layout;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 switches to voice input: the record button shows, the text field is hidden, taps
        // on it are disabled and the keyboard is closed.
        if (this.this$0.bottomState == 0) {
            this.this$0.recordButton.setVisibility(View.VISIBLE);
            this.this$0.chat_editbody.setVisibility(View.GONE);
            this.this$0.sendImageView.setBackgroundResource(R.drawable.rt_chat_keybroad);
            this.this$0.canClick = false;
            this.this$0.conetentlayout.setVisibility(View.GONE);
            ((InputMethodManager) this.this$0.getSystemService("input_method")).hideSoftInputFromWindow(this.this$0.chat_editbody.getWindowToken(), 0);
        } else if (this.this$0.bottomState == 1) {
            this.this$0.chat_editbody.setFocusable(true);
            this.this$0.sendImageView.setBackgroundResource(R.drawable.rt_chat_video);
            this.this$0.recordButton.setVisibility(View.GONE);
            this.this$0.chat_editbody.setVisibility(View.VISIBLE);
            this.this$0.canClick = true;
        } else if (this.this$0.bottomState == 2) {
            if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202003")) {
                // If this chat is marked closed, the flag is cleared and the text is echoed
                // locally. That chat's handler then gets code 55, and no send thread starts.
                if (ApplicationGlobal.customerManagerIsClose) {
                    ApplicationGlobal.customerManagerIsClose = false;
                    // The SpannableString copy is taken before the field is cleared, so the echoed
                    // message keeps the text.
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    this.this$0.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    // The text is read for the send thread before the field is cleared below, so
                    // the clear must stay after it.
                    new MyThread_sendMsg(this.this$0.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem())), this.this$0.getdate(), this.this$0.chat_editbody.getText().toString()).start();
                    this.this$0.chat_editbody.setText("");
                }
            } else if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202003-1")) {
                if (ApplicationGlobal.customerManager1IsClose) {
                    ApplicationGlobal.customerManager1IsClose = false;
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    this.this$0.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    new MyThread_sendMsg(this.this$0.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem())), this.this$0.getdate(), this.this$0.chat_editbody.getText().toString()).start();
                    this.this$0.chat_editbody.setText("");
                }
            } else if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202003-2")) {
                if (ApplicationGlobal.customerManager2IsClose) {
                    ApplicationGlobal.customerManager2IsClose = false;
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    this.this$0.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    new MyThread_sendMsg(this.this$0.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem())), this.this$0.getdate(), this.this$0.chat_editbody.getText().toString()).start();
                    this.this$0.chat_editbody.setText("");
                }
            } else if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202001")) {
                if (ApplicationGlobal.MessageIsClose) {
                    ApplicationGlobal.MessageIsClose = false;
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    this.this$0.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    new MyThread_sendMsg(this.this$0.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem())), this.this$0.getdate(), this.this$0.chat_editbody.getText().toString()).start();
                    this.this$0.chat_editbody.setText("");
                }
            } else if (this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()).equals("202002")) {
                if (ApplicationGlobal.netWorkManagerIsClose) {
                    ApplicationGlobal.netWorkManagerIsClose = false;
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    this.this$0.chat_editbody.setText("");
                    ((Handler) ApplicationGlobal.allHandlerList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                } else {
                    this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                    new MyThread_sendMsg(this.this$0.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem())), this.this$0.getdate(), this.this$0.chat_editbody.getText().toString()).start();
                    this.this$0.chat_editbody.setText("");
                }
            } else if (ApplicationGlobal.currentTypeIsClose.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem())).isClose()) {
                ApplicationGlobal.currentTypeIsClose.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem())).setClose(false);
                this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                this.this$0.chat_editbody.setText("");
                ((Handler) ApplicationGlobal.allHandlerList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem()))).sendEmptyMessage(55);
            } else {
                this.this$0.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString(this.this$0.chat_editbody.getText()), this.this$0.getdate()));
                new MyThread_sendMsg(this.this$0.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.this$0.keyList.get(this.this$0.viewPager.getCurrentItem())), this.this$0.getdate(), this.this$0.chat_editbody.getText().toString()).start();
                this.this$0.chat_editbody.setText("");
            }
        }
        // Modes 0 and 1 alternate on each tap. Mode 2 is left unchanged after sending.
        if (this.this$0.bottomState == 0) {
            this.this$0.bottomState = 1;
        } else if (this.this$0.bottomState == 1) {
            this.this$0.bottomState = 0;
        }
    }
}
