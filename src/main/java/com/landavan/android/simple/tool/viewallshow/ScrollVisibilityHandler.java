/*
 * Default visibility listener that shows or hides the owning layout's tipView; it reads the field
 * on every call, so a null tipView is simply skipped.
 */
package com.landavan.android.simple.tool.viewallshow;

import android.view.View;

//默认处理
class ScrollVisibilityHandler implements ScrollVisibilityListener{

	final TztViewScrollViewLinearLayout layout;
	ScrollVisibilityHandler(TztViewScrollViewLinearLayout layout){
		this.layout=layout;
	}
	
	//显示处理
	@Override
	public void onShow() {
		if(this.layout.tipView!=null)
			this.layout.tipView.setVisibility(View.VISIBLE);
	}

	//隐藏处理
	@Override
	public void onHide() {
		if(this.layout.tipView!=null)
			this.layout.tipView.setVisibility(View.GONE);
	}
	
}
