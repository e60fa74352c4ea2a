package com.landavan.rtdl.palmhall.layout;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.ImgFileListActivity;

import java.util.Date;

/**
 * Handles taps on the chat's attachment menu by position. Position 0 takes a photo, 1 picks an
 * existing image and 2 signals the current page's handler; any other position does nothing.
 */
class PalmChatMenuItemListener implements AdapterView.OnItemClickListener {
    final PalmChatLayout layout;

    PalmChatMenuItemListener(PalmChatLayout layout) {
        this.layout = layout;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                StringBuilder stringBuilder = new StringBuilder(String.valueOf(ApplicationGlobal.SAVE_IMAGE_PATH));
                PalmChatLayout palmChatLayout = this.layout;
                // The name is SAVE_IMAGE_PATH, then the current time formatted by the layout's
                // sdf, then ".jpg". It is stored on the layout as well as passed to takePicture.
                palmChatLayout.fileName = stringBuilder.append(palmChatLayout.sdf.format(new Date())).append(".jpg").toString();
                this.layout.takePicture(this.layout.fileName);
                return;
            case 1:
                Intent intent = new Intent();
                intent.setClass(this.layout, ImgFileListActivity.class);
                // The chosen image comes back to the layout's onActivityResult under request code
                // PICK_PICTURE.
                this.layout.startActivityForResult(intent, PalmChatLayout.PICK_PICTURE);
                return;
            // Sends code 6 to the handler registered in allHandlerList under the current page's
            // key.
            case 2:
                ((Handler) ApplicationGlobal.allHandlerList.get(this.layout.keyList.get(this.layout.viewPager.getCurrentItem()))).sendEmptyMessage(6);
                return;
            default:
                return;
        }
    }
}
