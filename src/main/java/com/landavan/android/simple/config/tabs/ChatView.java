/*
 * Builds a page with a red header bar (back icon, search box and search button) above a web view
 * that loads a fixed product page. onShow creates every child anew, but the web view is attached
 * later. When a page finishes, WebProgressListener2 posts message 100 to handler3, and ChatHandler
 * then shows the keyboard and, while focusPending is set, adds the web view. BackClickListener2,
 * SearchClickListener and WebUrlDealListener handle the controls and the page's actions. A
 * go-back-on-load setting is saved when the page is left and applied again on focus changes.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.web.TztWebView;

import java.util.Vector;

public class ChatView extends LayoutBase {
    /**
     * Replaced on every onShow; the listeners and ChatHandler reach the current input through this
     * field.
     */
    EditText searchInput;
    /**
     * Stays true from onShow until the first finished page load attaches webView.
     */
    boolean focusPending = true;
    TztWebView webView;
    Handler handler3 = new ChatHandler(this);

    public ChatView(Activity context, View hostView, int id, PageConfig cfg) {
        super(context, hostView, cfg, id, false);
        this.state.pageId = id;
        this.baseBounds = adjustForToolbar(true, this.baseBounds);
        this.baseBounds = addTopSplit(this.baseBounds);
        // onShow must run here, because onFocusChanged and onBack use webView and only onShow sets
        // it.
        onShow();
        onDataChanged();
    }

    @Override // com.landavan.android.simple.base.LayoutBase
    public void onFocusChanged(boolean gainFocus) {
        super.onFocusChanged(gainFocus);
        // Applies the saved setting to the current web view, using true when none is stored.
        this.webView.GoBackOnLoad(QuoteUtils.readSetting("PARAM_AJAXGOBACKONLOAD_PARAM", true));
    }

    @Override // com.landavan.android.simple.base.LayoutBase
    public void onShow() {
        // Removes the previous bar and web view, so each call rebuilds the page from scratch.
        removeAllViews();
        this.focusPending = true;
        setBackgroundColor(Color.rgb(208, 208, 208));
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(17);
        // Gravity 17 is CENTER and orientation 0 is horizontal; the bar is as tall as the host's
        // footer.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), this.globals.toViewGroup(this.hostView).footerView.getHeight()));
        linearLayout.setOrientation(0);
        linearLayout.setBackgroundColor(Color.rgb(189, 42, 42));
        ImageView backView = new ImageView(getContext());
        backView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        backView.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
        backView.setOnClickListener(new BackClickListener2(this));
        this.searchInput = new EditText(getContext());
        this.searchInput.setTextSize(this.globals.mainFontSize);
        this.searchInput.setHint("按关键字搜索产品");
        // IME option 6 is IME_ACTION_DONE.
        this.searchInput.setImeOptions(6);
        this.searchInput.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tztedittextbg"));
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-2, -2);
        // Weight 1 lets the search box take the width left over by the back icon and the 60 dp
        // button.
        editParams.weight = 1.0f;
        editParams.setMargins(this.globals.dpToPixels(6), this.globals.dpToPixels(3), this.globals.dpToPixels(3), this.globals.dpToPixels(3));
        this.searchInput.setLayoutParams(editParams);
        // The shared vector is created on first use, and each onShow appends its new input to it.
        if (AppController.cachedVector == null) {
            AppController.cachedVector = new Vector<>();
        }
        AppController.cachedVector.add(this.searchInput);
        TextView button = createSizedView("搜索", 0, this.globals.mainFontSize, this.globals.dpToPixels(60), 0);
        button.setTextColor(-1);
        button.setGravity(17);
        button.setOnClickListener(new SearchClickListener(this));
        linearLayout.addView(backView);
        linearLayout.addView(this.searchInput);
        linearLayout.addView(button);
        addView(linearLayout);
        this.webView = new TztWebView(getContext());
        this.webView.setWebServer(this.globals.serverAddress);
        // The web view gets the content height minus the bar, e.g. 800 px of content with a 96 px
        // footer leaves 704 px.
        this.webView.setLayoutParams(new LinearLayout.LayoutParams(-1, getContentHeight() - this.globals.toViewGroup(this.hostView).footerView.getHeight()));
        this.webView.loadUrl("/zlcftajax/sc/jjcp_sx_rmss.htm");
        this.webView.setTztWebViewProgressListener(new WebProgressListener2(this));
        this.webView.setTztWebViewClientUrlDealListener(new WebUrlDealListener(this));
        // Focus and the keyboard are requested here at once; ChatHandler requests them again after
        // the page loads.
        this.searchInput.requestFocus();
        this.searchInput.setFocusableInTouchMode(true);
        this.searchInput.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) this.searchInput.getContext().getSystemService("input_method");
        imm.showSoftInput(this.searchInput, 0);
    }

    @Override // com.landavan.android.simple.base.LayoutBase
    public void onBack() {
        // Stores the go-back-on-load value only when the web view has no history left, that is,
        // when this back press leaves the page; onFocusChanged reads it back.
        if (!this.webView.canGoBack()) {
            QuoteUtils.writeSetting("PARAM_AJAXGOBACKONLOAD_PARAM", this.webView.getGoBackOnLoadMethod());
        }
        super.onBack();
    }
}
