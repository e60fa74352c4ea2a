/*
 * Runs a fund conversion form: the user picks an outcode, picks an incode and enters a volume,
 * then submits. applyViewAction is the hub, keyed on each field's tag: it fills fields, wires
 * listeners, or sets pendingTag and calls requestData. requestData turns pendingTag into request
 * action 137 or 145, serialize adds the parameters for each action, and parse routes the reply
 * into rows, fundNames and fundRows before refreshing. Action 143 sends OFUNDCODE, IFUNDCODE,
 * company code and volume, and then shows the server's message.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ToggleListener;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.MessageDialog;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.ActionCallback;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.tztSpinner;

import java.util.LinkedList;

public class TradeFundActivity extends LayoutBase implements ToggleListener
{

	/**
	 * Grid from a 145 reply parsed while fundCode is empty. Row 0 is treated as the header, so
	 * fields are filled from row 1 onward, and rows.length > 1 is the test for having data.
	 */
	public String[][]				rows;
	/**
	 * Column indexes into grid rows, read from reply keys; -1 marks a column the reply did not
	 * name.
	 */
	public int						stockCodeIndex	= -1;
	public int						accountIndex	= -1;
	public int						contactIndex	= -1;
	public int						drawIndex		= -1;
	public int						nameIndex		= -1;
	public int						stateIndex		= -1;
	public int						priceIndex		= -1;
	public int						companyCodeIndex	= -1;
	public int						companyNameIndex	= -1;
	/**
	 * Tag of the field that asked for the next list; requestData maps it to an action, and
	 * onSelect branches on it.
	 */
	public String					pendingTag		= "";
	protected LinkedList			items			= new LinkedList();
	/**
	 * Company code for each fundNames entry; filled only on page 2517 and read by position through
	 * selectedIndex.
	 */
	private LinkedList				companyCodes	= new LinkedList();
	/**
	 * fundNames and fundRows run in parallel: position k holds a code and its {code, name, price,
	 * available, company} record.
	 */
	public LinkedList				fundNames		= new LinkedList();
	public LinkedList				fundRows		= new LinkedList();
	/**
	 * Position chosen in the choice dialog; it indexes fundNames, fundRows and companyCodes.
	 */
	public int						selectedIndex	= -1;
	/**
	 * Value last written to the outcode field; parseStockGrid drops grid rows whose code equals
	 * it.
	 */
	public String					filterCode		= "";
	public String					pendingCode2	= "";
	/**
	 * When non-empty, a 145 reply is read as a lookup for this one code instead of as a full grid.
	 */
	public String					fundCode		= "";
	public String					companyCode		= "";

	private View.OnClickListener	clickListener	= new FundConvertClickListener(this);
	AdapterView.OnItemSelectedListener	spinnerListener	= new FundConvertItemSelectListener(this);

	private ActionCallback			textListener	= new FundSelectAction(this);

	/**
	 * pageId must be in state before onDataChanged and onShow, since onShow builds the form for
	 * that page.
	 */
	public TradeFundActivity(Activity activity, View view, int i, PageConfig pc)
	{
		super(activity, view, pc, i, true);
		setGravity(Gravity.LEFT);
		state.pageId = i;

		baseBounds = adjustForToolbar(true, baseBounds);
		onDataChanged();
		onShow();
	}

	/**
	 * flag becomes the request's quiet setting. Both outcode tags map to 137 and the incode tag
	 * maps to 145. Any other pendingTag, including the empty one left by onRefreshNewest, sends
	 * nothing and leaves busy unset.
	 */
	@Override
	public void requestData(boolean flag)
	{
		if (busy)
			;
		else
		{
			LinkRequest linkrequest = null;
			if (pendingTag.equals("tradefund_zhuanhuan_outcode") || pendingTag.equals("tradefund_zhuanhuan_incode_nodialog"))
				linkrequest = new LinkRequest(137, 1, this);
			else if (pendingTag.equals("tradefund_zhuanhuan_incode"))
				linkrequest = new LinkRequest(145, 1, this);
			if (linkrequest != null)
			{
				busy = true;
				linkrequest.quiet = flag;
				linkrequest.start();
			}
		}
	}

	/**
	 * Each builder puts its parameters straight onto the request object through putParam.
	 */
	@Override
	public byte[] serialize(LinkRequest linkrequest)
	{
		byte data[] = null;
		switch (linkrequest.action)
		{
			case 145:
				data = buildFundListRequest(linkrequest);
				break;

			case 137:
				data = buildStockListRequest(linkrequest);
				break;

			case 143:
				data = buildSubmitRequest(linkrequest);
				break;

			default:
				data = null;
				break;
		}
		return data;
	}

	/**
	 * Reads the outcode, incode and volume fields at send time, so they must still hold what
	 * validateAndConfirm checked. companyCode comes from the last outcode selection.
	 */
	private byte[] buildSubmitRequest(LinkRequest linkrequest)
	{
		try
		{
			linkrequest.onIdle();
			linkrequest.putParam("OFUNDCODE", FormUtil.getFieldValue(this, "tradefund_zhuanhuan_outcode"));
			linkrequest.putParam("IFUNDCODE", FormUtil.getFieldValue(this, "tradefund_zhuanhuan_incode"));
			linkrequest.putParam("JJDJGSDM", companyCode);
			linkrequest.putParam("Volume", FormUtil.getFieldValue(this, "tradefund_zhuanhuan_fene"));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks for up to 100 entries from position 0. With protocol2013 the fund and company codes go
	 * as separate parameters. Otherwise only the fund code is packed into Hsstring: fundCode
	 * 000001 becomes "\r\nFUNDCODE=000001\r\n".
	 */
	protected byte[] buildFundListRequest(LinkRequest linkrequest)
	{
		try
		{
			linkrequest.onIdle();
			linkrequest.putParam("StartPos", "0");
			linkrequest.putParam("MaxCount", "100");
			if (AppController.protocol2013)
			{
				linkrequest.putParam("FUNDCODE", fundCode);
				linkrequest.putParam("JJDJGSDM", companyCode);
			}
			else
				linkrequest.putParam("Hsstring", (new StringBuilder()).append("\r\n").append("FUNDCODE=").append(fundCode).append("\r\n").toString());
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends only the paging range, up to 1000 entries from position 1, and no fund code.
	 */
	public byte[] buildStockListRequest(LinkRequest linkrequest)
	{
		try
		{
			linkrequest.onIdle();
			linkrequest.putParam("StartPos", "1");
			linkrequest.putParam("MaxCount", "1000");
		}
		catch (Exception exception)
		{
			Logger.log("error", Logger.getStackTrace(exception));
		}
		return null;
	}

	/**
	 * Synchronized on the page, so two replies cannot update the shared fields and lists at the
	 * same time. A 145 lookup returns early and skips applyRequest, reset and refresh2; its screen
	 * update goes through TradeInputUpdater instead.
	 */
	@Override
	public synchronized void parse(LinkRequest linkrequest)
	{
		boolean handled = false;
		switch (linkrequest.action)
		{
			case 145:
				if (QuoteUtils.isEmptyString(fundCode))
					handled = parseStockGrid(linkrequest);
				else
				{
					handled = updateFundSelection(linkrequest);
					return;
				}
				break;

			case 137:
				handled = parseFundList(linkrequest);
				break;

			case 143:
				handled = true;

				showResultMessage(linkrequest);
				break;
		}

		// A failure in reset is only logged, so refresh2 still runs after applyRequest.
		if (handled)
		{
			applyRequest(linkrequest);
			try
			{
				reset();
			}
			catch (Exception exception)
			{
				Logger.warn("system", "initData Error");
				exception.printStackTrace();
			}
			refresh2();
		}
	}

	/**
	 * A MaxCount of zero or less returns at once. Otherwise each index keeps its current value
	 * when the reply omits its key. Name and price come from grid row 1. They stay "" if the code
	 * column is out of range, the grid has fewer than two rows, or the header has two or fewer
	 * columns.
	 */
	private boolean updateFundSelection(LinkRequest linkrequest)
	{
		if (linkrequest.answer.getInt("MaxCount") <= 0)
			return true;
		String gridstring = linkrequest.answer.getString("Grid");
		if (gridstring != null)
		{
			// splitRows is given the number of carriage returns in the grid text as its row count.
			int i = LinkRequest.countChar(gridstring, '\r');
			String gridArrays[][] = LinkRequest.splitRows(gridstring, i);
			if (gridArrays != null && gridArrays.length >= 2)
				i = gridArrays[0].length;
			nameIndex = linkrequest.answer.getInt("jjmcindex", nameIndex);
			stateIndex = linkrequest.answer.getInt("jjstateindex", stateIndex);
			priceIndex = linkrequest.answer.getInt("priceindex", priceIndex);
			companyCodeIndex = linkrequest.answer.getInt("jjgsdm", companyCodeIndex);
			stockCodeIndex = linkrequest.answer.getInt("jjdmindex", stockCodeIndex);
			companyNameIndex = linkrequest.answer.getInt("jjgsmc", companyNameIndex);

			String name = "";
			String price = "";
			if (stockCodeIndex >= 0 && stockCodeIndex < gridArrays[0].length)
			{
				if (gridArrays != null && gridArrays.length >= 2 && gridArrays[0].length > 2)
				{
					if (nameIndex >= 0 && nameIndex < gridArrays[1].length)
						name = gridArrays[1][nameIndex];
					if (priceIndex >= 0 && priceIndex < gridArrays[1].length)
						price = gridArrays[1][priceIndex];
				}
			}
			// runOnUiThread makes the view changes run on the UI thread.
			AppController.currentActivity.runOnUiThread(new TradeInputUpdater(this, name, price));

		}
		return true;
	}

	/**
	 * The first four indexes are reset to -1 before MaxCount is checked, so an empty reply clears
	 * them while rows keeps its old content. readColumnIndexes then overwrites stockCodeIndex with
	 * the jjdmindex column.
	 */
	private boolean parseStockGrid(LinkRequest linkrequest)
	{
		stockCodeIndex = linkrequest.answer.getInt("StockIndex", -1);
		accountIndex = linkrequest.answer.getInt("AccountIndex", -1);
		contactIndex = linkrequest.answer.getInt("ContactIndex", -1);
		drawIndex = linkrequest.answer.getInt("DrawIndex", -1);
		if (linkrequest.answer.getInt("MaxCount") <= 0)
			return true;
		String gridstring = linkrequest.answer.getString("Grid");
		if (gridstring != null)
		{
			int i = LinkRequest.countChar(gridstring, '\r');
			rows = LinkRequest.splitRows(gridstring, i);
			if (rows != null && rows.length >= 2)
				i = rows[0].length;
			readColumnIndexes(linkrequest);
			if (stockCodeIndex >= 0 && stockCodeIndex < rows[0].length)
			{
				// leave out the fund that is being transferred out
				LinkedList linkedlist = new LinkedList();
				// With filterCode 000001 and codes [header, 000001, 000002], rows becomes [header,
				// 000002].
				for (int j = 0; j < rows.length; j++)
				{
					String gridRow[] = rows[j];
					if (gridRow != null && gridRow.length > 0 && !gridRow[stockCodeIndex].equals(filterCode))
						linkedlist.add(gridRow);
				}

				// Every list entry already passed the null and length test, so each slot of the
				// new array is filled.
				rows = new String[linkedlist.size()][];
				for (int k = 0; k < linkedlist.size(); k++)
				{
					String gridRow[] = (String[]) linkedlist.get(k);
					if (gridRow != null && gridRow.length > 0)
						rows[k] = gridRow;
				}

			}
		}
		return true;
	}

	/**
	 * Unlike updateFundSelection, a missing key resets the index to -1 here instead of keeping the
	 * old value.
	 */
	private void readColumnIndexes(LinkRequest linkrequest)
	{
		nameIndex = linkrequest.answer.getInt("jjmcindex", -1);
		stateIndex = linkrequest.answer.getInt("jjstateindex", -1);
		priceIndex = linkrequest.answer.getInt("priceindex", -1);
		companyCodeIndex = linkrequest.answer.getInt("jjgsdm", -1);
		stockCodeIndex = linkrequest.answer.getInt("jjdmindex", -1);
		companyNameIndex = linkrequest.answer.getInt("jjgsmc", -1);
	}

	/**
	 * An empty server message is replaced by a fixed text, then shown under dialog id 941, the id
	 * onScrolled ignores.
	 */
	private void showResultMessage(LinkRequest linkrequest)
	{
		shouldHandleKey(2, linkrequest.errorNo, linkrequest.action);
		if (QuoteUtils.isEmptyString(linkrequest.errorMessage))
			linkrequest.errorMessage = "\u64cd\u4f5c\u6210\u529f\uff01";
		showDialog2(941, "\u63d0\u793a\u4fe1\u606f", linkrequest.errorMessage, 1);
	}

	/**
	 * Rebuilds fundNames, fundRows and companyCodes; they are cleared only when the grid is
	 * present and has rows. A row is kept only if the code, name, price and available columns all
	 * lie inside it, while a missing company column gives "". Price falls back to JJPriceIndex.
	 * The method always returns true, so parse refreshes even when nothing matched.
	 */
	private boolean parseFundList(LinkRequest linkrequest)
	{
		linkrequest.answer.getInt("MaxCount");
		String gridstring = linkrequest.answer.getString("Grid");
		if (gridstring != null)
		{
			int i = LinkRequest.countChar(gridstring, '\r');
			String gridarray[][] = LinkRequest.splitRows(gridstring, i);
			if (gridarray != null && gridarray.length > 0)
			{
				int codeColumn = linkrequest.answer.getInt("jjdmindex", -1);
				int nameColumn = linkrequest.answer.getInt("jjmcindex", -1);
				int companyColumn = linkrequest.answer.getInt("JJGSDM", -1);
				int priceColumn = linkrequest.answer.getInt("PriceIndex", -1);
				if (priceColumn < 0)
					priceColumn = linkrequest.answer.getInt("JJPriceIndex", -1);
				int availableColumn = linkrequest.answer.getInt("JJKYIndex", -1);
				fundNames.clear();
				companyCodes.clear();
				fundRows.clear();

				for (int j = 0; j < gridarray.length; j++)
				{
					String gridRow[] = gridarray[j];
					if (gridRow == null || codeColumn < 0 || codeColumn >= gridarray[j].length || nameColumn < 0 || nameColumn >= gridarray[j].length || priceColumn < 0 || priceColumn >= gridarray[j].length || availableColumn < 0 || availableColumn >= gridarray[j].length)
						continue;
					String fundCode = gridRow[codeColumn];
					// For page ids isOptionCode accepts, codes that isCodeAllowed rejects are
					// skipped.
					if (QuoteUtils.isOptionCode(state.pageId) && !QuoteUtils.isCodeAllowed(fundCode, true))
						continue;
					if (QuoteUtils.isEmptyString(fundCode))
						fundCode = "";
					// skip status rows the server puts into the grid
					if (!QuoteUtils.isEmptyString(fundCode) && fundCode.indexOf("\u5904\u7406\u6210\u529f") < 0 && fundCode.indexOf("\u67e5\u65e0\u8bb0\u5f55") < 0)
					{
						fundNames.add(fundCode);
						String rec[] = (String[]) null;
						rec = (new String[] { gridRow[codeColumn], gridRow[nameColumn], gridRow[priceColumn], gridRow[availableColumn], companyColumn >= 0 && companyColumn < gridRow.length ? gridRow[companyColumn] : "" });
						fundRows.add(rec);
						if (state.pageId == 2517)
							companyCodes.add(rec[4]);
					}
				}

				if (fundNames != null && fundNames.size() > 0)
					return true;
				// The dialog text depends on whether the page is 2517.
				showDialog2(941, "\u63d0\u793a\u4fe1\u606f", (new StringBuilder()).append("\u67e5\u65e0").append(state.pageId != 2517 ? "\u57fa\u91d1\u4fe1\u606f" : "\u53ef\u8f6c\u51fa\u57fa\u91d1").toString(),
						3);
				return true;
			}
		}
		return true;
	}

	/**
	 * For 145 the incode field is refilled from rows, and for 143 the volume field is refreshed.
	 * Otherwise pendingTag decides: the outcode tag opens the choice dialog, and the nodialog tag
	 * selects the fundRows entry matching fundCode. Every match is applied, so with duplicates the
	 * last one stays.
	 */
	@Override
	public void onSelect(int action)
	{
		if (action == 145)
		{
			if (rows != null && rows.length > 1)
			{
				View view = findViewWithTag("tradefund_zhuanhuan_incode");
				applyViewAction(view, 2, "");
			}
		}
		else
		{
			if (action == 143)
			{
				applyViewAction(findViewWithTag("tradefund_zhuanhuan_fene"), 2, "");
				return;
			}
			if (pendingTag.equals("tradefund_zhuanhuan_outcode"))
			{
				showFundChoices("\u53ef\u8f6c\u51fa\u57fa\u91d1");
				return;
			}
			if (pendingTag.equals("tradefund_zhuanhuan_incode_nodialog"))
			{
				if (fundRows != null && !QuoteUtils.isEmptyString(fundCode))
				{
					for (int j = 0; j < fundRows.size(); j++)
					{
						String row[] = (String[]) fundRows.get(j);
						if (!fundCode.equals(row[0]))
							continue;
						onScrolled(936, j);
					}

					return;
				}
			}
		}
	}

	/**
	 * Returns without a dialog when fundNames is empty. Otherwise it lists every code under id
	 * 936, the id onScrolled handles by storing the index.
	 */
	public void showFundChoices(String s)
	{
		if (s == null)
			s = "";
		String choices[];
		if (fundNames != null && fundNames.size() > 0)
		{
			choices = new String[fundNames.size()];
			for (int i = 0; i < fundNames.size(); i++)
				choices[i] = (String) fundNames.get(i);

		}
		else
		{
			return;
		}
		new MessageDialog(AppController.currentActivity, this, 936, (new StringBuilder()).append("\u9009\u62e9").append(s).toString(), choices);
		AppController.clearPendingResult();
	}

	/**
	 * 927 maps a list position to grid row index+1, skipping the header. 936 stores the choice and
	 * fills the outcode fields. Any other id with index 23 submits only when that id is 2517.
	 */
	@Override
	public void onScrolled(int id, int index)
	{
		switch (id)
		{
			case 941:
				break;
			case 927:
				if (rows != null)
					fillFromRow(null, null, index + 1, -1);
				break;
			case 936:
				this.selectedIndex = index;
				isKeyAllowed(1);
				break;
			default:
				if (index == 23)
					switch (id)
					{
						case 2517:
							onRefreshNewest();
							break;
						default:
							break;
					}
				break;
		}
	}

	/**
	 * Starts the submit request directly, without the busy check in requestData. Clearing
	 * pendingTag makes later requestData calls send nothing until a field sets a tag again.
	 */
	public void onRefreshNewest()
	{
		pendingTag = "";
		LinkRequest linkrequest = new LinkRequest(143, 1, this);
		if (linkrequest != null)
		{
			busy = true;
			linkrequest.quiet = false;
			linkrequest.start();
		}
	}

	/**
	 * The mode argument is not read. The outcode field gets fundNames[selectedIndex]. The name,
	 * price and available fields are filled only when selectedIndex is inside fundRows.
	 */
	public void isKeyAllowed(int mode)
	{
		View view = findViewWithTag("tradefund_zhuanhuan_outcode");
		if (view != null)
		{
			if (view instanceof TextView)
			{
				if (fundNames != null && fundNames.size() > 0)
				{
					String s = (String) fundNames.get(selectedIndex);
					if (s == null)
						s = "";
					// Mode 2 on the outcode field also sets filterCode and companyCode, and can
					// chain into the incode request.
					applyViewAction(view, 2, s);
				}
				else
				{
					applyViewAction(view, 2, "");
				}
				if (fundRows != null && fundRows.size() > 0 && selectedIndex >= 0 && selectedIndex < fundRows.size())
				{
					applyViewAction(findViewWithTag("tradefund_zhuanhuan_outname"), 2, ((String[]) fundRows.get(selectedIndex))[1]);
					applyViewAction(findViewWithTag("tradefund_zhuanhuan_outjingzhi"), 2, ((String[]) fundRows.get(selectedIndex))[2]);
					applyViewAction(findViewWithTag("tradefund_zhuanhuan_outfene"), 2, ((String[]) fundRows.get(selectedIndex))[3]);
					return;
				}
			}

		}
	}

	/**
	 * clearInputs must come after buildForm, since it looks up the new views by tag to wire
	 * listeners.
	 */
	@Override
	public void onShow()
	{
		removeAllViews();
		String filepath = "";
		FormUtil.buildForm(this, filepath, state.pageId, globals);
		FormUtil.loadToolbar(this, "commonyes", 3);
		clearInputs();
	}

	public void clearInputs()
	{
		// Mode -1 with an empty value only attaches the click listener; mode 3 prepares the incode
		// editor.
		applyViewAction(findViewWithTag("tradefund_zhuanhuan_outcode"), -1, "");
		applyViewAction(findViewWithTag("tradefund_zhuanhuan_incode"), 3, "");
	}

	@Override
	public void onDataChanged()
	{
		state.title = "\u57fa\u91d1\u8f6c\u6362";
		showTitle();
	}

	public void showTitle()
	{
		openDialog(state.title, "", "");
	}

	@Override
	public void onCommand(KeyButton keybutton)
	{
		switch (keybutton.value)
		{
			default:
				super.onCommand(keybutton);
				break;

			// Key 1104 runs validation; every other key goes to the base class.
			case 1104:
				validateAndConfirm();
				break;
		}
	}

	/**
	 * Checks outcode, then incode, then volume, and stops at the first problem with a dialog.
	 * Volume must parse above zero: "0" fails, and "abc" parses to -1 and fails. On success a
	 * summary with one CRLF-ended line per field is shown under the page id. An empty inName is
	 * allowed.
	 */
	public void validateAndConfirm()
	{
		String outCode = FormUtil.getFieldValue(this, "tradefund_zhuanhuan_outcode");
		String inCode = FormUtil.getFieldValue(this, "tradefund_zhuanhuan_incode");
		String outName = FormUtil.getFieldValue(this, "tradefund_zhuanhuan_outname");
		String inName = FormUtil.getFieldValue(this, "tradefund_zhuanhuan_inname");
		String volume = FormUtil.getFieldValue(this, "tradefund_zhuanhuan_fene");
		if (QuoteUtils.isEmptyString(outCode))
		{
			showDialog2(941, "", "\u8bf7\u9009\u62e9\u8f6c\u51fa\u57fa\u91d1", 3);
			return;
		}
		String message = "\u57fa\u91d1\u8f6c\u6362:\r\n";
		message = (new StringBuilder()).append(message).append("\u8f6c\u51fa\u57fa\u91d1").append(":").append(outCode).append("\r\n").toString();
		if (QuoteUtils.isEmptyString(outName))
			outName = "";
		message = (new StringBuilder()).append(message).append("\u8f6c\u51fa\u540d\u79f0").append(":").append(outName).append("\r\n").toString();
		if (QuoteUtils.isEmptyString(inCode))
		{
			showDialog2(941, "", "\u8bf7\u9009\u62e9\u8f6c\u5165\u57fa\u91d1", 3);
			return;
		}
		message = (new StringBuilder()).append(message).append("\u8f6c\u5165\u57fa\u91d1").append(":").append(inCode).append("\r\n").toString();
		if (QuoteUtils.isEmptyString(inName))
		{
			;
		}
		message = (new StringBuilder()).append(message).append("\u8f6c\u5165\u540d\u79f0").append(":").append(inName).append("\r\n").toString();
		if (QuoteUtils.isEmptyString(volume))
		{
			showDialog2(941, "", "\u8bf7\u8f93\u5165\u8f6c\u6362\u4efd\u989d", 3);
			return;
		}
		if (QuoteUtils.parseDoubleOrDefault(volume, -1D) <= 0.0D)
		{
			showDialog2(941, "", "\u8f93\u5165\u7684\u8f6c\u6362\u4efd\u989d\u6709\u8bef", 3);
			return;
		}
		message = (new StringBuilder()).append(message).append("\u8f6c\u6362\u4efd\u989d").append(":").append(volume).append("\r\n").toString();
		showDialog2(state.pageId, "", message, 0);
	}

	/**
	 * i indexes rows with 0 as the header; callers pass a list position plus one. Each field is
	 * copied only when its column fits row i, so a missing column leaves that field unchanged.
	 */
	public void fillFromRow(AdapterView adapterview, View view, int i, long l)
	{
		if (i >= 0 && rows != null && rows.length > 1 && i < rows.length)
		{
			if (stockCodeIndex >= 0 && stockCodeIndex < rows[i].length)
			{
				View target = findViewWithTag("tradefund_zhuanhuan_incode");
				applyViewAction(target, 2, rows[i][stockCodeIndex]);
			}
			if (nameIndex >= 0 && nameIndex < rows[i].length)
			{
				View target = findViewWithTag("tradefund_zhuanhuan_inname");
				applyViewAction(target, 2, rows[i][nameIndex]);
			}
			if (priceIndex >= 0 && priceIndex < rows[i].length)
			{
				View target = findViewWithTag("tradefund_zhuanhuan_injingzhi");
				applyViewAction(target, 2, rows[i][priceIndex]);
			}
		}
	}

	/**
	 * Views without a tag are ignored. By mode: -1 sets up a field, 1 starts a list request, 2
	 * writes a value, 3 sets up the incode editor.
	 */
	public void applyViewAction(View view, int mode, String value)
	{
		if (view == null)
			return;
		String tag = (String) view.getTag();
		if (QuoteUtils.isEmptyString(tag))
			return;
		if (tag.equals("tradefund_zhuanhuan_outcode"))
		{
			// An empty value makes a tap start the 137 request. A preset code, as from onClosed,
			// requests the list with the nodialog tag so onSelect can select that code without the
			// dialog.
			if (mode == -1)
				if (QuoteUtils.isEmptyString(value))
				{
					view.setOnClickListener(clickListener);
				}
				else
				{
					pendingTag = "tradefund_zhuanhuan_incode_nodialog";
					requestData(false);
				}
			if (mode == 1)
			{
				pendingTag = tag;
				requestData(false);
			}

			if (mode == 2)
			{
				filterCode = value;
				FormUtil.setFieldValue(this, tag, value);
				if (!QuoteUtils.isEmptyString(value))
				{
					// Clearing fundCode makes the next 145 reply parse as a full grid, filtered by
					// the filterCode just set.
					fundCode = "";
					if (selectedIndex >= 0 && companyCodes != null && companyCodes.size() > 0 && selectedIndex < companyCodes.size())
					{
						companyCode = (String) companyCodes.get(selectedIndex);
						applyViewAction(findViewWithTag("tradefund_zhuanhuan_incode"), 1, "");
					}
				}
			}

		}
		else if (tag.equals("tradefund_zhuanhuan_outname"))
		{
			if (mode == 2)
				FormUtil.setFieldValue(this, tag, value);
		}
		else if (tag.equals("tradefund_zhuanhuan_outjingzhi"))
		{
			if (mode == 2)
				FormUtil.setFieldValue(this, tag, value);
		}
		else if (tag.equals("tradefund_zhuanhuan_outfene"))
		{
			if (mode == 2)
				FormUtil.setFieldValue(this, tag, value);
		}
		else if (tag.equals("tradefund_zhuanhuan_incode"))
		{
			// An empty value means taking the defaults from grid row 1.
			boolean flag = QuoteUtils.isEmptyString(value);
			if (mode == 1)
			{
				pendingTag = tag;
				requestData(false);
			}
			if (mode == 2)
			{
				// The adapter leaves out header row 0, so spinner position p is grid row p+1,
				// which the item listener accounts for.
				if (view instanceof tztSpinner)
				{
					if (rows != null && rows.length > 1)
					{
						ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						for (int j = 1; j < rows.length; j++)
							if (stockCodeIndex >= 0 && stockCodeIndex < rows[j].length)
								adapter.add(rows[j][stockCodeIndex]);
						((tztSpinner) view).setAdapter(adapter);
						((tztSpinner) view).setSelection(0);
						((tztSpinner) view).setOnItemSelectedListener(spinnerListener);
					}
				}
				else  if (view instanceof tztEditText)
				{
					if (rows != null && rows.length > 1)
						FormUtil.setFieldValue(this, "tradefund_zhuanhuan_incode", flag ? rows[1][stockCodeIndex] : value);
				}
				// Name and price defaults from row 1 are applied only when no value was passed.
				if (rows != null && rows.length > 1 && flag)
				{
					if (nameIndex >= 0 && nameIndex < rows[1].length)
						applyViewAction(findViewWithTag("tradefund_zhuanhuan_inname"), 2, rows[1][nameIndex]);
					if (priceIndex >= 0 && priceIndex < rows[1].length)
						applyViewAction(findViewWithTag("tradefund_zhuanhuan_injingzhi"), 2, rows[1][priceIndex]);
				}
			}
			else if (mode == 3)
			{

				// Mode 3 gives the incode edit text its end drawable, select handler, text watcher
				// and caps key listener.
				if (view instanceof tztEditText)
				{
					tztEditText inputView = (tztEditText) view;
					inputView.setEndDrawable(getResources().getDrawable(
								QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_edittext_dlgbg")), true);
					inputView.setSelector(textListener);
					attachTextWatcher((EditText) inputView);
					setCapsKeyListener(true, inputView);
				}
			}
		}
		else if (tag.equals("tradefund_zhuanhuan_inname"))
		{
			if (mode == 2)
				FormUtil.setFieldValue(this, tag, value);
		}
		else if (tag.equals("tradefund_zhuanhuan_injingzhi"))
		{
			if (mode == 2)
				FormUtil.setFieldValue(this, tag, value);
		}
		else if (tag.equals("tradefund_zhuanhuan_fene"))
			if (mode == 2)
				FormUtil.setFieldValue(this, tag, value);
	}

	private void attachTextWatcher(EditText editText)
	{
		// Each call adds another watcher; addTextChangedListener does not replace earlier ones.
		editText.addTextChangedListener(new AccountInputWatcher(this, editText));
	}

	@Override
	public void onToggle(boolean flag)
	{
	}

	/**
	 * On page 2517 the outcode is reloaded from the PARAM_STOCKCODE setting and shown. Mode -1
	 * with that code then requests the list so the code gets selected.
	 */
	@Override
	public void onClosed()
	{
		switch (state.pageId)
		{
			case 2517:
				fundCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
				TextView outView = (TextView) findViewWithTag("tradefund_zhuanhuan_outcode");
				outView.setText(fundCode);
				applyViewAction(findViewWithTag("tradefund_zhuanhuan_outcode"), -1, fundCode);
				break;
			default:
				break;
		}

	}
}
