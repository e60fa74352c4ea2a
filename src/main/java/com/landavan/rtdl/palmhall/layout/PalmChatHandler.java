/*
 * Runs on the Looper of the thread that builds it and drives the chat screen by message code. It
 * parses GBK XML replies and toasts any non-zero result code. It also inserts expressions into the
 * input field, sends text and pictures on the current page's session ticket, and toggles the
 * content panels and menu grid. It can rebuild or close the screen as well. It reads and writes
 * the layout's fields and the static maps in ApplicationGlobal, most of them keyed by the current
 * page's keyList entry. So keyList, viewPager and those maps must agree before such messages
 * arrive.
 */
package com.landavan.rtdl.palmhall.layout;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.rtdl.palmhall.adapter.RtChatMenuGridViewAdapter;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.thread.MyThread_sendMsg;
import com.landavan.rtdl.palmhall.thread.MyThread_sendPic;
import com.landavan.rtdl.palmhall.ui.RtChatDefindLayout;
import com.landavan.rtdl.palmhall.util.AddChatMessage;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.StringReader;
import java.util.concurrent.Executors;

import org.xml.sax.InputSource;

class PalmChatHandler extends Handler {
    final PalmChatLayout layout;

    PalmChatHandler(PalmChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any open progress dialog is dismissed first, whatever the message code.
        if (this.layout.pd != null && this.layout.pd.isShowing()) {
            this.layout.pd.dismiss();
        }
        SpannableString spannableString;
        StringReader mStringReader;
        InputSource mInputSource;
        XmlNode result;
        String code;
        String reason;
        // Code 39 refreshes the state label for the current page: worknoMap maps the page key to a
        // work number, and stateMap maps that number to the label text. msg.obj only has to be
        // non-null; its content is not read. This check stands apart from the chain below, and
        // that chain has no case for 39, so nothing further happens for it.
        if (msg.what == 39 && ((String) msg.obj) != null && this.layout.customerstateText != null) {
            if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003")) {
                this.layout.customerstateText.setText((CharSequence) ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202003")));
            } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003-1")) {
                this.layout.customerstateText.setText((CharSequence) ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202003-1")));
            } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003-2")) {
                this.layout.customerstateText.setText((CharSequence) ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202003-2")));
            } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202001")) {
                this.layout.customerstateText.setText((CharSequence) ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202001")));
            } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202002")) {
                this.layout.customerstateText.setText((CharSequence) ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get("202002")));
            } else {
                this.layout.customerstateText.setText((CharSequence) ApplicationGlobal.stateMap.get(ApplicationGlobal.worknoMap.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))));
            }
            this.layout.customerstateText.setVisibility(View.VISIBLE);
        }
        if (msg.what == 9) {
            // Code 9 inserts the image span built from ApplicationGlobal.DRAW_RESOURCE at the
            // cursor. It then copies the whole text, clears the field and appends the copy back.
            this.layout.chat_editbody.getText().insert(this.layout.chat_editbody.getSelectionStart(), this.layout.imageToSpannableString(this.layout, ApplicationGlobal.DRAW_RESOURCE));
            spannableString = new SpannableString(this.layout.chat_editbody.getText());
            this.layout.chat_editbody.setText("");
            this.layout.chat_editbody.append(spannableString);
        } else if (msg.what == 32) {
            // Codes 32 and 33 parse msg.obj as GBK XML. A result/code other than "0" shows
            // result/reason in a toast, long for 32 and short for 33. A missing result node or
            // code shows nothing.
            XmlNode mPrintNode = new XmlNode();
            mStringReader = new StringReader((String) msg.obj);
            mInputSource = new InputSource(mStringReader);
            mInputSource.setEncoding("GBK");
            mPrintNode.parse(mInputSource);
            result = mPrintNode.getChild("result");
            if (result != null) {
                code = result.getChildText("code");
                if (code != null && !code.equals("0")) {
                    reason = result.getChildText("reason");
                    Toast.makeText(this.layout, reason, Toast.LENGTH_LONG).show();
                }
            }
        } else if (msg.what == 33) {
            XmlNode mPrintNode = new XmlNode();
            mStringReader = new StringReader((String) msg.obj);
            mInputSource = new InputSource(mStringReader);
            mInputSource.setEncoding("GBK");
            mPrintNode.parse(mInputSource);
            result = mPrintNode.getChild("result");
            if (result != null) {
                code = result.getChildText("code");
                if (code != null && !code.equals("0")) {
                    reason = result.getChildText("reason");
                    Toast.makeText(this.layout, reason, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (msg.what == 64) {
        } else {
            if (msg.what == 25) {
                // Code 25 sets toActivate and clears sessionTicket. Codes 34, 22 and 35 fail the
                // next condition and do nothing beyond the dialog dismissal.
                this.layout.toActivate = true;
                this.layout.sessionTicket = null;
            } else if (msg.what != 34 && msg.what != 22 && msg.what != 35) {
                if (msg.what == 65536) {
                    // Code 65536 sends msg.obj as text only when the session-ticket map and
                    // keyList are both non-empty and viewPager exists; otherwise the text is
                    // dropped without notice. The bubble is added locally through selectViewSend
                    // before MyThread_sendMsg starts with the ticket stored under the current page
                    // key.
                    if (ApplicationGlobal.allSessionTicketList != null && this.layout.viewPager != null && this.layout.keyList != null && this.layout.keyList.size() > 0 && ApplicationGlobal.allSessionTicketList.size() > 0) {
                        this.layout.selectViewSend(AddChatMessage.addChatMessageWithText(1, new SpannableString((String) msg.obj), this.layout.getdate()));
                        new MyThread_sendMsg(this.layout.handler, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), (String) msg.obj).start();
                    }
                } else if (msg.what == 36) {
                    // Code 36 rebuilds the chat screen. If chatViewSignList is null or empty, it
                    // toasts and finishes the activity instead. The layout is inflated by
                    // setContentView before addContentList, init with the saved bundle, and touch
                    // run.
                    if (ApplicationGlobal.chatViewSignList == null || ApplicationGlobal.chatViewSignList.size() <= 0) {
                        Toast.makeText(this.layout, "当前服务繁忙，请稍候重试", Toast.LENGTH_LONG).show();
                        this.layout.finish();
                        return;
                    }
                    this.layout.setContentView(R.layout.rt_chat_main);
                    this.layout.addContentList();
                    this.layout.init(this.layout.bundle);
                    this.layout.touch();
                } else if (msg.what == 37) {
                    // Code 37 first shows the picture at path msg.obj locally. The thread pool is
                    // then created on first use and reused afterwards.
                    this.layout.selectViewSend(AddChatMessage.addChatMessageVideoPath(1, (String) msg.obj, this.layout.getdate()));
                    if (this.layout.executorService == null) {
                        this.layout.executorService = Executors.newCachedThreadPool();
                    }
                    // For the five fixed keys a static close flag picks the path. If the flag is
                    // set, it is cleared and code 55 goes to that page's handler in allHandlerList
                    // instead of uploading; the bubble was still added above. Other keys use
                    // currentTypeIsClose, which must hold an entry for the key. Example: on page
                    // "202002" with netWorkManagerIsClose true, the flag becomes false, code 55 is
                    // sent and MyThread_sendPic is not run. The next picture then uploads.
                    if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003")) {
                        if (ApplicationGlobal.customerManagerIsClose) {
                            ApplicationGlobal.customerManagerIsClose = false;
                            ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                            return;
                        }
                        this.layout.executorService.execute(new MyThread_sendPic(this.layout, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), null, (String) msg.obj, this.layout.handler, false));
                    } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003-1")) {
                        if (ApplicationGlobal.customerManager1IsClose) {
                            ApplicationGlobal.customerManager1IsClose = false;
                            ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                            return;
                        }
                        this.layout.executorService.execute(new MyThread_sendPic(this.layout, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), null, (String) msg.obj, this.layout.handler, false));
                    } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202003-2")) {
                        if (ApplicationGlobal.customerManager2IsClose) {
                            ApplicationGlobal.customerManager2IsClose = false;
                            ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                            return;
                        }
                        this.layout.executorService.execute(new MyThread_sendPic(this.layout, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), null, (String) msg.obj, this.layout.handler, false));
                    } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202001")) {
                        if (ApplicationGlobal.MessageIsClose) {
                            ApplicationGlobal.MessageIsClose = false;
                            ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                            return;
                        }
                        this.layout.executorService.execute(new MyThread_sendPic(this.layout, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), null, (String) msg.obj, this.layout.handler, false));
                    } else if (this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals("202002")) {
                        if (ApplicationGlobal.netWorkManagerIsClose) {
                            ApplicationGlobal.netWorkManagerIsClose = false;
                            ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                            return;
                        }
                        this.layout.executorService.execute(new MyThread_sendPic(this.layout, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), null, (String) msg.obj, this.layout.handler, false));
                    } else if (ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).isClose()) {
                        ApplicationGlobal.currentTypeIsClose.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())).setClose(false);
                        ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(55);
                    } else {
                        this.layout.executorService.execute(new MyThread_sendPic(this.layout, (String) ApplicationGlobal.allSessionTicketList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem())), this.layout.getdate(), null, (String) msg.obj, this.layout.handler, false));
                    }
                } else if (msg.what == 48) {
                    // Code 48 shows the notice from bundle key "msg2" on the header named by
                    // "msg1", but only when that header is not the page being viewed, so the open
                    // page gets no notice. titleViewMap must contain that key.
                    if (this.layout.keyList != null && this.layout.keyList.size() > 0 && !this.layout.keyList.get(this.layout.viewPager.getCurrentItem()).equals(msg.getData().getString("msg1"))) {
                        RtChatDefindLayout layout = this.layout.titleViewMap.get(msg.getData().getString("msg1"));
                        layout.setcontentisshow(true);
                        layout.setContentNotifi(msg.getData().getString("msg2"));
                    }
                } else if (msg.what == 51) {
                    // Code 51 hides the content panel if it exists, then hides the soft keyboard
                    // using the menu button's window token.
                    if (this.layout.conetentlayout != null) {
                        this.layout.conetentlayout.setVisibility(View.GONE);
                    }
                    ((InputMethodManager) this.layout.getSystemService("input_method")).hideSoftInputFromWindow(this.layout.menuButton.getWindowToken(), 0);
                } else if (msg.what == 256) {
                    // Codes 256 and 257 toggle item1 and item2 inside the shared panel. If the
                    // item is shown, both it and the panel are hidden. Otherwise the panel and
                    // that item are shown and the other item is hidden, so these two codes never
                    // leave both items visible.
                    if (this.layout.rt_chat_content_item1.isShown()) {
                        this.layout.conetentlayout.setVisibility(View.GONE);
                        this.layout.rt_chat_content_item1.setVisibility(View.GONE);
                        return;
                    }
                    this.layout.conetentlayout.setVisibility(View.VISIBLE);
                    this.layout.rt_chat_content_item1.setVisibility(View.VISIBLE);
                    this.layout.rt_chat_content_item2.setVisibility(View.GONE);
                } else if (msg.what == 257) {
                    if (this.layout.rt_chat_content_item2.isShown()) {
                        this.layout.conetentlayout.setVisibility(View.GONE);
                        this.layout.rt_chat_content_item2.setVisibility(View.GONE);
                        return;
                    }
                    this.layout.conetentlayout.setVisibility(View.VISIBLE);
                    this.layout.rt_chat_content_item2.setVisibility(View.VISIBLE);
                    this.layout.rt_chat_content_item1.setVisibility(View.GONE);
                } else if (msg.what == 514) {
                    // Code 514 rebuilds the menu grid adapter with the current state, then flips
                    // state between 0 and 1 for the next call. Any other state value is left
                    // unchanged.
                    RtChatMenuGridViewAdapter adapter = new RtChatMenuGridViewAdapter(this.layout);
                    adapter.setState(this.layout.state);
                    this.layout.rt_chat_menulayout.setAdapter(adapter);
                    if (this.layout.state == 0) {
                        this.layout.state = 1;
                    } else if (this.layout.state == 1) {
                        this.layout.state = 0;
                    }
                } else if (msg.what == 2457) {
                    // Code 2457 hands closing of the chat to the layout's closePalmChat.
                    this.layout.closePalmChat();
                }
            }
        }
    }

    private RtChatBean RtChatBean() {
        return null;
    }
}
