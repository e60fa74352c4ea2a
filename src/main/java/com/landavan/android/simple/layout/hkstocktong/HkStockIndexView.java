/*
 * Shows two expandable sections, domestic indexes and index futures, each keyed by a code in
 * titleRows, and fetches their data with two LinkRequests. The constructor fills both sections
 * with placeholder rows, puts them into groups and builds the list through onShow. requestData
 * starts both requests; serialize adds parameters chosen by each request's extra tag, parse
 * dispatches on its action number, and onDataLoaded stores the returned rows by the same tag. New
 * rows appear only once onSelect rebuilds groups and refreshes the adapter. Row and header taps
 * end in selectRow or onItemSelected, which write settings and call setItemChecked.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class HkStockIndexView extends StockListPanel {
   private final String domesticIndexCode = "GNZS";
   private final String futuresIndexCode = "GZQH";
   /**
    * Rows for the GNZS section; onDataLoaded replaces the whole list and onSelect copies the
    * reference into groups.
    */
   public List domesticRows = null;
   public List futuresRows = null;
   /**
    * Last touch x in pixels, written by TouchListener and read by GroupClickListener2 to split
    * header taps into a left part and a right part.
    */
   int touchX = 0;
   /**
    * The adapter reads groups and titleRows from this view on every call, so it needs no data of
    * its own.
    */
   public ExpandableListAdapter adapter;

   public HkStockIndexView(Context context, View parent, int pageId, PageConfig rect) {
      super(context, parent, rect, pageId);
      this.adapter = new IndexListAdapter(this);
      this.setBackgroundResource(R.color.bg_color);
      // Each title row holds a display label and the code that the requests and onItemSelected
      // use; its order must match the order of groups.
      this.titleRows = new String[][]{{"国内指数", "GNZS"}, {"股指期货", "GZQH"}};
      // Five domestic and ten futures placeholder rows show until real data arrives.
      this.domesticRows = this.createRows(5);
      this.futuresRows = this.createRows(10);
      this.groups = new List[]{this.domesticRows, this.futuresRows};
      // onShow must run after the adapter and groups exist, since it expands every group the
      // adapter reports.
      this.onShow();
   }

   @Override
   public void requestData(boolean quiet) {
      this.busy = true;
      // Both requests use this view as their handler; the extra tag is how serialize and
      // onDataLoaded tell them apart.
      LinkRequest indexRequest = new LinkRequest(60, 0, this);
      indexRequest.extra = "GNZS";
      if (indexRequest != null) {
         indexRequest.quiet = quiet;
         indexRequest.start();
      }

      LinkRequest futuresRequest = new LinkRequest(20191, 0, this);
      futuresRequest.extra = "GZQH";
      if (futuresRequest != null) {
         futuresRequest.quiet = quiet;
         futuresRequest.start();
      }

   }

   @Override
   public void onFocusChanged(boolean focused) {
      super.onFocusChanged(focused);
      // The focus flag is passed as the quiet flag, so the request made on gaining focus is quiet.
      this.requestData(focused);
      this.onSelect(0);
   }

   @Override
   public void onSelect(int index) {
      // A new array is needed because the old one still points at the lists that onDataLoaded has
      // since replaced.
      this.groups = new List[]{this.domesticRows, this.futuresRows};
      ((BaseExpandableListAdapter)this.adapter).notifyDataSetChanged();
      this.refresh2();
   }

   @Override
   public void onItemSelected(View view, String code) {
      // Only tagged views act; header views built by IndexListAdapter carry their holder as tag,
      // and empty codes are ignored.
      if (view.getTag() != null && !QuoteUtils.isEmptyString(code)) {
         if (code.equals("GNZS")) {
            QuoteUtils.writeSetting("PARAM_TITLE", "大盘指数");
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20198");
            QuoteUtils.writeSetting("PARAM_SORT", "15");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "大盘指数");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
            // The checked item depends on whether AppController.isRequestRange20640 accepts 20198.
            this.setItemChecked(AppController.isRequestRange20640(20198) ? 1208 : 1505, true);
         } else if (code.equals("GZQH")) {
            QuoteUtils.writeSetting("PARAM_HQMENUParentID", "701");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
            this.setItemChecked(1197, true);
         }
      }

   }

   @Override
   public void onShow() {
      this.refreshIndicator = this.createRefreshIndicator(this.getContext());
      // The list height leaves globals.bottomOffset pixels free below it.
      this.refreshIndicator.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight() - globals.bottomOffset));
      this.refreshIndicator.setAdapter(this.adapter);
      // A null indicator hides the default arrow; the header image set in IndexListAdapter shows
      // the expanded state instead.
      this.refreshIndicator.setGroupIndicator(null);
      this.refreshIndicator.setVerticalFadingEdgeEnabled(false);
      this.refreshIndicator.setHorizontalFadingEdgeEnabled(false);
      this.refreshIndicator.setVerticalScrollBarEnabled(true);
      this.refreshIndicator.setHorizontalScrollBarEnabled(true);
      this.refreshIndicator.setChildDivider(this.getResources().getDrawable(R.color.title_not_focus));
      this.refreshIndicator.setDivider(this.getResources().getDrawable(R.color.bg_color));
      this.refreshIndicator.setDividerHeight(2);
      this.refreshIndicator.setOnChildClickListener(new ChildClickListener2(this));
      this.refreshIndicator.setOnGroupClickListener(new GroupClickListener2(this));
      this.refreshIndicator.setOnTouchListener(new TouchListener(this));

      // Every group starts expanded, so both sections show their rows at once.
      for(int i = 0; i < this.adapter.getGroupCount(); ++i) {
         this.refreshIndicator.expandGroup(i);
      }

      this.addView(this.refreshIndicator);
   }

   @Override
   public void onLayoutReady() {
   }

   public void selectRow(List rows, int position) {
      // Row 0 of the table is left empty and row i+1 holds the name and code of list row i; for
      // example, three rows give a 4 by 2 table.
      String[][] table = (String[][])Array.newInstance(String.class, new int[]{rows.size() + 1, 2});
      String[] sortIndices = new String[rows.size()];

      for(int i = 0; i < rows.size(); ++i) {
         table[i + 1][1] = ((StockRow)rows.get(i)).getCode();
         table[i + 1][0] = ((StockRow)rows.get(i)).getName();
         sortIndices[i] = (new StringBuilder(String.valueOf(((StockRow)rows.get(i)).getSortIndex()))).toString();
      }

      // Placeholder rows have the code "--", which contains a hyphen, so taps made before data
      // arrives do nothing.
      if (!QuoteUtils.isEmptyString(((StockRow)rows.get(position)).getCode()) && ((StockRow)rows.get(position)).getCode().indexOf("-") < 0) {
         globals.setTableDataWithValues(table, sortIndices);
         // The tapped stock's name, code and sort index are recorded before setItemChecked(1600,
         // true) is called.
         AppController.pageHistory = new StockItem(((StockRow)rows.get(position)).getName(), ((StockRow)rows.get(position)).getCode(), ((StockRow)rows.get(position)).getSortIndex());
         this.setItemChecked(1600, true);
      }

   }

   @Override
   public synchronized byte[] serialize(LinkRequest request) {
      // The state sort fields are reset on every request. The "GZQH" branch then overwrites
      // them, and the log lines below read them back.
      state.pageIndex = 0;
      state.sortStartPos = 0;
      if (request.extra.equals("GNZS")) {
         request.onIdle();
         request.addParam("StartPos", "0");
         request.addParam("MaxCount", "5");
         request.addParam("Grid", "1A0001,2A01,399006,1A0300,399005");
         request.addParam("StockIndex", "1");
         request.addParam("DeviceType", "0");
         request.addParam("AccountIndex", "9");
         request.addParam("Direction", "0");
      } else if (request.extra.equals("GZQH")) {
         state.stockCode = "4501";
         state.upDown = 1;
         state.sortType = 9;
         request.onIdle();
         // StartPos takes sortStartPos, which was set to 0 at the top of this method.
         request.addParam("StartPos", (new StringBuilder(String.valueOf(state.sortStartPos))).toString());
         request.addParam("MaxCount", (new StringBuilder(String.valueOf(50))).toString());
         request.addParam("AccountIndex", (new StringBuilder(String.valueOf(state.sortType))).toString());
         request.addParam("Direction", (new StringBuilder(String.valueOf(state.upDown))).toString());
         request.addParam("StockCode", state.stockCode);
         request.addParam("DeviceType", "0");
      }

      // Both requests built by requestData use actions 60 and 20191, so they both get Lead.
      if (request.action != 20197) {
         request.addParam("Lead", "1");
      }

      request.addParam("NewMarketNo", "1");
      Logger.log("m_nSortStartPos", (new StringBuilder(String.valueOf(state.sortStartPos))).toString());
      Logger.log("TableSort", "d.m_nSortType=" + (int) state.sortType);
      Logger.log("TableSort", "d.m_nUpDown=" + state.upDown);
      return null;
   }

   @Override
   public synchronized void parse(LinkRequest request) {
      // Action 60, used for GNZS, and any action outside 20191 to 20199 and 20600 to 20699 go to
      // applyGridData; the GZQH request's 20191 goes to handleDirection.
      switch(request.action) {
      case 60:
         this.applyGridData(request);
         break;
      case 20191:
      case 20192:
      case 20193:
      case 20194:
      case 20195:
      case 20196:
      case 20197:
      case 20198:
      case 20199:
         this.handleDirection(request);
         break;
      default:
         if (request.action >= 20600 && request.action <= 20699) {
            this.handleDirection(request);
            break;
         }

         this.applyGridData(request);
         break;
      }

      // applyRequest runs after whichever branch was taken.
      this.applyRequest(request);
   }

   @Override
   public void onDataChanged() {
   }

   @Override
   public void onDataLoaded(LinkRequest request, List rows) {
      // Rows go to the section whose tag produced them, and a tag matching neither is dropped; the
      // new list shows only after onSelect rebuilds groups.
      if (request.extra.equals("GNZS")) {
         this.domesticRows = rows;
      } else if (request.extra.equals("GZQH")) {
         this.futuresRows = rows;
      }

   }

   /**
    * Builds count placeholder rows, with every text field set to "--". A count of 0 gives an empty
    * list.
    */
   public List createRows(int count) {
      ArrayList rows = new ArrayList();

      for(int i = 0; i < count; ++i) {
         StockRow row = new StockRow(this);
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
