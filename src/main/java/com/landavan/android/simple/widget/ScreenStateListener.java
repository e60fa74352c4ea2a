/*
 * Turns screen-on and screen-off callbacks into one broadcast action sent on the service's
 * application context, with screen_state_intent_flag set to 1 for on and 2 for off. The
 * user-present and home-key callbacks do nothing.
 */
package com.landavan.android.simple.widget;

import android.content.Intent;

import com.landavan.rtdl.mime.util.ScreenListener;

class ScreenStateListener implements ScreenListener
{
    /**
     * Its appContext sends every broadcast. It is set once, by the constructor.
     */
    final UserStockAppWidgetService service;
    ScreenStateListener(UserStockAppWidgetService s)
    {
        service=s;
    }

    @Override
    public void onUserPresent()
    {

    }

    @Override
    public void onScreenOn()
    {
        Intent optionIntent = new Intent("com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_SCREEN_STATE_CHANGED");
        optionIntent.putExtra("screen_state_intent_flag",1);

        service.appContext.sendBroadcast(optionIntent);

    }

    @Override
    public void onHomeKey()
    {

    }

    @Override
    public void onScreenOff()
    {
        //发起广播,通知屏幕的打开和关闭
        Intent optionIntent = new Intent("com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_SCREEN_STATE_CHANGED");
        optionIntent.putExtra("screen_state_intent_flag",2);
        service.appContext.sendBroadcast(optionIntent);
    }
}
