/*
 * Runnable started on its own thread by TztViewPager.updateQuote. After a one-second sleep it
 * deactivates two neighbouring trend pages and loads the quotes at the given indexes into them.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.viewpager;

import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;

class AutoScrollTask implements Runnable {
	final TztViewPager pager;
	private final HqTrendLayout viewA;
	private final int indexA;
	private final HqTrendLayout viewB;
	private final int indexB;

	AutoScrollTask(TztViewPager pager, HqTrendLayout viewA, int indexA ,HqTrendLayout viewB,int indexB ) {
		this.pager = pager;
		this.viewA = viewA;
		this.indexA = indexA;
		this.viewB = viewB;
		this.indexB = indexB;
	}

	@Override
	public void run() {
		try{
			Thread.sleep(1000);
		} catch(InterruptedException e) {
		    e.printStackTrace();
		}
		viewA.setActive(false);
		viewA.changeStock(pager.quotes[indexA], 0);
		viewB.setActive(false);
		viewB.changeStock(pager.quotes[indexB], 0);
	}

}
