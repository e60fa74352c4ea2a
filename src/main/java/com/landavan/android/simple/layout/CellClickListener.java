/*
 * Handles a tap on a grid cell. It records the cell's name, code and type as the page history,
 * fills the shared table data from the index table if it is still unset, pushes that item as a new
 * page, and marks item 1600 checked on the owning grid.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;

class CellClickListener implements View.OnClickListener {
	CellClickListener(final GridCell cell) {
		this.cell = cell;
	}

	final GridCell cell;

	@Override
	public void onClick(final View view) {
		AppController.pageHistory = new StockItem(cell.name, cell.code,
				cell.type);

		// Any exception while filling the table data is swallowed, so the page push below still
		// happens.
		try {
			if ((cell.owner.globals.tableData == null)
					&& (cell.owner.globals.indexTable.table != null)) {
				cell.owner.globals.setTableDataWithValues(cell.owner.globals.indexTable.table,
						cell.owner.state.marketNos);
			}
		} catch (final Exception e) {
		}
		// A new StockItem is built from the history's getters, so the pushed page is a separate
		// object from AppController.pageHistory.
		cell.owner.globals.pushPage(new StockItem(
				AppController.pageHistory.getName(), AppController.pageHistory.getCode(),
				AppController.pageHistory.getMarket()));
		cell.owner.setItemChecked(1600, true);
	}
}
