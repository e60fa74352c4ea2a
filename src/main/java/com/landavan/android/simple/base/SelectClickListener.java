/*
 * Opens the stock whose symbol is tagged on the message currently shown, records it as page
 * history, then forces the dialog closed.
 */
package com.landavan.android.simple.base;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Field;

class SelectClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    SelectClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // tags is 0-based while currentIndex is 1-based, so currentIndex 1 reads element 0.
        final String s = (String) this.dialog.tags.elementAt(this.dialog.currentIndex - 1);
        // An empty symbol or one longer than 6 characters does nothing and leaves the dialog open.
        if (!QuoteUtils.isEmptyString(s) && s.length() <= 6) {
            AppController.pageHistory = new StockItem(s, 0);
            this.dialog.openStock(s);
            try {
                // Mark the dialog as showing again so that dismiss() actually closes it
                final Field declaredField = this.dialog.alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                declaredField.setAccessible(true);
                declaredField.set(this.dialog.alertDialog, true);
            } catch (Exception ex) {
                Logger.log("error", Logger.getStackTrace(ex));
            }
            // The dismiss follows openStock, and runs even if restoring the flag failed.
            this.dialog.alertDialog.dismiss();
        }
    }

}
