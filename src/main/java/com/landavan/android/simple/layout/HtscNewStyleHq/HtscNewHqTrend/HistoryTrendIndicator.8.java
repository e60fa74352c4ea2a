package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;
import android.content.Intent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineLabel;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.HtscNewHqLandHistoryActivity;

public class HistoryTrendIndicator extends BaseChartView {
	protected boolean isRequested = false;
	/**
	 * Index of the history button in buttonRects.
	 */
	private static final int BUTTON_HISTORY = 4;
	/**
	 * Indexed by periodIndex when the title is built.
	 */
	public String[] periodNames = new String[] { // 历史走势指标周期
		"日线", "5MIN", "15MIN", "30MIN", "60MIN", "周线", "月线", "", "", "MIN", "120MIN" };
	
	public TrendRenderBuffer sharedRenderBuffer;
	public TrendValueBuffer extendedRenderBuffer;
	private boolean markersReady = false;
	public int periodIndex;
	public boolean hasData2;

	protected void showDetail() {
		if (isRequested) {
			if (sharedRenderBuffer != null) {
				String dateString = "";
				// Every value is followed by "|". Values 20 and 21 give "20|21|", and an empty
				// buffer gives "".
				for (int i = 0; i < sharedRenderBuffer.openBuffer.length; i++) {
					dateString += sharedRenderBuffer.openBuffer[i] + "|";
				}
				// The parameters are stored before navigating so the next page can read them.
				QuoteUtils.putParam("PARAM_HISTORYTREND_DATES", dateString);
				QuoteUtils.putParam("PARAM_INFO_SELEETED", String.valueOf(selectedRow));
				AppController.pageHistory = new StockItem(stock.getStockName(),
						stock.getStockCode(), stock.getStockType());
				if (landscape) {
					Intent intent = new Intent();
					intent.putExtra("stockCode", stock.getStockCode());
					intent.putExtra("stockName", stock.getStockName());
					intent.putExtra("stockType", stock.getStockType());
					intent.setClassName(AppController.currentActivity.getPackageName(),
							HtscNewHqLandHistoryActivity.class.getName());
					AppController.currentActivity.startActivity(intent);
				} else {
					controller.from(context).withView((View) null).goToPage(1603, true);
				}
			}
		}
	}

	public void computeCci(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int bufferIndex = 0;
		int index = startIndex;
		try {
			// endIndex is a count of rows, not a last index, and output never runs past dataRows.
			for (; index < startIndex + endIndex && index < dataRows; index++) {
				if (index < parameters[0] - 1) {
					extendedRenderBuffer.ratioValues[bufferIndex] = 0L;
				} else {
					// average of the four prices of each bar in the window
					long sumTypical = 0L;
					for (int j = index + 1 - parameters[0]; j <= index; j++) {
						sumTypical += (buffer.prevCloseBuffer[j] + buffer.highBuffer[j]
								+ buffer.lowBuffer[j] + buffer.closeBuffer[j]) / 4L;
					}
					long avgTypical = sumTypical / parameters[0];

					long mad = 0L;
					for (int j = index + 1 - parameters[0]; j <= index; j++) {
						// The deviation uses the unrounded four-price mean in double, while the
						// average above was summed with integer division per bar.
						mad = (long) (mad + Math
								.abs(((double) buffer.prevCloseBuffer[j] + buffer.highBuffer[j]
										+ buffer.lowBuffer[j] + buffer.closeBuffer[j])
										/ 4.0 - avgTypical));
					}
					long meanDeviation = mad / parameters[0];
					// A flat window has zero mean deviation, so it gives 0 instead of dividing.
					if (meanDeviation > 0L) {
						// Example: a bar 30 above the average, a meanDeviation of 20 and a scale
						// of 1 give 30 * 1000 / (20 * 15) = 100.
						extendedRenderBuffer.ratioValues[bufferIndex] = (int) ((((double) buffer.prevCloseBuffer[index]
								+ buffer.highBuffer[index] + buffer.lowBuffer[index] + buffer.closeBuffer[index])
								/ 4.0 - avgTypical) * 1000.0 * QuoteUtils.powersOfTen[powerIndex]
								/ (meanDeviation * 15L));
					} else {
						extendedRenderBuffer.ratioValues[bufferIndex] = 0L;
					}
					bufferIndex++;
				}
			}
		} catch (NullPointerException e) {
		}

	}

	public void computeRoc(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int bufferIndex = 0;
		for (int index = startIndex; index < startIndex + endIndex && index < dataRows; index++) {
			if (index < parameters[0]) {
				extendedRenderBuffer.ratioValues[bufferIndex] = 0L;
			} else {
				// Multiplying before dividing keeps the percentage in integer form. Values 110 and
				// 100 with a scale of 1 give 10. The earlier value must be nonzero, or the long
				// division throws ArithmeticException.
				extendedRenderBuffer.ratioValues[bufferIndex] = QuoteUtils.powersOfTen[powerIndex] * 100L
						* (buffer.prevCloseBuffer[index] - buffer.prevCloseBuffer[index - parameters[0]])
						/ buffer.prevCloseBuffer[index - parameters[0]];
			}
			bufferIndex++;
		}
	}

	public void computeDmi(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int period = parameters[0];
		int smoothPeriod = parameters[0];

		int size = endIndex + period + smoothPeriod + smoothPeriod;
		long[] dmPlus = new long[size];
		long[] dmMinus = new long[size];
		long[] trueRange = new long[size];

		// Reading starts three periods before startIndex to warm up the rolling sums. Any row at
		// or below 0 contributes zeros.
		int index = startIndex - period - smoothPeriod - smoothPeriod;
		int bufferIndex = 0;

		// fill up dmPlus, dmMinus, trueRange
		while (index < startIndex + endIndex) {
			if (index <= 0) {
				dmPlus[bufferIndex] = 0L;
				dmMinus[bufferIndex] = 0L;
				trueRange[bufferIndex] = 0L;
			} else {
				dmPlus[bufferIndex] = buffer.lowBuffer[index] - buffer.lowBuffer[index - 1] > 0L ? buffer.lowBuffer[index]
						- buffer.lowBuffer[index - 1]
						: 0L;
				dmMinus[bufferIndex] = buffer.closeBuffer[index - 1] - buffer.closeBuffer[index] > 0L ? buffer.closeBuffer[index - 1]
						- buffer.closeBuffer[index]
						: 0L;

				// Only the larger of the two directional moves is kept for a row. On a tie both
				// become 0.
				if (dmPlus[bufferIndex] > dmMinus[bufferIndex]) {
					dmMinus[bufferIndex] = 0L;
				} else if (dmPlus[bufferIndex] < dmMinus[bufferIndex]) {
					dmPlus[bufferIndex] = 0L;
				} else {
					dmMinus[bufferIndex] = 0L;
					dmPlus[bufferIndex] = 0L;
				}

				long range = buffer.lowBuffer[index] - buffer.closeBuffer[index];
				long highGap = Math.abs(buffer.lowBuffer[index] - buffer.prevCloseBuffer[index - 1]);
				long lowGap = Math.abs(buffer.closeBuffer[index] - buffer.prevCloseBuffer[index - 1]);

				if (range >= highGap && range >= lowGap) {
					trueRange[bufferIndex] = range;
				} else if (highGap >= range && highGap >= lowGap) {
					trueRange[bufferIndex] = highGap;
				} else {
					trueRange[bufferIndex] = lowGap;
				}
			}

			index++;
			bufferIndex++;
		}
		int diSize = endIndex + smoothPeriod + smoothPeriod;
		long[] diPlus = new long[diSize];
		long[] diMinus = new long[diSize];

		long sumPlus = 0L, sumMinus = 0L, sumTR = 0L;
		for (int j = 0; j < period; j++) {
			sumPlus += (dmPlus[j] > dmMinus[j] ? dmPlus[j] : 0L);
			sumMinus += (dmMinus[j] > dmPlus[j] ? dmMinus[j] : 0L);
			sumTR += trueRange[j];
		}

		// Slides a window of period rows: adds entry i + period and drops entry i. The highest
		// index read is size - 1, so it stays in bounds.
		for (int i = 0; i < diSize; i++) {
			sumPlus = sumPlus + dmPlus[i + period] - dmPlus[i];
			sumMinus = sumMinus + dmMinus[i + period] - dmMinus[i];
			sumTR = sumTR + trueRange[i + period] - trueRange[i];
			// A zero true-range sum gives 0 instead of dividing. For example, sumPlus 5, sumTR 20
			// and a scale of 1 give 100 * 5 / 20 = 25.
			diPlus[i] = (sumTR == 0L) ? 0L : 100L * sumPlus
					* QuoteUtils.powersOfTen[powerIndex] / sumTR;
			diMinus[i] = (sumTR == 0L) ? 0L : 100L * sumMinus
					* QuoteUtils.powersOfTen[powerIndex] / sumTR;

			if (i > smoothPeriod + smoothPeriod) {
				extendedRenderBuffer.ratioValues[i - smoothPeriod - smoothPeriod] = diPlus[i];
				extendedRenderBuffer.deltaValues[i - smoothPeriod - smoothPeriod] = diMinus[i];
			}
		}

		long[] dX = new long[endIndex + smoothPeriod];

		long sumDX = 0L;
		for (int i = 0; i < smoothPeriod; i++) {
			if (diMinus[i] + diPlus[i] != 0L) {
				sumDX += Math.abs(diMinus[i] - diPlus[i]) * 100L / (diMinus[i] + diPlus[i]);
			}
		}

		for (int i = 0; i < endIndex + smoothPeriod; i++) {
			long currentSum = diMinus[i + smoothPeriod] + diPlus[i + smoothPeriod];
			long oldMinus = diMinus[i];
			long oldSum = diPlus[i] + oldMinus;
			sumDX = (currentSum != 0L
					? Math.abs(diMinus[i + smoothPeriod] - diPlus[i + smoothPeriod]) * 100L
							* QuoteUtils.powersOfTen[powerIndex] / currentSum
					: 0L) + sumDX - (oldSum != 0L
					? Math.abs(diMinus[i] - diPlus[i]) * 100L * QuoteUtils.powersOfTen[powerIndex] / oldSum
					: 0L);

			dX[i] = sumDX / smoothPeriod;
			if (i > smoothPeriod) {
				extendedRenderBuffer.extraValues1[i - smoothPeriod] = dX[i];
			}
		}

		for (int i = 0; i < endIndex; i++) {
			// Each extraValues2 entry is the mean of dX at i and at i + smoothPeriod.
			extendedRenderBuffer.extraValues2[i] = (dX[i] + dX[i + smoothPeriod]) / 2L;
		}
	}

	public void computeDma(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int shortPeriod = parameters[0];
		int longPeriod = parameters[1];
		long[] difference = new long[endIndex + shortPeriod];
		int bufferIndex = 0;
		long shortSum = 0, longSum = 0;
		for (int index = startIndex - shortPeriod; index < startIndex + endIndex; index++) {
			if (index < longPeriod - 1) {
				difference[bufferIndex] = 0;
			} else {
				// The first valid row seeds both sums with full loops, and later rows slide them
				// by one. This needs longPeriod >= shortPeriod.
				if (shortSum == 0 && longSum == 0) {
					for (int i = 0; i < shortPeriod; i++) {
						shortSum += buffer.prevCloseBuffer[index - i];
					}
					longSum = shortSum;
					for (int i = 0; i < longPeriod - shortPeriod; i++) {
						longSum += buffer.prevCloseBuffer[index - (shortPeriod + i)];
					}

				} else {
					shortSum = shortSum + buffer.prevCloseBuffer[index] - buffer.prevCloseBuffer[index - shortPeriod];
					longSum = longSum + buffer.prevCloseBuffer[index] - buffer.prevCloseBuffer[index - longPeriod];
				}
				difference[bufferIndex] = shortSum / shortPeriod - longSum / longPeriod;
			}
			bufferIndex++;
		}
		for (int i = 0; i < endIndex; i++) {
			extendedRenderBuffer.ratioValues[i] = difference[i + shortPeriod];
		}

		long averageSum = 0;
		for (int i = 0; i < shortPeriod; i++) {
			averageSum += difference[i];
		}

		for (int i = 0; i < endIndex; i++) {
			averageSum = averageSum + difference[i + shortPeriod] - difference[i];
			// startIndex serves here as the absolute row of output i. Rows before shortPeriod +
			// longPeriod - 2 give 0.
			if (startIndex < shortPeriod + longPeriod - 2) {
				extendedRenderBuffer.deltaValues[i] = 0;
			} else {
				extendedRenderBuffer.deltaValues[i] = averageSum / shortPeriod;
			}
			startIndex++;
		}
	}

	public void computeTrix(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		int period = parameters[0];
		int signalPeriod = parameters[1];
		long[] ema = new long[startIndex + endIndex];
		long[] ema2 = new long[startIndex + endIndex];
		ema[0] = buffer.prevCloseBuffer[0];
		for (int i = 1; i < startIndex + endIndex; i++) {
			// Smoothing factor 2 / (period + 1), seeded from row 0. With period 12 each step is (2
			// * price + 11 * previous) / 13. The ema array is reused for the third pass.
			ema[i] = (2 * buffer.prevCloseBuffer[i] + (period - 1) * ema[i - 1])
					/ (period + 1);
		}
		ema2[0] = ema[0];
		for (int i = 1; i < startIndex + endIndex; i++) {
			ema2[i] = (2 * ema[i] + (period - 1) * ema2[i - 1]) / (period + 1);
		}
		ema[0] = ema2[0];
		for (int i = 1; i < startIndex + endIndex; i++) {
			ema[i] = (2 * ema2[i] + (period - 1) * ema[i - 1]) / (period + 1);
		}
		int bufferIndex = 0;
		long[] trix = new long[endIndex + signalPeriod];

		for (int i = startIndex - signalPeriod; i < startIndex + endIndex; i++) {
			// Row 0, or a previous smoothed value of 0, gives 0 rather than dividing by zero.
			if (i > 0 && ema[i - 1] != 0) {
				trix[bufferIndex] = (100 * QuoteUtils.powersOfTen[powerIndex]
						* (ema[i] - ema[i - 1])) / ema[i - 1];
			} else {
				trix[bufferIndex] = 0;
			}
			bufferIndex++;
		}

		long sum = 0;
		for (int i = 0; i < signalPeriod; i++) {
			sum += trix[i];
		}

		for (int i = 0; i < endIndex; i++) {
			sum = sum + trix[i + signalPeriod] - trix[i];
			if (startIndex + i >= signalPeriod) {
				extendedRenderBuffer.deltaValues[i] = sum / signalPeriod;
			} else {
				extendedRenderBuffer.deltaValues[i] = 0;
			}
		}

		for (int i = 0; i < endIndex; i++) {
			extendedRenderBuffer.ratioValues[i] = trix[i + signalPeriod];
		}
	}

	public void computeAr(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		int period = parameters[0];
		int outIndex = 0;

		for (int index = startIndex; (index < startIndex + endIndex)
				&& (index < dataRows); index++) {
			if (index < period + 1) {
				extendedRenderBuffer.ratioValues[outIndex] = 0;
			} else {
				long upSum = 0, downSum = 0, upGap = 0, downGap = 0;
				for (int i = 0; i < period; i++) {
					upSum += (buffer.lowBuffer[index - i] - buffer.highBuffer[index
							- i]);
					downSum += (buffer.highBuffer[index - i] - buffer.closeBuffer[index
							- i]);
					upGap += (buffer.lowBuffer[index - i] - buffer.prevCloseBuffer[index - i - 1] > 0 ? buffer.lowBuffer[index - i]
							- buffer.prevCloseBuffer[index - i - 1]
							: 0);
					downGap += (buffer.prevCloseBuffer[index - i - 1] - buffer.closeBuffer[index - i] > 0 ? buffer.prevCloseBuffer[index - i - 1]
							- buffer.closeBuffer[index - i]
							: 0);
				}
				extendedRenderBuffer.ratioValues[outIndex] = (downSum == 0) ? 0
						: (QuoteUtils.powersOfTen[powerIndex] * upSum / downSum);
				extendedRenderBuffer.deltaValues[outIndex] = (downGap == 0) ? 0
						: (QuoteUtils.powersOfTen[powerIndex] * upGap / downGap);
			}
			outIndex++;
		}
	}

	public void computeVr(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		int period = parameters[0];
		int outIndex = 0;
		for (int index = startIndex; (index < startIndex + endIndex)
				&& (index < dataRows); index++) {
			if (index < period) {
				extendedRenderBuffer.ratioValues[outIndex] = 0;
			} else {
				long upVolume = 0, downVolume = 0, flatVolume = 0;
				for (int i = 0; i < period; i++) {
					// A row equal to its predecessor counts as flat, and half of the flat volume
					// goes to each side. Up 600, down 300, flat 200 and a scale of 1 give 700 *
					// 100 / 400 = 175.
					if (buffer.prevCloseBuffer[index - i] > buffer.prevCloseBuffer[index - i - 1])
						upVolume += buffer.volumeBuffer[index - i];
					else if (buffer.prevCloseBuffer[index - i] < buffer.prevCloseBuffer[index - i - 1])
						downVolume += buffer.volumeBuffer[index - i];
					else
						flatVolume += buffer.volumeBuffer[index - i];
				}
				if (flatVolume / 2 + downVolume != 0) {
					extendedRenderBuffer.ratioValues[outIndex] = (upVolume + flatVolume / 2)
							* (100L * QuoteUtils.powersOfTen[powerIndex])
							/ (flatVolume / 2 + downVolume);
				} else
					extendedRenderBuffer.ratioValues[outIndex] = 0;
			}
			outIndex++;
		}
	}

	public void computeObv(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		long total = 0;
		// Always starts at row 0 so the running total includes every row before startIndex. Only
		// rows in the requested range are written.
		for (int index = 0; index < startIndex + endIndex && index < dataRows; index++) {
			if (index == 0)
				total = 0;
			else if (buffer.prevCloseBuffer[index] > buffer.prevCloseBuffer[index - 1])
				total += buffer.volumeBuffer[index];
			else
				total -= buffer.volumeBuffer[index];
			if (index >= startIndex && index < startIndex + endIndex)
				extendedRenderBuffer.ratioValues[index - startIndex] = total;
		}
	}

	public void computeCr(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		long[] swing = new long[startIndex + endIndex];
		swing[0] = 0;
		for (int index = 1; index < startIndex + endIndex; index++) {
			long highGap = Math.abs(buffer.lowBuffer[index] - buffer.prevCloseBuffer[index - 1]);
			long lowGap = Math.abs(buffer.closeBuffer[index] - buffer.prevCloseBuffer[index - 1]);
			long highLowGap = Math.abs(buffer.lowBuffer[index] - buffer.closeBuffer[index - 1]);
			long prevBody = Math.abs(buffer.prevCloseBuffer[index - 1]
					- buffer.highBuffer[index - 1]);
			long range;
			if (highGap >= lowGap && highGap >= highLowGap)
				range = lowGap / 2 + highGap + prevBody / 4;
			else if (lowGap >= highGap && lowGap >= highLowGap)
				range = highGap / 2 + lowGap + prevBody / 4;
			else
				range = highLowGap + prevBody / 4;
			long closeChange = buffer.prevCloseBuffer[index] - buffer.prevCloseBuffer[index - 1];
			long body = buffer.prevCloseBuffer[index] - buffer.highBuffer[index];
			long prevBodyChange = buffer.prevCloseBuffer[index - 1] - buffer.highBuffer[index - 1];
			long move = closeChange + body / 2 + prevBodyChange;
			// the larger of the two gaps to the previous close
			if (highGap <= lowGap) {
				highGap = lowGap;
			}
			// A zero range leaves swing at its default of 0.
			if (range != 0) {
				swing[index] = highGap * (move * 50L) / range / 3L;
			}
		}
		for (int index = 0; index < startIndex; index++) {
			// This += relies on ratioValues[0] starting at 0, since it adds the swing of every row
			// before startIndex into it.
			extendedRenderBuffer.ratioValues[0] += swing[index];
		}
		// Each later output adds one more swing to the previous output, so the series is a running
		// total. Output 1 adds swing[startIndex].
		for (int index = 1; index < endIndex; index++) {
			extendedRenderBuffer.ratioValues[index] = extendedRenderBuffer.ratioValues[index - 1]
					+ swing[startIndex + index - 1];
		}
	}

	public void computeDpo(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}

		int period = parameters[0];
		int signalPeriod = parameters[1];
		long[] values = new long[startIndex + endIndex];
		long[] sums = new long[startIndex + endIndex];
		long[] averages = new long[startIndex + endIndex];
		values[0] = 0;
		for (int i = 1; i < startIndex + endIndex; i++) {
			long midPoint = (buffer.lowBuffer[i] + buffer.closeBuffer[i]) / 2;
			long prevMidPoint = (buffer.lowBuffer[i - 1] + buffer.closeBuffer[i - 1]) / 2;
			long range = (buffer.lowBuffer[i] - buffer.closeBuffer[i]);
			// A zero volume gives 0 instead of dividing.
			values[i] = (buffer.volumeBuffer[i] == 0) ? 0 : ((midPoint - prevMidPoint) * 100
					* range / buffer.volumeBuffer[i]);
		}
		long sum = 0;
		for (int i = 0; (i < period) && (i < values.length); i++) {
			sum += values[i];
		}
		for (int i = 0; i < startIndex + endIndex; i++) {
			if (i < period) {
				sums[i] = 0L;
			} else {
				sum = sum + values[i] - values[i - period];
				sums[i] = sum;
			}
		}
		for (int i = 0; i < endIndex; i++) {
			extendedRenderBuffer.ratioValues[i] = sums[i + startIndex];
		}
		long signalSum = 0;
		for (int i = 0; (i < signalPeriod) && (i < values.length); i++) {
			signalSum += values[i];
		}
		// Entries below signalPeriod stay 0 in averages.
		for (int i = signalPeriod; i < startIndex + endIndex; i++) {
			signalSum = signalSum + sums[i] - sums[i - signalPeriod];
			averages[i] = signalSum / signalPeriod;
		}
		for (int i = 0; i < endIndex; i++) {
			extendedRenderBuffer.deltaValues[i] = averages[i + startIndex];
		}
	}

	public void computeEmv(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int outIndex = 0;
		for (int index = startIndex; (index < startIndex + endIndex)
				&& (index < dataRows); index++) {
			// A zero denominator gives 0.
			if (buffer.lowBuffer[index] - buffer.closeBuffer[index] == 0)
				extendedRenderBuffer.ratioValues[outIndex] = 0;
			else
				extendedRenderBuffer.ratioValues[outIndex] = (buffer.prevCloseBuffer[index] - buffer.highBuffer[index])
						* buffer.volumeBuffer[index]
						/ (buffer.lowBuffer[index] - buffer.closeBuffer[index]);
			outIndex++;
		}
	}

	public void computeBias(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int outIndex = 0;
		int parameter1 = parameters[0];
		int parameter2 = parameters[1];
		int parameter3 = parameters[2];
		
		for (int index = startIndex; (index < startIndex + endIndex)
				&& (index < dataRows); index++) {
			long sum = 0;
			if (index >= parameter1) {
				for (int i = 0; i < parameter1; i++) {
					sum += buffer.prevCloseBuffer[index - i];
				}
				long average1 = sum / parameter1;
				// Example: a value of 106 against an average of 100, with a scale of 1, gives 6.
				// Each average must be nonzero.
				extendedRenderBuffer.ratioValues[outIndex] = (100 * (buffer.prevCloseBuffer[index] - average1) * QuoteUtils.powersOfTen[powerIndex])
						/ average1;
			} else {
				extendedRenderBuffer.ratioValues[outIndex] = 0;
			}
			// sum still holds the parameter1 window here, and this loop only adds the older rows
			// up to parameter2. This needs parameter1 <= parameter2 <= parameter3, and the same
			// holds for the parameter3 step.
			if (index >= parameter2) {
				for (int i = 0; i < parameter2 - parameter1; i++)
					sum += buffer.prevCloseBuffer[index - i - parameter1];
				long average2 = sum / parameter2;
				extendedRenderBuffer.deltaValues[outIndex] = (100 * (buffer.prevCloseBuffer[index] - average2) * QuoteUtils.powersOfTen[powerIndex])
						/ average2;
			} else {
				extendedRenderBuffer.deltaValues[outIndex] = 0;
				// Resetting sum leaves the parameter3 step below with no stale partial window.
				sum = 0;
			}
			if (index >= parameter3) {
				for (int i = 0; i < parameter3 - parameter2; i++)
					sum += buffer.prevCloseBuffer[index - i - parameter2];
				long average3 = sum / parameter3;
				extendedRenderBuffer.extraValues1[outIndex] = (100 * (buffer.prevCloseBuffer[index] - average3) * QuoteUtils.powersOfTen[powerIndex])
						/ average3;
			} else {
				extendedRenderBuffer.extraValues1[outIndex] = 0;
			}
			outIndex++;
		}
	}

	private void fillBollinger(TrendRenderBuffer buffer, int startIndex, int endIndex, int[] parameters) {
		if (buffer == null) {
			return;
		}
		int outIndex = 0;
		// offset maps loop position j to buffer row offset + j. Rows outside the buffer are
		// skipped, but the sum is still divided by the full window.
		int offset = startIndex - (parameters[0] - 1);
		for (int i = 0; (i < (parameters[0] - 1) + endIndex) && (i < dataRows); i++) {
			if (i < parameters[0] - 1) {
				extendedRenderBuffer.ratioValues[outIndex] = 0;
				extendedRenderBuffer.deltaValues[outIndex] = 0;
				extendedRenderBuffer.extraValues1[outIndex] = 0;
			} else {
				long sum = 0;
				for (int j = i - (parameters[0] - 1); j <= i; j++) {
					if ((offset + j < 0)
							|| (offset + j >= buffer.prevCloseBuffer.length))
						continue;
					sum += buffer.prevCloseBuffer[(offset + j)];
				}
				extendedRenderBuffer.ratioValues[outIndex] = sum / parameters[0];
				sum = 0;
				for (int j = i - (parameters[0] - 1); j <= i; j++) {
					if ((offset + j < 0)
							|| (offset + j >= buffer.prevCloseBuffer.length))
						continue;
					sum += (buffer.prevCloseBuffer[(offset + j)] - extendedRenderBuffer.ratioValues[outIndex])
							* (buffer.prevCloseBuffer[(offset + j)] - extendedRenderBuffer.ratioValues[outIndex]);
				}
				// Integer standard deviation. For values 10, 12 and 14 the mean is 12, the squared
				// sum 8, 8 / 3 = 2, and sqrt gives 1. With parameters[1] = 2 the bands are 14 and
				// 10.
				sum = (long) Math.sqrt(sum / parameters[0]);
				extendedRenderBuffer.deltaValues[outIndex] = extendedRenderBuffer.ratioValues[outIndex]
						+ parameters[1] * sum;
				extendedRenderBuffer.extraValues1[outIndex] = extendedRenderBuffer.ratioValues[outIndex]
						- sum * parameters[1];
				outIndex++;
			}
		}
	}
	
	protected void reload() {
		hasData2 = false;
		if (listener != null) {
			listener.onReset();
		}

		editView.setSelecting(false);

		// Selects the last visible row.
		selectedRow = startRow + rowCount - 1;
		fillRows();
		// periodIndex must lie within periodNames, 0 to 10.
		updateTitle(ownerView, panelRect, titleStyle,
				controller.isEmpty(title) ? "" : periodNames[periodIndex]);
	}
	
	protected void handleClick(int x, int y) {
		// reload clears hasData2, so later clicks are ignored until it is set again.
		if (hasData2) {
			if (stockRequest.code == 1004) {
				KLineLabel label = editView.getLabel();
				if (label != null) {
					label.update(null, 0, 0);
				}
				// handleClick calls showDetail before reload and before isRequested is cleared,
				// because showDetail does nothing unless isRequested is still true.
				if (buttonRects[BUTTON_HISTORY] != null
						&& buttonRects[BUTTON_HISTORY].contains(x, y)) {
					showDetail();
				}

				reload();
				isRequested = false;
			}
		}
	}
	
	protected void showCrosshair(int xPos) {
		if (!isRequested) {
			// The button spans buttonWidth on each side of xPos, from the panel top to the trend
			// bottom. It is built only once until isRequested is cleared.
			int x = xPos - buttonWidth;
			buttonRects[BUTTON_HISTORY] = new PageConfig(x, panelRect.top, xPos
					+ buttonWidth, trendRect.bottom);
			editView.invalidate();
			isRequested = true;
		}
	}
	
	@Override
	public void updateStyle() {
		super.updateStyle();
		if (isRequested) {
			// Passes (0, 0) as a click. This clears the pending request and opens the detail only
			// if the button rect contains that point.
			handleClick(0, 0);
		}
		editView.refresh();
	}

	@Override
	public void onBack() {
		if (markersReady) {
			controller.release();
		}
		super.onBack();
	}
}
