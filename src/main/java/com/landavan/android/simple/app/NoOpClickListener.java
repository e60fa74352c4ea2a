/*
 * Its onClick ignores both the dialog and the button index, so a click here changes no state.
 */
package com.landavan.android.simple.app;

import android.content.DialogInterface;

// 空：点击对话框提示
class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
