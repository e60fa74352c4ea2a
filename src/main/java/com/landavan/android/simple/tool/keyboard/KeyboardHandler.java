/*
 * Runs keyboard view tasks on the handler's thread, chosen by message type. Type 1 shows the
 * preview for arg1, type 2 hides the preview text, and type 3 repeats the held key every 50 ms.
 */
package com.landavan.android.simple.tool.keyboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class KeyboardHandler extends Handler {
    final AmtKeyboardView view;

    KeyboardHandler(AmtKeyboardView amtkeyboardview) {
        super();
        this.view = amtkeyboardview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            view.showPreview(msg.arg1);
            break;

        case 2:
            view.previewText.setVisibility(View.INVISIBLE);
            break;

        case 3:
            // keep repeating while the key is held
            if (view.repeatKey()) {
                sendMessageDelayed(Message.obtain(this, 3), 50L);
            }
        }
    }
}
