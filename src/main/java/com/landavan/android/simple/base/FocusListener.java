/*
 * Forwards each focus gain or loss to the owner's onEditFocus, passing the bound tztEditText
 * rather than the view argument.
 */
package com.landavan.android.simple.base;

import android.view.View;

class FocusListener implements View.OnFocusChangeListener {
		final LayoutBase owner;
		private final tztEditText editText;
		FocusListener(LayoutBase o, tztEditText e){owner=o;editText=e;}
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
				owner.onEditFocus(editText, hasFocus);
			}		
		}
