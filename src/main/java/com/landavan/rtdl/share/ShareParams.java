package com.landavan.rtdl.share;

/**
 * 分享和第三方登录用的参数. The app ids and keys come from the config file (ConfigXmlHandler)
 * and stay empty until it is read.
 */
public class ShareParams {

	/** Bundle key of the HtscShareParamBean handed to HtscShareActivity. */
	public static final String HtscShareParamKey = "HtscShareParamKey";

	/** 新浪微博 */
	public static String APP_KEY = "";

	/** QQ */
	public static String QQ_App_ID = "";

	/** 微信 */
	public static String WX_App_Id = "";
	public static String WX_App_Secret = "";

	/** 易信 */
	public static String YX_APP_ID = "";

	/** 华为帐号 */
	public static String HUA_WEI_APP_ID = "";
}
