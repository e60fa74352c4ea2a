/*
 * Turns a click on one of the owner's buttons into a command. The button's tag is matched against
 * each index of owner.buttons. The code in column 1 of that row of owner.buttonData becomes a
 * KeyButton passed to owner.onCommand. With a positive focus mode, the clicked button also takes
 * focus.
 */
package com.landavan.android.simple.base;

import android.view.View;
import android.widget.Button;

class ButtonClickListener implements View.OnClickListener {
		final LayoutBase owner;
		private final Button button;
		private final int focusMode;
		ButtonClickListener(LayoutBase o, Button v ,int d){owner=o;button=v;focusMode=d;}
		
		@Override
		public void onClick(View v) {
			String sButtonCode="";
			for (int i = 0; i < owner.buttons.size(); i++) {
				// The tag must be the index as decimal text: tag "2" matches i=2. If nothing
				// matches, the code stays empty and no command is sent.
				if (button.getTag().toString().equals(i + "")) {
					sButtonCode = owner.buttonData[i][1];
					// When focusMode is positive, only the clicked button stays focusable in touch mode
					// and takes focus.
					if(focusMode>0){ 			
						((Button)owner.buttons.elementAt(i)).setFocusableInTouchMode(true);
						((Button)owner.buttons.elementAt(i)).requestFocus();						
					}
				} else {	
					if(focusMode>0) ((Button)owner.buttons.elementAt(i)).setFocusableInTouchMode(false);
				}
			}
			
			if(sButtonCode.length()>0){
				KeyButton kb=new KeyButton("",sButtonCode,new PageConfig(0,0,0,0),0);
				owner.onCommand(kb);
				}
			}
		}
