/*
 * Bundles equal-length arrays for one series, read and written directly by index, with no methods
 * of its own.
 */
package com.landavan.android.simple.ui;

/**
 * Parallel per-index arrays, all allocated with the same length.
 */
class SeriesBuffer
{
  public long[] times;
  public long[] dates;

  public int[] sizes;
  public int[] states;

  public long[] values;
  public long[] opens;
  public long[] highs;
  public long[] lows;
  public long[] closes;
  public long[] amounts;

  public long[] bids;
  public long[] asks;

  public long[] ranks;
  public long[] totals;

  public long[] spreads;
  public long[] ticks;
  public long[] marks;
  public long[] levels;

  public long[] stamps;
  public long[] units;
  public long[] tags;

  /**
   * Every array is zero-filled at the given length; states and sizes are int and the rest are
   * long. A length of 0 gives empty arrays, and a negative one throws NegativeArraySizeException.
   * The fields are public and not final, so a replacement array must keep the shared length for
   * index i to line up.
   */
  public SeriesBuffer(int length)
  {
    this.times = new long[length];
    this.states = new int[length];
    this.sizes = new int[length];

    this.dates = new long[length];

    this.values = new long[length];
    this.opens = new long[length];
    this.highs = new long[length];
    this.lows = new long[length];
    this.closes = new long[length];
    this.amounts = new long[length];

    this.bids = new long[length];
    this.asks = new long[length];

    this.totals = new long[length];
    this.ranks = new long[length];
    this.stamps = new long[length];
    this.ticks = new long[length];

    this.marks = new long[length];
    this.levels = new long[length];
    this.spreads = new long[length];
    this.tags = new long[length];
    this.units = new long[length];
  }
}
