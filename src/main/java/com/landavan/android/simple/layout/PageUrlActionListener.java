/*
 * Turns actions raised in the center web view of a WebPageView into native work. Each page-type
 * action is offered first to the page and, if the page does not handle it, to the host view group.
 * Several types are also handled here: some start capture, video or reply activities for a result
 * and store success and fail URLs, keys or callbacks on the page. Others update shared
 * AppController state, change the text size, or start an update. The rest answer a named
 * JavaScript function with data through loadUrl and a "javascript:" prefix. Call actions adjust
 * the title bar before they go to the host group's callPhone.
 */
package com.landavan.android.simple.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;

import com.veldara.idcard.activity.BankCardCaptureActivity;
import com.veldara.idcard.activity.IdCardCaptureActivity;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.config.tabs.VedioRecordActivity;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.TrendDataFetcher;
import com.landavan.android.simple.layout.teleconference.PublishReplyActivity;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.landavan.common.share.ContactInfo;
import com.landavan.common.share.ContactUtils;
import com.landavan.rtdl.mime.settings.SystemSettingsView;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.List;
import java.util.Map;

class PageUrlActionListener implements TztWebViewClientUrlDealListener {
    /**
     * TrendJsCallback and TechJsCallback read this field to reach the center web view after their
     * data arrives.
     */
    final WebPageView page;

    PageUrlActionListener(WebPageView page) {
        this.page = page;
    }

    // Escapes a value for a JSON string that is passed inside a single-quoted JavaScript literal
    private static String escapeContactValue(Object value) {
        // Backslashes are escaped first, so the escapes added here for quotes and line breaks are
        // not doubled. This pass gives valid JSON string content.
        String jsonValue = String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        // This second pass fits the text into a single-quoted script literal. For example, a"b
        // becomes a\"b after the first pass and a\\"b here. The script reads that back as a\"b,
        // and JSON parsing then gives a"b. An apostrophe, as in O'Neil, becomes O\'Neil and is
        // read back unchanged.
        return jsonValue.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public boolean OnReturenBack() {
        page.goBackToHost();
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String url, Map urlParams) {
        return false;
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }

    @Override
    public boolean OnActionStock(String stockCode, String stockType) {
        boolean result = false;
        // Only a non-empty code is acted on, and the boolean tells the caller whether anything
        // happened.
        if (!QuoteUtils.isEmptyString(stockCode)) {
            AppController.pageHistory = new StockItem(stockCode, 0);
            page.setItemChecked(1600, true);
            result = true;
        }
        return result;
    }

    @Override
    public boolean OnActionPageType(int pageType, String url, Map urlParams) {
        // The page gets the first chance at the action, and the host group sees it only when
        // handleUrlAction returns false. The type checks below run in both cases, so a type the
        // page handles is still acted on here as well.
        if (!page.handleUrlAction(pageType, url, urlParams, page.m_vCenterWebView)) {
            if (page.globals.toViewGroup(page.hostView) != null) {
                page.globals.toViewGroup(page.hostView).handleAction(page, pageType, url);
            }

        }
        // Type 10058 starts VedioRecordActivity with request code 102. successUrlPrefix is stored
        // on the page first, because PageStatusRunnable later loads it for result type 1012.
        if (pageType == 10058) {

            String idCertBase64 = (String) urlParams.get("videoKey");
            String videoTips = (String) urlParams.get("tips");
            String roomId = (String) urlParams.get("roomid");
            String khName = (String) urlParams.get("UserName");
            String AK = (String) urlParams.get("ak");
            String SK = (String) urlParams.get("sk");
            String BUCKET = (String) urlParams.get("bucket");
            String Duration = (String) urlParams.get("duration");
            String Site = (String) urlParams.get("site");
            String AK2 = (String) urlParams.get("ak2");
            String SK2 = (String) urlParams.get("sk2");
            String BUCKET2 = (String) urlParams.get("bucket2");
            String Site2 = (String) urlParams.get("site2");
            String confirmtips = (String) urlParams.get("confirmtips");

            page.successUrlPrefix = (String) urlParams.get("urltrue");
            page.failUrlPrefix = (String) urlParams.get("urlfalse");
            String isFromkh = (String) urlParams.get("isfromkh");
            // Only the exact text "1" counts as true; null, empty or any other text gives false.
            boolean isFromKh = (!QuoteUtils.isEmptyString(isFromkh)) && isFromkh.equals("1");


            Intent intent = new Intent(page.activity, VedioRecordActivity.class);
            // Only these three extras are skipped when empty. The later extras are put even when
            // their parameter is missing, so the receiver finds those keys with null values.
            if (!QuoteUtils.isEmptyString(idCertBase64)) {
                intent.putExtra("videoKey", idCertBase64);
            }
            if (!QuoteUtils.isEmptyString(videoTips)) {
                intent.putExtra("videoTips", videoTips);
            }
            if (!QuoteUtils.isEmptyString(confirmtips)) {
                intent.putExtra("confirmtips", confirmtips);
            }
            intent.putExtra("roomID", roomId);
            intent.putExtra("khName", khName);
            intent.putExtra("AK", AK);
            intent.putExtra("SK", SK);
            intent.putExtra("Bucket", BUCKET);
            intent.putExtra("Duration", Duration);
            intent.putExtra("Site", Site);
            intent.putExtra("AK2", AK2);
            intent.putExtra("SK2", SK2);
            intent.putExtra("Bucket2", BUCKET2);
            intent.putExtra("Site2", Site2);
            intent.putExtra("isfromkh", isFromKh);
            page.activity.startActivityForResult(intent, 102);
        } else if (pageType == 80004) {

            String modellabel = (String) urlParams.get("checkmobile");
            String key = (String) urlParams.get("checkkey");

            String successfunc = (String) urlParams.get("successfunc");
            String failedfunc = (String) urlParams.get("failedfunc");

            // Marks the account ready and stores the mobile code and check key in shared
            // AppController state. It then calls saveMobilePass with true and runs successfunc in
            // the web view.
            AppController.accountReady = true;
            AppController.mobileCode = modellabel;
            AppController.checkKey = key;
            page.globals.saveMobilePass(page.getContext(), true);

            page.m_vCenterWebView.loadUrl("javascript:" + successfunc);

        } else if (pageType == 80001) {
            // Type 80001 parses the raw URL itself, with "&&" as the separator, instead of using
            // urlParams.
            Map getSupport = page.getUrlParams(url, "&&");

            page.successUrlPrefix = null;
            // Capture starts only when secondurl is non-empty. Otherwise saveKey is left null and
            // idSide keeps whatever value it had before.
            page.successUrlPrefix = (String) getSupport.get("secondurl");
            page.saveKey = null;
            if (page.successUrlPrefix != null && page.successUrlPrefix.length() > 0) {
                // saveKey is the text after "val=", up to the next "&" or the end. For
                // "a?val=K1&datatype=back", "val=" is at index 2, the key starts at 6, "&" is at
                // 8, and saveKey is K1.
                int valIndex = page.successUrlPrefix.indexOf("val=");
                if (valIndex >= 0) {
                    int valIndex1 = page.successUrlPrefix.indexOf("&", valIndex);
                    // The search for "&" starts at valIndex, where the character is 'v', so any
                    // match lies past it. The comparison therefore only tells a found "&" from -1.
                    if (valIndex1 > valIndex) {
                        page.saveKey = page.successUrlPrefix.substring(valIndex + 4, valIndex1);
                    } else {
                        page.saveKey = page.successUrlPrefix.substring(valIndex + 4);
                    }
                }
                page.idSide = null;
                // idSide follows the same rule with the 9-character "datatype=". In the example
                // above it starts at 18 and gives back, which adds the back extra to the capture
                // intent.
                valIndex = page.successUrlPrefix.indexOf("datatype=");
                if (valIndex >= 0) {
                    int valIndex1 = page.successUrlPrefix.indexOf("&", valIndex);
                    if (valIndex1 > valIndex) {
                        page.idSide = page.successUrlPrefix.substring(valIndex + 9, valIndex1);
                    } else {
                        page.idSide = page.successUrlPrefix.substring(valIndex + 9);
                    }
                }

                page.failUrlPrefix = (String) getSupport.get("url");
                String frontOcrWaitTime = (String) getSupport.get("frontOcrWaitTime");
                Intent intent = new Intent(page.activity, IdCardCaptureActivity.class);
                intent.putExtra("cameraId", 0);
                intent.putExtra("orientation", 0);
                // An empty frontOcrWaitTime gives a wait time of 20. Non-numeric text makes
                // Integer.valueOf throw NumberFormatException before the activity starts.
                intent.putExtra("waitTime", !QuoteUtils.isEmptyString(frontOcrWaitTime) ? Integer.valueOf(frontOcrWaitTime):20);
                if("back".equals(page.idSide)) {
	                intent.putExtra("back", true);
                }
                page.activity.startActivityForResult(intent, 98);
            }
        } else if (pageType == 80005) {
            // Type 80005 is the bank-card version of the same flow. It reads successUrl and
            // failUrl from urlParams, takes the key after the 8-character "picname=", parses no
            // side, and uses request code 104. For example, "x?picname=card1" gives saveKey card1.
            page.successUrlPrefix = null;
            page.successUrlPrefix = (String)urlParams.get("successUrl");
            page.saveKey = null;
            if(page.successUrlPrefix != null && page.successUrlPrefix.length()>0){
                int valIndex = page.successUrlPrefix.indexOf("picname=");
                if (valIndex >= 0) {
                    int valIndex1 = page.successUrlPrefix.indexOf("&", valIndex);
                    if(valIndex1>valIndex){
                        page.saveKey = page.successUrlPrefix.substring(valIndex + 8, valIndex1);
                    }else{
                        page.saveKey = page.successUrlPrefix.substring(valIndex + 8);
                    }
                }
                page.failUrlPrefix = (String)urlParams.get("failUrl");
                String frontOcrWaitTime = (String) urlParams.get("frontOcrWaitTime");
                Intent intent = new Intent(page.activity,BankCardCaptureActivity.class);
                intent.putExtra("cameraId",0);
                intent.putExtra("orientation",0);
                intent.putExtra("waitTime", !QuoteUtils.isEmptyString(frontOcrWaitTime) ? Integer.valueOf(frontOcrWaitTime):20);
                page.activity.startActivityForResult(intent, 104);
            }

        }else if (pageType == 80011) {
            // flushMessages runs only when AppController.groupTwo is empty, before any new items
            // are added.
            if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
                page.globals.flushMessages();
            }
            // userstocks is split on "," into entries and each entry on "|", which is escaped
            // because split takes a regex. An entry with fewer than three fields, or with an empty
            // field among the first three, is skipped. "A|B|C" becomes StockItem(C, A, B), added
            // through addPage(false, ...).
            String userCode = (String) urlParams.get("userstocks");
            String[] idstockIds = userCode.split(",");
            for (int i = 0; i < idstockIds.length; i++) {
                String[] stocks = idstockIds[i].split("\\|");
                if (stocks != null && stocks.length >= 3) {
                    if (!QuoteUtils.isEmptyString(stocks[2]) && !QuoteUtils.isEmptyString(stocks[0]) && !QuoteUtils.isEmptyString(stocks[1])) {
                        StockItem item = new StockItem(stocks[2], stocks[0], stocks[1]);
                        page.globals.addPage(false, item);
                    }
                }
            }
            return true;
        }else if (pageType == 80012) {
            // Type 80012 parses entries the same way, but two fields are enough. Each item gets
            // the fixed name string first, so "A|B" becomes StockItem(that name, A, B), added
            // through addPage(true, ...).
            if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
                page.globals.flushMessages();
            }
            String userCode = (String) urlParams.get("userstocks");
            String[] idstockIds = userCode.split(",");
            for (int i = 0; i < idstockIds.length; i++) {
                String[] stocks = idstockIds[i].split("\\|");
                if (stocks != null && stocks.length >= 2) {
                    if (!QuoteUtils.isEmptyString(stocks[0]) && !QuoteUtils.isEmptyString(stocks[1])) {
                        StockItem item = new StockItem("\u81ea\u9009\u80a1", stocks[0], stocks[1]);
                        page.globals.addPage(true, item);
                    }
                }
            }
            return true;
        }else if (pageType == 80013) {
            // Type 80013 requests detail data for stockcode. TrendJsCallback then passes the
            // result to the function named by jsfuncname.
            String stockCode = (String) urlParams.get("stockcode");
            String included = (String) urlParams.get("jsfuncname");
            TrendDataFetcher trendDataFetcher = new TrendDataFetcher();
            trendDataFetcher.requestDetail(stockCode, new TrendJsCallback(this, included));
        }else if (pageType == 80014) {
            // Type 80014 requests grid data for stockcode over daterange. TechJsCallback passes it
            // to the function named by jsfuncname.
            String stockCode = (String) urlParams.get("stockcode");
            String datetype = (String) urlParams.get("daterange");
            String included = (String) urlParams.get("jsfuncname");
            TrendDataFetcher trendDataFetcher = new TrendDataFetcher();
            trendDataFetcher.requestGrid(stockCode,datetype,new TechJsCallback(this,included));
        }else if (pageType == 80015) {
            // The defaults mean a missing or unknown fontsize resets to the middle size. small
            // maps to SMALLER and 75, middle to NORMAL and 100, and big to LARGER and 125. The web
            // text size and the saved percent are set together.
            int scalePercent = 100;
            WebSettings.TextSize textSizeNew = WebSettings.TextSize.NORMAL;
            String fontSize = (String) urlParams.get("fontsize");
            if ("small".equalsIgnoreCase(fontSize)) {
                textSizeNew = WebSettings.TextSize.SMALLER;
                scalePercent = 75;
            } else if ("middle".equalsIgnoreCase(fontSize)) {
                textSizeNew = WebSettings.TextSize.NORMAL;
                scalePercent = 100;
            } else if ("big".equalsIgnoreCase(fontSize)) {
                textSizeNew = WebSettings.TextSize.LARGER;
                scalePercent = 125;
            }
            page.m_vCenterWebView.setWebTextSize(textSizeNew);
            page.saveTextSize(scalePercent);
        }else if (pageType == 80016) {
            page.setItemChecked(50502, true);
        }else if (pageType == 80017) {
            String title = (String)urlParams.get("title");
            String showSearchStock = (String)urlParams.get("isshowsearchstock");
            // PageStatusRunnable runs this stored function for result type 1012.
            page.bankCallback = (String)urlParams.get("jsfuncname");
            String hint = (String)urlParams.get("placeholder");
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("PlaceHolder",hint);
            // The toolbar is enabled only when isshowsearchstock is exactly "1".
            boolean isShowSearchStock = "1".equals(showSearchStock) ? true: false;
            bundle.putBoolean("toolbar",isShowSearchStock);
            bundle.putInt("style",0);
            // The unqualified hashCode() belongs to this listener, not to the page.
            bundle.putInt("contextString", hashCode());
            Intent mMessageIntent = new Intent(AppController.currentActivity, PublishReplyActivity.class);
            mMessageIntent.putExtras(bundle);
            // This starts from AppController.currentActivity rather than page.activity, with
            // request code 103.
            AppController.currentActivity.startActivityForResult(mMessageIntent, 103);
        }else if (pageType == 80018){
            // A finished download is handed to the root handler as message 107 when that handler
            // exists. Otherwise, an http or https latestVersion ending in .apk is downloaded
            // through AppController, and any other non-null value is opened with ACTION_VIEW. With
            // no download and a null latestVersion, nothing happens.
            if (SystemSettingsView.downloaded && ApplicationGlobal.rootHandler != null) {
                Message message = Message.obtain();
                message.what = 107;
                message.obj = SystemSettingsView.downloadedFile;
                ApplicationGlobal.rootHandler.sendMessage(message);
            } else if (SystemSettingsView.latestVersion != null) {
                if ((SystemSettingsView.latestVersion.startsWith("http://")
                        || SystemSettingsView.latestVersion.startsWith("https://"))
                        && SystemSettingsView.latestVersion.endsWith(".apk")) {
                    AppController.getInstance().downloadFile(SystemSettingsView.latestVersion, false);
                } else {
                    Uri uri = Uri.parse(SystemSettingsView.latestVersion);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    page.getContext().startActivity(it);
                }
            }
        }else if (pageType == 65005) {
            AppController.showLogoutSuccess();
        }else if (pageType == 65007) {
            AppController.runOnMainThread();
        }else if (pageType == 65008) {
            String included = (String) urlParams.get("jsfuncname");
            String postionStart = (String) urlParams.get("start");
            String postionEnd = (String) urlParams.get("end");
            // Contacts are read only when start is at least 0 and end is greater than start, and
            // the count passed is end minus start. For example, start 10 and end 30 pass 10 and
            // 20. Any other pair leaves jsonData empty, and the function receives ''.
            int startParse = QuoteUtils.parseIntOrDefault(postionStart);
            int endParse = QuoteUtils.parseIntOrDefault(postionEnd);
            List<ContactInfo> linkManArray = null;
            if(startParse >= 0 && endParse > startParse) {
                linkManArray = ContactUtils.getContacts(AppController.currentActivity, startParse, endParse-startParse);
            }
            String jsonData = "";
            if(linkManArray != null){
                // Builds {"contact":[{"name":"...","mobilecode":"..."},...]}, with a comma only
                // between entries. An empty list gives {"contact":[]}.
                String manArrayJson = "{\"contact\":[";
                for(int i=0;i<linkManArray.size();i++) {
                    manArrayJson += "{\"name\":";
                    manArrayJson += "\"" + escapeContactValue(linkManArray.get(i).name)+"\",";
                    manArrayJson += "\"mobilecode\":";
                    manArrayJson += "\"" + escapeContactValue(linkManArray.get(i).number)+"\"}";
                    if((i)<linkManArray.size() - 1) {
                        manArrayJson += ",";
                    }
                }
                manArrayJson +="]}";
                jsonData = manArrayJson;
            }
            // The JSON goes inside single quotes, and escapeContactValue has already prepared each
            // value for that.
            page.m_vCenterWebView.loadUrl("javascript:" + included + "(\'" + jsonData + "\')");
        }else if (pageType == 65009) {
            String included = (String) urlParams.get("jsfuncname");
            String phoneNums = (String) urlParams.get("mobilecode");
            String jsonData = "";
            String[] phoneArray = null;
            // mobilecode is split on "|" into numbers. An empty value leaves phoneArray null, so
            // the function receives ''.
            if(!QuoteUtils.isEmptyString(phoneNums) && phoneNums.length()>0){
                phoneArray = phoneNums.split("\\|");
            }

            List<ContactInfo> linkManArray = null;
            if(phoneArray != null) {
                linkManArray = ContactUtils.getContactsByNumbers(AppController.currentActivity, phoneArray);
            }
            // Builds the same JSON shape as type 65008 from the contacts that match the numbers.
            if(phoneArray != null){
                String manArrayJson = "{\"contact\":[";
                for(int i=0;i<linkManArray.size();i++) {
                    manArrayJson += "{\"name\":";
                    manArrayJson += "\"" + escapeContactValue(linkManArray.get(i).name)+"\",";
                    manArrayJson += "\"mobilecode\":";
                    manArrayJson += "\"" + escapeContactValue(linkManArray.get(i).number)+"\"}";
                    if((i)<linkManArray.size() - 1) {
                        manArrayJson += ",";
                    }
                }
                manArrayJson +="]}";
                jsonData = manArrayJson;
            }
            page.m_vCenterWebView.loadUrl("javascript:" + included + "(\'" + jsonData + "\')");
        }
        // Every type that does not return earlier reports true, including types that no branch
        // here handles.
        return true;
    }

    @Override
    public boolean OnActionCall(String url, Map urlParams) {
        boolean result = false;
        // A URL that contains this path sets interceptBack on the page.
        if(url.contains("sjkhV/entrance-open-account.htm")){
            page.interceptBack = true;
        }
        // Runs only when showNavBar is 1. The action test uses a lowercase copy, but shownavbar=0
        // is matched in the original case. A non-action URL with shownavbar=0 hides the title bar,
        // and any other non-action URL shows it. An action URL with shownavbar=0 sizes the web
        // view to the host height, and an action URL without it changes nothing.
        if (page.showNavBar == 1) {
            String tempUrl = url.toLowerCase();
            if (!tempUrl.contains("http://action") && url.contains("shownavbar=0")) {
                page.showTitleBar(false);
            } else if (!tempUrl.contains("http://action")) {
                page.showTitleBar(true);
            } else if (url.contains("shownavbar=0")) {
                WebPageView.applyWebHeight(page, page.hostView.getHeight());
            }
        }
        // The result is callPhone's answer, or false when there is no host group.
        if (page.globals.toViewGroup(page.hostView) != null) {
            result = page.globals.toViewGroup(page.hostView).callPhone(url);
        }
        return result;
    }

}
