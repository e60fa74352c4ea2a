package com.landavan.android.simple.layout;

import android.view.View;

/**
 * Click on an EightGridView entry: opens the entry's page id; an entry without one does nothing.
 */
class GridItemClickListener implements View.OnClickListener {
    final EightGridView owner;
    private final int pageId;

    GridItemClickListener(EightGridView owner, int pageId) {
        this.owner = owner;
        this.pageId = pageId;
    }

    @Override
    public void onClick(View v) {
        if (pageId > 0) {
            owner.setItemChecked(pageId, true);
        }
    }
}
