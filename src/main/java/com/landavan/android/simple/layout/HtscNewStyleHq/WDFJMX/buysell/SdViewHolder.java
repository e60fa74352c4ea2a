package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Built fresh for each row and never stored as a view tag.
 */
class SdViewHolder {

    final SdDataAdapter owner;
    TextView label;
    TextView volume;
    TextView price;
    ProgressBar progressBar;

    SdViewHolder(SdDataAdapter owner) {
        this.owner = owner;
    }

}
