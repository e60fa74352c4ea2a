/*
 * On save, takes the id of the image at currentPaths[currentIndex], stores it in the layout and
 * starts the upload.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

import com.landavan.android.simple.tool.Logger;

class HeadSaveClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		owner.imageId = owner.extractImageId(owner.currentPaths,
				owner.currentIndex);
		Logger.log("imageId ", owner.imageId);
		//上传
		owner.uploadHead();
	}

	HeadSaveClickListener(HeadPickerLayout layout) {
        owner = layout;
    }

	final HeadPickerLayout owner;
}
