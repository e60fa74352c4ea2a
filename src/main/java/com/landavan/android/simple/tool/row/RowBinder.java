/*
 * Callback that fills one row layout for a given row index.
 */
package com.landavan.android.simple.tool.row;

import android.widget.LinearLayout;

public interface RowBinder
{   
    public void bindRow(LinearLayout rowLayout, int rowIndex);
}
