package com.landavan.android.simple.ui;

/**
 * 整形数组
 */
class IntBuffer {
	int[] values;

	/**
	 * constructor
	 * 
	 * @param size
	 *            series size
	 */
	public IntBuffer(int size) {
		// All values start at zero. A negative size throws NegativeArraySizeException.
		values = new int[size];
	}
}
