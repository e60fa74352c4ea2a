/*
 * Tapping the avatar row checks item 80100 on the profile layout through setItemChecked.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

class ProfileHeadClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		owner.setItemChecked(80100, true);
	}

	ProfileHeadClickListener(ProfileInfoLayout layout) {
        owner = layout;
    }

	final ProfileInfoLayout owner;
}
