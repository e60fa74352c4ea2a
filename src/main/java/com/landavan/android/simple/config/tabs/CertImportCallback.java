/*
 * Handles the certificate request response by writing a message into the activity's ocrText and a
 * status code into pendingRequest, and sometimes fills the placeholder in callbackUrl. Both the
 * error path and the answer path set those fields first and then post the activity's
 * dismissRunnable to the UI thread.
 */
package com.landavan.android.simple.config.tabs;

import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;
import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import java.util.Map;
import java.util.Set;

class CertImportCallback implements ResponseListener {
    final HtWebKaiHuActivity activity;

    CertImportCallback(HtWebKaiHuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(Object sender, ResponseData rdata, String desc) {
        this.activity.ocrText = "请求发送失败";
        this.activity.pendingRequest = 1010;
        this.activity.runOnUiThread(this.activity.dismissRunnable);
    }

    @Override
    public void OnAns(Object sender, ResponseData rdata, ResponseData response) {
        // ErrorNo -1000 with a callback set gives status 1010 and fills the %s placeholder with
        // -1000, e.g. cb('%s') becomes cb('-1000').
        if (response.getInt("ErrorNo") == -1000) {
            if (this.activity.callbackUrl != null) {
                this.activity.pendingRequest = 1010;
                this.activity.callbackUrl = this.activity.callbackUrl.replace("%s", "-1000");
            }
        }
        // Fields are handled in the map's iteration order, so ErrorMessage and BinData can each
        // overwrite ocrText, depending on which comes later.
        for (Map.Entry entry : (Set<Map.Entry>) response.fields.entrySet()) {
            KeyedData k = (KeyedData) entry.getValue();
            if (k.key.equals("ErrorMessage")) {
                this.activity.ocrText = new String(k.data);
            }
            if (k.key.equals("BinData")) {
                String xml = new String(k.data);
                XmlNode xmlNode = new XmlNode();
                xmlNode.parseString(xml);
                XmlNodeList flags = xmlNode.getChildren("flag");
                if (flags.size() > 0) {
                    XmlNode flag = flags.get(0);
                    // If the first flag's code is not "0", its msg and status 1011 are set, and
                    // break stops scanning the remaining fields, so no import happens.
                    if (!flag.getAttribute("code").equals("0")) {
                        this.activity.ocrText = flag.getAttribute("msg");
                        this.activity.pendingRequest = 1011;
                        break;
                    }
                }
                XmlNodeList certs = xmlNode.getChildren("cert");
                // Without a cert element the empty string is imported; the key store password
                // comes from the stored KeyStorePwd preference.
                String cert = "";
                if (certs.size() > 0) {
                    cert = certs.get(0).getAttribute("value");
                }
                String keyPass = this.activity.getPreference("KeyStorePwd");
                this.activity.security.ImportCert(cert, keyPass);
                // An error number of eight zeros selects the success branch and clears the pending
                // csr.
                if (this.activity.security.getLastErrnum.equals("00000000")) {
                    this.activity.csr = null;
                    this.activity.ocrText = "导入证书成功";
                    this.activity.pendingRequest = 1012; // succ
                } else {
                    this.activity.ocrText = "导入证书失败";
                    this.activity.pendingRequest = 1013; // fail
                }
            }
        }
        this.activity.runOnUiThread(this.activity.dismissRunnable);
    }
}
