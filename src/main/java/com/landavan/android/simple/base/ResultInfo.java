/*
 * Holds a result's message, status and ready, closed and failed flags.
 */
package com.landavan.android.simple.base;

public class ResultInfo {

	public String message = "";
	public int status = 0;

	public boolean ready = false;
	public boolean closed = false;
	public boolean failed = false;
}
