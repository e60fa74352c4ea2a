/*
 * Toggles the expression panel from its button. When layout.canClick is true, it hides the soft
 * keyboard, takes focus and touch focusability off the text field, and sends code 257 to the
 * layout's handler to flip the panel. It then performs a click on the current page's header.
 * Otherwise it shows a toast.
 */
package com.landavan.rtdl.palmhall.layout;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

class PalmChatExpressionButtonListener implements View.OnClickListener {
    final PalmChatLayout layout;

    PalmChatExpressionButtonListener(PalmChatLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        if (this.layout.canClick) {
            ((InputMethodManager) this.layout.getSystemService("input_method")).hideSoftInputFromWindow(this.layout.expressionImg.getWindowToken(), 0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.layout.chat_editbody.setFocusableInTouchMode(false);
            this.layout.chat_editbody.clearFocus();
            this.layout.handler.sendEmptyMessage(257);
            ((LinearLayout) this.layout.titleViewMap.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).performClick();
            return;
        }
        // The literal 1 is the value of Toast.LENGTH_LONG.
        Toast.makeText(this.layout, "录音状态无法展开", 1).show();
    }
}
