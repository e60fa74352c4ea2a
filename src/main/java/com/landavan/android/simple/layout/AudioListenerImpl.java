/*
 * Handles camera and video requests coming from a WebPageView's page: each callback splits the
 * request URL into "&&"-separated parameters, resets and refills per-request fields on the shared
 * page object, then hands off to the page or to a new activity. onPhotograph pulls a save key, a
 * JavaScript callback name, a decoded message and a camera choice out of the nested "url" value,
 * then opens the camera. onOpenVideo shows a spinner on the UI thread, reads a parameter file
 * named by the request, and starts HtKaiHuVideoActivity with its values. The remaining callbacks
 * are no-ops that return false or null.
 */
package com.landavan.android.simple.layout;

import android.content.Intent;
import android.os.Bundle;

import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.config.tabs.HtKaiHuVideoActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebViewAudioListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 相机及视频通知
 */
class AudioListenerImpl implements TztWebViewAudioListener {
    /**
     * Shared page whose fields carry this request's state to the code that later consumes the
     * camera or video result.
     */
    final WebPageView page;

    AudioListenerImpl(WebPageView webPageView) {
        page = webPageView;
    }

    /**
     * The val, funcName, showmsg and datatype values are searched for inside the nested "url"
     * parameter, not in the outer parameter map; for "cb.htm?val=abc&funcName=done" saveKey
     * becomes "abc" and frontCallback "done".
     */
    @Override
    public boolean onPhotograph(int iWindowID, String strURL, Map obj) {
        // Any exception while parsing is printed and swallowed, so the method still returns false.
        try {
            Map param = page.getUrlParams(strURL, "&&");
            // Each request clears these shared fields first, so a key missing from this URL leaves
            // null instead of a value from an earlier request.
            page.successUrlPrefix = null;
            page.successUrlPrefix = (String) param.get("url");
            String datatype = null;
            page.saveKey = null;
            page.frontCallback = null;
            page.certFileName = null;
            if (null != page.successUrlPrefix && page.successUrlPrefix.length() > 0) {
                // Each lookup takes the text after "key=" up to the next '&', or to the end of the
                // string when no '&' follows; the added offsets 4, 9, 8 and 9 are the lengths of
                // "val=", "funcName=", "showmsg=" and "datatype=".
                int index3 = page.successUrlPrefix.indexOf("val=");
                if (index3 >= 0) {
                    int endIndex3 = page.successUrlPrefix.indexOf("&", index3);
                    if (endIndex3 > index3) {
                        page.saveKey = page.successUrlPrefix.substring(index3 + 4, endIndex3);
                    } else {
                        page.saveKey = page.successUrlPrefix.substring(index3 + 4);
                    }
                    Logger.log("WBDDD", page.saveKey);
                }

                index3 = page.successUrlPrefix.indexOf("funcName=");
                if (index3 >= 0) {
                    int endIndex3 = page.successUrlPrefix.indexOf("&", index3);
                    if (endIndex3 > index3) {
                        page.frontCallback = page.successUrlPrefix.substring(index3 + 9, endIndex3);
                    } else {
                        page.frontCallback = page.successUrlPrefix.substring(index3 + 9);
                    }
                    Logger.log("WBDDD", page.frontCallback);
                }

                index3 = page.successUrlPrefix.indexOf("showmsg=");
                if (index3 >= 0) {
                    int endIndex3 = page.successUrlPrefix.indexOf("&", index3);
                    if (endIndex3 > index3) {
                        page.certFileName = page.successUrlPrefix.substring(index3 + 8, endIndex3);
                    } else {
                        page.certFileName = page.successUrlPrefix.substring(index3 + 8);
                    }
                    // URLDecoder.decode without a charset uses the platform default; a malformed
                    // escape is printed and certFileName keeps its raw, undecoded text.
                    try {
                        page.certFileName = URLDecoder.decode(page.certFileName);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Logger.log("WBDDD", page.certFileName);
                }
                index3 = page.successUrlPrefix.indexOf("datatype=");
                if (index3 >= 0) {
                    int endIndex3 = page.successUrlPrefix.indexOf("&", index3);
                    if (endIndex3 > index3) {
                        datatype = page.successUrlPrefix.substring(index3 + 9, endIndex3);
                    } else {
                        datatype = page.successUrlPrefix.substring(index3 + 9);
                    }
                    Logger.log("WBDDD", datatype);
                }

            }
            // Only the exact value "frontcamera" picks the front camera; a missing or any other
            // datatype opens the default camera.
            if (null != datatype && datatype.equals("frontcamera"))
                page.openCamera(true);
            else
                page.openCamera(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns false, including after a caught exception.
        return false;
    }

    /**
     * Adds no extra upload parameters.
     */
    @Override
    public Map getUpLoadImageAddParam(byte[] data) {
        return null;
    }

    /**
     * Returns false as soon as the activity has been started; the spinner shown first stays up
     * until other code dismisses it.
     */
    @Override
    public boolean onOpenVideo(int iWindowID, String strURL,
                               Map obj) {

        // 显示菊花，等待视频页显示
        page.activity.runOnUiThread(new ShowProgressRunnable(this));

        // "urltrue" and "urlfalse" are stored on the page as the success and failure prefixes for
        // use once the video activity reports back.
        Map param = page.getUrlParams(strURL, "&&");
        page.successUrlPrefix = null;
        page.successUrlPrefix = (String) param.get("urltrue");
        page.failUrlPrefix = null;
        page.failUrlPrefix = (String) param.get("urlfalse");
        // The request names a file rather than carrying the values; its text holds pairs joined by
        // "&@&", such as "add=h&@&port=80&@&tips=".
        String paramsFile = (String) param.get("filename");
        String s = DataFile.loadString(paramsFile);
        Logger.log("WBDDD", s);

        // If the file yields null, the map stays empty and every extra below is put as null.
        HashMap<String, String> map = new HashMap<String, String>();
        if (null != s) {
            String[] keyval = s.split("&@&");
            for (int i = 0; i < keyval.length; i++) {
                int index = keyval[i].indexOf("=");
                // A pair is kept only if '=' sits after the first character and at least one
                // character follows it, so "=x" and "tips=" are both dropped.
                if (index > 0) {
                    int len = keyval[i].length();
                    String key = keyval[i].substring(0, index);
                    if (len - index > 1) {
                        String val = keyval[i].substring(index + 1, len);
                        map.put(key, val);
                    }
                }
            }
        }
        String add = map.get("add");
        String port = map.get("port");
        String yybid = map.get("yybid");
        String zxbh = map.get("zxbh");
        String khxx = map.get("khxx");
        String khname = map.get("khname");
        String khcardid = map.get("khcardid");
        String tips = map.get("tips");
        // Only tips is URL-decoded, as UTF-8; the other values are passed on as they were read.
        if (!QuoteUtils.isEmptyString(tips)) {
            try {
                tips = URLDecoder.decode(tips, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(page.activity, HtKaiHuVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("add", add);
        bundle.putString("port", port);
        bundle.putString("yybid", yybid);
        bundle.putString("zxbh", zxbh);
        bundle.putString("khxx", khxx);
        bundle.putString("khname", khname);
        bundle.putString("khcardid", khcardid);
        bundle.putString("tips", tips);
        intent.putExtras(bundle);

        // Request code 101 identifies this video flow when the result reaches the activity's
        // onActivityResult.
        page.activity.startActivityForResult(intent, 101);

        return false;
    }

    @Override
    public boolean onShare(int iWindowID, String strURL, Map obj) {
        return false;
    }
}
