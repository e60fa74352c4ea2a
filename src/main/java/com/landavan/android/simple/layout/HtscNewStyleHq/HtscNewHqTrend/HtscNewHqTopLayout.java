/*
 * Builds and fills the quote header shown above a trend chart. The header has the price, change
 * and change rate, a two-row grid of label and value cells, a sector bar or date line, and an
 * add/remove-favourite button. Quotes come in through updateStock, showLockedStock, setStock,
 * resumeStock, updateQuote and setPendingStock. These store the quote in currentStock, normalStock
 * or pendingStock and post a message to handler5; updateView then paints every view from
 * currentStock. The suspended flag blocks live updates while a locked quote is shown, and
 * normalStock keeps the last live quote so resumeStock can restore it. onShow must run initViews
 * before updateHeadStyle, because the label and grid views are created there.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.tool.Logger;

/**
 * Registers itself as the click listener for the sector bar and the add-stock area, and onClick
 * tells them apart by view id.
 */
public class HtscNewHqTopLayout extends LayoutBase implements View.OnClickListener {

  private View topView;

  /**
   * The six value cells hold the numbers, and the six matching ...View label cells hold their
   * captions; all of them stay null until initViews runs.
   */
  TextView openPriceValue;
  TextView highPriceValue;
  TextView volumeValue;
  TextView turnoverRateValue;
  TextView lowPriceValue;
  TextView amountValue;
  private TextView openPriceView;
  private TextView highPriceView;
  private TextView volumeView;
  private TextView turnoverRateView;
  private TextView lowPriceView;
  private TextView amountView;

  /**
   * Each label array is indexed in cell order: open, high, volume, turnover, low, amount.
   * closeLabels differs only at index 3, and optionLabels is used for header style 10.
   */
  private String[] defaultLabels = { "今开", "最高", "成交量", "换手率", "最低",
      "成交额" };
  private String[] closeLabels = { "今开", "最高", "成交量", "昨收",
      "最低", "成交额" };
  private String[] optionLabels = { "最新", "最高", "涨幅", "开盘",
      "最低", "涨跌" };

  private GridLayout addGrid;

  private RelativeLayout addStockLayout;
  private RelativeLayout typeAndDateLayout;

  private LinearLayout zhangdieBiliLayout;

  private TextView sectorChangeView;
  private TextView sectorView;

  TextView addOrDelStockText;
  ImageView addOrDelStockImage;
  RelativeLayout sectorChangeLayout;
  TextView priceView;
  private TextView changeView;
  private TextView changeRateView;

  TextView dateView;

  /**
   * Last header style returned by isKeyAllowed; bindStock compares against it so labels are
   * rewritten only when the style changes.
   */
  private int stockType = 0;
  private float scale = 0.0f;

  public PageConfig pageConfigA = null;
  public PageConfig pageConfigB = null;
  public PageConfig pageConfigC = null;
  public boolean quoteReady = false;
  public boolean fullScreen = false;
  public int pageIndex = 0;

  /**
   * currentStock is what updateView draws; normalStock is the last quote accepted by updateStock,
   * kept for resumeStock.
   */
  QuoteData currentStock;
  private QuoteData normalStock = null;
  public StockItem stockKey;

  public int bgColor = 0xfff0f0f0;

  public final int margin = globals.dpToPixels(30);

  /**
   * The value 10 selects the option header; it is set by the second constructor and by setStock,
   * which sets it to 0 for any other value.
   */
  private int mode4 = 0;
  /**
   * Set by setPendingStock and sent again by resumeStock when mode4 is 10; it is null until
   * setPendingStock gets a non-null quote.
   */
  private QuoteData pendingStock = null;
  /**
   * Set to true by showLockedStock and setStock, cleared only by resumeStock; while true,
   * updateStock drops incoming quotes.
   */
  private boolean suspended = false;
  /**
   * Only header style 1 sets this to true; style 10 leaves it as it was.
   */
  private boolean showSectorBar = false;
  String emptyText = "--";
  /**
   * Receives the header style as the message code from bindStock, 8 from updateQuote, and 10 or 11
   * with a quote attached for the option header.
   */
  Handler handler5 = new TrendMessageHandler(this);

  int riseColor = 0xff989898;
  int fallColor = 0xfff0f0f0;

  /**
   * reset runs before onShow because onShow reads the stock type from currentStock, which reset
   * creates.
   */
  public HtscNewHqTopLayout(Activity activity, View rootLayout,
      int frameId, PageConfig config, StockItem stockObject) {
    super(activity, rootLayout, config, frameId, false);
    this.stockKey = stockObject;
    reset();
    onShow();
  }

  /**
   * Passing hqType 10 makes onShow use the option header whatever the stock type is.
   */
  public HtscNewHqTopLayout(Activity activity, View rootLayout,
      int frameId, PageConfig config, StockItem stockObject, int hqType) {
    super(activity, rootLayout, config, frameId, false);
    this.stockKey = stockObject;
    this.mode4 = hqType;
    reset();
    onShow();
  }

  /**
   * Creates each placeholder quote only while it is null, so later calls keep the quotes already
   * bound. With no stockKey the placeholders stay unfilled.
   */
  @Override
  public void reset() {

    if (currentStock == null) {
      currentStock = new QuoteData();
      if (stockKey != null) {
        currentStock.setName(stockKey.getName());
        currentStock.setCode(stockKey.getCode());
        currentStock.setStockType(stockKey.getMarket());
      }
    }

    if (normalStock == null) {
      normalStock = new QuoteData();
      if (stockKey != null) {
        normalStock.setName(stockKey.getName());
        normalStock.setCode(stockKey.getCode());
        normalStock.setStockType(stockKey.getMarket());
      }
    }
  }

  /**
   * Inflation and cell setup happen only on the first call, while topView is still null.
   */
  private void initViews() {
    Logger.debug("HtscNewHqTopLayout", "initViews");

    if (topView == null) {
      Logger.debug("HtscNewHqTopLayout", "initViews2");

      topView = LayoutInflater.from(getContext()).inflate(
          R.layout.amt_hq_top_pankou, null);

      // 股票价格
      priceView = (TextView) topView.findViewById(R.id.stock_price);
      // 股票涨跌额
      changeView = (TextView) topView.findViewById(R.id.zhangdie_price);
      // 股票涨跌幅
      changeRateView = (TextView) topView
          .findViewById(R.id.zhangdie_bili);
      // 板块名
      sectorView = (TextView) topView.findViewById(R.id.stock_mokuai);
      // 板块涨跌幅
      sectorChangeView = (TextView) topView
          .findViewById(R.id.stock_mokuai_zhangdiefu);
      // 类型和日期
      typeAndDateLayout = (RelativeLayout) topView
          .findViewById(R.id.stock_type_and_date);
      // 板块和涨跌幅
      sectorChangeLayout = (RelativeLayout) topView
          .findViewById(R.id.stock_mokuai_and_zhangfu_layout);
      // 时间
      dateView = (TextView) topView.findViewById(R.id.stock_k_date);

      addStockLayout = (RelativeLayout) topView
          .findViewById(R.id.add_stock_layout);
      addOrDelStockText = (TextView) topView
          .findViewById(R.id.add_or_del_stock_tv);
      addOrDelStockImage = (ImageView) topView
          .findViewById(R.id.add_or_del_zixuan_img);

      // The first label in each row (open, turnover) is left-padded by 25 px and vertically
      // centred; the other labels are fully centred.
      openPriceView = new TextView(getContext());
      openPriceView.setText(emptyText);
      openPriceView.setTextColor(Color.parseColor("#777777"));
      openPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      openPriceView.setGravity(Gravity.CENTER_VERTICAL);
      openPriceView.setPadding(25, 0, 0, 0);

      highPriceView = new TextView(getContext());
      highPriceView.setText(emptyText);
      highPriceView.setTextColor(Color.parseColor("#777777"));
      highPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      highPriceView.setGravity(Gravity.CENTER);

      volumeView = new TextView(getContext());
      volumeView.setText(emptyText);
      volumeView.setTextColor(Color.parseColor("#777777"));
      volumeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      volumeView.setGravity(Gravity.CENTER);

      turnoverRateView = new TextView(getContext());
      turnoverRateView.setText(emptyText);
      turnoverRateView.setTextColor(Color.parseColor("#777777"));
      turnoverRateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      turnoverRateView.setGravity(Gravity.CENTER_VERTICAL);
      turnoverRateView.setPadding(25, 0, 0, 0);

      lowPriceView = new TextView(getContext());
      lowPriceView.setText(emptyText);
      lowPriceView.setTextColor(Color.parseColor("#777777"));
      lowPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      lowPriceView.setGravity(Gravity.CENTER);

      amountView = new TextView(getContext());
      amountView.setText(emptyText);
      amountView.setTextColor(Color.parseColor("#777777"));
      amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      amountView.setGravity(Gravity.CENTER);

      openPriceValue = new TextView(getContext());
      openPriceValue.setTextColor(Color.parseColor("#BBBBBB"));
      openPriceValue.setSingleLine(true);
      openPriceValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      openPriceValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

      highPriceValue = new TextView(getContext());
      highPriceValue.setTextColor(Color.parseColor("#BBBBBB"));
      highPriceValue.setSingleLine(true);
      highPriceValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      highPriceValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

      volumeValue = new TextView(getContext());
      volumeValue.setTextColor(Color.parseColor("#BBBBBB"));
      volumeValue.setSingleLine(true);
      volumeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      volumeValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

      turnoverRateValue = new TextView(getContext());
      turnoverRateValue.setTextColor(Color.parseColor("#BBBBBB"));
      turnoverRateValue.setSingleLine(true);
      turnoverRateValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      turnoverRateValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

      lowPriceValue = new TextView(getContext());
      lowPriceValue.setTextColor(Color.parseColor("#BBBBBB"));
      lowPriceValue.setSingleLine(true);
      lowPriceValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

      lowPriceValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

      amountValue = new TextView(getContext());
      amountValue.setTextColor(Color.parseColor("#BBBBBB"));
      amountValue.setSingleLine(true);
      amountValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

      amountValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
      amountValue.setText(emptyText);
      // Widths are fractions of the content width, multiplied before dividing so integer
      // truncation happens once. For a width of 1080, labels get 1080*7/50 = 151 and 1080*8/50 =
      // 172, and values get 1080*37/200 = 199 and 1080*6/25 = 259.
      int width = 0;

      width = getContentWidth() * 7/50;
      openPriceView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 7/50;
      highPriceView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 8/50;
      volumeView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 7/50;
      turnoverRateView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 7/50;
      lowPriceView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 8/50;
      amountView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 37/200;
      openPriceValue.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 37/200;
      highPriceValue.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 6/25;
      volumeValue.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 37/200;
      turnoverRateValue.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 37/200;
      lowPriceValue.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      width = getContentWidth() * 6/25;
      amountValue.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

      zhangdieBiliLayout = (LinearLayout) topView
          .findViewById(R.id.stock_zhangdie_bili_layout);
      // The change-rate block is 2/5 of the content width, and the change and rate texts inside it
      // get 1/5 each.
      ViewGroup.LayoutParams layoutParams = zhangdieBiliLayout.getLayoutParams();
      layoutParams.width = getContentWidth() * 2 / 5;
      layoutParams.height = layoutParams.height;
      zhangdieBiliLayout.setLayoutParams(layoutParams);

      layoutParams = changeView.getLayoutParams();
      layoutParams.width = getContentWidth() * 1 / 5;
      layoutParams.height = layoutParams.height;
      changeView.setLayoutParams(layoutParams);

      layoutParams = changeRateView.getLayoutParams();
      layoutParams.width = getContentWidth() * 1 / 5;
      layoutParams.height = layoutParams.height;
      changeRateView.setLayoutParams(layoutParams);

      layoutParams = priceView.getLayoutParams();
      layoutParams.width = layoutParams.width;
      layoutParams.height = layoutParams.height;
      priceView.setLayoutParams(layoutParams);

      // The type/date block is 3/8 of the content width; the add-stock area is 9/40 wide and fills
      // the parent's height.
      layoutParams = typeAndDateLayout.getLayoutParams();
      layoutParams.width = getContentWidth() * 3 / 8 ;
      layoutParams.height = layoutParams.height;
      typeAndDateLayout.setLayoutParams(layoutParams);

      layoutParams = addStockLayout.getLayoutParams();
      layoutParams.width = getContentWidth() * 9 / 40;
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

      addStockLayout.setLayoutParams(layoutParams);

      addGrid = (GridLayout) topView.findViewById(R.id.stock_show_add);

      // Each row gets three label/value pairs in order: open, high and volume in the first row,
      // then turnover, low and amount in the second.
      LinearLayout pankouGrid = (LinearLayout) topView.findViewById(R.id.pankou_grid_linearLayout);

      pankouGrid.addView(openPriceView);
      pankouGrid.addView(openPriceValue);
      pankouGrid.addView(highPriceView);
      pankouGrid.addView(highPriceValue);
      pankouGrid.addView(volumeView);
      pankouGrid.addView(volumeValue);

      LinearLayout pankouGrid2 = (LinearLayout) topView.findViewById(R.id.pankou_grid2_linearLayout);

      pankouGrid2.addView(turnoverRateView);
      pankouGrid2.addView(turnoverRateValue);
      pankouGrid2.addView(lowPriceView);
      pankouGrid2.addView(lowPriceValue);
      pankouGrid2.addView(amountView);
      pankouGrid2.addView(amountValue);

      sectorChangeLayout.setOnClickListener(this);
      addStockLayout.setOnClickListener(this);

      addView(topView);
    }
  }

  /**
   * Runs from a sector-bar click. It stores the sector name, the action code 20199 and the sector
   * info as settings, then marks item 1505 checked.
   */
  public void onRefreshNewest(){
    QuoteUtils.writeSetting("PARAM_TITLE", currentStock.getSectorName());
    QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20199");
    QuoteUtils.writeSetting("PARAM_INFOSTRING", currentStock.getSectorInfo());
    setItemChecked(1505, true);
  }

  @Override
  public void refresh2() {
    super.refresh2();
  }

  /**
   * The position is ignored; any selection just refreshes.
   */
  @Override
  public void onSelect(final int position) {
    refresh2();
  }

  /**
   * stockType always records the style derived from the stock type, even when mode4 10 forces the
   * option header.
   */
  @Override
  public void onShow() {
    removeAllViews();
    initViews();
    final int temp = isKeyAllowed(currentStock.getStockType());
    Logger.debug("amt", "stockType//"+temp);
    this.stockType = temp;
    if (mode4 == 10) {
      updateHeadStyle(10);
    } else {
      updateHeadStyle(temp);
    }
  }

  /**
   * A value starting with a single "-" counts as a fall. Otherwise it counts as a rise once it
   * parses to at least 0.0001, so "0.00" gets the neutral colour. "--" is not treated as negative
   * and goes through the numeric test.
   */
  public int getChangeColor(String value) {
    if (value.startsWith("-") && !value.startsWith("--")) {
      return QuoteUtils.colorFall;
    } else if(QuoteUtils.parseFloatOrDefault(value) >= 0.0001){
      return QuoteUtils.colorRise;
    } else {
        return 0xfff0f0f0;
    }
  }

  // Maps the stock's key type to the header style used by updateHeadStyle
  public int isKeyAllowed(int keytype) {
    // The first matching test wins, so a type accepted by several tests gets the earliest result.
    // Task gives 1, heartbeat 5, submit 2, flag 4, status 3, tick 7, and anything else 6.
    int iMoveMode = 1;
    if (globals.isTaskCode(keytype)) {
      iMoveMode = 1;
    } else if (globals.isHeartbeatCode(keytype)) {
      iMoveMode = 5;
    } else if (globals.isSubmitCode(keytype)) {
      iMoveMode = 2;
    } else if (globals.isFlagCode(keytype)) {
      iMoveMode = 4;
    } else if (globals.isStatusCode(keytype)) {
      iMoveMode = 3;
    } else if (globals.isTickCode(keytype)) {
      iMoveMode = 7;
    } else {
      iMoveMode = 6;
    }
    return iMoveMode;
  }

  /**
   * Styles 2 and 5 use closeLabels, which put the previous close in the turnover cell. Style 10
   * uses optionLabels and hides the add grid. Style 1 is the only one that turns on the sector
   * bar. Styles 3, 4, 6, 7 and unknown values all match the default labels.
   */
  private void updateHeadStyle(int headStyle) {
    switch (headStyle) {
      case 1:
        openPriceView.setText(defaultLabels[0]);
        highPriceView.setText(defaultLabels[1]);
        volumeView.setText(defaultLabels[2]);
        turnoverRateView.setText(defaultLabels[3]);
        lowPriceView.setText(defaultLabels[4]);
        amountView.setText(defaultLabels[5]);
        addGrid.setVisibility(View.VISIBLE);
        showSectorBar = true;
        break;
      case 2:
      case 5:
        openPriceView.setText(closeLabels[0]);
        highPriceView.setText(closeLabels[1]);
        volumeView.setText(closeLabels[2]);
        turnoverRateView.setText(closeLabels[3]);
        lowPriceView.setText(closeLabels[4]);
        amountView.setText(closeLabels[5]);
        addGrid.setVisibility(View.VISIBLE);
        showSectorBar = false;
        break;
      case 3:
      case 4:
      case 6:
      case 7:
        openPriceView.setText(defaultLabels[0]);
        highPriceView.setText(defaultLabels[1]);
        volumeView.setText(defaultLabels[2]);
        turnoverRateView.setText(defaultLabels[3]);
        lowPriceView.setText(defaultLabels[4]);
        amountView.setText(defaultLabels[5]);
        addGrid.setVisibility(View.VISIBLE);
        showSectorBar = false;
        break;
      case 10:
        openPriceView.setText(optionLabels[0]);
        highPriceView.setText(optionLabels[1]);
        volumeView.setText(optionLabels[2]);
        turnoverRateView.setText(optionLabels[3]);
        lowPriceView.setText(optionLabels[4]);
        amountView.setText(optionLabels[5]);
        addGrid.setVisibility(View.GONE);
        break;
      default:
        openPriceView.setText(defaultLabels[0]);
        highPriceView.setText(defaultLabels[1]);
        volumeView.setText(defaultLabels[2]);
        turnoverRateView.setText(defaultLabels[3]);
        lowPriceView.setText(defaultLabels[4]);
        amountView.setText(defaultLabels[5]);
        addGrid.setVisibility(View.VISIBLE);
        showSectorBar = false;
        break;
    }
  }

  /**
   * Dropped while suspended, so live pushes cannot overwrite a locked quote. normalStock is stored
   * after binding so resumeStock has the latest live quote.
   */
  public void updateStock(QuoteData quoteData) {
    if (suspended) {
      return;
    }

    bindStock(quoteData);
    this.normalStock = quoteData;
    return;
  }

  /**
   * The flag is set before binding so that bindStock takes its suspended branch and keeps the
   * current header labels. normalStock is left untouched for resumeStock.
   */
  public void showLockedStock(QuoteData quoteData) {
    this.suspended = true;

    bindStock(quoteData);
    return;
  }

  /**
   * For 10 the quote only goes into a message to handler5, and currentStock is not changed here.
   * Any other value switches back to mode 0 and binds the quote while suspended.
   */
  public void setStock(QuoteData quoteData, int checked4) {
    this.suspended = true;

    if (checked4 == 10) {
      this.mode4 = 10;

      Message msg = handler5.obtainMessage();
      msg.obj = quoteData;
      msg.what = 10;
      handler5.sendMessage(msg);
    } else {
      this.mode4 = 0;
      bindStock(quoteData);
    }
    return;
  }

  /**
   * The flag is cleared first, so the rebind below takes the live branch of bindStock and may
   * relabel the header. In mode 10 the message carries pendingStock, which can still be null.
   */
  public void resumeStock() {
    this.suspended = false;

    if (mode4 == 10) {
      Message msg = handler5.obtainMessage();
      msg.obj = pendingStock;
      msg.what = 11;

      handler5.sendMessage(msg);
    } else {
      if (normalStock != null) {
        bindStock(this.normalStock);
      }
    }
    return;
  }

  /**
   * Replaces currentStock regardless of the suspended flag and without checking the header style;
   * a null quote is ignored.
   */
  public void updateQuote(QuoteData quote) {
    if (quote != null) {
      this.currentStock = quote;
      handler5.sendEmptyMessage(8);
    }
  }

  /**
   * For example, a density of 2.0 gives 55 * 2.0 + 0.5 = 110 px.
   */
  public int getHeaderHeight() {
    return dpToPx(getContext(), 55);
  }

  /**
   * Relabels to the option header even when quoteData is null, but does not change mode4.
   */
  public void setPendingStock(QuoteData quoteData) {
    updateHeadStyle(10);

    if (quoteData != null) {
      pendingStock = quoteData;
      Message msg = handler5.obtainMessage();
      msg.obj = quoteData;
      msg.what = 10;
      handler5.sendMessage(msg);
    }
  }

  /**
   * Adding 0.5 rounds a positive result to the nearest pixel: 55 dp at density 1.5 is 82.5 + 0.5,
   * giving 83.
   */
  public static int dpToPx(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  /**
   * A null quote is ignored. The message code sent to handler5 is the header style. stockType is
   * updated only after updateHeadStyle, so the comparison above always uses the previous style. In
   * the suspended branch the style is not recomputed from the new quote.
   */
  private void bindStock(QuoteData quoteData) {
    if (quoteData == null)
      return;
   

    if (!suspended) {
      int i = isKeyAllowed(quoteData.getStockType());

      this.currentStock = quoteData;
      if (i == this.stockType) {
        handler5.sendEmptyMessage(i);
      } else {
        updateHeadStyle(i);
        handler5.sendEmptyMessage(i);
        stockType = i;
      }
    } else {
      this.currentStock = quoteData;
      handler5.sendEmptyMessage(stockType);
    }
  }

  /**
   * Reads only currentStock and needs the views from initViews. While suspended it shows the
   * quote's date instead of the sector bar; otherwise it sets the favourite button from the
   * stock's current membership.
   */
  final void updateView() {
    if (suspended) {
      sectorChangeLayout.setVisibility(View.GONE);
      dateView.setVisibility(View.VISIBLE);
      dateView.setText(currentStock.getDate());
    } else {
      if(globals.containsPage(new StockItem(currentStock.getCode(),currentStock.getStockType()))) {
        addOrDelStockText.setText("删自选");
        addOrDelStockImage.setBackgroundResource(R.drawable.amt_hq_del_zixuan);
      } else {
        addOrDelStockText.setText("加自选");
        addOrDelStockImage.setBackgroundResource(R.drawable.amt_hq_add_zixuan);
      }
      // The sector bar stays visible only when the sector name is non-empty and its change has no
      // "--". The date line is hidden in every live case.
      if (showSectorBar) {
        sectorChangeLayout.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.GONE);
        sectorView.setText(currentStock.getSectorName());
        String sectorChange = currentStock.getSectorChange();
        // A value without a leading "-" gets a "+", so "1.2%" becomes "+1.2%". "--" is left as it
        // is because it starts with "-".
        if (!sectorChange.startsWith("-")) {
          sectorChange = "+" + sectorChange;
        }
        sectorChangeView.setText(sectorChange);
        if (!"".equals(currentStock.getSectorName())
            && !currentStock.getSectorChange().contains("--")) {
          sectorChangeLayout.setVisibility(View.VISIBLE);
          dateView.setVisibility(View.GONE);
        } else {
          sectorChangeLayout.setVisibility(View.GONE);
          dateView.setVisibility(View.GONE);
        }
      } else {
        sectorChangeLayout.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
      }
    }

    // The price takes the colour of the change value, not of the price itself.
    int color = getChangeColor(currentStock.getChange());
    this.priceView.setTextColor(color);

    String priceString = currentStock.getPrice();

    //自适应文字大小
    if(priceString != null && priceString.length() != 0 && priceString.length() > 5){
      this.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40 - (priceString.length() - 5)*4);
    }else{
      this.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
    }

    this.priceView.setText(priceString);

    // The background is changed only for a real price, so the "--" placeholder keeps the previous
    // one. A neutral change gets the red background, the same as a rise.
    if(!"--".equals(currentStock.getPrice())) {
      if (color == QuoteUtils.colorFall) {
        this.zhangdieBiliLayout.setBackgroundResource(R.drawable.cx_hq_green);
      } else {
        this.zhangdieBiliLayout.setBackgroundResource(R.drawable.cx_hq_red);
      }
    }

    String zhangdieText = currentStock.getChange();
    if (!zhangdieText.startsWith("-")) {
      zhangdieText = "+" + zhangdieText;
    }
    this.changeView.setText(zhangdieText);

    // After the sign is added, texts longer than 7 characters drop to 10 sp: "+10.25%" stays at 15
    // sp, while "+100.25%" (8 characters) gets 10 sp.
    String zhangdiefuText = this.currentStock.getChangeRate();
    if (!zhangdiefuText.startsWith("-")){
      zhangdiefuText = "+" + zhangdiefuText;
    }

    if(zhangdiefuText != null && zhangdiefuText.length() > 7){
      this.changeRateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }else{
      this.changeRateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    this.changeRateView.setText(zhangdiefuText);

    {
      // Open, high, turnover and low take their colours from the quote. Volume and amount keep
      // their colour from initViews and are resized to fit instead.
      this.openPriceValue.setTextColor(currentStock.getOpenColor());
      this.openPriceValue.setText(currentStock.getOpen());
    }
    {
      this.highPriceValue.setTextColor(currentStock.getHighColor());
      this.highPriceValue.setText(currentStock.getHigh());
    }
    {
      setAutoTextSize(volumeValue,currentStock.getVolume());
      this.volumeValue.setText(currentStock.getVolume());
    }
    {
      this.turnoverRateValue.setTextColor(currentStock.getTurnoverRateColor());
      this.turnoverRateValue.setText(currentStock.getTurnoverRate());
    }
    {
      this.lowPriceValue.setTextColor(currentStock.getLowColor());
      this.lowPriceValue.setText(currentStock.getLow());
    }
    {

      setAutoTextSize(amountValue,currentStock.getAmount());
      this.amountValue.setText(currentStock.getAmount());
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case  R.id.stock_mokuai_and_zhangfu_layout:
        onRefreshNewest();
        break;
      case R.id.add_stock_layout:
        // Only codes that pass the alphanumeric check after trimming are handled. Group two is
        // loaded if it is empty before membership is checked, and addPage receives the current
        // membership.
        if (QuoteUtils.isAlphaNumeric(currentStock.getCode().trim())) {
          StockItem stock = new StockItem(currentStock.getName(), currentStock.getCode(), currentStock.getStockType());
          if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
            globals.loadGroupTwo();
          }
          boolean isHave = globals.containsPage(stock);
          globals.addPage(isHave, stock);

          // Membership is read again after addPage, so the label and the toast follow the actual
          // result rather than the earlier value.
          if(globals.containsPage(new StockItem(currentStock.getCode(),currentStock.getStockType()))) {
            addOrDelStockText.setText("删自选");
            addOrDelStockImage.setBackgroundResource(R.drawable.amt_hq_del_zixuan);
            showToast(this.getContext(), "已添加到自选股", 500);
          } else {
            addOrDelStockText.setText("加自选");
            addOrDelStockImage.setBackgroundResource(R.drawable.amt_hq_add_zixuan);
            showToast(this.getContext(), "已从自选股中删除", 500);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * One toast is reused. The first call puts a background and an icon above the text, sized from
   * the content width, and centres it; later calls only change the text and duration, so the
   * context matters only on the first call.
   */
  public void showToast(final Context context, final String text, final int duration) {

    if (toast == null) {
      toast = Toast.makeText(context, text, duration);

      View view = toast.getView();
      if (view != null && view instanceof LinearLayout) {
        LinearLayout linearLayout = (LinearLayout) view;
        linearLayout.setBackgroundResource(R.drawable.amt_hq_toast_bg);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_yes);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.getContentWidth()*13/100, getContentWidth() * 13 / 100);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = 20;
        params.bottomMargin = 30;
        params.rightMargin = getContentWidth() * 3 / 25;
        params.leftMargin = getContentWidth() * 3/25;
        imageView.setLayoutParams(params);
        linearLayout.addView(imageView, 0);
        toast.setGravity(Gravity.CENTER, 0, 0);
      }
    } else {
      toast.setText(text);
      toast.setDuration(duration);
    }
    toast.show();
  }

  private Toast toast = null;

  // Gives the message handler access to the private text sizing
  static void access$5700(HtscNewHqTopLayout layout, TextView textView, String value) {
    layout.setAutoTextSize(textView, value);
  }

  /**
   * Uses 14 sp up to 7 characters and one sp less for each extra character, but never below 10 sp.
   * For example, 9 characters give 12 sp and 12 characters give 10 sp. A null value leaves the
   * size unchanged.
   */
  void setAutoTextSize(TextView textView,String value) {
    if (value == null) {
        return;
    }
    final int len = value.length();
    int autoSize = 14;
    if (len > 7) {
        autoSize -= len - 7;
    }
    if (len > 7) {
      if (autoSize >= 10) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, autoSize);
      }else {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
      }
    }else {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }
  }

}
