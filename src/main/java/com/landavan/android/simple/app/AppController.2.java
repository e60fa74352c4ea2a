package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.LayoutUtil;
import com.landavan.android.simple.layout.MarketIndexPage;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.android.simple.tool.gesture.GestureHelper;
import com.landavan.android.simple.ui.FormView;
import app.ajax.core.LinkListener;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/**
 * Central app state: the static fields are shared across the process, and the instance holds
 * screen metrics, sizes and parsing helpers. The raw Vector and Map types are why rawtypes
 * warnings are suppressed.
 */
@SuppressWarnings("rawtypes")
public class AppController implements LinkListener{

   public static Activity currentActivity;
   public static ToolState currentPage;
   public static String accountCode;
   public static String cacheKey;
   public static String accountNo;
   public static String accountToken;
   public static boolean initialized = false;
   public static boolean needsRefresh = false;
   public static int selectedPageId = -1;
   public static boolean debugMode = false;
   public static Request currentAccount = null;
   public static int defaultTabIndex = 2;
   public static String accountId = null;
   public static String stockName = null;
   public static String authToken = null;
   public static String serverAddress = null;
   public static LayoutBase currentLayout = null;
   public static String lastUrl = null;
   public static Config pageHistory = new Config();
   public static int lastPageId = -1;
   public static Vector accountList = new Vector();
   public static Vector groupOne = new Vector();
   public static Vector groupTwo = new Vector();
   public static boolean accountReady = false;
   public static boolean hasOptionFlag = false;
   public static AppConfig appState = new AppConfig();

   public PopupWindow popupWindow;
   public Toast toast;
   public int densityDpi;
   public float density;
   public int screenHeight;
   public int screenWidth;
   public int displayHeight;
   public int displayWidth;
   public String lastTitle;
   public AddressManager adHelper;
   public int indicatorIndex;
   public int selectedTab;
   public String[][] tableData;
   public Bitmap cachedBitmap;
   public GestureHelper gestureHelper;
   public Map paramMap = null;
   public String[][] stockTable = null;
   public int rowSelection = -1;
   public boolean dismissOnTouch = false;
   public boolean toastEnabled = false;

   public int contentHeight;
   public int horizontalMargin;
   public int verticalMargin;
   private int largeSize;
   private int mediumSize;
   public int mainFontSize;
   public int subFontSize;
   public boolean optionFlag;
   public boolean autoRefreshAddress;
   public int rowCount;
   public ArrayList lastItems;
   public int groupCount;
   public boolean showNewQuote;
   public String activeSmsInfo;
   public boolean[] featureTips;
   public boolean compactMode;
   public String channelFrom;
   public QuoteData cachedData;

   // Draws the feature tip images of the given tab into a cached bitmap.
   public void drawTabBitmaps(int tabIndex, PageConfig[] configs, View view) {
      if (featureTips[tabIndex] && appState.appType != 1602) {
         try {
            cachedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(cachedBitmap);
            Bitmap b3 = new BitmapHolder(currentActivity, "tzt_dh_gl").bitmap;
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < configs.length; i++) {
               PageConfig config = configs[i];
               int top = config.y;
               // Shifts each config down by the footer's bottom edge, in place in the caller's
               // array, so a second call on the same array shifts it again. Example: y 20 with
               // footer bottom 100 becomes 120.
               config.y = ((ViewGroupBase)view).footerView.getBottom() + top;
            }
            switch (tabIndex) {
                  case 0: {
                     Bitmap b = new BitmapHolder(currentActivity, "tzt_dh_sy_hd").bitmap;
                     for (int i = 0; i < configs.length; i++) {
                        // Tab 0 moves every anchor down again by the header image's height before
                        // anything is drawn. Tab 0 needs at least 3 configs and tab 1 at least 4.
                        // Fewer throw inside the try, which leaves cachedBitmap partly drawn.
                        configs[i].y += b.getHeight();
                     }
                     canvas.drawBitmap(b, configs[0].x, configs[0].y, paint);
                     Bitmap arrow = new BitmapHolder(currentActivity, "tzt_dh_sy_tohd").bitmap;
                     canvas.drawBitmap(arrow, configs[0].x, (float) configs[0].y + b.getHeight(), paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_sy_wz").bitmap;
                     canvas.drawBitmap(b, configs[1].x, configs[1].y, paint);
                     canvas.drawBitmap(b3, configs[2].x, configs[2].y, paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_sy_top").bitmap;
                     canvas.drawBitmap(b, configs[2].x + b3.getWidth() / 2, (float) configs[2].y - b3.getHeight(), paint);
                     break;
                  }
                  case 1:
                  {
                     canvas.drawBitmap(b3, configs[0].x, configs[0].y, paint);
                     Bitmap b = new BitmapHolder(currentActivity, "tzt_dh_fs_topl").bitmap;
                     canvas.drawBitmap(b, configs[0].x + b3.getWidth() / 2, (float) configs[0].y + b3.getHeight(), paint);
                     canvas.drawBitmap(b3, configs[1].x, configs[1].y, paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_fs_topr").bitmap;
                     canvas.drawBitmap(b, configs[1].x, (float) configs[1].y + b3.getHeight(), paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_fs_wz").bitmap;
                     canvas.drawBitmap(b, configs[2].x, configs[2].y, paint);
                     b = new BitmapHolder(currentActivity, "tzt_dh_fs_hd").bitmap;
                     canvas.drawBitmap(b, configs[3].x, configs[3].y, paint);
                     break;
                  }
                  default:
                     break;
            }
            // The save and restore are balanced, so the canvas ends with the matrix and clip it
            // started with.
            canvas.save(31);
            canvas.restore();
         } catch (Exception e) {
         }
      }
   }


   public void saveFeatureTips() {
      DataFile dataFile = null;
      try {
         // If this fails, dataFile stays null, and the write below throws into the catch that logs
         // it.
         dataFile = new DataFile(31, true);
      } catch (Exception e) {
      }
   
      try {
         String buffer = "";
   
         for (int i = 0; i < featureTips.length; i++) {
            // Writes "index,flag" pairs joined by "|". Tips {true,false} give "0,1|1,0", the
            // format loadFeatureTips reads back.
            buffer += i + "," + (featureTips[i] ? "1" : "0") + (i < featureTips.length - 1 ? "|" : "");
         }
   
         Logger.info("saveFeaturesTips", buffer);
         dataFile.write(buffer.getBytes());
   
         dataFile.close();
      } catch (Exception e) {
         Logger.debug("error", Logger.getStackTrace(e));
      } 
   }

   private void loadFeatureTips() {
   
      String out = getSystemSettings().getValue("FeaturesTips", 0);
      if (out.length() == 0) return;
   
      if (out.endsWith("\r\n")) {
         out = out.substring(0, out.length() - 3);
      }
   
      String[] lines = out.split("\\|");
   
      // A settings entry "0" or "1" only switches on tip 0 or tip 1. It never clears one.
      for (int i = 0; i < lines.length; i++) {
         if (lines[i].equals("0"))featureTips[0] = true;
         else if (lines[i].equals("1")) featureTips[1] = true;
      }
   
      try {
         DataFile dataFile = new DataFile(31, false);
         byte[] buf = dataFile.readAll();
         dataFile.close();
   
         if (buf != null && buf.length > 0) {
            String tmpout = new String(buf);
            if (QuoteUtils.isEmptyString(tmpout)) return;
   
            // The file is read after the settings value, so its entries override them per index.
            lines = tmpout.split("\\|");
   
            for (int i = 0; i < lines.length; i++) {
               String[] items = lines[i].split("\\,");
               // The flag is true only for "1". An entry without a comma, or an index outside
               // featureTips, throws, and every entry after it is left unapplied.
               featureTips[QuoteUtils.parseIntOrDefault(items[0])] = items[1].equals("1");
            }
         }
      } catch (Exception e) {
         // 忽略错误
      }
   }

   // Whether the current page record is in groupTwo.
   public boolean hasCurrentPage() {
      return containsPage(pageHistory);
   }

   public  boolean containsPage(Config config) {
      if (config == null) return false;
      // A null config or an empty groupTwo counts as not present.
      return QuoteUtils.isVectorEmpty(groupTwo) ? false : config.isIn(groupTwo);
   }

   public void flushMessages() {
      loadGroupTwo();
   }

   public void addPage(boolean shouldAdd, Config config) {
      this.addPageToGroup(shouldAdd, config, currentActivity);
   }

   public void addPageToGroup(boolean shouldAdd, Config config, Activity activity) {
      // Removing first keeps a record from appearing twice. When shouldAdd is true the record is
      // only removed, not reinserted.
      config.removeFrom(groupTwo);
      if (!shouldAdd) {
         groupTwo.add(0, config);
      }
      getInstance().requestGroupTwo();
   }

   public void showToast(String message) {
      // Nothing is shown for an empty message, when toasts are disabled, or while dismissOnTouch
      // is set.
      if ( (!QuoteUtils.isEmptyString(message)) && (toastEnabled) && (!dismissOnTouch)) {
         LinearLayout layout = new LinearLayout(currentActivity);
         // -2 is WRAP_CONTENT, and gravity 17 centres the content both ways.
         layout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
         layout.setGravity(17);
         TextView tmv = new TextView(currentActivity);
         tmv.setTextSize(mainFontSize);
         tmv.setText(message);
         tmv.setTextColor(-986896);
         tmv.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
         tmv.setGravity(17);
         tmv.setBackgroundResource(QuoteUtils.getDrawableId(currentActivity, "tzt_textviewcyclebg"));
         tmv.setPadding(5, 5, 5, 5);
         layout.addView(tmv);
         // One Toast is reused, so a new message replaces the view of the previous one.
         if (toast == null)
         toast = new Toast(currentActivity);
         toast.setView(layout);
         toast.setDuration(0);
         toast.show();
      } 
   }
   
   public void setCurrentUser(String channel) {
      // With no cached user id the cache is left alone. A different channel replaces cachedData
      // with an empty QuoteData, dropping the old content.
      if (QuoteUtils.isEmptyString(cachedData.getUserId()))
         return;
      if (!cachedData.getUserId().equals(channel)) {
         cachedData = new QuoteData();
         cachedData.setUserId(channel);
      }
   }
   public void setTableData(String[][] data) {
      if (data != null) {
         // Every row needs at least 3 columns. Column 0 is trimmed, and column 2 is kept only when
         // it parses above 0. Example: {" A ","x","-3"} becomes {"A","x","0"}.
         String[][] field = new String[data.length][3];
         for (int i = 0; i < data.length; i++) {
            field[i][0] = data[i][0].trim();
            field[i][1] = data[i][1];
            try {
               field[i][2] = QuoteUtils.parseIntOrDefault(data[i][2]) > 0 ? data[i][2] : "0";
            } catch (Exception ex) {
   
            }
         }
         tableData = field;
      }
   }
   public void setChannelName(String name) {
      channelFrom = name;
   }

   public void setTableDataWithValues(String[][] data, String[] fd) {
      if (data != null) {
         // Row 0 is a header and is skipped, so data must hold at least that row. The result has
         // one row fewer.
         String[][] fields = new String[data.length - 1][3];
         for (int i = 1; i < data.length; i++) {
            fields[i - 1][0] = data[i][data[0].length - 1].trim();
            int pos = data[i][0].indexOf(".");
            // Strips a leading "N." prefix when N parses to 0 or more, e.g. "3.Name" becomes
            // "Name". This writes into the caller's array.
            if ((pos >= 0) && (QuoteUtils.parseIntOrDefault(data[i][0].substring(0, pos)) >= 0)) {
               data[i][0] = data[i][0].substring(pos + 1, data[i][0].length());
            } 
            fields[i - 1][1] = data[i][0];
            String val = "0";
            try {
               // A missing or short fd leaves the value at "0".
               val = fd[(i - 1)];
            } catch (Exception e) {
            }
            fields[(i - 1)][2] = val;
         }
         tableData = fields;
      }
   }

   public void pushPage(Config config) {
      if (groupOne != null) {
         config.removeFrom(groupOne);
      } else {
         groupOne = new Vector();
         loadGroupOne();
      }
      // Most recent first, with duplicates removed above. The list is capped at 50 entries by
      // dropping the oldest.
      groupOne.insertElementAt(config, 0);
      if (groupOne.size() > 50) {
         groupOne.removeElementAt(groupOne.size() - 1);
      }
   }

   public static String getDeviceKey() {
      String key = null;
      // Falls back from telephony device id to ANDROID_ID to the Wi-Fi MAC. Without an activity,
      // or when all three are empty, the result is "", never null.
      if (currentActivity != null) {
         TelephonyManager tm = (TelephonyManager)currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
         key = tm.getDeviceId();
         key = (key == null) ? "" : key;

         if (key.length() <= 0)
            key = Settings.Secure.getString(currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

         key = (key == null) ? "" : key;
         
         if (key.length() <= 0){
            key = getMacAddress(currentActivity);
         }
      }

      key = (key == null) ? "" : key;

      return key;
   }

   public String getNewHqFlag() {
      if (this.showNewQuote) {
         return "2";
      }
      return "0";
   }
   public  static String getMacAddress(Context context) {
      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifi.getConnectionInfo();
      String mac = info.getMacAddress();

      // in case mac is null
      return mac == null ? "" : info.getMacAddress();

   }

   public void updateScreenMetrics(Activity activity, PageConfig config) {
   
      DisplayMetrics dm = activity.getApplicationContext().getResources().getDisplayMetrics();

      densityDpi = dm.densityDpi;
      density = dm.density;
      Logger.debug("densityDpi", "densityDpi = " + densityDpi);
      Logger.debug("densityDpi", "density = " + density);

      displayHeight = dm.heightPixels;
      displayWidth = dm.widthPixels;

      screenHeight = config.getHeight();
      screenWidth = config.getWidth();
      
      // A negative contentHeight is an offset from the screen height. Example: -100 on a 1280
      // screen gives 1180.
      if(contentHeight<0){
    	  contentHeight=contentHeight+screenHeight;
      }

      if (compactMode) {
         verticalMargin = 0;
         horizontalMargin = 0;
      } else {
         horizontalMargin = appState.pageWidth;
         verticalMargin = appState.pageHeight;
         // Page width and height come from appState in dp and are converted here. This must follow
         // the densityDpi assignment, since dpToPixels reads it.
         horizontalMargin = dpToPixels(horizontalMargin);
         verticalMargin = dpToPixels(verticalMargin);
      }

      largeSize = appState.pageStyle;
      mediumSize = appState.pageTheme;
   }

   public int getTitleTextSize() {
      return dpToPixels(mainFontSize);
   }

   public int getSubTextSize() {
      return dpToPixels(subFontSize);
   }

   public int getCharHeight() {
      return measureTextHeight("M");
   }

   public int measureTextHeight(String s) {
      Paint paint = new Paint();
      paint.setTextSize(dpToPixels(subFontSize));
      Rect bounds = new Rect();
      // Only the first character is measured, so s must not be empty.
      paint.getTextBounds(s, 0, 1, bounds);
      return bounds.height();
   }

   public int getMediumSize() {
      return dpToPixels(mediumSize);
   }

   public int getLargeSize() {
      return dpToPixels(largeSize);
   }

   public void setMediumSize(int size) {
      mediumSize = size;
   }

   public int getOneDp() {
      return dpToPixels(1);
   }

   public int dpToPixels(int dp) {
      // Integer maths truncates. Multiplying before dividing keeps precision: 240 dpi and 13 dp
      // give 3120/160 = 19. Before updateScreenMetrics runs, densityDpi is 0 and every size is 0.
      return densityDpi * dp / 160;
   }

   public static int getHorizontalMargin() {
      return getInstance().horizontalMargin;
   }

   public static int getVerticalMargin() {
      return getInstance().verticalMargin;
   }

   public int getWidthValue() {
      return getInstance().contentWidth;
   }

   public int getHeightValue() {
      return getInstance().contentHeight;
   }

   public static int getScreenWidth() {
      return getInstance().screenWidth;
   }

   public static int getScreenHeight() {
      return getInstance().screenHeight;
   }

   public void initScreenState() {
      loadGroupOne();

      groupCount = appState.frame.getGroupCount();
      // shownewhq defaults off and autorefreshaddress defaults on when the settings lack them.
      showNewQuote = getSystemSettings().getValue("shownewhq", "0", 8).equals("1");
      autoRefreshAddress = getSystemSettings().getValue("autorefreshaddress", "1", 0).equals("1");
   }

   public void openUrl(Activity activity, String url, boolean shouldClose,
         ViewGroupBase group) {
      try {
    	  
         Uri uri = Uri.parse(url);
         
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        
		 // A launch failure such as no handler or an unparsable URL is swallowed. The group step
		 // below runs either way.
		 activity.startActivity(intent);
      } catch (Exception ex) {
      } 

      if(shouldClose) {
         toViewGroup(group);
      }
   }


   public void clearPageState(int pageId) {
      switch (pageId) {
         case 1012:
         case 1013:
         case 1021:
         case 1064:
         case 1065:
         case 1066:
         case 1067:
         case 1150:
         case 1154:
         case 1155:
         case 1214:
         case 1215:
         case 1216:
         case 1217:
         case 1218:
         case 1511:
         case 1528:
         case 1529:
         case 1530:
         case 1537:
         case 1542:
         case 1550:
         case 1551:
         case 1552:
         case 1553:
         case 1554:
         case 1555:
         case 1556:
         case 1557:
         case 1558:
         case 1559:
         case 1560:
         case 1561:
         case 1562:
         case 1563:
         case 1944:
            // Only the listed page ids reset the remembered last page, items and title. Any other
            // id changes nothing.
            lastPageId = -1;
            lastItems = null;
            lastTitle = "";
            break;
         default: 
      }
   }


   public static String extractValue(String arg, String arg2) {
      if ((arg == null) || (arg.equals(""))) return "";
   
      while (arg.length() >= arg2.length()) {
   
         int id = arg.indexOf(arg2);
   
         if (id < 0)
         return "";
   
         int start;
         if (id > 0) {
            String prev = arg.substring(id - 1, id);
   
            // An occurrence right after ';' is not a key. The text is cut past it and the search
            // repeats. Example: "a;key=1\r\nkey=2" with key "key" yields "2".
            if (prev.equals(";")) {
               arg = arg.substring(id + arg2.length(), arg.length());
               continue;
            }
            start = id + arg2.length();
         } else {
            start = id + arg2.length();
         }
   
         String rest = arg.substring(start, arg.length());
         // The value runs from just after the first '=' to the line end. A line end is appended
         // when missing, so the last line still matches.
         int valueStart = rest.indexOf("=") + 1;
   
         if (!rest.endsWith("\n")) {
   
            if (!rest.endsWith("\r"))
            rest = rest + "\r\n";
            else
            rest = rest + "\n";
         }
   
         int end = rest.indexOf("\r\n");
   
         if (end < 0)
         return "";
   
         return rest.substring(valueStart, end);
      }
   
      return "";
   }

   public int extractIntValue(String settings, String key, int defaultValue) {
      String val = findConfigValue(settings, key, true);
   
      // Anything other than the "-1" sentinel is parsed. A missing key gives defaultValue.
      if (!val.equals("-1")) return QuoteUtils.parseIntOrDefault(val);
   
   
      return defaultValue;
   }

   public String extractValueOrDefault(String str, String key, String def) {
      String data = findConfigValue(str, key, true);
   
      if (!data.equals("-1")) return data;
   
      return def;
   }

   public boolean hasFlag(String str, String key) {
      String data = findConfigValue(str, key, true);
      return data.endsWith("1");
   }

   public boolean extractFlagOrDefault(String str, String key, boolean def) {
      String data = findConfigValue(str, key, true);
   
      if (!QuoteUtils.isEmptyString(data)) {
         return data.endsWith("1");
      }
   
      return def;
   }

   public boolean extractExactFlag(String str, String key, boolean def) {
      String data = findConfigValue(str, key, true);
   
      if (!QuoteUtils.isEmptyString(data)) {
         return data.equals("1");
      }
   
      return def;
   }

   public static String findConfigValue(String str, String key, boolean newLine) {
      // "-1" means not found, so callers cannot tell it apart from a stored value of "-1".
      String value = "-1";
   
      if (str != null) {
         // Matching is done on lowercased text, so the key must be lowercase. The value is cut
         // from the original string and keeps its case. Example: "A=1\r\nSize=12" with "size"
         // gives "12".
         String lower = str.toLowerCase();
         int i = 0;
         lower.indexOf(key, 0);
         while (key.length() + i < lower.length()) {
            
            int index = lower.indexOf(key, i);
   
            i += key.length() + index;
   
            // The key must start the text or a line and be followed by '='
            if ((index != 0 && (index < 2 || !lower.substring(index - 2, index).equals("\r\n")))
                  || !lower.substring(key.length() + index, key.length() + index + 1).equals("=")) {
               continue;
            }
   
            if (index >= 0) {
               int end = lower.indexOf("\r\n", index);
   
               if (end < 0)
               end = lower.length();
   
               if (end > 0) {
                  try {
                     return str.substring(key.length() + index + 1, end);
                  } catch (Exception ex) {
                     return value;
                  }
               }
            }
   
            return "-1";
         }
   
      }
   
   
      return value;
   }

   public String extractConfigValue(String content, String key) {
      String value = "";
   
      // Unlike findConfigValue, this is case-sensitive and takes the first "key=" anywhere, not
      // just at a line start. The value runs to "\r\n" or the end of content.
      int index = content.indexOf(key + "=");
   
      if (index >= 0) {
   
         int end = content.indexOf("\r\n", index);
         value = end >= 0 ? content.substring(index + key.length() + 1, end) : content
               .substring(key.length() + index + 1);
   
   
         return value;
      }
   
      return value;
   }


   public void sendFormValue(View view, String id, String key, String returnType, FormEvents r) {
      // Compact mode opens no dialog.
      if (compactMode) {
         return;
      }
   
      LayoutBase log_view = null;
   
      if (view instanceof MyScrollView) {
         log_view = (LayoutBase) ((MyScrollView)view).parentGroup.footerView;
      } else if (view instanceof ViewGroupBase) {
         log_view = (LayoutBase) ((ViewGroupBase)view).footerView;
      } else {
         log_view = (LayoutBase) view;
      }
   
      if (log_view != null) {
   
   
         log_view.openDialog(key, id, returnType);
   
      }
   }

   public String appendAccountSuffix(String str) {
      if (currentPage == null) return str;
   
      // A missing suffix is looked up by title in accountList and stored on currentPage, so later
      // calls skip the search.
      if (QuoteUtils.isEmptyString(currentPage.suffix) && accountList != null) {
   
         for (int i = 0; i < accountList.size(); i++) {
   
            if (currentPage.title.equals(((ToolState)accountList.elementAt(i)).title)) {
   
               currentPage.suffix = ((ToolState)accountList.elementAt(i)).suffix;
   
               break;
            }
         }
      }
   
   
      if (!QuoteUtils.isEmptyString(currentPage.suffix)) {
         // Example: "Trade" with suffix "A1" gives "Trade(A1)".
         str = str + "(" + currentPage.suffix + ")";
      }
   
      return str;
   }

   public boolean isRequestAllowed(int pageId, LinkRequest req) {
      // A null request counts as not quiet. A quiet request is never allowed.
      return (!isAvailable(pageId) || (isCreateCode(pageHistory.getPageId())) || (pageId == 1599)) && ((req == null) || ((req != null) && (!req.quiet)));
   }

   private boolean needsWeakLogin(int code) {
      switch (code) {
         case 65010:
         case 65011:
         case 65013:
         case 81000:
         case 81001:
         case 81002:
         case 81003:
            return true;
      }
   
      return false;
   }

   public void dispatchEvent(FormEvents fe, View view, GridState grid, PageConfig config, int selectedIndex, String eventType, boolean isForward, boolean isTouch) {
      ViewGroupBase graph = toViewGroup(view);
      
      if (graph == null) return;
      
      // Order matters. Page 10093 without an account goes to 2001 first. Then weak-login codes
      // without hasOptionFlag go to 10092. Then reselecting the page already shown is ignored.
      // Only after that come the login check and the actual event.
      if ( (selectedIndex == 10093) && (!accountReady) ) {
         Logger.debug("qpx", "jt ChangeInfoPage change to login before weakAccount");
         fe.changeTo(2001, true);
      }
      else {
         if ( ( needsWeakLogin(selectedIndex) && ( (!hasOptionFlag) ) ) ) {
            setPendingResult(selectedIndex);
            Logger.debug("qpx", "jt ChangeInfoPage need weakLogin changeTo WeakAccountLogin");
            fe.changeTo(10092, true);
         } else {
            if (selectedIndex == appState.pageMode) {
               View tmpview = graph.findChildByTag(selectedIndex);
               int v = 0;
               if (tmpview instanceof MarketIndexPage) v = ((MarketIndexPage)tmpview).pageInfo.pageId;
               else if (tmpview instanceof LayoutUtil) v = ((LayoutUtil)tmpview).pageInfo.pageId;
      
               // The requested pageMode page is already the one shown, so the event is dropped.
               if (v == selectedIndex) return;
            }
            // Not logged in: remember the target page and go to login
            if (appState.appType != 2700 && !accountReady && !isPermitted(selectedIndex)) {
               setPendingResult(selectedIndex);
               this.onLoginChecked(fe);
            }
            else
               graph.handleEvent(grid, view, selectedIndex, eventType, isForward, isTouch);
         }
      }
   }

   public void onFormReady(FormEvents channel) {
   }

   public ViewGroupBase toViewGroup(View view) {

      // A scroll view resolves to its parent group. A null view gives null. Any other view that is
      // not a ViewGroupBase throws ClassCastException.
      if (view instanceof MyScrollView)
         return ((MyScrollView)view).parentGroup;
      else {
      return (ViewGroupBase) view;
   }

   }


   public boolean applyNineGridBackground(ViewGroupBase group, int eventType, View view) {
      // Only app type 2800 gets the nine-grid background. It returns true only when the background
      // was set.
      if (appState.appType == 2800) {
         if (!appState.isPageVisible(eventType) && !isHandledCode(eventType) && !isSyncId(eventType)) {
            view.setBackgroundResource(QuoteUtils.getDrawableId(currentActivity, "tzt_ninegridbgimg"));

            return true;
         }
      }
   
      return false;
   }


   public boolean tryOpenPage(int eventType, boolean isLandscape, ViewGroupBase target) {
      // Returns true (handled) when portrait is unsupported, the page is not permitted and input
      // is not blocked. Popup closing and login happen only when not in landscape.
      if (!appState.supportsPortrait && (!isPermitted(eventType)) && !isInputBlocked()) {
   
         if (!isLandscape) {
            if (popupWindow != null) {
               closePopupWindow();
            }
   
            onLoginChecked((FormEvents) (FormView) target.footerView);
         }
         return true;
      }
      return false;
   }


   public synchronized void showPopupDefault(int eventType, View view, PageConfig config, ViewGroupBase target) {
       // Each call passes a fresh Object, so no two calls share that argument.
       showPopup(eventType, view, config, target, new Object());
   }

}
