/*
 * Trade view that, on pages 2652 and 2653, starts an action 590 or 591 request filled with the
 * chosen account, fund code and volume. Setting the field tagged gl_huobi_shuhui_zhijin in mode 1
 * saves the code from gl_huobi_shuhui_jjcode, records the tag in pendingTag and sends an action
 * 117 query. While pendingTag holds that tag, parse scans the returned grid for the saved code and
 * keeps that row's KYIndex column. onOperation then writes that value into the field and clears
 * pendingTag.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.BaseTradeView;
import com.landavan.android.simple.layout.FormUtil;
import com.landavan.android.simple.tool.Logger;

public class CurrencyRedeemView extends BaseTradeView{
	
	/**
	 * Fund code captured when the lookup starts, then compared with each grid row.
	 */
	private String savedFundCode;
	/**
	 * Value from the first matching row. It keeps its previous value when no row matches.
	 */
	private String selectedValue;
	
	public CurrencyRedeemView(final Activity activity, final View baseView, final int tradeType, final PageConfig  pageConfig) {
		super(activity, baseView, tradeType, pageConfig);
	}
	@Override
	public void sendRequest(final boolean flag){
		// Sends action 117 only while a lookup is pending; otherwise the base query is sent.
		if (pendingTag.equals("gl_huobi_shuhui_zhijin")) {
			LinkRequest biquery = new LinkRequest(117, 1, this);
			if (null != biquery) {
				biquery.quiet = flag;
				requestPending = true;
				biquery.start();
			}
		} else {
			super.sendRequest(flag);
		}
	}
	
	@Override
	public void initData() {
		requestPending = true;
		LinkRequest requestFundname = null;
		// Other page ids start no request but still leave requestPending set.
		switch (state.pageId) {
		case 2652:
			requestFundname = new LinkRequest(590, 1, this);
			break;
		case 2653:
			requestFundname = new LinkRequest(591, 1, this);
			break;

		default:
			break;
		}
		if (null != requestFundname) {
			requestFundname.quiet = false;
			requestFundname.start();
		}
	}
	
	@Override
	public byte[] serialize(final LinkRequest request) {
		byte[] ret = null;
		switch (request.action) {
		case 590:
			ret = buildRedeemRequest(request);
			break;
		case 591:
			ret = buildCancelRequest(request);
			break;
		default:
			ret = super.serialize(request);
			break;
		}
		return ret;
	}
	
	/**
	 * Adds the account type, account, fund code and volume as parameters on the request itself and
	 * returns null. A failure while adding is logged, which may leave only some parameters set.
	 */
	protected byte[] buildRedeemRequest(final LinkRequest request) {
		try {
			request.onIdle();
			request.addParam("WTAccountType", accounts[accountIndex][1]); //设置委托账户类型
			request.addParam("WTAccount", accounts[accountIndex][0]); //设置委托帐号
			request.addParam("FundCode", this.fundCode); //设置基金代码
			request.addParam("Volume", this.volume); //设置基金份额
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}
	
	@Override
	protected byte[] buildCancelRequest(final LinkRequest request) {
		try {
			request.onIdle();
			request.addParam("WTAccountType", accounts[accountIndex][1]);
			request.addParam("WTAccount", accounts[accountIndex][0]);
			request.addParam("FundCode", this.fundCode);
			request.addParam("Volume", this.volume);//份额
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}
	
	@Override
	public synchronized void parse(final LinkRequest linkRequest) {
		// Handled actions fall through to the refresh steps below; unknown actions go to the base
		// class and return early.
		switch (linkRequest.action) {
		case 117:
		{
			if (pendingTag.equals("gl_huobi_shuhui_zhijin")) 
			{
				parseGridSelection(linkRequest);
				break;
			} 
			else
			{
				handleQueryResponse(linkRequest);
				break;
			}
		}
		case 590:
		case 591:
			handleTradeResponse(linkRequest);
			break;
		default:
			super.parse(linkRequest);
			return;	
		}
		applyRequest(linkRequest);
		try {
			// A failing reset is only logged, so refresh2 still runs.
			reset();
		} catch (final Exception e) {
			Logger.info("system", "initData Error");
			e.printStackTrace();
		}
		refresh2();
		return;
	}
	
	// 在查询结果中找到与已保存基金代码相同的行，取出其 KYIndex 列的值
	public boolean parseGridSelection(final LinkRequest linkRequest){
		
		// Both column indexes default to -1, and with that value every row is skipped.
		int stockOut = linkRequest.answer.getInt("StockIndex", -1);
		int selected = linkRequest.answer.getInt("KYIndex", -1);
		linkRequest.answer.getInt("maxcount");
		String grid = linkRequest.answer.getString("Grid");
		if(grid != null){
			// Rows are separated by newline characters.
			char split = 10;
			String[][] contents = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, split));
			if(contents != null && contents.length > 0){
				for(int i = 0; i < contents.length; i++){
					String[] values = contents[i];
					if(values != null && values.length > 0){
						if(stockOut < 0 || stockOut >= values.length)
							continue;
						String fundValue = values[stockOut];
						if(QuoteUtils.isEmptyString(fundValue))
							fundValue = "";
						// Example: StockIndex 0, KYIndex 3 and saved code "000001" pick the row
						// ["000001","x","y","500"], so selectedValue becomes "500".
						if(fundValue.equals(this.savedFundCode)){
							// A matching row too short for KYIndex is skipped, and the scan goes
							// on to later rows.
							if(selected < 0 || selected >= values.length)
								continue;
							this.selectedValue = values[selected];
							if(QuoteUtils.isEmptyString(this.selectedValue))
								this.selectedValue = "";
							break;
						}

					}
				}
			}
		}

		return true;
	}
	
	@Override
	public void onOperation(final int operation){
		// A pending lookup takes priority, so the operation code is ignored in that case.
		if (pendingTag.equals("gl_huobi_shuhui_zhijin")) {
			pendingTag = "";
			FormUtil.setFieldValue(this, "gl_huobi_shuhui_zhijin", this.selectedValue);
		}else if (operation == 150) {
			super.onOperation(operation);
			setFieldValue(findViewWithTag("gl_huobi_shuhui_zhijin"), 2, "");
			// Mode 1 here goes through the override below, which starts a new lookup for the
			// current fund code.
			setFieldValue(findViewWithTag("gl_huobi_shuhui_zhijin"), 1, "");
			
		} else{
			super.onOperation(operation);
		}
		
	}
	
	@Override
	public void setFieldValue(final View view, final int mode, final String value){
		if(view != null){
				String tag = (String)view.getTag();
				if(QuoteUtils.isEmptyString(tag))
					return;
				if(tag.equals("gl_huobi_shuhui_zhijin")){
					// Mode 1 on this tag is intercepted: it starts the lookup instead of setting a
					// value, and the base setter is not called.
					if(mode == 1){
						this.savedFundCode = FormUtil.getFieldValue(this, "gl_huobi_shuhui_jjcode");
						pendingTag = tag;
						sendRequest(false);
						return;
					}
				}
				super.setFieldValue(view, mode, value);
		}
	}
}
