/*
 * Builds and drives a feedback page: a text box, up to three screenshot slots, a FAQ web view and
 * an unread-message badge. Picked images come in through onActivityResult to addImage, which keeps
 * the full bitmap in selectedBitmaps and the URI in selectedUris, and puts a thumbnail in the
 * first free slot. removeImageAt shifts thumbnails forward and drops the matching list entries.
 * Slot state lives in each add view's tag (true means filled) plus the static addedCount. The
 * statics imagePath and feedbackText let a new instance restore a pending image and text, and
 * onBack clears them.
 */
package com.landavan.feedback;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.web.LocalHttpServer;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.common.share.BitmapUtil;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class FeedbackLayout extends LayoutBase {

    /**
     * Picked image URIs in slot order; passed to the gallery and shrunk by removeImageAt.
     */
    ArrayList selectedUris;
    ArrayList deleteImageViews;
    ArrayList addImageViews;
    /**
     * Full-size bitmaps decoded in addImage, kept in the same order as selectedUris and recycled
     * in onBack.
     */
    ArrayList selectedBitmaps;

    ProgressDialog progressDialog;
    EditText feedbackInput;
    FeedbackHandler feedbackHandler;

    ImageView addImage1;
    ImageView deleteImage1;
    ImageView addImage2;
    ImageView deleteImage2;
    ImageView addImage3;
    ImageView deleteImage3;

    FrameLayout imageArea1;
    FrameLayout imageArea2;
    private ArrayList imageAreas;

    /**
     * Static, so it outlives this instance; a non-empty path is loaded as an image when the next
     * instance is built.
     */
    public static String imagePath = "";
    public static String feedbackText = "";

    /**
     * Number of filled slots; static, so it is shared by all instances and reset only in onBack.
     */
    static int addedCount = 0;
    private TextView unreadCountView;

    public FeedbackLayout(Context context, View host,
                          com.landavan.android.simple.base.PageConfig pagerConfig, int pageId) {
        super(context, host, pagerConfig, pageId, false);

        // Must exist before addImage, which the constructor may call at its end.
        selectedBitmaps = new ArrayList();

        state.pageId = pageId;
        baseBounds = adjustForToolbar(true, baseBounds);

        feedbackHandler = new FeedbackHandler(this);
        addTopSplit(baseBounds);
        // initView must run before the addImage call below, because it creates the slot views, the
        // slot lists and selectedUris.
        initView(context, host, pagerConfig, pageId);

        if (!QuoteUtils.isEmptyString(imagePath))
            addImage(Uri.fromFile(new File(imagePath)));
    }

    private void initView(Context context, View host, com.landavan.android.simple.base.PageConfig pagerConfig, int pageId) {
        View layout = LayoutInflater.from(context).inflate(R.layout.feedback_ft_main_layout, (ViewGroup) host, false);
        layout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()));

        FeedbackClickListener clickListener = new FeedbackClickListener(this);

        feedbackInput = (EditText)layout.findViewById(R.id.feedback_text_input);
        if (!QuoteUtils.isEmptyString(feedbackText))
            feedbackInput.setText(feedbackText);

        layout.findViewById(R.id.back_btn).setOnClickListener(clickListener);
        layout.findViewById(R.id.commit).setOnClickListener(clickListener);
        layout.findViewById(R.id.my_msg).setOnClickListener(clickListener);

        // The frames with ids ending _2 and _3 become imageArea1 and imageArea2, so imageAreas
        // index i holds the frame for slot i + 1.
        imageArea1 = (FrameLayout) layout.findViewById(R.id.add_screen_image_area_2);
        imageArea2 = (FrameLayout) layout.findViewById(R.id.add_screen_image_area_3);

        addImage1 = (ImageView)layout.findViewById(R.id.add_screenshot_image_1);
        addImage1.setOnClickListener(clickListener);
        addImage2 = (ImageView)layout.findViewById(R.id.add_screenshot_image_2);
        addImage2.setOnClickListener(clickListener);
        addImage3 = (ImageView)layout.findViewById(R.id.add_screenshot_image_3);
        addImage3.setOnClickListener(clickListener);

        deleteImage1 = (ImageView)layout.findViewById(R.id.delete_screenshot_image_1);
        deleteImage1.setOnClickListener(clickListener);
        deleteImage2 = (ImageView)layout.findViewById(R.id.delete_screenshot_image_2);
        deleteImage2.setOnClickListener(clickListener);
        deleteImage3 = (ImageView)layout.findViewById(R.id.delete_screenshot_image_3);
        deleteImage3.setOnClickListener(clickListener);

        unreadCountView = (TextView)layout.findViewById(R.id.my_msg_count);

        // The same badge update is repeated in onFocusChanged so the count refreshes when the page
        // regains focus.
        if (ApplicationGlobal.FEEDBACK_UNREAD > 0) {
            unreadCountView.setVisibility(View.VISIBLE);
            unreadCountView.setText(ApplicationGlobal.FEEDBACK_UNREAD + "");
        } else {
            unreadCountView.setVisibility(View.GONE);
        }

        // Built only after every slot view is found, because these lists copy the field references
        // at construction.
        addImageViews = new AddImageViews(this);
        deleteImageViews = new DeleteImageViews(this);
        imageAreas = new ImageAreaViews(this);

        selectedUris = new ArrayList();

        TztWebView feedbackWebView = (TztWebView)layout.findViewById(R.id.feedback_webview);
        setWebViewListener(feedbackWebView);
        // The FAQ page is served by the local HTTP server under its root path.
        String url = LocalHttpServer.getRootPath() + "/zlcftajax/feedback/faq-list.htm";
        feedbackWebView.loadUrl(url);

        addView(layout);
    }

    /**
     * A null web view is ignored.
     */
    public void setWebViewListener(TztWebView webView) {
        if (webView != null) {
            webView.setTztWebViewClientUrlDealListener(new WebUrlListener(this));
        }
    }

    @Override
    public void onBack() {
        // Resetting the statics means a later instance starts empty instead of restoring the old
        // image and text.
        addedCount = 0;
        imagePath = "";
        feedbackText = "";

        // Only the full-size bitmaps are recycled; the slot thumbnails are not tracked in any
        // list.
        for (Bitmap bitmap : (ArrayList<Bitmap>) selectedBitmaps) {
            bitmap.recycle();
        }

        super.onBack();
    }

    @Override
    public void onFocusChanged(boolean focused) {
        super.onFocusChanged(focused);
        if (ApplicationGlobal.FEEDBACK_UNREAD > 0) {
            unreadCountView.setVisibility(View.VISIBLE);
            unreadCountView.setText(ApplicationGlobal.FEEDBACK_UNREAD + "");
        } else {
            unreadCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; a cancelled pick, or a gallery closed with no deletions,
        // changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    // Request 1 comes from the picker launched for an empty slot.
                    addImage(data.getData());
                    break;
                case 2:
                    Bundle extras = data.getExtras();
                    // Request 2 comes from the gallery, which returns indexes in deletion order,
                    // each relative to the lists as already shrunk; replaying them in order here
                    // keeps both sides in step, so removing index 0 twice clears the first two
                    // images.
                    ArrayList<Integer> deletedIndexes = extras.getIntegerArrayList("deletedImageIndexOrder");
                    for (Integer index : deletedIndexes) {
                        removeImageAt(index);
                    }
                    break;
            }
        }
    }

    /**
     * Decodes uri, stores it and shows its thumbnail; used for picker results and for a pending
     * imagePath at construction.
     */
    private void addImage(Uri uri) {
        ContentResolver contentResolver = AppController.currentActivity.getContentResolver();

        try {
            // A missing file or read error goes to the catch blocks with no slot, list or count
            // change.
            Bitmap originBitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);

            if (originBitmap != null) {
                // The thumbnail is requested at 48dp by 48dp for the slot, while the full bitmap
                // is kept separately.
                Bitmap bitmapThumbnail = BitmapUtil.scaleBitmap(originBitmap,
                        AppController.getInstance().dpToPixels(48),
                        AppController.getInstance().dpToPixels(48));

                selectedBitmaps.add(originBitmap);

                // put the thumbnail into the first free slot and reveal the next one
                for (int i = 0 ; i < addImageViews.size(); i++) {
                    // A slot whose tag is true is already filled and is skipped; a null tag counts
                    // as empty.
                    if (((ImageView)addImageViews.get(i)).getTag() != null
                            && ((Boolean)((ImageView)addImageViews.get(i)).getTag()).booleanValue()) {
                        continue;
                    }

                    ((ImageView)addImageViews.get(i)).setImageBitmap(bitmapThumbnail);
                    ((ImageView)addImageViews.get(i)).setTag(true);

                    ((ImageView)deleteImageViews.get(i)).setVisibility(View.VISIBLE);

                    // The last slot has no following slot or frame to reveal; filling slot 0 shows
                    // frame 0 and slot 1.
                    if (i < addImageViews.size() - 1) {
                        ((FrameLayout)imageAreas.get(i)).setVisibility(View.VISIBLE);
                        ((ImageView)addImageViews.get(i + 1)).setVisibility(View.VISIBLE);
                    }

                    break;
                }

                // addedCount and selectedUris grow together with selectedBitmaps, one entry per
                // decoded image.
                addedCount++;
                selectedUris.add(uri);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the image at index from the slots and both lists; called for delete buttons and for
     * each index the gallery returns, keeping filled slots packed from the front.
     */
    final void removeImageAt(int index) {
        Logger.debug("HtscFeedbackLayout", "deletedPosition:" + index);
        Logger.debug("HtscFeedbackLayout", "ALREADY_ADDED_IMAGE:" + addedCount);

        // shift the following thumbnails one slot to the front
        for (int i = index; i < addedCount - 1; ++i) {
            // Guards the i + 1 lookup against the three-slot bound.
            if ((i + 1) < addImageViews.size()) {
                Drawable drawable = ((ImageView)addImageViews.get(i + 1)).getDrawable();

                ((ImageView)addImageViews.get(i)).setImageDrawable(drawable);
            }
        }

        // With fewer than three filled, slot addedCount is the visible empty add button; its icon
        // moves back one slot and it hides, as do the last delete button and frame. Example: two
        // filled, delete 0: slot 0 takes slot 1's image, slot 1 takes the add icon, slot 2 hides.
        if (addedCount < addImageViews.size()) {
            Drawable drawable = ((ImageView)addImageViews.get(addedCount)).getDrawable();

            ((ImageView)addImageViews.get(addedCount - 1)).setImageDrawable(drawable);
            ((ImageView)addImageViews.get(addedCount)).setVisibility(View.GONE);
            ((ImageView)deleteImageViews.get(addedCount - 1)).setVisibility(View.GONE);
            ((FrameLayout)imageAreas.get(addedCount - 1)).setVisibility(View.GONE);
        } else {
            ((ImageView)addImageViews.get(addedCount - 1))
                    .setImageResource(R.drawable.feedback_ft_add_img);

            ((ImageView)deleteImageViews.get(addedCount - 1)).setVisibility(View.GONE);
        }

        ((ImageView)addImageViews.get(addedCount - 1)).setTag(false);
        // The tag set just above marks the former last filled slot as empty, so addImage fills it
        // next.
        addedCount--;
        // index is an int, so these calls remove by position, matching the slot order kept above.
        selectedUris.remove(index);
        selectedBitmaps.remove(index);
    }

    /**
     * Encodes the bitmap as PNG into a byte array; PNG is lossless, so the quality value 100 has
     * no effect.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return byteStream.toByteArray();
    }
}
