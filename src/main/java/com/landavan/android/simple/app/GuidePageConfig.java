/*
 * Guide page settings filled by ConfigXmlHandler; existSecond stays -1 until an exist_second tag
 * is parsed.
 */
package com.landavan.android.simple.app;

public class GuidePageConfig {

	public String imgVersion;
	public String imgUrl;
	public int existSecond;
	public String linkUrl;
	public boolean imgSaved;
	boolean linkLoaded;

	public GuidePageConfig()
	{
		existSecond = -1;
	}
}
