/*
 * Drives a market panel made of an index chart, six hot-sector tiles and an expandable list of
 * ranking groups, each group backed by its own list of StockRow objects. The constructor seeds
 * every list with dash placeholders, wires them into the groups array and builds the views through
 * onShow. requestData starts one LinkRequest per enabled ranking, each tagged with an extra code;
 * serialize turns that code into request parameters, parse routes the reply by action, and
 * onDataLoaded stores the returned rows in the field matching the code. onSelect then rebuilds
 * groups and redraws the tiles and the list, while onItemSelected and the open methods write
 * shared settings before checking a menu item.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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

@SuppressLint("NewApi")
public class IndustryRankPanel extends StockListPanel {
   /**
    * Rows for the six hot-sector tiles. onRefreshNewest reads indexes 0 to 5 directly, so any list
    * stored here must hold at least six rows.
    */
   public List hotSectorList;
   public List pendingList;
   public List indexList;
   public List boardList;
   public List netInflowList;
   public List gainRankList;
   public List lossRankList;
   public List stockListA;
   public List stockListB;
   public List turnoverList;
   public List growthBoardList;
   public List netOutflowList;
   int lastIndex;
   /**
    * Gate the optional ranking requests. Only net inflow and gain rank start enabled, so with
    * these defaults requestData fetches RM, ZJLX and ZF plus the index chart, and the other lists
    * keep their placeholder rows.
    */
   boolean netInflowEnabled = true;
   boolean gainRankEnabled = true;
   boolean lossRankEnabled = false;
   boolean turnoverRankEnabled = false;
   boolean growthBoardEnabled = false;
   boolean netOutflowEnabled = false;
   /**
    * Index chart created in createIndexView. requestData calls into it, so it must exist before
    * any refresh.
    */
   KeyIndexTrendView rankListView;
   LinearLayout indexLayout;
   LinearLayout hotSectorLayout;
   /**
    * Built over this panel in the constructor, before onShow hands it to the list view.
    */
   public ExpandableListAdapter adapter;
   /**
    * Height of the index chart: 160 dp, converted to pixels once when the panel is built.
    */
   private final int indexHeight = globals.dpToPixels(160);
   private final String rmCode = "RM";
   private final String dpCode = "DP";
   private final String zjlxCode = "ZJLX";
   private final String zjlcCode = "ZJLC";
   private final String zfCode = "ZF";
   private final String dfCode = "DF";
   private final String zfTop5Code = "5ZF";
   private final String dfTop5Code = "5DF";
   private final String hslCode = "HSL";
   private final String cybCode = "CYB";
   private final String allStockFields = "1101,1201,1206,120B,110C,120C";
   private final String basicStockFields = "1101,1201,1206,120B";
   private final String industryInfoFields = "4661";
   private final String stockFieldsB = "120B";

   public IndustryRankPanel(Context viewContext, View hostView, int panelId, PageConfig pageConfig) {
      super(viewContext, hostView, pageConfig, panelId);
      this.hotSectorList = null;
      this.pendingList = null;
      this.indexList = null;
      this.boardList = null;
      this.netInflowList = null;
      this.gainRankList = null;
      this.lossRankList = null;
      this.stockListA = null;
      this.stockListB = null;
      this.turnoverList = null;
      this.growthBoardList = null;
      this.netOutflowList = null;
      this.lastIndex = 0;
      this.adapter = new PanelExpandableAdapter(this);
      this.setBackgroundResource(R.color.bg_color);
      // Titles and codes for the groups. Row i here lines up with groups[i] below: row 2 "ZJLX"
      // with netInflowList, row 3 "ZF" with gainRankList, and row 7 "ZJLC" with netOutflowList.
      this.titleRows = new String[][]{{"", "DP"}, {"热门板块", "RM"}, {"资金净流入", "ZJLX"}, {"涨幅榜", "ZF"}, {"跌幅榜", "DF"}, {"换手率榜", "HSL"}, {"创业板涨幅榜", "CYB"}, {"资金净流出", "ZJLC"}};
      // Placeholder sizes follow what each view shows: six rows for the hot-sector tiles, and ten
      // for each ranking, which matches the MaxCount of 10 that serialize sends for rankings.
      this.indexList = this.isKeyAllowed(1);
      this.boardList = this.isKeyAllowed(1);
      this.hotSectorList = this.isKeyAllowed(6);
      this.pendingList = this.isKeyAllowed(1);
      this.gainRankList = this.isKeyAllowed(10);
      this.lossRankList = this.isKeyAllowed(10);
      this.netOutflowList = this.isKeyAllowed(10);
      this.netInflowList = this.isKeyAllowed(10);
      this.stockListA = this.isKeyAllowed(10);
      this.stockListB = this.isKeyAllowed(10);
      this.turnoverList = this.isKeyAllowed(10);
      this.growthBoardList = this.isKeyAllowed(10);
      // groups holds references to the current list objects. onDataLoaded swaps in new lists
      // rather than filling these, so onSelect rebuilds this array before the list redraws.
      this.groups = new List[]{this.boardList, this.pendingList, this.netInflowList, this.gainRankList, this.lossRankList, this.turnoverList, this.growthBoardList, this.netOutflowList};
      // onShow runs inside the constructor, so the views and the index chart exist before
      // requestData or onRefreshNewest reach them.
      this.onShow();
   }

   /**
    * Sets busy and always fires the RM request, then asks the index chart and each gated ranking
    * to fetch. The flag is passed on as each request's quiet setting; it does not decide which
    * requests run.
    */
   @Override
   public void requestData(boolean enabled) {
      this.busy = true;
      // Action 20196 with extra "RM". The extra code is what serialize and onDataLoaded branch on.
      LinkRequest req = new LinkRequest(20196, 0, this);
      req.extra = "RM";
      if (req != null) {
         req.quiet = enabled;
         req.start();
      }

      this.rankListView.requestData(enabled);
      this.requestGainRank(enabled);
      this.requestLossRank(enabled);
      this.requestTurnover(enabled);
      this.requestNetInflow(enabled);
      this.requestNetOutflow(enabled);
      this.requestGrowthBoard(enabled);
   }

   /**
    * Starts the HSL ranking only when turnoverRankEnabled is set. It shares action 20191 with the
    * ZF, DF and CYB requests, so only the extra code tells serialize which sort to ask for and
    * onDataLoaded which list to fill.
    */
   public void requestTurnover(boolean silently) {
      if (this.turnoverRankEnabled) {
         LinkRequest req = new LinkRequest(20191, 0, this);
         req.extra = "HSL";
         if (req != null) {
            req.quiet = silently;
            req.start();
         }
      }

   }

   /**
    * Starts the ZJLX request under action 20620, which it shares with ZJLC. Only the extra code
    * separates the two: serialize sends direction 1 here and 0 for ZJLC.
    */
   public void requestNetInflow(boolean silently) {
      if (this.netInflowEnabled) {
         LinkRequest req = new LinkRequest(20620, 0, this);
         req.extra = "ZJLX";
         if (req != null) {
            req.quiet = silently;
            req.start();
         }
      }

   }

   /**
    * ZF request, enabled by default. serialize sends direction 1 and sort type 0 for it.
    */
   public void requestGainRank(boolean silently) {
      if (this.gainRankEnabled) {
         LinkRequest req = new LinkRequest(20191, 0, this);
         req.extra = "ZF";
         if (req != null) {
            req.quiet = silently;
            req.start();
         }
      }

   }

   /**
    * DF request, disabled by default. It differs from ZF only by direction 0 in serialize, so
    * lossRankList keeps its placeholders unless lossRankEnabled is set.
    */
   public void requestLossRank(boolean silently) {
      if (this.lossRankEnabled) {
         LinkRequest req = new LinkRequest(20191, 0, this);
         req.extra = "DF";
         if (req != null) {
            req.quiet = silently;
            req.start();
         }
      }

   }

   /**
    * ZJLC request, disabled by default, so netOutflowList keeps its placeholder rows unless the
    * flag is set.
    */
   public void requestNetOutflow(boolean silently) {
      if (this.netOutflowEnabled) {
         LinkRequest req = new LinkRequest(20620, 0, this);
         req.extra = "ZJLC";
         if (req != null) {
            req.quiet = silently;
            req.start();
         }
      }

   }

   /**
    * CYB request, disabled by default. serialize narrows its stock code to 120B alone.
    */
   public void requestGrowthBoard(boolean silently) {
      if (this.growthBoardEnabled) {
         LinkRequest req = new LinkRequest(20191, 0, this);
         req.extra = "CYB";
         if (req != null) {
            req.quiet = silently;
            req.start();
         }
      }

   }

   /**
    * After the base class handles the change, reissues every request with the focus flag as the
    * quiet setting, then redraws through onSelect, which does not read the index it is given.
    */
   @Override
   public void onFocusChanged(boolean value) {
      super.onFocusChanged(value);
      this.requestData(value);
      this.onSelect(0);
   }

   /**
    * Redraws from the current lists. The tiles are filled first. groups is then rebuilt from the
    * fields so that lists replaced by onDataLoaded are picked up; without this step it would still
    * point at the old list objects. The adapter is notified next, and refresh2 runs last.
    */
   @Override
   public void onSelect(int index) {
      this.onRefreshNewest();
      this.groups = new List[]{this.boardList, this.pendingList, this.netInflowList, this.gainRankList, this.lossRankList, this.turnoverList, this.growthBoardList, this.netOutflowList};
      ((BaseExpandableListAdapter)this.adapter).notifyDataSetChanged();
      this.refresh2();
   }

   /**
    * Fills the six hot-sector tiles from hotSectorList rows 0 to 5. The list must hold at least
    * six rows. The constructor seeds six placeholders, and an RM response replaces them with the
    * server's list, padded with placeholders up to six rows.
    */
   public void onRefreshNewest() {
      // Nothing is drawn until createHotSectorView has inflated the layout, or when an RM reply
      // brought a null list.
      if (this.hotSectorList != null && this.hotSectorLayout != null) {
         this.getChangeColor(((StockRow)this.hotSectorList.get(0)).getUpPrice());
         LinearLayout layout = (LinearLayout)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye0"));
         // Each tile is a third of the content width; for example, 1080 px of content gives 360 px
         // tiles. The height of -1 is MATCH_PARENT.
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.getContentWidth() / 3, -1);
         layout.setLayoutParams(lp);
         // The views are looked up by resource name at runtime. The name, volume, change, price
         // and rate views must exist under these names in the inflated layout, or findViewById
         // returns null.
         TextView nameView = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye0_name"));
         TextView volumeView = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye0_chengjiao"));
         TextView riseView = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye0_zhangdie"));
         TextView currencyView = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye0_newprice"));
         TextView rateView = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye0_upranger"));
         nameView.setText(((StockRow)this.hotSectorList.get(0)).getName());
         volumeView.setText(((StockRow)this.hotSectorList.get(0)).getVolume());
         riseView.setText(((StockRow)this.hotSectorList.get(0)).getChange());
         currencyView.setText(((StockRow)this.hotSectorList.get(0)).getPrice());
         rateView.setText(((StockRow)this.hotSectorList.get(0)).getUpPrice());
         // The change, price and rate texts take the colors the row carries; the name and volume
         // keep the layout's colors.
         riseView.setTextColor(((StockRow)this.hotSectorList.get(0)).getChangeColor());
         currencyView.setTextColor(((StockRow)this.hotSectorList.get(0)).getPriceColor());
         rateView.setTextColor(((StockRow)this.hotSectorList.get(0)).getUpPriceColor());
         // Each tile gets its own listener class, one for each index from 0 to 5.
         layout.setOnClickListener(new FirstTabClickListener(this));
         LinearLayout layout1 = (LinearLayout)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye1"));
         LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(this.getContentWidth() / 3, -1);
         layout1.setLayoutParams(lp1);
         TextView nameView1 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye1_name"));
         TextView volumeView1 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye1_chengjiao"));
         TextView riseView1 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye1_zhangdie"));
         TextView currencyView1 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye1_newprice"));
         TextView rateView1 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye1_upranger"));
         this.getChangeColor(((StockRow)this.hotSectorList.get(1)).getUpPrice());
         nameView1.setText(((StockRow)this.hotSectorList.get(1)).getName());
         volumeView1.setText(((StockRow)this.hotSectorList.get(1)).getVolume());
         riseView1.setText(((StockRow)this.hotSectorList.get(1)).getChange());
         currencyView1.setText(((StockRow)this.hotSectorList.get(1)).getPrice());
         rateView1.setText(((StockRow)this.hotSectorList.get(1)).getUpPrice());
         riseView1.setTextColor(((StockRow)this.hotSectorList.get(1)).getChangeColor());
         currencyView1.setTextColor(((StockRow)this.hotSectorList.get(1)).getPriceColor());
         rateView1.setTextColor(((StockRow)this.hotSectorList.get(1)).getUpPriceColor());
         layout1.setOnClickListener(new SecondTabClickListener(this));
         LinearLayout layout2 = (LinearLayout)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye2"));
         LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(this.getContentWidth() / 3, -1);
         layout2.setLayoutParams(lp2);
         TextView nameView2 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye2_name"));
         TextView volumeView2 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye2_chengjiao"));
         TextView riseView2 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye2_zhangdie"));
         TextView currencyView2 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye2_newprice"));
         TextView rateView2 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye2_upranger"));
         this.getChangeColor(((StockRow)this.hotSectorList.get(2)).getUpPrice());
         nameView2.setText(((StockRow)this.hotSectorList.get(2)).getName());
         volumeView2.setText(((StockRow)this.hotSectorList.get(2)).getVolume());
         riseView2.setText(((StockRow)this.hotSectorList.get(2)).getChange());
         currencyView2.setText(((StockRow)this.hotSectorList.get(2)).getPrice());
         rateView2.setText(((StockRow)this.hotSectorList.get(2)).getUpPrice());
         riseView2.setTextColor(((StockRow)this.hotSectorList.get(2)).getChangeColor());
         currencyView2.setTextColor(((StockRow)this.hotSectorList.get(2)).getPriceColor());
         rateView2.setTextColor(((StockRow)this.hotSectorList.get(2)).getUpPriceColor());
         layout2.setOnClickListener(new ThirdTabClickListener(this));
         LinearLayout layout3 = (LinearLayout)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye3"));
         LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(this.getContentWidth() / 3, -1);
         layout3.setLayoutParams(lp3);
         TextView nameView3 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye3_name"));
         TextView volumeView3 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye3_chengjiao"));
         TextView riseView3 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye3_zhangdie"));
         TextView currencyView3 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye3_newprice"));
         TextView rateView3 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye3_upranger"));
         this.getChangeColor(((StockRow)this.hotSectorList.get(3)).getUpPrice());
         nameView3.setText(((StockRow)this.hotSectorList.get(3)).getName());
         volumeView3.setText(((StockRow)this.hotSectorList.get(3)).getVolume());
         riseView3.setText(((StockRow)this.hotSectorList.get(3)).getChange());
         currencyView3.setText(((StockRow)this.hotSectorList.get(3)).getPrice());
         rateView3.setText(((StockRow)this.hotSectorList.get(3)).getUpPrice());
         riseView3.setTextColor(((StockRow)this.hotSectorList.get(3)).getChangeColor());
         currencyView3.setTextColor(((StockRow)this.hotSectorList.get(3)).getPriceColor());
         rateView3.setTextColor(((StockRow)this.hotSectorList.get(3)).getUpPriceColor());
         layout3.setOnClickListener(new FourthTabClickListener(this));
         LinearLayout layout4 = (LinearLayout)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye4"));
         LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(this.getContentWidth() / 3, -1);
         layout4.setLayoutParams(lp4);
         TextView nameView4 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye4_name"));
         TextView volumeView4 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye4_chengjiao"));
         TextView riseView4 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye4_zhangdie"));
         TextView currencyView4 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye4_newprice"));
         TextView rateView4 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye4_upranger"));
         this.getChangeColor(((StockRow)this.hotSectorList.get(4)).getUpPrice());
         nameView4.setText(((StockRow)this.hotSectorList.get(4)).getName());
         volumeView4.setText(((StockRow)this.hotSectorList.get(4)).getVolume());
         riseView4.setText(((StockRow)this.hotSectorList.get(4)).getChange());
         currencyView4.setText(((StockRow)this.hotSectorList.get(4)).getPrice());
         rateView4.setText(((StockRow)this.hotSectorList.get(4)).getUpPrice());
         riseView4.setTextColor(((StockRow)this.hotSectorList.get(4)).getChangeColor());
         currencyView4.setTextColor(((StockRow)this.hotSectorList.get(4)).getPriceColor());
         rateView4.setTextColor(((StockRow)this.hotSectorList.get(4)).getUpPriceColor());
         layout4.setOnClickListener(new FifthTabClickListener(this));
         // The last tile reads row 5, the highest index touched, which is why the list must hold
         // six rows.
         LinearLayout layout5 = (LinearLayout)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye5"));
         LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(this.getContentWidth() / 3, -1);
         layout5.setLayoutParams(lp5);
         TextView nameView5 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye5_name"));
         TextView volumeView5 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye5_chengjiao"));
         TextView riseView5 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye5_zhangdie"));
         TextView currencyView5 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye5_newprice"));
         TextView rateView5 = (TextView)this.hotSectorLayout.findViewById(QuoteUtils.getViewId(this.getContext(), "tzt_htscstyle_remenhangye5_upranger"));
         this.getChangeColor(((StockRow)this.hotSectorList.get(5)).getUpPrice());
         nameView5.setText(((StockRow)this.hotSectorList.get(5)).getName());
         volumeView5.setText(((StockRow)this.hotSectorList.get(5)).getVolume());
         riseView5.setText(((StockRow)this.hotSectorList.get(5)).getChange());
         currencyView5.setText(((StockRow)this.hotSectorList.get(5)).getPrice());
         rateView5.setText(((StockRow)this.hotSectorList.get(5)).getUpPrice());
         riseView5.setTextColor(((StockRow)this.hotSectorList.get(5)).getChangeColor());
         currencyView5.setTextColor(((StockRow)this.hotSectorList.get(5)).getPriceColor());
         rateView5.setTextColor(((StockRow)this.hotSectorList.get(5)).getUpPriceColor());
         layout5.setOnClickListener(new SixthTabClickListener(this));
      }

   }

   @Override
   public void onLayoutReady() {
   }

   /**
    * Acts only when the tapped view has a tag and a code is given. For each known code it writes
    * the action, sort, info string, title, selection and buttons into shared settings, then checks
    * a menu item. An unknown code writes nothing.
    */
   @Override
   public void onItemSelected(View view, String code) {
      if (view.getTag() != null && !QuoteUtils.isEmptyString(code)) {
         String title;
         if (code.equals("RM")) {
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20196));
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "4661");
            QuoteUtils.writeSetting("PARAM_SORT", "1");
            QuoteUtils.writeSetting("PARAM_TITLE", "行业");
            // The string from loadRowsFor is searched by indexOfRow for the preselected entry and
            // then stored as the menu buttons, so both settings come from the same string.
            title = this.loadRowsFor("4");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(this.indexOfRow(title, "行业", "413")));
            QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", title);
            this.setItemChecked(1208, true);
         } else if (code.equals("ZF")) {
            // ZF and DF write the same settings except PARAM_SORT, 1 against 0, which matches the
            // direction serialize sends for each.
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20191));
            QuoteUtils.writeSetting("PARAM_SORT", "1");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "1101,1201,1206,120B");
            QuoteUtils.writeSetting("PARAM_TITLE", "沪深A股");
            title = this.loadRowsFor("3");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(this.indexOfRow(title, "沪深A股", "302")));
            QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", title);
            this.setItemChecked(1505, true);
         } else if (code.equals("DF")) {
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20191));
            QuoteUtils.writeSetting("PARAM_SORT", "0");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "1101,1201,1206,120B");
            QuoteUtils.writeSetting("PARAM_TITLE", "沪深A股");
            title = this.loadRowsFor("3");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(this.indexOfRow(title, "沪深A股", "302")));
            QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", title);
            this.setItemChecked(1505, true);
         } else if (code.equals("DP")) {
            // DP skips loadRowsFor. It clears the info string and the buttons and fixes the
            // selection at 0.
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20198));
            QuoteUtils.writeSetting("PARAM_SORT", "15");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
            QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", "");
            QuoteUtils.writeSetting("PARAM_TITLE", "大盘指数");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
            this.setItemChecked(1505, true);
         } else if (code.equals("HSL")) {
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20191));
            // HSL writes its own sort value where ZF writes 1; its other settings match ZF.
            QuoteUtils.writeSetting("PARAM_SORT", "130000");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "1101,1201,1206,120B");
            QuoteUtils.writeSetting("PARAM_TITLE", "沪深A股");
            title = this.loadRowsFor("3");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(this.indexOfRow(title, "沪深A股", "302")));
            QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", title);
            this.setItemChecked(1505, true);
         } else if (code.equals("ZJLX")) {
            // ZJLX and ZJLC write identical settings except the title. Both use the six-part info
            // string and menu item 1189.
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20620));
            QuoteUtils.writeSetting("PARAM_SORT", "83");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "1101,1201,1206,120B,110C,120C");
            QuoteUtils.writeSetting("PARAM_TITLE", "资金净流入排行");
            title = this.loadRowsFor("13");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(this.indexOfRow(title, "沪深A股", "1352")));
            QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", title);
            this.setItemChecked(1189, true);
         } else if (code.equals("ZJLC")) {
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20620));
            QuoteUtils.writeSetting("PARAM_SORT", "83");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "1101,1201,1206,120B,110C,120C");
            QuoteUtils.writeSetting("PARAM_TITLE", "资金净流出排行");
            title = this.loadRowsFor("13");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(this.indexOfRow(title, "沪深A股", "1352")));
            QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", title);
            this.setItemChecked(1189, true);
         } else if (code.equals("CYB")) {
            // CYB limits the info string to 120B and looks up its own title when finding the
            // selection.
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20191));
            QuoteUtils.writeSetting("PARAM_SORT", "1");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", "120B");
            QuoteUtils.writeSetting("PARAM_TITLE", "创业板");
            title = this.loadRowsFor("3");
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", String.valueOf(this.indexOfRow(title, "创业板", "302")));
            QuoteUtils.writeSetting("PARAM_HQMENUBUTTONS", title);
            this.setItemChecked(1505, true);
         }
      }

   }

   @Override
   public void onDataChanged() {
   }

   /**
    * Builds the index and hot-sector views, then the expandable list that shows the groups. The
    * list's height is the content height minus the toolbar height, as on the other lists of the tab.
    */
   @Override
   public void onShow() {
      this.createIndexView();
      this.createHotSectorView();
      this.refreshIndicator = this.createRefreshIndicator(this.getContext());
      LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(this.getContentWidth(), this.getContentHeight() - this.globals.toolbarHeight);
      this.refreshIndicator.setLayoutParams(p);
      this.refreshIndicator.setAdapter(this.adapter);
      // Passing null removes the default group arrow.
      this.refreshIndicator.setGroupIndicator(null);
      this.refreshIndicator.setVerticalFadingEdgeEnabled(false);
      this.refreshIndicator.setHorizontalFadingEdgeEnabled(false);
      this.refreshIndicator.setVerticalScrollBarEnabled(true);
      this.refreshIndicator.setHorizontalScrollBarEnabled(true);
      // Children are separated with the title_not_focus color. Groups use the background color at
      // 2 px, so group gaps blend into the panel.
      this.refreshIndicator.setChildDivider(this.getResources().getDrawable(R.color.title_not_focus));
      this.refreshIndicator.setDivider(this.getResources().getDrawable(R.color.bg_color));
      this.refreshIndicator.setDividerHeight(2);
      // Child, group and touch events go to listener classes that receive this panel.
      this.refreshIndicator.setOnChildClickListener(new ChildClickListener(this));
      this.refreshIndicator.setOnGroupClickListener(new GroupClickListener(this));
      this.refreshIndicator.setOnTouchListener(new PanelTouchListener(this));

      // The first four groups start expanded, the rest collapsed.
      for(int i = 0; i < this.adapter.getGroupCount(); ++i) {
         if (i <= 3) {
            this.refreshIndicator.expandGroup(i);
         } else {
            this.refreshIndicator.collapseGroup(i);
         }
      }

      this.addView(this.refreshIndicator);
   }

   /**
    * Builds a two-column table with one extra row at the top left empty. Rows 1 to n hold each
    * row's name in column 0 and its code in column 1, and a parallel codes array holds each row's
    * sort index as text. For a three-row list the table is 4 by 2 and codes has 3 entries, so
    * table row i+1 pairs with codes[i]. index must lie within the list.
    */
   public void openSectorDetail(List list, int index) {
      int[] dims = new int[]{list.size() + 1, 2};
      String[][] view = (String[][])Array.newInstance(String.class, dims);
      String[] codes = new String[list.size()];

      for(int i = 0; i < list.size(); ++i) {
         view[i + 1][1] = ((StockRow)list.get(i)).getCode();
         view[i + 1][0] = ((StockRow)list.get(i)).getName();
         codes[i] = (new StringBuilder(String.valueOf(((StockRow)list.get(i)).getSortIndex()))).toString();
      }

      // Placeholder rows carry "--" as their code, so the dash test keeps them from opening. Only
      // after this test are the table stored, the history entry set to the tapped row and menu
      // item 1600 checked.
      if (!QuoteUtils.isEmptyString(((StockRow)list.get(index)).getCode()) && ((StockRow)list.get(index)).getCode().indexOf("-") < 0) {
         globals.setTableDataWithValues(view, codes);
         AppController.pageHistory = new StockItem(((StockRow)list.get(index)).getName(), ((StockRow)list.get(index)).getCode(), ((StockRow)list.get(index)).getSortIndex());
         this.setItemChecked(1600, true);
      }

   }

   /**
    * Uses the tapped row's name as the title and its code as the info string. The action is
    * selectedRow + 10 when AppController.isRequestRange20640 accepts selectedRow, and 20199
    * otherwise. The sort is fixed at 1 before menu item 1505 is checked.
    */
   public void openIndustryPage(List list, int index) {
      QuoteUtils.writeSetting("PARAM_TITLE", ((StockRow)list.get(index)).getName());
      if (AppController.isRequestRange20640(this.selectedRow)) {
         QuoteUtils.writeSetting("PARAM_HQMENUACTION", String.valueOf(this.selectedRow + 10));
      } else {
         QuoteUtils.writeSetting("PARAM_HQMENUACTION", Integer.toString(20199));
      }

      QuoteUtils.writeSetting("PARAM_SORT", "1");
      QuoteUtils.writeSetting("PARAM_INFOSTRING", ((StockRow)list.get(index)).getCode());
      this.setItemChecked(1505, true);
   }

   /**
    * Inflates the index layout and places a KeyIndexTrendView of full content width and
    * indexHeight in it, which starts fetching at once with quiet off. requestData calls
    * rankListView, so this must run first; onShow in the constructor makes sure it does.
    */
   public void createIndexView() {
      this.indexLayout = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(QuoteUtils.getLayoutId(this.getContext(), "rb_listview_index"), null);
      this.rankListView = new KeyIndexTrendView(AppController.currentActivity, this.hostView, this, new PageConfig(0, 0, this.getContentWidth(), this.indexHeight), false);
      this.rankListView.requestData(false);
      this.indexLayout.addView(this.rankListView);
   }

   /**
    * Only inflates the tile layout. onRefreshNewest fills the tiles later and does nothing while
    * this field is null.
    */
   public void createHotSectorView() {
      this.hotSectorLayout = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(QuoteUtils.getLayoutId(this.getContext(), "tzt_htscstyle_remenhangye"), null);
   }

   // Fills the request parameters for the ranking named by req.extra.
   @Override
   public synchronized byte[] serialize(LinkRequest req) {
      // MaxCount stays 6 for RM, matching the six tiles. Every ranking branch sets 10, matching
      // its ten placeholder rows.
      int requestType = 6;
      // Paging is reset on each call, so every ranking is fetched from its first row. state is a
      // shared field, and the synchronized modifier keeps calls on this panel from interleaving.
      state.pageIndex = 0;
      state.sortStartPos = 0;
      if (req.extra.equals("RM")) {
         state.stockCode = "4661";
         state.upDown = 1;
         state.sortType = 0;
      } else if (req.extra.equals("ZF")) {
         state.stockCode = "1101,1201,1206,120B";
         state.upDown = 1;
         state.sortType = 0;
         requestType = 10;
      } else if (req.extra.equals("DF")) {
         state.stockCode = "1101,1201,1206,120B";
         state.upDown = 0;
         state.sortType = 0;
         requestType = 10;
      } else if (req.extra.equals("CYB")) {
         state.stockCode = "120B";
         state.upDown = 1;
         state.sortType = 0;
         requestType = 10;
      } else if (req.extra.equals("HSL")) {
         state.stockCode = "1101,1201,1206,120B";
         state.upDown = 1;
         // HSL keeps direction 1 but sorts by type 6. ZJLX and ZJLC both sort by type 41, in
         // opposite directions.
         state.sortType = 6;
         requestType = 10;
      } else if (req.extra.equals("ZJLX")) {
         state.stockCode = "1101,1201,1206,120B,110C,120C";
         state.upDown = 1;
         state.sortType = 41;
         requestType = 10;
      } else {
         // Any extra not matched above ends here with MaxCount 10. Unless it is ZJLC, the stock
         // code, direction and sort type keep whatever the previous call left in state.
         if (req.extra.equals("ZJLC")) {
            state.stockCode = "1101,1201,1206,120B,110C,120C";
            state.upDown = 0;
            state.sortType = 41;
         }

         requestType = 10;
      }

      req.onIdle();
      req.setParam("StartPos", (new StringBuilder(String.valueOf(state.sortStartPos))).toString());
      req.setParam("MaxCount", (new StringBuilder(String.valueOf(requestType))).toString());
      req.setParam("AccountIndex", (new StringBuilder(String.valueOf(state.sortType))).toString());
      req.setParam("Direction", (new StringBuilder(String.valueOf(state.upDown))).toString());
      req.setParam("StockCode", state.stockCode);
      req.setParam("DeviceType", "0");
      // Lead is added for every action except 20197. The requests built in this class use 20196,
      // 20191 and 20620, so they all carry it.
      if (req.action != 20197) {
         req.setParam("Lead", "1");
      }

      req.setParam("NewMarketNo", "1");
      Logger.log("m_nSortStartPos", (new StringBuilder(String.valueOf(state.sortStartPos))).toString());
      Logger.log("TableSort", "d.m_nSortType=" + (int) state.sortType);
      Logger.log("TableSort", "d.m_nUpDown=" + state.upDown);
      // The parameters travel on req through setParam; the method itself returns null.
      return null;
   }

   /**
    * Routes the reply by action. Action 60 goes to applyGridData; 20191 to 20199 and the whole
    * 20600 to 20699 range go to handleDirection; any other action goes to applyGridData.
    * applyRequest follows in every case. For example, the ZJLX request's 20620 is not listed, but
    * it falls in the range and goes to handleDirection.
    */
   @Override
   public synchronized void parse(LinkRequest req) {
      switch(req.action) {
      case 60:
         this.applyGridData(req);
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
         this.handleDirection(req);
         break;
      default:
         if (req.action >= 20600 && req.action <= 20699) {
            this.handleDirection(req);
         } else {
            this.applyGridData(req);
         }
      }

      this.applyRequest(req);
   }

   /**
    * Stores each result in the field named by its extra code, replacing the list object. A DP
    * result goes to indexList, and unknown codes are ignored. groups is rebuilt only in onSelect,
    * so the new rows show after the next onSelect.
    */
   @Override
   public void onDataLoaded(LinkRequest req, List list) {
      if (req.extra.equals("DP")) {
         this.indexList = list;
      } else if (req.extra.equals("RM")) {
         List rows = list;
         // A short RM reply is padded with placeholders up to six rows so onRefreshNewest can read
         // indexes 0 to 5; for example, 4 rows get 2 placeholders. The rows are copied into a new
         // list first, so the received list is left as it was. A reply of six or more rows is kept
         // as is, and a null reply is stored as null, which makes onRefreshNewest skip the tiles.
         if (rows != null && rows.size() < 6) {
            rows = new ArrayList(rows);
            rows.addAll(this.isKeyAllowed(6 - rows.size()));
         }
         this.hotSectorList = rows;
      } else if (req.extra.equals("ZF")) {
         this.gainRankList = list;
      } else if (req.extra.equals("DF")) {
         this.lossRankList = list;
      } else if (req.extra.equals("HSL")) {
         this.turnoverList = list;
      } else if (req.extra.equals("ZJLX")) {
         this.netInflowList = list;
      } else if (req.extra.equals("ZJLC")) {
         this.netOutflowList = list;
      } else if (req.extra.equals("CYB")) {
         this.growthBoardList = list;
      }

   }

   // Builds a list of rows that show placeholder dashes until data arrives.
   public List isKeyAllowed(int key) {
      // Returns key new rows, each with every field set to "--". A count of zero or less yields an
      // empty list. The "--" code is what the dash check in openSectorDetail rejects.
      List list = new ArrayList();

      for(int k = 0; k < key; ++k) {
         // Each row is a new StockRow built with this panel, so no two lists share placeholder
         // objects.
         StockRow item = new StockRow(this);
         item.setMarket("--");
         item.setVolume("--");
         item.setTurnover("--");
         item.setRatio("--");
         item.setCode("--");
         item.setName("--");
         item.setPrevClose("--");
         item.setUpPrice("--");
         item.setChange("--");
         item.setAmplitude("--");
         item.setNote("--");
         item.setPrice("--");
         list.add(item);
      }

      return list;
   }
}
