/*
 * Routes web view URL events for the activity. OnActionCall only toggles the header based on the
 * URL text. OnActionPageType reads a numeric page type and its parameter map to finish the
 * activity, open chat, start video recording or ID or bank card capture, or open an external URI.
 * Capture and recording types store roomPath, failPath, pictureKey and idSide on the activity
 * before starting the child activity for a result, so those values are already set when it starts.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Intent;
import android.net.Uri;

import com.veldara.idcard.activity.BankCardCaptureActivity;
import com.veldara.idcard.activity.IdCardCaptureActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.landavan.rtdl.palmhall.layout.PalmChatLayout;

import java.util.Map;

class UrlActionListener implements TztWebViewClientUrlDealListener {
    final HtWebKaiHuActivity activity;

    UrlActionListener(HtWebKaiHuActivity activity) {
        this.activity = activity;
    }

    /**
     * Back handling always finishes the activity and reports the event as consumed.
     */
    @Override
    public boolean OnReturenBack() {
        this.activity.finish();
        return true;
    }

    @Override
    public boolean OnActionStock(String url, String title) {
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String url, Map mapParm) {
        return false;
    }

    @Override
    public boolean OnActionCall(String url, Map mapParm) {
        if (!url.toLowerCase().contains("http://action") && url.contains("shownavbar=0")) {
            this.activity.setHeaderVisible(false);
            return false;
        } else if (!url.toLowerCase().contains("http://action")) {
            this.activity.setHeaderVisible(true);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean OnActionPageType(int nType, String szUrl, Map mapParm) {
        // Acts as the return flag: each branch that launches something sets it to 1, so unknown
        // types return false.
        int i = 0; // 初始化为false

        // Type 3413 finishes the activity but leaves the flag at 0, so the method returns false.
        if (nType == 3413) {
            this.activity.finish();
        }
        if (nType == 10320) {
            i = 1; // 设置为true
            // managerno goes to the chat screen as the work extra, with type fixed to 1.
            String agentNo = (String) mapParm.get("managerno");
            Intent chatIntent = new Intent(this.activity, PalmChatLayout.class);
            chatIntent.putExtra("type", "1");
            chatIntent.putExtra("work", agentNo);
            this.activity.startActivity(chatIntent);
        } else if (nType == 10058) {
            i = 1; // 设置为true
            String videoKey = (String) mapParm.get("videoKey");
            String videoTips = (String) mapParm.get("tips");
            String roomID = (String) mapParm.get("roomid");
            String UserName = (String) mapParm.get("UserName");
            String AK = (String) mapParm.get("ak");
            String SK = (String) mapParm.get("sk");
            String Bucket = (String) mapParm.get("bucket");
            String Duration = (String) mapParm.get("duration");
            String Site = (String) mapParm.get("site");
            String AK2 = (String) mapParm.get("ak2");
            String SK2 = (String) mapParm.get("sk2");
            String Bucket2 = (String) mapParm.get("bucket2");
            String Site2 = (String) mapParm.get("site2");
            String confirmtips = (String) mapParm.get("confirmtips");

            // urltrue and urlfalse are kept on the activity; UpdateUiRunnable later builds a page
            // from roomPath.
            this.activity.roomPath = (String) mapParm.get("urltrue");
            this.activity.failPath = (String) mapParm.get("urlfalse");

            Intent videoIntent = new Intent(this.activity, VedioRecordActivity.class);
            // Only these three extras are skipped when empty; the rest are put even when they are
            // absent from the map, so they arrive as null.
            if (!QuoteUtils.isEmptyString(videoKey)) {
                videoIntent.putExtra("videoKey", videoKey);
            }
            if (!QuoteUtils.isEmptyString(videoTips)) {
                videoIntent.putExtra("videoTips", videoTips);
            }
            if (!QuoteUtils.isEmptyString(confirmtips)) {
                videoIntent.putExtra("confirmtips", confirmtips);
            }
            videoIntent.putExtra("roomID", roomID);
            videoIntent.putExtra("khName", UserName);
            videoIntent.putExtra("AK", AK);
            videoIntent.putExtra("SK", SK);
            videoIntent.putExtra("Bucket", Bucket);
            videoIntent.putExtra("Duration", Duration);
            videoIntent.putExtra("Site", Site);
            videoIntent.putExtra("AK2", AK2);
            videoIntent.putExtra("SK2", SK2);
            videoIntent.putExtra("Bucket2", Bucket2);
            videoIntent.putExtra("Site2", Site2);
            videoIntent.putExtra("isfromkh", true);
            // Request code 102 identifies the result of the video recording launch.
            this.activity.startActivityForResult(videoIntent, 102);
        } else if (nType == 80001) {
            i = 1; // 设置为true
            // Parameters are split from the whole URL with the && separator, not taken from the
            // map passed in.
            Map map = this.activity.fetchMapValue(szUrl, "&&");
            // Resetting roomPath and pictureKey first keeps values from an earlier launch out of
            // this one.
            this.activity.roomPath = null;
            this.activity.roomPath = (String) map.get("secondurl");
            this.activity.pictureKey = null;
            // A missing or empty secondurl launches nothing, yet the method still returns true.
            if (this.activity.roomPath != null && this.activity.roomPath.length() > 0) {
                // pictureKey is the text after val= up to the next &, e.g.
                // page?val=abc&datatype=back gives abc; without a later & it runs to the end of
                // the string.
                int start = this.activity.roomPath.indexOf("val=");
                int end = -1;
                if (start >= 0) {
                    end = this.activity.roomPath.indexOf("&", start);
                    if (end > start) {
                        this.activity.pictureKey = this.activity.roomPath.substring(start + 4, end);
                    } else {
                        this.activity.pictureKey = this.activity.roomPath.substring(start + 4);
                    }
                }
                this.activity.idSide = null;
                // idSide is read the same way after datatype=, skipping its nine characters, so
                // the example above gives back.
                start = this.activity.roomPath.indexOf("datatype=");
                end = -1;
                if (start >= 0) {
                    end = this.activity.roomPath.indexOf("&", start);
                    if (end > start) {
                        this.activity.idSide = this.activity.roomPath.substring(start + 9, end);
                    } else {
                        this.activity.idSide = this.activity.roomPath.substring(start + 9);
                    }
                }
                this.activity.failPath = (String) map.get("url");

                String frontOcrWaitTime = (String) map.get("frontOcrWaitTime");

                Intent cameraIntent = new Intent(this.activity, IdCardCaptureActivity.class);
                cameraIntent.putExtra("cameraId", 0);
                cameraIntent.putExtra("orientation", 0);
                // Wait time defaults to 20; a non-numeric frontOcrWaitTime makes Integer.valueOf
                // throw NumberFormatException.
                int waitTime = 20;
                if (!QuoteUtils.isEmptyString(frontOcrWaitTime)) {
                    waitTime = Integer.valueOf(frontOcrWaitTime).intValue();
                }
                cameraIntent.putExtra("waitTime", waitTime);
                // Only a datatype of back asks the capture screen for the back side.
                if ("back".equals(this.activity.idSide)) {
                    cameraIntent.putExtra("back", true);
                }
                // Request code 98 identifies the ID card capture result.
                this.activity.startActivityForResult(cameraIntent, 98);
            }
        } else if (nType == 80005) {
            i = 1; // 设置为true
            Map map = this.activity.fetchMapValue(szUrl, "&&");
            this.activity.roomPath = null;
            // Same flow as 80001 but for bank cards: successUrl, failUrl and picname take the
            // place of secondurl, url and val=, and no side is read.
            this.activity.roomPath = (String) map.get("successUrl");
            this.activity.pictureKey = null;
            if (this.activity.roomPath != null && this.activity.roomPath.length() > 0) {
                // picname= is eight characters long, so e.g. done?picname=p1&x=2 gives p1.
                int start = this.activity.roomPath.indexOf("picname=");
                int end = -1;
                if (start >= 0) {
                    end = this.activity.roomPath.indexOf("&", start);
                    if (end > start) {
                        this.activity.pictureKey = this.activity.roomPath.substring(start + 8, end);
                    } else {
                        this.activity.pictureKey = this.activity.roomPath.substring(start + 8);
                    }
                }

                this.activity.failPath = (String) map.get("failUrl");

                String frontOcrWaitTime = (String) map.get("frontOcrWaitTime");

                Intent cameraIntent = new Intent(this.activity, BankCardCaptureActivity.class);
                cameraIntent.putExtra("cameraId", 0);
                cameraIntent.putExtra("orientation", 0);
                int waitTime = 20;
                if (!QuoteUtils.isEmptyString(frontOcrWaitTime)) {
                    waitTime = Integer.valueOf(frontOcrWaitTime).intValue();
                }
                cameraIntent.putExtra("waitTime", waitTime);
                // Request code 104 identifies the bank card capture result.
                this.activity.startActivityForResult(cameraIntent, 104);
            }
        } else if (nType == 80003) {//跳转牛股雷达
            i = 1; // 设置为true

            // Any launch failure, such as no app handling the URI, is caught and printed, and the
            // method still returns true.
            try {
                Intent intent = new Intent();
                Uri myblog = Uri.parse("stockradar://open?status=1");
                intent.setData(myblog);
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return (i != 0) ? true : false;
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }
}
