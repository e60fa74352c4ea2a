/*
 * Base form that ties a page's view to the app controller and defers most UI work to a
 * FormMessageHandler. Methods such as showMessage, showDialog2, setItemChecked and sendPacket
 * first store their input in a pending field, then post a numbered message whose handler reads
 * that field later on the handler's thread. Key releases and commands mostly end in onKeyAction,
 * setItemChecked or requestData, and requestData hands the current request, page and view to the
 * controller's dispatchEvent. Loading state moves through setStyle and setLoadingState, which show
 * or hide the view group's loading indicator. Touch events only record swipe offsets, and many
 * hook methods have empty bodies.
 */
package com.landavan.android.simple.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.GridState;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.RefreshTask;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineCrosshairView;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

public class FormBase2
implements FormEvents
{
  public AppController appContext = AppController.getInstance();
  public View view;
  public PageConfig startPage;
  public PageConfig endPage;
  public PageConfig page;
  public final int pageLimit = 5;
  /**
   * Its pageId serves as the dialog result code, the current type and the start of the back key.
   */
  public GridState request = new GridState();
  public KLineCrosshairView hqStyle;
  public CanvasPainter buffer = new CanvasPainter();
  public HtscNewHqBitmap bitmapView;
  public MessageDialog pendingDialog;
  public RefreshTask timer;
  public boolean closed;
  public boolean visible;
  public int owner;
  public boolean initialized = false;
  public static String tag;
  public int retryCount = 0;
  public static int sessionId;
  public boolean paused = false;
  private int offset = 0;
  /**
   * appContext is declared above this field, so it is already assigned when this initializer runs.
   */
  public final int margin = this.appContext.dpToPixels(2);
  public int selectedIndex = 0;
  public int lightColor = Color.rgb(166, 166, 166);
  public int darkColor = Color.rgb(101, 101, 101);
  protected boolean dirty = false;
  protected int lastKey = 0;
  protected int minWidth = QuoteUtils.colorDarkAlt;
  protected int maxWidth = QuoteUtils.colorDarkAlt;
  public boolean finished = false;
  /**
   * Each pending field is written just before a message is posted and read when the handler runs,
   * so a second write before then replaces the first.
   */
  public String pendingText;
  private static int pageSize;
  public int pendingCode;
  public boolean pendingFlag;
  public LinkRequest pendingPacket;
  private int visibleRows;
  private int rowHeight;
  private int itemSpacing;
  /**
   * Handler() binds to the Looper of the constructing thread, so a form must be built on a thread
   * that has one, and all posted work runs there. Field initializers run before the constructor
   * body, so the handler already exists when the constructor posts its first message.
   */
  private Handler handler = new FormMessageHandler(this);
  public int scrollPos;
  public int lastValue;
  public boolean loading;
  public boolean inputLocked;
  public long touchDownTime;
  public int touchDownX;
  public int touchDownY;
  public int swipeDx;
  public int swipeDy;
  
  public FormBase2(Activity activity, View view, PageConfig pageConfig, int type, boolean flag)
  {
    this.view = view;
    this.page = new PageConfig(pageConfig);
    this.closed = false;
    this.visible = true;
    // initPages posts message 5, so the scroll view relayout waits for the handler's thread, while
    // calcRows runs at once.
    initPages();
    calcRows();
  }
  
  @Override
  public View getView()
  {
    return this.view;
  }
  
  @Override
  public void setLoading(boolean loading)
  {
    this.loading = loading;
  }
  
  public synchronized void setBuffer(CanvasPainter painter) {}
  
  @Override
  public void refresh2()
  {
    // Message 0 shows pendingText as a toast, if it holds any, and then clears it.
    this.handler.sendMessage(Message.obtain(this.handler, 0));
  }
  
  @Override
  public void onBack()
  {
    // When the page is missing, the keyboard check is skipped and the form goes back at once.
    if (this.appContext.isPageMissing(this.view))
    {
      cancelTimer();
      this.handler.sendMessage(Message.obtain(this.handler, 4));
      return;
    }
    // A showing keyboard takes the back press: it hides and the form stays.
    if (this.appContext.toViewGroup(this.view).keyBoardView.isShowing())
    {
      this.appContext.toViewGroup(this.view).keyBoardView.hide();
      return;
    }
    cancelTimer();
    this.handler.sendMessage(Message.obtain(this.handler, 4));
  }
  
  public void showMessage(String text, int what)
  {
    // The handler shows the text only for codes 0 to 3; any other code runs that code's handler
    // action instead. If two calls land before the handler runs, the first run toasts the second
    // text and clears it, and the second run finds it empty.
    this.pendingText = text;
    this.handler.sendMessage(Message.obtain(this.handler, what));
  }
  
  public void scrollToCurrent()
  {
    this.handler.sendMessage(Message.obtain(this.handler, 5));
  }
  
  public void setLoadingState(boolean loading)
  {
    // 6 shows the loading indicator and 7 hides it; both then post message 5 to relayout the view.
    int what = 7;
    if (loading) {
      what = 6;
    }
    this.loading = loading;
    this.handler.sendMessage(Message.obtain(this.handler, what));
  }
  
  @Override
  public void showDialog2(int code, String detail, String message, int gravity)
  {
    // Empty or whitespace-only messages are dropped without touching pendingDialog.
    if ((QuoteUtils.isEmptyString(message)) || (QuoteUtils.isEmptyString(message.trim()))) {
      return;
    }
    this.pendingDialog = new MessageDialog();
    this.pendingDialog.resultCode = code;
    this.pendingDialog.detail = detail;
    this.pendingDialog.extra = message;
    this.pendingDialog.gravity = gravity;
    // The dialog is stored for any code but posted only when the code is positive; with a code of
    // 0 it stays pending and unshown until replaced or cleared.
    if (this.pendingDialog.resultCode > 0) {
      this.handler.sendMessage(Message.obtain(this.handler, 8));
    }
  }
  
  public void clearDialog()
  {
    this.pendingDialog = null;
  }
  
  public final void calcRows()
  {
    // pageSize is static, so every form shares the last value read, and it is set even when the
    // view group is missing.
    pageSize = getPageSize();
    if (this.appContext.toViewGroup(this.view) == null) {
      return;
    }
    this.rowHeight = this.appContext.getRowHeight();
    this.itemSpacing = this.appContext.getOneDp();
    // Example: width 100, spacing 1 and row height 33 give 99 / 33 + 1 = 4 rows.
    this.visibleRows = ((this.page.getWidth() - this.itemSpacing) / this.rowHeight + 1);
    if (this.visibleRows == 0) {
      this.visibleRows = 1;
    }
    if ((this.request.pageId != 1505) || (this.visibleRows != 5)) {}
  }
  
  /**
   * All three overlay methods act on the crosshair view (hqStyle) and do nothing without it. They run on the
   * chart's data thread too, so they set the view's own flag, which it draws by, not its visibility.
   */
  public void showCurrentBar()
  {
    if (this.hqStyle != null)
    {
      this.hqStyle.setTextSize(this.appContext.getTitleTextSize());
      this.hqStyle.setShown(true);
    }
  }
  
  public void hideHighlight()
  {
    if (this.hqStyle != null)
    {
      this.hqStyle.setShown(false);
    }
  }
  
  /**
   * The overlay draws nothing, with the normal text size.
   */
  public void showPreviousBar()
  {
    if (this.hqStyle != null)
    {
      this.hqStyle.setTextSize(this.appContext.getSubTextSize());
      this.hqStyle.setShown(false);
    }
  }
  
  public static int getPageSize()
  {
    return AppController.getInstance().getPageSize();
  }
  
  public static int lookupCode(String code)
  {
    return QuoteUtils.parseIntOrDefault(code);
  }
  
  public int refreshAndGetSize()
  {
    // As a side effect this hides the crosshair overlay and sets its sub text size. Example: a
    // page size of 20 returns 23.
    showPreviousBar();
    return getPageSize() + 3;
  }
  
  public float measureText(String text)
  {
    // Null or empty text, or no crosshair view, measures 0.
    if ((text == null) || (this.hqStyle == null) || (text.isEmpty())) {
      return 0.0F;
    }
    return this.hqStyle.measureTextAtSize(text, this.appContext.getSubTextSize());
  }
  
  public int toColor(int red, int green, int blue)
  {
    return Color.rgb(red, green, blue);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 82 (KeyEvent.KEYCODE_MENU) is taken on press and acted on at release; every other
    // key goes to onKeyPressed. Returning true marks every key as handled.
    switch (keyCode)
    {
    case 82: 
      break;
    default: 
      onKeyPressed(keyCode);
      break;
    }
    return true;
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    case 82: 
      // A menu key release opens the default page with -1.
      this.appContext.openDefaultPage(this.view, -1);
      break;
    default: 
      // An open popup takes the key: it closes and onKeyAction is not called.
      if (this.appContext.isPopupShowing())
      {
        this.appContext.closePopupWindow();
        break;
      }
      // A key release ends any loading state, hiding the indicator through message 7.
      if (this.loading) {
        setLoadingState(false);
      }
      onKeyAction(keyCode);
      break;
    }
    return true;
  }
  
  public boolean onKeyPressed(int keyCode)
  {
    return true;
  }
  
  @Override
  public boolean onKeyAction(int keyCode)
  {
    return true;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Raw getAction values: 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE; other values, including
    // pointer actions that carry an index, are ignored.
    switch (event.getAction())
    {
    case 2: 
      int firstMove = 0;
      // A zero origin counts as no recorded down; the first move then becomes the origin and the
      // swipe offsets stay as they were.
      if ((this.touchDownX == 0) && (this.touchDownY == 0)) {
        firstMove = 1;
      }
      if (this.touchDownX == 0) {
        this.touchDownX = ((int)event.getX());
      }
      if (this.touchDownY == 0) {
        this.touchDownY = ((int)event.getY());
      }
      if (firstMove == 0)
      {
        // Offsets are origin minus current, so a finger moving left or up gives positive values.
        // Example: down at (100, 200) and a move to (60, 210) give swipeDx 40 and swipeDy -10.
        this.swipeDx = (this.touchDownX - (int)event.getX());
        this.swipeDy = (this.touchDownY - (int)event.getY());
      }
      break;
    case 0: 
      this.touchDownX = ((int)event.getX());
      this.touchDownY = ((int)event.getY());
      this.touchDownTime = System.currentTimeMillis();
      break;
    case 1: 
      this.swipeDx = (this.touchDownX - (int)event.getX());
      this.swipeDy = (this.touchDownY - (int)event.getY());
    }
    return true;
  }
  
  @Override
  public void onPause() {}
  
  @Override
  public void requestData(boolean enabled) {}
  
  @Override
  public void onSelectItem(int index) {}
  
  @Override
  public void onPageLoaded(PageConfig pageConfig, String text) {}
  
  @Override
  public void onFocusChanged(boolean focused)
  {
    // Both hooks run whether focus was gained or lost.
    onDataChanged();
    onAfterSend();
  }
  
  public void onShow() {}
  
  @Override
  public void reset() {}
  
  @Override
  public void onDataChanged() {}
  
  public void onAfterSend() {}
  
  @Override
  public byte[] serialize(LinkRequest linkRequest)
  {
    return null;
  }
  
  @Override
  public synchronized void parse(LinkRequest linkRequest) {}
  
  public void onClose() {}
  
  @Override
  public void setStyle(boolean first, boolean second, int state)
  {
    // Only states 0 and 100 act; first and second are not read.
    if (state == 0)
    {
      setLoadingState(true);
      return;
    }
    if (state == 100)
    {
      this.loading = false;
      setLoadingState(false);
      return;
    }
  }
  
  @Override
  public void addEntry(String message, int what, LinkRequest linkRequest)
  {
    // Any entry ends the loading state first, even one that is then ignored.
    if (this.loading) {
      setStyle(false, true, 100);
    }
    // linkRequest is read only when what is not -1 and the message is not empty.
    if ((what == -1) || (QuoteUtils.isEmptyString(message)) || (linkRequest.quiet)) {
      return;
    }
    // Negative error numbers become a dialog with the page id as result code; the rest go to
    // showMessage, where what picks the handler action.
    if (linkRequest.errorNo < 0)
    {
      showDialog2(this.request.pageId, "", message, 3);
      return;
    }
    showMessage(message, what);
  }
  
  public void sendPacket(LinkRequest linkRequest)
  {
    // Message 10 passes this packet to onPacketDone on the handler's thread.
    this.pendingPacket = linkRequest;
    this.handler.sendMessage(Message.obtain(this.handler, 10));
  }
  
  public void reset2() {}
  
  public void onPacketDone(LinkRequest linkRequest)
  {
    try
    {
      // A failing reset is logged, and the refresh still follows.
      reset();
    }
    catch (Exception e)
    {
      Logger.log("error", Logger.getStackTrace(e));
    }
    refresh2();
  }
  
  public void onPacketError(LinkRequest linkRequest) {}
  
  @Override
  public void onCommand(KeyButton keyButton)
  {
    // Page state is cleared for every command before the switch.
    this.appContext.clearPageState(keyButton.value);
    switch (keyButton.value)
    {
    case 1000: 
    {
      cancelTimer();
      PageManager pageManager = this.appContext.toViewGroup(this.view).actionHelper;
      // The command value, as text, is the target passed to popPagesTo with the history.
      pageManager.popPagesTo(pageManager.getHistory(), "" + keyButton.value, true);
      break;
    }
    case 1012: 
      // Empties the saved title, then requests data as for any other command.
      QuoteUtils.writeSetting("PARAM_TITLE", "");
      setItemChecked(keyButton.value, true);
      break;
    case 1100: 
      onKeyAction(1100);
      break;
    case 1101: 
      onKeyAction(1101);
      break;
    case 1104: 
      onKeyAction(23);
      break;
    case 1105: 
      onKeyAction(4);
      break;
    case 1108: 
      requestData(false);
      break;
    case 1287: 
      // Cases match by value, so where the default label sits among them does not change routing.
      if ((AppController.appState.tabCount == 2800) && (AppController.hasAccount))
      {
        this.appContext.openDefaultPage(this.view, 1287);
        break;
      }
      // otherwise handled like any other command
    default: 
      setItemChecked(keyButton.value, true);
      break;
    case 1514: 
      this.appContext.openDefaultPage(this.view, -1);
      break;
    case 2103: 
    case 2151: 
      // The static tag becomes the stock code before data is requested.
      AppController.setStockCode(tag);
      setItemChecked(keyButton.value, true);
      break;
    }
  }
  
  /**
   * The charts lay out and draw with getWidth() as their height and getAvailableHeight() as their
   * width (HtscNewHqBitmap makes its bitmap getAvailableHeight() wide and getWidth() tall).
   */
  public int getWidth()
  {
    return this.page.getHeight();
  }
  
  public int getAvailableHeight()
  {
    // offset starts at 0 and no shown code changes it, so this equals the page width.
    return this.page.getWidth() - this.offset;
  }
  
  @Override
  public void setItemChecked(int code, boolean flag)
  {
    // With tab count 1602 the timer stops now, before the request runs on the handler.
    if (AppController.appState.tabCount == 1602) {
      cancelTimer();
    }
    // Message 9 later calls requestData with these values and the request's current param.
    this.pendingCode = code;
    this.pendingFlag = flag;
    this.handler.sendMessage(Message.obtain(this.handler, 9));
  }
  
  public void requestData(int code, String param, boolean flag)
  {
    // loading is set directly, without posting message 6, so the loading indicator is not shown
    // from here.
    this.loading = true;
    cancelTimer();
    reset2();
    AppController controller = this.appContext;
    View targetView = this.view;
    GridState gridState = this.request;
    PageConfig pageConfig = this.page;
    // Open is disallowed only for code 1004 on a market that isCreateCode accepts.
    boolean allowed = (code != 1004) || (!this.appContext.isCreateCode(sessionId));
    // Example: code 1004 with isCreateCode true gives false; code 1003 gives true whatever
    // isCreateCode returns.
    controller.dispatchEvent(this, targetView, gridState, pageConfig, code, param, flag, allowed);
  }
  
  public byte[] buildContactRequest(LinkRequest linkRequest, String contactId)
  {
    // Earlier parameters are cleared, so ContactID is the only one set here; the effect is on
    // linkRequest itself, not on the returned bytes.
    linkRequest.clearParams();
    linkRequest.addParam("ContactID", contactId);
    return null;
  }
  
  public boolean parseGrid(LinkRequest linkRequest)
  {
    // Needs at least three '|'. For example, "a|b|c|d" gives detail "b" and message "c". With
    // fewer, it returns false.
    String grid = linkRequest.answer.getString("Grid");
    if ((grid == null) || (grid.length() == 0) || (grid.split("\\|", -1).length < 4)) {
      return false;
    }
    grid = grid.substring(grid.indexOf('|') + 1);
    String detail = grid.substring(0, grid.indexOf('|'));
    grid = grid.substring(grid.indexOf('|') + 1);
    grid = grid.substring(0, grid.indexOf('|'));
    // Returns true once the text is parsed, even if showDialog2 then drops a blank message or
    // holds it for a page id that is not positive.
    showDialog2(this.request.pageId, detail, grid, 3);
    return true;
  }
  
  public void initPages()
  {
    // Start and end refer to the same object as page, so a change made through any of the three
    // shows in all of them.
    this.startPage = this.page;
    this.endPage = this.page;
    scrollToCurrent();
  }
  
  @Override
  public void onScrolled(int x, int y) {}
  
  @Override
  public void cancelTimer()
  {
    // Nulling the field makes a second call do nothing.
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
      // purge is called on the view group's own timer, not on the cancelled task.
      this.appContext.toViewGroup(this.view).timer.purge();
    }
  }
  
  @Override
  public void setTitle(String title) {}
  
  @Override
  public int getCurrentType()
  {
    return this.request.pageId;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
  
  public void setHqStyle(KLineCrosshairView crosshairView)
  {
    this.hqStyle = crosshairView;
  }
  
  public void updateStyle()
  {
    // Unlike the overlay methods this has no null check, so setHqStyle must have set a view first.
    this.hqStyle.invalidate();
  }
}
