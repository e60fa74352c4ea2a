package com.landavan.rtdl.mime.widget;

/**
 * ClassName:WiperSwitchChangeListener.java
 * 
 * @function: 开关状态改变监听方法
 * 
 */
public interface WiperSwitchChangeListener {
	/**
	 * Description:开关状态改变
	 * 
	 * @param wiperSwitch
	 * @param checkState
	 */
	public void onChanged(WiperSwitch wiperSwitch, boolean checkState);

}
