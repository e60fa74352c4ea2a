/*
 * Switches the ranking tab: records and focuses the clicked button, gives it the highlight text
 * color and the others the default color, and clears the default tab's selected state when another
 * tab is chosen outside sync pages. Then reloads both rankings through isKeyAllowed.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.Button;

class TabButtonClickListener implements View.OnClickListener {
	private final Button button;
	 final RiseFallRankView view;
	 TabButtonClickListener(RiseFallRankView view, Button button) {
		 this.view = view;
		 this.button = button;
	 }

	 @Override
	 public void onClick(View clicked) {
		 this.view.currentButton = button;
		 int selected = this.view.selectButton(button);

		 for(int i = 0; i < this.view.buttons.size(); ++i) {
			 if(this.view.currentButton.getTag().toString().equals(((Button)this.view.buttons.get(i)).getTag().toString())) {
				 ((Button)this.view.buttons.get(i)).setTextColor(-1);
			 } else {
				 ((Button)this.view.buttons.get(i)).setTextColor(-8355712);
				 ((Button)this.view.buttons.get(i)).getPaint().setFlags(257);
			 }
		 }

		 if(!this.view.globals.isSyncId(this.view.state.pageId) && selected != 1) {
			 this.view.defaultButton.setSelected(false);
		 }

		 this.view.isKeyAllowed(selected);
	 }
 }
