/*
 * Routes every click on the feedback page to its FeedbackLayout: back, message link, image slots,
 * delete buttons and submit. A filled image slot opens HtscGalleryActivity with the selected URIs
 * and the slot index under request code 2. An empty slot launches a system image picker under
 * request code 1, and FeedbackLayout.onActivityResult handles both results. Delete buttons are
 * mapped to a slot by their position in deleteImageViews.
 */
package com.landavan.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

class FeedbackClickListener implements View.OnClickListener {

    final FeedbackLayout owner;

    FeedbackClickListener(FeedbackLayout layout) {
        owner = layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                owner.onBack();
                return;
            case R.id.my_msg:
                owner.setItemChecked(60010, true);
                return;
            case R.id.add_screenshot_image_1:
            case R.id.add_screenshot_image_2:
            case R.id.add_screenshot_image_3:
                // a filled slot opens the gallery, an empty one picks a new image
                if (v.getTag() != null && ((Boolean)v.getTag()).booleanValue()) {
                    // The slot's position in addImageViews becomes the gallery's starting page
                    // through the "index" extra.
                    int imageIndex = owner.addImageViews.indexOf(v);

                    Intent intent = new Intent();
                    intent.setClass(AppController.currentActivity, HtscGalleryActivity.class);
                    // from=1 tells the gallery to decode the passed URIs and show its delete
                    // control.
                    intent.putExtra("from", 1);

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("Path_Uris", owner.selectedUris);
                    intent.putExtras(bundle);
                    intent.putExtra("index", imageIndex);
                    AppController.currentActivity.startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    AppController.currentActivity.startActivityForResult(intent, 1);
                }
                return;
            case R.id.delete_screenshot_image_1:
            case R.id.delete_screenshot_image_2:
            case R.id.delete_screenshot_image_3:
                // indexOf matches the same view objects stored in DeleteImageViews, so a click on
                // delete button 2 yields 1.
                int deletedPosition = owner.deleteImageViews.indexOf(v);
                owner.removeImageAt(deletedPosition);
                return;
            case R.id.commit:
                // Submission is not done here; it is handed to the handler as message 3.
                owner.feedbackHandler.sendEmptyMessage(3);
                return;
            default:
        }
    }
}
