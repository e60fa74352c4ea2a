package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;
import android.util.Base64;
import java.util.Vector;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.RenderEngine;
import com.landavan.android.simple.tool.Logger;

public class HistoryTrendIndicator extends TrendPanel {
	public long totalVolume;
	public LongSeriesSet hoverData;
	public LongBuffers crossData;
	public TrendRenderBuffer trendData;
	public IndicatorSeries indicator;
	public PixelCoordinates pixelCoords;
	public boolean isLoading;
	public RenderEngine renderEngine;
	public int barWidthLevel = 2;
	public int barGap = 0;
	protected boolean isLandscape2 = false;
	protected int scrollX = 0;
	protected int scrollY = 0;
	public int[] barOffsets;
	public int maxCount;
	private boolean parseLongBuffers(LinkRequest event) {
		int count = event.answer.getInt("MaxCount"), packLen, offset = 0;
		byte[] pack;
		
		pack = event.answer.getBytes("Grid");
		if (pack != null)
			pack = Base64.decode(pack, 0, pack.length, 0);
		packLen = pack == null ? -1 : pack.length;
		if (packLen >= 0) {
			int n;
			try {
				// rows are only read into a freshly created buffer set
				if(crossData == null)
				{
					crossData = new LongBuffers(touchX);
					n = 0;
				}
				else{
					count = 0;
					n = 0;
				}
				// Each row is three 4-byte ints, 12 bytes. Exceptions from a short pack are
				// swallowed, and the method still returns true.
				for (; n < count; n++) {
					crossData.values1[n] = event.readInt(pack, offset, 4);
					offset += 4;
					crossData.values2[n] = event.readInt(pack, offset, 4);
					offset += 4;
					crossData.values3[n] = event.readInt(pack, offset, 4);
					offset += 4;
				}
			} catch (Exception err) {
			}
		}
		return true;
	}
	private boolean parseSeries(LinkRequest event) {
		int count = event.answer.getInt("MaxCount"), packLen, offset = 0;
		byte[] pack;
		
		pack = event.answer.getBytes("Grid");
		if (pack != null)
			pack = Base64.decode(pack, 0, pack.length, 0);
		packLen = pack == null ? -1 : pack.length;
		if (packLen >= 0) {
			int n;
			try {
				// rows are only read into a freshly created series set
				if(hoverData == null)
				{
					hoverData = new LongSeriesSet(touchX);
					n = 0;
				}
				else{
					count = 0;
					n = 0;
				}
				// Each row is 34 4-byte ints, 136 bytes, read in series order.
				for (; n < count; n++) {
					hoverData.series1[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series2[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series3[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series4[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series5[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series6[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series7[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series8[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series9[n] = event.readInt(pack, offset, 4);
					offset += 4;
					
					hoverData.series10[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series11[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series12[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series13[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series14[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series15[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series16[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series17[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series18[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series19[n] = event.readInt(pack, offset, 4);
					offset += 4;
					
					hoverData.series20[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series21[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series22[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series23[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series24[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series25[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series26[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series27[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series28[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series29[n] = event.readInt(pack, offset, 4);
					offset += 4;
					
					hoverData.series30[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series31[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series32[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series33[n] = event.readInt(pack, offset, 4);
					offset += 4;
					hoverData.series34[n] = event.readInt(pack, offset, 4);
					offset += 4;
				}
			} catch (Exception err) {
			}
		}
		return true;
	}
	private boolean parseResponse(LinkRequest event) {
		int i = 0;
		int packLen;
		
		try {
			Logger.log("TechCanvas", "===getTechData().j.errorNo=" + event.errorNo);
			// errorNo carries the row count, and zero or below returns false. Every other path
			// returns true, even when an exception is logged.
			if (event.errorNo <= 0)
				return false;
			if (!event.quiet && lastTouchX == 0) {
				reset3();
			}
			
			selectedIndex3 = event.answer.getInt("NewMarketNo");
			
			// stockType is taken from the response only while it is still unset (negative).
			if(stockType < 0)
				stockType = event.answer.getInt("stocktype");
			quote = globals.createQuote(event, selectedIndex3);
			// The loading flag is set when a non-quiet response holds fewer rows than maxCount -
			// lastTouchX + 1.
			if (!isLoading && !event.quiet
					&& event.errorNo < maxCount
							- lastTouchX + 1)
				isLoading = true;
			QuoteUtils.writeSetting("PARAM_DATE_BEGIN", event.answer.getString("BeginDate"));
			QuoteUtils.writeSetting("PARAM_DATE_END", event.answer.getString("EndDate"));
			
			// the name comes first, a Base64 header follows after its terminator
			byte[] pack = event.answer.getBytes("BinData");
			packLen = pack == null ? -1 : pack.length;
			if (packLen > 0){
				// The name is the bytes before the terminator, trimmed; the Base64 header starts
				// one byte past it.
				i = LinkRequest.findTerminator(pack, 0);
				stockName = new String(pack, 0, i).trim();
				i++;
				
				pack = Base64.decode(pack, i, pack.length - i,
						Base64.DEFAULT);
				packLen = pack.length;
				if(packLen > 0)
				{
					// Header layout: byte 0 decimal digits, byte 1 price scale, bytes 2-5 a price,
					// 6-9 skipped, 10-17 total volume. A digits value above 4 leaves the whole
					// header unused.
					int digits = event.readInt(pack, 0, 1);
					if(digits <= 4){
						decimalDigits = digits;
						priceScale = event.readInt(pack, 1, 1);
						long price = event.readInt(pack, 2, 4);
						// lastSeenVolume only grows here, keeping the larger of its value and the
						// header price.
						if(lastSeenVolume < price)
							lastSeenVolume = price;
						event.readInt(pack, 6, 4);
						totalVolume = event.readInt(pack, 10, 8); 
						
						// Index markets read value and percent at 26 and 30. Candle markets read
						// two percents at 18 and 22 with two decimals, and a value of zero or
						// below is colored as a fall.
						if(globals.isIndexMarket(selectedIndex3))
						{
							quote.setIndexValue(QuoteUtils.formatDecimal(event.readInt(pack, 26, 4), priceScale, decimalDigits));
							quote.setIndexPercent(QuoteUtils.formatDecimal(event.readInt(pack, 30, 4), priceScale, 2)+"%");
						}else if(globals.usesCandles(selectedIndex3))
						{
							int value = event.readInt(pack, 18, 4);
							quote.setChangePercent(QuoteUtils.formatDecimal(value, 2, 2)+"%");
							quote.setChangeColor(value > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
							
							value = event.readInt(pack, 22, 4);
							quote.setRangePercent(QuoteUtils.formatDecimal(value, 2, 2)+"%");
							quote.setRangeColor(value > 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
						}
					}
				}
			}
			// first row written from the grid
			int row = 0;
			// first row that receives the extra columns
			int m = 0;
			// row bound of the grid loop
			int end;
			int n;
			
			i = 0;
			// parse trend buffers
			pack = event.answer.getBytes("Grid");
			if (pack != null)
				pack = Base64.decode(pack, 0, pack.length, 0);
			packLen = pack == null ? -1 : pack.length;
			if (packLen < 0)
				return true;
			// Grid rows are 24 bytes, so the row count is capped by what the pack holds; 100 bytes
			// allow 4 rows.
			if (event.errorNo > packLen / 24)
				event.errorNo = packLen / 24;
			Vector dates = new Vector();
			int[] times = new int[event.errorNo];
			for (int m2 = 0; m2 < event.errorNo; m2++) {
				times[m2] = event.readInt(pack, i, 4);
				i += 24;
			}
			if (trendData == null) {
				// On first load the buffer is sized from the rows already counted plus those
				// received.
				touchX = lastTouchX + event.errorNo;
				end = event.errorNo;
				for (int m2 = 1; m2 < event.errorNo; m2++) {
					if (times[m2] > 0 && times[m2 - 1] == times[m2])
						dates.add("" + m2);
				}
				// Each duplicate time is folded into its neighbour, so the buffer is sized without
				// them.
				touchX -= dates.size();
				
				trendData = new TrendRenderBuffer(touchX);
				i = 0;
				if(globals.currentPageId == 1606)
				{
					renderEngine.setEnabled(false);
					row = 0;
					i = 0;
				}

				}else {
				if (!event.quiet) {
					for (int m2 = 0; m2 < event.errorNo; m2++) {
						// The loop below stores the first field of each row in openBuffer, so this
						// finds where the fetched older rows reach the current first row. That row
						// and every later one are not counted again.
						if (times[m2] == trendData.openBuffer[0]) {
							event.errorNo = m2;
							 break;
						}
					}
					touchX += event.errorNo;
					m = 0;
					
					end = event.errorNo;
					for (int m2 = 1; m2 < event.errorNo; m2++) {
						if (times[m2] > 0 && times[m2 - 1] == times[m2])
							dates.add("" + m2);
					}
					touchX -= dates.size();
					i = 0;
					row = 0;
				} else {
					int first = -1;
					for (int m2 = 0; m2 < event.errorNo; m2++) {
						// A quiet update appends. Rows before the match with the current last row
						// are already stored, so the count drops by the match index and reading
						// starts at that row (first * 24).
						if (times[m2] == trendData.openBuffer[trendData.openBuffer.length - 1]) {
							event.errorNo -= m2;
							if (first < 0) {
								first = m2;
							}
						}
					}
					// Writing resumes on the last stored row, which is why touchX grows by one
					// less than the row count.
					m = touchX - 1;
					touchX += event.errorNo - 1;
					end = touchX;
					for (int m2 = 1; m2 < event.errorNo; m2++) {
						if (times[m2 - 1] == times[m2])
							dates.add("" + m2);
					}
					touchX -= dates.size();
					i = first * 24;
					row = m;
				}
				int shift;
				if (event.quiet)
					shift = 0;
				else
					shift = event.errorNo;
				// Buffers are reallocated only when they must grow. A non-quiet update moves the
				// old rows right by shift to free the front; a quiet one keeps their positions.
				if (shift >= 0 && trendData.openBuffer.length < touchX)
					shiftBuffers(shift, 0);
			}
			int i_unit = Math.max(1, event.answer.getInt("Volume"));
			// rows with a zero price, dropped after parsing
			int invalid = 0;
			// duplicate time rows skipped so far
			int skipped = 0;
			for (; row < end; row++) {
				// Each grid row is 24 bytes holding six 4-byte fields. Writing at row - skipped
				// makes the row after a duplicate time overwrite that duplicate, so times 5, 6, 6,
				// 7 are stored as 5, 6, 7.
				trendData.openBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
				trendData.highBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
				trendData.lowBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
				trendData.closeBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
				trendData.prevCloseBuffer[row - skipped] = event.readInt(pack, i, 4);
				i += 4;
									
				// The amount is read unsigned and scaled by Volume. Volume is raised to at least 1
				// so that a missing or zero unit does not zero every amount.
				trendData.amountBuffer[row - skipped] = event.readUnsigned(pack, i, 4)
						* i_unit;
				i += 4;
				// A zero high, low, close or previous close marks the row for removal after
				// parsing.
				if(trendData.highBuffer[row - skipped] == 0
						|| trendData.lowBuffer[row - skipped] == 0 
						|| trendData.closeBuffer[row - skipped] == 0 
						|| trendData.prevCloseBuffer[row - skipped] == 0)
				{
					invalid++;
				}
				if (row > 0 && dates.size() > skipped
						&& row == QuoteUtils.parseIntOrDefault((String) dates.elementAt(skipped))) {
					skipped++;
				}
			}
			// trim trailing empty rows
			int m2;
			// m2 ends at the last row with a positive first field, or at -1 if there is none.
			for (m2 = trendData.openBuffer.length - 1; m2 >= 0; m2--) {
				if (trendData.openBuffer[m2] > 0)
					break;
			}
			if (trendData.openBuffer.length - 1 > m2)
				shiftBuffers(0,trendData.openBuffer.length - 1 - m2);
				
			if (m < end) {
				selectedIndex3 = event.answer.getInt("NewMarketNo");
				if (globals.usesCandles(selectedIndex3)) {
					
					this.barWidthLevel = 2;
					
				}

				pack = event.answer.getBytes("AccountList");
				if (pack != null)
					pack = Base64.decode(pack, 0, pack.length, 0);
				packLen = pack == null ? -1 : pack.length;
				n = 0;
				if(packLen > 0){
					for (m2 = m; m2 < end;) {
						// Four bytes per row, for rows m to end.
						trendData.volumeBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;
						m2++;
					}
					
				}
				
				String  isSupport= event.answer.getString("level");
				pack = event.answer.getBytes("level2bin");
				if (pack != null)
					pack = Base64.decode(pack, 0, pack.length, 0);
				packLen = pack == null ? -1 : pack.length;
				n = 0;					
				// Level-2 columns are read only when "level" is "2" and a pack is present.
				if(isSupport != null && isSupport.equals("2") && packLen > 0){
					// Starts one below m because the index is advanced before use, so it covers
					// m..end-1 like the other loops. Each row takes 16 bytes, and the net column
					// is inflow plus outflow.
					for (m2 = m-1; m2 < end-1;) {
						m2++;
						trendData.inflowBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;
						updateMaxAbs(trendData.inflowBuffer[m2]);
						
						trendData.outflowBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;
						updateMaxAbs(trendData.outflowBuffer[m2]);
						
						trendData.ratioBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;
						updateMaxAbs(trendData.ratioBuffer[m2]);
						
						trendData.deltaBuffer[m2] = event.readInt(pack, n, 4);
						n += 4;		
						updateMaxAbs(trendData.deltaBuffer[m2]);
						
						trendData.netBuffer[m2] = trendData.inflowBuffer[m2]+trendData.outflowBuffer[m2];
						trendData.topColors[m2] = colorOf(trendData.inflowBuffer[m2]);
						trendData.midColors[m2] = colorOf(trendData.outflowBuffer[m2]);
						trendData.lowColors[m2] = colorOf(trendData.ratioBuffer[m2]);
						trendData.fillColors[m2] = colorOf(trendData.deltaBuffer[m2]);
					}
				}
				
				pack = event.answer.getBytes("Account");
				if (pack != null)
					pack = Base64.decode(pack, 0, pack.length, 0);
				packLen = pack == null ? -1 : pack.length;
				n = 0;
				if(packLen > 0){
					hasData = true;
					for (m2 = m; m2 < end;) {
						// One status byte per row picks the bar color: 0 background, 1 rise, 2 a
						// fixed color, anything else fall.
						long status = event.readInt(pack, n, 1);
						n++;
						trendData.colors[m2++] = (status == 0) ? backgroundColor
								: (status == 1) ? QuoteUtils.colorRise
										: (status == 2) ? -4473925
												: QuoteUtils.colorFall;
								}
				}
				else{
					// Without an Account pack the data flag and landscape mode are cleared.
					hasData = false;
					isLandscape = false;
				}
				
				isPressed = false;
			}
			// filter data
			if (invalid > 0) {
				TrendRenderBuffer filtered;
				filtered = new TrendRenderBuffer(touchX - invalid);
				m2 = 0;
				// Rows with any non-positive price column are dropped, and touchX becomes the
				// number kept.
				for (m = 0; m < touchX; m++) {				
					if (trendData.prevCloseBuffer[m] <= 0
							|| trendData.highBuffer[m] <= 0
							|| trendData.lowBuffer[m] <= 0
							|| trendData.closeBuffer[m] <= 0)
						continue;
					filtered.prevCloseBuffer[m2] = trendData.prevCloseBuffer[m];
					filtered.colors[m2] = trendData.colors[m];
					filtered.openBuffer[m2] = trendData.openBuffer[m];
					filtered.lowBuffer[m2] = trendData.lowBuffer[m];
					filtered.closeBuffer[m2] = trendData.closeBuffer[m];
					filtered.highBuffer[m2] = trendData.highBuffer[m];
					filtered.volumeBuffer[m2] = trendData.volumeBuffer[m];
					filtered.amountBuffer[m2] = trendData.amountBuffer[m];
					m2++;
				}
				trendData = filtered;
				touchX = m2;
			}
			refreshLayout();
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return true;
	}
	
	public void shiftBuffers(int i, int gap) {
		indicator = null;
		pixelCoords = null;
		TrendRenderBuffer previous = trendData;
		trendData = null;
		// The new arrays have touchX entries. Old entries 0..n-1 go to i..i+n-1, so i + n must not
		// exceed touchX, and a positive gap drops that many entries from the tail. The cached
		// indicator and pixel data are cleared because they refer to the old rows.
		trendData = new TrendRenderBuffer(touchX);
		int n = previous.openBuffer.length - gap;
		System.arraycopy(previous.openBuffer, 0, trendData.openBuffer, i, n);
		previous.openBuffer = null;
		System.arraycopy(previous.highBuffer, 0, trendData.highBuffer, i, n);
		previous.highBuffer = null;
		System.arraycopy(previous.lowBuffer, 0, trendData.lowBuffer, i, n);
		previous.lowBuffer = null;
		System.arraycopy(previous.closeBuffer, 0, trendData.closeBuffer, i, n);
		previous.closeBuffer = null;
		System.arraycopy(previous.prevCloseBuffer, 0, trendData.prevCloseBuffer, i, n);
		previous.prevCloseBuffer = null;
		System.arraycopy(previous.amountBuffer, 0, trendData.amountBuffer, i, n);
		previous.amountBuffer = null;
		System.arraycopy(previous.sumBuffer, 0, trendData.sumBuffer, i, n);
		previous.sumBuffer = null;
		System.arraycopy(previous.volumeBuffer, 0, trendData.volumeBuffer, i, n);
		previous.volumeBuffer = null;
		System.arraycopy(previous.colors, 0, trendData.colors, i, n);
		previous.colors = null;
		
		System.arraycopy(previous.outflowBuffer, 0, trendData.outflowBuffer, i, n);
		previous.outflowBuffer = null;
		System.arraycopy(previous.deltaBuffer, 0, trendData.deltaBuffer, i, n);
		previous.deltaBuffer = null;
		System.arraycopy(previous.ratioBuffer, 0, trendData.ratioBuffer, i, n);
		previous.ratioBuffer = null;
		System.arraycopy(previous.inflowBuffer, 0, trendData.inflowBuffer, i, n);
		previous.inflowBuffer = null;
		System.arraycopy(previous.netBuffer, 0, trendData.netBuffer, i, n);
		previous.netBuffer = null;
		System.arraycopy(previous.topColors, 0, trendData.topColors, i, n);
		previous.topColors = null;
		
		System.arraycopy(previous.fillColors, 0, trendData.fillColors, i, n);
		previous.fillColors = null;
		
		System.arraycopy(previous.lowColors, 0, trendData.lowColors, i, n);
		previous.lowColors = null;
		
		System.arraycopy(previous.midColors, 0, trendData.midColors, i, n);
		previous.midColors = null;
		if (previous.labels != null)
			System.arraycopy(previous.labels, 0, trendData.labels, i, n);
		previous.labels = null;
		// Keeps the selection inside the new row range.
		if (selectedRow >= touchX - 1)
			selectedRow = touchX - 1;

	}

	public void refreshLayout() {
		// touchX is the row count. With no rows the bounds are reset, the callback is told, and
		// data is reloaded when the page matches.
		if (touchX <= 0) {
			if (globals.usesCandles(selectedIndex3))
				updateBounds();
			else
				updateDefaultBounds();
			if (callback != null)
				callback.onNoData();
			if (globals.isPageMatch(globals.currentPageId, targetPageId))
				reloadData();
		} else {
			long avgPrice;
			
			long size = isLandscape && isPressed ? 100 : lastSeenTime;
			this.indicatorValues[5] = QuoteUtils
					.formatAmount(size, 0,2);
			size = isLandscape && isPressed ? 50
					: (lastSeenTime / 2);
			this.indicatorValues[6] = QuoteUtils
					.formatAmount(size, 0,2);
			this.indicatorValues[7] = (isLandscape && isPressed) ? "0"
					: "0";
			// A quarter of the price range, used as the axis step. With 1203 and 1000 the step is
			// 50, the labels run 1200 down to 1000, and maxPrice is 1200 because integer division
			// drops the remainder.
			avgPrice = (lastSeenVolume - lastSeenPrice) / 4;
			try {
				drawChart();
				if (globals.usesCandles(selectedIndex3))
					updateBounds();
				else
					updateDefaultBounds();

				layoutBars(painter, anchorOffset,
						anchorLeft, barOffsets[barWidthLevel]);
				prepareColumns();
				updateYRange(trendData, anchorIndex, pendingRow);
			} catch (Exception err) {
				Logger.log("error", Logger.getStackTrace(err));
			}
			
			size = isLandscape && isPressed ? 100 : lastSeenTime;
			this.indicatorValues[5] = QuoteUtils
					.formatAmount(size, 0,2);
			size = isLandscape && isPressed ? 50
					: (lastSeenTime / 2);
			this.indicatorValues[6] = QuoteUtils
					.formatAmount(size, 0,2);
			this.indicatorValues[7] = (isLandscape && isPressed) ? "0"
					: "0";
				
			// Labels are recomputed after the drawing calls, from the values those calls leave.
			avgPrice = (lastSeenVolume - lastSeenPrice) / 4;
			
			this.indicatorValues[0] = QuoteUtils
					.formatDecimal(lastSeenPrice + avgPrice * 4, priceScale, decimalDigits);
			this.indicatorValues[1] = QuoteUtils
					.formatDecimal(lastSeenPrice + avgPrice * 3, priceScale, decimalDigits);
			this.indicatorValues[2] = QuoteUtils
					.formatDecimal(lastSeenPrice + avgPrice * 2, priceScale, decimalDigits);
			this.indicatorValues[3] = QuoteUtils
					.formatDecimal(lastSeenPrice + avgPrice, priceScale, decimalDigits);
			this.indicatorValues[4] = QuoteUtils
					.formatDecimal(lastSeenPrice, priceScale, decimalDigits);
			maxPrice = avgPrice * 4 + lastSeenPrice;
			minPrice = lastSeenPrice;
			try {
				// The landscape offset is applied once and then cleared.
				if (isLandscape2) {
					if (scrollY < touchX)
						anchorOffset += scrollX;
					isLandscape2 = false;
				}

				if (!globals.usesCandles(selectedIndex3)) {
					fillMaLines(trendData, painter, 
							anchorIndex,pendingRow,lastSeenVolume - lastSeenPrice);
					fillRows();
				} else {
					fillCandleCoords(trendData, painter, anchorIndex,pendingRow,
							lastSeenVolume - lastSeenPrice,globals.isIndexMarket(selectedIndex3));
					updateTrendLabel();
				}

			} catch (Exception err) {
				Logger.log("error", Logger.getStackTrace(err));
			}
		}

	}
	public int getBarPosition() {
		// barOffsets must have an entry at barWidthLevel, which is index 2 by default.
		return barOffsets[barWidthLevel] + barGap;
	}
	public int getBarBase() {
		return barOffsets[barWidthLevel];
	}
	public int[] parseLevelValues(int i) {
		// Values run from index 2 up to the first "-1"; entries x, y, "5", "10", "-1" give {5,
		// 10}. An out-of-range i returns null.
		if (0 <= i && i <= globals.indicatorParams.length - 1) {
			int n = 2;
			for (; n < globals.indicatorParams[i].length; n++) {
				if (globals.indicatorParams[i][n].equals("-1"))
					break;
			}
			int[] levels = new int[n - 2];
			n = 2;
			while (n < levels.length + 2) {
				levels[n - 2] = QuoteUtils
						.parseIntOrDefault(globals.indicatorParams[i][n]);
				n++;
			}
			return levels;
		}
		return null;
	}
	public String formatLevelValues(int i) {
		// For {5, 10} this gives "(5,10)", and "()" when there are no values. i must be in range
		// because the result is used without a null check.
		String s = "(";
		int[] levels = parseLevelValues(i);
		for (int n = 0; n < levels.length; n++) {
			if (n == 0)
				s += levels[n];
			else
				s += "," + levels[n];
		}
		return s + ")";
	}
	}
