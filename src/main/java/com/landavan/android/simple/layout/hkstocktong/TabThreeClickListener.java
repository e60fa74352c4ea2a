/*
 * Stores the clicked view in the panel's clickedView, then opens the HotSectorPanel industry page
 * for hotBoardList with the fixed index 3.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

    class TabThreeClickListener implements View.OnClickListener {
        final  HotSectorPanel panel;

        TabThreeClickListener(HotSectorPanel panel) {
            this.panel = panel;
        }

        @Override
		public void onClick(View clicked) {
            this.panel.clickedView= clicked;
            this.panel.openIndustryPage(this.panel.hotBoardList, 3);
        }
    }
