/*
 * Handles the grid download reply by copying the MaxCount, endDate, bindata and GRID entries onto
 * the shared AppController and checking each one. Only when every check passes does it hand the
 * grid rows, bin rows and end date to host.dateHelper.downloadStock.
 */
package com.landavan.android.simple.app;

import java.util.Map;
import java.util.Set;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

class GridDataCallback implements ResponseListener {
    final AppController host;

    GridDataCallback(AppController host_) {
        this.host = host_;
    }

    @Override
    public void OnError(Object bindObject, ResponseData response, String errorMessage) {
    }

    @Override
    public void OnAns(Object bindObject, ResponseData response, ResponseData response2) {
        boolean bSucceed = true;
        // A negative ErrorNo skips everything and leaves earlier host values in place.
        if (response2.getInt("ErrorNo") >= 0) {
            for (Map.Entry entry : (Set<Map.Entry>) response2.fields.entrySet()) {
                KeyedData keyedData = (KeyedData) entry.getValue();
                // Keys are matched ignoring case, so "maxcount" also matches.
                if (keyedData.key.equalsIgnoreCase("MaxCount")) {
                    this.host.maxCount = QuoteUtils.parseIntOrDefault(new String(keyedData.data));
                    // A count that parses to zero or less stops the loop and cancels the download.
                    if (this.host.maxCount <= 0) {
                        bSucceed = false;
                        break;
                    }
                }
                if (keyedData.key.equalsIgnoreCase("endDate")) {
                    this.host.endDate = new String(keyedData.data);
                    if (QuoteUtils.isEmptyString(this.host.endDate)) {
                        bSucceed = false;
                        break;
                    }
                }
                if (keyedData.key.equalsIgnoreCase("bindata")) {
                    // splitRows uses host.maxCount as it stands when this entry is reached, so a
                    // MaxCount entry met later in the map's iteration order does not affect these
                    // rows.
                    this.host.binDataRows = LinkRequest.splitRows(new String(keyedData.data), this.host.maxCount);
                    if (this.host.binDataRows == null || this.host.binDataRows.length <= 0) {
                        bSucceed = false;
                        break;
                    }
                }
                if (keyedData.key.equalsIgnoreCase("GRID")) {
                    this.host.gridRows = LinkRequest.splitRows(new String(keyedData.data), this.host.maxCount);
                    if (this.host.gridRows == null || this.host.gridRows.length <= 0) {
                        bSucceed = false;
                        break;
                    }
                }
            }
            // A missing key is not a failure; downloadStock then receives whatever the host field
            // held before this reply.
            if (bSucceed) {
                this.host.dateHelper.downloadStock(this.host.gridRows, this.host.binDataRows, this.host.endDate);
                return;
            }
            return;
        }
    }
}
