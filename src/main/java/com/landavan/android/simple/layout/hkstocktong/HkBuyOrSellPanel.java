/*
 * Builds and runs a Hong Kong stock buy/sell order panel. Its parts are a code row, a price-type
 * row, price and volume rows with step buttons, an amount/max-quantity row, a toolbar, and a
 * scrolling ten-level order book topped by a cooling-off or closing-auction bar. requestData picks
 * a LinkRequest action from the page id and state flags, and serialize fills its parameters
 * through the fill* methods. parse sends each answer to parseQuoteData, parseAccountData or
 * parseMaxQty, then calls applyRequest, reset and refresh2. Quote answers become quoteTable and
 * quoteColors through buildQuoteRows, and onSelect later copies them into the row TextViews.
 * Account answers set the account, rate, lot size and the price step table that the price step
 * methods walk.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.TradeOrderPanel;
import com.landavan.android.simple.tool.Logger;

/**
 * 港股交易买入卖出面板
 */
public class HkBuyOrSellPanel extends TradeOrderPanel {
	/**
	 * Holds order-book rows two to ten, each after a 1-dp spacer. createScrollContent builds it
	 * once and adds it under the first-level row.
	 */
	LinearLayout depthTable;
	/**
	 * Scroll container created in onShow. Its height is the content height minus 7.5 row heights,
	 * and it wraps scrollContent.
	 */
	ScrollView scrollView4;
	/** 第6档行 */
	protected LinearLayout sell6Row;
	/** 第7档行 */
	protected LinearLayout sell7Row;
	/** 第8档行 */
	protected LinearLayout sell8Row;
	/** 第9档行 */
	protected LinearLayout sell9Row;
	/** 第10档行 */
	protected LinearLayout sell10Row;
	/**
	 * Text views for levels six to ten. Each level's row holds the sell label, price and volume,
	 * then the buy label, price and volume. onSelect and clearCodeInfo fill them from quoteTable
	 * rows 7 to 11.
	 */
	protected TextView sell6Label;
	protected TextView sell6Price;
	protected TextView sell6Volume;
	protected TextView buy6Label;
	protected TextView buy6Price;
	protected TextView buy6Volume;
	protected TextView sell7Label;
	protected TextView sell7Price;
	protected TextView sell7Volume;
	protected TextView buy7Label;
	protected TextView buy7Price;
	protected TextView buy7Volume;
	protected TextView sell8Label;
	protected TextView sell8Price;
	protected TextView sell8Volume;
	protected TextView buy8Label;
	protected TextView buy8Price;
	protected TextView buy8Volume;
	protected TextView sell9Label;
	protected TextView sell9Price;
	protected TextView sell9Volume;
	protected TextView buy9Label;
	protected TextView buy9Price;
	protected TextView buy9Volume;
	protected TextView sell10Label;
	protected TextView sell10Price;
	protected TextView sell10Volume;
	protected TextView buy10Label;
	protected TextView buy10Price;
	protected TextView buy10Volume;
	/**
	 * Vertical container inside scrollView4. createScrollContent builds it only while it is null,
	 * so later calls get the same instance with the same children.
	 */
	LinearLayout scrollContent;
	/**
	 * Values decoded from the quote block. Indices 0 to 26 come from consecutive 4-byte fields and
	 * index 27 from a later field; the rest of the 37 slots are never written here. buildQuoteRows
	 * reads them by fixed index: 7 and 8 are the first buy price and volume, 13 and 14 the first
	 * sell price and volume.
	 */
	protected long[] quoteValues;
	/**
	 * Scale byte read just after the 28th value. It is passed with priceFlag to every formatChange
	 * call that turns a raw value into a price string.
	 */
	protected int decimalScale;
	/**
	 * First byte of the decoded quote block. Like decimalScale, it only travels into formatChange.
	 */
	protected byte priceFlag;
	/**
	 * parseAccountData re-derives isPreOpen from the server time only while both flags are 0.
	 * clearCodeInfo resets both to 0.
	 */
	int marketStatusFlagA;
	int marketStatusFlagB;
	/**
	 * A new instance is built on every quote parse, before the cooling-off fields are read. If
	 * that parse throws part way, the instance keeps whatever was set so far.
	 */
	private QuoteData coolingStatus;// 冷静期行情
	/**
	 * Inflated once in createScrollContent and hidden until setRepurchaseMode finds a trading
	 * notice.
	 */
	private LinearLayout coolingBar;// 冷静期底部bar
	/**
	 * Hint row above the order book. setRepurchaseMode hides it whenever the cooling bar is shown
	 * and shows it again when there is no notice.
	 */
	private TextView clickHintView;
	/**
	 * The large "+" and "-" glyphs inside the price and volume step buttons. Clicks are handled by
	 * the enclosing layouts, not by these views.
	 */
	protected TextView plusPriceSign;
	protected TextView minusPriceSign;
	protected TextView plusCountSign;
	protected TextView minusCountSign;
	/** 价格加步长 */
	protected TextView priceStepUpView;
	/** 价格减步长 */
	protected TextView priceStepDownView;
	/** 数量加步长 */
	protected TextView countUpView;
	/** 数量减步长 */
	protected TextView countDownView;
	/** 价格步长表 */
	protected int[][] stepTable;
	/**
	 * Initial values for the price step labels. clearCodeInfo restores both to 0.001 and writes
	 * them into the label views. Once a step table exists, the labels are formatted from
	 * stepQuantity instead.
	 */
	protected float priceStepUp = 0.001F;
	protected float priceStepDown = 0.001F;
	/**
	 * Decimal places used when a stepped price is formatted back into the price field.
	 * updateStepUp and updateStepDown reset it to stepTable row 0, column 4.
	 */
	protected int decimalDigits = 3;
	/**
	 * Current price tick in scaled integer units (price times 10^scale). At scale 3 a value of 5
	 * means 0.005. clearCodeInfo resets it to 1.
	 */
	protected int stepQuantity = 1000;
	/**
	 * Trading account type and code, taken from the 5100/5101 answer and sent with every order.
	 * submitOrder refuses to confirm while either is empty.
	 */
	protected String accountType2 = "HKACCOUNT";
	protected String accountCode = "";
	/**
	 * Conversion rate and lot size, as text, from the account answer; they default to "1" and
	 * "1000". computeAmountText multiplies by the rate, and parseAccountData turns the lot size
	 * into volumeStep.
	 */
	protected String rateText = "1";
	protected String unitText = "1000";

	/** 行高 */
	protected final int rowHeight = globals.getRowHeight();

	boolean defaultFlag = true;
	/**
	 * True when the server time is before 9:30. It drives bottomMargin to 1 so the second
	 * configured price type is shown by default.
	 */
	boolean isPreOpen = false;
	/**
	 * Set by the constructor when a code is already known. The first requestData call then fires
	 * the account request before the quote request and clears the flag.
	 */
	boolean needsInitialQuery = false;
	/**
	 * labelBgColor backs every level label and rowBgColor every level row in the row builders.
	 */
	int labelBgColor = 0xFF2C2C2C;
	int rowBgColor = 0xFF303030;
	int lineColor = 0xFF545454;

	/**
	 * One listener shared by the price-type row and its arrow image, so a tap on either reaches
	 * the same handler with this panel.
	 */
	protected View.OnClickListener priceClickListener = new EntrustWayClickListener(
			this);

	public HkBuyOrSellPanel(Activity context, View parent, int edittextId,
			PageConfig pc) {
		// The superclass runs first, so stockCode and state are already set when the checks below
		// read them.
		super(context, parent, edittextId, pc);
		// Codes are five characters here. submitOrder rejects any other length, and volumeStep
		// starts at one 1000-unit lot.
		maxCodeLength = 5;
		volumeStep = 1000;
		// Only a code longer than five characters that starts with H (in either case) is trimmed.
		// For example "H12345" becomes "12345", while "12345" is kept as it is.
		if (!QuoteUtils.isEmptyString(stockCode) && stockCode.length() > maxCodeLength
				&& stockCode.toUpperCase().startsWith("H")) {
			stockCode = stockCode.substring(1, stockCode.length());
		}
		if (!QuoteUtils.isEmptyString(stockCode))
			needsInitialQuery = true;
		// The layout is built inside the constructor, so every view field is set once construction
		// returns.
		this.onShow();
	}

	/**
	 * Chooses at most one request to start at the end, plus an extra account request on the first
	 * call. Only page ids 16010 and 16011 send anything.
	 */
	@Override
	public void requestData(boolean quiet) {
		LinkRequest linkRequest = null;
		// Marked before the request is chosen. addEntry looks at it when a 5112 request fails.
		busy = true;
		switch (state.pageId) {
		case 16010:
		case 16011:
			// While inQuery is false, the request depends on the stock code. While it is true, the
			// code is ignored and 5102 is sent.
			if (!inQuery) {
				if (!QuoteUtils.isEmptyString(stockCode)) {
					// pendingPriceEcho is set by onEditFocus when the price field loses focus. It
					// sends only the page's account request (5100 for buy, 5101 for sell) instead
					// of a quote, and is consumed here.
					if (pendingPriceEcho) {
						if (state.pageId == 16010) {
							linkRequest = new LinkRequest(5100, 1, this);
						} else {
							linkRequest = new LinkRequest(5101, 1, this);
						}
						pendingPriceEcho = false;
						break;
					}
					// On the first call the account request is started at once, never quietly, and
					// then control still falls through to build the quote request (43). Two
					// requests leave on that call.
					if (needsInitialQuery) {
						needsInitialQuery = false;// 是否初始请求数据
						switch (state.pageId) {
						case 16010:// 买入
							linkRequest = new LinkRequest(5100, 1, this);
							break;
						case 16011:// 卖出
							linkRequest = new LinkRequest(5101, 1, this);
							break;
						default:
							break;
						}
						if (linkRequest != null) {
							linkRequest.quiet = false;
							linkRequest.start();
						}
					}
					// Quote request for the current code. fillLevelRequest adds its parameters
					// when serialize runs.
					linkRequest = new LinkRequest(43, 0, this);
					break;
				}
				// No stock code means nothing to ask for, so only the screen is redrawn and no
				// request is started.
				refresh2();
				return;
			}
			// Reached only while inQuery is true. Auto retry is turned off for this request alone.
			linkRequest = new LinkRequest(5102, 1, this);
			linkRequest.autoRetry = false;
			break;
		default:
			break;
		}
		if (linkRequest != null) {
			// The caller's quiet flag applies only to this final request. The early account
			// request above always uses quiet false.
			linkRequest.quiet = quiet;
			linkRequest.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest req) {
		Logger.debug("setCountTextView", "set " + req.action + " in createkQueryBuyNum");
		// Each fill method adds named parameters to req and returns null. Actions not listed here
		// are serialized by the superclass.
		byte[] sss;
		switch (req.action) {
		case 43:
			sss = this.fillLevelRequest(req);
			break;
		case 5100:
		case 5101:
			sss = this.fillMaxCountRequest(req);
			break;
		case 5112:
			sss = this.fillPriceRequest(req);
			break;
		default:
			sss = super.serialize(req);
			break;
		}
		return sss;
	}

	/**
	 * Synchronized on the panel, as are parseQuoteData and buildQuoteRows, so these answers never
	 * update the shared fields at the same time. Handled actions fall through to applyRequest,
	 * reset and refresh2. Any other action is passed to super.parse and returns early, skipping
	 * that refresh.
	 */
	@Override
	public synchronized void parse(LinkRequest request) {
		Logger.debug("setCountTextView", "get " + request.action + " in createkQueryBuyNum");
		switch (request.action) {
		case 43:
			globals.handleResponse(this, request);
			// Decodes the quote answer into quoteValues, coolingStatus and, through
			// buildQuoteRows, quoteTable.
			this.parseQuoteData(request);
			break;
		case 5100:
			this.parseAccountData(request);
			// A buy-side account answer also starts the max-quantity request (5112) when a
			// positive price is known. Sell answers carry MaxQty themselves.
			this.setConvertMode();
			break;
		case 5101:
			// The sell answer stores rates and MaxQty but starts no further request.
			this.parseAccountData(request);
			break;
		case 5112:
			this.parseMaxQty(request);
			break;
		default:
			super.parse(request);
			return;
		}
		// 初始化买卖板
		this.applyRequest(request);
		// A failure inside reset is logged and swallowed, so refresh2 still redraws the panel.
		try {
			reset();
		} catch (Exception e) {
			Logger.error("", "initData Error");
			Logger.debug("error", Logger.getStackTrace(e));
		}
		// 刷新界面
		this.refresh2();
	}

	/** 价格有效时查询最大可买数量 */
	protected void setConvertMode() {
		// A price counts as valid only above 1e-7. When the cached price fails, the field text is
		// tried once more. For example "0" or "0.000" stops here, while "1.25" goes on to the
		// request.
		if (QuoteUtils.parseFloatOrDefault(this.price) < 0.0000001F) {
			if (this.priceEdit.getText() != null)
				this.price = this.priceEdit.getText().toString();
			if (QuoteUtils.parseFloatOrDefault(this.price) < 0.0000001F)
				return;
		}
		Logger.debug("setCountTextView", "createkQueryBuyNum new Req");
		// The request is started not quietly. fillPriceRequest reads this.price, which the check
		// above has just confirmed to be positive.
		LinkRequest req = new LinkRequest(5112, 1, this);
		if (req != null) {
			req.quiet = false;
			req.start();
		}
	}

	/**
	 * Shared by the buy (5100) and sell (5101) account requests. It sends the bare code without
	 * the H prefix and a fixed MaxCount of "100".
	 */
	protected byte[] fillMaxCountRequest(LinkRequest req) {
		try {
			req.onIdle();
			req.addParam("StockCode", this.stockCode);
			req.addParam("MaxCount", "100");
		} catch (Exception e) {
			Logger.debug("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Parameters for the max-quantity request (5112): the bare code and the current price string.
	 */
	protected byte[] fillPriceRequest(LinkRequest req) {
		try {
			req.onIdle();
			req.addParam("StockCode", this.stockCode);
			req.addParam("Price", this.price);
		} catch (Exception e) {
			Logger.debug("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Quote request parameters. The code gets an H prefix, the reverse of the strip in the
	 * constructor, and level 2 is requested. With no code, nothing is added and the request
	 * carries no parameters.
	 */
	protected byte[] fillLevelRequest(LinkRequest request) {
		if (!QuoteUtils.isEmptyString(this.stockCode)) {
			try {
				request.onIdle();
				request.addParam("StockCode", "H" + this.stockCode);
				request.addParam("Level", "2");
				// AccountIndex is filled from globals.getNewHqFlag(), and NewMarketNo is always
				// sent empty.
				request.addParam("AccountIndex", globals.getNewHqFlag());
				request.addParam("NewMarketNo", "");
			} catch (Exception e) {
				Logger.debug("error", Logger.getStackTrace(e));
			}
		}
		return null;
	}

	/** 从startPosition起找到第count个'|'的位置，找不到时返回startPosition */
	public static int findPipeIndex(byte[] text, int startPosition, int count) {
		// The count is tested after the increment, so the returned index is the matching pipe
		// itself. For "a|b|c" from 0, count 2 returns 3. Running off the end, or a count of 0,
		// returns startPosition.
		int n1 = 0;
		for (int i = startPosition; i < text.length; i++) {
			if (text[i] == 124) {
				n1++;
			}
			if (n1 == count) {
				return i;
			}
		}
		return startPosition;
	}

	/**
	 * Reads BinData as separator-delimited text. The first field is skipped, the second is the
	 * stock name, and the third is a Base64 block of quote values; later fields hold the
	 * cooling-off data. Level2Bin, when present, adds the values for levels 6 to 10. It returns
	 * true in every path and only logs failures.
	 */
	protected synchronized boolean parseQuoteData(LinkRequest req) {
		// Cleared first so buildQuoteRows re-derives it from the price field or, if that is empty
		// too, from the best bid or ask.
		this.price = "";
		try {
			int binLength = -1;
			byte[] binBytes = req.answer.getBytes("BinData");
			if (binBytes != null)
				binLength = binBytes.length;
			if (binLength >= 0) {
				// Skips past the first separator; the stock name runs to the next one.
				int startIndex = LinkRequest.indexOfSeparator(binBytes, 0) + 1;
				int endIndex = LinkRequest
						.indexOfSeparator(binBytes, startIndex);
				this.stockName = new String(binBytes, startIndex, endIndex
						- startIndex).trim();
				// Removes full-width spaces (U+3000), which trim() leaves in place because it
				// strips only characters up to U+0020.
				this.stockName = this.stockName.replace("\u3000", "");
				Logger.debug("checkreqed", "getLonNow2013");
				startIndex = endIndex + 1;
				endIndex = LinkRequest.indexOfSeparator(binBytes, startIndex);
				// The third field is Base64-decoded as one block; startIndex then moves past it
				// for the cooling-off parse.
				byte[] decodeBytes = Base64.decode(binBytes, startIndex,
						endIndex - startIndex, Base64.DEFAULT);
				startIndex = endIndex + 1;
				int offset = 0;
				// Byte 0 is priceFlag. Bytes 1 to 6 are read as a string whose result is
				// discarded, so the values start at offset 7.
				this.priceFlag = decodeBytes[0];
				req.readString(decodeBytes, 1, 6, false);
				offset = 7;
				this.quoteValues = new long[37];
				// Index 6 is read with readDecimal and every other index with decodeBcdSum. Each
				// takes 4 bytes, so after the loop offset is 7 + 27 × 4 = 115.
				for (int i = 0; i < 27; i++) {
					if (i == 6)
						this.quoteValues[i] = req.readDecimal(decodeBytes,
								offset);
					else
						this.quoteValues[i] = req.decodeBcdSum(decodeBytes,
								offset, 4);
					offset += 4;
				}
				// Four bytes are skipped: value 27 comes from offsets 119 to 122 and the scale
				// byte from offset 123.
				this.quoteValues[27] = req.decodeBcdSum(decodeBytes,
						offset + 4, 4);

				this.decimalScale = decodeBytes[offset + 8];

				// 冷静期行情
				try {
					coolingStatus = new QuoteData();
					String isStart;
					// Moves one past the 20th pipe after startIndex. If the next byte is another
					// pipe the field is empty and isStart stays "". Otherwise the field up to the
					// next separator becomes the text shown between "冷静期" and "恢复".
					int iPos = findPipeIndex(binBytes, startIndex, 20) + 1;
					if (binBytes[iPos] == '|')
						isStart = "";
					else {
						endIndex = LinkRequest.indexOfSeparator(binBytes, iPos);
						isStart = req.readString(binBytes, iPos, endIndex
								- iPos, false);
						iPos = endIndex;
					}
					// Steps over the separator to the next field, a Base64 block. Its 4-byte
					// values at offsets 4, 8, 16 and 20 are formatted with the quote's scale and
					// flag.
					iPos++;
					endIndex = LinkRequest.indexOfSeparator(binBytes, iPos);
					decodeBytes = Base64.decode(binBytes, iPos,
							endIndex - iPos, Base64.DEFAULT);

					String costPrice = QuoteUtils.formatChange(req
							.decodeBcdSum(decodeBytes, 4, 4), false, true,
							this.decimalScale, this.priceFlag);
					String preDC = QuoteUtils.formatChange(req
							.decodeBcdSum(decodeBytes, 8, 4), false, true,
							this.decimalScale, this.priceFlag);
					String upLimitPrice = QuoteUtils.formatChange(req
							.decodeBcdSum(decodeBytes, 16, 4), false, true,
							this.decimalScale, this.priceFlag);
					String downLimitPrice = QuoteUtils.formatChange(req
							.decodeBcdSum(decodeBytes, 20, 4), false, true,
							this.decimalScale, this.priceFlag);

					// 读取冷静期标志与收市竞价标志
					iPos = endIndex + 1;
					String isCoolingOFPDone = req
							.readString(binBytes, iPos, 1, false);

					iPos += 2;
					String isGoldEnd = req
							.readString(binBytes, iPos, 1, false);

					// The closing-auction check comes first, so it takes precedence when both
					// flags are "Y". If neither flag is "Y", hasTradingNotice is not set here and
					// setRepurchaseMode shows the hint row instead.
					if ("Y".equals(isGoldEnd)) {
						coolingStatus.hasTradingNotice = true;
						coolingStatus.isCoolingPeriod = false;
						coolingStatus.noticeText = "收市竞价交易时段";
						coolingStatus.noticeLower = upLimitPrice;
						coolingStatus.noticeUpper = downLimitPrice;
					} else if ("Y".equals(isCoolingOFPDone)) {
						coolingStatus.hasTradingNotice = true;
						coolingStatus.isCoolingPeriod = true;
						coolingStatus.noticeText = "冷静期" + " " + isStart + " " + "恢复"
								+ " ";
						coolingStatus.noticeLower = costPrice;
						coolingStatus.noticeUpper = preDC;
					}
				} catch (Exception e) {
					Logger.debug("zll", e.getMessage());
				}

				// Level 6 to 10 data is optional. A missing or empty Level2Bin leaves level2 null,
				// which buildQuoteRows turns into 20 empty fields and a "0" in the ten-level flag
				// cell.
				long[] level2 = null;
				byte[] level2Bytes = req.answer.getBytes("Level2Bin");
				int level2Length;
				if (level2Bytes == null)
					level2Length = -1;
				else
					level2Length = level2Bytes.length;
				if (level2Length > 0) {
					level2 = new long[27];
					offset = 0;
					byte[] decodedx = Base64.decode(level2Bytes, 0,
							level2Length, Base64.DEFAULT);
					// Only the first 20 of these 27 values are read by buildQuoteRows: bid price
					// and volume pairs, then ask pairs.
					for (int i = 0; i < 27; i++) {
						level2[i] = req.decodeBcdSum(decodedx, offset, 4);
						offset += 4;
					}
				}
				this.buildQuoteRows(level2);
				return true;
			} else {
				if (QuoteUtils.isEmptyString(this.price)) {
					if (this.priceEdit.getText() != null)
						this.price = this.priceEdit.getText().toString();
				}
			}
		} catch (Exception e) {
			Logger.debug("error", Logger.getStackTrace(e));
		}
		return true;
	}

	/**
	 * Flattens quoteValues and level2 into one pipe-joined string, splits it, and maps the
	 * positions into the 12 × 6 quoteTable and the matching quoteColors. For example, field 1 is
	 * quoteValues[7] formatted as a price and lands in quoteTable[2][1], the first buy price.
	 * Field 36 is level2[10], the sixth sell price in quoteTable[7][4].
	 */
	public synchronized void buildQuoteRows(long[] level2) {
		// A price typed by the user wins over the quote. Only when both the cache and the field
		// are empty is a price taken from the book below.
		if (QuoteUtils.isEmptyString(this.price)) {
			if (this.priceEdit.getText() != null)
				this.price = this.priceEdit.getText().toString();
		}
		if (QuoteUtils.isEmptyString(this.price)) {
			// 卖出取买一价，否则取卖一价作默认价格
			this.price = QuoteUtils.formatChange(
					(state.pageId == 16011) ? this.quoteValues[7]
							: this.quoteValues[13], false, true,
					this.decimalScale, this.priceFlag);
		}
		// Fields 0 to 4 are always present: total volume, then first bid price and volume, then
		// first ask price and volume. Volumes are written raw with Long.toString, and prices go
		// through formatChange.
		String quoteString = Long.toString(this.quoteValues[5]) + "|";
		quoteString += QuoteUtils.formatChange(this.quoteValues[7], false,
				true, this.decimalScale, this.priceFlag)
				+ "|";
		quoteString += Long.toString(this.quoteValues[8]) + "|";
		quoteString += QuoteUtils.formatChange(this.quoteValues[13], false,
				true, this.decimalScale, this.priceFlag)
				+ "|";
		quoteString += Long.toString(this.quoteValues[14]) + "|";
		// The full layout is used with authority "1" and level2 data, or in marketDataMode 0. Any
		// other case writes 21 empty fields so positions 26 and later stay aligned.
		if ("1".equals(globals.authority) && level2 != null) {
			quoteString += QuoteUtils.formatChange(this.quoteValues[0],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			// Positions 6, 7, 24 and 25 are always empty. quoteTable reads 6 and 7 as the limit
			// prices and 25 as the change, so those cells stay blank.
			quoteString += "" + "|";
			quoteString += "" + "|";
			// Positions 8 to 23 hold levels two to five. Bids come from quoteValues 9 to 12 and 19
			// to 22, and asks from quoteValues 15 to 18 and 23 to 26.
			quoteString += QuoteUtils.formatChange(this.quoteValues[9],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(this.quoteValues[10]) + "|";
			quoteString += QuoteUtils.formatChange(this.quoteValues[11],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(this.quoteValues[12]) + "|";
			quoteString += QuoteUtils.formatChange(this.quoteValues[19],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(this.quoteValues[20]) + "|";
			quoteString += QuoteUtils.formatChange(this.quoteValues[21],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(this.quoteValues[22]) + "|";
			quoteString += QuoteUtils.formatChange(this.quoteValues[15],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(this.quoteValues[16]) + "|";
			quoteString += QuoteUtils.formatChange(this.quoteValues[17],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(this.quoteValues[18]) + "|";
			quoteString += QuoteUtils.formatChange(this.quoteValues[23],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(this.quoteValues[24]) + "|";
			quoteString += QuoteUtils.formatChange(this.quoteValues[25],
					false, true, this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(this.quoteValues[26]) + "|";
			quoteString += "" + "|";
			quoteString += "" + "|";
		} else {
			if (AppController.marketDataMode == 0) {
				quoteString += QuoteUtils.formatChange(this.quoteValues[0],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += "" + "|";
				quoteString += "" + "|";
				quoteString += QuoteUtils.formatChange(this.quoteValues[9],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += Long.toString(this.quoteValues[10]) + "|";
				quoteString += QuoteUtils.formatChange(this.quoteValues[11],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += Long.toString(this.quoteValues[12]) + "|";
				quoteString += QuoteUtils.formatChange(this.quoteValues[19],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += Long.toString(this.quoteValues[20]) + "|";
				quoteString += QuoteUtils.formatChange(this.quoteValues[21],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += Long.toString(this.quoteValues[22]) + "|";
				quoteString += QuoteUtils.formatChange(this.quoteValues[15],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += Long.toString(this.quoteValues[16]) + "|";
				quoteString += QuoteUtils.formatChange(this.quoteValues[17],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += Long.toString(this.quoteValues[18]) + "|";
				quoteString += QuoteUtils.formatChange(this.quoteValues[23],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += Long.toString(this.quoteValues[24]) + "|";
				quoteString += QuoteUtils.formatChange(this.quoteValues[25],
						false, true, this.decimalScale, this.priceFlag)
						+ "|";
				quoteString += Long.toString(this.quoteValues[26]) + "|";
				quoteString += "" + "|";
				quoteString += "" + "|";
			} else {
				// Ten plus ten plus one pipe is 21 empty fields, the same count as the branch
				// above.
				quoteString += "||||||||||";
				quoteString += "||||||||||";
				quoteString += "|";
			}
		}

		// 6到10档
		if ("1".equals(globals.authority) && level2 != null) {
			quoteString += QuoteUtils.formatChange(level2[0], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[1]) + "|";
			quoteString += QuoteUtils.formatChange(level2[2], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[3]) + "|";
			quoteString += QuoteUtils.formatChange(level2[4], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[5]) + "|";
			quoteString += QuoteUtils.formatChange(level2[6], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[7]) + "|";
			quoteString += QuoteUtils.formatChange(level2[8], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[9]) + "|";
			quoteString += QuoteUtils.formatChange(level2[10], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[11]) + "|";
			quoteString += QuoteUtils.formatChange(level2[12], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[13]) + "|";
			quoteString += QuoteUtils.formatChange(level2[14], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[15]) + "|";
			quoteString += QuoteUtils.formatChange(level2[16], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[17]) + "|";
			quoteString += QuoteUtils.formatChange(level2[18], false, true,
					this.decimalScale, this.priceFlag)
					+ "|";
			quoteString += Long.toString(level2[19]) + "|";
		} else {
			// Without ten-level data, 20 empty fields keep positions 26 to 45 present and blank.
			quoteString += "||||||||||";
			quoteString += "||||||||||";
		}

		String[] quoteStringArray = QuoteUtils.splitByChar(quoteString, '|');

		// totalVolume and changeRate are fields outside this file. changeRate also feeds the
		// colour comparison below.
		totalVolume = safeGet(quoteStringArray, 0);
		changeRate = safeGet(quoteStringArray, 5);
		// Row 0, column 5 records whether level2 was present ("1" or "0"). onSelect combines it
		// with authority when it rebuilds the scroll area.
		quoteTable = new String[][] {
				{ "最新", latestPrice, "涨幅",
						safeGet(quoteStringArray, 25), "十档",
						(level2 == null) ? "0" : "1" },
				{ "涨停", safeGet(quoteStringArray, 6),
						"跌停", safeGet(quoteStringArray, 7),
						"总量", safeGet(quoteStringArray, 0) },
				{ "买一", safeGet(quoteStringArray, 1), safeGet(quoteStringArray, 2),
						"卖一", safeGet(quoteStringArray, 3), safeGet(quoteStringArray, 4) },
				{ "买二", safeGet(quoteStringArray, 8), safeGet(quoteStringArray, 9),
						"卖二", safeGet(quoteStringArray, 16), safeGet(quoteStringArray, 17) },
				{ "买三", safeGet(quoteStringArray, 10), safeGet(quoteStringArray, 11),
						"卖三", safeGet(quoteStringArray, 18), safeGet(quoteStringArray, 19) },
				{ "买四", safeGet(quoteStringArray, 12), safeGet(quoteStringArray, 13),
						"卖四", safeGet(quoteStringArray, 20), safeGet(quoteStringArray, 21) },
				{ "买五", safeGet(quoteStringArray, 14), safeGet(quoteStringArray, 15),
						"卖五", safeGet(quoteStringArray, 22), safeGet(quoteStringArray, 23) },
				{ "买六", safeGet(quoteStringArray, 26), safeGet(quoteStringArray, 27),
						"卖六", safeGet(quoteStringArray, 36), safeGet(quoteStringArray, 37) },
				{ "买七", safeGet(quoteStringArray, 28), safeGet(quoteStringArray, 29),
						"卖七", safeGet(quoteStringArray, 38), safeGet(quoteStringArray, 39) },
				{ "买八", safeGet(quoteStringArray, 30), safeGet(quoteStringArray, 31),
						"卖八", safeGet(quoteStringArray, 40), safeGet(quoteStringArray, 41) },
				{ "买九", safeGet(quoteStringArray, 32), safeGet(quoteStringArray, 33),
						"卖九", safeGet(quoteStringArray, 42), safeGet(quoteStringArray, 43) },
				{ "买十", safeGet(quoteStringArray, 34), safeGet(quoteStringArray, 35),
						"卖十", safeGet(quoteStringArray, 44), safeGet(quoteStringArray, 45) }, };

		// Used only by the fallback loop below.
		int row = 0;
		try {
			// The change text has its decimal point removed and is parsed as an int. Each price
			// cell's colour comes from compareColor with that value, while labels and volumes use
			// fixed colours.
			int changeRateInCents = QuoteUtils
					.parseIntOrDefault(removeDecimalPoint(changeRate));
			quoteColors = new int[][] {
					{ 0xFFF0F0F0, compareColor(latestPrice, changeRateInCents),
							0xFFF0F0F0, compareColor(latestPrice, changeRateInCents), 0xFFF0F0F0,
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 6), changeRateInCents),
							0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 7), changeRateInCents),
							0xFFF0F0F0, 0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 1), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 3), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 8), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 16), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 10), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 18), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 12), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 20), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 14), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 22), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 26), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 36), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 28), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 38), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 30), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 40), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 32), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 42), changeRateInCents),
							0xFFFFFF00 },
					{ 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 34), changeRateInCents),
							0xFFFFFF00, 0xFFF0F0F0, compareColor(safeGet(quoteStringArray, 44), changeRateInCents),
							0xFFFFFF00 }, };
		} catch (Exception e) {
			// If building the colours throws, every cell of the existing quoteColors array falls
			// back to the default text colour, starting from row 0.
			for (; row < quoteTable.length; row++) {
				for (int j = 0; j < quoteTable[row].length; j++) {
					quoteColors[row][j] = 0xFFF0F0F0;
				}
			}
		}
	}

	/** 清空行情表并置为默认颜色 */
	@Override
	public void resetQuote() {
		// Blank table with the same 12 × 6 shape as buildQuoteRows, so onSelect and clearCodeInfo
		// can read rows 2 to 11 before any quote arrives.
		quoteTable = new String[][] {
				{ "最新", "", "涨幅", "", "现量", "" },
				{ "涨停", "", "跌停", "", "总量", "" },
				{ "买一", "", "", "卖一", "", "" },
				{ "买二", "", "", "卖二", "", "" },
				{ "买三", "", "", "卖三", "", "" },
				{ "买四", "", "", "卖四", "", "" },
				{ "买五", "", "", "卖五", "", "" },
				{ "买六", "", "", "卖六", "", "" },
				{ "买七", "", "", "卖七", "", "" },
				{ "买八", "", "", "卖八", "", "" },
				{ "买九", "", "", "卖九", "", "" },
				{ "买十", "", "", "卖十", "", "" }, };
		// Sized from the table, so every cell, labels included, starts with the same default
		// colour.
		quoteColors = new int[quoteTable.length][quoteTable[0].length];
		for (int i = 0; i < quoteTable.length; i++) {
			for (int j = 0; j < quoteTable[i].length; j++) {
				quoteColors[i][j] = 0xFFF0F0F0;
			}
		}
		// Clears the ten-level flag cell, so the check "1".equals(quoteTable[0][5]) stays false
		// until a quote with level2 data is parsed.
		quoteTable[0][4] = "";
		quoteTable[0][5] = "";
	}

	/**
	 * Stores the account, rate, lot size and, for sell, MaxQty from a 5100/5101 answer. It then
	 * re-derives the pre-open flag from currentTime and rebuilds stepTable from the Grid text.
	 * addEntry also calls it after a failed account request.
	 */
	protected boolean parseAccountData(LinkRequest request) {
		// These two keys are read without defaults, unlike the rate and unit keys below.
		this.accountType2 = request.answer.getString("WTACCOUNTTYPE");
		this.accountCode = request.answer.getString("WTACCOUNT");

		switch (request.action) {
		case 5100:
			// The buy answer uses BuyRate and BuyUnit. The sell answer uses SellRate and SellUnit
			// and also replaces availableAmount with MaxQty, default "0".
			this.rateText = request.answer.getString("BuyRate", "1");
			this.unitText = request.answer.getString("BuyUnit", "1000");
			break;
		case 5101:
			this.rateText = request.answer.getString("SellRate", "1");
			this.unitText = request.answer.getString("SellUnit", "1000");
			this.availableAmount = request.answer.getString("MaxQty", "0");
			break;
		default:
			break;
		}

		// The lot size becomes the volume step, so "1000" makes increaseVolume and decreaseVolume
		// move by 1000.
		this.volumeStep = QuoteUtils.parseIntOrDefault(this.unitText);
		String CurrentTime;
		CurrentTime = request.answer.getString("currentTime");
		// Only an 8-character time such as "09:15:00" is used, with hours from characters 0-1 and
		// minutes from 3-4. Here 9 × 60 + 15 = 555 is below 570, so isPreOpen is true and
		// bottomMargin 1 selects the second price type.
		if (!QuoteUtils.isEmptyString(CurrentTime) && CurrentTime.length() == 8
				&& this.marketStatusFlagA == 0 && this.marketStatusFlagB == 0) {
			int nH = QuoteUtils.parseIntOrDefault(CurrentTime.substring(0, 2));
			int nM = QuoteUtils.parseIntOrDefault(CurrentTime.substring(3, 5));
			// 9:30 之前为开市前竞价时段
			this.isPreOpen = nH * 60 + nM < 9 * 60 + 30;
			this.bottomMargin = this.isPreOpen ? 1 : 0;
		}

		String gridText;
		gridText = request.answer.getString("Grid");
		// The first Grid row is a header and is skipped. For each later row, column 1 is the lower
		// bound, column 2 the upper bound and column 3 the tick, the columns updateStepUp and
		// updateStepDown read; column 0 is parsed but not read there. Dots are removed so prices
		// become scaled integers, e.g. "0.250" becomes 250.
		if (gridText != null) {
			// The number of '\r' characters in the text is passed to splitRows as its second
			// argument.
			int columnCount = LinkRequest.countChar(gridText, '\r');
			String gridFields[][] = LinkRequest.splitRows(gridText, columnCount);
			// Allocated before the column check, so a grid with fewer than 4 columns leaves a
			// table of zero rows of five.
			this.stepTable = new int[gridFields.length - 1][5];
			if (gridFields != null && gridFields[0].length >= 4) {
				for (int i = 1; i < gridFields.length; i++) {
					this.stepTable[i - 1][0] = QuoteUtils
							.parseIntOrDefault(gridFields[i][0]);
					this.stepTable[i - 1][1] = QuoteUtils
							.parseIntOrDefault(gridFields[i][1].replace(".", ""));
					this.stepTable[i - 1][2] = QuoteUtils
							.parseIntOrDefault(gridFields[i][2].replace(".", ""));
					this.stepTable[i - 1][3] = QuoteUtils
							.parseIntOrDefault(gridFields[i][3].replace(".", ""));
					// 小数位数
					this.stepTable[i - 1][4] = gridFields[i][1].indexOf(".") < 0 ? 0
							: gridFields[i][1].length() - (gridFields[i][1].indexOf(".") + 1);
				}
			}
			// Snapshots the entered quantity and the current code, then posts HkBuySellRefresher
			// to the UI thread. This happens only when a Grid was present.
			this.quantity = this.quantityEdit.getText().toString();
			this.previousStockCode = this.stockCode;
			AppController.currentActivity.runOnUiThread(new HkBuySellRefresher(
					this));
		}
		return true;
	}

	/**
	 * Stores MaxQty from the 5112 answer, without a default, and posts StockInfoUpdateTask to the
	 * UI thread so the views are updated there.
	 */
	protected boolean parseMaxQty(LinkRequest request) {
		this.availableAmount = request.answer.getString("MaxQty");
		AppController.currentActivity
				.runOnUiThread(new StockInfoUpdateTask(this));
		return true;
	}

	/**
	 * 选择持仓股票，或在获取行情后刷新界面
	 */
	@Override
	public void onSelect(final int type) {
		if (type == 5106) {
			// The picker is skipped only when a grid exists and stockIndexCol is beyond its column
			// count. A grid of exactly 2 rows with one column counts as no holdings.
			if (state.gridData == null || stockIndexCol <= state.gridData[0].length) {
				String[] n_sStock = new String[state.gridData == null ? 0 : state.gridData.length];
				if (state.gridData != null && state.gridData.length > 0
						&& (state.gridData.length != 2 || state.gridData[0].length != 1)) {
					if (stockIndexCol >= 0 && stockNameCol >= 0) {
						if (stockIndexCol < state.gridData[0].length
								&& stockNameCol < state.gridData[0].length
								&& (kyCol < 0 || kyCol < state.gridData[0].length)) {
							// Each entry is the name, then "(code)" when the name and code columns
							// differ, then the available column unless tabCount is 1500 or 1501.
							// For example name "ABC", code "12345" and available "500" give
							// "ABC(12345) 500".
							for (int nPos = 0; nPos < n_sStock.length; nPos++) {
								String lCodeTmp = state.gridData[nPos][stockNameCol];
								if (stockNameCol != stockIndexCol) {
									lCodeTmp += "("
											+ state.gridData[nPos][stockIndexCol] + ")";
								}
								if (AppController.appState.tabCount != 1500
										&& AppController.appState.tabCount != 1501
										&& kyCol >= 0) {
									lCodeTmp += " " + state.gridData[nPos][kyCol];
								}
								n_sStock[nPos] = lCodeTmp;
							}

							new MessageDialog(AppController.currentActivity, selfRef,
									type, "选择持仓股票", n_sStock);
							AppController.clearPendingResult();
							return;
						}
						// Column indices were set but one lies outside the grid's first row.
						showDialog2(941, "", "参数错误!", 1);
					} else {
						showDialog2(941, "", "参数错误!", 1);
					}
				} else {
					// Reached with a null grid, an empty grid, or the 2-row, 1-column shape.
					showDialog2(941, "", "查无持仓信息!", 1);
				}
			}
		} else if (quoteRaw != null) {
			// While refreshingFromTimer is set, only the order book is redrawn and the input
			// fields and totals are left alone.
			if (!refreshingFromTimer) {
				this.isKeyAllowed(this.topMargin);
				refreshStockCode("doDealAfterGetData");

				// The field is rewritten when it is empty (from the cache) or when the cached
				// value is empty (the field is cleared). Otherwise the typed text is kept.
				if (priceEdit.getText().toString().equals("")
						|| this.price != null && this.price.equals("")) {
					priceEdit.setText(this.price);
				}

				if (quantityEdit.getText().toString().equals("")
						|| this.quantity != null && this.quantity.equals("")) {
					quantityEdit.setText(this.quantity);
				}

				if (latestValue != null) {
					latestValue.setText(this.computeAmountText());
				}

				// 可购买股数
				if (totalValue != null) {
					// The max-quantity text goes through removeDecimalPoint2 with 2, the same as
					// the book volumes. The second argument is a log tag.
					setCountText(removeDecimalPoint2(this.availableAmount, 2), "HKJYBuyOrSell.doDealAfterGetData,n_sMaxCount=" + this.availableAmount);
				}
			}
			if (quoteColors != null) {
				// Ten levels need both authority "1" and level data in the last quote. Once the
				// container exists, createScrollContent only logs this flag and returns it.
				boolean hasTenLevels = "1".equals(globals.authority) && "1".equals(quoteTable[0][5]);
				createScrollContent(hasTenLevels);

				// quoteTable row r feeds book level r − 1: columns 1-2 are bid price and volume,
				// and 4-5 are ask price and volume. Colours come from the same cells of
				// quoteColors.
				buy1Price.setText(quoteTable[2][1]);
				buy1Volume.setText(removeDecimalPoint2(quoteTable[2][2], 2));
				sell1Price.setText(quoteTable[2][4]);
				sell1Volume.setText(removeDecimalPoint2(quoteTable[2][5], 2));
				buy1Price.setTextColor(quoteColors[2][1]);
				buy1Volume.setTextColor(quoteColors[2][2]);
				sell1Price.setTextColor(quoteColors[2][4]);
				sell1Volume.setTextColor(quoteColors[2][5]);

				buy2Price.setText(quoteTable[3][1]);
				buy2Volume.setText(removeDecimalPoint2(quoteTable[3][2], 2));
				sell2Price.setText(quoteTable[3][4]);
				sell2Volume.setText(removeDecimalPoint2(quoteTable[3][5], 2));
				buy2Price.setTextColor(quoteColors[3][1]);
				buy2Volume.setTextColor(quoteColors[3][2]);
				sell2Price.setTextColor(quoteColors[3][4]);
				sell2Volume.setTextColor(quoteColors[3][5]);

				buy3Price.setText(quoteTable[4][1]);
				buy3Volume.setText(removeDecimalPoint2(quoteTable[4][2], 2));
				sell3Price.setText(quoteTable[4][4]);
				sell3Volume.setText(removeDecimalPoint2(quoteTable[4][5], 2));
				buy3Price.setTextColor(quoteColors[4][1]);
				buy3Volume.setTextColor(quoteColors[4][2]);
				sell3Price.setTextColor(quoteColors[4][4]);
				sell3Volume.setTextColor(quoteColors[4][5]);

				buy4Price.setText(quoteTable[5][1]);
				buy4Volume.setText(removeDecimalPoint2(quoteTable[5][2], 2));
				sell4Price.setText(quoteTable[5][4]);
				sell4Volume.setText(removeDecimalPoint2(quoteTable[5][5], 2));
				buy4Price.setTextColor(quoteColors[5][1]);
				buy4Volume.setTextColor(quoteColors[5][2]);
				sell4Price.setTextColor(quoteColors[5][4]);
				sell4Volume.setTextColor(quoteColors[5][5]);

				buy5Price.setText(quoteTable[6][1]);
				buy5Volume.setText(removeDecimalPoint2(quoteTable[6][2], 2));
				sell5Price.setText(quoteTable[6][4]);
				sell5Volume.setText(removeDecimalPoint2(quoteTable[6][5], 2));
				buy5Price.setTextColor(quoteColors[6][1]);
				buy5Volume.setTextColor(quoteColors[6][2]);
				sell5Price.setTextColor(quoteColors[6][4]);
				sell5Volume.setTextColor(quoteColors[6][5]);

				buy6Price.setText(quoteTable[7][1]);
				buy6Volume.setText(removeDecimalPoint2(quoteTable[7][2], 2));
				sell6Price.setText(quoteTable[7][4]);
				sell6Volume.setText(removeDecimalPoint2(quoteTable[7][5], 2));
				buy6Price.setTextColor(quoteColors[7][1]);
				buy6Volume.setTextColor(quoteColors[7][2]);
				sell6Price.setTextColor(quoteColors[7][4]);
				sell6Volume.setTextColor(quoteColors[7][5]);

				buy7Price.setText(quoteTable[8][1]);
				buy7Volume.setText(removeDecimalPoint2(quoteTable[8][2], 2));
				sell7Price.setText(quoteTable[8][4]);
				sell7Volume.setText(removeDecimalPoint2(quoteTable[8][5], 2));
				buy7Price.setTextColor(quoteColors[8][1]);
				buy7Volume.setTextColor(quoteColors[8][2]);
				sell7Price.setTextColor(quoteColors[8][4]);
				sell7Volume.setTextColor(quoteColors[8][5]);

				buy8Price.setText(quoteTable[9][1]);
				buy8Volume.setText(removeDecimalPoint2(quoteTable[9][2], 2));
				sell8Price.setText(quoteTable[9][4]);
				sell8Volume.setText(removeDecimalPoint2(quoteTable[9][5], 2));
				buy8Price.setTextColor(quoteColors[9][1]);
				buy8Volume.setTextColor(quoteColors[9][2]);
				sell8Price.setTextColor(quoteColors[9][4]);
				sell8Volume.setTextColor(quoteColors[9][5]);

				buy9Price.setText(quoteTable[10][1]);
				buy9Volume.setText(removeDecimalPoint2(quoteTable[10][2], 2));
				sell9Price.setText(quoteTable[10][4]);
				sell9Volume.setText(removeDecimalPoint2(quoteTable[10][5], 2));
				buy9Price.setTextColor(quoteColors[10][1]);
				buy9Volume.setTextColor(quoteColors[10][2]);
				sell9Price.setTextColor(quoteColors[10][4]);
				sell9Volume.setTextColor(quoteColors[10][5]);

				buy10Price.setText(quoteTable[11][1]);
				buy10Volume.setText(removeDecimalPoint2(quoteTable[11][2], 2));
				sell10Price.setText(quoteTable[11][4]);
				sell10Volume.setText(removeDecimalPoint2(quoteTable[11][5], 2));
				buy10Price.setTextColor(quoteColors[11][1]);
				buy10Volume.setTextColor(quoteColors[11][2]);
				sell10Price.setTextColor(quoteColors[11][4]);
				sell10Volume.setTextColor(quoteColors[11][5]);

				// The cooling bar and onDataChanged run after the book, so the bar reflects the
				// same quote.
				setRepurchaseMode();
				onDataChanged();
			}
		}
	}

	// 冷静期行情
	private void setRepurchaseMode() {
		// Does nothing before the first quote parse, while coolingStatus is still null.
		if (coolingStatus != null) {
			if (coolingStatus.hasTradingNotice) {
				coolingBar.setVisibility(View.VISIBLE);
				// The cooling-off text is "冷静期 <time> 恢复 ". Characters from index 4 onward, the
				// time and "恢复", are recoloured and resized, and only when the text is longer than
				// 5 characters; even an empty time gives 8.
				if (coolingStatus.isCoolingPeriod) {
					SpannableString sText = new SpannableString(coolingStatus.noticeText);
					if (sText.length() > 5) {
						sText.setSpan(
								new ForegroundColorSpan(AppController.currentActivity.getResources().getColor(R.color.hk_trade_hint_color)),
								4, sText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sText.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
								R.dimen.hq_hk_lengjing_textsize)), 4, sText.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					((TextView) coolingBar
							.findViewById(R.id.hq_hk_lengjing_status))
							.setText(sText);
				} else {
					((TextView) coolingBar
							.findViewById(R.id.hq_hk_lengjing_status))
							.setText(coolingStatus.noticeText);
				}
				((TextView) coolingBar.findViewById(R.id.hq_hk_lengjing_up))
						.setText(coolingStatus.noticeUpper);
				((TextView) coolingBar.findViewById(R.id.hq_hk_lengjing_down))
						.setText(coolingStatus.noticeLower);
				// The hint and the bar take turns: a notice hides the hint row.
				clickHintView.setVisibility(View.GONE);
			} else {
				coolingBar.setVisibility(View.GONE);
				clickHintView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onShow() {
		// Every divider and the amount row use fixed colours set here, independent of
		// applyRowColors.
		setBackgroundColor(0xFF303030);// 背景色
		setupViews();
		if (headerView != null) {
			addView(headerView);
		}
		addView(stockCodeRow);
		addView(createDivider(0xFF525252));
		addView(entrustModeRow);
		addView(createDivider(0xFF525252));
		addView(priceRow);
		addView(createDivider(0xFF525252));
		addView(volumeRow);
		addView(createDivider(0xFF525252));
		addView(latestRow);
		latestRow.setBackgroundColor(0xFF303030);
		// The toolbar is added right after the amount row's divider chain, before the hint and the
		// order book.
		loadCommonButtons();
		addView(createDivider(0xFF525252));

		clickHintView = this.createSizedView("点击价格快速下单", -1,
				globals.mainFontSize, -1, 8);
		// The hint is one row tall and full width.
		clickHintView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				rowHeight));
		clickHintView.setGravity(Gravity.CENTER);
		clickHintView.setBackgroundColor(0xFF303030);
		addView(clickHintView);
		// Height is the content height minus 7.5 rows. For example 1200 px with 80-px rows leaves
		// 1200 − 600 = 600 px for the book.
		scrollView4 = new ScrollView(getContext());
		LayoutParams params3 = new LayoutParams(LayoutParams.FILL_PARENT,
				getContentHeight() - rowHeight * 15 / 2);
		scrollView4.setLayoutParams(params3);
		scrollView4.setVerticalScrollBarEnabled(false);
		scrollView4.setVerticalFadingEdgeEnabled(false);

		// The argument is only logged inside createScrollContent; the container is built the same
		// either way.
		scrollContent = createScrollContent(true);
		scrollView4.addView(scrollContent);
		addView(scrollView4);
		// Recolours rows only when tabCount is 1602.
		applyRowColors();

		// 设置字体
		int titleFontSize = globals.mainFontSize;
		int valueFontSize = globals.mainFontSize;
		scrollContent.setBackgroundColor(0xFF303030);

		latestValue.setTextSize(titleFontSize);
		totalValue.setTextSize(titleFontSize);

		buy1Label.setTextSize(valueFontSize);
		sell1Label.setTextSize(valueFontSize);
		buy1Price.setTextSize(valueFontSize);
		buy1Volume.setTextSize(valueFontSize);
		sell1Price.setTextSize(valueFontSize);
		sell1Volume.setTextSize(valueFontSize);
		buy2Label.setTextSize(valueFontSize);
		buy3Label.setTextSize(valueFontSize);
		buy4Label.setTextSize(valueFontSize);
		buy5Label.setTextSize(valueFontSize);
		sell2Label.setTextSize(valueFontSize);
		sell3Label.setTextSize(valueFontSize);
		sell4Label.setTextSize(valueFontSize);
		sell5Label.setTextSize(valueFontSize);
		buy2Price.setTextSize(valueFontSize);
		buy3Price.setTextSize(valueFontSize);
		buy4Price.setTextSize(valueFontSize);
		buy5Price.setTextSize(valueFontSize);
		buy2Volume.setTextSize(valueFontSize);
		buy3Volume.setTextSize(valueFontSize);
		buy4Volume.setTextSize(valueFontSize);
		buy5Volume.setTextSize(valueFontSize);
		sell2Price.setTextSize(valueFontSize);
		sell3Price.setTextSize(valueFontSize);
		sell4Price.setTextSize(valueFontSize);
		sell5Price.setTextSize(valueFontSize);
		sell2Volume.setTextSize(valueFontSize);
		sell3Volume.setTextSize(valueFontSize);
		sell4Volume.setTextSize(valueFontSize);
		sell5Volume.setTextSize(valueFontSize);

		// 6到10档
		buy6Label.setTextSize(valueFontSize);
		buy7Label.setTextSize(valueFontSize);
		buy8Label.setTextSize(valueFontSize);
		buy9Label.setTextSize(valueFontSize);
		buy10Label.setTextSize(valueFontSize);
		sell6Label.setTextSize(valueFontSize);
		sell7Label.setTextSize(valueFontSize);
		sell8Label.setTextSize(valueFontSize);
		sell9Label.setTextSize(valueFontSize);
		sell10Label.setTextSize(valueFontSize);
		buy6Price.setTextSize(valueFontSize);
		buy7Price.setTextSize(valueFontSize);
		buy8Price.setTextSize(valueFontSize);
		buy9Price.setTextSize(valueFontSize);
		buy10Price.setTextSize(valueFontSize);
		buy6Volume.setTextSize(valueFontSize);
		buy7Volume.setTextSize(valueFontSize);
		buy8Volume.setTextSize(valueFontSize);
		buy9Volume.setTextSize(valueFontSize);
		buy10Volume.setTextSize(valueFontSize);
		sell6Price.setTextSize(valueFontSize);
		sell7Price.setTextSize(valueFontSize);
		sell8Price.setTextSize(valueFontSize);
		sell9Price.setTextSize(valueFontSize);
		sell10Price.setTextSize(valueFontSize);
		sell6Volume.setTextSize(valueFontSize);
		sell7Volume.setTextSize(valueFontSize);
		sell8Volume.setTextSize(valueFontSize);
		sell9Volume.setTextSize(valueFontSize);
		sell10Volume.setTextSize(valueFontSize);

		// Row backgrounds are set again to the panel colour after the row builders used
		// rowBgColor.
		sell1Row.setBackgroundColor(0xFF303030);
		sell2Row.setBackgroundColor(0xFF303030);
		sell3Row.setBackgroundColor(0xFF303030);
		sell4Row.setBackgroundColor(0xFF303030);
		sell5Row.setBackgroundColor(0xFF303030);
		sell6Row.setBackgroundColor(0xFF303030);
		sell7Row.setBackgroundColor(0xFF303030);
		sell8Row.setBackgroundColor(0xFF303030);
		sell9Row.setBackgroundColor(0xFF303030);
		sell10Row.setBackgroundColor(0xFF303030);
	}

	/** 创建可滚动区域：冷静期栏与买卖十档 */
	protected LinearLayout createScrollContent(boolean bHaveRight) {
		Logger.debug("onChangeScrollByRight", "bHaveRight=" + bHaveRight
				+ ";record.Ggt_Rights=" + globals.authority + ";m_bHaveShiDang="
				+ (quoteTable == null ? "" : quoteTable[0][5]));
		// Built only while scrollContent is null. Later calls, such as those from onSelect on
		// every refresh, return the existing container unchanged.
		if (scrollContent == null) {
			// The layout params are fetched back and set to fill the parent height, and the same
			// params object is reused for depthTable below.
			scrollContent = createRowLayout(LayoutParams.FILL_PARENT, 2);
			LayoutParams scrollParams = (LayoutParams) scrollContent
					.getLayoutParams();
			scrollParams.height = LayoutParams.FILL_PARENT;
			scrollContent.setLayoutParams(scrollParams);
			scrollContent.setOrientation(LinearLayout.VERTICAL);
			scrollContent.setPadding(0, 0, 0, 0);
			scrollContent.setGravity(Gravity.TOP);

			// Inflated from a layout resource and hidden until a notice arrives. Its two price
			// fields are made clickable like the book prices.
			coolingBar = (LinearLayout) inflate(AppController.currentActivity,
					R.layout.hq_hk_lengjing_bottom, null);
			coolingBar.setVisibility(View.GONE);
			coolingBar.setLayoutParams(new LayoutParams(getContentWidth(),
					AppController.getScreenTop()));

			bindBuyClick((TextView) coolingBar
					.findViewById(R.id.hq_hk_lengjing_up));
			bindBuyClick((TextView) coolingBar
					.findViewById(R.id.hq_hk_lengjing_down));
			scrollContent.addView(coolingBar);
			scrollContent.addView(createSpacer(true));// 分割线
			// The first level sits directly in scrollContent under the cooling bar. Levels 2 to 10
			// go into depthTable, each after its own spacer.
			scrollContent.addView(sell1Row);
			depthTable = createRowLayout(LayoutParams.FILL_PARENT, 2);
			depthTable.setLayoutParams(scrollParams);
			depthTable.setOrientation(LinearLayout.VERTICAL);
			depthTable.setPadding(0, 0, 0, 0);
			depthTable.setGravity(Gravity.TOP);

			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell2Row);
			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell3Row);
			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell4Row);
			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell5Row);
			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell6Row);
			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell7Row);
			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell8Row);
			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell9Row);
			depthTable.addView(createSpacer(true));// 分割线
			depthTable.addView(sell10Row);
			scrollContent.addView(depthTable);
		}
		return scrollContent;
	}

	/**
	 * Only for tabCount 1602: the input rows get one shared colour, and the amount row, the book
	 * rows and, if present, fundRow get the panel background.
	 */
	protected void applyRowColors() {
		if (AppController.appState.tabCount == 1602) {
			int color = Color.rgb(52, 52, 52);
			stockCodeRow.setBackgroundColor(color);
			priceRow.setBackgroundColor(color);
			volumeRow.setBackgroundColor(color);
			latestRow.setBackgroundColor(0xFF303030);
			sell1Row.setBackgroundColor(0xFF303030);
			sell2Row.setBackgroundColor(0xFF303030);
			sell3Row.setBackgroundColor(0xFF303030);
			sell4Row.setBackgroundColor(0xFF303030);
			sell5Row.setBackgroundColor(0xFF303030);
			if (fundRow != null)
				fundRow.setBackgroundColor(0xFF303030);
			sell6Row.setBackgroundColor(0xFF303030);
			sell7Row.setBackgroundColor(0xFF303030);
			sell8Row.setBackgroundColor(0xFF303030);
			sell9Row.setBackgroundColor(0xFF303030);
			sell10Row.setBackgroundColor(0xFF303030);
		}
	}

	/**
	 * 创建板
	 */
	@Override
	public void setupViews() {
		// Removes every child before the rows are recreated. onShow adds them back in its own
		// order.
		this.removeAllViews();
		buildStockCodeRow();
		this.buildEntrustModeRow();
		this.buildPriceRow();
		this.buildVolumeRow();

		// Every book row is 40 dp tall. Labels wrap their content, while the amount and
		// max-quantity values take weight 2 against them.
		int h1 = globals.dpToPixels(40);
		LayoutParams labParams = new LayoutParams(LayoutParams.WRAP_CONTENT, h1);
		LayoutParams vaParams = new LayoutParams(LayoutParams.FILL_PARENT, h1);
		vaParams.weight = 2;
		this.buildLatestRow(labParams, vaParams);

		// Book prices and volumes share the width equally (weight 1 each). Volume cells get a
		// right margin of one padding, and price cells a negative left margin of two paddings that
		// pulls them toward the label.
		LayoutParams volumeParams = new LayoutParams(LayoutParams.FILL_PARENT,
				h1);
		volumeParams.weight = 1;
		volumeParams.setMargins(0, 0, this.pixelPadding, 0);
		LayoutParams priceParams = new LayoutParams(LayoutParams.FILL_PARENT, h1);
		priceParams.weight = 1;
		priceParams.setMargins(-this.pixelPadding * 2, 0, 0, 0);
		this.buildSell1Row(labParams, priceParams, volumeParams, h1);
		this.buildSell2Row(labParams, priceParams, volumeParams, h1);
		this.buildSell3Row(labParams, priceParams, volumeParams, h1);
		this.buildSell4Row(labParams, priceParams, volumeParams, h1);
		this.buildSell5Row(labParams, priceParams, volumeParams, h1);

		// 6到10档
		this.createSell6Row(labParams, priceParams, volumeParams, h1);
		this.createSell7Row(labParams, priceParams, volumeParams, h1);
		this.createSell8Row(labParams, priceParams, volumeParams, h1);
		this.createSell9Row(labParams, priceParams, volumeParams, h1);
		this.createSell10Row(labParams, priceParams, volumeParams, h1);
	}

	@Override
	protected void buildStockCodeRow() {
		stockCodeRow = createRowLayout(LayoutParams.FILL_PARENT, 1);
		stockCodeRow.setLayoutParams(new LayoutParams(getContentWidth(), rowHeight));
		stockCodeRow.setPadding(0, 0, 0, 0);
		this.stockCodeEdit = this.createEditText("请输入股票代码",
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		stockCodeEdit.setBackgroundResource(QuoteUtils.getDrawableId(
				getContext(), "tztedittextbg_bianping"));
		stockCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		stockCodeEdit.setGravity(Gravity.CENTER);
		stockCodeEdit.setTextColor(0xFFF0F0F0);
		this.addFocusListener(this.stockCodeEdit);
		this.stockCodeEdit.setOnTouchListener(new StockCodeTouchListener(this));
		// An existing code is pushed out before addTextWatcher runs, so this first refresh happens
		// without the watcher attached.
		if (!QuoteUtils.isEmptyString(stockCode)) {
			this.refreshStockCode("m_stockcodeEditText.setOnTouchListener:out");
		}
		this.addTextWatcher(this.stockCodeEdit);

		switch (state.pageId) {
		case 16011:
			this.stockCodeEdit.setEndDrawable(this.getResources().getDrawable(
					QuoteUtils.getDrawableId(AppController.currentActivity,
							"tzt_jyaccount_sel")), true);
			this.stockCodeEdit
					.setSelector(new FocusQueryCallback(this));
			break;
		default:
			break;
		}
		stockCodeRow.addView(stockCodeEdit);
	}

	/**
	 * 创建委托方式
	 */
	@Override
	protected void buildEntrustModeRow() {
		// Price types are read from the "tztstockpricetypehkstock" setting as rows of [label,
		// value]. With none configured the method returns before entrustModeRow is built.
		this.currentPriceTypes = QuoteUtils
				.parseCodeTable(AppController.getSystemSettings()
						.getValue("tztstockpricetypehkstock", 4));

		if (this.currentPriceTypes == null || this.currentPriceTypes.length <= 0) {
			return;
		}

		// 开市前默认竞价
		this.bottomMargin = this.isPreOpen ? 1 : 0;
		entrustModeRow = createRowLayout(LayoutParams.FILL_PARENT,
				HORIZONTAL);

		entrustModeRow.setLayoutParams(new LayoutParams(getContentWidth(), rowHeight));
		entrustModeRow.setPadding(0, 0, 0, 0);
		entrustModeRow.setBackgroundColor(0xFF464646);
		entrustModeRow.setOrientation(HORIZONTAL);

		// priceType starts from row 0 here, while the label shows row bottomMargin.
		// refreshPriceType later sets both from the same index.
		this.priceType = this.currentPriceTypes[0][1];
		this.entrustModeView = this.createSizedView(
				this.currentPriceTypes[this.bottomMargin][0],
				QuoteUtils.getDrawableId(getContext(), "tzt_querystock_srk_bianping"),
				globals.mainFontSize,
				globals.dpToPixels(getContentWidth() / 2), 8);
		// Width leaves room for the arrow: the content width minus one row height (getCanvasY)
		// minus one padding.
		entrustModeView.setLayoutParams(new LayoutParams(getContentWidth() - getCanvasY()
				- this.pixelPadding, LayoutParams.FILL_PARENT));
		entrustModeView.setTextColor(0xFFF0F0F0);
		entrustModeView.setGravity(Gravity.CENTER);
		entrustModeView.setPadding(getCanvasY(), 0, 0, 0);
		ImageView sellArrow = new ImageView(this.getContext());
		sellArrow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		sellArrow.setImageResource(QuoteUtils.getDrawableId(
				this.getContext(), "tzt_jyaccount_sel"));
		// Both the row and the arrow use the shared listener, so a tap anywhere on the row reaches
		// it.
		entrustModeRow.setOnClickListener(this.priceClickListener);
		sellArrow.setOnClickListener(this.priceClickListener);
		entrustModeRow.addView(entrustModeView);
		entrustModeRow.addView(sellArrow);
	}

	/**
	 * 创建价格行
	 */
	@Override
	protected void buildPriceRow() {
		// Layout: a minus button, the price field and a plus button. Each button is a square one
		// row height on a side, holding its sign above the current step label.
		priceRow = createRowLayout(LayoutParams.FILL_PARENT,
				HORIZONTAL);
		this.priceRow.setLayoutParams(new LayoutParams(getContentWidth(), rowHeight));
		this.priceRow.setPadding(0, 0, 0, 0);

		LinearLayout priceSubstractRow = new LinearLayout(this.getContext());
		priceSubstractRow.setBackgroundColor(0xFF595959);
		priceSubstractRow.setLayoutParams(new LayoutParams(getCanvasY(),
				getCanvasY()));
		priceSubstractRow.setOrientation(VERTICAL);
		priceSubstractRow.setGravity(Gravity.CENTER);
		priceSubstractRow.setBackgroundResource(QuoteUtils.getDrawableId(
				this.getContext(), "tzt_arrowbg_hkstock"));
		// The listener gets the layout itself, so the whole square acts as the button.
		priceSubstractRow.setOnClickListener(new PriceSublayoutClickListener(this,
				priceSubstractRow));
		minusPriceSign = new TextView(this.getContext());
		LayoutParams minusParams = new LayoutParams(getCanvasY() * 3
				/ 5, getCanvasY() * 3 / 5);
		minusPriceSign.setLayoutParams(minusParams);
		minusPriceSign.setText("-");
		minusPriceSign.setTextColor(0xFFC6C6C6);
		minusPriceSign.setTextSize(40);
		minusPriceSign.setGravity(Gravity.CENTER);
		// The negative top padding lifts the large sign so the step label fits below it.
		minusPriceSign.setPadding(0, -getCanvasY() / 3, 0, 0);
		priceSubstractRow.addView(minusPriceSign);
		priceStepDownView = new TextView(this.getContext());
		LayoutParams priceStepDownParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, getCanvasY() / 3);
		priceStepDownView.setLayoutParams(priceStepDownParams);
		priceStepDownView.setTextColor(0xFF919191);
		// Shows the starting step of 0.001 until a step table arrives.
		priceStepDownView.setText(priceStepDown + "");
		priceSubstractRow.addView(priceStepDownView);

		this.priceEdit = this.createEditText("委托价格", getContentWidth() - getCanvasY()
				* 2, LayoutParams.FILL_PARENT);
		this.priceEdit.setPadding(0, globals.dpToPixels(2), 0, 0);
		// Decimal input is allowed here, unlike the code and quantity fields.
		this.priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		this.priceEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.priceEdit.setBackgroundResource(QuoteUtils.getDrawableId(
				this.getContext(), "tztedittextbg_bianping"));
		this.addFocusListener(this.priceEdit);
		this.addTextWatcher(this.priceEdit);
		this.priceEdit.setTextColor(0xFFF0F0F0);
		Drawable mPriceLeftDrawable = this
				.getContext()
				.getResources()
				.getDrawable(
						QuoteUtils.getDrawableId(this.getContext(),
								"tzt_hktrade_price_dolor"));
		int canvasXY = (getContentWidth() - getCanvasY() * 2 - getCanvasY()) / 2;
		int right = mPriceLeftDrawable.getIntrinsicWidth();
		int bottom = mPriceLeftDrawable.getMinimumHeight();
		// 按24dp高度等比缩放
		float scale = (float) globals.dpToPixels(24)
				/ mPriceLeftDrawable.getMinimumHeight();
		right = (int) (right * scale);
		bottom = (int) (bottom * scale);
		mPriceLeftDrawable.setBounds(0, 0, right, bottom);

		priceEdit.setCompoundDrawables(mPriceLeftDrawable, null, null, null);
		// The left padding pushes the icon and text toward the centre: half of the content width
		// minus three buttons, less the icon width, plus one padding. It replaces the padding set
		// a few lines above.
		priceEdit.setPadding((getContentWidth() - getCanvasY() * 3) / 2
				- right + this.pixelPadding, 0, 0, 0);

		// A stored price setting pre-fills the field when it is non-empty. The cached price is not
		// updated here.
		String temStockPrice = QuoteUtils.readSetting("PARAM_STOCKPRICE", true);
		if (temStockPrice != null && temStockPrice.length() > 0) {
			priceEdit.setText(temStockPrice);
		}
		LinearLayout priceAddRow = new LinearLayout(this.getContext());
		priceAddRow.setBackgroundColor(0xFF595959);
		priceAddRow.setLayoutParams(new LayoutParams(getCanvasY(),
				getCanvasY()));
		priceAddRow.setOrientation(VERTICAL);
		priceAddRow.setGravity(Gravity.CENTER);
		priceAddRow.setBackgroundResource(QuoteUtils.getDrawableId(
				this.getContext(), "tzt_arrowbg_hkstock"));
		priceAddRow.setOnClickListener(new PriceAddlayoutClickListener(this,
				priceAddRow));
		plusPriceSign = new TextView(this.getContext());
		plusPriceSign.setLayoutParams(minusParams);
		plusPriceSign.setText("+");
		plusPriceSign.setTextColor(0xFFC6C6C6);
		plusPriceSign.setTextSize(40);
		plusPriceSign.setGravity(Gravity.CENTER);
		plusPriceSign.setPadding(0, -getCanvasY() / 3, 0, 0);
		priceAddRow.addView(plusPriceSign);
		priceStepUpView = new TextView(this.getContext());
		priceStepUpView.setLayoutParams(priceStepDownParams);
		priceStepUpView.setTextColor(0xFF919191);
		priceStepUpView.setText("" + this.priceStepUp);
		priceAddRow.addView(priceStepUpView);
		priceRow.addView(priceSubstractRow);
		priceRow.addView(priceEdit);
		priceRow.addView(priceAddRow);
	}

	/**
	 * 创建数量布局
	 */
	@Override
	protected void buildVolumeRow() {
		// Mirrors the price row for quantity. The step labels show volumeStep, 1000 at
		// construction, and only whole numbers are accepted.
		volumeRow = createRowLayout(LayoutParams.FILL_PARENT,
				HORIZONTAL);
		volumeRow.setLayoutParams(new LayoutParams(getContentWidth(), rowHeight));
		volumeRow.setPadding(0, 0, 0, 0);

		LinearLayout priceSubstractRow = new LinearLayout(this.getContext());
		priceSubstractRow.setBackgroundColor(0xFF595959);
		priceSubstractRow.setLayoutParams(new LayoutParams(getCanvasY(),
				getCanvasY()));
		priceSubstractRow.setOrientation(VERTICAL);
		priceSubstractRow.setGravity(Gravity.CENTER);
		priceSubstractRow.setBackgroundResource(QuoteUtils.getDrawableId(
				this.getContext(), "tzt_arrowbg_hkstock"));
		priceSubstractRow.setOnClickListener(new CountSublayoutClickListener(this,
				priceSubstractRow));
		minusCountSign = new TextView(this.getContext());
		LayoutParams minusParams = new LayoutParams(getCanvasY() * 3
				/ 5, getCanvasY() * 3 / 5);
		minusCountSign.setLayoutParams(minusParams);
		minusCountSign.setText("-");
		minusCountSign.setTextColor(0xFFC6C6C6);
		minusCountSign.setTextSize(40);
		minusCountSign.setGravity(Gravity.CENTER);
		minusCountSign.setPadding(0, -getCanvasY() / 3, 0, 0);
		// The sign and step views are made non-clickable so taps reach the enclosing layout's
		// listener.
		minusCountSign.setClickable(false);
		priceSubstractRow.addView(minusCountSign);
		countDownView = new TextView(this.getContext());
		LayoutParams priceStepDownParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, getCanvasY() / 3);
		countDownView.setLayoutParams(priceStepDownParams);
		countDownView.setClickable(false);
		countDownView.setTextColor(0xFF919191);
		countDownView.setText(volumeStep + "");
		priceSubstractRow.addView(countDownView);

		this.quantityEdit = this.createEditText("委托数量", getContentWidth() - getCanvasY()
				* 2, LayoutParams.FILL_PARENT);
		this.quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.quantityEdit.setGravity(Gravity.CENTER);
		this.quantityEdit.setTextColor(0xFFF0F0F0);
		this.quantityEdit.setBackgroundResource(QuoteUtils.getDrawableId(
				this.getContext(), "tztedittextbg_bianping"));
		this.addFocusListener(this.quantityEdit);
		// A stored count setting pre-fills both the cached quantity and the field, unlike the
		// price row, which sets only the field.
		String temStockQuality = QuoteUtils.readSetting("PARAM_STOCKCOUNT", true);
		if (temStockQuality != null && temStockQuality.length() > 0) {
			this.quantity = temStockQuality;
			this.quantityEdit.setText(temStockQuality);
		}

		LinearLayout priceAddRow = new LinearLayout(this.getContext());
		priceAddRow.setBackgroundColor(0xFF595959);
		priceAddRow.setLayoutParams(new LayoutParams(getCanvasY(),
				getCanvasY()));
		priceAddRow.setOrientation(VERTICAL);
		priceAddRow.setGravity(Gravity.CENTER);
		priceAddRow.setBackgroundResource(QuoteUtils.getDrawableId(
				this.getContext(), "tzt_arrowbg_hkstock"));
		priceAddRow.setOnClickListener(new CountAddlayoutClickListener(this,
				priceAddRow));
		plusCountSign = new TextView(this.getContext());
		plusCountSign.setLayoutParams(minusParams);
		plusCountSign.setClickable(false);
		plusCountSign.setText("+");
		plusCountSign.setTextColor(0xFFC6C6C6);
		plusCountSign.setTextSize(40);
		plusCountSign.setGravity(Gravity.CENTER);
		plusCountSign.setPadding(0, -getCanvasY() / 3, 0, 0);
		priceAddRow.addView(plusCountSign);

		countUpView = new TextView(this.getContext());
		countUpView.setLayoutParams(priceStepDownParams);
		countUpView.setClickable(false);
		countUpView.setTextColor(0xFF919191);
		countUpView.setText("" + volumeStep);
		priceAddRow.addView(countUpView);
		volumeRow.addView(priceSubstractRow);
		volumeRow.addView(quantityEdit);
		volumeRow.addView(priceAddRow);
	}

	/**
	 * 发送委托请求
	 * 
	 * @param req
	 *            委托请求
	 * @return 委托请求字节数据
	 */
	@Override
	protected byte[] buildOrderRequest(LinkRequest req) {
		try {
			req.onIdle();
			req.addParam("WTACCOUNTTYPE", this.accountType2);
			req.addParam("WTACCOUNT", this.accountCode);
			req.addParam("STOCKCODE", stockCode);
			req.addParam("PRICE", price);
			req.addParam("VOLUME", quantity);

			this.direction = "";
			String pricemode = "";
			// tradeMode 7 gives direction "B" and 8 gives "S", both with TIMETYPE "0". Any other
			// mode sends an empty direction and time type.
			switch (this.tradeMode) {
			case 7:
				pricemode = "0";
				this.direction = "B";
				break;
			case 8:
				pricemode = "0";
				this.direction = "S";
				break;
			default:
				break;
			}
			req.addParam("DIRECTION", this.direction);
			// PRICELEVELS carries bottomMargin, the index of the chosen price type in
			// currentPriceTypes.
			String PriceLevels = this.bottomMargin + "";
			req.addParam("PRICELEVELS", PriceLevels);
			req.addParam("TIMETYPE", pricemode);
		} catch (Exception e) {
			Logger.debug("error", Logger.getStackTrace(e));
		}
		// inQuery is cleared even if filling the parameters threw, and the method returns null
		// like the other fill methods.
		this.inQuery = false;

		return null;
	}

	/*
	 * 校验输入并弹出委托确认
	 */
	@Override
	public void submitOrder() {
		// The inputs are copied into the cache first, so both the checks and the confirmation text
		// use what is on screen.
		price = this.priceEdit.getText().toString();
		quantity = this.quantityEdit.getText().toString();
		if (QuoteUtils.isEmptyString(stockCode)) {
			this.showDialog2(941, "提示信息", "请输入股票代码", 3);
		} else if (stockCode.length() != 5) {
			this.showDialog2(941, "提示信息", "股票代码不正确", 3);
		} else if (!QuoteUtils.isPositiveDecimal(price, true)) {
			this.showDialog2(941, "提示信息", "价格错误，请重新输入", 3);
		} else if (!QuoteUtils.isPositiveInteger(quantity, true)) {
			this.showDialog2(941, "提示信息", "数量错误，请重新输入", 3);
		} else if (QuoteUtils.isEmptyString(this.accountType2)
				|| QuoteUtils.isEmptyString(this.accountCode)) {
			this.showDialog2(941, "提示信息", "股东账号为空", 3);
		} else {
			globals.hideKeyboard();
			// The confirmation lists account, code, name, price and quantity, one per line
			// separated by CR LF. The page id then adds a buy or sell heading.
			String info = "账号:" + this.accountCode + "\r\n" + "股票代码:"
					+ stockCode + "\r\n" + "股票名称:" + stockName + "\r\n"
					+ "价格:" + price + "\r\n" + "数量:" + quantity + "\r\n"
					+ "是否同意发出该笔委托?";
			switch (state.pageId) {
			case 16010:
				info = "委托买入" + "\r\n" + info;
				break;
			case 16011:
				info = "委托卖出" + "\r\n" + info;
				break;
			default:
				break;
			}
			// The dialog is tagged with the page id, not 941, so its answer is routed differently
			// from the plain notices above.
			this.showDialog2(state.pageId, "", info, 0);
		}
	}

	/*
	 * 价格增加一个步长
	 */
	@Override
	public void increasePrice() {
		if (!QuoteUtils.isEmptyString(stockCode) && this.stepTable != null) {

			int price = (int) (QuoteUtils.parseDoubleOrDefault(
					this.priceEdit.getText().toString(), 0) * QuoteUtils.powersOfTen[this.stepTable[0][4]]);

			// The tick is chosen from the old price before adding, then chosen again for the new
			// price so the step label shows the next move.
			updateStepUp(price);

			price += this.stepQuantity;
			String priceValue = String.format(
					String.format("%%.%df", this.decimalDigits), (float) price
							/ QuoteUtils.powersOfTen[this.decimalDigits]);
			this.priceEdit.setText(priceValue);
			// Calling onEditFocus with false refreshes the amount and can set the pending price
			// echo and, on the buy page, start the max-quantity request.
			this.onEditFocus(this.priceEdit, false);

			updateStepUp(price);

			// The step label divides the tick by the same power of ten. A tick of 5 at scale 3
			// shows "0.005".
			String buyQuality = String.format(
					String.format("%%.%df", this.decimalDigits), (float) this.stepQuantity
							/ QuoteUtils.powersOfTen[this.stepTable[0][4]]);
			priceStepUpView.setText(buyQuality);
			if (latestValue != null) {
				latestValue.setText(this.computeAmountText());
			}
			this.onDataChanged();
		}
	}

	/**
	 * Picks the tick for moving up from price. At or below row 0's lower bound it uses the first
	 * tick, and at or above the last row's upper bound the last tick. Otherwise it uses the row
	 * containing price, but takes the next row's tick when price sits exactly on an upper bound.
	 * With rows [10–250, tick 1] and [250–500, tick 5], moving up from 250 uses 5.
	 */
	private void updateStepUp(int price) {
		if (price <= this.stepTable[0][1]) {
			this.stepQuantity = this.stepTable[0][3];
		} else {
			int i;
			// If no row contains price (a gap between rows), stepQuantity keeps its previous
			// value.
			if (price < this.stepTable[this.stepTable.length - 1][2]) {
				for (i = 0; i < this.stepTable.length; i++) {
					if (price >= this.stepTable[i][1]
							&& price <= this.stepTable[i][2]) {

						// 价格等于区间右端时取下一区间的步长
						if (price == this.stepTable[i][2]) {
							if (i < this.stepTable.length - 1) {
								this.stepQuantity = this.stepTable[i + 1][3];
							} else {
								this.stepQuantity = this.stepTable[i][3];
							}
						} else {
							this.stepQuantity = this.stepTable[i][3];
						}
						break;
					}
				}
			} else {
				this.stepQuantity = this.stepTable[this.stepTable.length - 1][3];
			}
		}

		// decimalDigits always follows row 0's scale, whichever row matched.
		this.decimalDigits = this.stepTable[0][4];
	}

	/*
	 * 价格减少一个步长
	 */
	@Override
	public void decreasePrice() {
		if (!QuoteUtils.isEmptyString(stockCode) && this.stepTable != null) {

			int price = (int) (QuoteUtils.parseDoubleOrDefault(
					this.priceEdit.getText().toString(), 0) * QuoteUtils.powersOfTen[this.stepTable[0][4]]);

			updateStepDown(price);

			// The tick subtracted was chosen by updateStepDown for the current price.
			price -= this.stepQuantity;

			price = price < 0 ? 0 : price;
			String priceValue = String.format(
					String.format("%%.%df", this.decimalDigits), (float) price
							/ QuoteUtils.powersOfTen[this.decimalDigits]);
			this.priceEdit.setText(priceValue);
			this.onEditFocus(this.priceEdit, false);

			updateStepDown(price);

			String buyQuality = String.format(
					String.format("%%.%df", this.decimalDigits), (float) this.stepQuantity
							/ QuoteUtils.powersOfTen[this.stepTable[0][4]]);
			priceStepDownView.setText(buyQuality);
			if (latestValue != null) {
				latestValue.setText(this.computeAmountText());
			}
			this.onDataChanged();
		}
	}

	/**
	 * Same search as updateStepUp, but a price exactly on a row's lower bound takes the previous
	 * row's tick. With rows [10–250, tick 1] and [250–500, tick 5], moving down from 250 uses 1.
	 */
	private void updateStepDown(int price) {
		if (price <= this.stepTable[0][1]) {
			this.stepQuantity = this.stepTable[0][3];
		} else {
			int i;
			if (price < this.stepTable[this.stepTable.length - 1][2]) {
				for (i = 0; i < this.stepTable.length; i++) {
					if (price >= this.stepTable[i][1]
							&& price <= this.stepTable[i][2]) {

						// 价格等于区间左端时取上一区间的步长
						if (price == this.stepTable[i][1]) {
							if (i > 0) {
								this.stepQuantity = this.stepTable[i - 1][3];
							} else {
								this.stepQuantity = this.stepTable[i][3];
							}
						} else {
							this.stepQuantity = this.stepTable[i][3];
						}
						break;
					}
				}
			} else {
				this.stepQuantity = this.stepTable[this.stepTable.length - 1][3];
			}
		}

		this.decimalDigits = this.stepTable[0][4];
	}

	/*
	 * 价格变化调整买卖步长
	 * 
	 * @param priceText
	 */
	public void setStepFromText(String priceText) {
		if (this.stepTable != null) {

			// The scaled price is truncated by the int cast, so only digits within the table's
			// scale take part in the lookup.
			int priceInt = (int) (QuoteUtils.parseDoubleOrDefault(priceText, 0) * QuoteUtils.powersOfTen[this.stepTable[0][4]]);

			updateStepUp(priceInt);
			String buyQuality = String.format(
					String.format("%%.%df", this.decimalDigits), (float) this.stepQuantity
							/ QuoteUtils.powersOfTen[this.decimalDigits]);
			priceStepUpView.setText(buyQuality);

			updateStepDown(priceInt);
			buyQuality = String.format(
					String.format("%%.%df", this.decimalDigits), (float) this.stepQuantity
							/ QuoteUtils.powersOfTen[this.decimalDigits]);
			priceStepDownView.setText(buyQuality);

			if (latestValue != null) {
				latestValue.setText(this.computeAmountText());
			}
			this.onDataChanged();
		}
	}

	/*
	 * 数量增加一个单位
	 */
	@Override
	public void increaseVolume() {
		if (!QuoteUtils.isEmptyString(stockCode)) {
			int n_Stock = QuoteUtils.parseIntOrDefault(this.quantityEdit.getText().toString());
			n_Stock = n_Stock < 0 ? 0 : n_Stock;
			String n_stockQuality = String.format("%d", n_Stock
					+ this.volumeStep);
			this.quantityEdit.setText(n_stockQuality);
			if (latestValue != null) {
				latestValue.setText(this.computeAmountText());
			}
			this.onDataChanged();
		}
	}

	/*
	 * 数量减少一个单位
	 */
	@Override
	public void decreaseVolume() {
		if (!QuoteUtils.isEmptyString(stockCode)) {
			int n_Stock = QuoteUtils.parseIntOrDefault(this.quantityEdit.getText().toString())
					- this.volumeStep;
			n_Stock = n_Stock < this.volumeStep ? 0 : n_Stock;
			String n_stockQuality = String.format("%d", n_Stock);
			this.quantityEdit.setText(n_stockQuality);
			if (latestValue != null) {
				latestValue.setText(this.computeAmountText());
			}
			this.onDataChanged();
		}
	}

	/*
	 * 计算折合金额
	 */
	final String computeAmountText() {
		String fundAmountText = "";
		if (this.quantityEdit.getText() != null)
			quantity = this.quantityEdit.getText().toString();
		if (this.priceEdit.getText() != null)
			price = this.priceEdit.getText().toString();
		// The unit is checked only for sign and does not enter the amount.
		int unit = QuoteUtils.parseIntOrDefault(this.unitText);
		double numD = QuoteUtils.parseDoubleOrDefault(this.quantity, 0);
		if (unit >= 0 && numD >= 0) {
			// The cast narrows only the price to float; the rest of the product is computed in
			// double.
			long fundAmount = (long) ((float) QuoteUtils.parseDoubleOrDefault(this.price, 0)
					* QuoteUtils.parseDoubleOrDefault(this.quantity, 0) * QuoteUtils
					.parseDoubleOrDefault(this.rateText, 0) * QuoteUtils.powersOfTen[3]);
			String BuyAmount = "" + fundAmount;
			// 补足位数，保留三位小数
			if (BuyAmount.length() <= 3) {
				if (BuyAmount.length() < 1) {
					BuyAmount = "0000";
				} else if (BuyAmount.length() < 2) {
					BuyAmount = "000" + BuyAmount;
				} else if (BuyAmount.length() < 3) {
					BuyAmount = "00" + BuyAmount;
				} else {
					BuyAmount = "0" + BuyAmount;
				}
			}
			fundAmountText = "\uffe5" + BuyAmount.substring(0, BuyAmount.length() - 3)
					+ "." + BuyAmount.substring(BuyAmount.length() - 3, BuyAmount.length());
		}
		return fundAmountText;
	}

	/*
	 * 输入框焦点变化
	 */
	@Override
	public void onEditFocus(tztEditText editText, boolean hasFocus) {
		this.refreshStockCode("onFocusChange");
		if (latestValue != null) {
			latestValue.setText(this.computeAmountText());
		}
		if (editText == priceEdit && !stockCodeEdit.hasFocus()
				&& this.priceEdit.isEnabled()
				&& this.priceEdit.isClickable() && !hasFocus) {
			// Set before the price check, so even a zero price marks the next request.
			this.pendingPriceEcho = true;
			price = priceEdit.getText().toString();
			if (!(QuoteUtils.parseFloatOrDefault(price) < 0.0000001F)) {
				if (state.pageId == 16010) {
					setConvertMode();
				}
				this.setStepFromText(priceEdit.getText().toString());
			}
		}
	}

	@Override
	public void addTextWatcher(tztEditText et) {
		et.addTextChangedListener(new StockCodeTextWatcher(this, et));
	}

	@Override
	public void onScrolled(int msgid, int position) {
		if (msgid != 941) {
			if (msgid == 5106) { // 选择股票
				clearCodeInfo();
				if (kyCol >= 0) {
					// The available amount is set after clearCodeInfo, which would otherwise blank
					// it.
					this.availableAmount = state.gridData[position][kyCol];
				}
				stockCodeEdit.setText(state.gridData[position][stockIndexCol]);
			} else if (msgid == 936) {
				if (this.pendingAccountPick) {
					// Stores the chosen index where buildOrderRequest and refreshPriceType read
					// it, then clears the pending flag.
					this.bottomMargin = position;
					refreshPriceType("");
					this.pendingAccountPick = false;
				} else {
					this.topMargin = position;
					this.isKeyAllowed(this.topMargin);
				}
			} else
				super.onScrolled(msgid, position);
		}
	}

	/**
	 * Shows the label and value at index bottomMargin. Missing views, an empty list or an
	 * out-of-range index leave both unchanged, and the argument is not used.
	 */
	public void refreshPriceType(String str) {
		if (this.entrustModeView == null || this.currentPriceTypes == null || this.currentPriceTypes.length <= 0
				|| this.bottomMargin >= this.currentPriceTypes.length)
			return;
		else {
			this.entrustModeView.setText(this.currentPriceTypes[this.bottomMargin][0]);
			this.priceType = this.currentPriceTypes[this.bottomMargin][1];
		}
	}

	@Override
	public boolean shouldHandleKey(int keyCode, int multipleKey,
			int transitionTime) {
		boolean flag = super.shouldHandleKey(keyCode, multipleKey,
				transitionTime);
		if (flag) {
			this.inQuery = false;
			this.clearQuoteState();
			this.stockCode = "";
			this.price = "";
			this.quantity = "";
			this.availableAmount = "";
			this.pendingEntrustData = "";
			this.direction = "";
			this.clearCodeInfo();
			this.stopTimer();
			try {
				this.applyRequest(new LinkRequest(0, 0, null));
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * Returns the panel to its no-stock state. Cached values, account and flags are reset,
	 * stepTable becomes a one-row default, the step labels show 0.001 and 1000, and every view is
	 * refilled from the current quoteTable.
	 */
	public void clearCodeInfo() {
		this.inQuery = false;
		Logger.debug("checkreqed", "ClearCodeInfo(");

		this.clearQuoteState();
		this.stockCode = "";
		this.stockName = "";
		this.price = "";
		this.quantity = "";
		this.availableAmount = "";
		this.pendingEntrustData = "";
		this.direction = "";
		this.stepQuantity = 1;
		this.rateText = "1";
		this.unitText = "1000";
		this.volumeStep = 1000;
		this.accountType2 = "";
		marketStatusFlagA = 0;
		marketStatusFlagB = 0;
		this.accountCode = "";
		this.stepTable = null;
		// Default table: lower 10, upper 100, tick 1, scale 3. With one row every branch of the
		// step search lands on tick 1, so any price moves by 0.001.
		this.stepTable = new int[][] { { 2, 10, 100, 1, 3 } };
		priceStepUp = 0.001F;
		priceStepDown = 0.001F;

		priceStepDownView.setText(priceStepDown + "");
		priceStepUpView.setText(priceStepUp + "");
		countDownView.setText(volumeStep + "");
		countUpView.setText(volumeStep + "");

		this.stopTimer();
		// Price and quantity were just emptied, so both fields are cleared here every time.
		if (priceEdit.getText().toString().equals("")
				|| this.price != null && this.price.equals("")) {
			priceEdit.setText(this.price);
		}
		if (quantityEdit.getText().toString().equals("")
				|| this.quantity != null && this.quantity.equals("")) {
			quantityEdit.setText(this.quantity);
		}

		if (fundValue != null) {
			fundValue.setText("");
		}
		if (fundValue != null) {
			fundValue.setText("");
		}
		// latestValue is used without a null check here, unlike the other callers of
		// computeAmountText.
		latestValue.setText(this.computeAmountText());
		setCountText(
				removeDecimalPoint2(this.availableAmount, 2),
				"HKJYBuyOrSell.ClearCodeInfo,n_sMaxCount=" + this.availableAmount);

		// Same field-by-field copy as in onSelect, run whether or not a quote has arrived.
		buy1Price.setText(quoteTable[2][1]);
		buy1Volume.setText(removeDecimalPoint2(quoteTable[2][2], 2));
		sell1Price.setText(quoteTable[2][4]);
		sell1Volume.setText(removeDecimalPoint2(quoteTable[2][5], 2));
		buy1Price.setTextColor(quoteColors[2][1]);
		buy1Volume.setTextColor(quoteColors[2][2]);
		sell1Price.setTextColor(quoteColors[2][4]);
		sell1Volume.setTextColor(quoteColors[2][5]);

		buy2Price.setText(quoteTable[3][1]);
		buy2Volume.setText(removeDecimalPoint2(quoteTable[3][2], 2));
		sell2Price.setText(quoteTable[3][4]);
		sell2Volume.setText(removeDecimalPoint2(quoteTable[3][5], 2));
		buy2Price.setTextColor(quoteColors[3][1]);
		buy2Volume.setTextColor(quoteColors[3][2]);
		sell2Price.setTextColor(quoteColors[3][4]);
		sell2Volume.setTextColor(quoteColors[3][5]);

		buy3Price.setText(quoteTable[4][1]);
		buy3Volume.setText(removeDecimalPoint2(quoteTable[4][2], 2));
		sell3Price.setText(quoteTable[4][4]);
		sell3Volume.setText(removeDecimalPoint2(quoteTable[4][5], 2));
		buy3Price.setTextColor(quoteColors[4][1]);
		buy3Volume.setTextColor(quoteColors[4][2]);
		sell3Price.setTextColor(quoteColors[4][4]);
		sell3Volume.setTextColor(quoteColors[4][5]);

		buy4Price.setText(quoteTable[5][1]);
		buy4Volume.setText(removeDecimalPoint2(quoteTable[5][2], 2));
		sell4Price.setText(quoteTable[5][4]);
		sell4Volume.setText(removeDecimalPoint2(quoteTable[5][5], 2));
		buy4Price.setTextColor(quoteColors[5][1]);
		buy4Volume.setTextColor(quoteColors[5][2]);
		sell4Price.setTextColor(quoteColors[5][4]);
		sell4Volume.setTextColor(quoteColors[5][5]);

		buy5Price.setText(quoteTable[6][1]);
		buy5Volume.setText(removeDecimalPoint2(quoteTable[6][2], 2));
		sell5Price.setText(quoteTable[6][4]);
		sell5Volume.setText(removeDecimalPoint2(quoteTable[6][5], 2));
		buy5Price.setTextColor(quoteColors[6][1]);
		buy5Volume.setTextColor(quoteColors[6][2]);
		sell5Price.setTextColor(quoteColors[6][4]);
		sell5Volume.setTextColor(quoteColors[6][5]);

		buy6Price.setText(quoteTable[7][1]);
		buy6Volume.setText(removeDecimalPoint2(quoteTable[7][2], 2));
		sell6Price.setText(quoteTable[7][4]);
		sell6Volume.setText(removeDecimalPoint2(quoteTable[7][5], 2));
		buy6Price.setTextColor(quoteColors[7][1]);
		buy6Volume.setTextColor(quoteColors[7][2]);
		sell6Price.setTextColor(quoteColors[7][4]);
		sell6Volume.setTextColor(quoteColors[7][5]);

		buy7Price.setText(quoteTable[8][1]);
		buy7Volume.setText(removeDecimalPoint2(quoteTable[8][2], 2));
		sell7Price.setText(quoteTable[8][4]);
		sell7Volume.setText(removeDecimalPoint2(quoteTable[8][5], 2));
		buy7Price.setTextColor(quoteColors[8][1]);
		buy7Volume.setTextColor(quoteColors[8][2]);
		sell7Price.setTextColor(quoteColors[8][4]);
		sell7Volume.setTextColor(quoteColors[8][5]);

		buy8Price.setText(quoteTable[9][1]);
		buy8Volume.setText(removeDecimalPoint2(quoteTable[9][2], 2));
		sell8Price.setText(quoteTable[9][4]);
		sell8Volume.setText(removeDecimalPoint2(quoteTable[9][5], 2));
		buy8Price.setTextColor(quoteColors[9][1]);
		buy8Volume.setTextColor(quoteColors[9][2]);
		sell8Price.setTextColor(quoteColors[9][4]);
		sell8Volume.setTextColor(quoteColors[9][5]);

		buy9Price.setText(quoteTable[10][1]);
		buy9Volume.setText(removeDecimalPoint2(quoteTable[10][2], 2));
		sell9Price.setText(quoteTable[10][4]);
		sell9Volume.setText(removeDecimalPoint2(quoteTable[10][5], 2));
		buy9Price.setTextColor(quoteColors[10][1]);
		buy9Volume.setTextColor(quoteColors[10][2]);
		sell9Price.setTextColor(quoteColors[10][4]);
		sell9Volume.setTextColor(quoteColors[10][5]);

		buy10Price.setText(quoteTable[11][1]);
		buy10Volume.setText(removeDecimalPoint2(quoteTable[11][2], 2));
		sell10Price.setText(quoteTable[11][4]);
		sell10Volume.setText(removeDecimalPoint2(quoteTable[11][5], 2));
		buy10Price.setTextColor(quoteColors[11][1]);
		buy10Volume.setTextColor(quoteColors[11][2]);
		sell10Price.setTextColor(quoteColors[11][4]);
		sell10Volume.setTextColor(quoteColors[11][5]);
	}

	/**
	 * Returns the global row height. It is the square size of every step button and also serves as
	 * a padding width.
	 */
	public int getCanvasY() {
		return globals.getRowHeight();
	}

	@Override
	protected View createDivider(int className) {
		int height = globals.dpToPixels(1);
		LinearLayout defalutDivider = new LinearLayout(getContext());
		defalutDivider.setLayoutParams(new LayoutParams(getContentWidth(), height));
		defalutDivider.setBackgroundColor(className);
		return defalutDivider;
	}

	@Override
	public void isKeyAllowed(int index) {
	}

	@Override
	public void addEntry(String funtionid, int tag, LinkRequest req) {
		Logger.debug("setCountTextView", "err " + req.action + " in SetReqErrorMsg");
		// A failed 5112 changes style only while busy is set. Other failures also go
		// through the superclass.
		if (req.action == 5112) {
			if (this.busy)
				setStyle(false, true, 100);
		} else {
			super.addEntry(funtionid, tag, req);
			// On the sell page, after a failed 5101 or quote request with no known available
			// amount, the amount is looked up in the holdings grid by code, ignoring case. If
			// several rows match, the last one wins.
			if (state.pageId == 16011 && (req.action == 5101 || req.action == 43)
					&& QuoteUtils.isEmptyString(this.availableAmount)
					&& kyCol >= 0 && stockIndexCol >= 0 && state.gridData != null
					&& state.gridData[0].length > Math.max(kyCol, stockIndexCol)) {
				for (int nPos = 0; nPos < state.gridData.length; nPos++) {
					if (state.gridData[nPos][stockIndexCol].equalsIgnoreCase(this.stockCode)) {
						this.availableAmount = state.gridData[nPos][kyCol];
					}
				}
			}
			// After a failed account request the step table is reset to the one-row default and
			// parseAccountData runs on the failed answer. Its errors are ignored, and
			// ShowMaxCountErrorTask is posted to the UI thread.
			if (req.action == 5100 || req.action == 5101) {
				this.stepTable = new int[][] { { 2, 10, 100, 1, 3 } };
				try {
					this.parseAccountData(req);
				} catch (Exception e) {
				}
				AppController.currentActivity.runOnUiThread(new ShowMaxCountErrorTask(this));
			}
		}
	}

	@Override
	public void addButtonRow(String[][] toolbarButtonArray) {
		if (toolbarButtonArray != null && toolbarButtonArray.length > 0) {
			LinearLayout tzttoolbarbtnlayout = createRowLayout(
					LayoutParams.FILL_PARENT, 2);
			tzttoolbarbtnlayout.setBackgroundColor(0xFFE0E0E0);
			tzttoolbarbtnlayout.setOrientation(HORIZONTAL);
			tzttoolbarbtnlayout.setTag("tzttradetoolbarlayout");
			tzttoolbarbtnlayout.setPadding(0, 0, 0, 0);

			for (int i = 0; i < toolbarButtonArray.length; i++) {
				String[] templateStr = toolbarButtonArray[i];
				if (templateStr == null || templateStr.length < 2) {
					continue;
				}
				String buttonName = templateStr[0];
				if (QuoteUtils.isEmptyString(buttonName)) {
					buttonName = "";
				}

				int num = toolbarButtonArray.length;
				int width = i == 0 ? (getContentWidth() / 2) - globals.dpToPixels(1)
						: (getContentWidth() / (2 * (num - 1))) - globals.dpToPixels(1);
				Button toolBarButton = createButton(buttonName, width, 0);
				toolBarButton.setPadding(0, 0, 0, 0);
				LayoutParams buttonParams = getButtonParams(toolBarButton,
						num, i);
				// Every button is 1.5 × 45 dp tall, and all but the first get a 1-dp left margin
				// as a separator.
				buttonParams.height = globals.dpToPixels(45) * 3 / 2;
				if (i > 0) {
					buttonParams.setMargins(globals.dpToPixels(1), 0, 0, 0);
				}
				// Buy and sell labels, with or without the full-width space, get the same fixed
				// background. tabCount 2800 with a single button adds an icon and a rise or fall
				// text colour. tabCount 1602 widens the button and enlarges the text.
				if (buttonName.trim().equals("买\u3000入") || buttonName.equals("买入")) {
					if (AppController.appState.tabCount == 2800
							&& toolbarButtonArray.length == 1) {
						toolBarButton.setText(buildIconText(" "
								+ buttonName, "tzt_buybutton_dot"));
						toolBarButton.setTextColor(QuoteUtils.colorRise);
					} else if (AppController.appState.tabCount == 1602) {
						buttonParams.width = (getContentWidth() - (toolbarButtonArray.length - globals.dpToPixels(1))) / 2;
						toolBarButton.setTextColor(0xFFF0F0F0);
						toolBarButton.setTextSize(24);
					}
					toolBarButton.setBackgroundColor(0xFFBF2C2A);
				} else if (buttonName.trim().equals("卖\u3000出")
						|| buttonName.equals("卖出")) {
					if (AppController.appState.tabCount == 2800
							&& toolbarButtonArray.length == 1) {
						toolBarButton.setText(buildIconText(" "
								+ buttonName, "tzt_sellbutton_dot"));
						toolBarButton.setTextColor(QuoteUtils.colorFall);
					} else if (AppController.appState.tabCount == 1602) {
						buttonParams.width = (getContentWidth() - (toolbarButtonArray.length - globals.dpToPixels(1))) / 2;
						toolBarButton.setTextColor(0xFFF0F0F0);
						toolBarButton.setTextSize(24);
					}
					toolBarButton.setBackgroundColor(0xFFBF2C2A);
				} else {
					toolBarButton.setBackgroundResource(QuoteUtils
							.getDrawableId(getContext(), "tzt_tradebtnbg"));
				}
				// An empty label keeps its slot in the row but is invisible.
				if (QuoteUtils.isEmptyString(buttonName)) {
					toolBarButton.setVisibility(View.INVISIBLE);
				}
				toolBarButton.setLayoutParams(buttonParams);

				String buttonTag = templateStr[1];
				if (QuoteUtils.isEmptyString(buttonTag)) {
					buttonTag = "0";
				}
				toolBarButton.setTag(buttonTag);
				// The tag, "0" when empty, also becomes the view id, and StockItemClickListener
				// handles every button's click.
				toolBarButton.setId(QuoteUtils.parseIntOrDefault(buttonTag));
				toolBarButton.setOnClickListener(new StockItemClickListener(this));
				tzttoolbarbtnlayout.addView(toolBarButton);
			}

			// The row goes inside the scroll container when both scroll views exist and autoScroll
			// is off, otherwise directly under the panel.
			if (scrollView != null && scrollContainer != null && !autoScroll) {
				scrollContainer.addView(tzttoolbarbtnlayout);
			} else {
				addView(tzttoolbarbtnlayout);
			}
		}
	}

	@Override
	public void loadCommonButtons() {
		String key = "";
		// The buy page reads the "tradebuybar" setting and the sell page "tradesellbar". Any other
		// page looks up an empty key.
		switch (state.pageId) {
		case 16010:
			key = "tradebuybar";
			break;
		case 16011:
			key = "tradesellbar";
			break;
		default:
			break;
		}
		this.buttonData = QuoteUtils.parseCodeTable(AppController
				.getSystemSettings().getValue(key, 4));
		addButtonRow(this.buttonData);
	}

	/** 折合金额与最多可买/可卖行 */
	@Override
	protected void buildLatestRow(LayoutParams labParams,
			LayoutParams vaParams) {
		this.latestRow = new LinearLayout(this.getContext());
		this.latestRow.setLayoutParams(new LayoutParams(getContentWidth(), rowHeight));
		this.latestRow.setOrientation(HORIZONTAL);
		this.latestRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.latestRow.setPadding(0, 0, 0, 0);

		this.latestLabel = new TextView(this.getContext());
		this.latestLabel.setLayoutParams(labParams);
		this.latestLabel.setTextSize(globals.mainFontSize);
		this.latestLabel.setText("折合:");
		this.latestLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.latestLabel.setPadding(this.pixelPadding * 4, 0, 0, 0);
		this.latestValue = new TextView(this.getContext());
		this.latestValue.setLayoutParams(vaParams);
		this.latestValue.setTextSize(globals.mainFontSize);
		this.latestValue.setGravity(Gravity.CENTER_VERTICAL);
		this.latestValue.setTextColor(QuoteUtils.colorRise);

		this.totalLabel = new TextView(this.getContext());
		this.totalLabel.setLayoutParams(labParams);
		this.totalLabel.setTextSize(globals.mainFontSize);
		if (state.pageId == 16010) {
			this.totalLabel.setText("最多可买:");
		} else if (state.pageId == 16011) {
			this.totalLabel.setText("最多可卖:");
		}
		this.totalLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.totalLabel.setPadding(this.pixelPadding * 6,
				0, 0, 0);
		this.totalValue = new TextView(this.getContext());
		this.totalValue.setLayoutParams(vaParams);
		this.totalValue.setTextSize(globals.mainFontSize);
		this.totalValue.setGravity(Gravity.CENTER_VERTICAL);

		this.latestRow.addView(this.latestLabel);
		this.latestRow.addView(this.latestValue);
		this.latestRow.addView(this.createVerticalDivider(false, 0));
		this.latestRow.addView(this.totalLabel);
		this.latestRow.addView(this.totalValue);

		// The amount is computed once here from whatever the fields hold at build time.
		this.latestValue.setText(this.computeAmountText());
	}

	@Override
	protected void buildSell1Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {

		this.sell1Row = new LinearLayout(getContext());

		this.sell1Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell1Row.setOrientation(HORIZONTAL);
		sell1Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell1Row.setBackgroundColor(rowBgColor);

		this.sell1Label = new TextView(this.getContext());
		this.sell1Label.setLayoutParams(labParams);
		// Cells start two points smaller than the main font, until onShow sets them to the main
		// size.
		this.sell1Label.setTextSize(globals.mainFontSize - 2);
		this.sell1Label.setText("卖一");
		sell1Label.setBackgroundColor(labelBgColor);
		this.sell1Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell1Row.addView(this.sell1Label);

		this.sell1Price = new TextView(this.getContext());
		this.sell1Price.setLayoutParams(vaParams);
		this.sell1Price.setSingleLine();
		this.sell1Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.sell1Price);
		this.sell1Price.setGravity(Gravity.CENTER);
		this.sell1Row.addView(this.sell1Price);

		this.sell1Volume = new TextView(this.getContext());
		this.sell1Volume.setLayoutParams(financeVolumeParams);
		this.sell1Volume.setTextSize(globals.mainFontSize - 2);
		this.sell1Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell1Row.addView(this.sell1Volume);

		this.buy1Label = new TextView(this.getContext());
		this.buy1Label.setLayoutParams(labParams);
		this.buy1Label.setTextSize(globals.mainFontSize - 2);
		this.buy1Label.setText("买一");
		buy1Label.setBackgroundColor(labelBgColor);
		this.buy1Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell1Row.addView(this.buy1Label);

		this.buy1Price = new TextView(this.getContext());
		this.buy1Price.setLayoutParams(vaParams);
		this.buy1Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy1Price);
		this.buy1Price.setGravity(Gravity.CENTER);
		this.sell1Row.addView(this.buy1Price);

		this.buy1Volume = new TextView(this.getContext());
		this.buy1Volume.setLayoutParams(financeVolumeParams);
		this.buy1Volume.setTextSize(globals.mainFontSize - 2);
		this.buy1Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell1Row.addView(this.buy1Volume);
	}

	@Override
	protected void buildSell2Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {

		this.sell2Row = new LinearLayout(getContext());

		this.sell2Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell2Row.setOrientation(HORIZONTAL);
		sell2Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell2Row.setBackgroundColor(rowBgColor);

		this.sell2Label = new TextView(this.getContext());
		this.sell2Label.setLayoutParams(labParams);
		this.sell2Label.setTextSize(globals.mainFontSize - 2);
		this.sell2Label.setText("卖二");
		sell2Label.setBackgroundColor(labelBgColor);
		this.sell2Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell2Row.addView(this.sell2Label);

		this.sell2Price = new TextView(this.getContext());
		this.sell2Price.setLayoutParams(vaParams);
		this.sell2Price.setSingleLine();
		this.sell2Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.sell2Price);
		this.sell2Price.setGravity(Gravity.CENTER);
		this.sell2Row.addView(this.sell2Price);

		this.sell2Volume = new TextView(this.getContext());
		this.sell2Volume.setLayoutParams(financeVolumeParams);
		this.sell2Volume.setTextSize(globals.mainFontSize - 2);
		this.sell2Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell2Row.addView(this.sell2Volume);

		this.buy2Label = new TextView(this.getContext());
		this.buy2Label.setLayoutParams(labParams);
		this.buy2Label.setTextSize(globals.mainFontSize - 2);
		this.buy2Label.setText("买二");
		buy2Label.setBackgroundColor(labelBgColor);
		this.buy2Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell2Row.addView(this.buy2Label);

		this.buy2Price = new TextView(this.getContext());
		this.buy2Price.setLayoutParams(vaParams);
		this.buy2Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy2Price);
		this.buy2Price.setGravity(Gravity.CENTER);
		this.sell2Row.addView(this.buy2Price);

		this.buy2Volume = new TextView(this.getContext());
		this.buy2Volume.setLayoutParams(financeVolumeParams);
		this.buy2Volume.setTextSize(globals.mainFontSize - 2);
		this.buy2Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell2Row.addView(this.buy2Volume);
	}

	@Override
	protected void buildSell3Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {

		this.sell3Row = new LinearLayout(getContext());

		this.sell3Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell3Row.setOrientation(HORIZONTAL);
		sell3Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell3Row.setBackgroundColor(rowBgColor);

		this.sell3Label = new TextView(this.getContext());
		this.sell3Label.setLayoutParams(labParams);
		this.sell3Label.setTextSize(globals.mainFontSize - 2);
		this.sell3Label.setText("卖三");
		sell3Label.setBackgroundColor(labelBgColor);
		this.sell3Label.setGravity(Gravity.CENTER);
		this.sell3Row.addView(this.sell3Label);

		this.sell3Price = new TextView(this.getContext());
		this.sell3Price.setLayoutParams(vaParams);
		this.sell3Price.setSingleLine();
		this.sell3Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.sell3Price);
		this.sell3Price.setGravity(Gravity.CENTER);
		this.sell3Row.addView(this.sell3Price);

		this.sell3Volume = new TextView(this.getContext());
		this.sell3Volume.setLayoutParams(financeVolumeParams);
		this.sell3Volume.setTextSize(globals.mainFontSize - 2);
		this.sell3Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell3Row.addView(this.sell3Volume);

		this.buy3Label = new TextView(this.getContext());
		this.buy3Label.setLayoutParams(labParams);
		this.buy3Label.setTextSize(globals.mainFontSize - 2);
		this.buy3Label.setText("买三");
		buy3Label.setBackgroundColor(labelBgColor);
		this.buy3Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell3Row.addView(this.buy3Label);

		this.buy3Price = new TextView(this.getContext());
		this.buy3Price.setLayoutParams(vaParams);
		this.buy3Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy3Price);
		this.buy3Price.setGravity(Gravity.CENTER);
		this.sell3Row.addView(this.buy3Price);

		this.buy3Volume = new TextView(this.getContext());
		this.buy3Volume.setLayoutParams(financeVolumeParams);
		this.buy3Volume.setTextSize(globals.mainFontSize - 2);
		this.buy3Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell3Row.addView(this.buy3Volume);
	}

	@Override
	protected void buildSell4Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {

		this.sell4Row = new LinearLayout(getContext());

		this.sell4Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell4Row.setOrientation(HORIZONTAL);
		sell4Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell4Row.setBackgroundColor(rowBgColor);

		this.sell4Label = new TextView(this.getContext());
		this.sell4Label.setLayoutParams(labParams);
		this.sell4Label.setTextSize(globals.mainFontSize - 2);
		this.sell4Label.setText("卖四");
		sell4Label.setBackgroundColor(labelBgColor);
		this.sell4Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell4Row.addView(this.sell4Label);

		this.sell4Price = new TextView(this.getContext());
		this.sell4Price.setLayoutParams(vaParams);
		this.sell4Price.setSingleLine();
		this.sell4Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.sell4Price);
		this.sell4Price.setGravity(Gravity.CENTER);
		this.sell4Row.addView(this.sell4Price);

		this.sell4Volume = new TextView(this.getContext());
		this.sell4Volume.setLayoutParams(financeVolumeParams);
		this.sell4Volume.setTextSize(globals.mainFontSize - 2);
		this.sell4Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell4Row.addView(this.sell4Volume);

		this.buy4Label = new TextView(this.getContext());
		this.buy4Label.setLayoutParams(labParams);
		this.buy4Label.setTextSize(globals.mainFontSize - 2);
		this.buy4Label.setText("买四");
		buy4Label.setBackgroundColor(labelBgColor);
		this.buy4Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell4Row.addView(this.buy4Label);

		this.buy4Price = new TextView(this.getContext());
		this.buy4Price.setLayoutParams(vaParams);
		this.buy4Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy4Price);
		this.buy4Price.setGravity(Gravity.CENTER);
		this.sell4Row.addView(this.buy4Price);

		this.buy4Volume = new TextView(this.getContext());
		this.buy4Volume.setLayoutParams(financeVolumeParams);
		this.buy4Volume.setTextSize(globals.mainFontSize - 2);
		this.buy4Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.buy4Volume.setSingleLine(true);
		this.sell4Row.addView(this.buy4Volume);
	}

	@Override
	protected void buildSell5Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {

		this.sell5Row = new LinearLayout(getContext());

		this.sell5Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell5Row.setOrientation(HORIZONTAL);
		sell5Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell5Row.setBackgroundColor(rowBgColor);

		this.sell5Label = new TextView(this.getContext());
		this.sell5Label.setLayoutParams(labParams);
		this.sell5Label.setTextSize(globals.mainFontSize - 2);
		this.sell5Label.setText("卖五");
		sell5Label.setBackgroundColor(labelBgColor);
		this.sell5Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell5Row.addView(this.sell5Label);

		this.sell5Price = new TextView(this.getContext());
		this.sell5Price.setLayoutParams(vaParams);
		this.sell5Price.setSingleLine();
		this.sell5Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.sell5Price);
		this.sell5Price.setGravity(Gravity.CENTER);
		this.sell5Row.addView(this.sell5Price);

		this.sell5Volume = new TextView(this.getContext());
		this.sell5Volume.setLayoutParams(financeVolumeParams);
		this.sell5Volume.setTextSize(globals.mainFontSize - 2);
		this.sell5Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell5Row.addView(this.sell5Volume);

		this.buy5Label = new TextView(this.getContext());
		this.buy5Label.setLayoutParams(labParams);
		this.buy5Label.setTextSize(globals.mainFontSize - 2);
		this.buy5Label.setText("买五");
		buy5Label.setBackgroundColor(labelBgColor);
		this.buy5Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell5Row.addView(this.buy5Label);

		this.buy5Price = new TextView(this.getContext());
		this.buy5Price.setLayoutParams(vaParams);
		this.buy5Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy5Price);
		this.buy5Price.setGravity(Gravity.CENTER);
		this.sell5Row.addView(this.buy5Price);

		this.buy5Volume = new TextView(this.getContext());
		this.buy5Volume.setLayoutParams(financeVolumeParams);
		this.buy5Volume.setTextSize(globals.mainFontSize - 2);
		this.buy5Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell5Row.addView(this.buy5Volume);
	}

	/**
	 * 卖六买六行
	 */
	protected void createSell6Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {
		// Same six-cell layout as levels one to five. The row lives only inside depthTable.
		this.sell6Row = new LinearLayout(getContext());
		sell6Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell6Row.setOrientation(HORIZONTAL);
		sell6Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell6Row.setBackgroundColor(rowBgColor);

		this.sell6Label = new TextView(this.getContext());
		sell6Label.setLayoutParams(labParams);
		sell6Label.setTextSize(globals.mainFontSize - 2);
		sell6Label.setText("卖六");
		sell6Label.setBackgroundColor(labelBgColor);
		sell6Label.setGravity(Gravity.CENTER_VERTICAL);
		sell6Row.addView(sell6Label);

		this.sell6Price = new TextView(getContext());
		sell6Price.setLayoutParams(vaParams);
		sell6Price.setSingleLine();
		sell6Price.setTextSize(globals.mainFontSize - 2);
		bindBuyClick(sell6Price);
		sell6Price.setGravity(Gravity.CENTER);
		sell6Row.addView(sell6Price);

		sell6Volume = new TextView(getContext());
		sell6Volume.setLayoutParams(financeVolumeParams);
		sell6Volume.setTextSize(globals.mainFontSize - 2);
		sell6Volume.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		sell6Row.addView(sell6Volume);

		this.buy6Label = new TextView(this.getContext());
		this.buy6Label.setLayoutParams(labParams);
		this.buy6Label.setTextSize(globals.mainFontSize - 2);
		this.buy6Label.setText("买六");
		buy6Label.setBackgroundColor(labelBgColor);
		this.buy6Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell6Row.addView(this.buy6Label);

		this.buy6Price = new TextView(this.getContext());
		this.buy6Price.setLayoutParams(vaParams);
		this.buy6Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy6Price);
		this.buy6Price.setGravity(Gravity.CENTER);
		this.sell6Row.addView(this.buy6Price);

		this.buy6Volume = new TextView(this.getContext());
		this.buy6Volume.setLayoutParams(financeVolumeParams);
		this.buy6Volume.setTextSize(globals.mainFontSize - 2);
		this.buy6Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell6Row.addView(this.buy6Volume);
	}

	/**
	 * 卖七买七行
	 */
	protected void createSell7Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {
		// Same six-cell layout for level seven.
		this.sell7Row = new LinearLayout(getContext());
		sell7Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell7Row.setOrientation(HORIZONTAL);
		sell7Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell7Row.setBackgroundColor(rowBgColor);

		this.sell7Label = new TextView(this.getContext());
		sell7Label.setLayoutParams(labParams);
		sell7Label.setTextSize(globals.mainFontSize - 2);
		sell7Label.setText("卖七");
		sell7Label.setBackgroundColor(labelBgColor);
		sell7Label.setGravity(Gravity.CENTER_VERTICAL);
		sell7Row.addView(sell7Label);

		this.sell7Price = new TextView(getContext());
		sell7Price.setLayoutParams(vaParams);
		sell7Price.setSingleLine();
		sell7Price.setTextSize(globals.mainFontSize - 2);
		bindBuyClick(sell7Price);
		sell7Price.setGravity(Gravity.CENTER);
		sell7Row.addView(sell7Price);

		sell7Volume = new TextView(getContext());
		sell7Volume.setLayoutParams(financeVolumeParams);
		sell7Volume.setTextSize(globals.mainFontSize - 2);
		sell7Volume.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		sell7Row.addView(sell7Volume);

		this.buy7Label = new TextView(this.getContext());
		this.buy7Label.setLayoutParams(labParams);
		this.buy7Label.setTextSize(globals.mainFontSize - 2);
		this.buy7Label.setText("买七");
		buy7Label.setBackgroundColor(labelBgColor);
		this.buy7Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell7Row.addView(this.buy7Label);

		this.buy7Price = new TextView(getContext());
		this.buy7Price.setLayoutParams(vaParams);
		this.buy7Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy7Price);
		this.buy7Price.setGravity(Gravity.CENTER);
		this.sell7Row.addView(this.buy7Price);

		this.buy7Volume = new TextView(this.getContext());
		this.buy7Volume.setLayoutParams(financeVolumeParams);
		this.buy7Volume.setTextSize(globals.mainFontSize - 2);
		this.buy7Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell7Row.addView(this.buy7Volume);
	}

	/**
	 * 卖八买八行
	 */
	protected void createSell8Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {
		// Same six-cell layout for level eight.
		this.sell8Row = new LinearLayout(getContext());
		sell8Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell8Row.setOrientation(HORIZONTAL);
		sell8Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell8Row.setBackgroundColor(rowBgColor);

		this.sell8Label = new TextView(this.getContext());
		sell8Label.setLayoutParams(labParams);
		sell8Label.setTextSize(globals.mainFontSize - 2);
		sell8Label.setText("卖八");
		sell8Label.setBackgroundColor(labelBgColor);
		sell8Label.setGravity(Gravity.CENTER_VERTICAL);
		sell8Row.addView(sell8Label);

		this.sell8Price = new TextView(getContext());
		sell8Price.setLayoutParams(vaParams);
		sell8Price.setSingleLine();
		sell8Price.setTextSize(globals.mainFontSize - 2);
		bindBuyClick(sell8Price);
		sell8Price.setGravity(Gravity.CENTER);
		sell8Row.addView(sell8Price);

		sell8Volume = new TextView(getContext());
		sell8Volume.setLayoutParams(financeVolumeParams);
		sell8Volume.setTextSize(globals.mainFontSize - 2);
		sell8Volume.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		sell8Row.addView(sell8Volume);

		this.buy8Label = new TextView(this.getContext());
		this.buy8Label.setLayoutParams(labParams);
		this.buy8Label.setTextSize(globals.mainFontSize - 2);
		this.buy8Label.setText("买八");
		buy8Label.setBackgroundColor(labelBgColor);
		this.buy8Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell8Row.addView(this.buy8Label);

		this.buy8Price = new TextView(getContext());
		this.buy8Price.setLayoutParams(vaParams);
		this.buy8Price.setTextSize(globals.mainFontSize - 2);
		this.buy8Price.setGravity(Gravity.CENTER);
		this.bindBuyClick(this.buy8Price);
		this.sell8Row.addView(this.buy8Price);

		this.buy8Volume = new TextView(this.getContext());
		this.buy8Volume.setLayoutParams(financeVolumeParams);
		this.buy8Volume.setTextSize(globals.mainFontSize - 2);
		this.buy8Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell8Row.addView(this.buy8Volume);
	}

	/**
	 * 卖九买九行
	 */
	protected void createSell9Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {
		// Same six-cell layout for level nine.
		this.sell9Row = new LinearLayout(getContext());
		sell9Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell9Row.setOrientation(HORIZONTAL);
		sell9Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell9Row.setBackgroundColor(rowBgColor);

		this.sell9Label = new TextView(this.getContext());
		sell9Label.setLayoutParams(labParams);
		sell9Label.setTextSize(globals.mainFontSize - 2);
		sell9Label.setText("卖九");
		sell9Label.setBackgroundColor(labelBgColor);
		sell9Label.setGravity(Gravity.CENTER_VERTICAL);
		sell9Row.addView(sell9Label);

		this.sell9Price = new TextView(getContext());
		sell9Price.setLayoutParams(vaParams);
		sell9Price.setSingleLine();
		sell9Price.setTextSize(globals.mainFontSize - 2);
		bindBuyClick(sell9Price);
		sell9Price.setGravity(Gravity.CENTER);
		sell9Row.addView(sell9Price);

		sell9Volume = new TextView(getContext());
		sell9Volume.setLayoutParams(financeVolumeParams);
		sell9Volume.setTextSize(globals.mainFontSize - 2);
		sell9Volume.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		sell9Row.addView(sell9Volume);

		this.buy9Label = new TextView(this.getContext());
		this.buy9Label.setLayoutParams(labParams);
		this.buy9Label.setTextSize(globals.mainFontSize - 2);
		this.buy9Label.setText("买九");
		buy9Label.setBackgroundColor(labelBgColor);
		this.buy9Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell9Row.addView(this.buy9Label);

		this.buy9Price = new TextView(this.getContext());
		this.buy9Price.setLayoutParams(vaParams);
		this.buy9Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy9Price);
		this.buy9Price.setGravity(Gravity.CENTER);
		this.sell9Row.addView(this.buy9Price);

		this.buy9Volume = new TextView(this.getContext());
		this.buy9Volume.setLayoutParams(financeVolumeParams);
		this.buy9Volume.setTextSize(globals.mainFontSize - 2);
		this.buy9Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell9Row.addView(this.buy9Volume);
	}

	/**
	 * 卖十买十行
	 */
	protected void createSell10Row(LayoutParams labParams,
			LinearLayout.LayoutParams vaParams,
			LinearLayout.LayoutParams financeVolumeParams, int rowHeight) {
		// Same six-cell layout for level ten.
		this.sell10Row = new LinearLayout(getContext());
		sell10Row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
		sell10Row.setOrientation(HORIZONTAL);
		sell10Row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sell10Row.setBackgroundColor(rowBgColor);

		this.sell10Label = new TextView(this.getContext());
		sell10Label.setLayoutParams(labParams);
		sell10Label.setTextSize(globals.mainFontSize - 2);
		sell10Label.setText("卖十");
		sell10Label.setBackgroundColor(labelBgColor);
		sell10Label.setGravity(Gravity.CENTER_VERTICAL);
		sell10Row.addView(sell10Label);

		this.sell10Price = new TextView(getContext());
		sell10Price.setLayoutParams(vaParams);
		sell10Price.setSingleLine();
		sell10Price.setTextSize(globals.mainFontSize - 2);
		bindBuyClick(sell10Price);
		sell10Price.setGravity(Gravity.CENTER);
		sell10Row.addView(sell10Price);

		sell10Volume = new TextView(getContext());
		sell10Volume.setLayoutParams(financeVolumeParams);
		sell10Volume.setTextSize(globals.mainFontSize - 2);
		sell10Volume.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		sell10Row.addView(sell10Volume);

		this.buy10Label = new TextView(this.getContext());
		this.buy10Label.setLayoutParams(labParams);
		this.buy10Label.setTextSize(globals.mainFontSize - 2);
		this.buy10Label.setText("买十");
		buy10Label.setBackgroundColor(labelBgColor);
		this.buy10Label.setGravity(Gravity.CENTER_VERTICAL);
		this.sell10Row.addView(this.buy10Label);

		this.buy10Price = new TextView(this.getContext());
		this.buy10Price.setLayoutParams(vaParams);
		this.buy10Price.setTextSize(globals.mainFontSize - 2);
		this.bindBuyClick(this.buy10Price);
		this.buy10Price.setGravity(Gravity.CENTER);
		this.sell10Row.addView(this.buy10Price);

		this.buy10Volume = new TextView(this.getContext());
		this.buy10Volume.setLayoutParams(financeVolumeParams);
		this.buy10Volume.setTextSize(globals.mainFontSize - 2);
		this.buy10Volume.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		this.sell10Row.addView(this.buy10Volume);
	}

	@Override
	protected View createSpacer(boolean x) {
		// With x true the spacer is a 1-dp line holding an inner 1-dp view, and with false a 7-dp
		// gap without one. Both use the same colour and a horizontal padding of three paddings.
		int height = x ? globals.dpToPixels(1) : globals.dpToPixels(7);
		LinearLayout spacer = new LinearLayout(this.getContext());
		spacer.setLayoutParams(new LayoutParams(getContentWidth(), height));
		spacer.setBackgroundColor(0xFF3A3A3A);
		spacer.setPadding(pixelPadding * 3, 0, pixelPadding * 3, 0);
		if (x) {
			TextView spacerInside = new TextView(spacer.getContext());
			LayoutParams innerParams = new LayoutParams(getContentWidth(),
					globals.dpToPixels(1));
			innerParams.gravity = Gravity.CENTER;
			spacerInside.setLayoutParams(innerParams);
			spacerInside.setBackgroundColor(0xFF3A3A3A);
			spacer.addView(spacerInside);
		}
		return spacer;
	}
}
