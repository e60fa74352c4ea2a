package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;
import android.view.MotionEvent;
import com.landavan.android.simple.app.AppContext;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ActionRequest;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.gesture.TouchGestureDetector;
import com.landavan.android.simple.tool.Logger;
import java.util.Vector;

// K线技术指标图：指标参数、触摸与按键处理、请求参数组装及指标数据计算。
public class HistoryTrendIndicator extends BaseChartView
{
	protected boolean isRequested = false;

	protected int barWidthLevel = 2;//KLine宽度

	public boolean hasData2;
	public long lastPrice = 0;

	public com.landavan.android.simple.base.FormEvents chartHelper;

	// 按日期的事件标记
	private Vector markers = new Vector();
	private boolean markersReady = false;

	/**
	 * 当前的K线类型
	 */
	public int periodIndex;

	public int maxCount;

	public int[] barOffsets;

	public int direction;
	public TrendValueBuffer indicator;
	public PixelCoords pixelCoords;
	public LongSeriesSet hoverData;
	public TrendIndexBuffer alignedData;
	public TrendRenderBuffer trendData;

	public String[] periodNames = {"\u65e5\u7ebf", "5MIN", "15MIN", "30MIN", "60MIN", "\u5468\u7ebf", "\u6708\u7ebf", "", "",
			"MIN", "120MIN"};

	protected TouchGestureDetector bitmapPainter;

	/**
	 * 取指标的参数
	 */
	private void getZhibiao() {
		// phoneStatus becomes the largest indicator parameter across every indicator row, and it
		// falls back to 25 when none is positive. calcItemCount(0) adds it as extra bars, so
		// indicators have look-back history before the first visible bar.
		appContext.phoneStatus = 0;
		if (appContext.indicatorTexts == null)
			appContext.indicatorTexts = QuoteUtils.parseCodeTable(AppContext.getSystemSettings().getValue("techsetindicate", 8));

		for (int n = 0; n < appContext.indicatorTexts.length; n++)
		{// 取各指标参数中的最大值
			// Each row holds parameters from column 2 onward. Columns 0 and 1 are not parameters
			// and must not count toward the maximum.
			for (int t = 2; t < appContext.indicatorTexts[n].length; t++)
			{
				int indicatorparam = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[n][t]);
				if (appContext.phoneStatus < indicatorparam)
					appContext.phoneStatus = indicatorparam;

			}
		}
		if(appContext.phoneStatus == 0)
			appContext.phoneStatus = 25;

		// A missing row or column is swallowed here, so columnIndex keeps its previous value.
		try
		{
			appContext.columnIndex = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[0][2]);
		} catch (Exception e)
		{// 取出错
		}
		// Same as above for rowCount. A short table leaves the old value in place.
		try
		{
			appContext.rowCount = QuoteUtils.parseIntOrDefault(appContext.indicatorTexts[1][2]);
		} catch (Exception e)
		{// 取出错
		}
	}

	/**
	 * 切换到下一个指标
	 */
	public void nextIndicator()
	{
		markersReady = true;
		// No bound check is needed here, because drawChart maps any unhandled index back to 3.
		appContext.indicatorIndex++;
		drawChart();
	}

	/**
	 * 处理菜单命令：小于100为K线周期，小于10000为指标，其余为复权及显示开关
	 */
	public void handleCommand(int command)
	{
		// Negative commands do nothing, not even a redraw.
		if (command >= 0)
		{
			if (command < 100)
			{
				this.periodIndex = command;
				int current = this.periodIndex;
				appContext.periodOffset = 0;
				useHistory = false;
				requestData();
			} else if (command < 10000)
			{
				// The low two digits pick the indicator, so 105 selects index 5.
				appContext.indicatorIndex = command % 100;
				drawChart();
			} else if (command != 10001 && command != 10000 && command != 10002)
			{
				if (command == 10101)
				{
					dispatch(new ActionRequest("", "1119", null, 0));
					requestData();
				} else if (command == 10201)
				{
					// Both this toggle and the anchorY toggle flip between 0 and 1.
					appContext.altDisplayMode = (appContext.altDisplayMode + 1) % 2;
					requestData();
				} else if (command == 10301)
				{
					appContext.anchorY = (appContext.anchorY + 1) % 2;
					requestData();
				}
			} else
			{
				// Commands 10000, 10001 and 10002 set fuquanMode to 0, 1 and 2.
				appContext.fuquanMode = command - 10000;
				requestData();
			}
			container.invalidateView();
		}
	}

	/**
	 * 返回 true 表示需要焦点
	 */
	@Override
	public boolean needsFocus(int keyCode)
	{
		return true;
	}

	@Override
	public boolean handleKey(int keyCode)
	{

		// Keys are consumed even when ignored, because handleKey always returns true.
		if (!isKeyIgnored(keyCode))
		{
			moveByKey(keyCode, 1);
			if (!this.isLoading)
				container.invalidateView();
		}

		return true;
	}

	public boolean isKeyIgnored(int keyCode)
	{

		// The inner test reduces to keyCode != 4. With no indicator buffer, only key 4 passes, and
		// mode 1300 blocks every key.
		if ((indicator == null && (keyCode == 0 || (keyCode != 0 && keyCode != 4)))
				|| AppContext.appState.mode == 1300)
		{

		} else
			return false;

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		// There is no break. A down event that arrives while not requested falls through to the
		// gesture detector.
		case MotionEvent.ACTION_DOWN:
			if (isRequested)
			{
				handleTouchDown((int) event.getX(), (int) event.getY());
				return true;
			}
		default:
			return this.bitmapPainter.onTouch(event);
		}

	}

	public int indexAtX(int x)
	{
		if (pixelCoords != null)
		{
			// Half a bar's offset is the hit tolerance, and a width-1 bar has none.
			int distance = (barOffsets[barWidthLevel] == 1) ? 0 : (barOffsets[barWidthLevel] / 2);

			// Points left of the first bar clamp to startIndex, and points right of the last bar
			// clamp to the last visible bar.
			if (x <= (pixelCoords.xPositions[0] + distance))
				return startIndex;
			else if (x < (pixelCoords.xPositions[windowCount - 1] - distance))
			{
				// This loop runs only when x is before the last bar, so a match is found before i
				// + 1 reaches windowCount on increasing positions.
				for (int i = 0; i < windowCount; i++)
				{
					if (x >= (pixelCoords.xPositions[i] - distance) && x <= (pixelCoords.xPositions[i + 1] - distance))
						return startIndex + i;
				}
				return 0;
			} else
				return startIndex + windowCount - 1;
		}
		return 0;
	}

	public void moveCursor(int x, int y)
	{
		if (dataCount > 0)
		{
			if (pageInfo.pageId == 1004 && indicatorPage == null)
				return;
			cursorIndex = indexAtX(x);

			long miny = maxPrice - minPrice;

			// The scale is fixed point. The step is multiplied by 10^i before dividing by the
			// range, so integer division keeps precision. Example: height 200, range 50, 10^i =
			// 100 gives step 400. A close 25 above min then gives 400*25/100 = 100 px up.
			int i = scaleExponent(chartPage.getHeight(), miny) + priceDecimals;

			// A zero price range gives step 0 and puts the cursor on the bottom edge.
			int step = miny != 0 ? (int) (chartPage.getHeight() * com.landavan.android.simple.app.QuoteUtils.powersOfTen[i] / miny) : 0;

			cursorY = (int) (chartPage.top + chartPage.getHeight() - step * (trendData.closes[cursorIndex] - minPrice)
					/ com.landavan.android.simple.app.QuoteUtils.powersOfTen[i]);

			fillRows();

			if (pageInfo.pageId == 1606)
			{
				checkMarkerHit(x, y, cursorIndex);
			}

			if (hasData2)
			{
				showSecondaryCursor(x, y);
			}

			drawCursorInfo(titleArea, chartPage, cursorLabel, appContext.hidesPeriodLabel(marketNo) ? "" : periodNames[periodIndex]);
		}
	}

	//K线图事件通知
	private void checkMarkerHit(int x, int y, int index)
	{

		boolean noMarker = true;
		TimeLabel markerEvents = null;
		// The loop iterates over a snapshot, so a concurrent change to markers cannot disturb it.
		Vector markerCopy = (Vector) markers.clone();
		for (int i = 0; i < markerCopy.size(); i++)
		{

			markerEvents = (TimeLabel) markerCopy.elementAt(i);
			// Marker dates are stored as strings, so the numeric bar date is converted before
			// comparing.
			if (markerEvents.date.equals(new StringBuilder(String.valueOf(trendData.dates[index])).toString()))
			{
				// A marker counts only when its date matches the bar and x lies inside its bounds.
				if (x < markerEvents.bounds.left || x > markerEvents.bounds.right)
				{
					continue;
				}

				noMarker = false;
				break;
			}
		}

		if (!noMarker)
		{
			if (markerEvents != null)
				com.landavan.android.simple.app.QuoteUtils.writeSetting("PARAM_DATE", markerEvents.date);
			chartHelper.show(true);
		}
	}

	@Override
	public void sendRequest(boolean zoomIn)
	{

		if(isRequested)return;

		// A true result means access is blocked, and no request is sent.
		if (appContext.checkFeatureAccess(pageInfo.pageId, zoomIn, appContext.lookupAccess(funcId)))
			return;
		isLoading = true;
		LinkRequest request = new LinkRequest(64, 0, this);
		if (request != null)
		{
			// zoomIn asks for the latest data only. The parameter builders then request a single
			// item from position 0.
			request.latestOnly = zoomIn;
			request.send();
		}
	}

	@Override
	public void setStock(PageConfig pageConfig, String stockCode)
	{
		if(pageConfig != null)
			this.pageConfig = pageConfig;

		// For the same stock, the data is cleared and rebuilt locally with no new request. A
		// different stock triggers a fetch and a title update.
		if (!com.landavan.android.simple.app.QuoteUtils.isEmptyString(this.stockCode) && this.stockCode.equals(stockCode))
		{
			clearData();
			reset();
			container.invalidateView();
		}
		else
		{
			this.stockCode = stockCode;
			clearData();
			requestData();
			updateTitle();
			container.invalidateView();
		}
	}


	//改变histry数据指标
	private void fillIndicatorFromHistory(TrendRenderBuffer hstrnd, PageConfig customCanvas, int kAnyStart, int klinecount)
	{

		if (klinecount == 0)
		{
			return;
		}

		if (hstrnd == null)
		{
			return;
		}

		// Values are read as 0..100 of the panel height. Example: height 250 gives 2 px per unit,
		// so value 50 lands 100 px above the bottom. Integer division drops the remainder.
		int heightpixel = (customCanvas.getHeight() / 100);
		int yaxaBasePixel = customCanvas.top + customCanvas.getHeight();

		int m = 0;
		for (int i = kAnyStart; i < kAnyStart + klinecount; i++)
		{
			indicator.mainLine[m] = hstrnd.indicatorValues[i];
			pixelCoords.indicatorY[m] = (int) (yaxaBasePixel - heightpixel * hstrnd.indicatorValues[i]);
			m++;
		}

	}

	/**
	 * 按当前指标计算可见区域的指标数据
	 */
	public void drawChart()
	{
		if (indicator == null)
			return;

		int len = barCount();
		indicator.mainLine = new long[len];
		indicator.signalLine = new long[len];
		indicator.extraLine = new long[len];

		// Pages 1604 and 1606 compute no indicator lines. Their buffers stay zero-filled, and only
		// the rows are refreshed.
		if (pageInfo.pageId != 1604 && pageInfo.pageId != 1606)
		{
			if (!(useHistory && historyReady))
			{
				switch (appContext.indicatorIndex)
				{
				case 3:
					computeVolumeLines(trendData, indicatorPage, startIndex, windowCount, maxVolume);
					break;
				case 4:
					fillSmoothedLines(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 5:
					computeDmi(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 6:
					computeDma(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 7:
					computeTrix(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 8:
					computeAr(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 9:
					computeVr(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 10:
					computeObv(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 11:
					computeCr(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 12:
					computeDpo(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 13:
					computeEmv(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 14:
					fillAdxLines(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 15:
					fillWilliamsLines(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 16:
					fillStochasticLines(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 17:
					computeCci(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 18:
					computeRoc(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 19:
					computeBollinger(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 20:
					computeBias(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				case 21:
					fillUpDayLines(trendData, startIndex, windowCount, levelsFor(appContext.indicatorIndex));
					break;
				default:
					// Indices 0–2 and anything above 21 reset to 3. The recursion ends because 3
					// is handled.
					appContext.indicatorIndex = 3;
					drawChart();
					break;
				}
			} else
			{
				fillIndicatorFromHistory(trendData, indicatorPage, startIndex, windowCount);
			}
		}
		fillRows();
	}

	/**
	 * 截取可见区域的K线数据，计算价格与成交量的范围，并按日期对齐叠加数据
	 */
	private void prepareWindow()
	{
		if (trendData == null)
			return;

		if (trendData != null)
		{
			try
			{
				// prevClose is the close before the window. At startIndex 0 it uses the first
				// bar's own close.
				prevClose = trendData.closes[startIndex - (startIndex > 0 ? 1 : 0)];
			} catch (Exception ex)
			{
				com.landavan.android.simple.tool.Logger.log("error", com.landavan.android.simple.tool.Logger.stackTrace(ex));
			}
		}

		updateLabels();

		// The buffer holds two slots beyond the visible bars.
		indicator = new TrendValueBuffer(barCount() + 2);
		boolean isStandard = appContext.isStandardMarket(marketNo);

			maxPrice = 0;
			minPrice = 0;
			maxVolume = 0;

		if (trendData != null)
		{

			for (int i = startIndex, j = 0; i < startIndex + windowCount && i < dataCount; i++)
			{
				if (!isStandard)
				{
					if (trendData.highs[i] > maxPrice)
					{
						maxPrice = trendData.highs[i];
					}

					// A minPrice of 0 means "unset", so the first nonzero low replaces it.
					if (trendData.lows[i] < minPrice
							|| minPrice == 0)
					{
						minPrice = trendData.lows[i];
					}
				} else
				{

					if (trendData.closes[i] > maxPrice)
					{
						maxPrice = trendData.closes[i];
					}

					// For standard markets, volumes share the price range with closes.
					if (trendData.volumes[i] > maxPrice)
					{
						maxPrice = trendData.volumes[i];
					}

					if (trendData.closes[i] < minPrice
							|| minPrice == 0)
					{
						minPrice = trendData.closes[i];
					}

					if (trendData.volumes[i] < minPrice
							|| minPrice == 0)
					{
						minPrice = trendData.volumes[i];
					}
				}

				if (trendData.volumes[i] > maxVolume)
				{
					maxVolume = trendData.volumes[i];
				}

				indicator.dates[j] = trendData.dates[i];//date

				indicator.opens[j] = trendData.opens[i];//open

				indicator.highs[j] = trendData.highs[i];

				indicator.lows[j] = trendData.lows[i];

				indicator.closes[j] = trendData.closes[i];

				indicator.volumes[j] = trendData.volumes[i];//volume
				j++;
			}
		}

		// The range is forced to at least 4 units. Example: max 100, min 98 becomes min 96.
		if (maxPrice < minPrice + 4)
			minPrice = maxPrice - 4;

		if (appContext.anchorY == 1)
		{
			alignedData = null;
			alignedData = new TrendIndexBuffer(barCount());
			if (hoverData != null)
			{
				int k = 0;
				for (int i = 0; i < hoverData.dates.length; i++)
				{
					// There is no break, so k ends on the last overlay entry dated at the first
					// visible bar, or on 0 when none matches.
					if (hoverData.dates[i] == indicator.dates[0])
					{
						k = i;
					}
				}
				try
				{

					for (int i = 0; i < indicator.dates.length; i++)
					{

						// Both date series are assumed to be in the same order. k only advances on
						// a match, so a gap in overlay data leaves k waiting for the next visible
						// date.
						if (k < hoverData.dates.length && hoverData.dates[k] == indicator.dates[i])
						{
							alignedData.dates[i] = hoverData.dates[k];
							alignedData.mainNet[i] = hoverData.mainNet[k];
							alignedData.retailNet[i] = hoverData.retailNet[k];
							alignedData.orderStrength[i] = hoverData.orderStrength[k];
							alignedData.cumulativeNet[i] = hoverData.cumulativeNet[k];
							alignedData.cumulativeRatio[i] = hoverData.cumulativeRatio[k];
							alignedData.netAmount[i] = hoverData.netAmount[k];
							alignedData.hugeBuy[i] = hoverData.hugeBuy[k];
							alignedData.hugeSell[i] = hoverData.hugeSell[k];
							alignedData.bigBuy[i] = hoverData.bigBuy[k];
							alignedData.bigSell[i] = hoverData.bigSell[k];
							alignedData.midBuy[i] = hoverData.midBuy[k];
							alignedData.midSell[i] = hoverData.midSell[k];
							alignedData.hugeNet[i] = hoverData.hugeNet[k];
							alignedData.bigNet[i] = hoverData.bigNet[k];
							alignedData.midNet[i] = hoverData.midNet[k];
							alignedData.smallNet[i] = hoverData.smallNet[k];
							alignedData.buyTotal[i] = hoverData.buyTotal[k];
							alignedData.sellTotal[i] = hoverData.sellTotal[k];
							k++;
						} else
						{

							alignedData.dates[i] = 0;
							alignedData.mainNet[i] = 0;
							alignedData.retailNet[i] = 0;
							alignedData.orderStrength[i] = 0;
							// Cumulative series carry the last matched value forward through gaps,
							// while flow series drop to zero.
							alignedData.cumulativeNet[i] = hoverData.cumulativeNet[(k - 1 >= 0 ? (k - 1) : 0)];
							alignedData.cumulativeRatio[i] = hoverData.cumulativeRatio[(k - 1 >= 0 ? (k - 1) : 0)];
							alignedData.netAmount[i] = 0;
							alignedData.hugeBuy[i] = 0;
							alignedData.hugeSell[i] = 0;
							alignedData.bigBuy[i] = 0;
							alignedData.bigSell[i] = 0;
							alignedData.midBuy[i] = 0;
							alignedData.midSell[i] = 0;
							alignedData.buyTotal[i] = 0;
							alignedData.sellTotal[i] = 0;
							alignedData.hugeNet[i] = 0;
							alignedData.bigNet[i] = 0;
							alignedData.midNet[i] = 0;
							alignedData.smallNet[i] = 0;
						}

					}

					drawOverlay(alignedData, chartPage, startIndex,
							barCount(), maxPrice - minPrice);

				} catch (Exception e)
				{
					// Any failure while aligning skips drawOverlay entirely.
					return;
				}
			}
		}
	}

	@Override
	public void reset()
	{
		// The loading flag is cleared before the base reset runs.
		isLoading = false;
		super.reset();

		try
		{
			prepareData();
			com.landavan.android.simple.tool.Logger.log("showTime", "iniData(),t=" + System.currentTimeMillis());
			// 请求数据的条件判断
			if (appContext.shouldLoad(pageInfo.pageId, reloadFlag))
			{
				onDataChanged();
			}
		} catch (Exception e)
		{
			com.landavan.android.simple.tool.Logger.log("showTime", "initData Error");
			com.landavan.android.simple.tool.Logger.log("error", com.landavan.android.simple.tool.Logger.stackTrace(e));
		}

		// This runs even when loading failed, so initialization is always marked finished.
		initializing = false;
	}

	@Override
	public byte[] serialize(LinkRequest request)
	{
		switch (request.requestType)
		{
		// Request 10116 builds its own packet. The other builders attach parameters to the request
		// and return null.
		case 10116:
			return buildPacket(request, "1007");
		case 20181:
		case 20182:
			return fillIndexParams(request);
		default:
			return fillTechParams(request);
		}
	}

	/**
	 * This is synchronized so responses are handled one at a time.
	 */
	@Override
	public synchronized void parse(LinkRequest request)
	{
		if (request.requestType == 10116)
		{
			onPacketDone(request);
		} else if (request.requestType == 32)
		{
			isLoading = false;
		} else if (request.requestType == 20181)
		{
			handleIndexData(request);
		} else if (request.requestType == 20182)
		{
			handleIndexDetail(request);
		} else
		{
			com.landavan.android.simple.tool.Logger.log("showTime", "getData(),t=" + System.currentTimeMillis());
			if (!request.isAppend)
			{
				appendMode = false;
			}
			// K-line data is processed off the calling thread.
			new Thread(new RefreshDataTask(this, request)).start();
		}
	}

	public final int calcItemCount(int fetchType)
	{
		int colCount;

		// Example: width 480, axis 40, padding 20 with barOffsets[0] = 2 gives 420/3 = 140 bars
		// plus phoneStatus.
		if (fetchType == 0)
			colCount = (getChartWidth() - axisWidth - getPadding()) / (barOffsets[0] + 1) + appContext.phoneStatus;
		else if (fetchType == 1)
			colCount = (getChartWidth() - axisWidth - getPadding()) / columnWidth();
		else if (fetchType == 2)
			colCount = 1;
		else
			colCount = (getChartWidth() - axisWidth - getPadding()) / 2;

			// Only fetch type 1 is multiplied by 10.
			return fetchType == 1 ? colCount * 10 : colCount;
	}

	public int getVisibleCount(String stockCode)
	{
		return (getChartWidth() - getPadding() * 2 - getReservedWidth()) / columnWidth() + 1;
	}

	/**
	 * For Index
	 */
	private byte[] fillIndexParams(LinkRequest request)
	{

		if (!com.landavan.android.simple.app.QuoteUtils.isEmptyString(stockCode))
		{
			try
			{
				request.clearParams();
				request.addParam("StockCode", stockCode);
				// When refreshing existing data without appending, only the newest item from
				// position 0 is requested.
				if (request.latestOnly && dataCount > 0
						&& !appendMode)
				{
					request.addParam("StartPos", "0");
					request.addParam("MaxCount", "" + calcItemCount(2));
				} else
				{
					request.addParam("StartPos", "" + startPos);
					request.addParam("MaxCount", "" + maxCount);
				}
			} catch (Exception e)
			{
				com.landavan.android.simple.tool.Logger.log("error", com.landavan.android.simple.tool.Logger.stackTrace(e));
			}
		}
		return null;
	}

	/**
	 * 组装K线请求参数：周期、复权方向等
	 */
	private byte[] fillTechParams(LinkRequest request)
	{

		if (com.landavan.android.simple.app.QuoteUtils.isEmptyString(stockCode))
			return null;
		try
		{
			request.clearParams();

			request.addParam("StockCode", stockCode);

			if (request.latestOnly && dataCount > 0 && !appendMode)
			{
				request.addParam("StartPos", "0");
				request.addParam("MaxCount", "" + calcItemCount(2));
			} else
			{
				request.addParam("StartPos", "" + startPos);
				request.addParam("MaxCount", "" + maxCount);
			}

			int _tempType = periodIndex;
			// Period 10 goes to the server as type 8 with volume 120, matching the "120MIN" label.
			if (_tempType == 10)
			{
				_tempType = 8;
			}

			String _tempVolume;

			// Custom periods 8 and 7 send their length from rowCount and columnIndex, which
			// getZhibiao reads.
			if (periodIndex == 8)
				_tempVolume = "" + appContext.rowCount;
			else if (periodIndex == 7)
				_tempVolume = "" + appContext.columnIndex;
			else
				_tempVolume = "0";
			request.addParam("StockIndex", "" + _tempType);
			request.addParam("Volume", periodIndex == 10 ? "120" : _tempVolume);
			request.addParam("Direction", "" + direction);
			request.addParam("BankDirection", "" + appContext.fuquanMode);
			request.addParam("level", "2");
			// Both title and yybcode carry the login flag.
			request.addParam("title", (AppContext.appState.isLoggedIn ? "1" : "0"));
			request.addParam("yybcode", (AppContext.appState.isLoggedIn ? "1" : "0"));
			request.addParam("AccountIndex", appContext.getAccountIndex());
			request.addParam("NewMarketNo", "" + marketNo);

			Logger.log("TechCanvas", "StockCode="+stockCode);
			Logger.log("TechCanvas", "StartPos="+startPos);
			Logger.log("TechCanvas", "MaxCount="+maxCount);
			Logger.log("TechCanvas", "StockIndex="+periodIndex);
			Logger.log("TechCanvas", "volume="+_tempVolume);
			Logger.log("TechCanvas", "Direction="+direction);
			Logger.log("TechCanvas", "BankDirection="+appContext.fuquanMode);
			Logger.log("TechCanvas", "Level="+"2");
			Logger.log("TechCanvas", "title="+(AppContext.appState.isLoggedIn ? "1" : "0"));
			Logger.log("TechCanvas", "yybcode="+(AppContext.appState.isLoggedIn ? "1" : "0"));

		} catch (Exception e)
		{
			com.landavan.android.simple.tool.Logger.log("error", com.landavan.android.simple.tool.Logger.stackTrace(e));
		}

		return null;
	}

	/**
	 * 按涨跌取颜色：涨、跌各用其色，持平为灰色
	 */
	private long getChangeColor(long price)
	{

		long changeColor = -4473925;

		// Only the sign matters: positive, negative or zero pick the color.
		if (price > 0)
		{
			changeColor = QuoteUtils.colorRise;
		} else if (price < 0)
		{
			changeColor = QuoteUtils.colorFall;
		}

		return changeColor;
	}

	private void updateMaxAbs(long value)
	{

		// lastPrice only ever grows. It holds the largest absolute value seen until reset
		// elsewhere.
		value = Math.abs(value);
		if (lastPrice < value)
		{
			lastPrice = value;
		}
	}
}
