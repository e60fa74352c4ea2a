/*
 * Shows a page for turning notification columns on and off, split into a normal list and a
 * subscribed list. Showing the page rebuilds the layout and both adapters over fresh lists, then
 * sends a query whose reply flows through QueryCallback, the handler and ColumnListParser into
 * those same lists before message 260 refreshes them. A row toggle calls setColumnShield, whose
 * reply returns through SetShieldCallback and SetShieldResultParser to the handler as 258 or 259.
 * The lists, the parse flags and currentItem are fields here that those helpers change.
 */
package com.landavan.weakaccount.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.request.ProgressRequest;
import com.landavan.weakaccount.data.UserSession;

@SuppressLint("ViewConstructor")
public class WeakAccountMsgView extends LayoutBase implements View.OnClickListener {

    /**
     * Static, so it outlives any instance; the handler sets it after a confirmed shield change and
     * this class never resets it.
     */
    public static boolean hasChanged = false;

    public WeakAccountMsgView(Context context, View owner, PageConfig bounds, int pageStyle) {
        super(context, owner, bounds, pageStyle, false);
        state.pageId = pageStyle;
        baseBounds = addTopSplit(baseBounds);
        baseBounds = adjustForToolbar(true, baseBounds);
        // Builds the content and starts the column query as soon as the page is constructed.
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Clears earlier children so each show inflates one new layout instead of stacking another
        // copy.
        removeAllViews();

        this.setBackgroundColor(Color.parseColor("#F0F0F0"));
        // New lists are made before the layout is built because setupLists hands these exact
        // objects to the adapters, and the parser later fills them in place.
        normalItems = new ArrayList();
        subscribedItems = new ArrayList();
        normalItems.clear();
        subscribedItems.clear();
        onRefreshNewest();
        loadColumns();
    }


    private void onRefreshNewest() {
        rootView = LayoutInflater.from(getContext()).inflate(com.landavan.R.layout.weak_zhc_xiaoxiguanli_layout, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(),
                this.getContentHeight()));

        backButton = (Button) rootView.findViewById(com.landavan.R.id.zhc_weak_msg_guanli_title_back);
        normalList = (RecyclerView) rootView.findViewById(com.landavan.R.id.zhc_weak_tixing_normal);
        subscribedList = (RecyclerView) rootView.findViewById(com.landavan.R.id.zhc_weak_tixing_dinggou);
        subscribedTitle = (TextView) rootView.findViewById(com.landavan.R.id.zhc_weak_tixing2);

        setupLists();

        backButton.setOnClickListener(this);

        this.addView(rootView);
    }

    private void setupLists() {
        normalAdapter = new ColumnAdapter(getContext(), normalItems);

        // Each list gets its own WrapContentLayoutManager, which sizes the list from its measured
        // rows.
        normalList.setLayoutManager(new WrapContentLayoutManager(this, getContext()));
        normalAdapter.setListener(new NormalSwitchListener(this));
        normalList.setItemAnimator(new DefaultItemAnimator());
        normalList.setAdapter(normalAdapter);

        subscribedList.setLayoutManager(new WrapContentLayoutManager(this, getContext()));
        subscribedAdapter = new ColumnAdapter(getContext(), subscribedItems);
        subscribedAdapter.setListener(new SubscribedSwitchListener(this));
        subscribedList.setItemAnimator(new DefaultItemAnimator());
        subscribedList.setAdapter(subscribedAdapter);
    }

    /**
     * Sends the column-list query, request 27007 with funcId 200035. clientNo and uniqueid are
     * added only when present, while userId is always sent; the reply arrives later through
     * QueryCallback.
     */
    private void loadColumns() {
        Map param = new HashMap();
        param.put("path", "/htsc_hub/notification");
        param.put("funcId", "200035");
        if (AppController.currentPage != null && AppController.currentPage.clientNo != null) {
            param.put("clientNo", AppController.currentPage.clientNo);
        }
        if (AppController.uniqueId != null) {
            param.put("uniqueid", AppController.uniqueId);
        }
        param.put("userId", UserSession.getUserId());
        ProgressRequest.sendRequest(27007, param, new QueryCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.landavan.R.id.zhc_weak_msg_guanli_title_back:
                this.onBack();
                break;
            default:
                break;
        }
    }

    /**
     * status is the shield value to request, 0 or 1 from the switch listeners. The item and button
     * travel with the callback so that only a confirmed reply changes item.shield and the switch
     * background.
     */
    void setColumnShield(ColumnItem item, int status, CompoundButton button) {
        Map param = new HashMap();
        param.put("path", "/htsc_hub/notification");
        param.put("funcId", "200005");
        if (AppController.uniqueId != null) {
            param.put("uniqueid", AppController.uniqueId);
        }
        if (AppController.currentPage != null && AppController.currentPage.clientNo != null) {
            param.put("clientNo", AppController.currentPage.clientNo);
        }
        param.put("shield", String.valueOf(status));
        param.put("column", item.column);
        param.put("userId", UserSession.getUserId());
        ProgressRequest.sendRequest(27007, param, new SetShieldCallback(this, item, status, button));
    }


    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates this
     * view, so all callback messages are handled there. It is set before the constructor body
     * calls onShow.
     */
    @SuppressLint("HandlerLeak")
    Handler msgHandler = new MsgHandler(this);

    TextView subscribedTitle;
    List normalItems;
    List subscribedItems;
    private RecyclerView normalList;
    RecyclerView subscribedList;
    ColumnAdapter normalAdapter;
    ColumnAdapter subscribedAdapter;
    private View rootView;
    private Button backButton;

    /**
     * Parse state for ColumnListParser: which section is open and the column being built between
     * its start and end tags.
     */
    boolean parsingFree = false;
    boolean parsingOrdered = false;
    ColumnItem currentItem = null;


}
