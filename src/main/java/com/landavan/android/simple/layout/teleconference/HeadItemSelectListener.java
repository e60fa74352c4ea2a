package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class HeadItemSelectListener implements OnPageSelectedListener {
	HeadItemSelectListener(HeadPickerLayout paramLayout) {
        owner = paramLayout;
    }

	@Override
	public void onPageSelected(View paramView, int paramInt, String[] paths) {
		// Records the picked category and position, which the save button reads.
		owner.currentPaths = paths;
		owner.currentIndex = paramInt;
		owner.showPreview(paths, paramInt);
	}

	final HeadPickerLayout owner;
}
