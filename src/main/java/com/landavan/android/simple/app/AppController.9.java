package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.layout.LookupTable;
import com.landavan.android.simple.layout.TechCycleView;
import com.landavan.android.simple.layout.TrendLayout;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.android.simple.web.LocalHttpServer;
import java.util.Vector;

public class AppController implements LinkService.LinkListener {
   public static StockSnapshot currentAccount = null;

   public LocalHttpServer localServer;

   public Toast toast;

   /** 当前Activity引用 */
   public static Activity currentActivity;

   public static Vector accountList = new Vector();

   public int connectState;

   public int rowCount;

   public final int presetValue;

   public boolean firstShow;

   public static boolean accountReady = false;
   public static boolean hasAccount = false;

   public static boolean hasTradeAccount = false;
   public static boolean hasOptionFlag = false;

   public String accountName;

   /** 为true时不刷新行情顶部界面 */
   public boolean paused;

   /** 屏幕宽度缩放系数 */
   public float dpScale;

   public static AppConfig appState = new AppConfig();

   public String lastCode;

   public boolean locked;

   public static ToolState pendingRequest;

   public static ToolState currentPage;

   public static String cacheKey;

   // cachedVector 待关闭键盘缓存
   public static Vector cachedVector = null;

   public LookupTable leftPanel;
   public LookupTable rightPanel;

   public static boolean initialized = false;
   public static boolean needsRefresh = false;
   public static boolean debugMode = false;

   /**
    * 转换行情数据
    * 
    * @param pQuoteData
    *           QuoteData对象
    * @param pStockData
    *           行情数据数组
    * @param pDynaData
    *           扩展档位数据数组
    */
   public QuoteData fillQuote(QuoteData pQuoteData, long[] pStockData, long[] pDynaData, int pPriceDigits,
                              int digitsOfTrade, int pMarketType, int pRequestStatus) {

    long oDigitsInUnit; // 10 的小数位数次方

    // A null pStockData leaves pQuoteData untouched and returns it. Index 0 is the previous close
    // and is the base every price color compares against, and index 4 is the current price.
    if (null != pStockData) {

       long oTempDwLastPrice = pStockData[0];
      pQuoteData.setPriceDigits(pPriceDigits);

      pQuoteData.setPriceText(QuoteUtils.formatChange(pStockData[4], false, true, pPriceDigits, pMarketType));
      pQuoteData.setPriceColor(QuoteUtils.colorForCompare(pStockData[4], oTempDwLastPrice));
      if (0 == pStockData[4]) {
        Logger.log("m_pStockData", "    m_pStockData=" + pQuoteData.getStockCode() + ";" + pStockData[4]);
      }
      // A current price of 0 means the change and its rate are formatted from 0 instead of indexes
      // 29 and 30.
      pQuoteData.setChangeText(QuoteUtils.formatChange((0 == pStockData[4])?0:pStockData[29], false, (0 == pStockData[4])?true:false, pPriceDigits, pMarketType));

      pQuoteData.setChangeColor(QuoteUtils.colorForCompare(pStockData[29], 0));
      // The rate follows the change text: when that formats as "--", the rate shows "--" too
      // instead of being computed.
      if ("--".equals(pQuoteData.getChangeText())) {
        pQuoteData.setChangeRateText("--");
      } else {
        pQuoteData.setChangeRateText(QuoteUtils.formatPercent((0 == pStockData[4])?0:pStockData[30], 10000, false));
      }
      pQuoteData.setChangeRateColor(pQuoteData.getChangeColor());

      // 昨收
      pQuoteData.setPrevCloseText(QuoteUtils.formatChange(pStockData[0], false, true, pPriceDigits, pMarketType));
      pQuoteData.setPrevCloseColor(0xffbbbbbb);

      // 今开
      pQuoteData.setOpenText(QuoteUtils.formatChange(pStockData[1], false, true, pPriceDigits, pMarketType));
      pQuoteData.setOpenColor(QuoteUtils.colorForCompare(pStockData[1], oTempDwLastPrice));
      // 最高
      pQuoteData.setHighText(QuoteUtils.formatChange(pStockData[2], false, true, pPriceDigits, pMarketType));
      pQuoteData.setHighColor(QuoteUtils.colorForCompare(pStockData[2], oTempDwLastPrice));
      // 最低
      pQuoteData.setLowText(QuoteUtils.formatChange(pStockData[3], false, true, pPriceDigits, pMarketType));
      pQuoteData.setLowColor(QuoteUtils.colorForCompare(pStockData[3], oTempDwLastPrice));

      switch (pMarketType) {
      // For these markets, total volume above 100000000 is divided by 100000 and given 2 decimals
      // with 亿. Above 10000 it is cut to whole 万 by integer division, so 56789 gives 5万, and
      // smaller counts print raw. Current volume uses thresholds ten times smaller and multiplies
      // small values by 10, so 500 prints 5000 and 5000 prints 5万.
      case 0x0010:
      case 0x0020:
      case 0x1100:
      case 0x1200:
         // 总手
         pQuoteData.setVolumeText((pStockData[5] > 100000000) ? (QuoteUtils.formatChange(pStockData[5] / 100000, false, true, 2, pMarketType) + "亿") :
               ((pStockData[5] > 10000) ? (pStockData[5] / 10000 + "万") : (pStockData[5] + "")));

         // 现量
         pQuoteData.setLastVolumeText((pStockData[6] > 10000000) ? (QuoteUtils.formatChange(pStockData[6] / 10000, false,
               true, 2, pMarketType) + "亿") : ((pStockData[6] > 1000) ? (pStockData[6] / 1000 + "万") :
               (pStockData[6] * 10 + "")));

         // 外盘
         String oTempStrOutVol = (pStockData[9] > 100000000) ? (pStockData[9] / 100000000 + "亿") :
               ((pStockData[9] > 10000) ? (pStockData[9] / 10000 + "万") : (pStockData[9] + ""));
         // 内盘
         oTempStrOutVol = (pStockData[10] > 100000000) ? (pStockData[10] / 100000000 + "亿") :
               ((pStockData[10] > 10000) ? (pStockData[10] / 10000 + "万") : (pStockData[10] + ""));
         pQuoteData.setOuterVolumeText(QuoteUtils.formatAmount(pStockData[9], 0, 2));
         pQuoteData.setInnerVolumeText(QuoteUtils.formatAmount(pStockData[10], 0, 2));

         // 委比
         pQuoteData.setOrderRatioText(QuoteUtils.formatPercent(pStockData[13], 10000, false));
         pQuoteData.setOrderRatioColor(QuoteUtils.colorForCompare(pStockData[13], 0));

         // 委差
         pQuoteData.setOrderDiffText(QuoteUtils.formatDouble((double) pStockData[14]));
         pQuoteData.setOrderDiffColor(QuoteUtils.colorForCompare(pStockData[14], 0));

         // Buy, sell and net amounts are set only when indexes 7, 8 and 9 are all nonzero.
         // Otherwise they keep whatever pQuoteData already held.
         if (0 != pStockData[7] && 0 != pStockData[8] && 0 != pStockData[9]) {
            QuoteUtils.formatAmount(pStockData[7], 0, 0);
            pQuoteData.setBuyAmountText((pStockData[7] + ""));
            QuoteUtils.formatAmount(pStockData[15], 0, 0);
            // A negative net amount is shown as "--".
            pQuoteData.setNetAmountText(((pStockData[15] < 0) ? "--" : (pStockData[15] + "")));
            QuoteUtils.formatAmount(pStockData[8], 0, 0);
            pQuoteData.setSellAmountText((pStockData[8] + ""));
         }

         // 换手率
         pQuoteData.setTurnoverText(QuoteUtils.formatPercent(pStockData[33], 10000, false));
         pQuoteData.setTurnoverColor(QuoteUtils.colorForCompare(pStockData[33], 0));

         // 均价
         pQuoteData.setAvgPriceText(QuoteUtils.formatDouble((double) pStockData[35]));

         // 均量
         pQuoteData.setAvgVolumeText(QuoteUtils.formatDouble((double) pStockData[36]));

         break;
      // ------------------------------------------------------------
      case 0x0051:
      case 0x0052:
      case 0x0053:
      case 0x8100:
      case 0x8200:
      case 0x8300:
         // oDigitsInUnit is 10 raised to the resolved decimals and scales depth volumes down. With
         // 2 decimals a raw 12345 becomes 123, because long division drops the remainder.
         oDigitsInUnit = (long) Math.pow(10.0, this.resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus));
         // 换手率
         pQuoteData.setTurnoverText(QuoteUtils.formatPercent(pStockData[33], 10000, false));
         pQuoteData.setTurnoverColor(QuoteUtils.colorForCompare(pStockData[33], 0));

         pQuoteData.setDepthPriceText6(QuoteUtils.formatChange(pStockData[13], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor6(QuoteUtils.colorForCompare(pStockData[13], oTempDwLastPrice));
         pQuoteData.setDepthVolume6(pStockData[14] / oDigitsInUnit);

         pQuoteData.setDepthPriceText1(QuoteUtils.formatChange(pStockData[7], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor1(QuoteUtils.colorForCompare(pStockData[7], oTempDwLastPrice));
         pQuoteData.setDepthVolume1(pStockData[8] / oDigitsInUnit);

         pQuoteData.setHoldText(new StringBuilder(String.valueOf(QuoteUtils.formatDecimal(pStockData[27],
               resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus), 0))).toString());

         break;
      default:
         oDigitsInUnit = (long) Math.pow(10.0, resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus));
         pQuoteData.setDepthPriceText6(QuoteUtils.formatChange(pStockData[13], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor6(QuoteUtils.colorForCompare(pStockData[13], oTempDwLastPrice));

         pQuoteData.setDepthVolume6(pStockData[14] / oDigitsInUnit);

         pQuoteData.setDepthPriceText1(QuoteUtils.formatChange(pStockData[7], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor1(QuoteUtils.colorForCompare(pStockData[7], oTempDwLastPrice));

         pQuoteData.setDepthVolume1(pStockData[8] / oDigitsInUnit);

         // && binds tighter than ||, so this matches 0x47 to 0x4d, exactly 0x76, or 0x5b to 0x63,
         // with every bound exclusive as written.
         if ((pMarketType > 0x46) && (pMarketType < 0x4e) || (pMarketType == 0x76) || (pMarketType > 0x5a) &&
              (pMarketType < 0x64)) {
            pQuoteData.setIndexPriceText(QuoteUtils.formatChange(pStockData[28], false, true, pPriceDigits, pMarketType));
            pQuoteData.setOrderRatioText(QuoteUtils.formatPercent(pStockData[31], 10000, false));
            pQuoteData.setOrderRatioColor(QuoteUtils.colorForCompare(pStockData[31], 0));
            pQuoteData.setOrderDiffText(pStockData[32] / 100+"");
            pQuoteData.setOrderDiffColor(pQuoteData.getOrderRatioColor());

            pQuoteData.setVolumeText(pStockData[5] / 100+"");
            pQuoteData.setLeadText(pStockData[9] / 100+"");
            pQuoteData.setHoldText(pStockData[27] / 100+"");
            pQuoteData.setSupportText(pStockData[19] / 100+"");

            pQuoteData.setAvgPriceText(pStockData[15] / 100+"");
            pQuoteData.setAvgPriceText(QuoteUtils.formatAmount(pStockData[15], resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus), pPriceDigits) + "");

            pQuoteData.setAvgVolumeText(pStockData[17] / 100+"");
            pQuoteData.setAvgVolumeText(QuoteUtils.formatAmount(pStockData[17], resolveDecimals(digitsOfTrade, pStockData, 46, pRequestStatus), pPriceDigits) + "");

            pQuoteData.setIndexPrevCloseText(QuoteUtils.formatChange(pStockData[0], false, true, pPriceDigits, pMarketType));
            pQuoteData.setIndexBuy1Text(pStockData[22] / 100+"");
            pQuoteData.setIndexBuy1Color(QuoteUtils.colorForCompare(pStockData[22], oTempDwLastPrice));
            pQuoteData.setIndexBuy2Text(pStockData[23] / 100+"");
            pQuoteData.setIndexBuy2Color(QuoteUtils.colorForCompare(pStockData[23], oTempDwLastPrice));
            pQuoteData.setIndexSell1Text(pStockData[25] / 100+"");
            pQuoteData.setIndexSell1Color(QuoteUtils.colorForCompare(pStockData[25], oTempDwLastPrice));
            pQuoteData.setHoldText(pStockData[27] / 100+"");
            // This break leaves the whole switch, so the status, connect and market-type overrides
            // below never run for the market types matched by this branch.
            break;

         } else {
            pQuoteData.setRefPriceText(QuoteUtils.formatChange(pStockData[28], false, true, pPriceDigits, pMarketType));
            pQuoteData.setRefPriceColor(QuoteUtils.colorForCompare(pStockData[28], oTempDwLastPrice));

            // 总手
            pQuoteData.setVolumeText(QuoteUtils.formatAmountOrInt(pStockData[5], resolveDecimals(digitsOfTrade,
                  pStockData, 46, pRequestStatus), 2, true) + "");

            pQuoteData.setDepthPriceText10(QuoteUtils.formatChange(pStockData[25], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor10(QuoteUtils.colorForCompare(pStockData[25], oTempDwLastPrice));
            pQuoteData.setDepthVolume10(pStockData[26] / oDigitsInUnit);

            pQuoteData.setDepthPriceText9(QuoteUtils.formatChange(pStockData[23], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor9(QuoteUtils.colorForCompare(pStockData[23], oTempDwLastPrice));
            pQuoteData.setDepthVolume9(pStockData[24] / oDigitsInUnit);

            pQuoteData.setDepthPriceText8(QuoteUtils.formatChange(pStockData[17], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor8(QuoteUtils.colorForCompare(pStockData[17], oTempDwLastPrice));
            pQuoteData.setDepthVolume8(pStockData[18] / oDigitsInUnit);

            pQuoteData.setDepthPriceText7(QuoteUtils.formatChange(pStockData[15], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor7(QuoteUtils.colorForCompare(pStockData[15], oTempDwLastPrice));
            pQuoteData.setDepthVolume7(pStockData[16] / oDigitsInUnit);

            pQuoteData.setDepthPriceText2(QuoteUtils.formatChange(pStockData[9], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor2(QuoteUtils.colorForCompare(pStockData[9], oTempDwLastPrice));
            pQuoteData.setDepthVolume2(pStockData[10] / oDigitsInUnit);

            pQuoteData.setDepthPriceText3(QuoteUtils.formatChange(pStockData[11], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor3(QuoteUtils.colorForCompare(pStockData[11], oTempDwLastPrice));
            pQuoteData.setDepthVolume3(pStockData[12] / oDigitsInUnit);

            pQuoteData.setDepthPriceText4(QuoteUtils.formatChange(pStockData[19], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor4(QuoteUtils.colorForCompare(pStockData[19], oTempDwLastPrice));
            pQuoteData.setDepthVolume4(pStockData[20] / oDigitsInUnit);

            pQuoteData.setDepthPriceText5(QuoteUtils.formatChange(pStockData[21], false, true, pPriceDigits, pMarketType));
            pQuoteData.setDepthPriceColor5(QuoteUtils.colorForCompare(pStockData[21], oTempDwLastPrice));
            pQuoteData.setDepthVolume5(pStockData[22] / oDigitsInUnit);

            // 现量
            pQuoteData.setLastVolumeText(QuoteUtils.formatAmountOrInt(pStockData[6], 0, 2, true) + "");

            // The resolved decimals index powersOfTen directly, so a caller-supplied digitsOfTrade
            // must stay within that table.
            pQuoteData.setHoldText(new StringBuilder(String.valueOf(pStockData[27] / QuoteUtils.powersOfTen[resolveDecimals(
                  digitsOfTrade, pStockData, 46, pRequestStatus)])).toString());

            if (!isStatusCode(pRequestStatus)) {
               pQuoteData.setAmplitudeText(QuoteUtils.formatPercent(pStockData[34], 10000, false));
            }

            // 委比
            pQuoteData.setOrderRatioText(QuoteUtils.formatPercent(pStockData[31], 10000, false));
            pQuoteData.setOrderRatioColor(QuoteUtils.colorForCompare(pStockData[31], 0));

            // 委差
            pQuoteData.setOrderDiffText(QuoteUtils.formatAmountOrInt(pStockData[32], resolveDecimals(digitsOfTrade,
                  pStockData, 46, pRequestStatus), 2, true) + "");
            pQuoteData.setOrderDiffColor(QuoteUtils.colorForCompare(pStockData[32], 0));

            // 均价
            pQuoteData.setAvgPriceText(QuoteUtils.formatAmount(pStockData[35], resolveDecimals(digitsOfTrade, pStockData,
                  46, pRequestStatus), 2) + "");

            // 均量
            pQuoteData.setAvgVolumeText(QuoteUtils.formatAmount(pStockData[36], resolveDecimals(digitsOfTrade, pStockData,
                  46, pRequestStatus), 2) + "");

            // 换手率
            pQuoteData.setTurnoverText(QuoteUtils.formatPercent(pStockData[33], 10000, false));
            pQuoteData.setTurnoverColor(QuoteUtils.colorForCompare(pStockData[33], 0));

            pQuoteData.setRiseRatioText(QuoteUtils.formatPercent(pStockData[38], 10000, false));
            pQuoteData.setRiseRatioColor(QuoteUtils.colorForCompare(pStockData[38], 0));

            pQuoteData.setGrowthText(QuoteUtils.formatDecimal(pStockData[37], 2, 2));
            pQuoteData.setGrowthColor(QuoteUtils.colorForCompare(pStockData[37], 0));

            pQuoteData.setNetAssetText(QuoteUtils.formatDecimal(pStockData[39], 3, pPriceDigits));
            pQuoteData.setEarningsPerShareText(QuoteUtils.formatDecimal(pStockData[40], 4, pPriceDigits));
            pQuoteData.setEarningsPerShareColor(QuoteUtils.colorForCompare(pStockData[40], 0));

            // 市盈率 = 现价 / 每股收益
            if (pStockData[40] != 0) {
               // Price is scaled by 10000 before dividing so the integer quotient keeps fraction
               // digits: price 1250 and earnings 5000 give 2500. With zero earnings the guard
               // skips this, and the text keeps whatever it held.
               pQuoteData.setPeRatioText(QuoteUtils.formatDecimal(pStockData[4] * 10000 / pStockData[40],
                     QuoteUtils.getMarketDigits(pMarketType), pPriceDigits));

            }

            // 总股本与总市值
            pQuoteData.setTotalSharesText(QuoteUtils.formatAmount(pStockData[41],
                  ((pStockData[41] > 10000) ? (4) : (0)), pPriceDigits) + ((pStockData[41] > 10000) ? "亿" : "万"));
            // The share text above passes counts over 10000 with 4 decimals and the suffix 亿, and
            // smaller ones with 万, since 10000 万 make one 亿. The value here is shares times price
            // times 10000 in long arithmetic.
            pQuoteData.setTotalValueText(QuoteUtils.formatAmountOrInt(pStockData[41] * pStockData[4] * 10000,
                  QuoteUtils.getMarketDigits(pMarketType), pPriceDigits, true));

            // 流通股本与流通市值
            pQuoteData.setFloatSharesText(QuoteUtils.formatAmount(pStockData[42],
                  ((pStockData[42] > 10000) ? (4) : (0)), pPriceDigits) + ((pStockData[42] > 10000) ? "亿" : "万"));
            pQuoteData.setFloatValueText(QuoteUtils.formatAmountOrInt(pStockData[42] * pStockData[4] * 10000,
                  QuoteUtils.getMarketDigits(pMarketType), pPriceDigits, true));
         }

         // This runs after the branch above, so it overrides the volume text set there. When the
         // connect check below also holds, that later text wins.
         if (isStatusCode(pRequestStatus)) {
            pQuoteData.setVolumeText(QuoteUtils.formatDouble((double) pStockData[5]) + "股");
         }

         // For connect requests the capital-flow figures take over the order ratio, order
         // difference and outer/inner volume slots. Indexes 9 to 11 are read here as buy, sell and
         // net amounts rather than as depth entries.
         if (isConnectCode(pRequestStatus)) {
            // 总手
            pQuoteData.setVolumeText(QuoteUtils.formatDouble((double) pStockData[5]));

            pQuoteData.setAvgPriceText(QuoteUtils.formatDouble((double) pStockData[35]));

            pQuoteData.setAvgVolumeText(QuoteUtils.formatDouble((double) pStockData[36]));

            pQuoteData.setBuyAmountText(pStockData[9] + "");
            pQuoteData.setSellAmountText(pStockData[10] + "");
            pQuoteData.setNetAmountText(pStockData[11] + "");

            // 资金流入
            pQuoteData.setOuterVolumeText(QuoteUtils.formatDouble((double) pStockData[47]));
            // 资金流出
            pQuoteData.setInnerVolumeText(QuoteUtils.formatDouble((double) pStockData[48]));
            // 资金占比
            Long oTempLongCapital = 0L;
            if (pStockData[47] + pStockData[48] != 0) {
               // This is the net share of flow on a 10000 scale: inflow 300 and outflow 100 give
               // 200 * 10000 / 400 = 5000. The guard above leaves 0 whenever inflow plus outflow
               // is zero.
               oTempLongCapital = (pStockData[47] - pStockData[48]) * 10000 / (pStockData[47] + pStockData[48]);
            }
            pQuoteData.setOrderRatioText(QuoteUtils.formatPercent(oTempLongCapital.longValue(), 10000, false));
            pQuoteData.setOrderRatioColor(QuoteUtils.colorForCompare(oTempLongCapital.longValue(), 0L));
            // 净流入
            pQuoteData.setOrderDiffText(QuoteUtils.formatDouble((double) (pStockData[47] - pStockData[48])));

            pQuoteData.setOrderDiffColor(QuoteUtils.colorForCompare(pStockData[47] - pStockData[48], 0));
         }

         if (isStatusCode(pMarketType)) {
            pQuoteData.setOrderDiffText(QuoteUtils.formatDouble((double) pStockData[32]) + "股");
         }
         break;
      }

      // Extended depth needs at least 20 entries, price then volume, for levels 11 to 20. These
      // volumes are stored as given, not divided by oDigitsInUnit like the levels above.
      if (null != pDynaData) {
         // 扩展档位: 每档为价格和数量
         pQuoteData.setDepthPriceText11(QuoteUtils.formatChange(pDynaData[0], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor11(QuoteUtils.colorForCompare(pDynaData[0], oTempDwLastPrice));
         pQuoteData.setDepthVolume11(pDynaData[1]);

         pQuoteData.setDepthPriceText12(QuoteUtils.formatChange(pDynaData[2], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor12(QuoteUtils.colorForCompare(pDynaData[2], oTempDwLastPrice));
         pQuoteData.setDepthVolume12(pDynaData[3]);

         pQuoteData.setDepthPriceText13(QuoteUtils.formatChange(pDynaData[4], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor13(QuoteUtils.colorForCompare(pDynaData[4], oTempDwLastPrice));
         pQuoteData.setDepthVolume13(pDynaData[5]);

         pQuoteData.setDepthPriceText14(QuoteUtils.formatChange(pDynaData[6], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor14(QuoteUtils.colorForCompare(pDynaData[6], oTempDwLastPrice));
         pQuoteData.setDepthVolume14(pDynaData[7]);

         pQuoteData.setDepthPriceText15(QuoteUtils.formatChange(pDynaData[8], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor15(QuoteUtils.colorForCompare(pDynaData[8], oTempDwLastPrice));
         pQuoteData.setDepthVolume15(pDynaData[9]);

         pQuoteData.setDepthPriceText16(QuoteUtils.formatChange(pDynaData[10], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor16(QuoteUtils.colorForCompare(pDynaData[10], oTempDwLastPrice));
         pQuoteData.setDepthVolume16(pDynaData[11]);

         pQuoteData.setDepthPriceText17(QuoteUtils.formatChange(pDynaData[12], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor17(QuoteUtils.colorForCompare(pDynaData[12], oTempDwLastPrice));
         pQuoteData.setDepthVolume17(pDynaData[13]);

         pQuoteData.setDepthPriceText18(QuoteUtils.formatChange(pDynaData[14], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor18(QuoteUtils.colorForCompare(pDynaData[14], oTempDwLastPrice));
         pQuoteData.setDepthVolume18(pDynaData[15]);

         pQuoteData.setDepthPriceText19(QuoteUtils.formatChange(pDynaData[16], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor19(QuoteUtils.colorForCompare(pDynaData[16], oTempDwLastPrice));
         pQuoteData.setDepthVolume19(pDynaData[17]);

         pQuoteData.setDepthPriceText20(QuoteUtils.formatChange(pDynaData[18], false, true, pPriceDigits, pMarketType));
         pQuoteData.setDepthPriceColor20(QuoteUtils.colorForCompare(pDynaData[18], oTempDwLastPrice));
         pQuoteData.setDepthVolume20(pDynaData[19]);
      }
    }

    return pQuoteData;
 }

   /**
    * 第4位或第5位为1时返回true
    *
    * @param pCode 代码
    * @return 是或不是
    */
   public boolean isValidCode(String pCode) {
       // Requiring at least 5 characters keeps both substring calls in range. The fourth or fifth
       // character must parse to 1.
       return !QuoteUtils.isEmptyString(pCode) && 5 <= pCode.length() &&
               ((QuoteUtils.parseIntOrDefault(pCode.substring(3, 4)) == 1) ||
                       (QuoteUtils.parseIntOrDefault(pCode.substring(4, 5)) == 1));
   }

   /**
    * 代码以"1"开头且长度大于1时返回true
    *
    * @param pCode 代码
    * @return 是或不是
    */
   public boolean isMarketCode(String pCode) {
       // A lone "1" is rejected, since at least two characters are required.
       return (pCode != null) && (1 < pCode.length()) && ("1".equals(pCode.substring(0, 1)));
   }

   /**
    * 解析数字小数位数
    *
    * @param pDigits 缺省的小数位, 小于0时重新计算
    * @param pStockData 数据Buf
    * @param pIndex 小数单位所在数据位置
    * @param req_type 请求类型
    * @return 返回有效的小数位数
    */
   private int resolveDecimals(int pDigits, long[] pStockData, int pIndex, int req_type) {

      // A caller value of 0 or more is returned unchanged, and only a negative one is derived. A
      // positive unit at pIndex of 1 gives 0 and 10 gives 1, while any other positive value, such
      // as 100 or 1000, gives 2. Without a usable unit in range, the request type decides.
      if (pDigits < 0) {
         if (pIndex >= 0 && pIndex < pStockData.length && pStockData[pIndex] > 0) {
            if ((int) pStockData[pIndex] == 1) {
               pDigits = 0;
            } else if ((int) pStockData[pIndex] == 10) {
               pDigits = 1;
            } else {
               pDigits = 2;
            }
         } else {
            if (isStatusCode(req_type) || isTickCode(req_type) || isSpecialStatus(req_type)) {
               pDigits = 0;
            } else if (isResultCode(req_type)) {
               pDigits = 1;
            } else {
               pDigits = 2;
            }
         }

      }
      return pDigits;
   }

   /**
    * 刷新行情顶部界面
    *
    * @param pPageId 当前页面编号
    */
   public void repaintTopQuote(int pPageId) {
    // While paused nothing is redrawn. Only pages 1600 and 1601 refresh, and any exception,
    // including one from a null instance, is logged so the caller keeps running.
    if (!paused) {
       switch (pPageId) {
       case 1600:
          try {
             TrendLayout.instance.refresh(new LinkRequest(0, 0, null));
          } catch (Exception e) {
             Logger.log("RC.repaintTopHq", Logger.getStackTrace(e));
          }
          break;
       case 1601:
          try {
             TechCycleView.instance.refresh(new LinkRequest(0, 0, null));
          } catch (Exception e) {
             Logger.log("RC.repaintTopHq", Logger.getStackTrace(e));
          }
          break;
       default:
          break;
       }
    }
   }

   /**
    * 用replacement替换source中第一次出现的target
    */
   public static String replaceFirst(String source, String target, String replacement) {
    // Target is matched literally, unlike String.replaceFirst, which takes a regex. Only the first
    // occurrence changes, and a missing target returns source as is: replaceFirst("a-b-c", "-",
    // "+") gives "a+b-c".
    int indexOf = source.indexOf(target);
    return indexOf >= 0
          ? source.substring(0, indexOf) + replacement + source.substring(indexOf + target.length(), source.length())
          : source;
   }

   /**
    * 用股票代码替换模板中的"######", 代码为空时使用"1A0001"
    */
   public static String fillCodePlaceholder(String template, String code) {
    // An empty code falls back to 1A0001, and only the first ###### in the template is replaced.
    return replaceFirst(template, "######", QuoteUtils.isEmptyString(code) ? "1A0001" : code);
   }

   public static boolean  isInputBlocked() {
    return  accountReady;
   }

   /***************************************************************
    * 隐藏软键盘
    */
   public void hideKeyboard() {
    // currentActivity must be set whenever the cache is nonempty. Views without a window token are
    // skipped, since they are not attached to a window.
    if (null != cachedVector && cachedVector.size() > 0) {
       InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
       if (imm != null) {
          for (int i = 0; i < cachedVector.size(); i++) {
             EditText oEditText = (EditText) cachedVector.get(i);
             if (null != oEditText) {
                if (null != oEditText.getWindowToken()) {
                   imm.hideSoftInputFromWindow(oEditText.getWindowToken(), 0);
                }
             }
          }
       }
    }
 }

   /***************************************************************
    * 重置登录状态并刷新当前页
    *
    * @param pViewGroupBase
    */
   public void resetAndReload(View pViewGroupBase) {
    // These flags are static, so clearing them resets login state for every instance before
    // saveMobilePass runs and item 1000 is unchecked.
    accountReady = false;
    hasAccount = false;
    hasTradeAccount = false;
    hasOptionFlag = false;
    lastCode = "";
    locked = false;
    saveMobilePass(currentActivity, true);
    getViewGroup(pViewGroupBase).getActiveHolder(getViewGroup(pViewGroupBase).currentView).setItemChecked(
          1000, false);

   }

   @Override
   public void handleMessage(LinkRequest inmessage) {
    // Tabs 2700, 2702, 1600, 1601 and 1602 take the else branch, which clears both account flags
    // and the panels. Of the remaining tabs, only 2800 touches the account list.
    if (appState.tabCount != 2700 && appState.tabCount != 2702 && appState.tabCount != 1600 &&
         appState.tabCount != 1602 && appState.tabCount != 1601) {
       if (appState.tabCount == 2800) {
          String title = "";
          switch (inmessage.tokenType) {
          case 1:
             hasTradeAccount = false;
             // The title is read before the request is cleared, so pendingRequest must be set
             // whenever tokenType is 1.
             title = pendingRequest.title;
             pendingRequest = null;
             break;
          // Token type 2 leaves title empty, so below only an account whose title is the empty
          // string would be removed.
          case 2:
             break;
          default:
             hasAccount = false;
             // The same order applies here: currentPage must be set for any token type other than
             // 1 and 2.
             title = currentPage.title;
             currentPage = null;
             break;
          }
          //检查并删除列表中的账户信息
          if (accountList != null && accountList.size() > 0) {
             // Only the first account with a matching title is removed. Breaking right after
             // removal avoids walking indexes that have just shifted.
             for (int i = 0; i < accountList.size(); i++) {
                if (title.equals(((ToolState) accountList.get(i)).title)) {
                   accountList.remove(i);
                   break;
                }
             }
          }
       }
    } else {
       hasAccount = false;
       hasTradeAccount = false;
       leftPanel = null;
       rightPanel = null;
    }
    // Action 223 skips the page reset entirely.
    if (inmessage.action != 223) {
       int pagecode = 2050;
       // Errors clear the trade account and target page 4020. Tabs 1500 to 1599 keep 2050 instead
       // and store login type "1", while a non-error in those tabs stores "0".
       if (QuoteUtils.isErrorCode(inmessage.action)) {
          getInstance().clearTradeAccount();
             pagecode = 4020;
             if (appState.tabCount >= 1500 && appState.tabCount < 1600) {
                pagecode = 2050;
                QuoteUtils.writeSetting("PARAM_TRADE_LOGINTYPE", "1");
             }

       } else {
          hasAccount = false;
          if (appState.tabCount >= 1500 && appState.tabCount < 1600) {
             QuoteUtils.writeSetting("PARAM_TRADE_LOGINTYPE", "0");
          }
       }
       // On tabs 1600 and 1602 the page's own state code replaces the default page code. Other
       // page types keep the default.
       if (appState.tabCount == 1600 || appState.tabCount == 1602) {
          if (inmessage.page != null) {
             if (inmessage.page instanceof LayoutBase) {
                pagecode = ((LayoutBase) inmessage.page).state.code;
             } else if (inmessage.page instanceof ScrollableTableView) {
                pagecode = ((ScrollableTableView) inmessage.page).state.code;
             }
          }
       }
       if (inmessage.page != null) {
          // Item 1287 is unchecked when that is the default page, otherwise appState.pageMode is
          // unchecked; pagecode is unchecked as well.
          int code = (PageManager.getDefaultPageId() == 1287) ? 1287
                : appState.pageMode;
          inmessage.page.setItemChecked(code, false);
          inmessage.page.setItemChecked(pagecode, false);
       }
    }
   }

   /*****************************************************************
    * attachPage 绑定当前页面
    *****************************************************************/
   public void attachPage(ViewGroupBase pViewGroupBase) {
    tztMsgService.setCurrentView(pViewGroupBase);
    // The crash handler receives the page only when its instance already exists.
    if (!CrashHandler.isInstanceNull()) {
       CrashHandler.getInstance().setActivity(pViewGroupBase);
    }
   }
}
