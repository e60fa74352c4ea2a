/*
 * Builds the licai tab: an inflated title bar with a search icon, above a white web page sized to
 * fill the rest of the tab. Focus changes go to the web page first and then to the base class.
 */
package com.landavan.android.simple.layout.maintab;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.WebPageView2;

public class LicaiTabLayout extends LayoutBase
{
    WebPageView2 licaiView = null;

    public LicaiTabLayout(Activity activity, View view, PageConfig pageConfig, int i, LayoutBase layoutbase)
    {
        super(activity, view, pageConfig, i, false);
        // Content height is the page height less getScreenLeft, the same value used as the title
        // bar height, so title and page together fill the given bounds; for example 800 and 96
        // leave 704 for the page.
        PageConfig page = new PageConfig(pageConfig.left,
                pageConfig.top,
                pageConfig.width,
                pageConfig.height - AppController.getScreenLeft());
        LayoutInflater factory = LayoutInflater.from(getContext());
        final RelativeLayout titleView = (RelativeLayout) factory.inflate(R.layout.main_title_licai, null);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft()));

        ImageView searchIcon = (ImageView)titleView.findViewById(R.id.title_search);
        searchIcon.setOnClickListener(new LicaiSearchListener(this));
        // The title is added before the web page, so it comes first among the children.
        this.addView(titleView);
        licaiView = new WebPageView2(activity, view, i, page, layoutbase);
        licaiView.reload2(false);
        licaiView.webView.setReplaceView(false);
        licaiView.setBackgroundColor(Color.WHITE);
        licaiView.webView.setBackgroundColor(Color.WHITE);
        this.addView(licaiView);
    }

    @Override
    public void onFocusChanged(boolean b)
    {
        if(licaiView != null)
        {
            // Forwarded first; the base class then handles the same change.
            licaiView.onFocusChanged(b);
        }
        super.onFocusChanged(b);
    }
}
