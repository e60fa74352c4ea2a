/*
 * Pendant settings filled from the config reply by ConfigXmlHandler.
 */
package com.landavan.android.simple.app;

public class PendantConfig {

	public String pendantText;
	public String linkUrl;
	public String pendantVersion;
	public int defaultShowSecond;
	public boolean linkLoaded;
}
