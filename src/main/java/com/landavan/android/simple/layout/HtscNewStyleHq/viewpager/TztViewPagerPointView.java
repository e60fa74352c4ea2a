/*
 * Row of indicator icons, one per page, chosen by page id. For each child ImageView, selectPoint
 * looks up drawables named after that page's id. The selected child uses the id's _sel drawable
 * when it exists; otherwise a child uses the id's plain drawable. Only when that is also missing
 * does it fall back to the shared focused or normal point drawable.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.QuoteUtils;

import java.util.LinkedList;

public class TztViewPagerPointView extends LinearLayout {

    private LinkedList  pointIds = new LinkedList();

    public TztViewPagerPointView(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
    }

    public TztViewPagerPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
    }

    public void setPointIds(LinkedList pointIds) {
        this.pointIds = pointIds;
    }

    public void selectPoint(int index) {
	    String resName;
        int count = this.getChildCount();
        int resId_n,resId_s ;
        // The loop runs over children, not ids, so pointIds needs at least as many Integer entries
        // as there are children.
        for (int i = 0; i < count; i++) {
        	int m = (Integer) pointIds.get(i);
            resName = "tzt_hqviewflow_"+m;
        	resId_n = QuoteUtils.getDrawableId(getContext(),resName);
        	resId_s = QuoteUtils.getDrawableId(getContext(),resName+"_sel");
       
            ImageView view = (ImageView) getChildAt(i);
            if (i == index && resId_s > 0) {
                view.setImageResource(resId_s);
            } else {
            
                if ( resId_n > 0) {
                    view.setImageResource(resId_n);
                }else if (i == index) {
                    view.setImageResource(QuoteUtils.getDrawableId(getContext(), "tztviewpagerpoint_focused"));
                } else {
                    view.setImageResource(QuoteUtils.getDrawableId(getContext(), "tztviewpagerpoint_normal"));
                }
            }
        
        
    	}
    }
}
