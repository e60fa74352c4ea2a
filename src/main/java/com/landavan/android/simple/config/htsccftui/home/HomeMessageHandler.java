/*
 * Runs the layout's UI work for message codes posted from background threads and listeners, on the
 * thread whose Looper this Handler was created on. Each case reads msg.obj as its own type: String
 * for toast, dialog and push content, Integer for the quick-login delay, File for an install and
 * Boolean for tab updates. Push cases 101 and 103 take a CDATA link from the XML text and fill the
 * four AppController button fields from the first two button elements. They then show a dialog or
 * popup that reads those fields. Case 103 also saves the push id that NotifyRequestThread sends
 * next time.
 */
package com.landavan.android.simple.config.htsccftui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.tabs.AccountInfoThread;
import com.landavan.android.simple.config.tabs.CheckKeyThread;
import com.landavan.android.simple.config.tabs.ForeignFlagThread;
import com.landavan.android.simple.config.tabs.NotificationThread;
import com.landavan.android.simple.layout.hkstocktong.HqStockTabLayout;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.XmlNode;
import com.landavan.android.simple.tool.XmlNodeList;
import com.landavan.common.widget.QuickLoginManager;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.weakaccount.data.AccountBindHelper;

import java.io.File;

/**
 * HomePageLayout 的 Handler 子类。
 * 处理消息、页面刷新、跳转等业务。
 */
class HomeMessageHandler extends Handler {
    final HomePageLayout activity;

    HomeMessageHandler(HomePageLayout layout) {
        activity = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 92:
            activity.onRefreshNewest();
            break;
        case 93:
            // The notification request runs on its own thread; its reply is posted as message 103.
            new NotifyRequestThread(activity).start();
            break;
        case 94:
            // HomeRefreshCallback posts this code whenever the unread count changes.
            activity.refreshMessageBadge();
            break;
        case 95:
            // With loginStyle 1, a RzRq login is requested first. After that, pendingCount is set
            // to 1 before the four account-related threads start, and the quick login view is
            // hidden.
            if (AppController.getInstance().loginStyle == 1) {
                QuickLoginManager.getInstance().requestRzRqLogin(null);
            }
            AccountBindHelper.pendingCount = 1;
            new AccountInfoThread().start();
            new NotificationThread().start();
            new ForeignFlagThread().start();
            new CheckKeyThread().start();
            QuickLoginManager.getInstance().hideQuickLogin();
            break;
        case 96: {
            // msg.obj must be the toast text as a String.
            String	_toastMsg = (String) msg.obj;
            Toast.makeText(activity.getContext(), _toastMsg, Toast.LENGTH_SHORT).show();
        }
        break;
        case 97:
            // A null obj leaves the delay at -1; otherwise obj must be an Integer.
            int delay = -1;
            if (msg.obj != null) {
                delay = ((Integer) msg.obj).intValue();
            }
            QuickLoginManager.getInstance().showQuickLogin(activity, delay);
            break;

        case 98:
        case 99:
            // Codes 98 and 99 share one path, run in this order: drop the cached pages, bind the
            // account, then reload the newest data.
            activity.releasePages();
            AccountBindHelper.bindAccount();
            activity.onRefreshNewest();
            break;
        case 101:
        {
            // The four button fields are cleared first, so a message with fewer than two buttons
            // keeps no values from an earlier one.
            AppController.accountId = null;
            AppController.authToken = null;
            AppController.stockName = null;
            AppController.serverAddress = null;
            try {
                String content = (String) msg.obj;
                // The link is the text between the first "![CDATA[" marker (skipped by its 8
                // characters) and the first "]]></". For "<msg><![CDATA[x]]></msg>", begin is 14,
                // end is 15 and url is "x". If the closing marker is missing, end is -1, substring
                // throws and the catch drops the whole message.
                int begin = content.indexOf("![CDATA[") + 8;
                int end = content.indexOf("]]></");
                String url = content.substring(begin, end);
                Logger.log("WBDDD", url);
                XmlNode rootNode = new XmlNode();
                rootNode.parseString(content);
                XmlNode tmp1 = rootNode.getChild("title");
                XmlNode btnsXml = rootNode.getChild("buttons");
                // Button 1 fills accountId and stockName, and button 2 fills authToken and
                // serverAddress, from their text and url attributes. Any further buttons are
                // ignored.
                XmlNodeList btnList = btnsXml != null ? btnsXml.getChildren("button") : null;
                if (btnList != null && btnList.size() >= 1) {
                    AppController.accountId = btnList.get(0).getAttribute("text");
                    AppController.stockName = btnList.get(0).getAttribute("url");
                }
                if (btnList != null && btnList.size() >= 2) {
                    AppController.authToken = btnList.get(1).getAttribute("text");
                    AppController.serverAddress = btnList.get(1).getAttribute("url");
                }

                // defaultTabIndex starts at 2. A size text that parses to a negative number also
                // falls back to 2.
                AppController.defaultTabIndex = 2;
                XmlNode sizeXml = rootNode.getChild("size");
                if (null != sizeXml) {
                    String result = sizeXml.getText();
                    if (!QuoteUtils.isEmptyString(result)) {
                        AppController.defaultTabIndex = QuoteUtils.parseIntOrDefault(result);
                        if (AppController.defaultTabIndex < 0)
                            AppController.defaultTabIndex = 2;
                    }
                }

                // The dialog shows the title element's text, or 系统提示 when there is no title, with
                // the extracted link as its body.
                activity.showDialog2(
                        101,
                        tmp1 != null ? tmp1.getText() : "系统提示",
                        url, 9);
            } catch (Exception error) {
            }
        }
        break;
        case 102: {
            try {
                // prefs is created only when first needed and kept on the layout, where later
                // cases and NotifyRequestThread reuse it.
                if (activity.prefs == null)
                    activity.prefs = new SharedPrenfenceUtil(activity.getContext());
                String value = activity.prefs.getStringValues("rbNoWarning");
                // The warning dialog shows when rbNoWarning is empty or "1". Any other stored
                // value suppresses it.
                if (QuoteUtils.isEmptyString(value) || value.equals("1")) {
                    String content = (String) msg.obj;
                    activity.showDialog2(102, "系统提示", content, 10);
                }
            } catch (Exception err) {
            }
        }
        break;
        case 103:
        {
            AppController.accountId = null;
            AppController.authToken = null;
            AppController.stockName = null;
            AppController.serverAddress = null;
            // Besides the button fields, lastUrl and currentPage3 are reset, so a message that
            // fails to parse leaves no popup state behind.
            AppController.lastUrl = null;
            AppController.currentPage3 = null;
            try {
                String content = (String) msg.obj;
                int begin = content.indexOf("![CDATA[") + 8;
                int end = content.indexOf("]]></");
                String url = content.substring(begin, end);
                // lastUrl keeps the extracted link. Further down, only a non-empty lastUrl leads
                // to the update popup.
                AppController.lastUrl = url;
                Logger.log("WBDDD", url);
                XmlNode rootNode = new XmlNode();
                rootNode.parseString(content);

                XmlNode subNode = rootNode.getChild("alert_type");
                String alertType = "";
                if (subNode != null) {
                    alertType = subNode.getText();
                }
                // 保存上次推送的id
                subNode = rootNode.getChild("id");
                if (subNode != null) {
                    String tmpId = subNode.getText();
                    try {
                        if (activity.prefs == null)
                            activity.prefs = new SharedPrenfenceUtil(activity.getContext());
                        // The saved rbMsgId is sent as the id parameter of the next
                        // NotifyRequestThread request.
                        activity.prefs.addStringValue("rbMsgId", tmpId);
                    } catch (Exception err) {
                    }
                }
                // 类型为 1 时全屏打开该地址
                if ("1".equals(alertType)) {
                    // Alert type 1 skips the buttons and the popup. The link is written as a
                    // full-screen setting, item 10061 is selected, and the break leaves the whole
                    // switch from inside the try.
                    QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&shownavigationbar=0&&url=" + url);

                    activity.setItemChecked(10061, true);
                    break;
                }


                // Same size handling as case 101: start at 2, and replace a negative parsed value
                // with 2.
                AppController.defaultTabIndex = 2;
                XmlNode sizeXml = rootNode.getChild("size");
                if (null != sizeXml) {
                    String result = sizeXml.getText();
                    if (!QuoteUtils.isEmptyString(result)) {
                        AppController.defaultTabIndex = QuoteUtils.parseIntOrDefault(result);
                        if (AppController.defaultTabIndex < 0)
                            AppController.defaultTabIndex = 2;
                    }
                }

                XmlNode btnsXml = rootNode.getChild("buttons");
                XmlNodeList btnList = null;
                if (btnsXml != null)
                    btnList = btnsXml.getChildren("button");
                if (btnList != null && btnList.size() >= 1) {
                    AppController.accountId = btnList.get(0).getAttribute("text");
                    AppController.stockName = btnList.get(0).getAttribute("url");
                }
                if (btnList != null && btnList.size() >= 2) {
                    AppController.authToken = btnList.get(1).getAttribute("text");
                    AppController.serverAddress = btnList.get(1).getAttribute("url");
                }
                // An empty link ends the case with nothing shown.
                if (!QuoteUtils.isEmptyString(AppController.lastUrl)) {
                    AppController.currentPage3 = activity;
                    XmlNode tmp = rootNode.getChild("version");
                    if (tmp != null) {
                        String version = tmp.getText();

                        // If the APK for this version was already downloaded, one "立即更新" button
                        // whose url ends in .apk is relabelled "立即安装" with an action url before
                        // popup 1640 shows. Button 1 is checked before button 2.
                        if (activity.hasDownloadedUpdate(version)) {
                            if ("立即更新".equals(AppController.accountId)
                                    && AppController.stockName != null && AppController.stockName.endsWith(".apk")) {
                                AppController.accountId = "立即安装";
                                AppController.stockName = "http://action:80018";
                            } else if ("立即更新".equals(AppController.authToken)
                                    && AppController.serverAddress != null && AppController.serverAddress.endsWith(".apk")) {
                                AppController.authToken = "立即安装";
                                AppController.serverAddress = "http://action:80018";
                            }

                            AppController.getInstance().showPopupDefault(1640, activity.hostView,
                                    null, activity.globals.toViewGroup(activity.hostView));
                        } else {
                            // Otherwise, when autodownloadapk is "1" and the network type is wifi,
                            // the first .apk url is downloaded instead of showing the popup,
                            // trying stockName before serverAddress. If neither ends in .apk,
                            // nothing is shown.
                            if ("1".equals(
                                    new SharedPrenfenceUtil(AppController.currentActivity).
                                            getStringValues("autodownloadapk"))
                                    && "wifi".equals(AppController.getNetworkType((Activity) null))) {
                                if (AppController.stockName != null && AppController.stockName.endsWith(".apk"))
                                    AppController.getInstance().downloadFile(AppController.stockName, true);
                                else if (AppController.serverAddress != null && AppController.serverAddress.endsWith(".apk"))
                                    AppController.getInstance().downloadFile(AppController.serverAddress, true);
                            } else {
                                AppController.getInstance().showPopupDefault(1640, activity.hostView,
                                        null, activity.globals.toViewGroup(activity.hostView));
                            }

                        }
                    } else {
                        // With no version element, popup 1640 shows straight away.
                        AppController.getInstance().showPopupDefault(1640, activity.hostView,
                                null, activity.globals.toViewGroup(activity.hostView));
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        break;
        case 104:
            // Only a HqStockTabLayout page has a tip to hide; on any other page, or when there is
            // no page, message 104 does nothing.
            if (activity.currentPage != null && activity.currentPage instanceof HqStockTabLayout) {
                HqStockTabLayout stockPage = (HqStockTabLayout) activity.currentPage;
                stockPage.hideTip();
            }
            break;
        case 105:
        {
            // A stored value equal to the key's own name selects item 1107. Any other non-empty
            // value is wrapped in a StockItem kept in pageHistory, and then item 1600 is selected.
            // An empty value does nothing.
            String wgstocks = QuoteUtils.readSetting("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK", true);
            if (wgstocks.equals("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK")) {
                activity.showMessageTab();
                activity.setItemChecked(1107, true);
            } else {
                if (wgstocks.length() > 0) {
                    activity.showMessageTab();
                    AppController.pageHistory = new StockItem(wgstocks, 0);

                    activity.setItemChecked(1600, true);
                }
            }
        }
        break;
        case 106:	// 下载失败
        {
            Toast.makeText(AppController.currentActivity, "下载失败",
                    Toast.LENGTH_SHORT).show();
        }
        break;
        case 107:
        {
            // msg.obj must be the downloaded File. It goes to the package installer through an
            // ACTION_VIEW intent with the APK MIME type, started from
            // AppController.currentActivity.
            File file = (File) msg.obj;
            Uri uri = Uri.fromFile(file);
            //安装APK
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            AppController.currentActivity.startActivity(intent);
        }
        break;
            case 108:
                activity.setItemChecked(10092, true);
                break;
            case 109:
            {
                String msgStr = (String) msg.obj;
                // A non-empty action string is passed to the host view group together with that
                // group's current view; null or empty strings are ignored.
                if(!TextUtils.isEmpty(msgStr)){
                    activity.globals.toViewGroup(activity.hostView).handleAction(
                            (LayoutBase) activity.globals.toViewGroup(activity.hostView).currentView, 0, msgStr);
                }
            }
                break;
            case 1000: {
                // msg.obj must be a Boolean. The combination tab is updated only when hkStockPage
                // exists.
                Logger.log("zll3", "handleMessage showZuHe = " + ((Boolean) msg.obj) + " m_hangqingLayout = " + String.valueOf(activity.hkStockPage));
                if (activity.hkStockPage != null) {
                    activity.hkStockPage.updateCombTab(((Boolean) msg.obj).booleanValue());
                }
            }
            break;
        }
    }
}
