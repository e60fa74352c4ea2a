package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.content.res.Resources;

/**
 * Market kinds and screen density as the trend panels use them. The market numbers are the ones
 * AppController.initMarketTypeNames names: 0x21xx, 8704 and 8960 are Hong Kong, 4352 and 4366 are
 * Shanghai indices, 4608 Shenzhen indices, and 16 and 32 the other index kinds.
 */
class HqUtils {

	static boolean isHkMarket(int market) {
		return (market & 0xff00) == 0x2100 || market == 8704 || market == 8960;
	}

	static boolean isShIndexMarket(int market) {
		return market == 4352 || market == 4366;
	}

	static boolean isSzIndexMarket(int market) {
		return market == 4608;
	}

	static boolean isBoardIndexMarket(int market) {
		return market == 16 || market == 32;
	}

	/**
	 * Screen density, e.g. 3.0 on a 480 dpi screen.
	 */
	static float getDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	/**
	 * Rounds a pixel size to whole pixels: 59.5 gives 60.
	 */
	static int toPx(float px) {
		return (int) (px + 0.5f);
	}
}
