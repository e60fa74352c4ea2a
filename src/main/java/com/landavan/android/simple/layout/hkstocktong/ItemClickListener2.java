/*
 * Click handler for one rank list row: it saves the tapped view and row position on the page, then
 * asks the adapter to open that row's stock detail.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
    final RankAdapter adapter;
    private final int position;

    ItemClickListener2(RankAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.page.clickedView = view;
        this.adapter.page.state.selectedIndex = this.position;
        this.adapter.onItemSelected(this.position);
    }
}
