/*
 * Handles the view's messages on the handler's looper thread, so parse results and widget changes
 * from request callbacks are applied there. 256 parses a column-list response with
 * ColumnListParser, 257 and 259 show failure toasts, 258 repaints a switch after a confirmed
 * shield change, and 260 refreshes both adapters. Each case then removes any further queued
 * messages with the same code, so a burst of one code is handled once.
 */
package com.landavan.weakaccount.layout;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;

class MsgHandler extends Handler {

    /*package*/ MsgHandler(WeakAccountMsgView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 256: {
                String data = (String) msg.obj;
                // A null or empty response is skipped, so no 260 follows and the lists stay as
                // they were.
                if (!TextUtils.isEmpty(data)) {
                    Logger.debug("DemoWeakAccountMsgManager", "查询消息：" + data);
                    XmlParserTool.parseResponse(data, new ColumnListParser(this));
                }
                owner.msgHandler.removeMessages(256);
            }
            break;
            case 257: {
                Toast.makeText(owner.getContext(), "获取列表失败", Toast.LENGTH_SHORT).show();
                owner.msgHandler.removeMessages(257);
            }
            break;
            case 258: {
                // Static flag, set on each confirmed change and not cleared in this class.
                WeakAccountMsgView.hasChanged = true;
                // arg1 carries the new shield value: 0 shows warnning_on and 1 shows warnning_off,
                // the same mapping ColumnAdapter uses when binding.
                if (msg.arg1 == 0) {
                    ((CompoundButton) msg.obj).setBackgroundResource(R.drawable.warnning_on);
                } else if (msg.arg1 == 1) {
                    ((CompoundButton) msg.obj).setBackgroundResource(R.drawable.warnning_off);
                }
                owner.msgHandler.removeMessages(258);
            }
            break;
            case 259: {
                Toast.makeText(owner.getContext(), "设置开关失败", Toast.LENGTH_SHORT).show();
                owner.msgHandler.removeMessages(259);
            }
            break;
            case 260: {
                owner.normalAdapter.notifyDataSetChanged();
                owner.subscribedAdapter.notifyDataSetChanged();
                if (owner.subscribedTitle != null) {
                    // The subscribed section is only made visible here, once at least one
                    // subscribed item exists; it is not hidden again.
                    if (owner.subscribedItems.size() >= 1) {
                        owner.subscribedTitle.setVisibility(View.VISIBLE);
                        owner.subscribedList.setVisibility(View.VISIBLE);
                    }
                }
                owner.msgHandler.removeMessages(260);
            }
            break;
            default:
                break;
        }
    }

    final WeakAccountMsgView owner;

}
