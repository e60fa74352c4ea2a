/*
 * Handles the report-post answer. It logs the answer, parses each BinData entry as XML and,
 * depending on the flag element's code, shows either a thanks toast or a failure toast on the UI
 * thread.
 */
package com.landavan.android.simple.app;

import java.util.Map;
import java.util.Set;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;

class ReportCallback implements ResponseListener {
    final AppController host;

    ReportCallback(AppController host_) {
        this.host = host_;
    }

    @Override
    public void OnError(Object bindObject, ResponseData response, String text) {
        Logger.log("PostLog", "举报帖子error");
    }

    @Override
    public void OnAns(Object bindObject, ResponseData response, ResponseData response2) {
        // This line is logged before the ErrorNo check, so failed answers are logged too; a
        // negative ErrorNo then shows no toast.
        Logger.log("PostLog", "举报了帖子");
        if (response2.getInt("ErrorNo") < 0) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) response2.fields.entrySet()) {
            KeyedData keyedData = (KeyedData) entry.getValue();
            if (keyedData.key.equals("BinData")) {
                String str = new String(keyedData.data);
                Logger.log("PostLog", str);
                XmlNode xmlNode = new XmlNode();
                xmlNode.parseString(str);
                XmlNode child = xmlNode.getChild("flag");
                // Without a flag element no toast is shown.
                if (child != null) {
                    String successMessage = null;
                    String attribute = child.getAttribute("code");
                    if (!QuoteUtils.isEmptyString(attribute) && attribute.equals("0")) {
                        successMessage = "举报成功";
                        AppController.currentActivity.runOnUiThread(new ReportOkToast(this));
                    }
                    // successMessage is set only for code "0", so a missing, empty or other code takes the
                    // failure path.
                    if (QuoteUtils.isEmptyString(successMessage)) {
                        // The failure text comes from the flag's msg attribute and falls back to a
                        // fixed retry prompt when that attribute is missing or empty.
                        this.host.reportFailMessage = child.getAttribute("msg");
                        if (QuoteUtils.isEmptyString(this.host.reportFailMessage)) {
                            this.host.reportFailMessage = "举报失败，请重试!";
                        }

                        // ReportFailToast reads reportFailMessage when it runs, so the field is
                        // set before posting.
                        AppController.currentActivity.runOnUiThread(new ReportFailToast(this));
                    }
                }
            }
        }
    }
}
