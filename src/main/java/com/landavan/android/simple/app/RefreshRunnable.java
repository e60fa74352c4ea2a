/*
 * Tells the owner's views they are hidden: the current view, the footer when it is a title bar,
 * and each cached page; cached pages that are forms get onCreateCustom instead.
 */
package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.TitleBarView;

import java.util.Hashtable;
import java.util.Set;

class RefreshRunnable implements Runnable {
    final ViewGroupBase owner;

    RefreshRunnable(ViewGroupBase viewGroupBase) {
        this.owner = viewGroupBase;
    }

    @Override
    public void run() {
        try {
            if (this.owner.currentView instanceof LayoutBase) {
                ((LayoutBase) this.owner.currentView).onPageHidden();
            }
            if (this.owner.footerView instanceof TitleBarView) {
                ((LayoutBase) this.owner.footerView).onPageHidden();
            }
            Hashtable views = this.owner.actionHelper.getPages();
            // The key set is cast to Set<String>, so the pages table is expected to be keyed by
            // strings.
            for (String key : (Set<String>) views.keySet()) {
                View view = (View) views.get(key);
                if (view instanceof LayoutBase) {
                    ((LayoutBase) view).onPageHidden();
                    // A view that is both a layout and a form is only hidden and does not receive
                    // onCreateCustom.
                    continue;
                }
                if (view instanceof FormBase) {
                    ((FormBase) view).onCreateCustom();
                }
            }
        } catch (Exception e) {
            // Any exception, a bad cast included, ends the walk; pages after the failing one are
            // not notified.
            e.printStackTrace();
        }
    }
}
