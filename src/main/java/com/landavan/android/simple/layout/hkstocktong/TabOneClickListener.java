/*
 * Stores the clicked view in the panel's clickedView, then opens the HotSectorPanel industry page
 * for hotBoardList with the fixed index 1.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

    class TabOneClickListener implements View.OnClickListener {
        final  HotSectorPanel panel;
        TabOneClickListener(HotSectorPanel panel) {
            this.panel = panel;
        }

        @Override
		public void onClick(View clicked) {
            this.panel.clickedView= clicked;
            this.panel.openIndustryPage(this.panel.hotBoardList, 1);
        }
    }
