package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.AppController;
import com.landavan.common.share.StockTypes;

/**
 * Kinds of market numbers as the order book and the detail tabs tell them apart. The numbers are
 * the ones AppController.initMarketTypeNames names: 0x11xx Shanghai and 0x12xx Shenzhen (bonds as
 * StockTypes.isShortCode lists them, 4356 and 4612 funds, 4361 ETF, 4352, 4366 and 4608 indices), 0x2100 to 0x21FF Hong
 * Kong stocks, 0x2200 Hong Kong indices, 0x2300 Hong Kong futures, 0x41xx to 0x45xx futures
 * (0x4100 index futures), 0x52xx to 0x5Fxx and 0x5100 foreign markets, 17921 to 17924
 * off-exchange funds and 18017/18018 industry and concept boards.
 */
class MarketTypes {

	private static AppController app() {
		return AppController.getInstance();
	}

	static boolean isStock(int market) {
		return app().isShanghaiMarket(market) || app().isShenzhenMarket(market);
	}

	static boolean isHsIndex(int market) {
		return app().isIndexMarket(market) || market == 18017 || market == 18018;
	}

	static boolean isHkIndex(int market) {
		return market == 0x2200;
	}

	static boolean isIndex(int market) {
		return isHsIndex(market) || isHkIndex(market);
	}

	static boolean isHkStock(int market) {
		return (market & 0xff00) == 0x2100;
	}

	static boolean isHkFutures(int market) {
		return market == 0x2300;
	}

	static boolean isIndexFutures(int market) {
		return (market & 0xff00) == 0x4100;
	}

	static boolean isCommodityFutures(int market) {
		int high = market & 0xff00;
		return high >= 0x4200 && high <= 0x45ff;
	}

	static boolean isUsStock(int market) {
		int high = market & 0xff00;
		return high >= 0x5100 && high <= 0x5fff;
	}

	static boolean isBond(int market) {
		return StockTypes.isShortCode(market);
	}

	/**
	 * Treasury bonds: bond market codes of the 01 (Shanghai) and 10 (Shenzhen) series.
	 */
	static boolean isTreasury(int market, String code) {
		return isBond(market) && code != null && (code.startsWith("01") || code.startsWith("10"));
	}

	static boolean isEtf(int market) {
		return app().isEtfMarket(market);
	}

	static boolean isMoneyFund(int market) {
		return app().isFinalCode(market);
	}

	static boolean isFund(int market) {
		return market == 4356 || market == 4612 || isEtf(market) || app().isCreateCode(market);
	}
}
