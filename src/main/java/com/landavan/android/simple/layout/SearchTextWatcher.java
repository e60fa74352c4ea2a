/*
 * Text watcher that reacts to each edit of the StockSearchView input: it routes text to the view's
 * search, runs dot-prefixed commands, and resets the list when the text empties.
 */
package com.landavan.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

class  SearchTextWatcher implements TextWatcher{

	final StockSearchView	owner;
	
	SearchTextWatcher(StockSearchView stockSearchView){
		
		owner = stockSearchView;
	}
	@Override
	public void afterTextChanged(Editable arg0) {
	
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {


	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		
		// Reads the edit's whole text, not the s argument.
		String k = owner.searchEdit.getText().toString();
		if (!QuoteUtils.isEmptyString(k)){
			
			// Dot-prefixed text is matched case-insensitively as a command and is never searched;
			// any other dot string does nothing.
			if (k.startsWith(".")){
				
				if (k.toLowerCase().equals("..Ajax".toLowerCase())){
					
					owner.setItemChecked(1625, true);
				}
				else if (k.toLowerCase().equals(".zztzt".toLowerCase())){
					
					owner.setItemChecked(1626, true);
				}
				else if (k.toLowerCase().equals(".logcat".toLowerCase())){
					
					AppController.setPackageWithProguard(false);
				}
				else if (k.toLowerCase().equals(".sys".toLowerCase())){
					
					k = "CFrom=" + owner.globals.channelFrom + ";TFrom=" + AppController.appState.appName;
					owner.sendTextMessage(k, 0);
				}
			}
			else{
				
				owner.onSearchTextChanged(owner.searchEdit, false);
			}
		}
		else{
			
			// Cleared text drops the results and key, and onSelect(0) then rebuilds the favourites
			// list.
			owner.items = null;
			owner.searchKey = "";
			owner.onSelect(0);
		}
	}

}
