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

/**
 * Panel with two expandable groups, domestic indices ("GNZS") and index futures ("GZQH"). Each
 * group is filled by its own request, and the request's extra field tells the handlers which group
 * it belongs to.
 */
public class HkStockIndexView extends StockListPanel {
   private final String domesticIndexCode = "GNZS";
   private final String futuresIndexCode = "GZQH";
   public List domesticRows = null;
   public List futuresRows = null;
   int touchX = 0;
   public ExpandableListAdapter adapter;

   public HkStockIndexView(Context var1, View var2, int var3, PageConfig var4) {
      super(var1, var2, var4, var3);
      this.adapter = new IndexListAdapter(this);
      this.setBackgroundResource(R.color.bg_color);
      // The order here must match the order of groups. The adapter shows column 0 as the header
      // text, and a header tap passes column 1 as the code to onItemSelected.
      this.titleRows = new String[][]{{"国内指数", "GNZS"}, {"股指期货", "GZQH"}};
      // Rows start as "--" placeholders so the list has fixed rows before any data arrives. Five
      // matches the MaxCount sent for "GNZS".
      this.domesticRows = this.createRows(5);
      this.futuresRows = this.createRows(10);
      this.groups = new List[]{this.domesticRows, this.futuresRows};
      // The adapter must be assigned before this call, because onShow attaches it to the list it
      // builds.
      this.onShow();
   }

   @Override
   public void requestData(boolean var1) {
      // Two independent requests are sent. serialize and onDataLoaded branch on extra, so it must
      // be set before start().
      this.busy = true;
      LinkRequest var3 = new LinkRequest(60, 0, this);
      var3.extra = "GNZS";
      if (var3 != null) {
         var3.quiet = var1;
         var3.start();
      }

      LinkRequest var2 = new LinkRequest(20191, 0, this);
      var2.extra = "GZQH";
      if (var2 != null) {
         var2.quiet = var1;
         var2.start();
      }

   }

   @Override
   public void onFocusChanged(boolean var1) {
      super.onFocusChanged(var1);
      this.requestData(var1);
      this.onSelect(0);
   }

   @Override
   public void onSelect(int var1) {
      // onDataLoaded swaps in new list objects, so the array is rebuilt here. Without this, the
      // adapter would keep showing the old lists.
      this.groups = new List[]{this.domesticRows, this.futuresRows};
      ((BaseExpandableListAdapter)this.adapter).notifyDataSetChanged();
      this.refresh2();
   }

   @Override
   public void onItemSelected(View var1, String var2) {
      // Only header views carry a tag, and an empty code is ignored.
      if (var1.getTag() != null && !QuoteUtils.isEmptyString(var2)) {
         if (var2.equals("GNZS")) {
            QuoteUtils.writeSetting("PARAM_TITLE", "大盘指数");
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20198");
            QuoteUtils.writeSetting("PARAM_SORT", "15");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "大盘指数");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
            this.setItemChecked(AppController.isRequestRange20640(20198) ? 1208 : 1505, true);
         } else if (var2.equals("GZQH")) {
            QuoteUtils.writeSetting("PARAM_HQMENUParentID", "701");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
            this.setItemChecked(1197, true);
         }
      }

   }

   @Override
   public void onShow() {
      this.refreshIndicator = this.createRefreshIndicator(this.getContext());
      // The height is reduced by bottomOffset so the list does not run under the bottom area.
      this.refreshIndicator.setLayoutParams(new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight() - globals.bottomOffset));
      this.refreshIndicator.setAdapter(this.adapter);
      // This drops the default arrow. Each header shows its own add/sub image instead.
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

      // All groups start expanded.
      for(int var1 = 0; var1 < this.adapter.getGroupCount(); ++var1) {
         this.refreshIndicator.expandGroup(var1);
      }

      this.addView(this.refreshIndicator);
   }

   @Override
   public void onLayoutReady() {
   }

   /**
    * Row 0 of the table is left empty and entries start at row 1. For example, 5 rows give a 6x2
    * table with rows 1–5 filled, plus 5 sort indices. Placeholder rows have code "--", so the "-"
    * check skips them and nothing is opened.
    */
   public void selectRow(List var1, int var2) {
      String[][] var5 = (String[][])Array.newInstance(String.class, new int[]{var1.size() + 1, 2});
      String[] var6 = new String[var1.size()];

      for(int var4 = 0; var4 < var1.size(); ++var4) {
         var5[var4 + 1][1] = ((StockRow)var1.get(var4)).getCode();
         var5[var4 + 1][0] = ((StockRow)var1.get(var4)).getName();
         var6[var4] = (new StringBuilder(String.valueOf(((StockRow)var1.get(var4)).getSortIndex()))).toString();
      }

      if (!QuoteUtils.isEmptyString(((StockRow)var1.get(var2)).getCode()) && ((StockRow)var1.get(var2)).getCode().indexOf("-") < 0) {
         globals.setTableDataWithValues(var5, var6);
         AppController.pageHistory = new StockItem(((StockRow)var1.get(var2)).getName(), ((StockRow)var1.get(var2)).getCode(), ((StockRow)var1.get(var2)).getSortIndex());
         this.setItemChecked(1600, true);
      }

   }

   @Override
   public synchronized byte[] serialize(LinkRequest var1) {
      // The state sort fields are reset on every request. The "GZQH" branch then overwrites
      // them, and the log lines below read them back.
      state.pageIndex = 0;
      state.sortStartPos = 0;
      if (var1.extra.equals("GNZS")) {
         var1.onIdle();
         var1.addParam("StartPos", "0");
         var1.addParam("MaxCount", "5");
         var1.addParam("Grid", "1A0001,2A01,399006,1A0300,399005");
         var1.addParam("StockIndex", "1");
         var1.addParam("DeviceType", "0");
         var1.addParam("AccountIndex", "9");
         var1.addParam("Direction", "0");
      } else if (var1.extra.equals("GZQH")) {
         state.stockCode = "4501";
         state.upDown = 1;
         state.sortType = 9;
         var1.onIdle();
         var1.addParam("StartPos", (new StringBuilder(String.valueOf(state.sortStartPos))).toString());
         var1.addParam("MaxCount", (new StringBuilder(String.valueOf(50))).toString());
         var1.addParam("AccountIndex", (new StringBuilder(String.valueOf(state.sortType))).toString());
         var1.addParam("Direction", (new StringBuilder(String.valueOf(state.upDown))).toString());
         var1.addParam("StockCode", state.stockCode);
         var1.addParam("DeviceType", "0");
      }

      // Both requests built here use actions 60 and 20191, so "Lead" is always added for them.
      if (var1.action != 20197) {
         var1.addParam("Lead", "1");
      }

      var1.addParam("NewMarketNo", "1");
      Logger.log("m_nSortStartPos", (new StringBuilder(String.valueOf(state.sortStartPos))).toString());
      Logger.log("TableSort", "d.m_nSortType=" + (int) state.sortType);
      Logger.log("TableSort", "d.m_nUpDown=" + state.upDown);
      return null;
   }

   @Override
   public synchronized void parse(LinkRequest var1) {
      // Actions 20191–20199 and 20600–20699 go to handleDirection, and everything else goes to
      // applyGridData. applyRequest runs after either path.
      switch(var1.action) {
      case 60:
         this.applyGridData(var1);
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
         this.handleDirection(var1);
         break;
      default:
         if (var1.action >= 20600 && var1.action <= 20699) {
            this.handleDirection(var1);
            break;
         }

         this.applyGridData(var1);
         break;
      }

      this.applyRequest(var1);
   }

   @Override
   public void onDataChanged() {
   }

   @Override
   public void onDataLoaded(LinkRequest var1, List var2) {
      // Only the field is replaced, and an unknown extra is ignored. The list updates on screen
      // only after onSelect rebuilds groups.
      if (var1.extra.equals("GNZS")) {
         this.domesticRows = var2;
      } else if (var1.extra.equals("GZQH")) {
         this.futuresRows = var2;
      }

   }

   /**
    * Builds var1 placeholder rows, with every text field set to "--". A count of 0 gives an empty
    * list.
    */
   public List createRows(int var1) {
      ArrayList var2 = new ArrayList();

      for(int var3 = 0; var3 < var1; ++var3) {
         StockRow var4 = new StockRow(this);
         var4.setMarket("--");
         var4.setVolume("--");
         var4.setTurnover("--");
         var4.setRatio("--");
         var4.setCode("--");
         var4.setName("--");
         var4.setPrevClose("--");
         var4.setUpPrice("--");
         var4.setChange("--");
         var4.setAmplitude("--");
         var4.setNote("--");
         var4.setPrice("--");
         var2.add(var4);
      }

      return var2;
   }
}
