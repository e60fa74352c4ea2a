/*
 * Callbacks that HomeKeyReceiver invokes for unlock, screen on, screen off and Home key
 * broadcasts.
 */
package com.landavan.rtdl.mime.util;

public interface ScreenListener {

	/*已解锁*/
	public void onUserPresent();
	
	/*已打开锁屏或回到系统*/
	public void onScreenOn();
	
	/*已关闭锁屏或离开系统*/
	public void onScreenOff();
	
	/*已按下Home键*/
	public void onHomeKey();
	
}
