/*
 * Opens the gallery screen on the tapped thumbnail. It passes the full list of image URLs for the
 * question and the index of the tapped image.
 */
package com.landavan.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final QuestionAdapter adapter;

    private final ArrayList imageUrls;

    ImageClickListener(QuestionAdapter questionAdapter, ArrayList arrayList) {
        this.imageUrls = arrayList;
        this.adapter = questionAdapter;
    }

    @Override
    public void onClick(View view) {
        // Index 0 is used for imagview_01 and for any other id. The second and third thumbnails
        // map to 1 and 2, so a tap opens the gallery on the matching URL.
        int imageSequence = 0;
        switch (view.getId()) {
            case R.id.imagview_02:
                imageSequence = 1;
                break;
            case R.id.imagview_03:
                imageSequence = 2;
                break;
        }
        Intent intent = new Intent(AppController.currentActivity, HtscGalleryActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("index", imageSequence);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("Path_Urls", this.imageUrls);
        intent.putExtras(bundle);
        this.adapter.owner.getContext().startActivity(intent);
    }
}
