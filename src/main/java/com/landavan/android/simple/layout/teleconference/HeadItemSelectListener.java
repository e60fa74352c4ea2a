/*
 * Records the tapped grid item as the layout's current array and index, then loads that image into
 * the large preview.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class HeadItemSelectListener implements OnPageSelectedListener {
	HeadItemSelectListener(HeadPickerLayout layout) {
        owner = layout;
    }

	@Override
	public void onPageSelected(View view, int position, String[] paths) {
		owner.currentPaths = paths;
		owner.currentIndex = position;
		owner.showPreview(paths, position);
	}

	final HeadPickerLayout owner;
}
