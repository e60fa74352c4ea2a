/*
 * Full-screen viewer for the feedback screenshots, with a pager of screen-fitted images and a
 * thumbnail strip underneath. Launched with from=1 it decodes the passed URIs and allows deletion;
 * with from=2 it loads URLs through Picasso into ThumbnailTarget and hides delete. Four lists stay
 * index-aligned: imageViews for pages, smallBitmaps and largeBitmaps at 72dp and 80dp height, and
 * previewBitmaps, holding the large copy at the current position and small copies elsewhere.
 * Deleted positions are collected in order and, if any, returned with RESULT_OK under
 * deletedImageIndexOrder.
 */
package com.landavan.feedback;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.common.share.BitmapUtil;

import java.io.IOException;
import java.util.ArrayList;

public class HtscGalleryActivity extends Activity {

    ViewPager pager;
    GalleryPagerAdapter pagerAdapter;
    private RecyclerView previewList;
    GalleryThumbAdapter previewAdapter;

    ArrayList imageViews;
    ArrayList smallBitmaps;
    ArrayList largeBitmaps;
    ArrayList previewBitmaps;
    private ArrayList deletedIndexes;

    GalleryHandler handler;
    /**
     * Static and shared with GalleryHandler and GalleryItemDecoration, which reads it to raise the
     * current thumbnail.
     */
    static int currentIndex = 0;

    /**
     * Serves as the loop counter in onCreate, so it ends equal to the number of passed items.
     */
    int position = 0;

    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_ft_gallery_layout);

        indicator = (TextView) findViewById(R.id.image_num_indicator);
        previewList = (RecyclerView) findViewById(R.id.gallery_preview);
        pager = (ViewPager) findViewById(R.id.view_pager);

        previewAdapter = new GalleryThumbAdapter(this);
        pagerAdapter = new GalleryPagerAdapter(this);

        int itemSmallHeight = AppController.getInstance().dpToPixels(72);
        int itemLargeHeight = AppController.getInstance().dpToPixels(80);

        smallBitmaps = new ArrayList<Bitmap>();
        largeBitmaps = new ArrayList<Bitmap>();
        previewBitmaps = new ArrayList<Bitmap>();
        imageViews = new ArrayList();
        deletedIndexes = new ArrayList();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // from=1 is what FeedbackClickListener sends for a filled slot.
            if (getIntent().getIntExtra("from", 0) == 1) {
                // 已经选择的图片
                findViewById(R.id.delete).setVisibility(View.VISIBLE);
                ArrayList uris = bundle.getParcelableArrayList("Path_Uris");
                ContentResolver contentResolver = getContentResolver();

                for (position = 0; position < uris.size(); ++position) {
                    try {
                        Bitmap originBitmap = MediaStore.Images.Media.getBitmap(contentResolver, (Uri) uris.get(position));

                        // Width follows the aspect ratio: if 72dp is 216px, a 1080×1920 image
                        // gives 1080 × 216 / 1920 = 121px.
                        int scaledItemSmallWidth = originBitmap.getWidth() * itemSmallHeight / originBitmap.getHeight();
                        Bitmap scaledBitmap = BitmapUtil.scaleBitmap(originBitmap, scaledItemSmallWidth, itemSmallHeight);
                        Bitmap smallBitmap = BitmapUtil.applyCornerRadius(scaledBitmap, AppController.getInstance().dpToPixels(4));
                        smallBitmaps.add(smallBitmap);
                        // Position 0 starts as the current item, so previewBitmaps takes its large
                        // copy and small copies of the rest.
                        if (position != 0)
                            previewBitmaps.add(smallBitmap);

                        int scaledItemLargeWidth = originBitmap.getWidth() * itemLargeHeight / originBitmap.getHeight();
                        Bitmap largeBitmap = BitmapUtil.scaleBitmap(originBitmap, scaledItemLargeWidth, itemLargeHeight);
                        largeBitmap = BitmapUtil.applyCornerRadius(largeBitmap, AppController.getInstance().dpToPixels(4));
                        largeBitmaps.add(largeBitmap);
                        if (position == 0)
                            previewBitmaps.add(largeBitmap);

                        ImageView imageView = new ImageView(this);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(scaleToScreen(originBitmap));
                        imageViews.add(imageView);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed decode records imageViews.size(), the index it would have had,
                        // so the caller drops that URI too. Example: if items 0 and 1 both fail, 0
                        // is recorded twice, and replaying removes both.
                        deletedIndexes.add(imageViews.size());
                    }
                }
            } else if (getIntent().getIntExtra("from", 0) == 2) {
                findViewById(R.id.delete).setVisibility(View.GONE);

                ArrayList<String> urls = bundle.getStringArrayList("Path_Urls");

                // Picasso loads can finish after onCreate returns, so the lists may still be empty
                // when showInitialImage runs.
                for (position = 0; position < urls.size(); ++position) {
                    com.squareup.picasso.Picasso.with(this)
                            .load(urls.get(position))
                            .into(new ThumbnailTarget(this, itemSmallHeight, itemLargeHeight, params));
                }
            }
        }

        handler = new GalleryHandler(this);

        previewList.setAdapter(previewAdapter);
        previewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewList.addItemDecoration(new GalleryItemDecoration(this, AppController.getInstance().dpToPixels(8)));

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new GalleryPageListener(this));

        // Runs after the adapters are set so setCurrentItem has pages to move to.
        showInitialImage();
    }

    /**
     * Opens on the requested index if it exists, else on the last page; with no images it uses 0
     * and shows 0/0. Example: index 1 of 3 shows page 2 and 2/3.
     */
    final void showInitialImage() {
        int initialIndex = getIntent().getIntExtra("index", 0);
        if (initialIndex < imageViews.size()) {
            pager.setCurrentItem(initialIndex);
            currentIndex = initialIndex;
            indicator.setText(++initialIndex + "/" + imageViews.size());
        } else {
            currentIndex = Math.max(0, imageViews.size() - 1);
            pager.setCurrentItem(currentIndex);
            indicator.setText(imageViews.size() + "/" + imageViews.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops references so the bitmaps and views can be collected after the activity is
        // destroyed.
        imageViews = null;
        previewBitmaps = null;
        smallBitmaps = null;
        largeBitmaps = null;

        previewAdapter = null;
        handler = null;
        pager = null;
        pagerAdapter = null;
        previewList = null;
    }

    /**
     * Swaps each preview to its large or small copy by whether it is the pager's current item,
     * then syncs currentIndex, the strip and the indicator.
     */
    final void refreshPreviews() {
        // the current page shows the large thumbnail, all others the small one
        for (int position = 0; position < previewBitmaps.size(); ++position) {
            // Removing and inserting at the same position replaces the entry and keeps the list
            // size fixed.
            previewBitmaps.remove(position);
            previewBitmaps.add(position, position == pager.getCurrentItem() ? largeBitmaps.get(position) : smallBitmaps.get(position));
        }
        currentIndex = pager.getCurrentItem();
        previewAdapter.notifyDataSetChanged();
        if (imageViews.size() > 0) {
            int currentPageIndex = pager.getCurrentItem() + 1;
            indicator.setText(currentPageIndex + "/" + imageViews.size());
        }
    }

    /**
     * Invoked by the delete control; removes the current page from all four lists before
     * refreshing.
     */
    public void delete(View view) {
        int pagerIndex = pager.getCurrentItem();
        if (imageViews.size() > 0) {
            imageViews.remove(pagerIndex);
            smallBitmaps.remove(pagerIndex);
            largeBitmaps.remove(pagerIndex);
            previewBitmaps.remove(pagerIndex);

            previewAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();

            refreshPreviews();
        }

        // The pager index is relative to lists already shrunk by earlier deletes, which is the
        // order the caller replays them in.
        deletedIndexes.add(pagerIndex);

        // Deleting the last image returns the result and closes at once.
        if (imageViews.size() == 0) {
            setResultIndexes();
            finish();
        }
    }

    public void close(View view) {
        setResultIndexes();
        finish();
    }

    private void setResultIndexes() {
        // With no deletions no result is set, so the caller receives the default cancelled result
        // and changes nothing.
        if (deletedIndexes.size() != 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("deletedImageIndexOrder", deletedIndexes);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
    }

    public void previous(View view) {
        if (pager.getCurrentItem() != 0) {
            // Wraps around: from page 0 it goes to the last page.
            currentIndex = pager.getCurrentItem() - 1;
        } else {
            currentIndex = imageViews.size() - 1;
        }
        pager.setCurrentItem(currentIndex);
    }

    public void next(View view) {
        if (pager.getCurrentItem() != (imageViews.size() - 1)) {
            // Wraps around: from the last page it goes back to 0.
            currentIndex = pager.getCurrentItem() + 1;
        } else {
            currentIndex = 0;
        }
        pager.setCurrentItem(currentIndex);
    }

    // scales the bitmap to fit the screen while keeping its aspect ratio
    final Bitmap scaleToScreen(Bitmap bitmap) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = 1 + metrics.widthPixels;
        int screenHeight = 1 + metrics.heightPixels;

        int targetWidth;
        int targetHeight;

        // Too large in either dimension: fit the width, then shrink to the height if still too
        // tall. Example: screen 1081×1921, image 2000×4000 gives height 4000 × 1081 / 2000 = 2162
        // > 1921, so width becomes 1081 × 1921 / 2162 = 960 and height 1921.
        if (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) {
            targetWidth = screenWidth;
            targetHeight = bitmap.getHeight() * screenWidth / bitmap.getWidth();
            if (targetHeight > screenHeight) {
                targetWidth = screenWidth * screenHeight / targetHeight;
                targetHeight = screenHeight;
            }
        } else if (bitmap.getWidth() >= screenWidth || bitmap.getHeight() >= screenHeight) {
            targetWidth = bitmap.getWidth();
            targetHeight = bitmap.getHeight();
        } else {
            // Smaller images are scaled up to the screen width, then capped by the height the same
            // way.
            targetWidth = screenWidth;
            targetHeight = bitmap.getHeight() * targetWidth / bitmap.getWidth();
            if (targetHeight > screenHeight) {
                targetWidth = screenWidth * screenHeight / targetHeight;
                targetHeight = screenHeight;
            }
        }

        // The true flag asks for filtered, smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }
}
