package com.landavan.android.simple.ui;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ScrollableTableView;

/**
 * 委托页面.
 * 功能：根据页面码设置对应的请求并发送。
 */
public class EntrustPage extends ScrollableTableView {

	boolean confirmRequired;
	// 基金查询代码
	public String fundCode = "";

	/**
	 * Despite its name, this override does not toggle enablement. It picks the request for the
	 * current AppState.pageCode and starts it, passing b through as the request's quiet flag.
	 */
	@Override
	public void requestData(boolean b) {
		// Reset on every call, including the early return below.
		AppController.lastIndex = -1;
		// busy blocks a second request while one is marked in progress. Page 2100 never sends
		// anything from here.
		if (busy || AppState.pageCode == 2100) {
			return;
		}
		// Set before the switch, so it stays true even when no case matches and nothing is
		// started. This method never clears it; onFocusChanged does, but only for its listed
		// pages.
		busy = true;

		LinkRequest request = null;
		// Only status 1 is folded back to 0; any other status is left as it is.
		if (AppState.pageStatus == 1) {
			AppState.pageStatus = 0;
		}

		switch (AppState.pageCode) {
		case 541:
			request = new LinkRequest(541, 1, this);
			break;
		case 1071:
		case 2107:
			request = new LinkRequest(117, 1, this);
			break;
		case 2105:
			// In the two-way cases the locked state picks an alternate request. Several page
			// groups share 141 as their locked request.
			if (isHorizontalLocked == false) {
				request = new LinkRequest(152, 1, this);
			} else {
				request = new LinkRequest(120, 1, this);
			}
			break;
		case 2106:
			request = new LinkRequest(116, 1, this);
			break;
		case 2108:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(113, 1, this);
			} else {
				request = new LinkRequest(120, 1, this);
			}
			break;
		case 2109:
			request = new LinkRequest(114, 1, this);
			break;
		case 2120:
			request = new LinkRequest(631, 1, this);
			break;
		case 2121:
			// prepareRequest runs only in the cases that call it, and always before their
			// LinkRequest is constructed.
			prepareRequest();
			request = new LinkRequest(115, 1, this);
			break;
		case 2123:
			prepareRequest();
			request = new LinkRequest(125, 1, this);
			break;
		case 2124:
			prepareRequest();
			request = new LinkRequest(121, 1, this);
			break;
		case 2125:
			prepareRequest();
			request = new LinkRequest(123, 1, this);
			break;
		case 2126:
			request = new LinkRequest(122, 1, this);
			break;
		case 2132:
			request = new LinkRequest(127, 1, this);
			break;
		case 2137:
			request = new LinkRequest(341, 1, this);
			break;
		case 2139:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(343, 1, this);
			} else {
				request = new LinkRequest(194, 1, this);
			}
			break;
		case 2141:
			request = new LinkRequest(197, 1, this);
			break;
		case 2142:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(195, 1, this);
			} else {
				request = new LinkRequest(194, 1, this);
			}
			break;
		case 2146:
			request = new LinkRequest(117, 1, this);
			break;
		case 2153:
			prepareRequest();
			request = new LinkRequest(630, 1, this);
			break;
		case 2154:
			prepareRequest();
			request = new LinkRequest(511, 1, this);
			break;
		case 2155:
			prepareRequest();
			request = new LinkRequest(651, 1, this);
			break;
		case 2515:
		case 2524:
		case 4160:
			request = new LinkRequest(137, 1, this);
			break;
		case 2519:
		case 4156:
		case 4358:
		case 4616:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(157, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 2520:
		case 4158:
		case 4620:
			prepareRequest();
			request = new LinkRequest(135, 1, this);
			break;
		case 2521:
		case 4157:
		case 4621:
			prepareRequest();
			request = new LinkRequest(136, 1, this);
			break;
		case 2522:
		case 4155:
		case 4362:
		case 4619:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(134, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 2523:
			request = new LinkRequest(639, 1, this);
			break;
		case 2525:
			// 初始化基金代码
			this.fundCode = QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false);
			request = new LinkRequest(145, 1, this);
			break;
		case 2526:
		case 2530:
		case 4161:
			// Same refresh as page 2525: the setting is reread on every entry, before the request
			// is built.
			this.fundCode = QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", false);
			request = new LinkRequest(154, 1, this);
			break;
		case 2528:
			request = new LinkRequest(149, 1, this);
			break;
		case 2529:
			request = new LinkRequest(189, 1, this);
			break;
		case 2533:
		case 4159:
		case 4361:
		case 4617:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(137, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 2534:
			request = new LinkRequest(664, 1, this);
			break;
		case 2535:
			request = new LinkRequest(665, 1, this);
			break;
		case 2602:
			request = new LinkRequest(145, 1, this);
			break;
		case 2603:
			// Only page 2603 sets this, and nothing in this class sets it back to false.
			confirmRequired = true;
			request = new LinkRequest(616, 1, this);
			break;
		case 2607:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(552, 1, this);
			} else {
				request = new LinkRequest(553, 1, this);
			}
			break;
		case 2612:
			request = new LinkRequest(620, 1, this);
			break;
		case 2613:
			request = new LinkRequest(624, 1, this);
			break;
		case 2614:
			request = new LinkRequest(625, 1, this);
			break;
		case 2622:
		case 4656:
			request = new LinkRequest(635, 1, this);
			break;
		case 2623:
			prepareRequest();
			request = new LinkRequest(636, 1, this);
			break;
		case 2624:
		case 2625:
		case 4654:
		case 4655:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(637, 1, this);
			} else {
				request = new LinkRequest(638, 1, this);
			}
			break;
		case 2626:
			request = new LinkRequest(634, 1, this);
			break;
		case 2654:
		case 2656:
			// Market types 1600 and 1602 take the 593/592 pair; every other market takes 643/640.
			if (AppController.appState.marketType != 1600 && AppController.appState.marketType != 1602) {
				if (isHorizontalLocked == false) {
					request = new LinkRequest(643, 1, this);
				} else {
					request = new LinkRequest(640, 1, this);
				}
			} else {
				if (isHorizontalLocked == false) {
					request = new LinkRequest(593, 1, this);
				} else {
					request = new LinkRequest(592, 1, this);
				}
			}
			break;
		case 2655:
			prepareRequest();
			request = new LinkRequest(652, 1, this);
			break;
		case 2670:
			request = new LinkRequest(191, 1, this);
			break;
		case 3001:
		case 3002:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(179, 1, this);
			} else {
				request = new LinkRequest(198, 1, this);
			}
			break;
		case 3004:
			request = new LinkRequest(199, 1, this);
			break;
		case 3013:
			request = new LinkRequest(347, 1, this);
			break;
		case 3502:
		case 3507:
			// Only 3502 checks the lock; 3507 always sends 388.
			if (AppState.pageCode == 3502 && isHorizontalLocked == true) {
				request = new LinkRequest(384, 1, this);
			} else {
				request = new LinkRequest(388, 1, this);
			}
			break;
		case 3503:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(387, 1, this);
			} else if (AppController.appState.marketType != 1600 && AppController.appState.marketType != 1602) {
				request = new LinkRequest(383, 1, this);
			} else {
				request = new LinkRequest(385, 1, this);
			}
			break;
		case 3504:
			request = new LinkRequest(650, 1, this);
			break;
		case 3505:
			prepareRequest();
			request = new LinkRequest(389, 1, this);
			break;
		case 3508:
			request = new LinkRequest(380, 1, this);
			break;
		case 3509:
			if (isHorizontalLocked == false) {
				if (AppController.appState.marketType != 1600 && AppController.appState.marketType != 1602) {
					request = new LinkRequest(393, 1, this);
				} else {
					request = new LinkRequest(387, 1, this);
				}
			} else {
				request = new LinkRequest(383, 1, this);
			}
			break;
		case 3510:
			if (isHorizontalLocked == true) {
				// This market test uses 2200 and 2201, unlike the 1600/1602 test in the other 35xx
				// pages.
				if (AppController.appState.marketType != 2200 && AppController.appState.marketType != 2201) {
					request = new LinkRequest(383, 1, this);
				} else {
					request = new LinkRequest(386, 1, this);
				}
			} else {
				request = new LinkRequest(390, 1, this);
			}
			break;
		case 3511:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(385, 1, this);
			} else {
				request = new LinkRequest(391, 1, this);
			}
			break;
		case 3512:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(385, 1, this);
			} else if (AppController.appState.marketType != 1600 && AppController.appState.marketType != 1602) {
				request = new LinkRequest(392, 1, this);
			} else {
				request = new LinkRequest(388, 1, this);
			}
			break;
		case 3516:
			request = new LinkRequest(394, 1, this);
			break;
		case 3517:
			request = new LinkRequest(372, 1, this);
			break;
		case 3518:
			request = new LinkRequest(373, 1, this);
			break;
		case 3519:
			request = new LinkRequest(374, 1, this);
			break;
		case 3521:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(390, 1, this);
			} else {
				request = new LinkRequest(375, 1, this);
			}
			break;
		case 3522:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(370, 1, this);
			} else {
				request = new LinkRequest(384, 1, this);
			}
			break;
		case 3523:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(371, 1, this);
			} else {
				request = new LinkRequest(385, 1, this);
			}
			break;
		case 4007:
		case 4010:
			// Pages 4007 through 4094 pass a fourth argument of 1, except 4070 and 4071, which use
			// the three-argument form.
			if (isHorizontalLocked == false) {
				request = new LinkRequest(404, 1, this, 1);
			} else {
				request = new LinkRequest(401, 1, this, 1);
			}
			break;
		case 4008:
			request = new LinkRequest(402, 1, this, 1);
			break;
		case 4009:
			request = new LinkRequest(403, 1, this, 1);
			break;
		case 4011:
			request = new LinkRequest(405, 1, this, 1);
			break;
		case 4012:
		case 4059:
			request = new LinkRequest(406, 1, this, 1);
			break;
		case 4013:
			request = new LinkRequest(407, 1, this, 1);
			break;
		case 4014:
			request = new LinkRequest(408, 1, this, 1);
			break;
		case 4018:
			request = new LinkRequest(426, 1, this, 1);
			break;
		case 4028:
			// The lock is checked before the market type. prepareRequest runs only on the final
			// branch, for unlocked pages outside market 2101.
			if (isHorizontalLocked == true) {
				request = new LinkRequest(431, 1, this, 1);
			} else if (AppController.appState.marketType == 2101) {
				request = new LinkRequest(413, 1, this, 1);
			} else {
				prepareRequest();
				request = new LinkRequest(420, 1, this, 1);
			}
			break;
		case 4029:
			prepareRequest();
			request = new LinkRequest(433, 1, this, 1);
			break;
		case 4030:
			prepareRequest();
			request = new LinkRequest(446, 1, this, 1);
			break;
		case 4031:
			prepareRequest();
			request = new LinkRequest(411, 1, this, 1);
			break;
		case 4032:
			request = new LinkRequest(437, 1, this, 1);
			break;
		case 4033:
			request = new LinkRequest(407, 1, this, 1);
			break;
		case 4034:
			prepareRequest();
			request = new LinkRequest(445, 1, this, 1);
			break;
		case 4035:
			request = new LinkRequest(442, 1, this, 1);
			break;
		case 4036:
			request = new LinkRequest(462, 1, this, 1);
			break;
		case 4037:
			request = new LinkRequest(448, 1, this, 1);
			break;
		case 4038:
			request = new LinkRequest(414, 1, this, 1);
			break;
		case 4039:
			prepareRequest();
			request = new LinkRequest(412, 1, this, 1);
			break;
		case 4040:
			prepareRequest();
			request = new LinkRequest(463, 1, this, 1);
			break;
		case 4050:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(431, 1, this, 1);
			} else {
				request = new LinkRequest(413, 1, this, 1);
			}
			break;
		case 4051:
			request = new LinkRequest(415, 1, this, 1);
			break;
		case 4052:
			request = new LinkRequest(416, 1, this, 1);
			break;
		case 4053:
			request = new LinkRequest(417, 1, this, 1);
			break;
		case 4054:
			request = new LinkRequest(418, 1, this, 1);
			break;
		case 4055:
			prepareRequest();
			request = new LinkRequest(419, 1, this, 1);
			break;
		case 4056:
			// Same split as 4028 without the market check: prepareRequest runs only when not
			// locked.
			if (isHorizontalLocked == true) {
				request = new LinkRequest(431, 1, this, 1);
			} else {
				prepareRequest();
				request = new LinkRequest(420, 1, this, 1);
			}
			break;
		case 4057:
			prepareRequest();
			request = new LinkRequest(434, 1, this, 1);
			break;
		case 4061:
			request = new LinkRequest(454, 1, this, 1);
			break;
		case 4062:
			request = new LinkRequest(455, 1, this, 1);
			break;
		case 4063:
			request = new LinkRequest(456, 1, this, 1);
			break;
		case 4070:
			request = new LinkRequest(469, 1, this);
			break;
		case 4071:
			request = new LinkRequest(470, 1, this);
			break;
		case 4078:
			request = new LinkRequest(441, 1, this, 1);
			break;
		case 4079:
			prepareRequest();
			request = new LinkRequest(474, 1, this, 1);
			break;
		case 4080:
			prepareRequest();
			request = new LinkRequest(475, 1, this, 1);
			break;
		case 4081:
			prepareRequest();
			request = new LinkRequest(465, 1, this, 1);
			break;
		case 4084:
			request = new LinkRequest(7000, 1, this, 1);
			break;
		case 4085:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(7004, 1, this, 1);
			} else {
				request = new LinkRequest(7017, 1, this, 1);
			}
			break;
		case 4087:
			request = new LinkRequest(7008, 1, this, 1);
			break;
		case 4088:
			request = new LinkRequest(7009, 1, this, 1);
			break;
		case 4090:
			request = new LinkRequest(7001, 1, this, 1);
			break;
		case 4092:
			request = new LinkRequest(7101, 1, this, 1);
			break;
		case 4093:
			prepareRequest();
			request = new LinkRequest(7102, 1, this, 1);
			break;
		case 4094:
			prepareRequest();
			request = new LinkRequest(7103, 1, this, 1);
			break;
		case 4102:
			request = new LinkRequest(571, 1, this);
			break;
		case 4106:
			request = new LinkRequest(134, 1, this);
			break;
		case 4113:
			request = new LinkRequest(530, 1, this);
			break;
		case 4117:
			prepareRequest();
			request = new LinkRequest(536, 1, this);
			break;
		case 4124:
		case 4126:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(356, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 4125:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(355, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 4127:
			request = new LinkRequest(352, 1, this);
			break;
		case 4131:
			request = new LinkRequest(353, 1, this);
			break;
		case 4132:
			request = new LinkRequest(354, 1, this);
			break;
		case 4162:
			request = new LinkRequest(10, 1, this);
			break;
		case 4254:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(522, 1, this);
			} else {
				request = new LinkRequest(521, 1, this);
			}
			break;
		case 4255:
			request = new LinkRequest(668, 1, this);
			break;
		case 4260:
		case 4264:
			request = new LinkRequest(670, 1, this);
			break;
		case 4262:
			request = new LinkRequest(661, 1, this);
			break;
		// 20013 falls through and ends with the same 671 request as 4267.
		case 20013:
			new LinkRequest(5218, 1, this);
			// 继续执行下一分支
		case 4267:
			request = new LinkRequest(671, 1, this);
			break;
		case 4268:
			request = new LinkRequest(672, 1, this);
			break;
		case 4269:
			request = new LinkRequest(673, 1, this);
			break;
		case 4352:
			request = new LinkRequest(647, 1, this);
			break;
		case 4353:
			request = new LinkRequest(648, 1, this);
			break;
		case 4363:
			request = new LinkRequest(357, 1, this);
			break;
		case 4375:
			if (isHorizontalLocked == true) {
				request = new LinkRequest(537, 1, this);
			} else {
				request = new LinkRequest(536, 1, this);
			}
			break;
		case 4383:
			if (AppController.appState.marketType != 2200 && AppController.appState.marketType != 2201) {
				request = new LinkRequest(539, 1, this);
			} else {
				request = new LinkRequest(530, 1, this);
			}
			break;
		case 4384:
			request = new LinkRequest(530, 1, this);
			break;
		case 4618:
			request = new LinkRequest(674, 1, this);
			break;
		case 4622:
			request = new LinkRequest(6016, 1, this);
			break;
		case 4623:
		case 4624:
			request = new LinkRequest(6015, 1, this);
			break;
		case 4625:
			request = new LinkRequest(6017, 1, this);
			break;
		case 4638:
			request = new LinkRequest(5001, 1, this);
			break;
		case 4674:
			request = new LinkRequest(604, 1, this);
			break;
		case 4677:
			request = new LinkRequest(605, 1, this);
			break;
		case 4678:
			request = new LinkRequest(606, 1, this);
			break;
		case 4679:
			request = new LinkRequest(608, 1, this);
			break;
		case 4694:
			if (isHorizontalLocked == false) {
				// Pages 4694 through 4704 pass 2 as the fourth argument.
				request = new LinkRequest(166, 1, this, 2);
			} else {
				request = new LinkRequest(366, 1, this, 2);
			}
			break;
		case 4695:
			request = new LinkRequest(165, 1, this, 2);
			break;
		case 4696:
			request = new LinkRequest(166, 1, this, 2);
			break;
		case 4697:
			request = new LinkRequest(164, 1, this, 2);
			break;
		case 4698:
			request = new LinkRequest(170, 1, this, 2);
			break;
		case 4699:
			prepareRequest();
			request = new LinkRequest(368, 1, this, 2);
			break;
		case 4704:
			request = new LinkRequest(163, 1, this, 2);
			break;
		case 10422:
			// The only case that passes 0 as the second argument.
			request = new LinkRequest(20271, 0, this);
			break;
		case 12365:
			request = new LinkRequest(7006, 1, this);
			break;
		case 12366:
			// Passes 0 as the fourth argument, unlike the other four-argument cases.
			request = new LinkRequest(5013, 1, this, 0);
			break;
		case 12384:
			prepareRequest();
			request = new LinkRequest(349, 1, this);
			break;
		case 13450:
		case 13451:
			request = new LinkRequest(677, 1, this);
			break;
		case 13452:
		case 13453:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(678, 1, this);
			} else {
				request = new LinkRequest(141, 1, this);
			}
			break;
		case 20050:
			request = new LinkRequest(5216, 1, this);
			break;
		case 20051:
		case 20052:
			if (isHorizontalLocked == false) {
				request = new LinkRequest(5215, 1, this);
			} else {
				request = new LinkRequest(5213, 1, this);
			}
			break;
		case 20053:
			request = new LinkRequest(5214, 1, this);
			break;

		default:
			break;
		}
		// request is still null for page codes without a case, and then nothing is sent.
		if (request != null) {
			request.quiet = b;
			request.start();
		}
	}

	/**
	 * On a focus change, resets state and, for four page codes only, resends that page's request.
	 */
	@Override
	public void onFocusChanged(boolean hasFocus) {
		super.onFocusChanged(hasFocus);
		// resetState runs after the superclass handler and before any resend.
		this.resetState();
		switch (AppState.pageCode) {
		case 1071:
		case 2515:
		case 2607:
		case 4160:
			// busy must be cleared here, or the guard in setEnabled would return without sending.
			// hasFocus becomes the quiet flag.
			this.busy = false;
			this.updated = true;
			this.setEnabled(hasFocus);
			break;
		default:
			break;
		}
	}

	/**
	 * Treats the status text as a new page code, then either shows a dialog or requests that page.
	 */
	@Override
	public void onStatusText(String data) {
		// The parsed value replaces the page code before anything reads it; setEnabled below
		// switches on it.
		AppState.pageCode = QuoteUtils.parseIntOrDefault(data);
		AppState.pageStatus = 0;
		lastPageBack = false;
		// Special codes show dialog 2116 and send no request.
		if (AppController.isSpecialFlag(AppState.pageCode)) {
			AppManager.showDialog(2116, null, null, AppManager.getMessage(bridge));
		} else {
			updated = true;
			this.resetScrollPage = true;
			// false makes the request non-quiet. busy is not cleared here, so a page still marked
			// busy sends nothing.
			setEnabled(false);
		}
	}

}
