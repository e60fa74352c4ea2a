/*
 * Single no-argument callback that HqViewPager fires when a touch counts as a tap.
 */
package com.landavan.hqlevel2.widget;

public interface ClickCallback {
	public void onClick();
}
