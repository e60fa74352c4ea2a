/*
 * Records each adapter-view selection on the owning TradeActivity and then acts on it by the
 * activity's current page id. Two page ids copy cells from the matching matrix row into tagged
 * views. Another page id persists the matching entries of the two settings arrays through
 * QuoteUtils.writeSetting. Any other page id only records the index.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.app.QuoteUtils;

class SpinnerSelectListener2 implements AdapterView.OnItemSelectedListener
{
    final TradeActivity owner;
    
    SpinnerSelectListener2( TradeActivity tradeactivity1 )
    {
        owner = tradeactivity1;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(adapterview != null)
        {
            // The index is stored before the switch, and every branch below reads it back from
            // owner.selectedIndex.
            owner.selectedIndex = i;
            switch(owner.state.pageId)
            {
            default:
                break;

            case 4086: // '\u0FF6'
                // Row 0 of matrix is skipped, so position i maps to row i + 1. For example,
                // position 0 reads row 1, and with a 3-row matrix only positions 0 and 1 pass this
                // check.
                if(owner.matrix != null && owner.matrix.length > 0 && owner.selectedIndex + 1 < owner.matrix.length)
                {
                    // Column bounds are checked against the width of row 0, and a column of -1 or
                    // below skips the view update.
                    if(owner.zhanyongCol > -1 && owner.zhanyongCol < owner.matrix[0].length)
                    {
                        owner.setViewValue(owner.findViewWithTag("tzttraderzrq_zxtcsb_zhanyong"), 2, owner.matrix[1 + owner.selectedIndex][owner.zhanyongCol]);
                    }
                    if(owner.shiyongCol > -1 && owner.shiyongCol < owner.matrix[0].length)
                    {
                        owner.setViewValue(owner.findViewWithTag("tzttraderzrq_zxtcsb_shiyong"), 2, owner.matrix[1 + owner.selectedIndex][owner.shiyongCol]);
                    }
                }
                break;

            case 4083: // '\u0FF3'
                // Each settings array is checked on its own, so one setting can be written without
                // the other when their lengths differ.
                if(owner.settingsQixian != null && owner.selectedIndex < owner.settingsQixian.length)
                {
                    QuoteUtils.writeSetting("PARAM_ZRT_QIXIANSETTING", owner.settingsQixian[owner.selectedIndex]);
                }
                if(owner.settingsYewu != null && owner.selectedIndex < owner.settingsYewu.length)
                {
                    QuoteUtils.writeSetting("PARAM_ZRT_YEWUSETTING", owner.settingsYewu[owner.selectedIndex]);
                }
                break;

            case 4082: // '\u0FF2'
                // Same row offset and column checks as the first matrix branch, but it writes to a
                // different pair of tagged views.
                if(owner.matrix != null && owner.matrix.length > 0 && owner.selectedIndex + 1 < owner.matrix.length)
                {
                    if(owner.zhanyongCol > -1 && owner.zhanyongCol < owner.matrix[0].length)
                    {
                        owner.setViewValue(owner.findViewWithTag("tzttradezrt_zrq_yysq_zhanyong"), 2, owner.matrix[1 + owner.selectedIndex][owner.zhanyongCol]);
                    }
                    if(owner.shiyongCol > -1 && owner.shiyongCol < owner.matrix[0].length)
                    {
                        owner.setViewValue(owner.findViewWithTag("tzttradezrt_zrq_yysq_shiyong"), 2, owner.matrix[1 + owner.selectedIndex][owner.shiyongCol]);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
