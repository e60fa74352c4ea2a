/*
 * A ranked stock list page for page ids 1953, 1954 and 1956. It fetches one "PaiHangBang" request
 * and shows the rows in a DragListView through RankAdapter. The constructor builds the views
 * first, then reads stock code, count and menu action from settings and sets the sort column and
 * direction for each page id. The request flows through serialize, which fills its parameters, and
 * parse, which hands these replies to applyGridData. onDataLoaded keeps the rows with a trailing
 * placeholder, and onSelect pushes them into the adapter. A tapped row reaches openStockDetail,
 * which publishes the list and the chosen stock to shared app state and settings.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RankListPage extends StockListPanel {
   /**
    * Replaced whenever data loads; the adapter sees a new list only after onSelect calls setItems.
    */
   public List rankItems;
   private LinkedList items_cache = new LinkedList<>();
   private LinkedList bbuf = new LinkedList<>();
   private final String requestName = "PaiHangBang";
   private int wayToOpen;
   public RankAdapter adapter;
   /**
    * For page 1954: method 0 keeps sort type 6 and shows the ratio; method 1 switches to sort type
    * 2 and shows the market.
    */
   int method;

   public RankListPage(Context context, View userView, int index, PageConfig pageConfig) {
      super(context, userView, pageConfig, index);
      this.rankItems = null;
      this.wayToOpen = 0;
      this.method = 0;
      // Views and adapter are built before the settings are read. Page ids other than the three
      // below leave the state fields unchanged and wayToOpen at 0.
      this.onShow();
      switch(this.state.pageId) {
      case 1953:
         this.state.stockCode = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
         this.state.maxCount = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_LISTACCOUTN", true));
         this.wayToOpen = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_HQMENUACTION", true));
         this.state.sortType = 0;
         this.state.upDown = 1;
         break;
      case 1954:
         this.state.stockCode = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
         this.state.maxCount = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_LISTACCOUTN", true));
         this.wayToOpen = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_HQMENUACTION", true));
         this.state.sortType = 6;
         this.state.upDown = 1;
         break;
      case 1956:
         this.state.stockCode = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
         this.state.maxCount = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_LISTACCOUTN", true));
         this.wayToOpen = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_HQMENUACTION", true));
         this.state.sortType = 0;
         this.state.upDown = 0;
      }

   }

   public RankListPage(Context context, View userView, int index, PageConfig pageConfig, int param) {
      this(context, userView, index, pageConfig);
      this.method = param;
      // This runs after the main constructor has already set sortType 6 for page 1954, so it
      // overrides that value only in this case.
      if (this.method == 1 && this.state.pageId == 1954) {
         this.state.sortType = 2;
         this.state.upDown = 1;
      }

   }

   public void openStockDetail(List items, int index) {
      // A tap on a row without a code, such as the trailing placeholder, does nothing.
      if (!QuoteUtils.isEmptyString(((StockRow)items.get(index)).getCode())) {
         // the trailing placeholder row without a code is left out
         int loop = 0;
         // Example: five rows with an empty code in the last one give loop = 4, so the table holds
         // four stocks.
         if (QuoteUtils.isEmptyString(((StockRow)items.get(items.size() - 1)).getCode())) {
            loop = items.size() - 1;
         } else {
            loop = items.size();
         }

         // i1 moves in step with i, so row i becomes arguments[i] = {code, name, sort index as
         // text}.
         String[][] arguments = new String[loop][3];
         int i1 = 0;

         for(int i = 0; i < loop; ++i) {
            arguments[i1][0] = ((StockRow)items.get(i)).getCode();
            arguments[i1][1] = ((StockRow)items.get(i)).getName();
            arguments[i1][2] = "" + ((StockRow)items.get(i)).getSortIndex();
            ++i1;
         }

         this.globals.setTableData(arguments);
         // The tapped stock becomes pageHistory and is mirrored into the stock code, name and type
         // settings.
         AppController.pageHistory = new StockItem(((StockRow)items.get(index)).getName(), ((StockRow)items.get(index)).getCode(), ((StockRow)items.get(index)).getSortIndex());
         QuoteUtils.writeSetting("PARAM_STOCKCODE", AppController.pageHistory.getCode());
         QuoteUtils.writeSetting("PARAM_STOCKNAME", AppController.pageHistory.getName());
         QuoteUtils.writeSetting("PARAM_STOCKTYPE", "" + AppController.pageHistory.getMarket());
         this.setItemChecked(1600, true);
      }

   }

   @Override
   public void onShow() {
      // Everything is rebuilt: a fresh empty list, a new DragListView sized to the content area
      // and a new adapter. Rows shown before are dropped until data arrives again.
      this.removeAllViews();
      this.rankItems = new ArrayList();
      this.dragList = new DragListView(AppController.currentActivity, this, true);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight());
      this.dragList.setLayoutParams(lp);
      this.dragList.setVerticalFadingEdgeEnabled(false);
      this.dragList.setVerticalScrollBarEnabled(false);
      this.adapter = new RankAdapter(this, AppController.currentActivity, this.dragList, this.rankItems, this.state.pageId);
      this.dragList.setAdapter(this.adapter);
      this.addView(this.dragList);
   }

   @Override
   public void requestData(boolean allow) {
      LinkRequest request = null;
      switch(this.state.pageId) {
      case 1953:
      case 1954:
      case 1956:
         // The action is the menu action read from settings. The extra tag lets serialize, parse
         // and onDataLoaded act only on this reply. The three cases fall through into default,
         // which sets quiet and starts the request.
         request = new LinkRequest(this.wayToOpen, 0, this);
         request.extra = "PaiHangBang";
      default:
         request.quiet = allow;
         request.start();
      }
   }

   @Override
   public void onDataLoaded(LinkRequest request, List items) {
      if (request.extra.equals("PaiHangBang")) {
         this.rankItems = items;
         // The appended StockRow is built from the page alone; openStockDetail leaves it out when
         // its code is empty.
         this.rankItems.add(new StockRow(this));
      }

   }

   @Override
   public byte[] serialize(LinkRequest request) {
      try {
         if (request.extra.equals("PaiHangBang")) {
            // Parameters are set on the request itself. Direction is upDown % 2, so 1 sends "1"
            // and 2 sends "0". The method returns null in every case, and an exception is only
            // logged.
            request.onIdle();
            request.setParam("StartPos", this.state.sortStartPos + "");
            request.setParam("MaxCount", this.state.maxCount + "");
            request.setParam("AccountIndex", this.state.sortType + "");
            request.setParam("Direction", this.state.upDown % 2 + "");
            request.setParam("StockCode", this.state.stockCode);
            request.setParam("DeviceType", "");
            if (request.action != 20197) {
               request.setParam("Lead", "1");
            }

            request.setParam("NewMarketNo", "1");
            Logger.log("m_nSortStartPos", this.state.sortStartPos + "");
         }
      } catch (Exception e) {
         Logger.log("error", Logger.getStackTrace(e));
      }

      return null;
   }

   @Override
   public void addEntry(String message1, int state, LinkRequest request) {
      if (this.busy) {
         this.setStyle(false, true, 100);
      }

      // A message is shown only when state is not -1, the text is not empty and the request is not
      // quiet. A negative error number opens a dialog; otherwise a text message is sent.
      if (state != -1 && !QuoteUtils.isEmptyString(message1) && !request.quiet) {
         if (request.errorNo < 0) {
            this.showDialog2(this.state.pageId, "", message1, 3);
         } else {
            this.sendTextMessage(message1, state);
         }
      }

   }

   @Override
   public synchronized void parse(LinkRequest request) {
      if (request.extra.equals("PaiHangBang")) {
         this.applyGridData(request);
      }

      // applyRequest runs for every reply, whatever its extra tag.
      this.applyRequest(request);
   }

   @Override
   public void onSelect(int offset) {
      // The offset is ignored; the whole current list is shown.
      this.adapter.setItems(this.rankItems);
      this.adapter.notifyDataSetChanged();
   }

   @Override
   public void refreshLists() {
      // The rows are RankAdapter's, not the quote list adapter's that message 17 would put in.
      this.onSelect(0);
   }

   @Override
   public void onFocusChanged(boolean hasFocus) {
      super.onFocusChanged(hasFocus);

      try {
         if (this.dragList != null) {
            // Restores the saved row position; any exception from setSelection is swallowed.
            this.dragList.setSelection(this.state.selectedIndex);
         }
      } catch (Exception ignored) {
      }

      boolean first = true;
      // Every focus change, gained or lost, sends a new request with quiet set, so addEntry shows
      // none of its messages.
      this.requestData(first);
   }

   /**
    * Checked in order: a status or alert code, then a tick code, then a valid subtitle code, else
    * the default icon. The id is looked up by resource name.
    */
   public int getItemIconRes(StockRow item) {
      int drawable;
      if (AppController.getInstance().isStatusCode(item.getSortIndex()) || AppController.getInstance().isAlertCode(item.getSortIndex())) {
         drawable = QuoteUtils.getDrawableId(this.getContext(), "tzt_gjsc_stocklist_hk");
      } else if (AppController.getInstance().isTickCode(item.getSortIndex())) {
         drawable = QuoteUtils.getDrawableId(this.getContext(), "tzt_gjsc_stocklist_us");
      } else if (this.globals.isValidCode(item.getSubtitle())) {
         drawable = QuoteUtils.getDrawableId(this.getContext(), "tzt_gjsc_stocklist_rzrq");
      } else {
         drawable = QuoteUtils.getDrawableId(this.getContext(), "tzt_gjsc_stocklist_default");
      }

      return drawable;
   }
}
