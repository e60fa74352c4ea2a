/*
 * Represents one request made for a FormEvents page, together with the handling of its answer.
 * Sending goes through start, which lets the page serialize its parameters, appends common client
 * parameters and a token picked by tokenType, then calls the base send. PageResponseHandler stores
 * the answer and calls onAnswer. onAnswer refreshes the shared static tokens and online message,
 * then either passes the request to page.parse or shows the error on the page. Static helpers
 * choose a socket channel and split text; instance helpers read values from byte arrays.
 */
package com.landavan.android.simple.app;

import app.ajax.core.HttpRequest;
import app.ajax.core.ResponseData;
import app.ajax.core.SocketLink;
import com.landavan.android.simple.util.FeedbackReporter;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;

import java.util.HashMap;
import java.util.Vector;

/**
 * 网络请求
 */
public class LinkRequest extends HttpRequest {

	public static String onLineMessage = "";
	public String text;
	public int action;
	public int errorNo;
	public int status;
	/**
	 * When set, start and notifyDone leave the page's loading state alone. onAnswer then reports
	 * errors as entry kind 0, or not at all under appState.silentMode, instead of resetting the
	 * page.
	 */
	public boolean quiet;
	/** Set on a quiet query whose answer only refreshes the page's account grid (TradeOrderView). */
	public boolean accountOnly;
	public boolean pending;
	public boolean autoRetry;
	public boolean skipAlert;
	public boolean skipToast;
	public String errorMessage;

	private int sourceType;

	/**
	 * Shared by all requests. addParams sends tokenAlt for tokenType 1, tokenSecond for 2 and
	 * token otherwise, and onAnswer reads the answer's Token into the same slot, with the current
	 * value as default. Under QuoteUtils.isDebug, token and tokenAlt are copied into each other.
	 */
	public static String token = "";
	public static String tokenAlt = "";
	public static String tokenSecond = "";

	public static String mobileType = "3";
	public String extra;
	public int tokenType;
	public ResponseData answer;

	FormEvents page = null;

	public LinkRequest() {
		super(null, -1, null);
		quiet = false;
		pending = false;
		autoRetry = true;
		extra = "";
		sourceType = -1;
		tokenType = 0;
		answer = null;
		skipAlert = false;
		skipToast = false;
	}

	public LinkRequest(int _action, int source, FormEvents _page) {
		super(LinkRequest.selectChannel(source), _action,
				new PageResponseHandler(_page));
		quiet = false;
		pending = false;
		autoRetry = true;
		extra = "";
		sourceType = -1;
		tokenType = 0;
		answer = null;
		skipAlert = false;
		skipToast = false;
		sourceType = source;
		retry = autoRetry;
		// Runs while tokenType is still 0; the four-argument constructor sets tokenType
		// afterwards and runs it again.
		setAction(_action, _page);
	}

	public LinkRequest(int _action, int source, FormEvents _page, int token) {
		this(_action, source, _page);
		tokenType = token;
		setAction(_action, _page);
	}

	/**
	 * Keeps the inherited functionNo and requestNo in a range set by tokenType. For tokenType 1,
	 * values below 10000 get 10000 added once (5 becomes 10005); for any other tokenType, values
	 * of 10000 or more go back to 1. The 10000 check stops the second call from adding twice.
	 */
	public void setAction(int _action, FormEvents _page) {
		page = _page;
		action = _action;
		if (tokenType == 1) {
			if (functionNo < 10000) {
				functionNo += 10000;
				requestNo += 10000;
			}
		} else if (functionNo >= 10000) {
			functionNo = 1;
			requestNo = 1;
		}
	}

	/**
	 * An exception while the page serializes or while parameters are added is printed, and the
	 * request is still sent. An action of 0 or below is never sent.
	 */
	public void start() {
		try {
			Logger.log("Link", "1====action=" + action);
			if (!quiet) {
				page.setStyle(true, true, 0);
			}
			if (action > 0) {
				page.serialize(this);
				addParams(AppController.mobileCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (action > 0) {
			notifyDone();
		}

	}

	/**
	 * Overwrites action with the answer's Action first, so handleError, isSkippableAction and the
	 * page all see the server's value. sent is the conn passed by PageResponseHandler and is read
	 * only for NewMarketNo.
	 */
	public void onAnswer(ResponseData sent) {
		action = answer.getInt("Action");
		errorNo = answer.getInt("ErrorNo");
		errorMessage = answer.getString("ErrorMessage");
		Logger.log("Link", "" + action + "====in LinkOnAns()");

		if (-203006 == errorNo && FeedbackReporter.enabled) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", action + "");
			params.put("errorNo", errorNo + "");
			params.put("errorMsg", errorMessage);
			FeedbackReporter.reportText("202", params);
		}
		switch (tokenType) {
		case 1:
			tokenAlt = answer.getString("Token", tokenAlt);
			if (QuoteUtils.isDebug) {
				token = tokenAlt;
			}
			break;

		case 2:
			tokenSecond = answer.getString("Token", tokenSecond);
			break;

		default:
			token = answer.getString("Token", token);
			if (QuoteUtils.isDebug) {
				tokenAlt = token;
			}

			break;
		}
		onLineMessage = answer.getString("OnLineMessage");

		if (AppController.getInstance().onlineMessageEnabled && onLineMessage != null
				&& onLineMessage.length() > 0 && page != null) {
			page.setTitle(onLineMessage);
		}

		// Action 2 keeps a non-empty message in onLineMessage after it was shown above. Other
		// actions with an enabled, non-empty message show it again and then clear it.
		if (action == 2 || !AppController.getInstance().onlineMessageEnabled
				|| onLineMessage == null || onLineMessage.length() <= 0) {
			if (onLineMessage == null)
				onLineMessage = "";
		} else {
			if (page != null) {
				page.setTitle(onLineMessage);
			}
			onLineMessage = "";
		}

		if (this.handleError(action, errorNo)) {
			try {
				page.parse(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		boolean skippable = this.isSkippableAction(action);

		if (skippable) {
			return;
		}

		if (errorNo == -206008 && !quiet && sent != null
				&& sent.getInt("NewMarketNo") > 0) {
			AppController.pageHistory = new StockItem(
					AppController.pageHistory.getName(),
					AppController.pageHistory.getCode(), 0);
			page.requestData(true);
		} else if (!quiet) {
			try {
				page.reset();
			} catch (Exception e) {
			}
			page.addEntry(errorMessage, 2, this);
		} else if (quiet && !AppController.appState.silentMode) {
			page.addEntry(errorMessage, 0, this);
		}
	}

	public boolean isSkippableAction(int actionId) {
		switch (actionId) {
		case 44804:
		case 40134:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns true when the answer is to be passed on to the page as a response.
	 */
	public boolean handleError(int action, int errorNo) {
		boolean result = true;

		// Only a negative errorNo can make the result false. Actions 55 and 5872 set _skip and a
		// local errorNo of 0, so they return true. -206010, -206008 and -203040 also return true,
		// and -80 before accountReady returns _skip without the checks below.
		if (errorNo < 0) {
			boolean _skip;
			if (action == 55) {
				_skip = true;
				errorNo = 0;
			} else {
				_skip = false;
			}
			if (action == 5872) {
				_skip = true;
				errorNo = 0;
			}

			if (errorNo != -206010 && errorNo != -206008 && errorNo != -203040) {
				if (errorNo != -80 || AppController.accountReady) {
					if (errorNo == -72 && action == 100 || errorNo == -73 && action == 100) {
						return result;
					}
					// isLoginExpired tests the errorNo field, not this parameter, so actions 55
					// and 5872 are still checked against their original code;
					// AppController.handleMessage then takes the request.
					if (isLoginExpired()) {
						AppController.getInstance().handleMessage(this);
						return _skip;
					}
					if (errorNo == -202008 || errorNo == -203009 || errorNo == -206016) {
						return result;
					}
					// These codes clear autoLogin before falling through to _skip. For example,
					// action 7 with -300 returns false, and onAnswer then shows the error unless
					// the action is skippable.
					if (errorNo == -19992 || errorNo == -300 || errorNo == -10
							|| errorNo == -10058) {
						AppController.getInstance().autoLogin = false;
					}
				}
				result = _skip;
			}
		}

		return result;
	}

	public boolean isLoginExpired() {
		return errorNo == -204007 || errorNo == -204008 || errorNo == -10001
				|| errorNo == -204009;
	}

	/**
	 * Callers send a LinkRequest like any request; it goes through start() so the page fills its
	 * parameters.
	 */
	@Override
	public void send() {
		start();
	}

	/**
	 * After the base send, hides the loading indicator on globals.toViewGroup(hostView) of a
	 * LayoutBase page. This happens for visible positive actions except 32, unless
	 * globals.isPageMissing reports that view missing.
	 */
	public void notifyDone() {
		super.send();
		if (page != null) {
			if (!quiet && action > 0 && page instanceof LayoutBase
					&& action != 32 && !((LayoutBase) page).globals.isPageMissing(((LayoutBase) page).hostView)) {
				((LayoutBase) page).globals.toViewGroup(((LayoutBase) page).hostView).hideLoading();
			}
		}
	}

	public void onIdle() {
	}

	public void addParams(String mobileCode) {
		try {
			if (action == 20198) {
				Logger.info("system", "");
			}
			putParam("MobileCode", mobileCode);
			if (QuoteUtils.isDebug) {
				putParam("NewLoginPattern", "1");
			}
			putParam("27CheckFlag", "1");
			putParam("MobileType", "3");
			putParam("CFrom", AppController.getInstance().channelFrom);
			putParam("TFrom", AppController.appState.appName);
			putParam("Version", AppController.getInstance().versionName);
			putParam("vversion", AppController.getInstance().versionName);

			switch (tokenType) {
			case 1:
				if (action == 104) {
					putParam("Token", "");
				} else {
					putParam("Token", tokenAlt);
				}
				break;
			case 2:
				putParam("Token", tokenSecond);
				break;
			default:
				putParam("Token", token);
				break;
			}
			// sourceType 1 sends the current page's title as Account, except for actions 100 and
			// 11. Otherwise, a restricted-market action from sourceType 0 that needs login takes
			// the account from currentPage or, failing that, from mineDialog.
			if (sourceType == 1 && AppController.currentPage != null
					&& action != 100 && action != 11) {
				putParam("Account", AppController.currentPage.title);
			} else {
				if (AppController.getInstance().isRestrictedMarket(action)
						&& sourceType == 0) {
					String account = "";
					if (!AppController.getInstance().isLoginNotRequired()) {
						if (AppController.currentPage != null) {
							account = AppController.currentPage.title;
						} else if (AppController.mineDialog != null) {
							account = AppController.mineDialog.title;
						}
					}
					if (!QuoteUtils.isEmptyString(account)) {
						// Account is added only when authority is "1"; the rights and end date go
						// with any non-empty account.
						if (!QuoteUtils
								.isEmptyString(AppController.getInstance().authority)
								&& AppController.getInstance()
										.authority
										.equals("1")) {
							putParam("Account", account);
						}
						putParam("Ggt_Rights",
								AppController.getInstance().authority);
						putParam("Ggt_RightsEndDate",
								AppController.getInstance().authorityEndTime);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	// Each case falls through to the next channel when its own one is unavailable.
	public static SocketLink selectChannel(int source) {
		SocketLink channel;
		// Fallback order by source: 1 tries indexCache then priceCache; 2 tries stockCache,
		// priceCache, indexCache; 3 tries volumeCache first, then continues as 2. Any other source
		// tries priceCache first, then continues as 3. The result is null when none is set.
		switch (source) {
		default:
			if (QuoteUtils.priceCache != null) {
				channel = QuoteUtils.priceCache;
				break;
			}
		case 3:
			if (QuoteUtils.volumeCache != null) {
				channel = QuoteUtils.volumeCache;
				break;
			}
		case 2:
			if (QuoteUtils.stockCache != null) {
				channel = QuoteUtils.stockCache;
				break;
			}
			if (QuoteUtils.priceCache != null) {
				channel = QuoteUtils.priceCache;
				break;
			}
		case 1:
			channel = QuoteUtils.indexCache != null ? QuoteUtils.indexCache
					: QuoteUtils.priceCache != null ? QuoteUtils.priceCache : null;
			break;
		}
		return channel;
	}

	public static int countChar(String input, int delimiter) {
		int count = 0;
		int index = input.indexOf(delimiter);

		while (index >= 0) {
			count++;
			index = input.indexOf(delimiter, index + 1);
		}
		return count;
	}

	/**
	 * Returns the index of the first byte equal to 124 at or after start, or start itself when
	 * there is none.
	 */
	public static int indexOfSeparator(byte[] raw, int start) {
		int result = start;
		for (int i = start; i < raw.length; i++) {
			if (124 == raw[i]) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Places each byte's two 4-bit halves into consecutive nibbles of the result, low byte first:
	 * length 2 with {0x34,0x12} gives 0x1234, which is 4660.
	 */
	public int decodeBcdSum(byte[] raw, int offset, int length) {
		int result = 0;

		for (int i = 0; i < length; i++) {
			byte b = raw[i + offset];

			result += ((b & 0x0f) << (i * 8))
					+ ((((b >> 4) & 0x0f) << (i * 8 + 4)));
		}

		return result;
	}

	public long toUnsigned(int number) {
		return number & 0xffffffffL;
	}

	/**
	 * In Unicode mode, length counts bytes and is halved, and each char is built from two bytes,
	 * low byte first. Otherwise each byte becomes one char, so a negative byte such as 0xE4 gives
	 * U+FFE4. A zero char ends the string early.
	 */
	public String readString(byte[] raw, int offset, int length,
			boolean isUnicode) {
		char ch;
		int index = 0;
		StringBuffer buf = new StringBuffer();

		if (isUnicode) {
			length /= 2;
		}

		for (int i = 0; i < length; i++) {
			ch = 0;

			if (isUnicode) {
				ch |= ((char) (raw[index++ + offset] & 0x0ff));
				ch |= ((char) (raw[index++ + offset] & 0x0ff)) << 8;
			} else {
				ch = (char) (raw[i + offset]);
			}

			if (ch == 0) {
				break;
			}

			buf.append(ch);
		}

		return buf.toString();
	}

	/**
	 * Reads the integer part of a little-endian single-precision float.
	 */
	public long readDecimal(byte[] raw, int offset) {
		long sign = 0;
		long accumulator = 0;
		long powl = 0;
		long b0 = (long) raw[offset]; // low order
		long b1 = (long) raw[offset + 1];
		long b2 = (long) raw[offset + 2];
		long b3 = (long) raw[offset + 3]; // high order

		sign = b3 >> 7;

		if (b0 < 0) {
			b0 = 256 + b0;
		}
		if (b1 < 0) {
			b1 = 256 + b1;
		}
		if (b2 < 0) {
			b2 = 256 + b2;
		}
		if (b3 <= 0) {
			b3 = 256 + b3;
		}

		// Unbiased exponent: the high byte without its sign bit, shifted left one, plus the top
		// bit of b2, minus 127. The next line sets bit 7 of b2 as the mantissa's implicit leading
		// one. For 10.0f, bytes {0x00,0x00,0x20,0x41} give powl = 3 and 0xA0 >> 4 = 10.
		powl = (((sign < 0 ? b3 ^ 0x80 : b3) << 1) + (b2 >> 7)) - 127;
		b2 = b2 | 0x80;

		if (powl <= 7) {
			accumulator = b2 >> (7 - powl);
		} else if (powl > 7 && powl <= 15) {
			accumulator = (b2 << (powl - 7)) + (b1 >> (15 - powl));
		} else if (powl > 15 && powl <= 23) {
			accumulator = (b2 << (powl - 7)) + (b1 << (powl - 15))
					+ (b0 >> (23 - powl));
		} else if (powl > 23) {
			accumulator = (b2 << (powl - 7)) + (b1 << (powl - 15))
					+ (b0 << (powl - 23));
		}
		if (sign < 0) {
			accumulator *= sign;
		}

		return accumulator;
	}

	/**
	 * Collects at most fields substrings, each ending at a '|'. Text after the last '|' is dropped
	 * and unused slots stay null, so "a|b|c" with 5 gives {"a","b",null,null,null}.
	 */
	public static String[] splitFields(String stream, int fields) {
		int pos = 0;
		int index = 0;
		int start = 0;
		String[] rows = new String[fields];

		pos = stream.indexOf('|', 0);

		while (pos >= 0 && index < fields) {
			rows[index++] = stream.substring(start, pos);
			start = pos + 1;

			pos = stream.indexOf('|', start);
		}

		return rows;
	}

	public String firstLine(String buf) {
		int end = buf.indexOf('\n');
		return buf.substring(0, end + 1);
	}

	public String joinFields(String[] fields) {
		String buf = "";
		for (int i = 0; i < fields.length; i++) {
			buf = buf + fields[i] + "|";
		}
		return buf;
	}

	/**
	 * Splits on CRLF, then splits each non-empty line on '|' with QuoteUtils.split2; rows for
	 * empty or unsplittable lines stay null. Text with no CRLF becomes one row.
	 */
	public static String[][] splitRows(String _param00, int maxcount) {
		if (_param00 == null) {
			return null;
		}

		String tmp = _param00.indexOf("\r\n") < 0 ? _param00 + "\r\n"
				: _param00;
		String[] temp = tmp.split("\r\n");

		if (temp.length != maxcount) {
		}

		String[][] tableResult = new String[temp.length][];

		for (int index = 0; index < temp.length; ++index) {
			String line = temp[index];

			if (QuoteUtils.isEmptyString(line)) {
				continue;
			}

			String[] tmpRows = QuoteUtils.split2(line, "|");
			if (tmpRows == null || tmpRows.length <= 0) {
				continue;
			}
			tableResult[index] = tmpRows;
		}

		return tableResult;
	}

	/**
	 * Drops the first character and tries again while the text before the first '|' parses to -1
	 * through QuoteUtils.parseIntOrDefault. Input with no '|' throws and yields null.
	 */
	public String trimInvalidPrefix(String input) {
		try {
			int pos;
			pos = QuoteUtils.parseIntOrDefault(input.substring(0,
					input.indexOf("|")));

			if (pos == -1) {
				input = trimInvalidPrefix(input.substring(1, input.length()));
			}
		} catch (Exception e) {
			input = null;
		}

		return input;
	}

	public int readBcdPair(byte[] raw, int offset) {

		return raw[offset] * 100 + raw[offset + 1];
	}

	/**
	 * Writes hour and minute as two decimal digits each, so bytes {9, 5} give "09:05".
	 */
	public String formatTime(byte[] raw, int offset) {
		StringBuffer buf = new StringBuffer();
		byte hour = raw[offset];
		byte min = raw[offset + 1];

		buf.append((char) (hour / 10 + 0x30)).append((char) (hour % 10 + 0x30));
		buf.append(':');
		buf.append((char) (min / 10 + 0x30)).append((char) (min % 10 + 0x30));

		return buf.toString();
	}

	/**
	 * Builds one ToolState per newline-terminated line. Cells 0 to 4 become code, name, market,
	 * type and an enabled flag that is true only for "1". Text after the last newline is ignored,
	 * and null input returns null.
	 */
	public Vector parseRecords(String text) {
		int start = 0, end = 0;
		Vector ret = new Vector();
		if (text == null) {
			return null;
		}
		end = text.indexOf('\n', 0);
		while (end >= 0) {
			ToolState record = new ToolState();
			String line = text.substring(start, end);
			int fields = countChar(line, '|');

			if (fields < 5) {
				fields = 5;
			}

			String[] cells = splitFields(line, fields);

			record.code = cells[0];
			record.name = cells[1];
			record.market = cells[2];
			record.type = cells[3];
			record.enabled = ((cells[4] == null) ? false : (0 == cells[4].compareTo("1")));
			record.valid = true;

			// The extra and option columns come from AppController, and a column index must be
			// below the slot count to be read. An unset or out-of-range option column falls back
			// to defaultOption == 1.
			if (AppController.extraFieldIndex > 0
					&& cells.length > AppController.extraFieldIndex) {
				record.extra = cells[AppController.extraFieldIndex];
			}
			if ((AppController.getInstance().optionFieldIndex < 0)
					|| (cells.length <= AppController.getInstance().optionFieldIndex)) {
				record.optionFlag = AppController.getInstance().defaultOption == 1;
			} else {
				record.optionFlag = ((cells[AppController.getInstance().optionFieldIndex] == null) ? false
						: 0 == cells[AppController.getInstance().optionFieldIndex]
								.compareTo("1"));
			}
			ret.addElement(record);
			start = end + 1;
			end = text.indexOf('\n', start);
		}
		return ret;
	}

	/**
	 * Reads four bytes, low byte first, as an unsigned value whatever width is, so
	 * {0x78,0x56,0x34,0x12} gives 305419896. If fewer than four bytes remain, the caught exception
	 * leaves 0.
	 */
	public long readLittleEndianInt(byte[] raw, int offset, int width) {
		long result = 0;

		try {
			long value = 0;
			value |= ((raw[offset + 3] & 0xffL) << 24);
			value |= ((raw[offset + 2] & 0xffL) << 16);
			value |= ((raw[offset + 1] & 0xffL) << 8);
			value |= ((raw[offset] & 0xffL) << 0);
			result = value;
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * Reads width bytes (1 to 4) low byte first as a signed value: {0xff} with width 1 gives -1,
	 * {0x78,0x56,0x34,0x12} with width 4 gives 305419896. Wider fields keep their low four bytes.
	 */
	public int readInt(byte[] raw, int offset, int width) {
		int n = width > 4 ? 4 : width;
		int value = 0;
		for (int i = 0; i < n; i++) {
			value |= (raw[offset + i] & 0xff) << (i * 8);
		}
		// Shifting left then arithmetically right copies the last byte's top bit upward: width 2
		// with {0x00,0x80} gives 0x8000, then -32768.
		if (n < 4 && n > 0) {
			int shift = 32 - n * 8;
			value = (value << shift) >> shift;
		}
		return value;
	}

}
