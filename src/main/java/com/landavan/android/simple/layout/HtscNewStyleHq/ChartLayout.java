/*
 * Names the six chart arrangements that KLineEventListener.setStockWithOptions accepts.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

public enum ChartLayout {Vertical, VerticalTech, HorizontalTrend, HorizontalTech, HorizontalDayTech, Horizontal5DayTrend}
