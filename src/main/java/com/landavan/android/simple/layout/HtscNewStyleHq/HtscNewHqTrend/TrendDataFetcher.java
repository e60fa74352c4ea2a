/*
 * Sends two kinds of trend request, decodes their binary responses into parallel-array buffers and
 * renders those buffers as JSON strings. requestGrid and requestDetail send the request and hand
 * this fetcher and the caller's StringCallback to a response callback object. parseTrend fills
 * renderBuffer and parsePoint fills pointBuffer. buildListJson and buildPointJson read those
 * buffers, so each must run only after the matching parse has filled its buffer. Both parsers
 * write the shared decimals, priceDigits, pointCount and marketNo fields, so mixing grid and
 * time-share parses on one instance overwrites these values. Prices are kept as scaled integers
 * and are divided by 10^decimals only when serialized.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.util.Base64;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Requests and parses trend data from the server and serializes it to JSON.
 *
 * <p>Two request/parse paths are provided:
 * <ul>
 *   <li><b>Grid data</b> – {@link #requestGrid} /
 *       {@link #parseTrend(LinkRequest)} / {@link #buildListJson()} /
 *       {@link #shiftData}</li>
 *   <li><b>Time-share data</b> – {@link #requestDetail} /
 *       {@link #parsePoint(LinkRequest)} / {@link #buildPointJson()}</li>
 * </ul>
 */
public class TrendDataFetcher {

	/**
	 * Shared controller; parseTrend uses it to build quoteData and to decide which market class
	 * marketNo belongs to.
	 */
	public AppController appController = AppController.getInstance();

	// ==================== Public state ====================

	/** Stock type reported by the server */
	public static int stockType;

	/** New market number */
	public int marketNo;

	/** Number of grid data points */
	public int pointCount;

	/** Decimal places */
	public int decimals;

	/** Grid data buffer */
	public TrendRenderBuffer renderBuffer;

	/** Error number returned by the server; also the size of the time-share buffer */
	public int errorNo;

	/** Time-share point buffer */
	public TrendPointBuffer pointBuffer;

	/** First value of the time-share header */
	public long pointer;

	/** Second value of the time-share header; falls back to pointer */
	public long basePointer;

	/** Data date */
	public String date;

	/** Maximum requested count */
	private int maxCount = 30;

	/** Offset at which new time-share points are written */
	public int pointOffset = 0;

	/** Price decimal places */
	public int priceDigits = 2;

	// Tracked extremes of the time-share data
	public long maxValue = 0;
	/**
	 * Largest poLen that parsePoint has seen. When the header value is 0 it falls back to pointer,
	 * and parsePoint only ever raises it, as it does maxValue.
	 */
	public long maxPointer = 0;
	/**
	 * Smallest base offset that parsePoint has seen. 0 means unset, so the first response seeds it
	 * from the header offset or from pointer.
	 */
	public long minValue = 0;

	/**
	 * Quote record built by parseTrend; depending on the market class, the BinData header writes
	 * either the value and rate fields or the two rate and colour pairs into it.
	 */
	QuoteData quoteData = null;


	// ==================== Serialization ====================

	/**
	 * Generates a JSON string for time-share data:
	 * {@code {"pointer":…, "curPoint":…, "date":…, "list":[[time, open, high],…]}}.
	 */
	public String buildPointJson() {
		// With decimals = 2, a stored pointer of 1234 is written as 12.34.
		double divider = Math.pow(10, decimals);

		StringBuffer sb = new StringBuffer("{\"pointer\":");
		sb.append(pointer / divider);

		// Current point (last element of openValues)
		sb.append(",\"curPoint\":");
		// curPoint is the last open value, or 0 for an empty buffer. pointBuffer must already
		// exist, or this throws NullPointerException.
		sb.append(pointBuffer.openValues.length > 0
				? pointBuffer.openValues[pointBuffer.openValues.length - 1] / divider
				: 0);

		// Date
		sb.append(",\"date\":");
		// date comes from parsePoint's EndDate and must not be null. Text that is not 8 characters
		// long becomes an empty quoted string.
		sb.append(formatDate(date));

		sb.append(",\"list\":[");
		if (pointBuffer.openValues.length > 0) {
			for (int i = 0; i < pointBuffer.openValues.length; i++) {
				long open = pointBuffer.openValues[i];
				long high = pointBuffer.highValues[i];

				sb.append("[");
				// Each row is [time label, open, high]. The label comes from the row index, so row
				// 0 is "09:30".
				sb.append(minuteToTime(i));
				sb.append(",");
				sb.append(open / divider);
				sb.append(",");
				sb.append(high / divider);
				sb.append("]");

				if (i != pointBuffer.openValues.length - 1) {
					sb.append(",");
				}
			}
		}
		sb.append("]}");

		return sb.toString();
	}

	/**
	 * Generates a JSON string for grid data.
	 */
	public String buildListJson() {
		// Requires renderBuffer from parseTrend. Each row is [formatted key, low, close, high,
		// prevClose], and every value except the key is divided by 10^decimals.
		StringBuffer sb = new StringBuffer("{\"list\":[");
		if (renderBuffer.openBuffer.length > 0) {
			for (int i = 0; i < renderBuffer.openBuffer.length; i++) {
				long open      = renderBuffer.openBuffer[i];
				double divider = Math.pow(10, decimals);
				double low     = renderBuffer.lowBuffer[i] / divider;
				double close   = renderBuffer.closeBuffer[i] / divider;
				double high    = renderBuffer.highBuffer[i] / divider;
				double prevClose = renderBuffer.prevCloseBuffer[i] / divider;

				sb.append("[");
				// openBuffer holds each row's integer key. Its decimal text goes through
				// formatDate, so only 8-digit keys get a non-empty label.
				sb.append(formatDate("" + open));
				sb.append(",");
				sb.append(low);
				sb.append(",");
				sb.append(close);
				sb.append(",");
				sb.append(high);
				sb.append(",");
				sb.append(prevClose);
				sb.append("]");

				if (i != renderBuffer.openBuffer.length - 1) {
					sb.append(",");
				}
			}
		}
		sb.append("]}");

		return sb.toString();
	}

	// ==================== Grid data request ====================

	/**
	 * Requests grid data.
	 */
	public void requestGrid(String code, String maxNumStr, final StringCallback callback) {
		// maxNumStr replaces maxCount only when it parses to a positive number; otherwise the
		// previous value (30 at first) is sent. An override stays in force for later calls.
		if (!QuoteUtils.isEmptyString(maxNumStr) && QuoteUtils.parseIntOrDefault(maxNumStr) > 0)
			maxCount = QuoteUtils.parseIntOrDefault(maxNumStr);

		Map<String, String> params = new HashMap<String, String>();
		params.put("StockCode",    code);
		params.put("StartPos",     "0");
		params.put("MaxCount",     "" + maxCount);
		params.put("Direction",    "0");
		params.put("level",        "2");
		params.put("BankDirection", "1");
		params.put("StockIndex",   "0");
		params.put("Volume",       "0");
		params.put("AccountIndex", "2");

		ProgressRequest.sendRequest(
				64, QuoteUtils.priceCache, params,
				new TrendResponseCallback(this, callback));
	}

	// ==================== Time-share data request ====================

	/**
	 * Requests time-share (trend) data.
	 */
	public void requestDetail(String code, final StringCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("StockCode", code);
		params.put("StartPos",  "0");
		params.put("level",     "2");

		// Unlike requestGrid, this sends no MaxCount, and the response goes to a
		// TrendRequestCallback.
		ProgressRequest.sendRequest(
				20109, QuoteUtils.priceCache, params,
				new TrendRequestCallback(this, callback));
	}

	// ==================== Grid data parsing ====================

	/**
	 * Parses the grid data response.
	 */
	boolean parseTrend(LinkRequest request) {
		// Any exception is logged and the method still returns true, keeping whatever state was
		// changed before the failure.
		try {
			// 1. Market number
			marketNo = request.answer.getInt("NewMarketNo");

			// 2. Market type detection
			if (stockType < 0) {
				// stockType is static, so every instance shares it. It is read from the answer
				// only while it is negative.
				stockType = request.answer.getInt("stocktype");
			}

			quoteData = appController.parseQuote(request, marketNo);

			// Data date
			String beginDate = request.answer.getString("BeginDate");
			String endDate   = request.answer.getString("EndDate");

			// Base64 header data
			byte[] data      = request.answer.getBytes("BinData");
			int binLength    = (data == null) ? -1 : data.length;

			if (binLength > 0) {
				int offset = 0;
				// Base64 decoding starts one byte past the separator. If indexOfSeparator returns
				// -1, the whole array is decoded.
				int nextSplit = LinkRequest.indexOfSeparator(data, offset) + 1;
				offset += nextSplit;

				int decodeLen = binLength - offset;
				byte[] temp = Base64.decode(data, offset, decodeLen, Base64.DEFAULT);

				if (temp.length > 0) {
					int p = 0;
					int newPriceDigits = request.decodeBcdSum(temp, p, 1);
					// A first header byte above 4 skips the rest of the header, so priceDigits and
					// decimals keep their previous values.
					if (newPriceDigits <= 4) {
						priceDigits = newPriceDigits;
						p += 1;
						decimals = request.decodeBcdSum(temp, p, 1);
						p += 1;
						long prevClose = request.decodeBcdSum(temp, p, 4);
						p += 4;
						long bltOpen = request.decodeBcdSum(temp, p, 4);
						p += 4;

						// Extra quote fields come from fixed offsets of the same decoded header,
						// chosen by the market class of marketNo.
						if (appController.isFinalCode(marketNo)) {
							quoteData.setValue(QuoteUtils.formatDecimal(
									request.decodeBcdSum(temp, 26, 4), decimals, priceDigits));
							quoteData.setRate(QuoteUtils.formatDecimal(
									request.decodeBcdSum(temp, 30, 4), decimals, 2) + "%");
						} else if (appController.isCreateCode(marketNo)) {
							int createRate = request.decodeBcdSum(temp, 18, 4);
							quoteData.setCreateRate(QuoteUtils.formatDecimal(createRate, 2, 2) + "%");
							// A positive rate takes colorRise; a zero or negative rate takes
							// colorFall.
							quoteData.setCreateColor(createRate > 0
									? QuoteUtils.colorRise : QuoteUtils.colorFall);
							createRate = request.decodeBcdSum(temp, 22, 4);
							quoteData.setSecondRate(QuoteUtils.formatDecimal(createRate, 2, 2) + "%");
							quoteData.setSecondColor(createRate > 0
									? QuoteUtils.colorRise : QuoteUtils.colorFall);
						}
					}
				}
			}

			// Start index for the account list section
			int volumeIndex = 0;

			// Grid data
			byte[] tempGrid = request.answer.getBytes("Grid");
			byte[] tempGrid2 = null;
			if (tempGrid != null) {
				// Once Grid is present, even an empty decoded array enters the grid branch,
				// because the test below is >= 0.
				tempGrid2 = Base64.decode(tempGrid, 0, tempGrid.length, Base64.DEFAULT);
			}
			int gridLength = (tempGrid2 == null) ? -1 : tempGrid2.length;

			if (gridLength >= 0) {
				Vector<String> pointerRepeat = new Vector<String>();
				int srcPos = 0;

				int i;
				// Each grid record is 24 bytes: six 4-byte fields.
				int decodeShift = 4 * 6;

				// request.errorNo serves as the record count. This pass reads only each record's
				// first field, the row key, which is used to match existing rows and to find
				// repeats.
				int[] currentDecodeData = new int[request.errorNo];
				for (i = 0; i < request.errorNo; i++) {
					currentDecodeData[i] = request.decodeBcdSum(tempGrid2, srcPos, 4);
					srcPos += decodeShift;
				}

				int desLen;
				if (renderBuffer == null) {
					pointCount = pointOffset + request.errorNo;
					desLen = request.errorNo;

					// A repeat is a positive key equal to the key before it. Keys 5, 5, 6 with
					// pointOffset 0 give repeat index 1 and pointCount 2.
					for (i = 1; i < request.errorNo; i++) {
						if (currentDecodeData[i] > 0) {
							if (currentDecodeData[i - 1] == currentDecodeData[i]) {
								pointerRepeat.add(i + "");
							}
						}
					}
					pointCount -= pointerRepeat.size();

					// Create the grid buffer
					renderBuffer = new TrendRenderBuffer(pointCount);
					srcPos = 0;
					i = 0;
				} else {
					// With an existing buffer, non-quiet records go in front of it: errorNo is cut
					// to the index of the first key equal to the current first key. Keys A, B, K
					// against a first key K give errorNo 2. Without a match, errorNo keeps its
					// full value.
					if (!request.quiet) {
						for (i = 0; i < request.errorNo; i++) {
							if (currentDecodeData[i] == renderBuffer.openBuffer[0]) {
								request.errorNo = i;
								break;
							}
						}
						pointCount += request.errorNo;
						volumeIndex = 0;
						desLen = request.errorNo;

						for (int j = 1; j < request.errorNo; j++) {
							if (currentDecodeData[j] > 0) {
								if (currentDecodeData[j - 1] == currentDecodeData[j]) {
									pointerRepeat.add(j + "");
								}
							}
						}
						pointCount -= pointerRepeat.size();
						srcPos = 0;
						i = 0;
					} else {
						// Quiet responses append data. errorNo drops by the index of the first
						// match of the last existing key, and prevI keeps that match.
						int prevI = -1;
						for (i = 0; i < request.errorNo; i++) {
							if (currentDecodeData[i] == renderBuffer.openBuffer[renderBuffer.openBuffer.length - 1]) {
								if (prevI < 0) {
									request.errorNo -= i;
									prevI = i;
								}
							}
						}
						// If no key matches the last stored key, the response cannot be joined, so
						// nothing changes.
						if (prevI < 0) {
							return true;
						}

						// Writing restarts at the last stored slot, so the matching record
						// overwrites it, and pointCount grows by errorNo - 1 because that record
						// is already counted. For pointCount 10 and a match at index 3 of 7
						// records, errorNo becomes 4 and slots 9..12 take records 3..6.
						volumeIndex = pointCount - 1;
						pointCount += request.errorNo - 1;
						desLen = pointCount;

						for (int j = 1; j < request.errorNo; j++) {
							if (currentDecodeData[j - 1] == currentDecodeData[j]) {
								pointerRepeat.add(j + "");
							}
						}
						pointCount -= pointerRepeat.size();
						srcPos = prevI * decodeShift;
						i = volumeIndex;
					}

					// Grow the buffer and move the existing data
					int n = (request.quiet) ? 0 : request.errorNo;
					if (n >= 0 && renderBuffer.openBuffer.length < pointCount) {
						shiftData(n, 0);
					}
				}

				int mutipleVolume = request.answer.getInt("Volume");
				// Amounts are multiplied by Volume, which is clamped to at least 1, so a zero or
				// negative factor leaves them unscaled.
				mutipleVolume = Math.max(1, mutipleVolume);

				int offset = 0;
				int lackCount = 0;

				for (; i < desLen; i++) {
					// Rows are written at i - offset, where offset counts the repeats passed so
					// far.
					renderBuffer.openBuffer[i - offset]  = (request.decodeBcdSum(tempGrid2, srcPos, 4));
					srcPos += 4;
					renderBuffer.highBuffer[i - offset]  = (request.decodeBcdSum(tempGrid2, srcPos, 4));
					srcPos += 4;
					renderBuffer.lowBuffer[i - offset]   = (request.decodeBcdSum(tempGrid2, srcPos, 4));
					srcPos += 4;
					renderBuffer.closeBuffer[i - offset] = (request.decodeBcdSum(tempGrid2, srcPos, 4));
					srcPos += 4;
					renderBuffer.prevCloseBuffer[i - offset] = (request.decodeBcdSum(tempGrid2, srcPos, 4));
					srcPos += 4;
					// The amount is read with readLittleEndianInt rather than decodeBcdSum, which
					// reads the fields before it.
					renderBuffer.amountBuffer[i - offset] = (request.readLittleEndianInt(tempGrid2, srcPos, 4) * mutipleVolume);
					srcPos += 4;

					// A row with a zero high, low, close or prevClose is counted here and dropped
					// by the compaction at the end.
					if (renderBuffer.highBuffer[i - offset] == 0
							|| renderBuffer.lowBuffer[i - offset]  == 0
							|| renderBuffer.closeBuffer[i - offset] == 0
							|| renderBuffer.prevCloseBuffer[i - offset] == 0) {
						lackCount++;
					}
					// When i reaches the next repeat index, offset grows, so the next record lands
					// in the same slot and overwrites the repeated row.
					if (i > 0 && pointerRepeat.size() > offset) {
						if (i == QuoteUtils.parseIntOrDefault(pointerRepeat.elementAt(offset))) {
							offset++;
						}
					}
				}

				// Finds the last slot with a positive key. For a length of 10 with the last
				// positive key at index 7, shiftData(0, 2) keeps 8 rows.
				int removeCount = renderBuffer.openBuffer.length - 1;
				while (removeCount >= 0) {
					if (renderBuffer.openBuffer[removeCount] > 0) {
						break;
					}
					removeCount--;
				}
				if (renderBuffer.openBuffer.length - 1 > removeCount) {
					shiftData(0, renderBuffer.openBuffer.length - 1 - removeCount);
				}

				// Volumes come from a separate AccountList block, four bytes per row, always read
				// from its start. They are written from volumeIndex (0, or the last stored slot
				// for quiet data) up to desLen or the buffer length, whichever is smaller.
				if (volumeIndex < desLen) {
					// Account list data
					marketNo = request.answer.getInt("NewMarketNo");

					data = request.answer.getBytes("AccountList");
					tempGrid2 = null;
					if (data != null) {
						tempGrid2 = Base64.decode(data, 0, data.length, Base64.DEFAULT);
					}
					int binLength2 = (tempGrid2 == null) ? -1 : tempGrid2.length;

					if (binLength2 > 0) {
						int n2 = 0;
						for (; volumeIndex < Math.min(desLen, renderBuffer.volumeBuffer.length); volumeIndex++) {
							renderBuffer.volumeBuffer[volumeIndex] = (request.decodeBcdSum(tempGrid2, n2, 4));
							n2 += 4;
						}
					}
					String dRant = request.answer.getString("level");
				}

				// Only rows whose four price fields are all positive are copied into a buffer of
				// pointCount - lackCount rows, and pointCount then becomes the number actually
				// copied.
				if (lackCount > 0) {
					TrendRenderBuffer b = new TrendRenderBuffer(pointCount - lackCount);
					int bufferCount = 0;

					for (i = 0; i < pointCount; i++) {
						if (renderBuffer.prevCloseBuffer[i] > 0 && renderBuffer.highBuffer[i] > 0
								&& renderBuffer.lowBuffer[i] > 0 && renderBuffer.closeBuffer[i] > 0) {
							b.prevCloseBuffer[bufferCount] = renderBuffer.prevCloseBuffer[i];
							b.colors[bufferCount]          = renderBuffer.colors[i];
							b.openBuffer[bufferCount]      = renderBuffer.openBuffer[i];
							b.lowBuffer[bufferCount]       = renderBuffer.lowBuffer[i];
							b.closeBuffer[bufferCount]     = renderBuffer.closeBuffer[i];
							b.highBuffer[bufferCount]      = renderBuffer.highBuffer[i];
							b.volumeBuffer[bufferCount]    = renderBuffer.volumeBuffer[i];
							b.amountBuffer[bufferCount]    = renderBuffer.amountBuffer[i];
							bufferCount++;
						}
					}
					renderBuffer = b;
					pointCount   = bufferCount;
				}
			}
		} catch (Exception e) {
			// log exception
			Logger.log("error", Logger.getStackTrace(e));
		}
		return true;
	}

	// ==================== Data shifting ====================

	/**
	 * Copies the grid buffer into a new buffer of size {@link #pointCount}.
	 *
	 * @param startIndex Destination offset in the new buffer.
	 * @param endIndex   Number of trailing entries that are not copied.
	 */
	public void shiftData(int startIndex, int endIndex) {
		// startIndex plus the copied count (old length - endIndex) must not exceed pointCount, or
		// arraycopy throws. With 10 old rows and pointCount 13, shiftData(3, 0) puts them in slots
		// 3..12.
		TrendRenderBuffer b = renderBuffer;

		renderBuffer = null;
		renderBuffer = new TrendRenderBuffer(pointCount);

		int bufferLength = b.openBuffer.length - endIndex;

		System.arraycopy(b.openBuffer,         0, renderBuffer.openBuffer,         startIndex, bufferLength);
		// Each old array is set to null right after its copy, so the old buffer object has no data
		// left afterwards.
		b.openBuffer = null;
		System.arraycopy(b.highBuffer,         0, renderBuffer.highBuffer,         startIndex, bufferLength);
		b.highBuffer = null;
		System.arraycopy(b.lowBuffer,          0, renderBuffer.lowBuffer,          startIndex, bufferLength);
		b.lowBuffer = null;
		System.arraycopy(b.closeBuffer,        0, renderBuffer.closeBuffer,        startIndex, bufferLength);
		b.closeBuffer = null;
		System.arraycopy(b.prevCloseBuffer,    0, renderBuffer.prevCloseBuffer,    startIndex, bufferLength);
		b.prevCloseBuffer = null;
		System.arraycopy(b.amountBuffer,       0, renderBuffer.amountBuffer,       startIndex, bufferLength);
		b.amountBuffer = null;
		System.arraycopy(b.sumBuffer,          0, renderBuffer.sumBuffer,          startIndex, bufferLength);
		b.sumBuffer = null;
		System.arraycopy(b.volumeBuffer,       0, renderBuffer.volumeBuffer,       startIndex, bufferLength);
		b.volumeBuffer = null;
		System.arraycopy(b.colors,             0, renderBuffer.colors,             startIndex, bufferLength);
		b.colors = null;
		// labels is copied only when the old buffer has one.
		if (b.labels != null)
			System.arraycopy(b.labels,         0, renderBuffer.labels,             startIndex, bufferLength);
		b.labels = null;
	}
	// ==================== Time-share data parsing ====================

	/**
	 * Parses the time-share data response.
	 */
	final synchronized boolean parsePoint(LinkRequest request) {
		// Being synchronized, two time-share parses on one instance run one at a time. A negative
		// request.errorNo returns false before anything changes; exceptions are logged and true is
		// returned.
		try {
			if (request.errorNo < 0) {
				return false;
			}

			request.answer.getInt("StartPos");

			// Date information
			this.date = request.answer.getString("EndDate");
			String[] s = QuoteUtils.split2(date, "|");
			String b_date = request.answer.getString("BeginDate");
			if (b_date.endsWith("|")) {
				b_date += "\r\n";
			}
			s = QuoteUtils.split2(b_date, "|");

			// The answer's ErrorNo sizes a newly created pointBuffer, while request.errorNo sets
			// how many records are parsed below.
			errorNo = request.answer.getInt("ErrorNo");

			// Initialise the base values
			long poLen       = 0;
			// This local shadows the basePointer field: the field takes the header's second value,
			// and this local takes the offset at bytes 10-13, which is added to every open and
			// high.
			long basePointer = 0;
			long maxMax      = 0;
			byte[] data      = request.answer.getBytes("BinData");
			int binLength    = (data == null) ? -1 : data.length;

			if (binLength > 0) {
				int offset    = 0;
				int nextSplit = LinkRequest.indexOfSeparator(data, offset) + 1;
				offset       += nextSplit;

				int decodeLen = binLength - offset;
				byte[] temp = Base64.decode(data, offset, decodeLen, Base64.DEFAULT);

				int p = 0;
				// Header layout after the separator: bytes 0-3 pointer, 4-7 the basePointer field,
				// 8 priceDigits, 9 decimals, 10-13 the offset.
				this.pointer = request.decodeBcdSum(temp, p, 4);
				p += 4;
				this.basePointer = request.decodeBcdSum(temp, p, 4);
				p += 4;
				priceDigits = request.decodeBcdSum(temp, p, 1);
				p += 1;
				decimals = request.decodeBcdSum(temp, p, 1);
				p += 1;

				basePointer = request.decodeBcdSum(temp, p, 4);
				if (this.minValue == 0) {
					minValue = basePointer;
				}

				poLen = request.decodeBcdSum(temp, 22, 4);

				// A flag of 1 restarts the time-share buffer
				if (request.decodeBcdSum(temp, 26, 1) == 1) {
					pointBuffer = null;
					pointOffset = 0;
				}
			}

			// A missing buffer or a pointOffset of 0 gives a fresh buffer of ErrorNo rows;
			// otherwise new rows are written from pointOffset into the existing buffer.
			if (pointBuffer == null || pointOffset == 0) {
				pointBuffer = new TrendPointBuffer(errorNo);
			}

			pointCount = pointOffset + request.errorNo;
			byte[] tempGrid2 = request.answer.getBytes("Grid");
			if (tempGrid2 != null) {
				tempGrid2 = Base64.decode(tempGrid2, 0, tempGrid2.length, Base64.DEFAULT);
			}
			int gridLength = (tempGrid2 == null) ? -1 : tempGrid2.length;

			// Parse time-share data
			int gridOffset = pointOffset;
			if (gridLength > 0) {
				int p = 0;
				// Each time-share record is 12 bytes: open and high, each with the offset added,
				// then a third value.
				for (; gridOffset < pointCount; gridOffset++) {
					pointBuffer.openValues[gridOffset]   = (request.decodeBcdSum(tempGrid2, p, 4) + basePointer);
					p += 4;
					pointBuffer.highValues[gridOffset]   = (request.decodeBcdSum(tempGrid2, p, 4) + basePointer);
					// If the first row's high is 0 after adding the offset, it takes that row's
					// open instead.
					if (pointBuffer.highValues[gridOffset] == 0 && gridOffset == 0) {
						pointBuffer.highValues[gridOffset] = pointBuffer.openValues[gridOffset];
					}
					p += 4;
					long temp = request.decodeBcdSum(tempGrid2, p, 4);
					p += 4;
					// The third value is clamped at 0, stored in lowValues and added into
					// closeValues as a running total. Values 5, 3, 7 give totals 5, 8, 15, and
					// maxMax becomes 7.
					temp = temp < 0 ? 0L : temp;
					maxMax = maxMax < temp ? temp : maxMax;
					pointBuffer.lowValues[gridOffset]    = temp;
					pointBuffer.closeValues[gridOffset]  = (gridOffset > 0) ? pointBuffer.closeValues[gridOffset - 1] + temp : 0 + temp;
				}
			}

			// A zero header base, a zero minValue and a zero poLen each fall back to pointer.
			if (this.basePointer == 0) {
				this.basePointer = this.pointer;
			}

			if (minValue == 0) {
				minValue = basePointer = this.pointer;
			}

			if (poLen == 0) {
				poLen = this.pointer;
			}

			marketNo = request.answer.getInt("NewMarketNo");
			String dRant = request.answer.getString("level");
			request.answer.getInt("AccountIndex");

			// The extremes only widen here: maxValue and maxPointer rise, and minValue falls.
			if (maxValue < maxMax) {
				maxValue = maxMax;
			}
			if (maxPointer < poLen) {
				maxPointer = poLen;
			}
			if (minValue > basePointer) {
				minValue = basePointer;
			}
		} catch (Exception e) {
			// log exception
			Logger.log("error", Logger.getStackTrace(e));
		}
		return true;
	}

	/**
	 * Wraps the text in quotes for JSON and splits an 8-character value 4-2-2 with dashes, so
	 * "12345678" becomes "1234-56-78". Any other length gives an empty quoted string, and null
	 * throws.
	 */
	private String formatDate(String date) {
		StringBuffer sb = new StringBuffer("\"");

		if (date.length() == 8) {
			sb.append(date.substring(0, 4));
			sb.append('-');
			sb.append(date.substring(4, 6));
			sb.append('-');
			sb.append(date.substring(6, 8));
		}

		sb.append("\"");

		return sb.toString();
	}

	/**
	 * Maps a row index to a quoted clock label: 0-29 give 09:30-09:59, 30-120 give 10:00-11:30,
	 * 121-240 give 13:01-15:00, and larger indexes give an empty label.
	 */
	private String minuteToTime(int i) {
		String hour   = "";
		String minute = "";
		String result = "";
		int n_hour    = 0;
		int n_minute  = 0;

		if (i < 30) {
			hour   = "09";
			// i + 30 is always two digits for 0 <= i < 30, so no padding is needed.
			minute = "" + (i + 30);
			result = hour + ":" + minute;
		} else if (i <= 120) {
			n_hour = 0;
			n_hour += (i - 30) / 60;
			n_hour += 10;
			n_minute += (i - 30) % 60;

			hour   = (n_hour > 9) ? (n_hour + "")   : ("0" + n_hour);
			minute = (n_minute > 9) ? (n_minute + "") : ("0" + n_minute);
			result = hour + ":" + minute;
		} else if (i <= 240) {
			n_hour = 13;
			n_hour += (i - 120) / 60;
			n_minute = 0;
			n_minute += (i - 120) % 60;

			hour   = n_hour + "";
			minute = (n_minute > 9) ? (n_minute + "") : ("0" + n_minute);
			result = hour + ":" + minute;
		}

		return "\"" + result + "\"";
	}
}
