/*
 * Shows two expandable groups of index quotes and fetches their data. The constructor fills both
 * groups with placeholder rows and builds titleRows in the same order as groups. It then calls
 * onShow to create the list view, which IndexListAdapter2 draws from those arrays. requestData
 * sends one request per group with a group id in extra. serialize reads that id to set the query
 * parameters, parse routes replies by action code, and onDataLoaded stores the returned rows under
 * the matching list. After the constructor, groups is rebuilt from vipList and indexList only in
 * onSelect, which then notifies the adapter.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class IndexExpandableView extends StockListPanel {
    public ExpandableListAdapter adapter;

    /**
     * These two ids go into request.extra and into column 1 of titleRows. serialize, onDataLoaded
     * and onItemSelected compare against them to tell the groups apart.
     */
    private final String vipIndexId = "VIPIndex";
    private final String indexId = "Index";
    private final String vipTitle = "全球重要指数";
    private final String indexCodes = "5110,5181";
    public List vipList = null;
    public List indexList = null;
    /**
     * X of the latest touch on the list. IndexTouchListener writes it, and IndexGroupClickListener
     * reads it to split header taps into a select zone and a toggle zone.
     */
    int touchX = 0;

    public IndexExpandableView(Context context, View view, int pageId,
                               PageConfig pageConfig) {
        super(context, view, pageConfig, pageId);

        this.adapter = new IndexListAdapter2(this);
        setBackgroundResource(com.landavan.R.color.bg_color);

        // 指数标题
        titleRows = new String[][]{
                {vipTitle, vipIndexId},
                {"全球指数", indexId}
        };

        // 指数数据
        vipList = isKeyAllowed(6);
        // The placeholders give six rows to the first group and ten to the second until
        // onDataLoaded supplies real lists. Each row shows "--", which openStockDetail refuses to
        // open.
        indexList = isKeyAllowed(10);
        groups = new List[]{vipList, indexList};
        onShow();
    }

    @Override
    public void requestData(boolean quiet) {
        busy = true;
        // 发指数请求
        LinkRequest reqVip = new LinkRequest(20192, 0, this);
        // extra is set before start. serialize and onDataLoaded call equals on it, so a null extra
        // would throw NullPointerException.
        reqVip.extra = vipIndexId;
        if (reqVip != null) {
            reqVip.quiet = quiet;
            reqVip.start();
        }
        LinkRequest reqIndex = new LinkRequest(20191, 0, this);
        reqIndex.extra = indexId;
        if (reqIndex != null) {
            reqIndex.quiet = quiet;
            reqIndex.start();
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // Focus is passed as the quiet flag, so gaining focus requests with quiet true and losing
        // it requests with quiet false. onSelect then rebuilds groups from whatever lists are
        // current.
        requestData(hasFocus);
        onSelect(0);
    }

    @Override
    public void onLayoutReady() {

    }

    @Override
    public void onSelect(int index) {
        groups = new List[]{vipList, indexList};
        ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
        refresh2();
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onItemSelected(View view, String item) {
        // Acts only for a tagged view and a non-empty id. Group header views carry a
        // StockGroupHolder tag, so taps forwarded by IndexGroupClickListener pass this test. Ids
        // matching neither group do nothing.
        if (view.getTag() != null && !QuoteUtils.isEmptyString(item)) {
            if (item.equals(vipIndexId)) {
                QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20192");
                QuoteUtils.writeSetting("PARAM_SORT", "1");
                QuoteUtils.writeSetting("PARAM_INFOSTRING", vipTitle);
                QuoteUtils.writeSetting("PARAM_TITLE", vipTitle);
                setItemChecked(1505, true);
            }else if (item.equals(indexId)) {
                QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20191");
                QuoteUtils.writeSetting("PARAM_SORT", "1");
                QuoteUtils.writeSetting("PARAM_INFOSTRING", indexCodes);
                QuoteUtils.writeSetting("PARAM_TITLE", "全球指数");
                setItemChecked(1505, true);
            }

        }
    }

    @Override
    public void onShow() {
        // Builds a fresh list view on each call and adds it as a child. Its height is the content
        // height minus the toolbar height.
        refreshIndicator = createRefreshIndicator(getContext());
        refreshIndicator.setLayoutParams(
                new LinearLayout.LayoutParams(this.getContentWidth(),
                        this.getContentHeight() - this.globals.toolbarHeight));
        refreshIndicator.setAdapter(this.adapter);
        refreshIndicator.setGroupIndicator(null);
        refreshIndicator.setVerticalFadingEdgeEnabled(false);
        refreshIndicator.setHorizontalFadingEdgeEnabled(false);
        refreshIndicator.setVerticalScrollBarEnabled(true);
        refreshIndicator.setHorizontalScrollBarEnabled(true);
        refreshIndicator.setChildDivider(getResources().getDrawable(
                com.landavan.R.color.title_not_focus));
        refreshIndicator.setDivider(getResources().getDrawable(
                com.landavan.R.color.bg_color));
        refreshIndicator.setDividerHeight(2);
        refreshIndicator
                .setOnChildClickListener(new IndexChildClickListener(
                        this));
        refreshIndicator
                .setOnGroupClickListener(new IndexGroupClickListener(
                        this));
        refreshIndicator.setOnTouchListener(new IndexTouchListener(this));

        // Both groups start expanded, because getGroupCount returns groups.length, which is 2
        // here.
        for (int i = 0; i < this.adapter.getGroupCount(); i++) {
            refreshIndicator.expandGroup(i);
        }

        addView(refreshIndicator);

    }

    public void openStockDetail(List arrayList, int position) {
        // Row 0 of titles stays empty, so list row i lands at titles[i + 1]. For six rows, titles
        // is 7 by 2 and sissues holds six sort indexes as strings.
        String[][] titles = new String[arrayList.size() + 1][2];
        String[] sissues = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            titles[i + 1][1] = ((StockRow) arrayList.get(i))
                    .getCode();
            titles[i + 1][0] = ((StockRow) arrayList.get(i))
                    .getName();
            sissues[i] = ((StockRow) arrayList.get(i))
                    .getSortIndex() + "";
        }
        // Placeholder rows have code "--", and empty codes are rejected too. Tapping such a row
        // builds the arrays but returns before anything is stored or opened.
        if (QuoteUtils.isEmptyString(((StockRow) arrayList
                .get(position)).getCode())
                || ((StockRow) arrayList.get(position))
                .getCode().indexOf("-") >= 0) {
            return;
        }
        globals.setTableDataWithValues(titles,
                sissues);
        AppController.pageHistory = new StockItem(
                ((StockRow) arrayList.get(position))
                        .getName(),
                ((StockRow) arrayList.get(position))
                        .getCode(),
                ((StockRow) arrayList.get(position))
                        .getSortIndex());
        setItemChecked(
                1600, true);
    }

    @Override
    public synchronized byte[] serialize(LinkRequest request) {
        state.pageIndex = 0;
        state.sortStartPos = 0;

        // An extra matching neither id leaves stockCode, upDown and sortType as the previous
        // request set them.
        if (request.extra.equals(vipIndexId)) {
            state.stockCode = vipTitle;
            state.upDown = 1;
            state.sortType = 0;
        }else if (request.extra.equals(indexId)) {
            state.stockCode = indexCodes;
            state.upDown = 1;
            state.sortType = 0;
        }

        request.onIdle();
        request.addParam("StartPos",
                String.valueOf(state.sortStartPos));
        request.addParam("MaxCount",
                String.valueOf(10));
        request.addParam("AccountIndex",
                String.valueOf(state.sortType));
        request.addParam("Direction",
                String.valueOf(state.upDown));
        request.addParam("StockCode",
                state.stockCode);
        request.addParam("DeviceType", "0");
        // Lead is skipped only for action 20197. Both requests built in requestData use 20191 or
        // 20192, so they always get it.
        if (request.action != 20197)
            request.addParam("Lead", "1");
        request.addParam("NewMarketNo", "1");
        Logger.log("m_nSortStartPos", String.valueOf(state.sortStartPos));
        Logger.log("TableSort", "d.m_nSortType=" + (int) state.sortType);
        Logger.log("TableSort", "d.m_nUpDown=" + state.upDown);

        return null;
    }

    @Override
    public synchronized void parse(LinkRequest request) {
        // Routing example: 20192 and 20650 go to handleDirection, while 60 and 20700 go to
        // applyGridData. applyRequest runs after every branch.
        switch (request.action) {
            case 60: {
                this.applyGridData(request);
                break;
            }
            case 20191:
            case 20192:
            case 20193:
            case 20194:
            case 20195:
            case 20196:
            case 20197:
            case 20198:
            case 20199: {
                this.handleDirection(request);
                break;
            }
            default: {
                if (request.action >= 20600 && request.action <= 20699) {
                    this.handleDirection(request);
                } else {
                    this.applyGridData(request);
                }
                break;
            }
        }
        applyRequest(request);
    }

    @Override
    public void onDataLoaded(LinkRequest request, List result) {
        // Only replaces the list fields; the adapter keeps showing the old arrays until onSelect
        // rebuilds groups. Replies whose extra matches neither id are dropped.
        if (request.extra.equals(vipIndexId)) {
            vipList = result;
        }else if (request.extra.equals(indexId)) {
            indexList = result;
        }
    }

    /**
     * Returns count fresh rows owned by this view, with each text field set to "--". A count of 0
     * gives an empty list.
     */
    public List isKeyAllowed(int count) {
        List rows = new ArrayList();
        for (int i = 0; i < count; i++) {
            StockRow row = new StockRow(
                    this);
            row.setMarket("--");
            row.setVolume("--");
            row.setTurnover("--");
            row.setRatio("--");
            row.setCode("--");
            row.setName("--");
            row.setPrevClose("--");
            row.setUpPrice("--");
            row.setChange("--");
            row.setAmplitude("--");
            row.setNote("--");
            row.setPrice("--");
            rows.add(row);
        }
        return rows;
    }
}
