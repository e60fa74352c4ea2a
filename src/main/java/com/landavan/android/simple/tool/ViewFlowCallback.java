/*
 * Extends ItemClickCallback with notifications of a ViewFlow's scroll offsets, its attachment and
 * changes to its indexes.
 */
package com.landavan.android.simple.tool;

public interface ViewFlowCallback extends ItemClickCallback {
    public void onFlowScrolled(int h, int v, int oldh,int oldv);
	
	public void onFlowAttached(ViewFlow viewFlow);
	
	public void onFlowIndexesChanged(int[] indexes);
	   
}
