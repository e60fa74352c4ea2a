/*
 * Handles taps on KeyIndexTrendView's three tabs, told apart by the view tags "left", "center" and
 * "right". Each branch shows only its own underline, sets selectedIndex to 0, 1 or 2, and moves
 * the pager while expanded. While collapsed it instead makes that index the current stock, saves
 * its code, publishes a key/code/market table built from items, and checks item 1600. Any tagged
 * click ends by calling onSelect(0) on the parent layout when there is one.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;

class TabClickListener3 implements View.OnClickListener
{
	final KeyIndexTrendView host;
	
	TabClickListener3(KeyIndexTrendView host)
	{
		this.host = host;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == null)
			return;
		// The tags come from KeyIndexTrendView's tab builders; a view without a tag returns here,
		// before onSelect(0).
		String tag = (String) v.getTag();
		if (tag == null)
			return;
		if (tag.equals("left"))
		{
			host.leftIndicator.setVisibility(View.VISIBLE);
			host.centerIndicator.setVisibility(View.INVISIBLE);
			host.rightIndicator.setVisibility(View.INVISIBLE);
			host.selectedIndex = 0;
			
			// The pager is moved only while expanded.
			if(host.expanded)
				host.pager.setCurrentItem(host.selectedIndex);
			//收起状态下，重新设置当前股票
			if(host.pagerContainer.getVisibility()==View.GONE){
				AppController.pageHistory=new StockItem((String) host.stockKeys.get(host.selectedIndex), 0);
				QuoteUtils.writeSetting("PARAM_STOCKCODE", AppController.pageHistory.getCode());
				
				// Has one row per stock key holding key, code and marketNo from the item at the
				// same index, so items must already hold at least as many parsed rows as
				// stockKeys. items follows reply order, not stockKeys order.
				String[][] stocklist=new String[host.stockKeys.size()][3];
				for(int i=0;i<host.stockKeys.size();i++)
				{
					stocklist[i][0]=((StockRowData) host.items.get(i)).key;
					stocklist[i][1]=((StockRowData) host.items.get(i)).code;
					stocklist[i][2]=((StockRowData) host.items.get(i)).marketNo;
				}
				
				host.globals.setTableData(stocklist);
				// Item 1600 is checked on the outer layout when there is one, otherwise on this
				// view.
				if(host.parentView!=null)
					host.parentView.setItemChecked(1600, true);
				else
					host.setItemChecked(1600, true);
			}

		}
		else if (tag.equals("center"))
		{
			host.leftIndicator.setVisibility(View.INVISIBLE);
			host.centerIndicator.setVisibility(View.VISIBLE);
			host.rightIndicator.setVisibility(View.INVISIBLE);
			host.selectedIndex = 1;
			if(host.expanded)
				host.pager.setCurrentItem(host.selectedIndex);
			//收起状态下，重新设置当前股票
			if(host.pagerContainer.getVisibility()==View.GONE){
				AppController.pageHistory=new StockItem((String) host.stockKeys.get(host.selectedIndex), 0);
				QuoteUtils.writeSetting("PARAM_STOCKCODE", AppController.pageHistory.getCode());
				
				String[][] stocklist=new String[host.stockKeys.size()][3];
				for(int i=0;i<host.stockKeys.size();i++)
				{
					stocklist[i][0]=((StockRowData) host.items.get(i)).key;
					stocklist[i][1]=((StockRowData) host.items.get(i)).code;
					stocklist[i][2]=((StockRowData) host.items.get(i)).marketNo;
				}
				
				host.globals.setTableData(stocklist);
				if(host.parentView!=null)
					host.parentView.setItemChecked(1600, true);
				else
					host.setItemChecked(1600, true);
			}
			

		}
		else if (tag.equals("right"))
		{
			host.leftIndicator.setVisibility(View.INVISIBLE);
			host.centerIndicator.setVisibility(View.INVISIBLE);
			host.rightIndicator.setVisibility(View.VISIBLE);
			host.selectedIndex = 2;
			if(host.expanded)
				host.pager.setCurrentItem(host.selectedIndex);
			//收起状态下，重新设置当前股票
			if(host.pagerContainer.getVisibility()==View.GONE){
				AppController.pageHistory=new StockItem((String) host.stockKeys.get(host.selectedIndex), 0);
				QuoteUtils.writeSetting("PARAM_STOCKCODE", AppController.pageHistory.getCode());
				
				String[][] stocklist=new String[host.stockKeys.size()][3];
				for(int i=0;i<host.stockKeys.size();i++)
				{
					stocklist[i][0]=((StockRowData) host.items.get(i)).key;
					stocklist[i][1]=((StockRowData) host.items.get(i)).code;
					stocklist[i][2]=((StockRowData) host.items.get(i)).marketNo;
				}
				
				host.globals.setTableData(stocklist);
				if(host.parentView!=null)
					host.parentView.setItemChecked(1600, true);
				else
					host.setItemChecked(1600, true);
			}
			
		}
		// Runs after every tagged click, whichever branch ran, even for an unknown tag.
		if(host.parentView!=null)
		{
			host.parentView.onSelect(0);
		}
	}
}
