/*
 * Renders a quote header for the instrument in the app's cached data and handles two tap targets
 * on it: a toggle that adds the instrument to or removes it from a saved list, and a block header
 * that opens the instrument's block. reset() copies the cached data into fundInfo and rebuilds the
 * toggle bitmap. onDraw() lays out either a two-column fund grid or a price header with price
 * columns, and records each tap area as it draws. onTouchEvent() reads those recorded areas, so
 * taps only register after a draw. A toggle tap starts a request whose payload serialize() builds
 * from fundInfo and priceState, and parse() hands the reply to appContext.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;

public class FundDetailForm extends FormBase
{
  /**
   * Snapshot of appContext.cachedData taken in reset(); every draw and request reads it, and
   * serialize() returns null while it is null.
   */
  private QuoteData fundInfo;
  /**
   * Horizontal bounds for the price area: drawLeft starts 3 px inside the available width and
   * moves left past the header block, drawTop ends at the right edge of the tag text, and
   * drawPriceColumns fills the space between them.
   */
  private int drawTop = 0;
  private int drawLeft = 0;

  private BitmapHolder headerBlock;
  /**
   * Tap rectangles rebuilt on each draw; null means no target, and detailButtonArea is set to null
   * when the block code is too short for a header.
   */
  private PageConfig addButtonArea = null;
  private PageConfig detailButtonArea = null;

  private BitmapHolder stockToggle;
  /**
   * Set on ACTION_DOWN inside the matching area and cleared on the next ACTION_UP, so an action
   * runs only when press and release land in the same area.
   */
  private boolean addPressed = false;
  private boolean detailPressed = false;
  
  /**
   * 1 when the instrument was already in the saved list at the last toggle tap, else 0;
   * serialize() passes it to buildQuery.
   */
  private int priceState;
  private boolean autoRefresh = true;
  
  public FundDetailForm(Activity activity, View caller, int pageId, PageConfig pageConfig)
  {
    super(activity, caller, pageConfig, pageId, false);
    pageInfo.pageId = pageId;
    
    onPrepare();
  }

  @Override
  public void onPrepare()
  {
    // The header bitmap is square and 6 px smaller than getContentWidth(); for example, 100 gives
    // 94 by 94.
    int i = getContentWidth();
    this.headerBlock = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(getContext(), "tzt_industry"), i - 6, i - 6);
  }

  @Override
  public void reset()
  {
    this.fundInfo = appContext.cachedData;

    Logger.log("hqtop", "initData().NewPrice=" + appContext.cachedData.getPrice());

    double d1 = 0.5;
    // Label width plus 6 px of padding, rounded by adding 0.5 before the int cast; for example,
    // 60.7 gives (int)67.2 = 67.
    int j = (int)(painter.measureTextWidth("板块指数", appContext.getSubTextSize()) + 6.0F + d1);
    int i = (int)(painter.measureTextWidth("板块指数", appContext.getSubTextSize()) + 6.0F + d1);

    if (j < i)
      j = i;
    // Widen the header if the label would not fit. Otherwise, when the header is wider than tall
    // and the label is narrower than its height, shrink it to a square of its height. With a 94 by
    // 94 header and a 67 px label, neither branch runs.
    if (j > this.headerBlock.getWidth())
      this.headerBlock.scaleTo(j, this.headerBlock.getHeight());
    else if ((this.headerBlock.getHeight() < this.headerBlock.getWidth()) && (j < this.headerBlock.getHeight()))
      this.headerBlock.scaleTo(this.headerBlock.getHeight(), this.headerBlock.getHeight());

    // With no code, no market (-1) and a toggle already built, i stays -1 and the old toggle
    // bitmap is kept. Otherwise the drawable shows delete when the instrument is already in the
    // saved list and add when it is not.
    if ((QuoteUtils.isEmptyString(fundInfo.getCode())) && (fundInfo.getMarket() == -1) && (this.stockToggle != null))  
    {
      i = -1;
    }else{
      if (appContext.containsPage(new StockItem(this.fundInfo.getCode(), this.fundInfo.getMarket())))
        i = QuoteUtils.getDrawableId(getContext(), "tzt_padquerydelstock");
      else
        i = QuoteUtils.getDrawableId(getContext(), "tzt_padqueryaddstock");
    }
      
    if (i != -1)
    {
      // The toggle is square at half the content width less 6; for example, 100 gives 44 by 44.
      this.stockToggle = new BitmapHolder(AppController.currentActivity, i,  getContentWidth()/2 - 6, getContentWidth()/2 - 6);
    }
  }

  @Override
  public void drawBackground(boolean drawBorder)
  {
      // Shift the frame down by the scroll offset when the content view is a MyScrollView, so the
      // frame follows the visible area.
      int i = (contentView instanceof MyScrollView) ? ((MyScrollView)contentView).getScrollY() : 0;
      painter.setColor(2368548);
      painter.strokeRect(layoutInfo.left - layoutInfo.getWidth(), i, startBounds.right + 5 * layoutInfo.getWidth(),  5 * layoutInfo.getHeight() + i);
  }

  @Override
  public void refresh2()
  {
    super.refresh2();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    int x = (int)event.getX();
    int y = (int)event.getY();
    // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; other actions change no press state and
    // go straight to the superclass.
    switch (event.getAction())
    {
    case 0:
      if ((this.addButtonArea != null) && (this.addButtonArea.contains(x, y)))
      {
        this.detailPressed = false;
        this.addPressed = true;
      } else if ((this.detailButtonArea != null) && (this.detailButtonArea.contains(x, y)))
      {
        this.addPressed = false;
        this.detailPressed = true;
      }else{
        this.addPressed = false;
        this.detailPressed = false;
      }
      
      break;
    case 1:
      // On release, the action runs only if the press began in the same area; releasing anywhere
      // else clears both flags.
      if ((this.addButtonArea != null) && (this.addButtonArea.contains(x, y)))
      {
        this.detailPressed = false;
        if (this.addPressed)
        {
          this.addPressed = false;
          
          StockItem stockItem = new StockItem(this.fundInfo.getName(), this.fundInfo.getCode(), this.fundInfo.getMarket());
          
          if (QuoteUtils.isVectorEmpty(AppController.groupTwo))
            appContext.loadGroupTwo();
          // The state read here, before addPage, is what requestRefresh passes on as
          // priceState.
          boolean bool = appContext.containsPage(stockItem);
          appContext.addPage(bool, stockItem);
          // reset() runs after addPage so the toggle is rebuilt from the new membership, which
          // swaps the add and delete drawables before the redraw.
          reset();
          this.refresh2();
          requestRefresh(bool);
          // Here requestData(true) only calls refresh2() again.
          this.requestData(true);
        }
      }else if ((this.detailButtonArea != null) && (this.detailButtonArea.contains(x, y)))
      {
        this.addPressed = false;
        if (this.detailPressed)
        {
          this.detailPressed = false;
          String blockCode = this.fundInfo.getBlockCode();
          String blockName = this.fundInfo.getBlockName();
          
          // Without a block code the tap does nothing. With one, the block becomes
          // AppController.pageHistory with market 0, and its title, action and code are written to
          // settings before item 1505 of the active holder is set unchecked.
          if (!QuoteUtils.isEmptyString(blockCode))
          {
            AppController.pageHistory =new StockItem(blockName, blockCode, 0);
            QuoteUtils.writeSetting("PARAM_TITLE", blockName);
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20199");
            QuoteUtils.writeSetting("PARAM_INFOSTRING", blockCode);
            QuoteUtils.writeSetting("PARAM_MENU_PAGETYPE", "");
            appContext.toViewGroup(contentView).getActiveHolder((View) null).setItemChecked(1505, false);
          }
        }

      }else{
        this.addPressed = false;
        this.detailPressed = false;
      }
    }
    
    // Every event also reaches FormBase's handler, whether or not a target was hit.
    return super.onTouchEvent(event);
  }
  
  @Override
  public void requestData(boolean enabled)
  {
    // Starts no request of its own; it only redraws through refresh2().
    refresh2();
  }

  
  public void requestRefresh(boolean inGroup)
  {
    // The flag is stored before the request starts because serialize() reads priceState instead of
    // taking a parameter.
    int i = inGroup ? 1 : 0;
    this.priceState = i;
    LinkRequest request = new LinkRequest(55, 0, this);

    if (request != null)
    {
      request.quiet = false;
      request.start();
    }
  }  
  
  @Override
  public byte[] serialize(LinkRequest request)
  {
    // The payload is appContext.buildQuery over "code|market" with the code trimmed; for example,
    // code " 600001 " in market 1 gives "600001|1", followed by priceState and 0.
    byte[] arrayOfByte;
    if (this.fundInfo == null)
    {
      arrayOfByte = null;
    } else {
      int i = request.action;
      String str = this.fundInfo.getCode();
      int j = this.fundInfo.getMarket();
      arrayOfByte = appContext.buildQuery(request, str.trim() + "|" + j, this.priceState, 0);
    }
    return arrayOfByte;
  }
  
  @Override
  public synchronized void parse(LinkRequest request)
  {
    // Synchronized on this form, so two replies are never applied through it at the same time.
    int i = request.action;
    appContext.updateQuote(request, request.action);
  }

  
  @Override
  public void onResponse(LinkRequest request)
  {
    Logger.log("hqtop", "doDealAfterGetData");
    super.onResponse(request);
  }  
  
  @Override
  public void onDraw(Canvas canvas)
  {
     painter.setCanvas(canvas);
     drawBackground(true);

    Logger.log("hqtop", "onDraw");
    
    // The bounds are reset on every frame: drawTop 3 px from the left edge, drawLeft 3 px inside
    // the available width.
    drawTop = 3;
    drawLeft = getAvailableWidth() - 3;
    int j;
    int k;

    setupTextPaint();

    painter.setColor(this.fundInfo.getColor());
    
    // The layout is chosen by AppController.pageHistory's market, not fundInfo's: markets that
    // appContext.isCreateCode accepts get the two-column fund grid, and all others get the price
    // header.
    if (appContext.isCreateCode(AppController.pageHistory.getMarket()))
    {
      setupPaint();
      drawFundInfo(painter, 0, 0);

    } else {
      int i1;
      // The block header appears only when the block code has more than 3 characters. It sits at
      // the right edge, vertically centred using getContentWidth(), and its tap area runs from its
      // left edge to the available width.
      if (this.fundInfo.getBlockCode().length() > 3)
      {
        j = this.headerBlock.getWidth();
        drawLeft -= j;
        // i2 is half the header width; the subtitle is centred at drawLeft + i2, and a wide block
        // name ends at drawLeft + 2·i2, the header's right edge.
        int i2 = j / 2;
        
        painter.drawBitmapAligned(headerBlock, drawLeft, (getContentWidth() - headerBlock.getHeight()) / 2, Paint.Align.LEFT);
        this.detailButtonArea = new PageConfig(drawLeft, 0, getAvailableWidth(), getContentWidth());

        painter.replaceTextSize(appContext.getSubTextSize());
        painter.setColor(-986896);

        // Names wider than the reference label are right-aligned to the header's edge, others centred.
        if (painter.measureTextWidth(this.fundInfo.getBlockName(), appContext.getSubTextSize()) > painter.measureTextWidth("板块指数", appContext.getSubTextSize()))
        {
          painter.drawText(this.fundInfo.getBlockName(), drawLeft + i2 + i2, getContentWidth() / 2 - 3 - CanvasPainter.getCharHeight() / 2, Paint.Align.RIGHT);          
        }else{
          painter.drawText(this.fundInfo.getBlockName(), drawLeft + i2, getContentWidth() / 2 - 3 - CanvasPainter.getCharHeight() / 2, Paint.Align.CENTER);
        }
  
        painter.setColor(this.fundInfo.getTextColor());
        painter.drawText(this.fundInfo.getSubtitle(), i2 + drawLeft, getContentWidth() / 2 + 3
            + CanvasPainter.getCharHeight(), Paint.Align.CENTER);
      }else{
        detailButtonArea = null; // 设置点击区域为空
      }
      
      painter.replaceStrokeWidth(2.0F);
      // The price is drawn at twice the sub text size, and its width below is measured at that
      // same size.
      painter.replaceTextSize(appContext.getSubTextSize() * 2);

      int i3 = 3 + CanvasPainter.getCharHeight();
      painter.setColor(this.fundInfo.getColor());
      painter.drawText(this.fundInfo.getPrice(), 3, i3, Paint.Align.LEFT);

      // The toggle starts one space past the price; for example, a price plus space measuring 120
      // px puts the toggle at x 120 and its tap area from 117 to 120 + width + 3.
      k = (int)painter.measureTextWidth(new StringBuilder().append(this.fundInfo.getPrice()).append(" ").toString(), appContext.getSubTextSize()*2);
      painter.drawBitmapAligned(stockToggle,k, i3 / 2 - stockToggle.getHeight() / 2 + 9, Paint.Align.LEFT);
      
      this.addButtonArea = new PageConfig(k - 3, 3, k + stockToggle.getWidth() + 3, 3 + stockToggle.getHeight() + 3);
      k = k + stockToggle.getWidth();
      setupTextPaint();
      i3 = getContentWidth() - (3 + CanvasPainter.getCharHeight());
      painter.setColor(this.fundInfo.getMarketColor());
      painter.drawText(this.fundInfo.getWeekName(), 3, i3, Paint.Align.LEFT);

      // The tag ends at the wider of the toggle's right edge and the width of the week name, tag
      // and two spaces; for example, k 164 and text 150 make it end at 164. That end becomes
      // drawTop, the left bound for drawPriceColumns.
      i1 = CanvasPainter.measureWidth(new StringBuilder().append(this.fundInfo.getWeekName()).append(this.fundInfo.getTag()).append("  ").toString(), appContext.getSubTextSize());
      if (k >= i1)
        i1 = k;
      painter.setColor(this.fundInfo.getTagColor());
      painter.drawText(this.fundInfo.getTag(), i1 - painter.textWidth(this.fundInfo.getTag()), i3 , Paint.Align.LEFT);
      this.drawTop = i1;
      
      drawPriceColumns(painter, drawTop, drawLeft);
      
      // The tip overlay needs both tap areas and appContext.featureTips[1]. Slots 0 and 1 hold the
      // same objects as addButtonArea and detailButtonArea, so widening their edges also enlarges
      // the live tap areas until the next draw replaces them.
      if ((detailButtonArea != null) && (addButtonArea != null) && (appContext.featureTips[1]))
      {
        PageConfig[] arrayOfWatchArea = new PageConfig[4];
        arrayOfWatchArea[0] = this.addButtonArea;
        arrayOfWatchArea[0].left = (addButtonArea.left - stockToggle.getWidth());
        arrayOfWatchArea[1] = this.detailButtonArea;
        arrayOfWatchArea[1].right = (detailButtonArea.right + headerBlock.getHeight() / 2);
        arrayOfWatchArea[2] = new PageConfig(appContext.screenWidth / 2, layoutInfo.top + 10, 0, 0);
        
        setupTextPaint();
        arrayOfWatchArea[3] = new PageConfig((int)measureText(this.fundInfo.getPrice()) + 30, layoutInfo.top + (appContext.screenHeight - layoutInfo.top - appContext.toViewGroup(contentView).bottomBar.getHeight()) / 3, 0, 0);
        arrayOfWatchArea[3].right = (arrayOfWatchArea[3].right - 10);
        appContext.drawTabBitmaps(1, arrayOfWatchArea, contentView);
        appContext.showPopupImage(pageInfo.pageId, 1);
      }
     
    }
  }
  
  private void drawPriceColumns(CanvasPainter painter, int drawTop, int drawLeft)
  {
    // a is the row step: three rows spaced by a third of getContentWidth(), starting at y 3.
    int a = getContentWidth() / 3;
    int m = painter.textWidth("额：");
    int k = painter.textWidth("额:" + fundInfo.getAmountText());
    int j = painter.textWidth("高:" + fundInfo.getHighText());
    // l and i1 become the widest label-plus-value text of the left column (amount, high, low) and
    // of the right column (open, close, time); in both columns each value is placed m past its
    // label.
    int l = k >= j ? k : j;
    
    j = painter.textWidth("低:" + fundInfo.getLowText());
    l = l >= j ? l : j;
    
    k = painter.textWidth("开:" + fundInfo.getOpenText());
    j = painter.textWidth("收:" + fundInfo.getCloseText());
    int i1 = k >= j ? k : j;
    
    j = painter.textWidth("时:" + fundInfo.getTimeText());
    i1 = i1 >= j ? i1 : j;
    
    // Spread the two label columns evenly over the space between drawTop and drawLeft.
    int gap = (drawLeft - drawTop - l - i1) / 3;
    // Example: drawTop 150, drawLeft 400, l 80 and i1 70 give a gap of (400-150-80-70)/3 = 33. The
    // left column starts at 183 and the right column at 183+80+33 = 296, leaving 33 px before
    // drawLeft.
    int n = drawTop + gap;
    j = 3;
    painter.setColor(QuoteUtils.colorGrid);
    painter.drawLabel("额:",n,j);
    painter.setColor(-15598083);
    painter.drawLabel(this.fundInfo.getAmount(),n+m,j);
    j += a;
    painter.setColor(QuoteUtils.colorGrid);
    painter.drawLabel("高:",n,j);
    painter.setColor(this.fundInfo.getHighColor());
    painter.drawLabel(this.fundInfo.getHighText(),n+m,j);
    j += a;
    painter.setColor(QuoteUtils.colorGrid);
    painter.drawLabel("低:",n,j);
    painter.setColor(this.fundInfo.getLowColor());
    painter.drawLabel(this.fundInfo.getLowText(),n+m,j);
    // The right column starts one gap past the widest left entry.
    n = l + gap + n;
    j = 3;
    painter.setColor(QuoteUtils.colorGrid);
    painter.drawLabel("开:",n,j);
    painter.setColor(this.fundInfo.getOpenColor());
    painter.drawLabel(this.fundInfo.getOpenText(),n+m,j);
    j += a;
    painter.setColor(QuoteUtils.colorGrid);
    painter.drawLabel("收:",n,j);
    painter.setColor(this.fundInfo.getCloseColor());
    painter.drawLabel(this.fundInfo.getCloseText(),n+m,j);
    j += a;
    painter.setColor(QuoteUtils.colorGrid);
    painter.drawLabel("时:",n,j);
    painter.setColor(this.fundInfo.getTimeColor());
    painter.drawLabel(this.fundInfo.getTimeText(),n+m,j);
  }  
  
  private void drawFundInfo(CanvasPainter painter, int paramInt1, int paramInt2)
  {
    // isFinalCode picks the variant. One shows the name alone, centred, beside unit income and the
    // seven-day rate. The other shows the name above the net value, beside the week and month rise
    // in their own colours.
    boolean bool = appContext.isFinalCode(AppController.pageHistory.getMarket());
    String str = "基金名称";
    // j is the value offset, the label width plus 6 px; right-hand rise values sit at three
    // quarters of it.
    int j = painter.textWidth(str) + 6;
    
    int fontHeight = getFontHeight();
    int n;
    int lineSpaceAndHeight;
    int i2;
    int i3;
    
    if (bool)
    {
      // The single left row is centred vertically on half of getContentWidth().
      i3 = getContentWidth() / 2 - fontHeight / 2;
      painter.setColor(QuoteUtils.colorGrid);
      painter.drawLabel(str, 3, i3);

      painter.setColor(-4473925);
      String[] arrayOfString;
      // Names too wide for the left half are split over two lines.
      if ((int)measureText(this.fundInfo.getName(), appContext.getTitleTextSize()) > getAvailableWidth() / 2 - (3 + j))
      {
        // The name is split by character count, not by width: a 9-character name gives 4 then 5,
        // drawn half a font height above and below the row.
        n = this.fundInfo.getName().length() / 2;
        arrayOfString = new String[2];
        arrayOfString[0] = this.fundInfo.getName().substring(0, n);
        arrayOfString[1] = this.fundInfo.getName().substring(n, this.fundInfo.getName().length());
        painter.drawLabel(arrayOfString[0], 3 + j, i3 - fontHeight / 2);

        painter.drawLabel(arrayOfString[1], 3 + j, i3 + fontHeight / 2);

      } else {
        painter.drawLabel(this.fundInfo.getName(), 3 + j, i3);
      }
      
      n = getAvailableWidth() / 2 + 3;
      // Right-hand rows start at (getContentWidth()/2 - fontHeight)/2 and step by
      // (getContentWidth() - fontHeight)/2; for example, 100 and 20 give rows at 15 and 55.
      i2 = (getContentWidth() / 2 - fontHeight) / 2;
      painter.setColor(QuoteUtils.colorGrid);
      painter.drawLabel("万份收益", n, i2);

      painter.setColor(QuoteUtils.colorGrid);
      painter.drawLabel(this.fundInfo.getUnitIncome(), n + j, i2);

      i2 += (getContentWidth() - fontHeight) / 2;
      painter.setColor(QuoteUtils.colorGrid);
      painter.drawLabel("七日年化", n, i2);

      painter.setColor(-4473925);

      painter.drawLabel(this.fundInfo.getYearRate(), n + j, i2);

    } else {
      lineSpaceAndHeight = (getContentWidth() / 2 - fontHeight) / 2;
      painter.setColor(QuoteUtils.colorGrid);
      painter.drawLabel("基金名称", 3, lineSpaceAndHeight);

      painter.setColor(-4473925);
      String[] arrayOfString;
      if ((int)measureText(this.fundInfo.getName(), appContext.getTitleTextSize()) > getAvailableWidth() / 2 - (3 + j))
      {
        n = this.fundInfo.getName().length() / 2;
        arrayOfString = new String[2];
        arrayOfString[0] = this.fundInfo.getName().substring(0, n);
        arrayOfString[1] = this.fundInfo.getName().substring(n, this.fundInfo.getName().length());
        painter.drawLabel(arrayOfString[0], 3 + j, lineSpaceAndHeight - fontHeight / 2);

        painter.drawLabel(arrayOfString[1], 3 + j, fontHeight / 2 + lineSpaceAndHeight);
      } else {
        painter.drawLabel(this.fundInfo.getName(), 3 + j, lineSpaceAndHeight);
      }

      i2 = lineSpaceAndHeight + (getContentWidth() - fontHeight) / 2;
      painter.setColor(QuoteUtils.colorGrid);
      painter.drawLabel("基金净值", 3, i2);

      painter.setColor(this.fundInfo.getColor());
      painter.drawLabel(this.fundInfo.getPrice(), 3 + j, i2);

      n = getAvailableWidth() / 2 + 3;
      i2 = (getContentWidth() / 2 - fontHeight) / 2;
      painter.setColor(QuoteUtils.colorGrid);
      painter.drawLabel("周涨幅", n, i2);

      painter.setColor(this.fundInfo.getWeekColor());
      painter.drawLabel(this.fundInfo.getWeekRise(), n + j * 3 / 4, i2);

      i2 += (getContentWidth() - fontHeight) / 2;
      painter.setColor(QuoteUtils.colorGrid);
      painter.drawLabel("月涨幅", n, i2);

      painter.setColor(this.fundInfo.getMonthColor());
      painter.drawLabel(this.fundInfo.getMonthRise(), n + j * 3 / 4, i2);
    }
    

    // The toggle ends 6 px from the right edge and is vertically centred. Its tap area spans from
    // its left edge to the available width over the full getContentWidth() height, and this layout
    // leaves detailButtonArea unchanged.
    this.painter.drawBitmapAligned(stockToggle,getAvailableWidth() - 6 - stockToggle.getWidth(), getContentWidth()/2 - stockToggle.getHeight() / 2, Paint.Align.LEFT);
    this.addButtonArea = new PageConfig(getAvailableWidth() - 6 - stockToggle.getWidth(), 0,  getAvailableWidth(), getContentWidth());    
  }
}
