/*
 * Shows a horizontal strip of eight text cells for two quote rows that a timer refreshes from the
 * server. onShow builds the views and starts the timer, requestData sends a request that serialize
 * fills with parameters, and parse reads the answer into grid, cellValues and state.cellColors.
 * Parse takes the column indices, a text grid and per-cell color bytes from the answer. onSelect
 * then copies the first row and one chosen later row into the views, coloring each cell by its
 * grid position. Column indices live in the shared globals.indexTable, so they persist between
 * answers.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

import java.util.Arrays;

public class StockGridView2 extends LayoutBase {

	public StockGridView2(Activity f, View topContainer, int index,
			PageConfig data) {
		super(f, topContainer, data, index, false);
		state.pageIndex = index;
		setBackgroundColor(0xFF141414);
		onShow();
	}

	@Override
	public void onShow() {
		super.onShow();

		this.removeAllViews();
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(0xFF000000);
		// All eight views share these params, and weight 1 on each splits the strip width evenly
		// at the content height.
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getContentHeight());
		lpl.weight = 1;
		lpl.gravity = Gravity.CENTER;
		priceView = new TextView(getContext());
		priceView.setLayoutParams(lpl);
		priceView.setTextColor(0xFFFFFFFF);
		priceView.setGravity(Gravity.CENTER);
		priceView.setTextSize(10);
		this.addView(priceView);

		nameView = new TextView(getContext());
		nameView.setLayoutParams(lpl);
		nameView.setGravity(Gravity.CENTER);
		nameView.setTextSize(10);
		this.addView(nameView);

		changeView = new TextView(getContext());
		changeView.setLayoutParams(lpl);
		changeView.setGravity(Gravity.CENTER);
		changeView.setTextSize(10);
		this.addView(changeView);

		changePctView = new TextView(getContext());
		changePctView.setLayoutParams(lpl);
		changePctView.setGravity(Gravity.CENTER);
		changePctView.setTextSize(10);
		this.addView(changePctView);

		priceRowView = new TextView(getContext());
		priceRowView.setLayoutParams(lpl);
		priceRowView.setGravity(Gravity.CENTER);
		priceRowView.setTextColor(0xFFFFFFFF);
		priceRowView.setTextSize(10);
		this.addView(priceRowView);

		nameRowView = new TextView(getContext());
		nameRowView.setLayoutParams(lpl);
		nameRowView.setSingleLine();
		nameRowView.setEllipsize(null);
		nameRowView.setGravity(Gravity.CENTER);
		nameRowView.setTextSize(10);
		this.addView(nameRowView);

		changeRowView = new TextView(getContext());
		changeRowView.setLayoutParams(lpl);
		changeRowView.setGravity(Gravity.CENTER);
		changeRowView.setTextSize(10);
		this.addView(changeRowView);

		changePctRowView = new TextView(getContext());
		changePctRowView.setLayoutParams(lpl);
		changePctRowView.setGravity(Gravity.CENTER);
		changePctRowView.setTextSize(10);
		this.addView(changePctRowView);

		// The null check keeps repeated shows from starting more than one refresh timer.
		if (timerTask == null)
			startTimer(this, globals.refreshInterval);
	}

	@Override
	public void requestData(boolean on) {
		super.requestData(on);

		if (!globals.offlineMode) {
			LinkRequest r;

			r = new LinkRequest(60, 0, this);
			r.quiet = on;
			r.start();
		}
	}

	@Override
	public byte[] serialize(LinkRequest r) {
		try {
			r.onIdle();
			r.addParam("StartPos", "0");
			// Asks for at most three rows starting at position zero, which matches the three rows
			// that parse keeps.
			r.addParam("MaxCount", "3");

			// grid
			r.addParam("Grid", "1A0001|4352,2A01|4608,HSI|8960,");

			r.addParam("StockIndex", "1");
			r.addParam("DeviceType", "0");
			r.addParam("AccountIndex", "9");
			r.addParam("Direction", "0");

			r.addParam("NewMarketNo", "1");
		} catch (Exception ex) {
			return null;
		}

		return null;
	}

	@Override
	public synchronized void parse(LinkRequest r) {
		// column indices
		globals.indexTable.latestColumn = r.answer.getInt("newpriceindex", globals.indexTable.latestColumn);
		globals.indexTable.nameColumn = r.answer.getInt("stocknameindex", globals.indexTable.nameColumn);
		globals.indexTable.codeColumn = r.answer.getInt("stockcodeindex", globals.indexTable.codeColumn);
		globals.indexTable.changeColumn = r.answer.getInt("updownindex", globals.indexTable.changeColumn);
		globals.indexTable.rangeColumn = r.answer.getInt("updownpindex", globals.indexTable.rangeColumn);
		globals.indexTable.amountColumn = r.answer.getInt("totalmindex", globals.indexTable.amountColumn);

		// grid
		String s = r.answer.getString("GRID");
		if (s == null || s.length() <= 0)
			return;
		// Rows are split on carriage returns (char 13), and the count of them sizes the result.
		grid = LinkRequest.splitRows(s, LinkRequest.countChar(s, 13));
		if (grid == null || grid.length <= 0)
			return;
		// Grid row 0 is skipped as a header, and grid rows 1 to 3 fill cellValues rows 0 to 2 with
		// name, latest, change and range. For example, a 3-row grid fills cellValues rows 0 and 1
		// and leaves row 2 null.
		cellValues = new String[3][4];
		for (int i = 1; i < grid.length && i <= cellValues.length; i++) {
			String[] line = grid[i];
			if (line == null || line.length <= 0)
				continue;
			cellValues[i - 1][0] = cellAt(line, globals.indexTable.nameColumn);
			// Keeps only the text after the first dot when that dot is not the first character, so
			// "A.Name" becomes "Name".
			if (cellValues[i - 1][0] != null && cellValues[i - 1][0].indexOf(".") > 0) {
				cellValues[i - 1][0] = cellValues[i - 1][0].substring(
						cellValues[i - 1][0].indexOf(".") + 1);
			}
			cellValues[i - 1][1] = cellAt(line, globals.indexTable.latestColumn);
			cellValues[i - 1][2] = cellAt(line, globals.indexTable.changeColumn);
			cellValues[i - 1][3] = cellAt(line, globals.indexTable.rangeColumn);
		}

		// binary data
		byte[] data = r.answer.getBytes("BinData");
		// The byte field is Base64-decoded in place; dl is -1 when the field is absent.
		if (data != null)
			data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
		int dl = (data == null ? -1 : data.length);
		if (dl < 0 || dl > 20000) {
			final int[] fullColors = new int[grid.length * grid[0].length];
			Arrays.fill(fullColors, 0);
		}

		// colors
		int[] colors;
		// The first two bytes are read as a header, and color bytes follow from position 2, one
		// per entry, so there are dl - 2 of them.
		int ci = r.readInt(data, 0, 1) * 100 + r.readInt(data, 1, 1);
		int p = 2;
		dl -= 2;

		// A negative size throws (a dl of -1 becomes -3), and then one entry per grid cell is
		// allocated instead.
		try {
			colors = new int[dl];
		} catch (Exception ex) {
			colors = new int[grid.length * grid[0].length];
		}
		// If any read fails, every entry becomes 0xFFFFFF, which applyColors turns into RGB 252,
		// 252, 252.
		try {
			for (int i = 0; i < colors.length; i++)
				colors[i] = r.readInt(data, p++, 1);
		} catch (Exception ex) {
			Arrays.fill(colors, 0xFFFFFF);
		}

		// apply
		applyColors(colors);
		applyRequest(r);
	}

	/**
	 * Expands each byte-sized code into RGB, with bits 5-7 for red, bits 2-4 for green and bits
	 * 0-1 for blue. A 3-bit level v becomes v*9*4 and a 2-bit level becomes v*21*4, both ranging
	 * from 0 to 252. Example: 224 gives red 7*36=252, green (224>>2)%8=0 and blue 0, which is pure
	 * red.
	 */
	public void applyColors(int[] colors) {
		if (colors == null)
			return;
		state.cellColors = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			int cc = colors[i];
			int r = (((cc >> 5) % 8 << 3) + (cc >> 5) % 8) * 4;
			int g = (((cc >> 2) % 8 << 3) + (cc >> 2) % 8) * 4;
			int b = (((cc % 4 << 4) + (cc % 4 << 2)) + (cc % 4)) * 4;

			state.cellColors[i] = toRgb(r, g, b);
		}
	}

	public int toRgb(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}

	/**
	 * Returns null for a column index outside the row, including a negative one, so that cell
	 * shows no text.
	 */
	private static String cellAt(String[] line, int index) {
		return index >= 0 && index < line.length ? line[index] : null;
	}

	/**
	 * Colors are laid out row-major over the grid, with grid row r, column c at r * columns + c;
	 * out-of-range positions return the default.
	 */
	private int colorAt(int pos, int defaultColor) {
		if (pos < 0 || pos >= state.cellColors.length)
			return defaultColor;
		return state.cellColors[pos];
	}

	@Override
	public void onPageLoaded(PageConfig d, String param) {
		// A parameter of "1" keeps the second strip group on cellValues row 1. Anything else, null
		// included, lets it move to row 2 when three rows exist, and the views are then redrawn.
		singleRow = "1".equals(param);
		onSelect(0);
	}

	@Override
	public void onSelect(int index) {
		super.onSelect(index);

		// Text is replaced only for non-null cells, so a missing value leaves the previous text in
		// place. The first group shows cellValues row 0, which came from grid row 1, so its colors
		// sit one grid width in.
		if (cellValues[0][0] != null) {
			priceView.setText(cellValues[0][0]);
		}
		if (cellValues[0][0] != null) {
			// Light grey is kept when the index, the color table or the grid is unavailable.
			int color = 0xFFF0F0F0;
			if (globals.indexTable != null && globals.indexTable.latestColumn >= 0 && state.cellColors != null
					&& grid != null) {
				color = colorAt(grid[0].length + globals.indexTable.nameColumn, color);
			}
			priceView.setTextColor(color);
		}
		if (cellValues[0][1] != null) {
			nameView.setText(cellValues[0][1]);
		}
		if (cellValues[0][1] != null) {
			int color = 0xFFF0F0F0;
			if (globals.indexTable != null && globals.indexTable.latestColumn >= 0 && state.cellColors != null
					&& grid != null) {
				color = colorAt(grid[0].length + globals.indexTable.latestColumn, color);
			}
			nameView.setTextColor(color);
		}
		if (cellValues[0][2] != null) {
			changeView.setText(cellValues[0][2]);
		}
		if (cellValues[0][2] != null) {
			int color = 0xFFF0F0F0;
			if (globals.indexTable != null && globals.indexTable.changeColumn >= 0 && state.cellColors != null
					&& grid != null) {
				color = colorAt(grid[0].length + globals.indexTable.changeColumn, color);
			}
			changeView.setTextColor(color);
		}

		if (cellValues[0][3] != null) {
			changePctView.setText(cellValues[0][3]);
		}
		if (cellValues[0][3] != null) {
			int color = 0xFFF0F0F0;
			if (globals.indexTable != null && globals.indexTable.changeColumn >= 0 && state.cellColors != null
					&& grid != null) {
				color = colorAt(grid[0].length + globals.indexTable.changeColumn, color);
			}
			changePctView.setTextColor(color);
		}

		// Example: with singleRow false after a parse (3 rows), offset is 2. Before any parse
		// cellValues has only 2 rows, so offset is 1 whatever the flag says.
		int offset = singleRow ? 1 : cellValues.length > 2 ? 2 : 1;

		if (cellValues[offset][0] != null) {
			priceRowView.setText(cellValues[offset][0]);
		}
		if (cellValues[offset][0] != null) {
			int color = 0xFFF0F0F0;
			if (globals.indexTable != null && globals.indexTable.latestColumn >= 0 && state.cellColors != null
					&& grid != null) {
				// cellValues row offset came from grid row offset + 1, so its colors start that
				// many grid widths in.
				color = colorAt(grid[0].length * (offset + 1) + globals.indexTable.nameColumn, color);
			}
			priceRowView.setTextColor(color);
		}

		if (cellValues[offset][1] != null) {
			nameRowView.setText(cellValues[offset][1]);
		}
		if (cellValues[offset][1] != null) {
			int color = 0xFFF0F0F0;
			if (globals.indexTable != null && globals.indexTable.latestColumn >= 0 && state.cellColors != null
					&& grid != null) {
				color = colorAt(grid[0].length * (offset + 1) + globals.indexTable.latestColumn, color);
			}
			nameRowView.setTextColor(color);
		}

		if (cellValues[offset][2] != null) {
			changeRowView.setText(cellValues[offset][2]);
		}
		if (cellValues[offset][2] != null) {
			int color = 0xFFF0F0F0;
			if (globals.indexTable != null && globals.indexTable.changeColumn >= 0 && state.cellColors != null
					&& grid != null) {
				color = colorAt(grid[0].length * (offset + 1) + globals.indexTable.changeColumn, color);
			}
			changeRowView.setTextColor(color);
		}

		if (cellValues[offset][3] != null) {
			changePctRowView.setText(cellValues[offset][3]);
		}
		if (cellValues[offset][3] != null) {
			int color = 0xFFF0F0F0;
			if (globals.indexTable != null && globals.indexTable.changeColumn >= 0 && state.cellColors != null
					&& grid != null) {
				color = colorAt(grid[0].length * (offset + 1) + globals.indexTable.changeColumn, color);
			}
			changePctRowView.setTextColor(color);
		}
	}

	private TextView priceView;
	private TextView nameView;
	private TextView changeView;
	private TextView changePctView;

	private TextView priceRowView;
	private TextView nameRowView;
	private TextView changeRowView;
	private TextView changePctRowView;
	public boolean singleRow = true;
	/**
	 * Text rows from the last answer, with row 0 as a header; the width of row 0 sizes the color
	 * lookups.
	 */
	String[][] grid;
	/**
	 * Starts with two empty rows so onSelect can run before any answer arrives; parse replaces it
	 * with three rows.
	 */
	private String[][] cellValues = new String[2][4];
}
