/*
 * Each value sits in one private field behind plain getters and setters that do no checks,
 * conversion or copying, so whatever a setter receives, null included, is what every reader gets
 * back. Many getters and setters are alternate names for the same field, so a value written under
 * one name is read under all of them, and the last write wins. The depth fields are numbered by
 * slot 1-20: the BuyN and SellN accessors translate a level number into its slot, while colorN,
 * priceN and volumeN take the raw slot number. Nothing is synchronized, so a writer on another
 * thread must order itself with readers.
 */
package com.landavan.android.simple.base;

/**
 * 行情数据: the quote of one stock as the quote reply decoder (AppController.parseQuote /
 * fillQuote) fills it, as texts and colours ready to show, plus the depth levels. Pages read the
 * same values under their own names (getPrice, getLastPrice and getPriceText are all the price).
 * Depth levels 1-5 are buy 1-5, 6-10 sell 1-5, 11-15 buy 6-10 and 16-20 sell 6-10.
 * Values never set are "" (texts), 0 (numbers) and DEFAULT_COLOR (colours).
 */
public class QuoteData {

	/**
	 * Opaque ARGB value: alpha byte ff and three equal 0x99 channels give a mid grey. The named
	 * colour fields start with it; the depth colours do not.
	 */
	public static final int DEFAULT_COLOR = 0xff999999;

	/** 港股收市竞价/冷静期提示: shown while hasTradingNotice is set. */
	public boolean hasTradingNotice;
	/** 冷静期 (otherwise the closing auction). */
	public boolean isCoolingPeriod;
	/**
	 * These three are public and have no setters, so callers assign them directly. They start
	 * empty, so a reader may show them before any assignment.
	 */
	public String noticeText = "";
	public String noticeLower = "";
	public String noticeUpper = "";

	/** 成交额: fillQuote formats the quote's amount field (6) and stores it through setLastVolumeText. */
	private String amount = "";
	private int amountColor = DEFAULT_COLOR;
	private String amountLabel = "";
	private String amountText = "";
	private int amplitudeColor = DEFAULT_COLOR;
	private String amplitudeText = "";
	private int averagePriceColor = DEFAULT_COLOR;
	private String avgPriceText = "";
	private String avgVolumeText = "";
	private String blockCode = "";
	private String blockName = "";
	private String buyAmountText = "";
	/**
	 * This field is read under three names: getChangeAmountColor, getChangeColor and
	 * getPriceChangeColor.
	 */
	private int changeColor = DEFAULT_COLOR;
	/**
	 * Written by setChangePercentColor or setChangeRateColor; read by getChangePercentColor and
	 * getChangeRateColor.
	 */
	private int changeRateColor = DEFAULT_COLOR;
	/**
	 * One field behind three setters (setChangePercent, setChangeRateText, setChangePercentText)
	 * and three getters (getChangePercent, getChangePercentText, getChangeRate).
	 */
	private String changeRateText = "";
	/**
	 * Read by getChange, getChangeText and getPriceChange; written by setChangeText.
	 */
	private String changeText = "";
	private int closeColor = DEFAULT_COLOR;
	private String closeText = "";
	/**
	 * Written by setCode or setStockCode; read by getCode, getMarketCode and getStockCode.
	 */
	private String code = "";
	private String countText = "";
	private int createColor = DEFAULT_COLOR;
	private String createRate = "";
	private String data = "";
	private int dateColor = DEFAULT_COLOR;
	/**
	 * getDate and getTradeDate both return this. getDateLabel returns shortDate instead.
	 */
	private String dateTime = "";
	private int earningsPerShareColor = DEFAULT_COLOR;
	private String earningsPerShareText = "";
	private String extraText = "";
	private String fallCount = "";
	private int fallCountColor = DEFAULT_COLOR;
	private String flatCount = "";
	private int flatCountColor = DEFAULT_COLOR;
	/**
	 * floatSharesText is read by getCirculatingShares and getFloatShares. The next field,
	 * floatValueText, is read by getCirculatingMarketValue and getFloatMarketValue.
	 */
	private String floatSharesText = "";
	private String floatValueText = "";
	private String futuresPrevClose = "";
	private int futuresPrevCloseColor = DEFAULT_COLOR;
	private String groupTwo = "";
	private int growthColor = DEFAULT_COLOR;
	private String growthText = "";
	private boolean hasAnswer;
	private int highColor = DEFAULT_COLOR;
	/**
	 * Four getters return it: getHigh, getHighPrice, getHighPriceText and getHighText. highColor,
	 * above it, is read by getHighColor and getHighPriceColor.
	 */
	private String highText = "";
	/**
	 * Written by setHoldText and read by getOpenInterest. The open-interest colour and change have
	 * fields of their own.
	 */
	private String holdText = "";
	private int indexBuy1Color = DEFAULT_COLOR;
	/**
	 * getBidVolume returns this text, not depthVolume1. getBidVolumeColor returns indexBuy1Color.
	 */
	private String indexBuy1Text = "";
	private int indexBuy2Color = DEFAULT_COLOR;
	private String indexBuy2Text = "";
	private String indexPrevCloseText = "";
	private String indexPriceText = "";
	private int indexSell1Color = DEFAULT_COLOR;
	/**
	 * getAskVolume returns this text, not depthVolume6. getAskVolumeColor returns indexSell1Color.
	 */
	private String indexSell1Text = "";
	private int innerVolumeColor = DEFAULT_COLOR;
	private String innerVolumeText = "";
	private String leadText = "";
	private int limitDownColor = DEFAULT_COLOR;
	private int limitUpColor = DEFAULT_COLOR;
	private int lowColor = DEFAULT_COLOR;
	/**
	 * Read by getLow, getLowPrice, getLowPriceText and getLowText. lowColor is read by getLowColor
	 * and getLowPriceColor.
	 */
	private String lowText = "";
	/**
	 * lowerPriceText feeds getLimitDown, and upperPriceText further down feeds getLimitUp.
	 * setLowerPriceText and setUpperPriceText write them.
	 */
	private String lowerPriceText = "";
	private int marketColor = DEFAULT_COLOR;
	/**
	 * Kept apart from stockType: getMarketNo reads this field, while getMarket, getMarketType and
	 * getStockType all read stockType.
	 */
	private int marketNo;
	private int monthColor = DEFAULT_COLOR;
	private String monthRise = "";
	/**
	 * Written by setName or setStockName; read by getName or getStockName.
	 */
	private String name = "";
	private String netAmountText = "";
	private String netAssetText = "";
	private int openColor = DEFAULT_COLOR;
	private String openInterestChange = "";
	private int openInterestChangeColor = DEFAULT_COLOR;
	private int openInterestColor = DEFAULT_COLOR;
	/**
	 * Read by getOpen, getOpenPrice and getOpenText. openColor is read by getOpenColor and
	 * getOpenPriceColor.
	 */
	private String openText = "";
	private int orderDiffColor = DEFAULT_COLOR;
	/**
	 * Read by getBidAskDiff and getCommissionDiff. orderDiffColor is read by getBidAskDiffColor.
	 */
	private String orderDiffText = "";
	private int orderRatioColor = DEFAULT_COLOR;
	/**
	 * Read by getBidAskRatio and getCommissionRatio. orderRatioColor is read by
	 * getBidAskRatioColor, getCommissionRatioColor and getOrderRatioColor.
	 */
	private String orderRatioText = "";
	private int outerVolumeColor = DEFAULT_COLOR;
	private String outerVolumeText = "";
	private String pbRatio = "";
	/**
	 * getDynamicPe and getStaticPe both return this one field, so the two always agree.
	 */
	private String peRatioText = "";
	private String preSettlePrice = "";
	private int preSettlePriceColor = DEFAULT_COLOR;
	private int prevCloseColor = DEFAULT_COLOR;
	/**
	 * The previous close behind getBasePrice, getPreClose, getPreClosePrice and getPrevClose.
	 * prevCloseColor is read by three colour getters.
	 */
	private String prevCloseText = "";
	/**
	 * Returned by getColor, getCurrentPriceColor, getLastPriceColor and getPriceColor.
	 */
	private int priceColor = DEFAULT_COLOR;
	/**
	 * Starts at 0 until setPriceDigits is called, and is stored as given, with no range check.
	 */
	private int priceDigits;
	/**
	 * One field behind setLastPrice, setPrice and setPriceText, and behind getCurrentPrice,
	 * getLastPrice, getPrice, getPriceText and lastPrice.
	 */
	private String priceText = "";
	private String rate = "";
	private String rateText = "";
	private int refPriceColor = DEFAULT_COLOR;
	private String refPriceText = "";
	private String reportMonth = "";
	private String reportPeriod = "";
	private String riseCount = "";
	private int riseCountColor = DEFAULT_COLOR;
	private int riseRatioColor = DEFAULT_COLOR;
	private String riseRatioText = "";
	private int secondColor = DEFAULT_COLOR;
	private String secondRate = "";
	private String sectorChange = "";
	private String sectorInfo = "";
	private String sectorName = "";
	private String sellAmountText = "";
	private String settlePrice = "";
	private int settlePriceColor = DEFAULT_COLOR;
	private String settlement = "";
	private String shortDate = "";
	private String statusText = "";
	private String stockCount = "";
	private int stockCountColor = DEFAULT_COLOR;
	/**
	 * Written by setMarket or setStockType; it is 0 until one of them runs.
	 */
	private int stockType;
	private String subtitle = "";
	private String supportText = "";
	private String tag = "";
	private int tagColor = DEFAULT_COLOR;
	private int textColor = DEFAULT_COLOR;
	private String textInfo = "";
	private int timeColor = DEFAULT_COLOR;
	/**
	 * setTime and setTimeText both write it; getTime and getTimeText both read it.
	 */
	private String timeText = "";
	private String title = "";
	private String totalSharesText = "";
	private String totalValueText = "";
	private String tradeFlag = "";
	private int turnoverColor = DEFAULT_COLOR;
	private String turnoverRateLabel = "";
	private int turnoverRateLabelColor = DEFAULT_COLOR;
	private String turnoverRateSummary = "";
	/**
	 * setTurnover and setTurnoverText write it; getTurnover and getTurnoverRate read it.
	 * turnoverColor stands behind getTurnoverColor and getTurnoverRateColor.
	 */
	private String turnoverText = "";
	private int type;
	private String unitIncome = "";
	private String upperPriceText = "";
	private String userId = "";
	/**
	 * Written by setValue and read by getValueText.
	 */
	private String valueText = "";
	private int volumeColor = DEFAULT_COLOR;
	private String volumeRatio = "";
	/**
	 * getTotalVolume and getVolume both return this field, while getCurrentVolume returns amount
	 * instead.
	 */
	private String volumeText = "";
	private int weekColor = DEFAULT_COLOR;
	private String weekName = "";
	private String weekRise = "";
	private String yearRate = "";
	/**
	 * These fields have no initializer, so an unset depth colour is 0 rather than DEFAULT_COLOR.
	 * As an Android colour int, 0 is fully transparent.
	 */
	private int depthPriceColor1;
	private int depthPriceColor2;
	private int depthPriceColor3;
	private int depthPriceColor4;
	private int depthPriceColor5;
	private int depthPriceColor6;
	private int depthPriceColor7;
	private int depthPriceColor8;
	private int depthPriceColor9;
	private int depthPriceColor10;
	private int depthPriceColor11;
	private int depthPriceColor12;
	private int depthPriceColor13;
	private int depthPriceColor14;
	private int depthPriceColor15;
	private int depthPriceColor16;
	private int depthPriceColor17;
	private int depthPriceColor18;
	private int depthPriceColor19;
	private int depthPriceColor20;
	/**
	 * Slot texts start as "" so hasTenLevelQuote can call length() on slots 11 and 16 before any
	 * setter has run.
	 */
	private String depthPriceText1 = "";
	private String depthPriceText2 = "";
	private String depthPriceText3 = "";
	private String depthPriceText4 = "";
	private String depthPriceText5 = "";
	private String depthPriceText6 = "";
	private String depthPriceText7 = "";
	private String depthPriceText8 = "";
	private String depthPriceText9 = "";
	private String depthPriceText10 = "";
	private String depthPriceText11 = "";
	private String depthPriceText12 = "";
	private String depthPriceText13 = "";
	private String depthPriceText14 = "";
	private String depthPriceText15 = "";
	private String depthPriceText16 = "";
	private String depthPriceText17 = "";
	private String depthPriceText18 = "";
	private String depthPriceText19 = "";
	private String depthPriceText20 = "";
	/**
	 * Volumes are longs that start at 0. hasTenLevelQuote treats a volume above 0 in slot 11 or 16
	 * as a filled extended level.
	 */
	private long depthVolume1;
	private long depthVolume2;
	private long depthVolume3;
	private long depthVolume4;
	private long depthVolume5;
	private long depthVolume6;
	private long depthVolume7;
	private long depthVolume8;
	private long depthVolume9;
	private long depthVolume10;
	private long depthVolume11;
	private long depthVolume12;
	private long depthVolume13;
	private long depthVolume14;
	private long depthVolume15;
	private long depthVolume16;
	private long depthVolume17;
	private long depthVolume18;
	private long depthVolume19;
	private long depthVolume20;

	/**
	 * colorN takes the raw slot number, so color1-color5 are buy 1-5 and color6-color10 are sell
	 * 1-5. Slots 11-20 have no colorN form.
	 */
	public int color1() {
		return depthPriceColor1;
	}

	public int color10() {
		return depthPriceColor10;
	}

	public int color2() {
		return depthPriceColor2;
	}

	public int color3() {
		return depthPriceColor3;
	}

	public int color4() {
		return depthPriceColor4;
	}

	public int color5() {
		return depthPriceColor5;
	}

	public int color6() {
		return depthPriceColor6;
	}

	public int color7() {
		return depthPriceColor7;
	}

	public int color8() {
		return depthPriceColor8;
	}

	public int color9() {
		return depthPriceColor9;
	}

	public String getAmount() {
		return amount;
	}

	public int getAmountColor() {
		return amountColor;
	}

	public String getAmountLabel() {
		return amountLabel;
	}

	public String getAmountText() {
		return amountText;
	}

	public String getAmplitude() {
		return amplitudeText;
	}

	public int getAmplitudeColor() {
		return amplitudeColor;
	}

	/**
	 * Slot 6, the first sell level: the same value as getSell1Price and price6.
	 */
	public String getAskPrice() {
		return depthPriceText6;
	}

	public String getAskVolume() {
		return indexSell1Text;
	}

	public int getAskVolumeColor() {
		return indexSell1Color;
	}

	public String getAveragePrice() {
		return avgPriceText;
	}

	public int getAveragePriceColor() {
		return averagePriceColor;
	}

	/** The price the order book's bars are coloured against: the previous close. */
	public String getBasePrice() {
		return prevCloseText;
	}

	public String getBidAskDiff() {
		return orderDiffText;
	}

	public int getBidAskDiffColor() {
		return orderDiffColor;
	}

	public String getBidAskRatio() {
		return orderRatioText;
	}

	public int getBidAskRatioColor() {
		return orderRatioColor;
	}

	/**
	 * Slot 1, the first buy level: the same value as getBuy1Price and price1.
	 */
	public String getBidPrice() {
		return depthPriceText1;
	}

	public String getBidVolume() {
		return indexBuy1Text;
	}

	public int getBidVolumeColor() {
		return indexBuy1Color;
	}

	public String getBlockCode() {
		return blockCode;
	}

	public String getBlockName() {
		return blockName;
	}

	/**
	 * getBuyNColor, getBuyNPrice and getBuyNVolume cover levels 1-5 only, each reading slot N
	 * directly.
	 */
	public int getBuy1Color() {
		return depthPriceColor1;
	}

	public String getBuy1Price() {
		return depthPriceText1;
	}

	public long getBuy1Volume() {
		return depthVolume1;
	}

	public int getBuy2Color() {
		return depthPriceColor2;
	}

	public String getBuy2Price() {
		return depthPriceText2;
	}

	public long getBuy2Volume() {
		return depthVolume2;
	}

	public int getBuy3Color() {
		return depthPriceColor3;
	}

	public String getBuy3Price() {
		return depthPriceText3;
	}

	public long getBuy3Volume() {
		return depthVolume3;
	}

	public int getBuy4Color() {
		return depthPriceColor4;
	}

	public String getBuy4Price() {
		return depthPriceText4;
	}

	public long getBuy4Volume() {
		return depthVolume4;
	}

	public int getBuy5Color() {
		return depthPriceColor5;
	}

	public String getBuy5Price() {
		return depthPriceText5;
	}

	public long getBuy5Volume() {
		return depthVolume5;
	}

	/**
	 * getBuyColorN, getBuyPriceN and getBuyVolumeN run to level 10. N 1-5 reads slot N and N 6-10
	 * reads slot N+5; for example, getBuyColor7 reads slot 12.
	 */
	public int getBuyColor1() {
		return depthPriceColor1;
	}

	/**
	 * Level 10 maps to slot 10 + 5 = 15, the last extended buy slot.
	 */
	public int getBuyColor10() {
		return depthPriceColor15;
	}

	public int getBuyColor2() {
		return depthPriceColor2;
	}

	public int getBuyColor3() {
		return depthPriceColor3;
	}

	public int getBuyColor4() {
		return depthPriceColor4;
	}

	public int getBuyColor5() {
		return depthPriceColor5;
	}

	/**
	 * First extended buy level: 6 + 5 = slot 11.
	 */
	public int getBuyColor6() {
		return depthPriceColor11;
	}

	public int getBuyColor7() {
		return depthPriceColor12;
	}

	public int getBuyColor8() {
		return depthPriceColor13;
	}

	public int getBuyColor9() {
		return depthPriceColor14;
	}

	public String getBuyPrice1() {
		return depthPriceText1;
	}

	/**
	 * Slot 15, by the same N+5 rule.
	 */
	public String getBuyPrice10() {
		return depthPriceText15;
	}

	public String getBuyPrice2() {
		return depthPriceText2;
	}

	public String getBuyPrice3() {
		return depthPriceText3;
	}

	public String getBuyPrice4() {
		return depthPriceText4;
	}

	public String getBuyPrice5() {
		return depthPriceText5;
	}

	/**
	 * Slot 11, the slot that hasTenLevelQuote checks on the buy side.
	 */
	public String getBuyPrice6() {
		return depthPriceText11;
	}

	public String getBuyPrice7() {
		return depthPriceText12;
	}

	public String getBuyPrice8() {
		return depthPriceText13;
	}

	public String getBuyPrice9() {
		return depthPriceText14;
	}

	/**
	 * Only levels 1-5 have a getBuyPriceColorN form; for levels 6-10 use getBuyColorN.
	 */
	public int getBuyPriceColor1() {
		return depthPriceColor1;
	}

	public int getBuyPriceColor2() {
		return depthPriceColor2;
	}

	public int getBuyPriceColor3() {
		return depthPriceColor3;
	}

	public int getBuyPriceColor4() {
		return depthPriceColor4;
	}

	public int getBuyPriceColor5() {
		return depthPriceColor5;
	}

	public long getBuyVolume1() {
		return depthVolume1;
	}

	/**
	 * Reads depthVolume15; a level that was never filled reads 0.
	 */
	public long getBuyVolume10() {
		return depthVolume15;
	}

	public long getBuyVolume2() {
		return depthVolume2;
	}

	public long getBuyVolume3() {
		return depthVolume3;
	}

	public long getBuyVolume4() {
		return depthVolume4;
	}

	public long getBuyVolume5() {
		return depthVolume5;
	}

	public long getBuyVolume6() {
		return depthVolume11;
	}

	public long getBuyVolume7() {
		return depthVolume12;
	}

	public long getBuyVolume8() {
		return depthVolume13;
	}

	public long getBuyVolume9() {
		return depthVolume14;
	}

	public String getChange() {
		return changeText;
	}

	/**
	 * Same changeColor as getChangeColor and getPriceChangeColor, written by setChangeColor.
	 */
	public int getChangeAmountColor() {
		return changeColor;
	}

	public int getChangeColor() {
		return changeColor;
	}

	public String getChangePercent() {
		return changeRateText;
	}

	public int getChangePercentColor() {
		return changeRateColor;
	}

	public String getChangePercentText() {
		return changeRateText;
	}

	public String getChangeRate() {
		return changeRateText;
	}

	public int getChangeRateColor() {
		return changeRateColor;
	}

	public String getChangeText() {
		return changeText;
	}

	/**
	 * Same floatValueText as getFloatMarketValue, written by setFloatValueText.
	 */
	public String getCirculatingMarketValue() {
		return floatValueText;
	}

	public String getCirculatingShares() {
		return floatSharesText;
	}

	public int getCloseColor() {
		return closeColor;
	}

	public String getCloseText() {
		return closeText;
	}

	public String getCode() {
		return code;
	}

	public int getColor() {
		return priceColor;
	}

	public String getCommissionDiff() {
		return orderDiffText;
	}

	public String getCommissionRatio() {
		return orderRatioText;
	}

	public int getCommissionRatioColor() {
		return orderRatioColor;
	}

	/**
	 * Same priceText as getPrice, getLastPrice and getPriceText.
	 */
	public String getCurrentPrice() {
		return priceText;
	}

	public int getCurrentPriceColor() {
		return priceColor;
	}

	/**
	 * Returns amount, the field that setLastVolumeText writes and getAmount also returns, not
	 * volumeText.
	 */
	public String getCurrentVolume() {
		return amount;
	}

	public String getData() {
		return data;
	}

	public String getDate() {
		return dateTime;
	}

	/**
	 * Returns shortDate, written by setShortDate; getDate returns the full dateTime.
	 */
	public String getDateLabel() {
		return shortDate;
	}

	public String getDynamicPe() {
		return peRatioText;
	}

	/**
	 * getEarnings and getEarningsPerShare share earningsPerShareText.
	 */
	public String getEarnings() {
		return earningsPerShareText;
	}

	public String getEarningsPerShare() {
		return earningsPerShareText;
	}

	public String getFallCount() {
		return fallCount;
	}

	public int getFallCountColor() {
		return fallCountColor;
	}

	public String getFlatCount() {
		return flatCount;
	}

	public int getFlatCountColor() {
		return flatCountColor;
	}

	public String getFloatMarketValue() {
		return floatValueText;
	}

	public String getFloatShares() {
		return floatSharesText;
	}

	public String getFuturesPrevClose() {
		return futuresPrevClose;
	}

	public int getFuturesPrevCloseColor() {
		return futuresPrevCloseColor;
	}

	public String getGroupTwo() {
		return groupTwo;
	}

	public String getHigh() {
		return highText;
	}

	public int getHighColor() {
		return highColor;
	}

	public String getHighPrice() {
		return highText;
	}

	public int getHighPriceColor() {
		return highColor;
	}

	public String getHighPriceText() {
		return highText;
	}

	public String getHighText() {
		return highText;
	}

	public String getInnerVolume() {
		return innerVolumeText;
	}

	public int getInnerVolumeColor() {
		return innerVolumeColor;
	}

	public String getLastPrice() {
		return priceText;
	}

	public int getLastPriceColor() {
		return priceColor;
	}

	public String getLimitDown() {
		return lowerPriceText;
	}

	public int getLimitDownColor() {
		return limitDownColor;
	}

	public String getLimitUp() {
		return upperPriceText;
	}

	public int getLimitUpColor() {
		return limitUpColor;
	}

	public String getLow() {
		return lowText;
	}

	public int getLowColor() {
		return lowColor;
	}

	public String getLowPrice() {
		return lowText;
	}

	public int getLowPriceColor() {
		return lowColor;
	}

	public String getLowPriceText() {
		return lowText;
	}

	public String getLowText() {
		return lowText;
	}

	/**
	 * Returns stockType, not marketNo.
	 */
	public int getMarket() {
		return stockType;
	}

	public String getMarketCode() {
		return code;
	}

	public int getMarketColor() {
		return marketColor;
	}

	public int getMarketNo() {
		return marketNo;
	}

	public int getMarketType() {
		return stockType;
	}

	public int getMonthColor() {
		return monthColor;
	}

	public String getMonthRise() {
		return monthRise;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns netAssetText, written by setNetAssetText.
	 */
	public String getNetAssets() {
		return netAssetText;
	}

	public String getOpen() {
		return openText;
	}

	public int getOpenColor() {
		return openColor;
	}

	public String getOpenInterest() {
		return holdText;
	}

	public String getOpenInterestChange() {
		return openInterestChange;
	}

	public int getOpenInterestChangeColor() {
		return openInterestChangeColor;
	}

	public int getOpenInterestColor() {
		return openInterestColor;
	}

	public String getOpenPrice() {
		return openText;
	}

	public int getOpenPriceColor() {
		return openColor;
	}

	public String getOpenText() {
		return openText;
	}

	public int getOrderRatioColor() {
		return orderRatioColor;
	}

	public String getOuterVolume() {
		return outerVolumeText;
	}

	public int getOuterVolumeColor() {
		return outerVolumeColor;
	}

	public String getPbRatio() {
		return pbRatio;
	}

	public String getPreClose() {
		return prevCloseText;
	}

	public int getPreCloseColor() {
		return prevCloseColor;
	}

	public String getPreClosePrice() {
		return prevCloseText;
	}

	public int getPreClosePriceColor() {
		return prevCloseColor;
	}

	public String getPreSettlePrice() {
		return preSettlePrice;
	}

	public int getPreSettlePriceColor() {
		return preSettlePriceColor;
	}

	public String getPrevClose() {
		return prevCloseText;
	}

	public int getPrevCloseColor() {
		return prevCloseColor;
	}

	public String getPrice() {
		return priceText;
	}

	public String getPriceChange() {
		return changeText;
	}

	public int getPriceChangeColor() {
		return changeColor;
	}

	public int getPriceColor() {
		return priceColor;
	}

	public int getPriceDigits() {
		return priceDigits;
	}

	public String getPriceText() {
		return priceText;
	}

	/**
	 * Returns refPriceText, written by setRefPriceText.
	 */
	public String getReferencePrice() {
		return refPriceText;
	}

	public String getReportMonth() {
		return reportMonth;
	}

	public String getReportPeriod() {
		return reportPeriod;
	}

	public String getRiseCount() {
		return riseCount;
	}

	public int getRiseCountColor() {
		return riseCountColor;
	}

	public String getSectorChange() {
		return sectorChange;
	}

	public String getSectorInfo() {
		return sectorInfo;
	}

	public String getSectorName() {
		return sectorName;
	}

	/**
	 * getSellNColor, getSellNPrice and getSellNVolume cover levels 1-5 at slot N+5; for example,
	 * getSell3Price reads slot 8.
	 */
	public int getSell1Color() {
		return depthPriceColor6;
	}

	public String getSell1Price() {
		return depthPriceText6;
	}

	public long getSell1Volume() {
		return depthVolume6;
	}

	public int getSell2Color() {
		return depthPriceColor7;
	}

	public String getSell2Price() {
		return depthPriceText7;
	}

	public long getSell2Volume() {
		return depthVolume7;
	}

	public int getSell3Color() {
		return depthPriceColor8;
	}

	public String getSell3Price() {
		return depthPriceText8;
	}

	public long getSell3Volume() {
		return depthVolume8;
	}

	public int getSell4Color() {
		return depthPriceColor9;
	}

	public String getSell4Price() {
		return depthPriceText9;
	}

	public long getSell4Volume() {
		return depthVolume9;
	}

	public int getSell5Color() {
		return depthPriceColor10;
	}

	public String getSell5Price() {
		return depthPriceText10;
	}

	public long getSell5Volume() {
		return depthVolume10;
	}

	/**
	 * getSellColorN, getSellPriceN and getSellVolumeN: N 1-5 reads slot N+5 and N 6-10 reads slot
	 * N+10. For example, getSellColor8 reads slot 18.
	 */
	public int getSellColor1() {
		return depthPriceColor6;
	}

	/**
	 * 10 + 10 = slot 20, the last depth slot.
	 */
	public int getSellColor10() {
		return depthPriceColor20;
	}

	public int getSellColor2() {
		return depthPriceColor7;
	}

	public int getSellColor3() {
		return depthPriceColor8;
	}

	public int getSellColor4() {
		return depthPriceColor9;
	}

	public int getSellColor5() {
		return depthPriceColor10;
	}

	/**
	 * Slot 16, the first extended sell slot, which hasTenLevelQuote also checks.
	 */
	public int getSellColor6() {
		return depthPriceColor16;
	}

	public int getSellColor7() {
		return depthPriceColor17;
	}

	public int getSellColor8() {
		return depthPriceColor18;
	}

	public int getSellColor9() {
		return depthPriceColor19;
	}

	public String getSellPrice1() {
		return depthPriceText6;
	}

	public String getSellPrice10() {
		return depthPriceText20;
	}

	public String getSellPrice2() {
		return depthPriceText7;
	}

	public String getSellPrice3() {
		return depthPriceText8;
	}

	public String getSellPrice4() {
		return depthPriceText9;
	}

	public String getSellPrice5() {
		return depthPriceText10;
	}

	public String getSellPrice6() {
		return depthPriceText16;
	}

	public String getSellPrice7() {
		return depthPriceText17;
	}

	public String getSellPrice8() {
		return depthPriceText18;
	}

	public String getSellPrice9() {
		return depthPriceText19;
	}

	/**
	 * Covers levels 1-5 only, at slot N+5; extended sell colours come from getSellColor6-10.
	 */
	public int getSellPriceColor1() {
		return depthPriceColor6;
	}

	public int getSellPriceColor2() {
		return depthPriceColor7;
	}

	public int getSellPriceColor3() {
		return depthPriceColor8;
	}

	public int getSellPriceColor4() {
		return depthPriceColor9;
	}

	public int getSellPriceColor5() {
		return depthPriceColor10;
	}

	public long getSellVolume1() {
		return depthVolume6;
	}

	/**
	 * Slot 20 by the N+10 rule; it reads 0 until setDepthVolume20 runs.
	 */
	public long getSellVolume10() {
		return depthVolume20;
	}

	public long getSellVolume2() {
		return depthVolume7;
	}

	public long getSellVolume3() {
		return depthVolume8;
	}

	public long getSellVolume4() {
		return depthVolume9;
	}

	public long getSellVolume5() {
		return depthVolume10;
	}

	public long getSellVolume6() {
		return depthVolume16;
	}

	public long getSellVolume7() {
		return depthVolume17;
	}

	public long getSellVolume8() {
		return depthVolume18;
	}

	public long getSellVolume9() {
		return depthVolume19;
	}

	public String getSettlePrice() {
		return settlePrice;
	}

	public int getSettlePriceColor() {
		return settlePriceColor;
	}

	public String getSettlement() {
		return settlement;
	}

	public String getStaticPe() {
		return peRatioText;
	}

	public String getStockCode() {
		return code;
	}

	public String getStockCount() {
		return stockCount;
	}

	public int getStockCountColor() {
		return stockCountColor;
	}

	public String getStockName() {
		return name;
	}

	public int getStockType() {
		return stockType;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTag() {
		return tag;
	}

	public int getTagColor() {
		return tagColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public String getTime() {
		return timeText;
	}

	public int getTimeColor() {
		return timeColor;
	}

	public String getTimeText() {
		return timeText;
	}

	public String getTitle() {
		return title;
	}

	public String getTotalMarketValue() {
		return totalValueText;
	}

	public String getTotalShares() {
		return totalSharesText;
	}

	/**
	 * Same volumeText as getVolume, written by setVolumeText.
	 */
	public String getTotalVolume() {
		return volumeText;
	}

	public String getTradeDate() {
		return dateTime;
	}

	public String getTradeFlag() {
		return tradeFlag;
	}

	public String getTurnover() {
		return turnoverText;
	}

	public int getTurnoverColor() {
		return turnoverColor;
	}

	public String getTurnoverRate() {
		return turnoverText;
	}

	public int getTurnoverRateColor() {
		return turnoverColor;
	}

	public String getTurnoverRateLabel() {
		return turnoverRateLabel;
	}

	public int getTurnoverRateLabelColor() {
		return turnoverRateLabelColor;
	}

	public String getTurnoverRateSummary() {
		return turnoverRateSummary;
	}

	public int getType() {
		return type;
	}

	public String getUnitIncome() {
		return unitIncome;
	}

	public String getUserId() {
		return userId;
	}

	public String getValueText() {
		return valueText;
	}

	public String getVolume() {
		return volumeText;
	}

	public int getVolumeColor() {
		return volumeColor;
	}

	public String getVolumeRatio() {
		return volumeRatio;
	}

	public int getWeekColor() {
		return weekColor;
	}

	public String getWeekName() {
		return weekName;
	}

	public String getWeekRise() {
		return weekRise;
	}

	public String getYearRate() {
		return yearRate;
	}

	/**
	 * Same groupTwo as getGroupTwo.
	 */
	public String groupTwo() {
		return groupTwo;
	}

	/**
	 * Same priceText as getPrice.
	 */
	public String lastPrice() {
		return priceText;
	}

	/**
	 * priceN takes raw slot numbers 1-10, so price6-price10 are sell 1-5. Slots 11-20 are reached
	 * only through getBuyPrice6-10 and getSellPrice6-10.
	 */
	public String price1() {
		return depthPriceText1;
	}

	/**
	 * Slot 10 is sell 5, not buy 10; compare getBuyPrice10, which reads slot 15.
	 */
	public String price10() {
		return depthPriceText10;
	}

	public String price2() {
		return depthPriceText2;
	}

	public String price3() {
		return depthPriceText3;
	}

	public String price4() {
		return depthPriceText4;
	}

	public String price5() {
		return depthPriceText5;
	}

	public String price6() {
		return depthPriceText6;
	}

	public String price7() {
		return depthPriceText7;
	}

	public String price8() {
		return depthPriceText8;
	}

	public String price9() {
		return depthPriceText9;
	}

	public void setAmplitudeText(String value) {
		this.amplitudeText = value;
	}

	public void setAvgPriceText(String value) {
		this.avgPriceText = value;
	}

	public void setAvgVolumeText(String value) {
		this.avgVolumeText = value;
	}

	public void setBuyAmountText(String value) {
		this.buyAmountText = value;
	}

	public void setChangeColor(int value) {
		this.changeColor = value;
	}

	/**
	 * Writes changeRateText, the same field as setChangeRateText and setChangePercentText;
	 * whichever runs last is what getChangeRate shows.
	 */
	public void setChangePercent(String value) {
		this.changeRateText = value;
	}

	/**
	 * Writes changeRateColor, as setChangeRateColor does.
	 */
	public void setChangePercentColor(int value) {
		this.changeRateColor = value;
	}

	public void setChangeRateText(String value) {
		this.changeRateText = value;
	}

	public void setChangeText(String value) {
		this.changeText = value;
	}

	/**
	 * Same field as setStockCode.
	 */
	public void setCode(String value) {
		this.code = value;
	}

	public void setCountText(String value) {
		this.countText = value;
	}

	public void setCreateColor(int value) {
		this.createColor = value;
	}

	public void setCreateRate(String value) {
		this.createRate = value;
	}

	/**
	 * The slot setters take the raw slot number: to set buy 6 use the 11 form, and for sell 6 the
	 * 16 form.
	 */
	public void setDepthPriceColor1(int value) {
		this.depthPriceColor1 = value;
	}

	public void setDepthPriceColor10(int value) {
		this.depthPriceColor10 = value;
	}

	public void setDepthPriceColor11(int value) {
		this.depthPriceColor11 = value;
	}

	public void setDepthPriceColor12(int value) {
		this.depthPriceColor12 = value;
	}

	public void setDepthPriceColor13(int value) {
		this.depthPriceColor13 = value;
	}

	public void setDepthPriceColor14(int value) {
		this.depthPriceColor14 = value;
	}

	public void setDepthPriceColor15(int value) {
		this.depthPriceColor15 = value;
	}

	public void setDepthPriceColor16(int value) {
		this.depthPriceColor16 = value;
	}

	public void setDepthPriceColor17(int value) {
		this.depthPriceColor17 = value;
	}

	public void setDepthPriceColor18(int value) {
		this.depthPriceColor18 = value;
	}

	public void setDepthPriceColor19(int value) {
		this.depthPriceColor19 = value;
	}

	public void setDepthPriceColor2(int value) {
		this.depthPriceColor2 = value;
	}

	public void setDepthPriceColor20(int value) {
		this.depthPriceColor20 = value;
	}

	public void setDepthPriceColor3(int value) {
		this.depthPriceColor3 = value;
	}

	public void setDepthPriceColor4(int value) {
		this.depthPriceColor4 = value;
	}

	public void setDepthPriceColor5(int value) {
		this.depthPriceColor5 = value;
	}

	public void setDepthPriceColor6(int value) {
		this.depthPriceColor6 = value;
	}

	public void setDepthPriceColor7(int value) {
		this.depthPriceColor7 = value;
	}

	public void setDepthPriceColor8(int value) {
		this.depthPriceColor8 = value;
	}

	public void setDepthPriceColor9(int value) {
		this.depthPriceColor9 = value;
	}

	/**
	 * Stores the value as given, so a null here reaches every reader of slot 1.
	 */
	public void setDepthPriceText1(String value) {
		this.depthPriceText1 = value;
	}

	public void setDepthPriceText10(String value) {
		this.depthPriceText10 = value;
	}

	/**
	 * Slot 11 is buy 6; a non-empty text here makes hasTenLevelQuote return true.
	 */
	public void setDepthPriceText11(String value) {
		this.depthPriceText11 = value;
	}

	public void setDepthPriceText12(String value) {
		this.depthPriceText12 = value;
	}

	public void setDepthPriceText13(String value) {
		this.depthPriceText13 = value;
	}

	public void setDepthPriceText14(String value) {
		this.depthPriceText14 = value;
	}

	public void setDepthPriceText15(String value) {
		this.depthPriceText15 = value;
	}

	/**
	 * Slot 16 is sell 6; a non-empty text here also makes hasTenLevelQuote return true.
	 */
	public void setDepthPriceText16(String value) {
		this.depthPriceText16 = value;
	}

	public void setDepthPriceText17(String value) {
		this.depthPriceText17 = value;
	}

	public void setDepthPriceText18(String value) {
		this.depthPriceText18 = value;
	}

	public void setDepthPriceText19(String value) {
		this.depthPriceText19 = value;
	}

	public void setDepthPriceText2(String value) {
		this.depthPriceText2 = value;
	}

	public void setDepthPriceText20(String value) {
		this.depthPriceText20 = value;
	}

	public void setDepthPriceText3(String value) {
		this.depthPriceText3 = value;
	}

	public void setDepthPriceText4(String value) {
		this.depthPriceText4 = value;
	}

	public void setDepthPriceText5(String value) {
		this.depthPriceText5 = value;
	}

	public void setDepthPriceText6(String value) {
		this.depthPriceText6 = value;
	}

	public void setDepthPriceText7(String value) {
		this.depthPriceText7 = value;
	}

	public void setDepthPriceText8(String value) {
		this.depthPriceText8 = value;
	}

	public void setDepthPriceText9(String value) {
		this.depthPriceText9 = value;
	}

	/**
	 * Only a positive volume in slot 11 or 16 affects hasTenLevelQuote; the other slots do not.
	 */
	public void setDepthVolume1(long value) {
		this.depthVolume1 = value;
	}

	public void setDepthVolume10(long value) {
		this.depthVolume10 = value;
	}

	/**
	 * Slot 11 is buy 6; any value above 0 makes hasTenLevelQuote true.
	 */
	public void setDepthVolume11(long value) {
		this.depthVolume11 = value;
	}

	public void setDepthVolume12(long value) {
		this.depthVolume12 = value;
	}

	public void setDepthVolume13(long value) {
		this.depthVolume13 = value;
	}

	public void setDepthVolume14(long value) {
		this.depthVolume14 = value;
	}

	public void setDepthVolume15(long value) {
		this.depthVolume15 = value;
	}

	public void setDepthVolume16(long value) {
		this.depthVolume16 = value;
	}

	public void setDepthVolume17(long value) {
		this.depthVolume17 = value;
	}

	public void setDepthVolume18(long value) {
		this.depthVolume18 = value;
	}

	public void setDepthVolume19(long value) {
		this.depthVolume19 = value;
	}

	public void setDepthVolume2(long value) {
		this.depthVolume2 = value;
	}

	public void setDepthVolume20(long value) {
		this.depthVolume20 = value;
	}

	public void setDepthVolume3(long value) {
		this.depthVolume3 = value;
	}

	public void setDepthVolume4(long value) {
		this.depthVolume4 = value;
	}

	public void setDepthVolume5(long value) {
		this.depthVolume5 = value;
	}

	public void setDepthVolume6(long value) {
		this.depthVolume6 = value;
	}

	public void setDepthVolume7(long value) {
		this.depthVolume7 = value;
	}

	public void setDepthVolume8(long value) {
		this.depthVolume8 = value;
	}

	public void setDepthVolume9(long value) {
		this.depthVolume9 = value;
	}

	public void setEarningsPerShareColor(int value) {
		this.earningsPerShareColor = value;
	}

	/**
	 * Read by getEarnings and getEarningsPerShare.
	 */
	public void setEarningsPerShareText(String value) {
		this.earningsPerShareText = value;
	}

	public void setExtraText(String value) {
		this.extraText = value;
	}

	/**
	 * Read by getCirculatingShares and getFloatShares.
	 */
	public void setFloatSharesText(String value) {
		this.floatSharesText = value;
	}

	/**
	 * Read by getCirculatingMarketValue and getFloatMarketValue.
	 */
	public void setFloatValueText(String value) {
		this.floatValueText = value;
	}

	public void setGrowthColor(int value) {
		this.growthColor = value;
	}

	public void setGrowthText(String value) {
		this.growthText = value;
	}

	public void setHasAnswer(boolean value) {
		this.hasAnswer = value;
	}

	/**
	 * Colour for getHighColor and getHighPriceColor.
	 */
	public void setHighColor(int value) {
		this.highColor = value;
	}

	/**
	 * Read under four names, from getHigh to getHighText.
	 */
	public void setHighText(String value) {
		this.highText = value;
	}

	/**
	 * Read back through getOpenInterest.
	 */
	public void setHoldText(String value) {
		this.holdText = value;
	}

	public void setIndexBuy1Color(int value) {
		this.indexBuy1Color = value;
	}

	/**
	 * Read back by getBidVolume, not by any depth getter.
	 */
	public void setIndexBuy1Text(String value) {
		this.indexBuy1Text = value;
	}

	public void setIndexBuy2Color(int value) {
		this.indexBuy2Color = value;
	}

	public void setIndexBuy2Text(String value) {
		this.indexBuy2Text = value;
	}

	public void setIndexPrevCloseText(String value) {
		this.indexPrevCloseText = value;
	}

	public void setIndexPriceText(String value) {
		this.indexPriceText = value;
	}

	public void setIndexSell1Color(int value) {
		this.indexSell1Color = value;
	}

	/**
	 * Read back by getAskVolume, not by any depth getter.
	 */
	public void setIndexSell1Text(String value) {
		this.indexSell1Text = value;
	}

	public void setInnerVolumeText(String value) {
		this.innerVolumeText = value;
	}

	/**
	 * setLastPrice, setPrice and setPriceText all write priceText.
	 */
	public void setLastPrice(String value) {
		this.priceText = value;
	}

	/**
	 * Writes amount, not volumeText; getAmount and getCurrentVolume read it back.
	 */
	public void setLastVolumeText(String value) {
		this.amount = value;
	}

	public void setLeadText(String value) {
		this.leadText = value;
	}

	/**
	 * Colour for getLowColor and getLowPriceColor.
	 */
	public void setLowColor(int value) {
		this.lowColor = value;
	}

	public void setLowText(String value) {
		this.lowText = value;
	}

	/**
	 * Writes stockType, as setStockType does; marketNo is set only through setMarketNo.
	 */
	public void setMarket(int value) {
		this.stockType = value;
	}

	public void setMarketNo(int value) {
		this.marketNo = value;
	}

	/**
	 * Same field as setStockName.
	 */
	public void setName(String value) {
		this.name = value;
	}

	public void setNetAmountText(String value) {
		this.netAmountText = value;
	}

	public void setNetAssetText(String value) {
		this.netAssetText = value;
	}

	public void setOpenColor(int value) {
		this.openColor = value;
	}

	/**
	 * Read by getOpen, getOpenPrice and getOpenText.
	 */
	public void setOpenText(String value) {
		this.openText = value;
	}

	public void setOrderDiffColor(int value) {
		this.orderDiffColor = value;
	}

	public void setOrderDiffText(String value) {
		this.orderDiffText = value;
	}

	/**
	 * Read by three getters, from getBidAskRatioColor to getOrderRatioColor.
	 */
	public void setOrderRatioColor(int value) {
		this.orderRatioColor = value;
	}

	public void setOrderRatioText(String value) {
		this.orderRatioText = value;
	}

	public void setOuterVolumeText(String value) {
		this.outerVolumeText = value;
	}

	/**
	 * Feeds both getDynamicPe and getStaticPe.
	 */
	public void setPeRatioText(String value) {
		this.peRatioText = value;
	}

	/**
	 * Read by getPreCloseColor, getPreClosePriceColor and getPrevCloseColor.
	 */
	public void setPrevCloseColor(int value) {
		this.prevCloseColor = value;
	}

	/**
	 * Also feeds getBasePrice, the base that order-book bars are coloured against.
	 */
	public void setPrevCloseText(String value) {
		this.prevCloseText = value;
	}

	public void setPrice(String value) {
		this.priceText = value;
	}

	/**
	 * Read by getColor, getCurrentPriceColor, getLastPriceColor and getPriceColor.
	 */
	public void setPriceColor(int value) {
		this.priceColor = value;
	}

	/**
	 * Taken as given; nothing here rounds prices by it.
	 */
	public void setPriceDigits(int value) {
		this.priceDigits = value;
	}

	public void setPriceText(String value) {
		this.priceText = value;
	}

	public void setRate(String value) {
		this.rate = value;
	}

	public void setRateText(String value) {
		this.rateText = value;
	}

	public void setRefPriceColor(int value) {
		this.refPriceColor = value;
	}

	/**
	 * Read back by getReferencePrice.
	 */
	public void setRefPriceText(String value) {
		this.refPriceText = value;
	}

	public void setRiseRatioColor(int value) {
		this.riseRatioColor = value;
	}

	public void setRiseRatioText(String value) {
		this.riseRatioText = value;
	}

	public void setSecondColor(int value) {
		this.secondColor = value;
	}

	public void setSecondRate(String value) {
		this.secondRate = value;
	}

	public void setSellAmountText(String value) {
		this.sellAmountText = value;
	}

	public void setStatusText(String value) {
		this.statusText = value;
	}

	/**
	 * Same field as setCode.
	 */
	public void setStockCode(String value) {
		this.code = value;
	}

	/**
	 * Same field as setName.
	 */
	public void setStockName(String value) {
		this.name = value;
	}

	/**
	 * Same field as setMarket.
	 */
	public void setStockType(int value) {
		this.stockType = value;
	}

	public void setSupportText(String value) {
		this.supportText = value;
	}

	public void setTextInfo(String value) {
		this.textInfo = value;
	}

	/**
	 * Same field as setTimeText.
	 */
	public void setTime(String value) {
		this.timeText = value;
	}

	public void setTimeText(String value) {
		this.timeText = value;
	}

	public void setTotalSharesText(String value) {
		this.totalSharesText = value;
	}

	public void setTotalValueText(String value) {
		this.totalValueText = value;
	}

	/**
	 * Same field as setTurnoverText; both getTurnover and getTurnoverRate return it.
	 */
	public void setTurnover(String value) {
		this.turnoverText = value;
	}

	/**
	 * Colour for getTurnoverColor and getTurnoverRateColor.
	 */
	public void setTurnoverColor(int value) {
		this.turnoverColor = value;
	}

	public void setTurnoverText(String value) {
		this.turnoverText = value;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	/**
	 * Stored as valueText and read by getValueText.
	 */
	public void setValue(String value) {
		this.valueText = value;
	}

	/**
	 * Read by getVolume and getTotalVolume; toLogString prints it as volume.
	 */
	public void setVolumeText(String value) {
		this.volumeText = value;
	}

	/**
	 * volumeN covers every raw slot 1-20, unlike priceN and colorN, which stop at slot 10.
	 */
	public long volume1() {
		return depthVolume1;
	}

	/**
	 * Slot 10 is sell 5 in the layout.
	 */
	public long volume10() {
		return depthVolume10;
	}

	/**
	 * Slot 11 is buy 6.
	 */
	public long volume11() {
		return depthVolume11;
	}

	public long volume12() {
		return depthVolume12;
	}

	public long volume13() {
		return depthVolume13;
	}

	public long volume14() {
		return depthVolume14;
	}

	public long volume15() {
		return depthVolume15;
	}

	/**
	 * Slot 16 is sell 6.
	 */
	public long volume16() {
		return depthVolume16;
	}

	public long volume17() {
		return depthVolume17;
	}

	public long volume18() {
		return depthVolume18;
	}

	public long volume19() {
		return depthVolume19;
	}

	public long volume2() {
		return depthVolume2;
	}

	/**
	 * Slot 20 is sell 10.
	 */
	public long volume20() {
		return depthVolume20;
	}

	public long volume3() {
		return depthVolume3;
	}

	public long volume4() {
		return depthVolume4;
	}

	public long volume5() {
		return depthVolume5;
	}

	public long volume6() {
		return depthVolume6;
	}

	public long volume7() {
		return depthVolume7;
	}

	public long volume8() {
		return depthVolume8;
	}

	public long volume9() {
		return depthVolume9;
	}

	/**
	 * Same field as setChangePercentColor.
	 */
	public void setChangeRateColor(int value) {
		this.changeRateColor = value;
	}

	/**
	 * Read back by getLimitUp.
	 */
	public void setUpperPriceText(String value) {
		this.upperPriceText = value;
	}

	/**
	 * Read back by getLimitDown.
	 */
	public void setLowerPriceText(String value) {
		this.lowerPriceText = value;
	}

	/**
	 * Same field as setChangePercent and setChangeRateText.
	 */
	public void setChangePercentText(String value) {
		this.changeRateText = value;
	}

	public void setCloseColor(int value) {
		this.closeColor = value;
	}

	public void setCloseText(String value) {
		this.closeText = value;
	}

	public void setDateColor(int value) {
		this.dateColor = value;
	}

	/**
	 * Read by getDate and getTradeDate.
	 */
	public void setDateTime(String value) {
		this.dateTime = value;
	}

	/**
	 * Read back by getDateLabel.
	 */
	public void setShortDate(String value) {
		this.shortDate = value;
	}

	public void setVolumeColor(int value) {
		this.volumeColor = value;
	}

	/** True when the extended depth (levels 6-10) was filled. */
	public boolean hasTenLevelQuote() {
		// The || chain stops at the first true test, so a positive volume in slot 11 returns
		// before any text is read. Example: depthVolume11 = 0 and depthVolume16 = 200 gives true,
		// while all four at their start values (0, 0, "", "") gives false. If both volumes are 0
		// and a null text was stored in slot 11 or 16, length() throws NullPointerException.
		return depthVolume11 > 0 || depthVolume16 > 0 || depthPriceText11.length() > 0 || depthPriceText16.length() > 0;
	}

	public String toLogString() {
		// Joins the main fields as key=value pairs separated by ';'. Depth levels and colours are
		// left out, and a field set to null prints as "null".
		return "code=" + code + ";name=" + name + ";price=" + priceText + ";change=" + changeText + ";rate="
				+ changeRateText + ";open=" + openText + ";high=" + highText + ";low=" + lowText + ";volume=" + volumeText
				+ ";time=" + timeText;
	}

	/**
	 * Read back by getUnitIncome.
	 */
	public void setUnitIncome(String value) {
		this.unitIncome = value;
	}

	/**
	 * Read back by getYearRate.
	 */
	public void setYearRate(String value) {
		this.yearRate = value;
	}

	/**
	 * Read back by getWeekRise, with its colour set by setWeekColor.
	 */
	public void setWeekRise(String value) {
		this.weekRise = value;
	}

	public void setWeekColor(int value) {
		this.weekColor = value;
	}

	public void setMonthRise(String value) {
		this.monthRise = value;
	}

	/**
	 * Read back by getMonthColor, paired with the text from setMonthRise.
	 */
	public void setMonthColor(int value) {
		this.monthColor = value;
	}
}
