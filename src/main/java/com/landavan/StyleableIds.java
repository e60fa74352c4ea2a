/*
 * Static tables of integer id arrays, read by index wherever a styleable lookup needs them. Each
 * array lists ascending values that step by exactly one, and array sizes range from one element up
 * to nineteen. Nothing in these fields is computed, so any change must keep the values in the
 * order that callers index them.
 */
package com.landavan;

/**
 * Styleable attribute id arrays. Each array is named by the low byte of its
 * first and last attribute id (0x7f01xxxx).
 */
public final class StyleableIds {

	public static final int[] attrs03To04 = { 2130771971, 2130771972 };

	public static final int[] attrs47To51 = { 2130772039, 2130772040, 2130772041, 2130772042, 2130772043,
			2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049 };

	public static final int[] attrs00To02 = { 2130771968, 2130771969, 2130771970 };

	public static final int[] attrs18To1b = { 2130771992, 2130771993, 2130771994, 2130771995 };

	/**
	 * Holds sixteen consecutive values, the longest run after the nineteen-element array below.
	 */
	public static final int[] attrs2cTo3b = { 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,
			2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024,
			2130772025, 2130772026, 2130772027 };

	public static final int[] attrs1dTo2b = { 2130771997, 2130771998, 2130771999, 2130772000, 2130772001,
			2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009,
			2130772010, 2130772011 };

	/**
	 * Its second value, 2130771997, is also the first value of attrs1dTo2b above, so the two
	 * arrays overlap by one id.
	 */
	public static final int[] attrs1cTo1d = { 2130771996, 2130771997 };

	public static final int[] attrs05To17 = { 2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
			2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
			2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991 };

	public static final int[] attrs52To53 = { 2130772050, 2130772051 };

	public static final int[] attrs3fTo45 = { 2130772031, 2130772032, 2130772033, 2130772034, 2130772035,
			2130772036, 2130772037 };

	/**
	 * Single-element array; code indexing into it may only use position 0.
	 */
	public static final int[] attrs46 = { 2130772038 };

	public static final int[] attrs3cTo3e = { 2130772028, 2130772029, 2130772030 };
}
