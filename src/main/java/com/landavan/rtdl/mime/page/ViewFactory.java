/*
 * Maps an integer page code to the view that renders it, and classifies codes. createView builds a
 * LayoutBase subclass for six codes and returns null for any other code, so callers must handle
 * null. isTradeCode checks a fixed list and isHqRangeCode checks a numeric range. The two are
 * independent, so a code can pass one, both or neither.
 */
package com.landavan.rtdl.mime.page;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqEditView;
import com.landavan.rtdl.mime.settings.ChangePasswordView;
import com.landavan.rtdl.mime.settings.LoginPromptView;
import com.landavan.rtdl.mime.settings.PasswordSettingView;
import com.landavan.rtdl.mime.settings.SystemSettingsView;
import com.landavan.weakaccount.layout.WeakAccountMsgView;

public class ViewFactory {
    /**
     * Each chosen constructor gets the activity, parent view, code and page config;
     * WeakAccountMsgView takes the last two in the opposite order.
     */
    public static View createView(Activity activityPar,
                                  View parentLayout, int code, PageConfig pageConfig,
                                  boolean isTabActivity, boolean forceUseBuildInLayout) {
        LayoutBase skin = null;
        switch (code) {
            case 70003:
                skin = new PasswordSettingView(activityPar, parentLayout, code, pageConfig);
                break;
            case 70002:
                skin = new ChangePasswordView(activityPar, parentLayout, code, pageConfig);
                break;
            // 行情-级联编辑
            case 60013:
                skin = new HqEditView(activityPar, parentLayout, code, pageConfig);
                break;
            // 微账户消息
            case 60008:
                skin = new WeakAccountMsgView(activityPar, parentLayout, pageConfig, code);
                break;
            // 系统设置
            case 60003:
                skin = new SystemSettingsView(activityPar, parentLayout, code, pageConfig);
                break;
        }
        // A second switch handles 60007 alone. No case of the first switch matches 60007, so skin
        // is still null when this case assigns it.
        switch (code) {
            // 登录
            case 60007:
                skin = new LoginPromptView(activityPar, parentLayout, code, pageConfig);
                break;

        }


        return skin;
    }

    public static boolean isTradeCode(int code) {
        switch (code) {
            case 60001:
            case 60003:
            case 60007:
            case 60008:

            case 60013:
            case 70002:
            case 70008:
            case 70003:

            case 2062:
            case 2063:
            case 2064:
            case 2065:
                return true;
            default:
                break;
        }
        return false;
    }

    public static boolean isHqRangeCode(int code) {
        // Both bounds are inclusive: 60000 and 64999 give true, while 65000 gives false.
        return (code >= 60000) && (code <= 64999);
    }

}
