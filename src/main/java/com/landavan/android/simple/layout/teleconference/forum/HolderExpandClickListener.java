/*
 * Toggles the speaker detail text and sets the arrow image for the state the text will have after
 * the toggle: a down arrow when an expanded text collapses, an up arrow when it expands.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.view.View;

import com.landavan.R;

class HolderExpandClickListener implements View.OnClickListener {
    final HolderDetailView owner;

    HolderExpandClickListener(HolderDetailView holderDetailView) {
        owner = holderDetailView;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.detailView.isExpanded()) {
            this.owner.expandButton.setVisibility(View.VISIBLE);
            this.owner.expandButton.setBackgroundResource(R.drawable.cx_holder_detail_arrow_down);
        } else {
            this.owner.expandButton.setVisibility(View.VISIBLE);
            this.owner.expandButton.setBackgroundResource(R.drawable.cx_holder_detail_arrow_up);
        }
        // isExpanded is read before toggle, which is why the arrow chosen above matches the new
        // state.
        this.owner.detailView.toggle();
    }
}
