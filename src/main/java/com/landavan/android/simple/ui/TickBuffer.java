/*
 * Bundles equal-length long arrays of quote figures, one slot per index, as a plain holder with no
 * methods.
 */
package com.landavan.android.simple.ui;

/**
 * Parallel per-index arrays, all allocated with the same length.
 */
class TickBuffer
{
  /**
   * Values are stored as raw longs; the class applies no scaling or units.
   */
  public long[] openPrices;
  public long[] highPrices;
  public long[] lowPrices;
  public long[] closePrices;
  public long[] prevCloses;
  public long[] bidPrices;
  public long[] askPrices;
  public long[] volumes;
  public long[] amounts;
  public long[] bidVolumes;
  public long[] askVolumes;
  public long[] limitUps;
  public long[] limitDowns;
  public long[] turnovers;
  public long[] openInterests;
  public long[] settlePrices;
  public long[] weights;
  public long[] ratios;
  public long[] sums;
  public long[] counts;
  public long[] maxima;
  public long[] minima;
  public long[] means;
  public long[] deltas;
  public long[] gains;
  public long[] losses;
  public long[] highs52;
  public long[] lows52;
  public long[] caps;
  public long[] floats;
  public long[] peaks;
  public long[] troughs;
  public long[] lags;
  public long[] leads;

  /**
   * Allocates every declared array at the given length, all zero-filled, so a caller can write
   * slot i of any field once i is below length. A negative length throws
   * NegativeArraySizeException on the first allocation, and 0 gives empty arrays. The fields are
   * public and not final, so a replaced array must keep that length or indexed reads across fields
   * go out of step.
   */
  public TickBuffer(int length)
  {
    this.openPrices = new long[length];
    this.highPrices = new long[length];
    this.lowPrices = new long[length];
    this.closePrices = new long[length];
    this.volumes = new long[length];
    this.amounts = new long[length];

    this.bidPrices = new long[length];
    this.askPrices = new long[length];
    this.bidVolumes = new long[length];
    this.askVolumes = new long[length];

    this.turnovers = new long[length];
    this.openInterests = new long[length];
    this.prevCloses = new long[length];
    this.settlePrices = new long[length];
    this.limitUps = new long[length];
    this.limitDowns = new long[length];

    this.weights = new long[length];
    this.ratios = new long[length];

    this.sums = new long[length];
    this.counts = new long[length];

    this.maxima = new long[length];
    this.minima = new long[length];

    this.means = new long[length];
    this.deltas = new long[length];
    this.gains = new long[length];
    this.losses = new long[length];

    this.highs52 = new long[length];
    this.lows52 = new long[length];

    this.caps = new long[length];
    this.floats = new long[length];

    this.peaks = new long[length];
    this.troughs = new long[length];
    this.lags = new long[length];
    this.leads = new long[length];
  }
}
