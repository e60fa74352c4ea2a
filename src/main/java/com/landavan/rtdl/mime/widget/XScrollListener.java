package com.landavan.rtdl.mime.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * @ClassName: XScrollListener
 * @Description: onScroll listener
 */
public interface XScrollListener extends AbsListView.OnScrollListener {

	/**
	 * Title : onXScrolling
	 * 
	 * Description: onScroll
	 * 
	 * @param view
	 */
	public void onXScrolling(View view);

}
