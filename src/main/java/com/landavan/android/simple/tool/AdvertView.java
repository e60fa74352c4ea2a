/*
 * Builds one image page for a pager of form items. The constructor stores its settings and then
 * calls initLayout, which picks an image resource from the type tag, scales it to the screen and
 * adds it. When the type equals the last entry of the owning FormItemAdapter's itemTypes,
 * initLayout also overlays a start button whose clicks go to DutyClickListener. onScrolled calls
 * setItemChecked with QuoteUtils.defaultCode and false.
 */
package com.landavan.android.simple.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

/**
 * 广告条
 */
class AdvertView extends LayoutBase {
	private ImageView imageView;
	private ImageView startImage;
	Activity activity;
	int offset;
	int type;
	/**
	 * Set to true by DutyClickListener on the first click, so that later clicks take its other
	 * branch.
	 */
	boolean dutyShown = false;
	final FormItemAdapter owner;

	public AdvertView(FormItemAdapter owner, Activity a, View container,
			int tag, PageConfig cf, int offset) {
		super(a, container, cf, tag, false);
		this.owner = owner;
		activity = a;
		type = tag;
		this.offset = offset;
		// initLayout reads type, offset and owner, so it can run only after they have been
		// assigned above.
		initLayout();
	}

	@Override
	public void onScrolled(int requestId, int type) {
		setItemChecked(QuoteUtils.defaultCode, false);
	}

	public void initLayout() {
		imageView = new ImageView(getContext());
		// The view is full width, and its height is the screen height less offset: a screen height
		// of 1280 with offset 40 gives 1240.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(globals.screenWidth,
				globals.screenHeight - offset));
		String imageName;
		// Types 0 to 4 each have their own image name; any other value, negative ones included,
		// falls back to the welcome image.
		switch (type) {
			case 0:imageName = "tzt_adv0";break;
			case 1:imageName = "tzt_adv1";break;
			case 2:imageName = "tzt_adv2";break;
			case 3:imageName = "tzt_adv3";break;
			case 4:imageName = "tzt_adv4";break;
			default: imageName = "tzt_welcomeimg";break;
		}
		Bitmap bm = null;
		if (bm == null)
			bm = (new BitmapHolder(activity, imageName)).bitmap;
		// If the resource gives no bitmap, the ImageView is still added, just with no image set.
		if (bm != null) {
			BitmapHolder bh = new BitmapHolder(bm);
			// The bitmap is scaled to the full screen height, even though the view itself is
			// offset shorter.
			bh.scaleTo(globals.screenWidth, globals.screenHeight);
			imageView.setImageBitmap(bh.bitmap);
		}
		this.addView(imageView);
		// Only the page whose type matches the last entry of the adapter's type list gets the
		// start button.
		if(type==owner.itemTypes[owner.itemTypes.length-1]){
			startImage = new ImageView(getContext());
			startImage.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_starttogo"));
			addView(startImage);
			final LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			startImage.setLayoutParams(params);
			// The negative top margin pulls the button up over the bottom of the image by
			// dpToPixels of mainFontSize plus 47.
			params.setMargins(0, -globals.dpToPixels(globals.mainFontSize+47), 0, 0);
			startImage.setOnClickListener(new DutyClickListener(this));
		}
	}
	
}
