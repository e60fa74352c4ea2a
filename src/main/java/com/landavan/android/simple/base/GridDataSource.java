package com.landavan.android.simple.base;

import com.landavan.android.simple.app.LinkRequest;

/**
 * Holds the rows of a grid answer until the table takes them over (onScrollUpdate), so an answer
 * that arrives during a scroll is shown once the scroll has ended.
 */
public class GridDataSource {
	private int totalCount;
	private int rowCount;
	private String[][] cells;
	private int[] colors;
	private String[] titles;
	private boolean plainGrid;
	private LinkRequest request;

	/**
	 * @param totalCount the total number of records the server holds
	 * @param rowCount   the number of rows in this answer
	 * @param cells      the rows, header first
	 * @param colors     the colour of each cell, or null
	 * @param titles     the market number of each row, or null
	 * @param plainGrid  true for trade grids, which carry no colour or market data
	 */
	public synchronized void setData(int totalCount, int rowCount, String[][] cells, int[] colors, String[] titles, boolean plainGrid) {
		this.totalCount = totalCount;
		this.rowCount = rowCount;
		this.cells = cells;
		this.colors = colors;
		this.titles = titles;
		this.plainGrid = plainGrid;
	}

	public synchronized void setRequest(LinkRequest request) {
		this.request = request;
	}

	public synchronized boolean isEmpty() {
		return cells == null;
	}

	public synchronized void clear() {
		totalCount = 0;
		rowCount = 0;
		cells = null;
		colors = null;
		titles = null;
		plainGrid = false;
		request = null;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public String[][] getCells() {
		return cells;
	}

	public int[] getColors() {
		return colors;
	}

	public String[] getTitles() {
		return titles;
	}

	public boolean isPlainGrid() {
		return plainGrid;
	}

	public LinkRequest getRequest() {
		return request;
	}
}
