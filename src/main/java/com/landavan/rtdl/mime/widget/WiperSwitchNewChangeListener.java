package com.landavan.rtdl.mime.widget;

/**
 * ClassName:WiperSwitchNewChangeListener.java
 * 
 * @function: 开关状态改变监听方法
 * 
 */
public interface WiperSwitchNewChangeListener {
	/**
	 * Description:开关状态改变
	 * 
	 * @param wiperSwitch
	 * @param checkState
	 */
	public void onChanged(WiperSwitchNew wiperSwitch, boolean checkState);

}
