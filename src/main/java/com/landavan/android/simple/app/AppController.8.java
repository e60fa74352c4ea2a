package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.chart.ChartPanel;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.share.StockTypes;

public class AppController implements Link.LinkListener {
	public static Activity currentActivity;
	public static Intent launchIntent;
	public static String accountCode;
	public static boolean connectedOnce = false;
	public static boolean timerLoginError = false;
	public static StockModel pageHistory = new StockModel();
	public static boolean sleepMode = false;
	public PopupWindow timeDialog;
	public ChartPanel chartPanel;
	public Toast toast;
	public float scale;
	public int channelState;
	public int networkSignal;
	public String[][] stockTable = null;
	public final int heightA;
	public final int heightB;
	public int heightC;
	public int errorCode;
	public int remainingCount;
	public int reconnectCount;
	public QuoteData cachedData;

	public boolean isOptionMarket(int marketNo) {
		boolean result;
		switch (marketNo) {
			case 24:
			case 25:
			case 40:
			case 41:
			case 4361:
			case 4365:
			case 4612:
			case 4617:
			case 4621:
			case 4623:
				result = true;
				break;
			default:
				result = false;
				break;
		}
		return result;
	}

	public boolean isRepoCode(int marketNo, String code) {
		// Market 4611 counts only for codes starting with "131"; market 4367 counts for any
		// non-null code.
		return code != null && (marketNo == 4367 || marketNo == 4611 && code.startsWith("131"));
	}

	public boolean isNonEquityMarket(int marketNo) {
		return isBondMarket(marketNo) || isEtfMarket(marketNo) || isHeartbeatCode(marketNo)
				|| isConnectCode(marketNo) || isFuturesMarket(marketNo);
	}

	// Returns the index where the count of '|' bytes from start reaches count, or start if it never does.
	public static int indexOfNthSeparator(byte[] bytes, int start, int count) {
		int found = 0;
		int index;
		for (index = start; index < bytes.length; index++) {
			if (bytes[index] == 124) {
				found++;
			}
			if (found == count) {
				return index;
			}
		}
		// With fewer than count separators after start, the caller gets start back.
		index = start;
		return index;
	}

	public boolean isEquityMarket(int marketNo) {
		// With an empty code, only market 4367 passes the repo check here, since "" does not start
		// with "131".
		return marketNo == 0 || isShanghaiMarket(marketNo) || isShenzhenMarket(marketNo)
				|| isFundMarket(marketNo) && !isEtfMarket(marketNo) || isIndexMarket(marketNo)
				|| isOptionMarket(marketNo) || isWarrantMarket(marketNo) || isRepoCode(marketNo, "");
	}

	public boolean isPlainBondMarket(int marketNo) {
		return isBondMarket(marketNo) && !isEtfMarket(marketNo);
	}

	public void handleResponse(FormEvents form, LinkRequest request) {}

	public boolean isRestrictedMarket(int marketNo) {
		// This is always false while limitedMode is set. The range 20191 to 20699 is inclusive.
		return !getInstance().limitedMode && (marketNo == 64 || marketNo == 20109 || marketNo == 43 || marketNo == 44
				|| marketNo == 60 || marketNo == 35 || marketNo == 20184
				|| marketNo >= 20191 && marketNo <= 20699);
	}

	public synchronized boolean updateQuote(LinkRequest request, int type) {
		// Both methods lock this instance, so calls through them do not interleave. The result is
		// always true.
		cachedData = parseQuote(request, type);
		return true;
	}

	// Parses the '|'-separated quote record carried in the "WTAccount" answer field.
	public synchronized QuoteData parseQuote(LinkRequest request, int type) {
		long[] answerValues = null;
		setCurrentCode(pageHistory.getCode());
		QuoteData quote = new QuoteData();
		quote.setCode(pageHistory.getCode());
		try {
			byte[] data = request.answer.getBytes("WTAccount");
			// Only a null field skips parsing, leaving a quote with just the page code; an empty
			// array still goes through parsing.
			if ((data == null ? -1 : data.length) >= 0) {
				int nameStart = LinkRequest.indexOfSeparator(data, 0) + 1;
				int nameEnd = LinkRequest.indexOfSeparator(data, nameStart);
				// This strips U+3000 full-width spaces from the name.
				String name = new String(data, nameStart, nameEnd - nameStart).replace("\u3000", "");
				quote.setName(name);
				Logger.log("m_pStockData", "Action=" + request.action + ";m_pStockData=" + quote.getName());
				int mainStart = nameEnd + 1;
				int mainEnd = LinkRequest.indexOfSeparator(data, mainStart);
				byte[] main = Base64.decode(data, mainStart, mainEnd - mainStart, 0);
				int extStart = mainEnd + 1;
				byte codeType = main[0];
				String code = request.readString(main, 1, 6, false);
				quote.setCode(code);
				// On a matching code the cached object itself is reused and updated, so anyone
				// holding cachedData sees these changes.
				if (cachedData != null && !QuoteUtils.isEmptyString(code) && code.equals(cachedData.getCode())) {
					quote = cachedData;
					quote.setName(name);
					quote.setCode(code);
				}
				int marketNo = request.answer.getInt("NewMarketNo");
				quote.setMarketNo(marketNo);
				long[] values;
				int tailStart;
				String timeText;
				byte precision;
				if (!isHeartbeatCode(marketNo)) {
					values = new long[49];
					if (isConnectCode(marketNo)) {
						// These fixed offsets, 41 and 45, fall inside the field area the loop
						// below also reads.
						values[47] = request.decodeBcdSum(main, 41, 4);
						values[48] = request.decodeBcdSum(main, 45, 4);
					}
					// Main block layout: byte 0 is the code type and bytes 1 to 6 are the code.
					// Then 27 four-byte fields start at offset 7, so the loop ends at offset 115.
					int offset = 7;
					for (int index = 0; index < 27; index++) {
						if (index == 6) {
							values[index] = request.readDecimal(main, offset);
						} else if (index == 5) {
							values[index] = request.toUnsigned(request.decodeBcdSum(main, offset, 4));
						} else if (index == 19) {
							values[index] = request.decodeBcdSum(main, offset, 4);
						} else {
							values[index] = request.toUnsigned(request.decodeBcdSum(main, offset, 4));
						}
						offset += 4;
					}
					// Four bytes after the loop are skipped. Field 27 sits at 119, the precision
					// byte at 123 and the two-byte time at 124.
					int pos27 = offset + 4;
					values[27] = request.decodeBcdSum(main, pos27, 4);
					int posPrecision = pos27 + 4;
					precision = main[posPrecision];
					int posTime = posPrecision + 1;
					timeText = request.formatTime(main, posTime);
					int pos34 = posTime + 2;
					values[34] = request.decodeBcdSum(main, pos34, 4);
					int pos35 = pos34 + 4;
					values[35] = request.decodeBcdSum(main, pos35, 4);
					int pos36 = pos35 + 4;
					values[36] = request.decodeBcdSum(main, pos36, 4);
					int pos28 = pos36 + 4;
					if (values[5] != 0L) {
						// The division runs before the final multiply by 10, so the last digit is
						// always 0. For example, 7 * 100 / 3 = 233, and times 10 gives 2330.
						values[28] = values[6] * 100L / values[5] * 10L;
					}
					if (values[4] != 0L && values[0] != 0L) {
						values[29] = values[4] - values[0];
					} else {
						values[29] = 0L;
					}
					if (values[1] != 0L && values[0] != 0L) {
						// This is the change against values[0] scaled by 100000, then cut to a
						// tenth with half-up rounding. For example, 1 over 6 gives 16666, which
						// becomes 1667. A negative remainder is never 5 or more, so a negative
						// change is truncated toward zero instead.
						long scaled = QuoteUtils.parseIntOrDefault("" + ((values[4] - values[0]) * 1000 * 100L / values[0]));
						long truncated = scaled / 10L;
						values[30] = (int) (scaled % 10L) >= 5 ? truncated + 1L : truncated;
					}
					long buySum = values[8] + values[10] + values[12] + values[20] + values[22];
					long sellSum = values[14] + values[16] + values[18] + values[24] + values[26];
					if (buySum + sellSum != 0L) {
						// Both branches give the buy/sell imbalance scaled by 10000. Buy 30000 and
						// sell 10000 give 20000 * 100 / 400 = 5000, the same as 2000 * 10000 /
						// 4000 for buy 3000 and sell 1000. With non-negative sums, a difference
						// over 10000 keeps the divisor at 100 or more.
						if (Math.abs(buySum - sellSum) > 10000L) {
							values[31] = (buySum - sellSum) * 100L / ((buySum + sellSum) / 100L);
						} else {
							values[31] = (buySum - sellSum) * 1000 * 10L / (buySum + sellSum);
						}
					}
					values[32] = buySum - sellSum;
					if (values[1] != 0L && values[0] != 0L) {
						values[33] = 1000 * (values[2] - values[3]) * 10L / values[0];
					}
					// Slots assigned from here on replace what was derived above. This covers 28,
					// 29, 30 and 33, and also 31 and 32 when seg8 has 8 bytes or more.
					values[28] = request.decodeBcdSum(main, pos28, 4);
					int posEnd = pos28 + 4;
					int seg1End = LinkRequest.indexOfSeparator(data, extStart);
					byte[] seg1 = Base64.decode(data, extStart, seg1End - extStart, 0);
					int seg2Start = seg1End + 1;
					values[29] = request.decodeBcdSum(seg1, 0, 4);
					values[30] = request.decodeBcdSum(seg1, 4, 4);
					values[33] = request.decodeBcdSum(seg1, 8, 4);
					values[37] = request.decodeBcdSum(seg1, 12, 4);
					int seg2End = LinkRequest.indexOfSeparator(data, seg2Start);
					quote.setTextInfo(new String(data, seg2Start, seg2End - seg2Start));
					int seg3Start = seg2End + 1;
					int seg3End = LinkRequest.indexOfSeparator(data, seg3Start);
					quote.setExtraText(new String(data, seg3Start, seg3End - seg3Start));
					int seg4Start = seg3End + 1;
					int seg4End = LinkRequest.indexOfSeparator(data, seg4Start);
					byte[] seg4 = Base64.decode(data, seg4Start, seg4End - seg4Start, 0);
					int seg5Start = seg4End + 1;
					if (seg4 != null && seg4.length >= 4) {
						values[38] = request.decodeBcdSum(seg4, 0, 4);
					}
					int seg5End = LinkRequest.indexOfSeparator(data, seg5Start);
					byte[] seg5 = Base64.decode(data, seg5Start, seg5End - seg5Start, 0);
					int seg6Start = seg5End + 1;
					values[39] = request.decodeBcdSum(seg5, 0, 4);
					values[40] = request.decodeBcdSum(seg5, 4, 4);
					values[41] = request.decodeBcdSum(seg5, 8, 4);
					values[42] = request.decodeBcdSum(seg5, 12, 4);
					int seg6End = LinkRequest.indexOfSeparator(data, seg6Start);
					byte[] seg6 = Base64.decode(data, seg6Start, seg6End - seg6Start, 0);
					int seg7Start = seg6End + 1;
					if (seg6 != null && seg6.length > 0) {
						values[43] = request.decodeBcdSum(seg6, 0, 4);
						values[44] = request.decodeBcdSum(seg6, 4, 4);
						values[45] = request.decodeBcdSum(seg6, 8, 4);
					}
					int seg7End = LinkRequest.indexOfSeparator(data, seg7Start);
					quote.setStatusText(request.readString(data, seg7Start, seg7End - seg7Start, false));
					int seg8End = LinkRequest.indexOfSeparator(data, seg7End);
					byte[] seg8 = Base64.decode(data, seg7End, seg8End - seg7End, 0);
					int seg9Start = seg8End + 1;
					if (seg8 != null && seg8.length >= 8) {
						values[31] = request.decodeBcdSum(seg8, 0, 4);
						values[32] = request.decodeBcdSum(seg8, 4, 4);
					}
					int seg9End = LinkRequest.indexOfSeparator(data, seg9Start);
					byte[] seg9 = Base64.decode(data, seg9Start, seg9End - seg9Start, 0);
					tailStart = seg9End + 1;
					if (seg9 != null && seg9.length == 4) {
						values[46] = request.decodeBcdSum(seg9, 0, 4);
					}
				} else {
					// The heartbeat layout uses 37 slots. Six fields sit at 7 to 30 and the
					// decimal at 31. Two-byte fields follow at 35 and 37, two bytes are skipped,
					// then come fields at 41 and 45 and the count at 65. The precision byte again
					// lands at 123.
					values = new long[37];
					int offset = 7;
					for (int index = 0; index < 6; index++) {
						values[index] = request.decodeBcdSum(main, offset, 4);
						offset += 4;
					}
					values[6] = request.readDecimal(main, offset) * 10L;
					int pos7 = offset + 4;
					values[7] = request.decodeBcdSum(main, pos7, 2);
					int pos8 = pos7 + 2;
					values[8] = request.decodeBcdSum(main, pos8, 2);
					int pos9 = pos8 + 2 + 2;
					values[9] = request.decodeBcdSum(main, pos9, 4);
					int pos10 = pos9 + 4;
					values[10] = request.decodeBcdSum(main, pos10, 4);
					int posTotal = pos10 + 4 + 16;
					int total = request.decodeBcdSum(main, posTotal, 2);
					int posPrecision = posTotal + 2 + 56;
					precision = main[posPrecision];
					int posTime = posPrecision + 1;
					timeText = request.formatTime(main, posTime);
					int posAfterTime = posTime + 2;
					if (values[9] + values[10] != 0L) {
						// The imbalance uses the same 10000 scale as the other branch.
						values[13] = (values[9] - values[10]) * 1000 * 10L / (values[9] + values[10]);
					}
					values[14] = values[9] - values[10];
					// This is the total less the two two-byte counts read at 35 and 37.
					values[15] = total - values[7] - values[8];
					values[29] = values[4] - values[0];
					if (values[1] != 0L && values[0] != 0L) {
						values[30] = (values[4] - values[0]) * 1000 * 10L / values[0];
					}
					// These two are read at fixed offsets, not relative to the time position.
					values[35] = request.decodeBcdSum(main, 130, 4);
					values[36] = request.decodeBcdSum(main, 134, 4);
					int posEnd = posAfterTime + 16;
					int seg1End = LinkRequest.indexOfSeparator(data, extStart);
					byte[] seg1 = Base64.decode(data, extStart, seg1End - extStart, 0);
					int seg2Start = seg1End + 1;
					values[29] = request.decodeBcdSum(seg1, 0, 4);
					values[30] = request.decodeBcdSum(seg1, 4, 4);
					values[33] = request.decodeBcdSum(seg1, 8, 4);
					quote.setRateText(QuoteUtils.formatDecimal(request.decodeBcdSum(seg1, 12, 4), 2, 2));
					int seg2End = LinkRequest.indexOfSeparator(data, seg2Start);
					quote.setTextInfo(new String(data, seg2Start, seg2End - seg2Start));
					int seg3Start = seg2End + 1;
					int seg3End = LinkRequest.indexOfSeparator(data, seg3Start);
					quote.setExtraText(new String(data, seg3Start, seg3End - seg3Start));
					int seg4Start = seg3End + 1;
					int seg4End = LinkRequest.indexOfSeparator(data, seg4Start);
					Base64.decode(data, seg4Start, seg4End - seg4Start, 0);
					int seg5Start = seg4End + 1;
					int seg5End = LinkRequest.indexOfSeparator(data, seg5Start);
					Base64.decode(data, seg5Start, seg5End - seg5Start, 0);
					int seg6Start = seg5End + 1;
					int seg6End = LinkRequest.indexOfSeparator(data, seg6Start);
					byte[] seg6 = Base64.decode(data, seg6Start, seg6End - seg6Start, 0);
					int seg7Start = seg6End + 1;
					if (seg6 != null && seg6.length > 0) {}
					int seg7End = LinkRequest.indexOfSeparator(data, seg7Start);
					quote.setStatusText(request.readString(data, seg7Start, seg7End - seg7Start, false));
					int seg8End = LinkRequest.indexOfSeparator(data, seg7End);
					byte[] seg8 = Base64.decode(data, seg7End, seg8End - seg7End, 0);
					tailStart = seg8End + 1;
					if (seg8 != null && seg8.length >= 8) {
						values[13] = request.decodeBcdSum(seg8, 0, 4);
						values[14] = request.decodeBcdSum(seg8, 4, 4);
					}
				}
				int statusEnd = LinkRequest.indexOfSeparator(data, tailStart);
				byte[] status = Base64.decode(data, tailStart, statusEnd - tailStart, 0);
				int statusValue = -1;
				// The status value stays -1 unless this segment decodes to exactly 20 bytes.
				if (status != null && status.length == 20) {
					statusValue = request.decodeBcdSum(status, tailStart, 4);
				}
				int limitStart = statusEnd + 1;
				int limitEnd = LinkRequest.indexOfSeparator(data, limitStart);
				byte[] limits = Base64.decode(data, limitStart, limitEnd - limitStart, 0);
				int noticeStart = limitEnd + 1;
				// Five 4-byte fields are expected; any other length leaves the price and limit
				// texts unset.
				if (limits != null && limits.length == 20) {
					quote.setPriceText(QuoteUtils.formatDecimal(request.decodeBcdSum(limits, 0, 4), 4, precision));
					quote.setVolumeText(QuoteUtils.formatDecimal(request.decodeBcdSum(limits, 4, 4), 3, precision));
					quote.setCountText(String.valueOf(request.decodeBcdSum(limits, 8, 4)));
					quote.setUpperPriceText(QuoteUtils.formatPrice(request.decodeBcdSum(limits, 12, 4), false, true, precision, codeType));
					quote.setLowerPriceText(QuoteUtils.formatPrice(request.decodeBcdSum(limits, 16, 4), false, true, precision, codeType));
				}
				if (StockTypes.hasTradingNotice(marketNo)) {
					try {
						// This skips ten separators past the limits segment. If fewer exist, it
						// lands just after noticeStart.
						int noticePos = indexOfNthSeparator(data, noticeStart, 10) + 1;
						String resumeTime;
						// An empty resume time appears as two adjacent separators. Otherwise the
						// position moves to its closing separator before the step below.
						if (data[noticePos] == 124) {
							resumeTime = "";
						} else {
							int resumeEnd = LinkRequest.indexOfSeparator(data, noticePos);
							resumeTime = request.readString(data, noticePos, resumeEnd - noticePos, false);
							noticePos = resumeEnd;
						}
						noticePos++;
						int pricesEnd = LinkRequest.indexOfSeparator(data, noticePos);
						byte[] prices = Base64.decode(data, noticePos, pricesEnd - noticePos, 0);
						String coolingLow = QuoteUtils.formatPrice(request.decodeBcdSum(prices, 4, 4), false, true, precision, marketNo);
						String coolingHigh = QuoteUtils.formatPrice(request.decodeBcdSum(prices, 8, 4), false, true, precision, marketNo);
						String auctionLow = QuoteUtils.formatPrice(request.decodeBcdSum(prices, 16, 4), false, true, precision, marketNo);
						String auctionHigh = QuoteUtils.formatPrice(request.decodeBcdSum(prices, 20, 4), false, true, precision, marketNo);
						int flagsStart = pricesEnd + 1;
						String coolingFlag = request.readString(data, flagsStart, 1, false);
						// The flag two bytes after the cooling flag is checked first, so the
						// closing auction notice wins when both are "Y".
						if ("Y".equals(request.readString(data, flagsStart + 2, 1, false))) {
							quote.hasTradingNotice = true;
							quote.isCoolingPeriod = false;
							quote.noticeText = "\u6536\u5e02\u7ade\u4ef7\u4ea4\u6613\u65f6\u6bb5";
							quote.noticeLower = auctionLow;
							quote.noticeUpper = auctionHigh;
						} else if ("Y".equals(coolingFlag)) {
							quote.hasTradingNotice = true;
							quote.isCoolingPeriod = true;
							quote.noticeText = "\u51b7\u9759\u671f " + resumeTime + " \u6062\u590d ";
							quote.noticeLower = coolingLow;
							quote.noticeUpper = coolingHigh;
						}
						Logger.log("dev", "endTime = " + resumeTime);
					} catch (Exception e) {
						// A malformed notice only drops the notice; the rest of the quote is kept.
						Logger.log("dev", e.getMessage());
					}
				}
				quote.setTimeText(timeText);
				byte[] answerData = request.answer.getBytes("AnswerNo");
				int answerLength;
				if (answerData == null) {
					answerLength = -1;
				} else {
					answerLength = answerData.length;
				}
				// answerValues stays null when AnswerNo is missing or empty; otherwise 27
				// four-byte fields are read.
				if (answerLength > 0) {
					int answerOffset = 0;
					answerValues = new long[27];
					quote.setHasAnswer(true);
					byte[] answerBytes = Base64.decode(answerData, 0, answerLength, 0);
					for (int index = 0; index < 27; index++) {
						answerValues[index] = request.decodeBcdSum(answerBytes, answerOffset, 4);
						answerOffset += 4;
					}
				}
				// If filling fails, the quote built so far is returned.
				try {
					quote = fillQuote(quote, values, answerValues, precision, statusValue, codeType, marketNo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any parse failure returns the quote as far as it got.
			Logger.log("error", Logger.getStackTrace(e));
		}
		return quote;
	}
}
