package com.landavan.rtdl.mime.util;

import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog built with an explicit theme; it adds no behaviour of its own.
 */
public class StyledDialog extends Dialog {

    /**
     * Create a dialog with the specified theme.
     *
     * @param context
     * @param theme   the theme to apply to this dialog
     */
    public StyledDialog(Context context, int theme) {
        super(context, theme);
    }
}
