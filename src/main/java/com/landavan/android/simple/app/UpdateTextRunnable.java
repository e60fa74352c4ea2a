/*
 * Pushes one string into the owner's views through setTitle: first the tool bar form view, then
 * the home page alone or else every cached page.
 */
package com.landavan.android.simple.app;

import android.view.View;

import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.layout.ToolBarView;

import java.util.Hashtable;

class UpdateTextRunnable implements Runnable {

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Nothing is updated at all, not even the pages, unless the form view is a tool bar.
        if (!(owner.formView instanceof ToolBarView))
            return;
        ToolBarView formView = ((ToolBarView) owner.formView);
        formView.setTitle(this.value);

        // When the home page is showing, only it receives the prompt. Otherwise every cached view
        // does, through setTitle.
        if (owner.currentView instanceof HomePageLayout) {
            ((HomePageLayout) owner.currentView).setTitle(this.value);
        } else {
            // Cached pages that are neither layouts nor forms are skipped; with no try block here,
            // an exception from setTitle leaves run and skips the remaining pages.
            Hashtable tmps = this.owner.actionHelper.getPages();
            for (Object object : tmps.keySet()) {
                View view = (View) tmps.get(object);
                if (view instanceof LayoutBase) {
                    ((LayoutBase) view).setTitle(this.value);
                } else if (view instanceof FormBase) {
                    ((FormBase) view).setTitle(this.value);
                }
            }

        }
    }

    final ViewGroupBase owner;
    private final String value;

    UpdateTextRunnable(ViewGroupBase viewGroupBase, String s) {
        owner = viewGroupBase;
        value = s;
    }
}
