/*
 * Switches the avatar grid to the category of a tapped tab, whose Integer tag 0, 1 or 2 picks
 * jingwuPaths, fengjingPaths or katongPaths. The layout's currentPaths is compared by reference. A
 * different category is shown with no highlight and the grid scrolled left. The tab holding the
 * picked image restores the highlight at currentIndex and scrolls toward it.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;
import android.widget.Button;

class HeadCategoryClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		owner.highlightTab(owner.headTabLayout,
				((Integer) button.getTag()).intValue());
		if (((Integer) view.getTag()).intValue() == 0) {
			if (owner.currentPaths != owner.jingwuPaths) {
				this.resetToPaths(owner.jingwuPaths);
				return;
			} else
				owner.headAdapter.setSelected(owner.currentIndex);
		}
		if (((Integer) view.getTag()).intValue() == 1) {
			if (owner.currentPaths != owner.fengjingPaths) {
				this.resetToPaths(owner.fengjingPaths);
				return;
			} else
				owner.headAdapter.setSelected(owner.currentIndex);
		}
		if (((Integer) view.getTag()).intValue() == 2) {
			if (owner.currentPaths != owner.katongPaths) {
				this.resetToPaths(owner.katongPaths);
				return;
			} else
				owner.headAdapter.setSelected(owner.currentIndex);
		}
		owner.headAdapter.setImagePaths(owner.currentPaths);
		owner.isKeyAllowed(owner.currentIndex);
	}

	private void resetToPaths(String[] paths) {
		// -1 clears the highlight, and currentPaths stays as is, so saving still uses the last
		// picked image.
		owner.selectedPosition = -1;
		owner.headAdapter.setSelected(owner.selectedPosition);
		owner.headAdapter.setImagePaths(paths);
		owner.isKeyAllowed(0);
	}

	HeadCategoryClickListener(HeadPickerLayout pickerLayout, Button button) {
		owner = pickerLayout;
		this.button=button;
	}

	final HeadPickerLayout owner;
	private final Button button;
}
