package com.landavan.android.simple.base;

/**
 * Frame settings of a UI flavour, filled by its Config (getDataConfig) and kept by AppConfig.frame.
 */
public class AppFrame {
	/** Whether pages of this flavour show their title bar. */
	public boolean showTitle;
	public int style;
	public int theme;
	public int menuMode;
	public int titleStyle;
	public boolean fullscreen;
}
