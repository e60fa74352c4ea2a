/*
 * Applies a shield change once the response holds a flag element: it writes the target state into
 * the column item and posts 258 with the switch and state so the handler repaints it. A parse
 * error posts 259 instead.
 */
package com.landavan.weakaccount.layout;

import android.os.Message;
import android.widget.CompoundButton;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;

class SetShieldResultParser implements ResponseCallback {

    /*package*/ SetShieldResultParser(SetShieldCallback owner, ColumnItem column, int targetState, CompoundButton switchView) {
        this.owner = owner;
        this.column = column;
        this.targetState = targetState;
        this.switchView = switchView;
    }

    @Override
    public void onStartTag(String tag, XmlPullParser parser) {
        if ("flag".equals(tag)) {
            // Only the presence of flag counts; its attributes and text are not read. The item is
            // updated before the repaint message is queued.
            column.shield = targetState;
            Message msg = owner.owner.msgHandler.obtainMessage();
            msg.obj = switchView;
            msg.what = 258;
            msg.arg1 = targetState;
            owner.owner.msgHandler.sendMessage(msg);
        }
    }

    @Override
    public void onEndTag(String tag) {
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        owner.owner.msgHandler.sendEmptyMessage(259);
    }

    private final ColumnItem column;
    private final int targetState;
    private final CompoundButton switchView;
    final SetShieldCallback owner;

}
