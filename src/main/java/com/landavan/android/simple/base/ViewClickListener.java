/*
 * Turns a click on any view into an owner command whose code is the view's tag. Null views are
 * ignored.
 */
package com.landavan.android.simple.base;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
		final LayoutBase owner;
		ViewClickListener(LayoutBase o){owner=o;}
		@Override
		public void onClick(View v) {
			if(v!=null){
				// The tag must be a String or null; any other type makes this cast throw.
				String s=(String)v.getTag();				
				KeyButton k=new KeyButton("",s,new PageConfig(),0);
				owner.onCommand(k);
				}
			}
		}
