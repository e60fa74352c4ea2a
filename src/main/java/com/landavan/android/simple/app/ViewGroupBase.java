package com.landavan.android.simple.app;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.config.htsccftui.tradesetting.TradeTabPage;
import com.landavan.android.simple.layout.ActionPanel;
import com.landavan.android.simple.layout.FileDownloader;
import com.landavan.android.simple.layout.ToolBarView;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.TztKeyBoardView;
import com.landavan.rtdl.mime.page.ViewFactory;
import com.landavan.rtdl.mime.settings.SystemSettingsView;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Children are found by parsing their tags as integers, so every child added here is expected to
 * carry a tag; the removeView override, findChildByTag and removeChildrenExcept all call
 * child.getTag().toString() without a null check.
 */
public class ViewGroupBase extends ViewGroup {
    
    public Context context;
    public SharedPrenfenceUtil preferences;
    public int layoutFlag;
    public int layoutIndex;
    public TztKeyBoardView keyBoardView;
    SizeChangeListener observer = null;
    
    /**
     * All three constructors run the same setup: store the context, point self at this instance,
     * create the PageManager and start the timer. handleAction calls actionHelper.popPagesTo
     * without a null check, so any new constructor must repeat this setup.
     */
    public ViewGroupBase(Context context) {
        super(context);
        this.context = context;
        this.self = this;
        this.actionHelper = new PageManager();
        startTimer();
    }

    public ViewGroupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.self = this;
        this.actionHelper = new PageManager();
        startTimer();
    }

    public ViewGroupBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.self = this;
        this.actionHelper = new PageManager();
        startTimer();
    }

    public View formView, footerView, bottomBar;
    public PageConfig toolbarRect, contentRect, topRect, middleRect, fullRect;
    public View currentView;
    public int textWidth;
    /**
     * Assigned to this in every constructor, so it always refers to this same instance.
     */
    public ViewGroupBase self;
    
    /**
     * Created by startTimer and reset to null by stopTimer; callers should read it fresh each time
     * rather than keep a reference.
     */
    public Timer timer;
    
    /**
     * Safe to call more than once, because a Timer is only created while the field is null.
     * Timer(true) runs its thread as a daemon, so a live timer does not keep the process alive.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer(true);
        }
    }
    
    /**
     * purge drops cancelled tasks and cancel ends the timer thread. A cancelled java.util.Timer
     * cannot schedule again, so the field is cleared so that a later startTimer builds a new one.
     */
    public void stopTimer() {
        if(timer!=null) {
            timer.purge();
            timer.cancel();
        }
        timer = null;
    }
    
    public PageManager actionHelper;
    
    /**
     * Default spinner size in pixels; initLayout replaces it with half of
     * AppController.getScreenLeft() before the spinner is created.
     */
    public int loadingSize = 100;
    public ProgressBar loadingBar;
    /**
     * Must run before showLoading. Until then loadingBar is null and showLoading does nothing. The
     * rectangles are built only from AppController screen metrics and text sizes, in one of two
     * modes chosen by flagX.
     */
    public void initLayout(PageConfig rect, int textsize) {

        this.loadingSize = AppController.getScreenLeft()/2;
        
        // In this mode the top, toolbar and middle rectangles collapse to a 1x1 box at the origin,
        // and content covers the whole screen. fullRect and contentRect are the same object here,
        // so changing one changes the other.
        if(AppController.getInstance().flagX){
            topRect=new PageConfig(0,0,1,1);
            toolbarRect=new PageConfig(0,0,1,1);
            middleRect=new PageConfig(0,0,1,1);
        
            int width = AppController.getScreenWidth();
            int height = AppController.getScreenHeight();
            
            fullRect = contentRect =new PageConfig(0,0,width,height);
        }
        else {
            // Otherwise the top strip spans the full width, and its height is the getScreenLeft()
            // value.
            int width = AppController.getScreenWidth();
            int height = AppController.getScreenLeft();
            topRect=new PageConfig(0,0,width,height);
            
            // The toolbar starts getScreenTop() pixels above the bottom of the screen. For
            // example, with a screen height of 1000 and a screen top of 100, the toolbar spans y
            // 900 to 1000.
            height = AppController.getScreenHeight()-AppController.getScreenTop();
            toolbarRect=new PageConfig(0,height,AppController.getScreenWidth(),AppController.getScreenHeight());

            // the middle bar sits right above the toolbar, text height plus a 12px gap
            int y1=toolbarRect.top-(AppController.getInstance().getSubTextSize()+12);
            int y2=toolbarRect.top;
            // Continuing that example with a sub text size of 30, the middle bar spans y 858 to
            // 900, that is 900 - (30 + 12).
            middleRect = new PageConfig(0, y1, AppController.getScreenWidth(), y2);
            
            // Content fills the gap between the bottom of the top strip and the top of the
            // toolbar, so the middle bar lies inside the content area.
            y1=topRect.bottom;
            y2=toolbarRect.top;
            contentRect =new PageConfig(0,y1,AppController.getScreenWidth(),y2);
            // On trade pages the middle bar and the content bottom move down by getScreenTop(). In
            // the example, content then ends at 1000 and the middle bar spans 958 to 1000, over
            // the toolbar's area.
            if(AppController.isTradePage()){
                middleRect.top+=AppController.getScreenTop();
                middleRect.bottom+=AppController.getScreenTop();
                contentRect.bottom+=AppController.getScreenTop();
            }
            // fullRect takes its width from the screen height plus the width and height values,
            // and its height from the screen width minus the width value.
            width=AppController.getScreenHeight()+(AppController.getInstance().getWidthValue()+AppController.getInstance().getHeightValue());
            height=AppController.getScreenWidth()-AppController.getInstance().getWidthValue();
            
            fullRect = new PageConfig(0,0,width,height);
        }
        
        // The spinner starts hidden, with tag "999". That tag lets findChildByTag(999) and the
        // removeView override recognise it once showLoading has added it.
        loadingBar = new ProgressBar(context);
        loadingBar.setLayoutParams(new LayoutParams(loadingSize,loadingSize));
        loadingBar.setTag("999");
        loadingBar.setVisibility(View.GONE);
        
        // Loads the mobile pass only when mobileCode is still empty, so later layouts do not
        // reload it.
        if(QuoteUtils.isEmptyString(AppController.mobileCode))
            AppController.loadMobilePass(context);
    }
    
    /**
     * Children are not repositioned here, so their placement comes from elsewhere, such as
     * offsetTopAndBottom in onSizeChanged.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
    
    /**
     * lastHeight keeps the previous height, while lastWidth is given the new height h.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.lastHeight = oldh;
        this.lastWidth = h;
        
        // Posting defers LayoutHeightRunnable until after this callback returns. It runs on the
        // looper the handler was bound to when this view was constructed.
        handler.post(new LayoutHeightRunnable(this));

        // The shift applies only when real previous sizes exist and the view became shorter
        // without becoming wider.
        if(oldh>0 && oldw>0 && w <= oldw && h < oldh) {
            // Needs both stored values to be positive and zeroValueE to be at least the new
            // height, so h - zeroValueE is never positive. Equality takes the -200 fallback. For
            // example, h=900 and E=900 give 0, then -200, then -220. h=500 and E=900 give -400,
            // then -420.
            if (AppController.zeroValueD>0 && AppController.zeroValueE>0 && AppController.zeroValueE >= h) {
                // move all children up by the covered height
                int areaBlocked = h - AppController.zeroValueE;
                if (areaBlocked >= 0) {
                    areaBlocked = -200;
                }
                
                areaBlocked = areaBlocked - 20;
                int numberOfChild = getChildCount();
                if (numberOfChild > 0) {
                    for(int i = 0; i < numberOfChild; i++) {
                        View child = getChildAt(i);
                        child.offsetTopAndBottom(areaBlocked);
                    }
                }
                // Both stored values are cleared, so one stored pair moves the children only once.
                AppController.zeroValueD = 0;
                AppController.zeroValueE = 0;
            }
        }
    }
    
    public int lastHeight = -1;
    public int lastWidth = -1;
    /**
     * Created as the view is constructed, so it binds to the looper of the constructing thread.
     */
    public Handler handler = new Handler();
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    protected void onEnter() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * The key is forwarded to currentView. A null currentView, or an exception thrown while
     * handling the key, yields false, meaning not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (currentView != null)
                return currentView.onKeyDown(keyCode, event);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            if (currentView != null)
                return currentView.onKeyUp(keyCode, event);
        } catch (Exception e) {
        }
        return false;
    }
    
    public boolean callPhone(String value) {
        // 判断是否可以拨打
        if (value.startsWith("tel:")) {
            value = "http://" + value;
        }
        int flag = 0;
        Pattern p = Pattern.compile("\\d{2,4}-\\d{7,8}");
        if (p.matcher(value).matches() || QuoteUtils.isNumeric(value))
            flag = 1;
        if (flag == 1 || value.startsWith("http://tel:")) {
            if (flag == 0) {
                value = value.substring("http://tel:".length(),
                        value.length() - (value.endsWith("/") ? 1 : 0));
            }
            p.matcher(value);
            // The call itself happens only in CallClickListener when the positive button is
            // pressed. The method returns true as soon as the dialog is shown, and false with no
            // dialog when the value is not a phone target.
            DialogInterface.OnClickListener dialogClickListener = new CallClickListener(this, value);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                    .setTitle("温馨提示")
                    .setMessage("确定拨打电话:" + value + "?")
                    .setPositiveButton("确定",
                            dialogClickListener)
                    .setNegativeButton("取消", new DismissClickListener(this));
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Returns false for an empty value. A value with "=" but no "?" returns true and does nothing
     * else. Otherwise the code part becomes AppController.pageHistory and, when c is given, page
     * 1600 is selected on it.
     */
    public boolean handleUrl(LayoutBase c, String value) {
        if(! QuoteUtils.isEmptyString(value)) {
            if(value.endsWith("/"))
                value = value.substring(0, value.length()-1);
            if (value.indexOf("=") >= 0) {
                int index = value.indexOf("?");
                if (index < 0)
                    return true;

                // For "600000/?a=b", the code part "600000/" is cut to its first six characters of
                // value, giving "600000".
                String stockcode = value.substring(0, index);
                if (stockcode.endsWith("/"))
                    stockcode = value.substring(0, stockcode.length() - 1);

                String paramValue = value.substring(index + 1, value.length());
                if (!QuoteUtils.isEmptyString(stockcode)) {
                    // Short numeric codes are zero-padded to six digits, so "600" becomes
                    // "000600". Longer or non-numeric codes are kept unchanged.
                    if(QuoteUtils.isNumeric(stockcode) && stockcode.length()<6)
                        stockcode = String.format("%06d", QuoteUtils.parseIntOrDefault(stockcode));
                    
                    AppController.pageHistory = new StockItem(stockcode, 0);

                    if (c != null) {
                        // c.onBack() runs before the page switch only when the query part has "="
                        // after its first character.
                        if (!QuoteUtils.isEmptyString(paramValue) && paramValue.indexOf("=") > 0)
                            c.onBack();
                        c.setItemChecked(1600,
                                true);
                    }
                    return true;
                }
            }
            else {
                // Without "=", the whole value is treated as the code, after the same
                // trailing-slash trim and padding.
                String stockcode = value;
                if (stockcode.endsWith("/"))
                    stockcode = value.substring(0, stockcode.length() - 1);
                if (!QuoteUtils.isEmptyString(stockcode)) {
                    if(QuoteUtils.isNumeric(stockcode) && stockcode.length()<6)
                        stockcode = String.format("%06d", QuoteUtils.parseIntOrDefault(stockcode));
                    
                    AppController.pageHistory = new StockItem(stockcode, 0);
                    if (c != null) {
                        c.setItemChecked(1600,
                                true);
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    public void postUiRefresh() {
        // Needs AppController.currentActivity to be set. The refresh is queued onto that
        // activity's UI thread, so it is safe to call from a background thread.
        AppController.currentActivity.runOnUiThread(new RefreshRunnable(this));
    }
    
    /**
     * Returns true whenever the mapped id is positive, including the early returns, and false only
     * when mapColumn... mapFieldCode gives 0 or less. ViewB is dereferenced without a check in
     * several first-switch cases, so those ids need a non-null ViewB.
     */
    public boolean handleAction(LayoutBase ViewB, int id, String value) {
        boolean isResultTrue = false;
        if (id <= 0) {
            if (value.startsWith("http://action:")) {
                // http://action:<id>[/...][?<params>]
                if(value.endsWith("/"))
                    value = value.substring(0, value.length() - 1);
                String newValue = value.substring("http://action:".length(), value.length());
                int index = newValue.indexOf("?");
                String action;
                if (index > 0) {
                    action = newValue.substring(0, index);
                    newValue = newValue.substring(index + 1, newValue.length());
                } else {
                    action = newValue;
                }
                index = action.indexOf("/");
                if (index > 0)
                    id = QuoteUtils.parseIntOrDefault(action.substring(0, index));
                else
                    id = QuoteUtils.parseIntOrDefault(action);
                value = newValue;
            } else {
                // Any other string with no id sets id to 0 and goes through mapFieldCode(0).
                id = 0;
            }
        }
        int idValue = QuoteUtils.mapFieldCode(id);
        if (idValue > 0) {
            // Parameters are separated by "&&", and every lookup in this method uses upper-case
            // keys such as "URL" and "STOCKCODE".
            Map<String, String> body = new HashMap<String, String>();
            
            body.clear();
            QuoteUtils.parseGridXml(value, null, body, "&&", true);
            
            // When nothing parses, the value is URL-decoded with the platform-default
            // single-argument decode and parsed again. The decoded text then replaces value for
            // the rest of the method, including the settings written below.
            if(body==null || body.size()<=0) {
                value = URLDecoder.decode(value);
                body.clear();
                QuoteUtils.parseGridXml(value, null, body, "&&", true);
            }
            
            // The URL entry is decoded a second time unless the whole value is just "url=<URL>",
            // compared ignoring case. So "url=/a%20b.htm" is kept, while "url=/a%20b.htm&&x=1"
            // gets URL "/a b.htm".
            if (! QuoteUtils.isEmptyString(body.get("URL"))) {
                // 判断是否需要解码
                if(!value.toUpperCase().equals(("url="+body.get("URL")).toUpperCase()))
                    body.put("URL", URLDecoder.decode(body.get("URL")));
            }
            
            // Each mapped action first stores its raw parameter string. Cases such as 10062,
            // 10068, 10048 and 10061 then overwrite it, so this write must stay ahead of the
            // switch.
            QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", value);
            // Cases that return here skip the dispatch block and the generic page switch. Cases
            // that break continue into the dispatch block.
            switch (idValue) {
                case 1035:
                    QuoteUtils.writeSetting("PARAM_HTTPServer", body.get("URL"));
                    break;
                case 1522:
                    AppController.getInstance().showPopupDefault(1522, ViewB.hostView, null, ViewB.globals.toViewGroup(ViewB.hostView));
                    return true;
                // The navigator intent is built for id 10320. type defaults to "2" and flag to "".
                // For kfparam "1|0" the type is "1". For "1%7C0" the raw text has no "|", so it is
                // decoded and flag takes the part after the last "|", which is "0". A null
                // navigator breaks into the dispatch block.
                case 1533:
                    if (AppController.appState.getNavigator() != null) {
                        Intent intent = AppController.appState.getNavigator().createIntent(10320, value);
                        if (intent != null) {
                            String type = "2";
                            String flag = "";
                            String kfparam = getQueryParam(value, "kfparam");
                            if (!QuoteUtils.isEmptyString(kfparam)) {
                                if (kfparam.contains("|")) {
                                    type = kfparam.split("\\|")[0];
                                } else {
                                    try {
                                        flag = URLDecoder.decode(kfparam, "UTF-8");
                                        flag = flag.substring(flag.lastIndexOf("|") + 1);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            String managerNo = getQueryParam(value, "managerno");
                            intent.putExtra("type", type);
                            intent.putExtra("work", managerNo);
                            intent.putExtra("flag", flag);
                            AppController.currentActivity.startActivity(intent);
                        }
                        return true;
                    }
                    break;
                // The text update is queued on the current activity's UI thread and ends the
                // action.
                case 1901:
                    AppController.currentActivity.runOnUiThread(new UpdateTextRunnable(this, value));
                    return true;
                // The stock code, or "" when it is absent, is stored before dispatch. 2103, 2104,
                // 2151 and 2152 are handled again in the dispatch switch.
                case 2103:
                case 2104:
                case 2151:
                case 2152:
                case 4001:
                case 4002:
                case 4003:
                case 4004:
                case 4005:
                case 4006:
                case 4091:
                case 12318:
                case 16010:
                case 16011: {
                    Map<String, String> bodyWebPage = new HashMap<String, String>();
                    bodyWebPage.clear();
                    QuoteUtils.parseGridXml(value, null, bodyWebPage, "&&", true);
                    
                    String stockcode = bodyWebPage.get("STOCKCODE");
                    if (stockcode == null)
                        stockcode = "";
                    QuoteUtils.writeSetting("PARAM_STOCKCODE", stockcode);
                }
                break;
                // Which dialog opens depends on hasAccount: id 945 with button mode 5 when an
                // account exists, otherwise 941 with mode 1. Each gets a default message when
                // content is empty.
                case 2128: {
                    String content = getQueryParam(value, "content");
                    String dlgTitle = getQueryParam(value, "title");
                    if (AppController.hasAccount) {
                        ViewB.showDialog2(945, dlgTitle, QuoteUtils.isEmptyString(content) ? "确定要退出当前帐号?" : content, 5);
                    } else {
                        ViewB.showDialog2(941, dlgTitle, QuoteUtils.isEmptyString(content) ? "当前没有账号登录!" : content, 1);
                    }
                    return true;
                }
                // Same as the stock-code group, but the fund code read from FUNDCODE goes into the
                // same PARAM_STOCKCODE setting.
                case 2501:
                case 2502:
                case 2503:
                case 2604: {
                    Map<String, String> splitValueFund = new HashMap<String, String>();
                    splitValueFund.clear();
                    QuoteUtils.parseGridXml(value, null, splitValueFund, "&&", true);
                    String fundcode = splitValueFund.get("FUNDCODE");
                    if (fundcode == null)
                        fundcode = "";
                    QuoteUtils.writeSetting("PARAM_STOCKCODE", fundcode);
                }
                break;
                // Empty content closes the page without a dialog. Otherwise both ids open dialog
                // 3413.
                case 3413:
                case 65001: {
                    String msgResult = getQueryParam(value, "content");
                    String dlgTitle = getQueryParam(value, "title");
                    if(QuoteUtils.isEmptyString(msgResult)) {
                        ViewB.closePage();
                        return true;
                    }
                    ViewB.showDialog2(3413, dlgTitle, msgResult, 0);
                    return true;
                }
                // mobilecode is read from a lower-cased copy, so the key matches in any case.
                // content is read case-insensitively from the original text, so the message keeps
                // its letter case. ACTION_SENDTO with an "smsto:" URI opens an SMS composer rather
                // than sending.
                case 10020: {
                    String strSmswap = value.toLowerCase();
                    String strSmsMobileCode = getQueryParam(strSmswap, "mobilecode");
                    String strSmsContent = getQueryParamIgnoreCase(value, "content");

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + strSmsMobileCode));
                    intent.putExtra("sms_body", strSmsContent);
                    AppController.currentActivity.startActivity(intent);
                    return true;
                }
                // The file type, URL and data come from the parsed body. The downloader is given
                // whichever web view ViewB exposes, depending on which of the two web page classes
                // it is.
                case 10054: {
                    FileDownloader downloader = new FileDownloader(getContext(), "", body.get("TZTFILETYPE"),
                            body.get("URL"), body.get("TZTFILEDATA"));
                    if (ViewB instanceof WebPageView2) {
                        downloader.setWebView(((WebPageView2) ViewB).webView);
                    } else if (ViewB instanceof WebPageView) {
                        downloader.setWebView(((WebPageView) ViewB).m_vCenterWebView);
                    }
                    downloader.requestData(false);
                    return true;
                }
                // The GPS placeholders are replaced with the current coordinates, and the result
                // is written to both settings before dispatch.
                case 10062:
                    value=value.replace("($tztgpsx)", "" + AppController.gpsX).replace("($tztgpsy)", "" + AppController.gpsY);
                    QuoteUtils.writeSetting("PARAM_HTTPServer", value);
                    QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", value);
                    break;
                // History is popped back to page "1035" and page 10064 is then selected. 10065
                // does the same with "50501", and also records the page type first.
                case 10064:
                    actionHelper.popPagesTo(actionHelper.history, "1035", true);
                    ViewB.setItemChecked(10064, false);
                    return true;
                case 10065:
                    actionHelper.popPagesTo(actionHelper.history, "50501", true);
                    QuoteUtils.writeSetting("PARAM_ACTIONPAGETYPE_PARAM", String.valueOf(idValue));
                    ViewB.setItemChecked(50501, false);
                    return true;
                case 10068:
                    QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", body.get("URL"));
                    ViewB.globals.showPopupDefault(idValue, ViewB.hostView, null, ViewB.globals.toViewGroup(ViewB.hostView));
                    return true;
                case 10070:
                    ViewB.setItemChecked(10070, true);
                    return true;
                // Clears every notification of the current activity, resets indexG and saves the
                // config before queuing a UI refresh.
                case 10071: {
                    NotificationManager mNotificationManager = (NotificationManager) AppController.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancelAll();
                    AppController.getInstance().indexG = 0;
                    AppController.getInstance().saveConfig();
                    postUiRefresh();
                    return true;
                }
                // Credit logout runs before trade logout.
                case 10405:
                    AppController.getInstance().logoutCredit();
                    AppController.getInstance().logoutTrade();
                    return true;
                // The meeting id, or "", is cached under the mapped id itself, so 50300 and 50302
                // keep separate entries.
                case 50300:
                case 50302:{
                    Map<String, String> splitValue = new HashMap<String, String>();
                    splitValue.clear();
                    QuoteUtils.parseGridXml(value, null, splitValue, "&&", true);
                    String meetingid = splitValue.get("MEETINGID");
                    if(meetingid==null)
                        meetingid = "";
                    ReportItemCache.getInstance().store(idValue, new ReportItem(meetingid, null));
                }
                break;
                // CUSTOM "1" adds NAVCODE as a fourth ReportItem argument. Any other value, or no
                // value, stores only code, name and parsed type.
                case 50309:{
                    Map<String, String> Param1 = new HashMap<String, String>();
                    QuoteUtils.parseGridXml(value, null, Param1, "&&", true);
                    String custom = Param1.get("CUSTOM");
                    if (custom != null && custom.equals("1")) {
                        ReportItemCache.getInstance().store(50309,
                                new ReportItem(Param1.get("STOCKCODE"),
                                        Param1.get("STOCKNAME"),
                                        QuoteUtils.parseIntOrDefault(Param1
                                                .get("STOCKTYPE")), Param1.get("NAVCODE")));
                    }else{
                        ReportItemCache.getInstance().store(50309,
                                new ReportItem(Param1.get("STOCKCODE"),
                                        Param1.get("STOCKNAME"),
                                        QuoteUtils.parseIntOrDefault(Param1
                                                .get("STOCKTYPE"))));
                    }
                }break;
                case 50401:{
                    Logger.debug("mvk","进入了FmConference");
                    Map<String, String> Param1 = new HashMap<String, String>();
                    Param1.clear();
                    QuoteUtils.parseGridXml(value, null, Param1, "&&", true);
                    String infotype = Param1.get("INFOTYPE");
                    String infoid = Param1.get("INFOID");
                    Logger.debug("mvk","infoType:"+infotype+"//infoId:"+infoid);
                    if (infotype == null)
                        infotype = "";
                    if (infoid == null)
                        infoid = "";
                    // Cached with an empty third field. Missing type or id values become "".
                    ReportItemCache.getInstance().store(50401, new ReportItem(infotype, infoid, ""));
                }break;
                case 65014: {
                    Map<String, String> Param = new HashMap<String, String>();
                    Param.clear();
                    QuoteUtils.parseGridXml(value, null, Param, "&&", true);
                    String hisuid = Param.get("HISUID");
                    if(hisuid==null)
                        hisuid = "";
                    ReportItemCache.getInstance().store(65014, new ReportItem(hisuid));
                }
                break;
                case 65015: {
                    Map<String, String> Param2 = new HashMap<String, String>();
                    Param2.clear();
                    QuoteUtils.parseGridXml(value, null, Param2, "&&", true);
                    String postid = Param2.get("POSTID");
                    String topicid = Param2.get("TOPICID");
                    String topicType = Param2.get("TOPICTYPE");
                    if(postid==null)
                        postid = "";
                    if(topicid==null)
                        topicid = "";
                    if(topicType==null)
                        topicType="";
                    // The three ids are joined with commas in the order type, topic, post. For
                    // example, "1", "22" and "333" give "1,22,333".
                    ReportItemCache.getInstance().store(65015, new ReportItem(topicType+","+topicid+","+postid));
                }
                break;
                case 81001:
                case 81002:
                case 81003: {
                    Map<String, String> splitValueA = new HashMap<String, String>();
                    QuoteUtils.parseGridXml(value, null, splitValueA, "&&", true);
                    String stockcode = splitValueA.get("STOCKCODE");
                    String innerAccount = splitValueA.get("INNERACCOUNT");
                    // Stored as read, so a missing key writes null.
                    QuoteUtils.writeSetting("PARAM_TRADE_SIMULATED_STOCKCODE", stockcode);
                    QuoteUtils.writeSetting("PARAM_TRADE_SIMULATED_INNERACCOUNT", innerAccount);
                }
                break;
                default:
                    break;
            }
            // cases that leave this block skip the generic page switch at its end
            dispatch: {
                // With a null ViewB the whole block is skipped, yet the method still returns true.
                // The date range settings are cleared before any page change.
                if (ViewB != null) {
                    QuoteUtils.writeSetting("PARAM_DATE_BEGIN", "");
                    QuoteUtils.writeSetting("PARAM_DATE_END", "");
                    switch (idValue) {
                        // A WebPageView2 that has a host closes the popup window and returns.
                        // Otherwise the view goes back and generic switching is skipped.
                        case 1105:
                        case 10002:
                            if (ViewB instanceof WebPageView2 && ((WebPageView2) ViewB).host != null) {
                                AppController.getInstance().closePopupWindow();
                                return true;
                            }
                            ViewB.onBack();
                            break dispatch;
                        case 1515:
                            ViewB.globals.resetLoginState(getContext());
                            ViewB.setItemChecked(2001, false);
                            break dispatch;
                        // The key is only handed to a TradeTabPage. For any other current view
                        // these ids fall through to the toolbar and generic page switch below.
                        case 2103:
                        case 2104:
                        case 2105:
                        case 2107:
                        case 2109:
                        case 2151:
                        case 2152:
                            if (this.currentView instanceof TradeTabPage) {
                                ((TradeTabPage) this.currentView).isKeyAllowed(idValue);
                                break dispatch;
                            }
                            break;
                        // Only status 1 closes the popup, and it also tells a hosted ActionPanel
                        // the status. Other statuses just end the block.
                        case 10021: {
                            int status = QuoteUtils.parseIntOrDefault(getQueryParam(value, "status"));
                            if (status == 1) {
                                AppController.getInstance().closePopupWindow();
                                if (ViewB instanceof WebPageView2 && ((WebPageView2) ViewB).host != null) {
                                    ((ActionPanel) ((WebPageView2) ViewB).host).setStatus(status);
                                }
                            }
                            break dispatch;
                        }
                        // The fixed page parameters get "?comefrom=<value>" appended when COMEFROM
                        // is present, and the result is opened through page 10061.
                        case 10048: {
                            String comeFrom = body.get("COMEFROM");
                            String page = "fullscreen=1&&firstjsfuncname=GetBackUrl()&&firsttype=98&&firsttext=tzt_navbarbackbg&&secondtype=98&&secondtext=ht_zxkf&&secondurl=http://action:10320/?kfparam=1|0&&url=/sjkhV/entrance-open-account.htm";
                            QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM",
                                    !QuoteUtils.isEmptyString(comeFrom) ? page + "?comefrom=" + comeFrom : page);
                            ViewB.setItemChecked(10061, true);
                            break dispatch;
                        }
                        // These ids end the block without toolbar notice or a page switch.
                        case 10050:
                        case 10051:
                        case 10052:
                        case 10053:
                        case 10058:
                        case 80001:
                        case 80004:
                        case 80005:
                        case 80011:
                        case 80012: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        // The navigator is used without a null check here, so it must exist for
                        // this id.
                        case 10055: {
                            String b = URLDecoder.decode(value);
                            AppController.appState.getNavigator().createIntent(idValue, b);
                            break dispatch;
                        }
                        case 10061:
                            QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", value);
                            ViewB.setItemChecked(idValue, true);
                            break dispatch;
                        // With an account, an empty value selects 2101. A URL is first tried as a
                        // nested action with id 0. If that fails, it becomes the HTTP server and
                        // page 1608 opens. Without an account, the URL is saved as the web login
                        // URL and page 10090 opens.
                        case 10090:
                            if (AppController.hasAccount) {
                                if (QuoteUtils.isEmptyString(value)) {
                                    ViewB.setItemChecked(2101, false);
                                    break dispatch;
                                }
                                if (body != null && !QuoteUtils.isEmptyString(body.get("URL"))) {
                                    if (!handleAction(ViewB, 0, body.get("URL"))) {
                                        QuoteUtils.writeSetting("PARAM_HTTPServer", body.get("URL"));
                                        ViewB.setItemChecked(1608, false);
                                    }
                                    break dispatch;
                                }
                                ViewB.setItemChecked(2101, false);
                                break dispatch;
                            }
                            QuoteUtils.writeSetting("PARAM_MENU_WebLogin_URL", body.get("URL"));
                            ViewB.setItemChecked(10090, true);
                            break dispatch;
                        // With the option flag set, the stored weak-login URL is cleared and the
                        // decoded URL is tried as an action, falling back to page 1608. Without
                        // the flag, the decoded URL is saved and page 10092 opens.
                        case 10092:
                            if (AppController.hasOptionFlag) {
                                QuoteUtils.writeSetting("PARAM_MENU_WeakLogin_URL", null);
                                if (!QuoteUtils.isEmptyString(body.get("URL"))) {
                                    if (! handleAction(ViewB, 0, URLDecoder.decode(body.get("URL")))) {
                                        QuoteUtils.writeSetting("PARAM_HTTPServer", URLDecoder.decode(body.get("URL")));
                                        ViewB.setItemChecked(1608,
                                                false);
                                    }
                                }
                                break dispatch;
                            }
                            if(body.get("URL")!=null)
                                QuoteUtils.writeSetting("PARAM_MENU_WeakLogin_URL", URLDecoder.decode(body.get("URL")));
                            ViewB.setItemChecked(10092, true);
                            break dispatch;
                        // Unlike 1533, type is passed through exactly as given in the query, and
                        // no flag extra is added.
                        case 10320:
                            if (AppController.appState.getNavigator() != null) {
                                Intent intent = AppController.appState.getNavigator().createIntent(idValue, value);
                                if (intent != null) {
                                    String type = getQueryParam(value, "type");
                                    String managerNo = getQueryParam(value, "managerno");
                                    intent.putExtra("type", type);
                                    intent.putExtra("work", managerNo);
                                    AppController.currentActivity.startActivity(intent);
                                }
                            }
                            break dispatch;
                        case 10330: {
                            // The url query parameter is opened through AppController, with this
                            // view passed to openUrl.
                            QuoteUtils.readSetting("PARAM_HTTPSERVER_PARAM", true);
                            String showurl = getQueryParam(value, "url");
                            AppController.getInstance().openUrl(AppController.currentActivity, showurl, false, this);
                            break dispatch;
                        }
                        case 65005: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        case 65007: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        case 65008: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        case 65009: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        case 70003:
                            ViewB.setItemChecked(70003, true);
                            break dispatch;
                        case 70008:
                            AppController.setShowIntroPage(AppController.getInstance().noticeId);
                            ViewB.setItemChecked(QuoteUtils.defaultCode, false);
                            break dispatch;
                        case 70009:
                            // 修改密码
                            QuoteUtils.writeSetting("xiugaimima_flag","2");
                            ViewB.setItemChecked(70002, true);
                            break dispatch;
                        case 70010:
                            QuoteUtils.writeSetting("xiugaimima_flag","1");
                            ViewB.setItemChecked(70002, true);
                            break dispatch;
                        case 70011:
                            QuoteUtils.writeSetting("xiugaimima_flag","0");
                            ViewB.setItemChecked(70002, true);
                            break dispatch;
                        case 80013: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        case 80014: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        case 80015: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        case 80016: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        case 80017: {
                            boolean isWebPage = ViewB instanceof WebPageView;
                            break dispatch;
                        }
                        // Only outside a WebPageView, once the settings view reports a download
                        // and a root handler exists, message 107 carries the downloaded file to
                        // that handler.
                        case 80018:
                            if (!(ViewB instanceof WebPageView) && SystemSettingsView.downloaded
                                    && ApplicationGlobal.rootHandler != null) {
                                Message message = Message.obtain();
                                message.what = 107;
                                message.obj = SystemSettingsView.downloadedFile;
                                ApplicationGlobal.rootHandler.sendMessage(message);
                            }
                            break dispatch;
                        default:
                            break;
                    }
                    // The toolbar hears of the action only when tabCount is 1600 or 1602.
                    if(formView instanceof ToolBarView && (AppController.appState.tabCount==1600 || AppController.appState.tabCount==1602)) {
                        ((ToolBarView)formView).onKeyHandled(idValue);
                    }
                    
                    // The generic switch marks the page as allowed when the id is permitted or an
                    // account is ready.
                    if(AppController.isPermitted(idValue) || AppController.accountReady) {
                        ViewB.setItemChecked(idValue, true);
                    }
                    else {
                        ViewB.setItemChecked(idValue, false);
                    }
                }
            }
            // Reached for every positive mapped id that did not return early, including when ViewB
            // was null.
            isResultTrue = true;
        }
        return isResultTrue;
    }
    
    /**
     * Case-sensitive first match, cut at the first "&". In "a=1&&b=2", key "a" gives "1". The
     * match can sit inside a longer key, so key "no" matches "managerno=5". Returns "" when the
     * key is absent, and value must be non-null.
     */
    public String getQueryParam(String value, String key) {
        String result = "";
        if (value.indexOf(key + "=") >= 0) {
            int i = value.indexOf(key + "=");
            String str = value.substring(i + (key + "=").length(), value.length());
            int index = str.indexOf("&");
            if (index >= 0)
                str = str.substring(0, index);
            result = str;
        }
        return result;
    }

    /**
     * Scans every start position with regionMatches ignoring case. For "Content=Hi&x=1", key
     * "content" gives "Hi". Returns "" when the key is absent.
     */
    private String getQueryParamIgnoreCase(String value, String key) {
        String pattern = key + "=";
        for (int i = 0; i + pattern.length() <= value.length(); i++) {
            if (value.regionMatches(true, i, pattern, 0, pattern.length())) {
                String str = value.substring(i + pattern.length());
                int index = str.indexOf("&");
                return index >= 0 ? str.substring(0, index) : str;
            }
        }
        return "";
    }

    /**
     * Exits the application only for result 23 together with action 939. Every other pair is
     * ignored.
     */
    public void onBackKey(int action, int result) {
        switch (result) {
            case 23:
                if (action == 939) {
                    Logger.log("WBDDD", "exit");
                    AppController.getInstance().exitApplication(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * In the default state the holder is called straight away with 939 and 23, the same pair
     * onBackKey treats as exit. Otherwise a confirmation dialog with id 939 is shown. The first
     * branch needs getActiveHolder to return non-null.
     */
    public void confirmExit() {
        if (AppController.isDefaultState()) {
            getActiveHolder(null).onScrolled(939, 23);
        }
        else {
            new MessageDialog(AppController.currentActivity, getActiveHolder(null),
                    939, "", "您确定退出程序么？", 0);
        }
    }

    public void showLoading() {
        if(loadingBar!=null) {
            loadingBar.setVisibility(View.VISIBLE);
            // The spinner is added only when no child parses to tag 999. The empty title keeps its
            // "999" tag.
            if(findChildByTag(999)==null) {
                addTaggedView(loadingBar, "");
            }
        }
    }
    
    public void hideLoading() {
        if(loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
            // The override below removes the spinner only while a child with tag 999 is present.
            if(findChildByTag(999) != null) {
                removeView(loadingBar);
            }
        }
    }
    
    /**
     * The view is removed first so addView is not called on a view that already has a parent. A
     * non-empty title replaces the view's tag.
     */
    public void addTaggedView(View view, String title) {
        if(view!=null) {
            removeView(view);
            if(view.getVisibility()!=View.VISIBLE)
                view.setVisibility(View.VISIBLE);
            if(! QuoteUtils.isEmptyString(title))
                view.setTag(title);
            view.clearFocus();
            addView(view);
        }
    }
    
    /**
     * Views that are null or untagged are ignored. The tag must parse to a positive integer that
     * some child also carries. When a match is found, the passed view itself is hidden and
     * removed.
     */
    @Override
    public void removeView(View view) {
        if (view == null || view.getTag() == null)
            return;
        int action = QuoteUtils.parseIntOrDefault(view.getTag().toString());
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int key = QuoteUtils.parseIntOrDefault(child.getTag().toString());
            if (action > 0 && key == action) {
                view.setVisibility(View.GONE);
                super.removeView(view);
                return;
            }
        }
    }

    /**
     * Negative actions give null. Otherwise the result is the first child, in child order, whose
     * tag parses to the action.
     */
    public View findChildByTag(int action) {
        if (action < 0)
            return null;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            int key = QuoteUtils.parseIntOrDefault(child.getTag().toString());
            if (key == action) {
                return child;
            }
        }
        return null;
    }

    /**
     * Walks from the last child down, so removals do not shift the indexes still to be visited.
     * codes must be sorted ascending for Arrays.binarySearch. An exception stops the loop, leaving
     * earlier children in place.
     */
    public void removeChildrenExcept(int codes[]) {
        int i = this.getChildCount();
        while (i > 0) {
            try {
                View child = this.getChildAt(--i);
                int key = QuoteUtils.parseIntOrDefault(child.getTag().toString());
                // these tags and the given codes are kept
                if (key != 1501 && key != 1502 && key != 1503 && key != 1504 && key != 1099 && key != 1098
                        && (codes == null || Arrays.binarySearch(codes, key) < 0)) {
                    super.removeView(child);
                }
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
                break;
            }
        }
    }
    
    /**
     * A MyScrollView is unwrapped to its content. The result is null when neither that content nor
     * currentView implements FormEvents, or when an exception occurs.
     */
    public FormEvents getActiveHolder(View ref) {
        try {
            if (currentView instanceof MyScrollView) {
                View content = ((MyScrollView) currentView).content;
                return content != null && content instanceof FormEvents ? (FormEvents) content : null;
            }
            if (currentView instanceof FormEvents) {
                return (FormEvents) currentView;
            }
        }catch (Exception e) {
        }
        
        return null;
    }

    /**
     * Unwraps one MyScrollView level and then prefers FormBase.pageInfo over LayoutBase.state,
     * because FormBase is checked first. Gives null for other views or on any exception.
     */
    public GridState getViewModel(View v) {
        GridState model = null;
        
        if(v==null)
            return null;
        
        try {
            if (v instanceof MyScrollView) {
                v = ((MyScrollView)v).content;
                if (v == null)
                    return null;
                
                if (v instanceof FormBase)
                    model = ((FormBase) v).pageInfo;
                else if(v instanceof LayoutBase)
                    model = ((LayoutBase) v).state;
            }
            else if(v instanceof FormBase)
                model = ((FormBase) v).pageInfo;
            else if (v instanceof LayoutBase) {
                model = ((LayoutBase) v).state;
            }
        } catch (Exception e) {
            model = null;
        }
        
        return model;
    }
    
    public void handleEvent(GridState gridState, View Param3, int wParam, String lParam, boolean dontClose, boolean isTradeMg) {
    }
    
    public void onLoad() {
    }
    
    public void onSelectItem(View gridview, String stockCode) {
    }
    
    public void onReset() {
    }
    
    /**
     * Only cancels the timer of a FormEvents view, ignoring any exception.
     */
    public void refreshView(View view) {
        try {
            if (view != null && view instanceof FormEvents) {
                ((FormEvents)view).cancelTimer();
            }
        }catch (Exception e) {
        }
    }
    
    public boolean canGoBack() {
        return false;
    }
    
    /**
     * Returns true for ids in the first list, for any trade code, for ids in the second list and
     * for the conditional cases below. All other ids give false.
     */
    public boolean isPassThroughAction(int id) {
        boolean ret = true;
        switch (id) {
            case 1003: case 1004: case 1006: case 1010: case 1011: case 1012: case 1013: case 1017:
            case 1018: case 1020: case 1021: case 1022: case 1025: case 1030: case 1035: case 1037:
            case 1038: case 1107: case 1150: case 1151: case 1152: case 1153: case 1154: case 1155:
            case 1188: case 1189: case 1190: case 1191: case 1192: case 1193: case 1194: case 1196:
            case 1197: case 1198: case 1199: case 1200: case 1205: case 1206: case 1207: case 1209:
            case 1210: case 1211: case 1214: case 1215: case 1216: case 1217: case 1218: case 1235:
            case 1236: case 1237: case 1238: case 1239: case 1240: case 1241: case 1242: case 1250:
            case 1251: case 1252: case 1253: case 1284: case 1285: case 1286: case 1288: case 1289:
            case 1501: case 1502: case 1511: case 1513: case 1518: case 1524: case 1525: case 1527:
            case 1528: case 1529: case 1530: case 1533: case 1534: case 1535: case 1536: case 1537:
            case 1542: case 1543: case 1544: case 1549: case 1550: case 1551: case 1552: case 1553:
            case 1554: case 1555: case 1556: case 1557: case 1558: case 1559: case 1560: case 1561:
            case 1562: case 1563: case 1600: case 1601: case 1602: case 1603: case 1604: case 1605:
            case 1606: case 1607: case 1608: case 1609: case 1610: case 1612: case 1614: case 1615:
            case 1616: case 1617: case 1618: case 1619: case 1620: case 1621: case 1622: case 1623:
            case 1624: case 1625: case 1627: case 1630: case 1631: case 1632: case 1634: case 1635:
            case 1636: case 1901: case 1902: case 1903: case 1904: case 1908: case 1909: case 1943:
            case 1944: case 1946: case 1950: case 1951: case 1960: case 1961: case 1962: case 1963:
            case 1964: case 1965: case 1966: case 1969: case 1970: case 1971: case 1979: case 1980:
            case 1981: case 2004: case 2008: case 2062: case 2063: case 2064: case 2065: case 2115:
            case 2149: case 2150: case 2157: case 2158: case 2159: case 2160: case 2161: case 2162:
            case 2608: case 2609: case 2610: case 2611: case 2671: case 4042: case 4075: case 4076:
            case 4077: case 4118: case 4119: case 4351: case 4380: case 4381: case 4382: case 4501:
            case 4614: case 4626: case 4639: case 10021: case 10061: case 10062: case 10064: case 10092:
            case 10093: case 10422: case 12396: case 12847: case 16012: case 19020: case 50141: case 50300:
            case 50301: case 50302: case 50306: case 50307: case 50309: case 50310: case 50311: case 50314:
            case 50315: case 50317: case 50401: case 50402: case 50501: case 50502: case 50521: case 50523:
            case 50524: case 50525: case 60005: case 60010: case 65010: case 65011: case 65012: case 65013:
            case 65014: case 65015: case 80100: case 81000: case 81001: case 81002: case 81003: case 81004:
                break;
            default:
                if (ViewFactory.isTradeCode(id)) {
                    break;
                }
                switch (id) {
                    case 1006: case 1061: case 1062: case 1115: case 1220: case 1221: case 1287: case 1290:
                    case 1291: case 1292: case 1293: case 1547: case 1900: case 1905: case 1906: case 1907:
                    case 1953: case 1956: case 1957: case 2101: case 2102: case 2129: case 2134: case 2500:
                    case 2536: case 2600: case 2601: case 3011: case 3515: case 4000: case 4019: case 4045:
                    case 4046: case 4047: case 4048: case 4072: case 4073: case 4089: case 4101: case 4151:
                    case 4251: case 4263: case 4354: case 4379: case 4451: case 4611: case 4631: case 4671:
                    case 4692: case 4700: case 4791: case 4811: case 4812: case 16010: case 16011:
                        return ret;
                    default:
                        // && binds tighter than ||. So 1000 passes only when indexE is nonzero or
                        // tabCount is 2200 or 2800, 2001 passes only when tabCount is 1000, 1001
                        // or 2100, and 2050, 2103, 2104, 2151 and 2152 always pass.
                        if (id == 1000 && (AppController.getInstance().indexE != 0 || AppController.appState.tabCount == 2200 || AppController.appState.tabCount == 2800)
                                || id == 2001 && (AppController.appState.tabCount == 1000 || AppController.appState.tabCount == 1001 || AppController.appState.tabCount == 2100)
                                || id == 2050 || id == 2103 || id == 2104 || id == 2151 || id == 2152) {
                            return ret;
                        }
                        ret = false;
                        return ret;
                }
        }
        return ret;
    }
    
    /**
     * flagA 0 gives a one-line "name  code" label. For example, name "ABC " and code "600000" give
     * "ABC  600000". flagA 1 builds a multi-line label. Any other flag keeps two spaces. Every
     * call also updates textWidth.
     */
    public String buildTradeText(int flagA) {
        String ret = "  ";
        switch (flagA) {
            case 0:
                if (! QuoteUtils.isEmptyString(AppController.pageHistory.getName()))
                    ret = AppController.pageHistory.getName().trim() + "  ";
                if (! QuoteUtils.isEmptyString(AppController.pageHistory.getCode()))
                    ret += AppController.pageHistory.getCode().trim();
                break;
            case 1:
                boolean isHKExchangeA = false;

                // The name starts the label, and the code follows on a new line.
                if (! QuoteUtils.isEmptyString(AppController.pageHistory.getName()))
                    ret = AppController.pageHistory.getName().trim();
                if (! QuoteUtils.isEmptyString(AppController.pageHistory.getCode()))
                    ret += "\n" + AppController.pageHistory.getCode().trim();

                // Extra trade lines are added only when the pageHistory read through getInstance()
                // has the same code as the static pageHistory.
                if (AppController.getInstance().pageHistory != null && AppController
                        .getInstance().pageHistory.getCode().equals(AppController.pageHistory.getCode())) {
                    String caninfo = "";
                    if (AppController.getInstance().pageHistory != null) {
                        caninfo = AppController.getInstance().pageHistory.getTradeFlags();
                    }

                    if (AppController.getInstance().isStatusCode(AppController
                            .getInstance().pageHistory.getMarket())
                            || (AppController.getInstance().isStatusCode(AppController
                                    .getInstance().pageHistory.getMarket())))
                        isHKExchangeA = true;
                    if (isHKExchangeA) {
                        ret += "\n" + "HK";
                    }
                    if (! QuoteUtils.isEmptyString(caninfo)) {
                        // caninfo needs at least three characters. Its second and third characters
                        // are the buy and sell flags. "X11" adds the buy-and-sell line and "X10"
                        // the buy-only line. With neither flag set, the last line is added only
                        // when isValidCode accepts caninfo.
                        int buyalow = QuoteUtils.parseIntOrDefault(
                                caninfo.substring(1, 2));
                        int sellalow = QuoteUtils.parseIntOrDefault(
                                caninfo.substring(2, 3));
                        if (buyalow == 1 && sellalow == 1) {
                            ret += "\n" + "可买卖";
                        } else if (buyalow == 1) {
                            ret += "\n" + "可买";
                        } else if (sellalow == 1) {
                            ret += "\n" + "可卖";
                        }
                        else if (AppController.getInstance().isValidCode(caninfo)) {
                            ret += "\n" + "融";
                        }
                    }

                } else {
                    
                    if (AppController.getInstance().isStatusCode(AppController
                            .pageHistory.getMarket())
                            || (AppController.getInstance().isStatusCode(AppController
                                    .pageHistory.getMarket())))
                        isHKExchangeA = true;
                    if (isHKExchangeA) {
                        ret += "\n" + "HK";
                    }
                }
                Logger.log("canTradeFlag", ret.replace("\n", ""));
                // bottomBar must implement FormEvents. It receives "0" when the HK line was added,
                // and "1" otherwise.
                if (bottomBar != null) {
                    ((FormEvents) bottomBar).onPageLoaded(null, String.valueOf(!isHKExchangeA?1:0));
                }
                break;
            default:
                break;
        }
        // Ideographic spaces are stripped before the text is measured at title size. Ten pixels of
        // padding on each side are added, so a 100-pixel text gives a textWidth of 120.
        ret = ret.replace("　", "");
        CanvasPainter tmpcanvas = new CanvasPainter();
        tmpcanvas.replaceTextSize(AppController.getInstance().getTitleTextSize());
        textWidth = (int) tmpcanvas.measureTextWidth(ret, AppController.getInstance().getTitleTextSize());
        textWidth += 10 * 2;
        return ret;
    }
}
