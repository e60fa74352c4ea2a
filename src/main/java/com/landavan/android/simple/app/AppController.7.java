package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.landavan.android.simple.layout.LayoutUtil;
import app.ajax.core.LinkListener;
import com.landavan.android.simple.link.LinkSession;
import com.landavan.android.simple.tool.cache.DataCache;
import java.util.Map;
import java.util.Vector;

/**
 * Most state here is static and shared process-wide. Many checks below depend on
 * appState.tabCount, so the same code can give different answers under different tabCount values.
 */
public class AppController implements LinkListener {
	public static Activity currentActivity;
	public static Intent launchIntent;
	private static AppController instance;
	public static boolean initialized = false;
	public static boolean needsRefresh = false;
	public static AccountInfo currentAccount = null;
	public static int defaultTabIndex = 2;
	public static String accountId = null;
	public static String stockName = null;
	public static String authToken = null;
	public static String serverAddress = null;
	public static com.landavan.android.simple.base.LayoutBase currentPage3 = null;
	public static String lastUrl = null;
	public static StockItem pageHistory = new StockItem();
	public static boolean autoLoginDone = false;
	public static boolean connectedOnce = false;
	public static Vector groupTwo = new Vector<>();
	public static AppConfig appState = new AppConfig();
	public int connectState;
	public PopupWindow popupWindow;
	public LinkSession linkSession;
	public Toast toast;
	public int screenWidth;
	public float screenDensity;
	public int screenHeight;
	public int contentTop;
	public int contentHeight;
	public PageHandler pageHandler;
	public int lastPopupId;
	public int pendingPopupId;
	public boolean popupVisible;
	public DataCache dataCache;
	public Map paramMap = null;
	public String[][] dataTable = null;
	public int selectedIndex = -1;
	public int focusIndex = -1;
	public boolean refreshing = false;
	public boolean loading = false;
	public final int minWidth;
	public final int minHeight;
	public boolean exitRequested;

	public boolean isHandledCode(int tabCode) {
		switch (tabCode) {
		case 1063:
		case 1064:
		case 1065:
		case 1066:
		case 1067:
		case 1071:
		case 2100:
		case 2105:
		case 2106:
		case 2107:
		case 2108:
		case 2109:
		case 2120:
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2126:
		case 2132:
		case 2137:
		case 2139:
		case 2141:
		case 2142:
		case 2146:
		case 2153:
		case 2154:
		case 2155:
		case 2515:
		case 2519:
		case 2520:
		case 2521:
		case 2522:
		case 2523:
		case 2524:
		case 2525:
		case 2526:
		case 2528:
		case 2529:
		case 2530:
		case 2533:
		case 2534:
		case 2535:
		case 2602:
		case 2603:
		case 2607:
		case 2612:
		case 2613:
		case 2614:
		case 2616:
		case 2617:
		case 2622:
		case 2623:
		case 2624:
		case 2625:
		case 2626:
		case 2654:
		case 2655:
		case 2656:
		case 2670:
		case 3001:
		case 3002:
		case 3004:
		case 3013:
		case 3502:
		case 3503:
		case 3504:
		case 3505:
		case 3507:
		case 3508:
		case 3509:
		case 3510:
		case 3511:
		case 3512:
		case 3516:
		case 3517:
		case 3518:
		case 3519:
		case 3520:
		case 3521:
		case 3522:
		case 3523:
		case 3524:
		case 4007:
		case 4008:
		case 4009:
		case 4010:
		case 4011:
		case 4012:
		case 4013:
		case 4014:
		case 4018:
		case 4028:
		case 4029:
		case 4030:
		case 4031:
		case 4032:
		case 4033:
		case 4034:
		case 4035:
		case 4036:
		case 4037:
		case 4038:
		case 4039:
		case 4040:
		case 4050:
		case 4051:
		case 4052:
		case 4053:
		case 4054:
		case 4055:
		case 4056:
		case 4057:
		case 4059:
		case 4061:
		case 4062:
		case 4063:
		case 4070:
		case 4071:
		case 4078:
		case 4079:
		case 4080:
		case 4081:
		case 4084:
		case 4085:
		case 4087:
		case 4088:
		case 4090:
		case 4092:
		case 4093:
		case 4094:
		case 4102:
		case 4106:
		case 4113:
		case 4117:
		case 4124:
		case 4125:
		case 4126:
		case 4127:
		case 4131:
		case 4132:
		case 4155:
		case 4156:
		case 4157:
		case 4158:
		case 4159:
		case 4162:
		case 4254:
		case 4255:
		case 4260:
		case 4262:
		case 4264:
		case 4267:
		case 4268:
		case 4269:
		case 4351:
		case 4352:
		case 4353:
		case 4358:
		case 4361:
		case 4362:
		case 4363:
		case 4375:
		case 4383:
		case 4384:
		case 4616:
		case 4617:
		case 4618:
		case 4619:
		case 4620:
		case 4621:
		case 4622:
		case 4623:
		case 4624:
		case 4625:
		case 4638:
		case 4654:
		case 4655:
		case 4656:
		case 4674:
		case 4677:
		case 4678:
		case 4679:
		case 4694:
		case 4695:
		case 4696:
		case 4697:
		case 4698:
		case 4699:
		case 4704:
		case 12365:
		case 12366:
		case 12384:
		case 13450:
		case 13451:
		case 13452:
		case 13453:
		case 16012:
		case 20013:
		case 20050:
		case 20051:
		case 20052:
		case 20053:
			return true;
		}
		return false;
	}

	public static boolean isWarningCode(int absCode) {
		switch (absCode) {
		case 1017:
		case 1021:
		case 1030:
		case 1035:
		case 1037:
		case 1061:
		case 1070:
		case 1071:
		case 1072:
		case 1074:
		case 1287:
		case 1527:
		case 1533:
		case 1534:
		case 1535:
		case 1536:
		case 1564:
		case 1565:
		case 1566:
		case 1567:
		case 1608:
		case 1609:
		case 1610:
		case 1612:
		case 1614:
		case 1615:
		case 1616:
		case 1617:
		case 1618:
		case 1619:
		case 1620:
		case 1621:
		case 1624:
		case 1625:
		case 1630:
		case 1631:
		case 1632:
		case 1634:
		case 1635:
		case 1636:
		case 1903:
		case 1904:
		case 1908:
		case 1909:
		case 1910:
		case 1911:
		case 1912:
		case 1913:
		case 1914:
		case 1915:
		case 1962:
		case 1963:
		case 1964:
		case 1966:
		case 1969:
		case 2061:
		case 2149:
		case 2150:
		case 4119:
		case 4351:
		case 4381:
		case 4382:
		case 4611:
		case 4614:
		case 4626:
		case 4639:
		case 10021:
		case 10061:
		case 12396:
		case 12847:
		case 16012:
		case 19020:
		case 20013:
		case 50501:
		case 50521:
		case 81004:
		return true;
		}
		return false;
	}

	/**
	 * Reads a field through the static instance, so instance must be set before this or any
	 * caller, such as isBlocked, runs.
	 */
	public static boolean isAvailable(int tabCode) {
		if (!instance.flagX && appState.isPageVisible(tabCode))
			return true;
		return false;
	}

	public static boolean isCancelCode(int tabCode) {
		switch (tabCode) {
		case 1587:
		case 1588:
			return true;
		}
		return false;
	}
	
	/**
	 * Visit mode 1 passes at once for the default page, 2050, 4020 or any code that has a page
	 * name. The tabCount branches below are checked only after that.
	 */
	public static boolean isAllowed(int tabCode, int visitMode) {
		if (visitMode == 1 && (tabCode == PageManager.getDefaultPageId() || tabCode == 2050 || tabCode == 4020
				|| !QuoteUtils.isEmptyString(LayoutUtil.getPageName(tabCode, true))))
			return true;
		// With tabCount 1600 or 1602, codes 4000 to 4099 are allowed only in visit mode 1. Codes
		// outside the 2101–3999 and 4100–9999 ranges are refused unless they are extended. Even
		// then, 50502 and 50524 are refused.
		if ((appState.tabCount == 1600) || (appState.tabCount == 1602)) {
			if (isSeries4000(tabCode))
				return visitMode == 1;
			if ((tabCode <= 2100 || tabCode >= 4000) && (tabCode <= 4100 || tabCode >= 4500) && (tabCode < 4100 || tabCode >= 10000)
					&& (!isExtendedCode(tabCode) || tabCode == 50502 || tabCode == 50524))
				return false;
			return true;
		}
		// For every other tabCount, codes 2101–3999, 4100–9999 and extended codes pass in any
		// mode. Codes 2100 and 4000–4099 are not covered. For example, 4050 falls through to the
		// lists below.
		if ((tabCode > 2100 && tabCode < 4000) || (tabCode > 4100 && tabCode < 4500) || (tabCode >= 4100 && tabCode < 10000)
				|| ((tabCode >= 4670) && (tabCode < 4690)) || isExtendedCode(tabCode))
			return true;
		// In visit mode 0, only the small per-tabCount lists apply. Any other mode that reached
		// this point is refused.
		if (visitMode == 0) {
			if (appState.tabCount == 2700 || appState.tabCount == 2702) {
				switch (tabCode) {
				case 1616:
				case 1612:
				case 1609:
				case 1614:
				case 1618:
				case 1619:
				case 1617:
					return true;
				default:
					return false;
				}
			}
			if(appState.tabCount == 2701) {
        switch(tabCode) {
        case 1619:
        case 1616:
          return true;
        default:
          return false;
        }
      }
			if (appState.tabCount == 1200 || appState.tabCount == 1201) {
				switch (tabCode) {
				case 1066:
				case 1065:
				case 1064:
				case 1063:
				case 1067:
				case 1071:
				case 1072:
					return true;
				default:
					return false;
				}
			}
			if (appState.tabCount == 2400) {
				switch (tabCode) {
				case 1911:
				case 1912:
				case 1913:
				case 1914:
				case 1915:
					return true;
				default:
					return false;
				}
			}
		}
		return false;
	}

	public static boolean isSeries4000(int tabCode) {
		return tabCode >= 4000 && tabCode < 4100;
	}

	public static boolean isSeries4690(int tabCode) {
		return tabCode >= 4690 && tabCode < 4790;
	}
  
	public static boolean isExtendedCode(int tabCode) {
		return tabCode > 12300 && tabCode < 100000; //大于12300，小于100000的Code都是扩展Code.
	}

	public static boolean isSpecialFlag(int d) {
		switch (d) {
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2153:
		case 2154:
		case 2155:
		case 2520:
		case 2521:
		case 2623:
		case 2626:
		case 2655:
		case 3505:
		case 3506:
		case 4029:
		case 4030:
		case 4034:
		case 4039:
		case 4040:
		case 4055:
		case 4057:
		case 4079:
		case 4080:
		case 4081:
		case 4093:
		case 4094:
		case 4117:
		case 4157:
		case 4158:
		case 4620:
		case 4621:
		case 4699:
		case 12384:
			return true;
		default:
			return false;
		}
	}

	/**
	 * When rotation is allowed this is always true. When it is not, only tabCount 1501, 2600 or
	 * 2900 give true.
	 */
	public static boolean isDefaultState() {
		if (!appState.allowRotate) {
			switch (appState.tabCount) {
			case 1501:
			case 2600:
			case 2900:
				break;
			default:
				return false;
			}
		}
		return true;
	}

	public static boolean isTradePage() {
		switch (appState.tabCount) {
		case 2700:
		case 2800:
			return true;
		default:
			return false;
		}
	}

	public static int getDefaultValue(int defVal) {
		return -1;
	}

	/**
	 * Every branch that reads tableData needs a non-null table, curIdx within range and at least
	 * five columns in that row. Otherwise the array access throws.
	 */
	public void fillInfoParams(int flag, int curIdx, String[][] tableData) {
		switch (flag) {
		case 20191:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
			break;
		case 20192:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
			break;
		case 20193:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", "56");
			break;
		case 20194:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
			break;
		case 20195:
			// Flag 20195 leaves PARAM_INFOSTRING unchanged.
			break;
		case 20196:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
			break;
		case 20197:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
			break;
		case 20198:
			QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
			break;
		default:
			// Flags 20610 to 20619 serialize groupTwo instead of reading the table, then return
			// early. For these flags, tableData and curIdx are never touched.
			if (flag >= 20610 && flag < 20620) {
				if (QuoteUtils.isVectorEmpty(groupTwo))
					flushMessages();
				QuoteUtils.writeSetting("PARAM_INFOSTRING", serializeEntries(groupTwo));
				return;
			}
			QuoteUtils.writeSetting("PARAM_INFOSTRING", tableData[curIdx][4]);
		}
	}

	/**
	 * Both bounds are inclusive, so exactly 20640, 20641, 20642 and 20643 match.
	 */
	public static boolean isRequestRange20640(int tabCode) {
		if (tabCode >= 20640 && tabCode <= 20643) {
			return true;
		}
		return false;
	}
	//有可能是无法交易的股票
	  public static void setStockCode(String code)
	  {
			if (QuoteUtils.isEmptyString(code)) {
				return;
			}
	    
			String s2 = getSystemSettings().getString("cannottradecode", 0);
			String s2Temp = code.trim();
			// The "cannottradecode" setting is searched by substring. A code is blanked whenever
			// it occurs anywhere in that string, including inside a longer entry. An empty setting
			// lets every code through.
			if(QuoteUtils.isEmptyString(s2) || s2.indexOf(s2Temp) < 0)
			{
				QuoteUtils.writeSetting("PARAM_STOCKCODE", s2Temp);
			}
			else
			{
				QuoteUtils.writeSetting("PARAM_STOCKCODE", "");
			}
		}
	/**
	 * A code is blocked when portrait is unsupported or the page is not available. Either
	 * condition alone is enough.
	 */
	public static boolean isBlocked(int l){
		if(!appState.supportsPortrait || !isAvailable(l)){
			return true;
		}
		return false;
	}

	/**
	 * Public codes pass regardless of appState. All other codes depend on isPageEnabled.
	 */
	public static boolean isPermitted(int l) {
		boolean inQuoteRange = isPublicCode(l);
		if (!inQuoteRange) {
			inQuoteRange = appState.isPageEnabled(l);
		}
		return inQuoteRange;
	}

	/**
	 * Codes 1000 and 1533 are public except under one tabCount each (1002 and 2100). Unlisted
	 * codes are public only when ViewFactory.isHqRangeCode accepts them.
	 */
	public static boolean isPublicCode(int l) {
		switch (l) {
		case 1000:
			return appState.tabCount != 1002;
		case 1003:
		case 1004:
		case 1006:
		case 1010:
		case 1011:
		case 1015:
		case 1017:
		case 1018:
		case 1019:
		case 1026:
		case 1030:
		case 1035:
		case 1037:
		case 1098:
		case 1099:
		case 1107:
		case 1115:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1188:
		case 1189:
		case 1190:
		case 1191:
		case 1192:
		case 1193:
		case 1194:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1200:
		case 1201:
		case 1202:
		case 1203:
		case 1204:
		case 1205:
		case 1206:
		case 1207:
		case 1209:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1219:
		case 1220:
		case 1221:
		case 1257:
		case 1258:
		case 1283:
		case 1285:
		case 1286:
		case 1288:
		case 1289:
		case 1501:
		case 1502:
		case 1503:
		case 1504:
		case 1507:
		case 1511:
		case 1513:
		case 1523:
		case 1524:
		case 1525:
		case 1528:
		case 1529:
		case 1534:
		case 1535:
		case 1536:
		case 1537:
		case 1538:
		case 1539:
		case 1542:
		case 1543:
		case 1544:
		case 1549:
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
		case 1567:
		case 1587:
		case 1588:
		case 1603:
		case 1621:
		case 1622:
		case 1623:
		case 1624:
		case 1625:
		case 1626:
		case 1632:
		case 1636:
		case 1947:
		case 1950:
		case 1951:
		case 1964:
		case 1968:
		case 1969:
		case 1970:
		case 1971:
		case 2000:
		case 2001:
		case 2004:
		case 2008:
		case 10061:
		case 10092:
		case 10093:
		case 50141:
		case 50300:
		case 50301:
		case 50302:
		case 50306:
		case 50307:
		case 50309:
		case 50310:
		case 50311:
		case 50314:
		case 50315:
		case 50317:
		case 50401:
		case 50402:
		case 50501:
		case 50521:
		case 50523:
		case 60005:
		case 60010:
		case 65010:
		case 65011:
		case 65012:
		case 65013:
		case 65014:
		case 65015:
		case 80100:
		case 81000:
		case 81001:
		case 81002:
		case 81003:
		case 81004:
		return true;
		case 1533:
			return appState.tabCount != 2100;
		default:
			boolean isH5QuoteCode = com.landavan.rtdl.mime.page.ViewFactory.isHqRangeCode(l);
			if (isH5QuoteCode) {
				return true;
			}
			return false;
		}
	}

  public boolean isOrderPage()
  {
    switch(appState.tabCount)
    {
      case 2700:
        return true;
      default:
        return false;
    }
  }

	public boolean isSubmitCode(int idx) {
    switch(idx)
    {
    	case 20:
    	case 23:
    	case 36:
    	case 39:
      case 4356:
      case 4612:
        return true;
      default:
        return false;
    }
	}

	public boolean isCreateCode(int idx) {
	  switch (idx) {
	    case 113:
	    case 114:
	    case 115:
	    case 116:
	    case 17921:
	    case 17922:
	    case 17923:
	    case 17924:
	      return true;
	    default:
	      return false;
	  }
	}

	public boolean isFinalCode(int idx) {
	  switch (idx) {
	  case 116:
	  case 17924:
	    return true;
	  }
	  return false;
	}

	/**
	 * Codes of 0x1000 and above are reduced to their high byte before matching, so 0x4105 (16645)
	 * becomes 0x4100 (16640) and matches. The small cases 71 to 77 can only match codes below
	 * 0x1000, which are compared exactly.
	 */
	public boolean isLoginType(int idx)
  {
    int idx2 = idx;
    // 0x1000 以上只比较高字节
    if(idx >= 0x1000)
      idx2 = idx2 & 0xff00;
	  
    switch(idx2)
    {
	    case 71:
	    case 72:
	    case 73:
	    case 75:
	    case 76:
	    case 77:
      case 16640:
      case 16896:
      case 17152:
      case 17664:
      case 17920:
      case 17968:
	      return true;
    }
	  return false;
  }

  /**
   * Same high-byte reduction as isLoginType: 0x5234 becomes 0x5200 and is accepted. Below 0x1000
   * only the listed values count, so 0x54 to 0x59 are rejected.
   */
  public boolean isResponseType(int idx)
  {
    if(idx >= 0x1000)
      idx = (idx & 0xff00);
    
    switch(idx)
    {
      case 0x51:
      case 0x52:
      case 0x53:
      case 0x5A:
      case 0x5B:
      case 0x5C:
      case 0x5D:
      case 0x5E:
      case 0x5F:
      case 0x60:
      case 0x61:
      case 0x62:
      case 0x63:
      case 0x5100:
      case 0x5200:
      case 0x5300:
      case 0x5400:
      case 0x5500:
      case 0x5600:
      case 0x5700:
      case 0x5800:
      case 0x5900:
      case 0x5B00:
      case 0x8100:
      case 0x8200:
      case 0x8300:
        return true;
      default:
        if((idx & 0xff00) == 0x5100)
          return true;
        break;
    }
    return false;
  }

	/**
	 * A code of 0x1000 or above is reduced to its high byte first, so 0x8123 is matched as 0x8100.
	 */
	public boolean isDataCode(int idx)
  {
    int idx2 = idx;
    if(idx >= 0x1000)
      idx2 = idx2 & 0xff00;
    
    switch(idx2)
    {
      case 0x51:
      case 0x52:
      case 0x53:
      case 0x8100:
      case 0x8200:
      case 0x8300:
        return true;
    }
    return false;
  }
  
	public boolean isQueryCode(int idx)
  {
    switch(idx)
    {
    case 17:
    case 18:
    case 19:
    case 21:
    case 22:
    case 23:
    case 26:
    case 27:
    case 33:
    case 34:
    case 35:
    case 37:
    case 38:
    case 39:
    case 42:
    case 43:
    case 4353:
    case 4354:
    case 4355:
    case 4356:
    case 4357:
    case 4358:
    case 4362:
    case 4364:
    case 4609:
    case 4610:
    case 4611:
    case 4612:
    case 4613:
    case 4614:
    case 4618:
    case 4619:
    case 4620:
        return true;
    }
    return false;
  }
  
	/**
	 * Every code accepted here is also accepted by isQueryCode.
	 */
	public boolean isSubscribeCode(int idx)
  {
    int idx2 = idx;
    switch(idx2)
    {
    case 17:
    case 22:
    case 26:
    case 27:
    case 33:
    case 37:
    case 38:
    case 42:
    case 43:
    case 4353:
    case 4357:
    case 4358:
    case 4364:
    case 4609:
    case 4613:
    case 4614:
    case 4618:
    case 4619:
    case 4620:
        return true;
    }
    return false;
  }
  
  /**
   * The two ranges are inclusive. 4353–4367 is 0x1101–0x110F, and 4609–4623 is 0x1201–0x120F. The
   * 4096 test is already implied by both ranges.
   */
  public boolean isTaskCode(int idx)
  {
    switch(idx)
    {
      case 17:
      case 18:
      case 19:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 33:
      case 34:
      case 35:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
        return true;
      default:
        if(idx >= 4096 && ((idx >= 4353 && idx <= 4367) || (idx >= 4609 && idx <= 4623)))
          return true;
    }
    return false;
  }
  
  public boolean isPushCode(int idx)
  {
    switch(idx)
    {
      case 18:
      case 34:
      case 4354:
      case 4610:
        return true;
    }
    return false;
  }
  
  public boolean isHeartbeatCode(int idx)
  {
    switch(idx)
    {
    case 16:
    case 32:
    case 4352:
    case 4608:
        return true;
    }
    return false;
  }
  
  public boolean isConnectCode(int idx)
  {
    switch(idx)
    {
    case 51:
    case 52:
    case 18017:
    case 18018:
        return true;
    }
    return false;
  }
  
  /**
   * No high-byte reduction is done here. Every code from 0x5100 to 0x51FF passes the default
   * check, while 0x2300 to 0x2302 must match exactly.
   */
  public boolean isMarketCode(int idx)
  {
    switch(idx)
    {
    case 90:
    case 112:
    case 0x2300:
    case 0x2301:
    case 0x2302:
    case 0x5100:
        return true;
    default:
      if((idx & 0xff00) == 0x5100)
        return true;
    }
    return false;
  }
  
  /**
   * After the high-byte reduction, any code from 0x2000 to 0x2FFF passes through the default
   * branch. For example, 0x2456 becomes 0x2400, whose top nibble is 2. Below 0x1000 only 110 to
   * 112 are accepted.
   */
  public boolean isStatusCode(int idx)
  {
    if(idx >= 0x1000)
      idx = (idx & 0xff00);
    
    switch(idx)
    {
    case 110:
    case 111:
    case 112:
    case 0x2100:
    case 0x2200:
    case 0x2300:
        return true;
    default:
    	if(( idx & 0xf000) == 0x2000)
    		return true;
    }
    return false;
  }
  
  /**
   * A code of 0x1000 or above is reduced to its high byte first, so 0x2345 is matched as 0x2300.
   * Below that, only 112 matches.
   */
  public boolean isAlertCode(int idx)
  {
    if(idx >= 0x1000)
      idx = (idx & 0xff00);
    
    switch(idx)
    {
    case 112:
    case 0x2300:
        return true;
    }
    return false;
  }
  
  public boolean isSpecialStatus(int idx)
  {
    switch(idx)
    {
    case 0x5110: //20752
        return true;
    }
    return false;
  }
  
  /**
   * All sixteen codes from 0x5F40 to 0x5F4F (24384 to 24399) are accepted.
   */
  public boolean isTickCode(int idx)
  {
    switch(idx)
    {
      case 0x5F40: //24384
      case 0x5F41:
      case 0x5F42:
      case 0x5F43:
      case 0x5F44:
      case 0x5F45:
      case 0x5F46:
      case 0x5F47:
      case 0x5F48:
      case 0x5F49:
      case 0x5F4A:
      case 0x5F4B:
      case 0x5F4C:
      case 0x5F4D:
      case 0x5F4E:
      case 0x5F4F:
          return true;
    }
    return false;
  }
  
  public boolean isFlagCode(int idx)
  {
    switch(idx)
    {
    case 19:
    case 35:
    case 4355:
    case 4611:
      return true;
    }
    return false;
  }
  
  public boolean isBindCode(int idx)
  {
    if(idx == 4613)
      return true;
    return false;
  }
  
  public boolean isLoginResult(int idx)
  {
    return idx == 0x5f10;
  }
  
  /**
   * Codes 19 and 4355 give 0, codes 35 and 4611 give 1, and every other code gives 2. These are
   * the same four codes that isFlagCode accepts.
   */
  public int getChannelType(int idx)
  {
    int ret = 2;
    
    switch(idx)
    {
    case 19:
    case 4355:
      ret = 0;
      break;
    case 35:
    case 4611:
      ret = 1;
      break;
    }
    return ret;
  }

}
