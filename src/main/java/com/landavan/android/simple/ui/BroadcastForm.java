/*
 * Paints a one-line ticker that alternates between two quote rows, the rows whose code is 1A0001
 * (labelled 沪) and 2A01 (labelled 深), and shows queued broadcast text in their place. requestData
 * sends the quote request and serialize fills in its parameters. parse, or reset from the
 * already-loaded index table, reduces the table to a 2-by-8 display array and a 2-by-5 colour
 * array. onDraw paints the row picked by pageIndex at scrollY. A ScrollThread started in the
 * constructor moves scrollY and then waits, and the RefreshTask timer wakes it and re-requests
 * data once the app's refresh interval has passed. A touch on the message area can open a dialog
 * over the static messages list, and a touch on the quote row makes that row the current StockItem
 * and opens it.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.StockGridView;
import com.landavan.android.simple.tool.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BroadcastForm extends FormBase {
    /**
     * Shared by every instance. The dialog pages through it by the 1-based currentIndex, so
     * element currentIndex-1 is the one shown.
     */
    public static Vector messages;
    public String[][] rows;
    public String buffer;
    /**
     * Queue of ticker text: ScrollThread takes element 0 when it changes text, and showDialog
     * empties it.
     */
    public Vector pendingMessages;
    /**
     * Picks which of the two built rows onDraw paints. ScrollThread and requestData each flip it
     * with ++ then %2.
     */
    int pageIndex;
    boolean queueEmpty;
    String currentMessage;
    long lastMessageTime;
    long currentTime;
    long lastRefreshTime;
    /**
     * 1-based position in messages shown by the dialog. The item listeners wrap it within 1 to
     * messages.size().
     */
    int currentIndex;
    public boolean dialogRequested;
    public Dialog dialog;
    private int[][] colors;
    private int maxTextWidth;
    protected float scrollY;
    private int touchBoundary;
    private final int refreshInterval = 5000;
    private PageConfig boundForm;
    private StockGridView quoteTable;
    private boolean showingMessage;
    protected float textX;
    View.OnTouchListener touchListener;
    DialogInterface.OnClickListener prevListener;
    DialogInterface.OnClickListener nextListener;
    DialogInterface.OnClickListener closeListener;
    ScrollThread scrollThread;
    public TimerTask refreshTask2;
    private Timer refreshTimer;

    public BroadcastForm(Activity activity,View parent,int pageId,PageConfig data) {
        super(activity,parent,data,pageId,false);
        buffer = new String();
        pendingMessages = new Vector();
        pageIndex = 0;
        queueEmpty = false;
        currentMessage = "";
        lastMessageTime = 0L;
        currentTime = 0L;
        lastRefreshTime = 0L;
        currentIndex = 0;
        dialogRequested = false;
        maxTextWidth = 0;
        touchBoundary = 0;
        touchListener = new BroadcastTouchListener(this);
        prevListener = new PreviousItemListener(this);
        nextListener = new NextItemListener(this);
        closeListener = new CloseDialogListener(this);
        setBackgroundColor(-1);
        setOnTouchListener(touchListener);
        this.onPrepare();
        // The scroll thread and refresh timer are created only when tabCount is not 2700.
        if(AppController.appState.tabCount != 2700) {
          this.scrollThread = new ScrollThread(this);
          scrollThread.start();
          if(refreshTask2 == null) {
            lastMessageTime = currentTime = System.currentTimeMillis();
            refreshTask2 = new RefreshTask(this);
          }
          // The timer is a daemon and is created only when the page height is above 3. Without it,
          // the task is built but never scheduled. With it, the task first fires after 2 s and
          // then every 5 s.
          if(refreshTimer == null && data.getHeight() > 3) refreshTimer = new Timer(true);
          if(refreshTimer != null) refreshTimer.schedule(refreshTask2,2000L,5000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The ticker leaves the window only with its page group, so its scroll thread and refresh
        // timer end here.
        if(scrollThread != null) {
            scrollThread.running = false;
            // notify releases the thread from pauseUntilWoken so it rechecks running and exits. A
            // pass that is already scrolling finishes first.
            scrollThread.wakeUp();
        }
        if(refreshTimer != null) refreshTimer.cancel();
    }

    @Override
    public void requestData(boolean sign) {
        // Case 1 has no break, so it runs onRefreshFinished and then all of the case 0 work. Other
        // values do nothing.
        switch(appContext.indexE) {
            case 1: onRefreshFinished();
            case 0:
            if(!appContext.dismissOnTouch) {
                pageIndex++;
                pageIndex %= 2;
                // The first call only creates the grid view; later calls have it request its own
                // data.
                if(quoteTable == null) {
                    PageConfig anchor = new PageConfig();
                    quoteTable = new StockGridView(AppController.currentActivity,contentView,anchor,false);
                }
                else this.quoteTable.requestData(sign);
                // The quote request goes out only when the active holder's type is available to
                // AppController or is 1000 or 1035. sign becomes the request's quiet flag, and
                // RefreshTask passes true.
                if(contentView != null && appContext.toViewGroup(contentView) != null && appContext.toViewGroup(contentView).getActiveHolder(null) != null) {
                    int viewType = appContext.toViewGroup(contentView).getActiveHolder(null).getCurrentType();
                    if(AppController.isAvailable(viewType) || viewType == 1000 || viewType == 1035) {
                        LinkRequest request = new LinkRequest(20401,0,this);
                        request.quiet = sign;
                        request.start();
                    }
                }
            }
            break;
            default: break;
        }
    }

    @Override
    public void onResponse(LinkRequest request) {
        super.onResponse(request);
    }

    @Override
    public void reset() {
        // Row 0 of the index table is left out, so a table of n rows gives n-1 rows here, each as
        // wide as row 0.
        String[][] rows = new String[appContext.indexTable.table.length-1][appContext.indexTable.table[0].length];
        System.arraycopy(appContext.indexTable.table,1,rows,0,rows.length);
        this.rows = rows;
        // Without device types this returns early, leaving rows as the plain copy and the colours
        // unchanged.
        if(appContext.indexTable.deviceTypes != null) pageInfo.marketNos = appContext.indexTable.deviceTypes.clone();
        else return;
        // With fewer than 6 columns it also stops here, keeping the copied rows.
        if(rows == null || rows.length == 0 || rows[0].length < 6) return;
        // Columns of datas are: 0 label, 1 latest, 2 change, 3 range, 4 amount, 5 code, 6 first
        // table column (the track name on touch), 7 market number. colors covers columns 0 to 4,
        // with 0 and 4 fixed and 1 to 3 following the sign of the change.
        String[][] datas = new String[2][8];
        this.colors = new int[2][5];
        datas[0][0] = "沪";
        this.colors[0][4] = this.colors[1][4] = -4473925;
        this.colors[0][0] = this.colors[1][0] = -4473925;
        datas[1][0] = "深";
        for(int i = 0;i < rows.length;i++) {
            int index;
            // Rows are matched on their trimmed last column and any other code is skipped. If a
            // code appears twice the later row wins, and a code that is not found leaves its
            // fields null.
            if(rows[i][rows[i].length-1].trim().equals("1A0001")) index = 0;
            else if(rows[i][rows[i].length-1].trim().equals("2A01")) index = 1;
            else continue;
            datas[index][1] = rows[i][appContext.indexTable.latestColumn];
            datas[index][2] = rows[i][appContext.indexTable.changeColumn];
            datas[index][3] = rows[i][appContext.indexTable.rangeColumn];
            datas[index][4] = rows[i][appContext.indexTable.amountColumn];
            datas[index][5] = rows[i][rows[i].length-1];
            datas[index][6] = rows[i][0];
            // Market numbers are indexed by i on this copy without row 0, while parse uses i-1 on
            // the full table, so both pair a table row with the same entry.
            datas[index][7] = pageInfo.marketNos[i];
            this.colors[index][1] = this.colors[index][2] = this.colors[index][3] = colorFor(rows[i][appContext.indexTable.changeColumn]);
        }
        this.rows = datas;
        this.maxTextWidth = 0;
        // maxTextWidth is the widest run of columns 0 to 4, measured as one string; onDraw
        // subtracts it from the available width.
        for(int i = 0;i < datas.length;i++) {
            String s = "";
            // Example: 沪 with 3000.1, +12.3, 0.41% and 5000 is measured as
            // "沪3000.1+12.30.41%5000". A null field is joined as the text null.
            for(int j = 0;j < this.colors[0].length;j++) s = s+datas[i][j];
            int len = (int)this.measureText(s);
            if(len > this.maxTextWidth) this.maxTextWidth = len;
        }
    }

    @Override
    public void addEntry(String address,int newStyle,LinkRequest request) {
        if(busy) this.setStyle(false,true,100);
    }

    @Override
    public byte[] serialize(LinkRequest request) {
        try {
            request.onIdle();
            request.setParam("StartPos","0");
            request.setParam("MaxCount","2");
            request.setParam("DeviceType","0");
            // These two codes are the ones reset and parse keep, and MaxCount 2 matches them.
            request.setParam("Grid","1A0001,2A01");
            request.setParam("LogVolume","");
            request.setParam("NewMarketNo","1");
        }
        catch(Exception e) {}
        // No byte body is returned, and any exception while setting parameters is ignored.
        return null;
    }

    // Color by the sign of the change value
    private int colorFor(String value) {
        float change;
        if(!QuoteUtils.isEmptyString(value)) {
            change = 0.0F;
            try {
                // Text that is not a number leaves change at 0.
                change = Float.parseFloat(value);
            }
            catch(Exception e) {}
        }
        else change = 0.0F;
        // For example "-1.5" gives colorFall, "2" gives colorRise, and "" or "n/a" gives the
        // neutral -986896.
        return change > 0.0F ? QuoteUtils.colorRise : change < 0.0F ? QuoteUtils.colorFall : -986896;
    }

    @Override
    public synchronized void parse(LinkRequest request) {
        // Read before parsing, so the session token is saved only when the table was not loaded
        // before this response.
        boolean isLoaded = appContext.indexTable.isLoaded();
        // requestData creates quoteTable in the same branch that sends the request.
        String token = this.quoteTable.parseResponse(request);
        if(!isLoaded) appContext.saveSessionToken(token);
        quoteTable.reset();
        // clone copies only the outer array; the row arrays are still the index table's own.
        rows = appContext.indexTable.table.clone();
        pageInfo.marketNos = appContext.indexTable.deviceTypes.clone();
        String[][] datas = new String[2][8];
        this.colors = new int[2][5];
        datas[0][0] = "沪";
        this.colors[0][4] = this.colors[1][4] = -4473925;
        this.colors[0][0] = this.colors[1][0] = -4473925;
        datas[1][0] = "深";
        for(int i = 0;i < rows.length;i++) {
            int index;
            if(rows[i][rows[i].length-1].trim().equals("1A0001")) index = 0;
            else if(rows[i][rows[i].length-1].trim().equals("2A01")) index = 1;
            else continue;
            datas[index][1] = rows[i][appContext.indexTable.latestColumn];
            datas[index][2] = rows[i][appContext.indexTable.changeColumn];
            datas[index][3] = rows[i][appContext.indexTable.rangeColumn];
            datas[index][4] = rows[i][appContext.indexTable.amountColumn];
            datas[index][5] = rows[i][rows[i].length-1];
            datas[index][6] = rows[i][0];
            // Here the index is i-1 because rows still includes row 0 of the table.
            datas[index][7] = pageInfo.marketNos[i-1];
            this.colors[index][1] = this.colors[index][2] = this.colors[index][3] = colorFor(rows[i][appContext.indexTable.changeColumn]);
        }
        this.rows = datas;
        this.maxTextWidth = 0;
        for(int i = 0;i < datas.length;i++) {
            String s = "";
            for(int j = 0;j < this.colors[0].length;j++) s = s+datas[i][j];
            int len = (int)this.measureText(s);
            if(len > this.maxTextWidth) this.maxTextWidth = len;
        }
        if(AppController.appState.tabCount == 1600 || AppController.appState.tabCount == 1602) this.title = "";
        this.refresh2();
    }

    public void handleTouch(MotionEvent event) {
        boolean onMessage = true;
        // In the compact layout a touch counts as on the message only while onDraw last painted a
        // message. Otherwise it counts only when x is left of touchBoundary.
        if(AppController.appState.compactLayout) {
            if(!showingMessage) onMessage = false;
        }
        else {
            if((int)event.getX() >= touchBoundary) onMessage = false;
        }
        if(onMessage) {
            currentIndex = messages.size();
            // The dialog needs dialogRequested, a non-empty list and no dialog already showing.
            // The wide layout also needs boundForm.
            if(this.dialogRequested && this.currentIndex > 0) {
                if(!messages.isEmpty() && (this.dialog == null || !this.dialog.isShowing())) {
                    boolean msgShown = false;
                    if(AppController.appState.compactLayout) {
                        msgShown = true;
                    }
                    else {
                        if(!AppController.appState.compactLayout && (this.boundForm != null)) msgShown = true;
                    }
                    if(msgShown) this.showDialog();
                }
            }
        }
        else {
            try {
                int index = this.pageIndex;
                // Nothing happens when the displayed row is already the current stock. Otherwise
                // its code must be alphanumeric to be opened.
                if(!this.rows[index][5].equals(AppController.pageHistory.getCode())) {
                    String code = this.rows[index][5];
                    if(QuoteUtils.isAlphaNumeric(code)) {
                        String trackName;
                        // The track name is what follows the first dot of column 6, e.g. "a.b.c"
                        // gives "b.c". Without a dot the whole value is used.
                        int pos = this.rows[index][6].indexOf(".");
                        if(pos >= 0) trackName = this.rows[index][6].substring(pos+1,this.rows[index][6].length());
                        else trackName = this.rows[index][6];
                        String market = this.rows[index][7];
                        AppController.pageHistory = new StockItem(trackName,code,market);
                        if(AppController.appState.compactLayout) this.setItemChecked(1600,false);
                        else this.openStock();
                    }
                }
            }
            catch(Exception e) {}
        }
    }

    @Override
    public void onPrepare() {
        this.textX = 3.0F;
    }

    public synchronized void onDraw(Canvas canvas) {
        painter.setCanvas(canvas);
        painter.setColor(3355443);
        painter.fillRect(0, 0, layoutInfo.getWidth(), layoutInfo.getHeight());
        setupTextPaint();
        float y = this.scrollY;
        float x = this.textX;
        try {
            // A queued message takes the whole line: no quote row is drawn while currentMessage is
            // non-empty, and showingMessage tells handleTouch which one was painted.
            if(!this.currentMessage.equals("")) {
                painter.setColor(16759296);
                painter.drawText(this.currentMessage,(int) x,(int) y,painter.paint.getTextAlign());
                this.showingMessage = true;
                return;
            }
            if(rows != null && rows.length > 0) {
                int tableIndex = this.pageIndex;
                int maxLength = 0;
                maxLength = getAvailableWidth();
                maxLength -= 12+maxTextWidth;
                // Columns are spaced evenly in what is left. With 480 px available and
                // maxTextWidth 300, 480-12-300 = 168 and 168/6 = 28 px follow each column. A
                // negative result falls back to 3.
                int off = maxLength/(this.colors[0].length+1);
                if(off < 0) off = 3;
                // A pageIndex past the end falls back to row 1.
                if(tableIndex >= rows.length) tableIndex = 1;
                x = this.textX;
                if(this.colors != null) {
                    for(int col = 0;col < this.colors[tableIndex].length;col++) {
                        painter.setColor(this.colors[tableIndex][col]);
                        painter.drawText(this.rows[tableIndex][col],(int) x,(int) y,painter.paint.getTextAlign());
                        x += off+measureText(this.rows[tableIndex][col]);
                    }
                }
                this.showingMessage = false;
            }
        }
        catch(Exception e) {
            Logger.log("error",Logger.getStackTrace(e));
        }
    }

    final void updateDialog() {
        // With currentIndex 2 and 5 messages the title ends in (2/5) and element 1 is shown.
        this.dialog.setTitle("实时播报("+currentIndex+"/"+messages.size()+")");
        ((AlertDialog)this.dialog).setMessage((CharSequence)messages.elementAt(currentIndex-1));
    }

    public void showDialog() {
        this.dialogRequested = false;
        // Opening the dialog drops any messages still waiting to go through the ticker.
        this.pendingMessages.removeAllElements();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(0);
        builder.setNeutralButton("关闭",closeListener);
        builder.setPositiveButton("上一条",prevListener);
        builder.setNegativeButton("下一条",nextListener);
        // The dialog must exist before updateDialog fills in its title and message.
        this.dialog = builder.create();
        updateDialog();
        this.postInvalidate();
        this.dialog.show();
    }

    static {
        BroadcastForm.messages = new Vector();
    }
}
