/*
 * Global screen size as mutable statics; each is 0 until assigned.
 */
package com.evvirio.vchat.api;

public class ScreenInfo {

	public static int WIDTH;
	public static int HEIGHT;

}
