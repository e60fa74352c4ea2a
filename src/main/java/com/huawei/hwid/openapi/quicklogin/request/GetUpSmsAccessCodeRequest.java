/*
 * Builds the XML body of a request that asks the server for an up-SMS access code, identifying the
 * caller by app id and the SIM's PLMN. The constructor fixes the URL, the client type and the PLMN
 * for the chosen SIM slot. buildEntity serializes these into a UTF-8 XML entity, and parseResponse
 * turns the reply into an AccessCodeResult through AccessCodeParser.
 */
package com.huawei.hwid.openapi.quicklogin.request;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.constants.QuickLoginConstants;
import com.huawei.hwid.openapi.quicklogin.request.parser.AccessCodeParser;
import com.huawei.hwid.openapi.quicklogin.request.result.AccessCodeResult;
import com.huawei.hwid.openapi.quicklogin.util.SimUtils;
import com.huawei.hwid.openapi.quicklogin.util.XmlUtils;
import com.huawei.hwid.openapi.quicklogin.util.log.BundleFormatter;
import com.huawei.hwid.openapi.quicklogin.util.log.HwLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlSerializer;

public class GetUpSmsAccessCodeRequest extends BaseRequest {
    private String plmn;
    private String appId;
    private String url;

    public GetUpSmsAccessCodeRequest(Context context, String appId, Bundle params, int slotId) {
        this.url = QuickLoginConstants.BASE_URL + "/IUserInfoMng/getUpSMSAccessCode";
        // The match ignores case, so "COM.HUAWEI.HWID" also gets client type "7" and any other app
        // id gets "2090". A null appId throws NullPointerException here.
        if (!appId.equalsIgnoreCase("com.huawei.hwid")) {
            this.reqClientType = "2090";
        } else {
            this.reqClientType = "7";
        }
        this.setAppId(appId);
        // The PLMN is read once, for the given SIM slot, so a later SIM change is not reflected
        // unless setPlmn is called.
        this.setPlmn(SimUtils.getPlmn(context, slotId));
    }

    @Override
    public HttpEntity buildEntity() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        StringEntity stringEntity = null;
        try {
            XmlSerializer xmlSerializer = XmlUtils.newSerializer(byteArrayOutputStream);
            // The declaration is written with standalone set to true.
            xmlSerializer.startDocument("UTF-8", Boolean.valueOf(true));
            xmlSerializer.startTag(null, "GetUpSMSAccessCodeReq");
            // Child elements are written in a fixed order inside the root tag: version,
            // reqClientType, plmn, appID.
            XmlUtils.writeTag(xmlSerializer, "version", "01.01");
            XmlUtils.writeTag(xmlSerializer, "reqClientType", this.reqClientType);
            XmlUtils.writeTag(xmlSerializer, "plmn", this.plmn);
            XmlUtils.writeTag(xmlSerializer, "appID", this.appId);
            xmlSerializer.endTag(null, "GetUpSMSAccessCodeReq");
            xmlSerializer.endDocument();
            stringEntity = new StringEntity(byteArrayOutputStream.toString("UTF-8"), "UTF-8");
        } catch (Exception e) {
            HwLogger.warn("HwID_OpenSDK_LOG_quicklogin[30201100/30201100]", BundleFormatter.format(e.getMessage()));
            stringEntity = null;
        } finally {
            try {
                // Runs on both success and failure paths.
                byteArrayOutputStream.close();
            } catch (IOException e1) {
                HwLogger.error("HwID_OpenSDK_LOG_quicklogin[30201100/30201100]", e1.toString(), e1);
            }
        }
        return stringEntity;
    }

    public void setPlmn(String str) {
        this.plmn = str;
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.XMLType;
    }

    @Override
    public AccessCodeResult parseResponse(String str) {
        return AccessCodeParser.parse(str);
    }
}
