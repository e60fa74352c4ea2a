/*
 * Holds three long arrays of one length, zero-filled at construction and reached through public
 * fields.
 */
package com.landavan.android.simple.ui;

class ThreeSeries
{
  public long[] firstValues;
  public long[] secondValues;
  public long[] thirdValues;

  public ThreeSeries(int length)
  {
    this.firstValues = new long[length];
    this.secondValues = new long[length];
    this.thirdValues = new long[length];
  }
}
