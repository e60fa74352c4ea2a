/*
 * Spaces and aligns the thumbnail strip under the gallery pager. Each item gets a right gap except
 * the last, and a top offset that puts its bottom at 100dp minus a margin: 16dp for the current
 * item, 10dp for others, so the current one sits higher. When the whole strip is narrower than the
 * screen, the first item gets a left offset that centers it. Offsets are computed from the
 * activity's bitmap lists and the static currentIndex, so they follow changes to either.
 */
package com.landavan.feedback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.landavan.android.simple.app.AppController;

class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    final HtscGalleryActivity activity;
    private int screenWidth;
    private int itemSpacing;
    private final int topMargin = AppController.getInstance().dpToPixels(10);
    private final int selectedTopMargin = AppController.getInstance().dpToPixels(16);

    public GalleryItemDecoration(HtscGalleryActivity galleryActivity, int itemSpacing) {
        activity = galleryActivity;
        this.itemSpacing = itemSpacing;

        WindowManager windowManager = activity.getWindowManager();
        Rect size = new Rect();
        windowManager.getDefaultDisplay().getRectSize(size);
        // Screen width is read once, here, and reused for every offset.
        screenWidth = size.width();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = activity.imageViews.size();
        int position = parent.getChildAdapterPosition(view);

        if (position != (itemCount - 1)) {
            outRect.right = itemSpacing;
        } else {
            outRect.right = 0;
        }

        if (position == HtscGalleryActivity.currentIndex) {
            outRect.top = AppController.getInstance().dpToPixels(100) - ((Bitmap) activity.previewBitmaps.get(position)).getHeight() - selectedTopMargin;
        } else {
            outRect.top = AppController.getInstance().dpToPixels(100) - ((Bitmap) activity.previewBitmaps.get(position)).getHeight() - topMargin;
        }

        // Example: widths 100, 120 (current, large) and 100 with 8px spacing give 320 + 2 × 8 =
        // 336.
        int totalWidth = 0;
        for (int i = 0; i < activity.previewBitmaps.size(); i++) {
            if (i == HtscGalleryActivity.currentIndex) {
                totalWidth += ((Bitmap) activity.largeBitmaps.get(i)).getWidth();
            } else {
                totalWidth += ((Bitmap) activity.smallBitmaps.get(i)).getWidth();
            }
        }

        totalWidth += (activity.previewBitmaps.size() - 1) * itemSpacing; // 加上各项之间的间隔

        // center the thumbnails when they are narrower than the screen
        if (totalWidth < screenWidth) {
            // Only the first item gets the left offset; in a linear layout that pushes the rest
            // along with it.
            if (position == 0) {
                outRect.left = (screenWidth - totalWidth) / 2;
            }
        }
    }
}
