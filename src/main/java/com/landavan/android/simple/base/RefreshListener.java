/*
 * A dialog callback: confirming marks a publish as pending on the owner, then checks item 10092.
 * Cancel and dismiss do nothing.
 */
package com.landavan.android.simple.base;

import com.landavan.common.widget.CommonDialogCallback;

class RefreshListener implements CommonDialogCallback {
		final LayoutBase owner;
		RefreshListener(LayoutBase o){owner=o;}
		
		@Override
		public void onConfirm() {
			owner.pendingPublish=true;
			owner.setItemChecked(10092, true);	
		}
		@Override
		public void onCancel() {
		}
		@Override
		public void onDismiss() {
		}
	}
