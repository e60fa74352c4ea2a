/*
 * Fund trade view that picks a query action from the current queryTag and page id, and fills each
 * fund page's fields when it is set up. Most pages take the stock code saved under
 * PARAM_STOCKCODE. The dividend page also loads company and info settings, builds a spinner of
 * dividend types and wires click listeners. The account page adds a note row and shows the saved
 * PARAM_ACCOUNT_COMPANY and PARAM_ACCOUNT_DEPART values. Tags and page ids not listed go to
 * BaseFundTradeView.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.BaseFundTradeView;
import com.landavan.android.simple.layout.FormUtil;

public class FundTradeView extends BaseFundTradeView {
	

	
	
	public FundTradeView(final Activity activity, final View view, final int tradeType, final PageConfig  pageConfig) {
		super(activity, view, tradeType, pageConfig);
	}
	
	@Override
	public void sendRequest(final boolean flag) {
		// Set before the branch, so it is true even when the base class handles the request.
		requestPending = true;
		LinkRequest request = null;
		// Action table: the rengou tag gives 353 on page 4152 and 664 elsewhere. The shengou tag
		// gives 354 on 4153, 5840 on 50138 and 665 elsewhere. The shuhui tag gives 5840 only on
		// 50140; on any other page it falls to the base class.
		if (queryTag.equals("tradefund_rengou_kerengou")) {
			if (state.pageId == 4152) {
				request = new LinkRequest(353, 1, this);
			} else {
				request = new LinkRequest(664, 1, this);
			}
		} else if (queryTag.equals("tradefund_shengou_kerengou")) {
			if (state.pageId == 4153) {
				request = new LinkRequest(354, 1, this);
			} else if (state.pageId == 50138){
				request = new LinkRequest(5840, 1, this);
			}else {
				request = new LinkRequest(665, 1, this);
			}
		} else if(queryTag.equals("tradefund_shuhui_kerengou") && state.pageId== 50140){
			request = new LinkRequest(5840, 1, this);
		}else {
			super.sendRequest(flag);
			return;
		}
		if (request != null) {
			request.quiet = flag;
			request.start();
		}
	}
	@Override
	public void initData() {
		// Listed pages fill their own fields and never call super.initData.
		switch (state.pageId) {
		default:
			super.initData();
			break;
		case 2517: {
			String stockcode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
			// Page 2517 shows the saved stock code in the outcode field and passes the other three
			// fields with mode -1 and an empty value.
			setFieldValue(findViewWithTag("tradefund_zhuanhuan_kezhuanhuan"), -1, "");
			setFieldValue(findViewWithTag("tradefund_zhuanhuan_outcode"), 2, stockcode);
			setFieldValue(findViewWithTag("tradefund_zhuanhuan_incode"), -1, "");
			setFieldValue(findViewWithTag("tradefund_zhuanhuan_fene"), -1, "");
			break;
			}
		case 4152: {//认购
			String stockcode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
			setFieldValue(findViewWithTag("tradefund_rengou_kerengou"), -1, "");
			// Page 4152 passes the stock code to the jjcode field twice, first with mode -1 and
			// then with mode 2.
			setFieldValue(findViewWithTag("tradefund_rengou_jjcode"), -1, stockcode);
			setFieldValue(findViewWithTag("tradefund_rengou_jjcode"), 2, stockcode);
			break;
			}
		case 4153: 
		case 50138:
		{//申购
			String stockcode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
			setFieldValue(findViewWithTag("tradefund_shengou_kerengou"), -1, "");
			setFieldValue(findViewWithTag("tradefund_shengou_jjcode"), -1, "");
			setFieldValue(findViewWithTag("tradefund_shengou_jjcode"), 2, stockcode);
			break;
			}
		case 4154:
		case 50140:{//赎回
			String stockcode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
			setFieldValue(findViewWithTag("tradefund_shuhui_kerengou"), -1, "");
			setFieldValue(findViewWithTag("tradefund_shuhui_jjcode"), -1, "");
			setFieldValue(findViewWithTag("tradefund_shuhui_jjcode"), 2, stockcode);
			// The risk level is read from AppController.currentPage, which must be set.
			setFieldValue(findViewWithTag("tradefund_shuhui_khfxjb"), 2, AppController.currentPage.riskLevel);
			break;
			}
		case 4160: {//分红
			accountCompany = QuoteUtils.readSetting("PARAM_ACCOUNT_COMPANY", true);
			infoString = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
			accountDepart = QuoteUtils.readSetting("PARAM_ACCOUNT_DEPART", true);
			String str = FormUtil.getConfigString("tzttradefundzjlc_fenhong_type");
			// The config string is split on "|" into dividendTypes, which backs the spinner below.
			QuoteUtils.splitInto(str, "|", dividendTypes);
			View view1 = findViewWithTag("tradefund_fenhong_jjfenhongtype");
			if (view1 instanceof Spinner) {
				ArrayAdapter arrayAdapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item, dividendTypes);
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// The first type is selected and the listener attached before the adapter is set.
				dividendTypeIndex = 0;
				Spinner spinner = (Spinner) view1;
				spinner.setSelection(dividendTypeIndex);
				spinner.setOnItemSelectedListener(dividendTypeListener);
				spinner.setAdapter(arrayAdapter);
			}
			// Only a TextView field gets the click listener and the dividendText value.
			View kefenghong = findViewWithTag("tradefund_fenhong_kefenhong");
			if (kefenghong instanceof TextView) {
				kefenghong.setOnClickListener(fieldClickListener);
				setFieldValue(findViewWithTag("tradefund_fenhong_kefenhong"), 2, dividendText);
			}
			// Empty settings leave the jjname and jjcurrendset fields unchanged.
			if (!QuoteUtils.isEmptyString(accountCompany)){
				setFieldValue(findViewWithTag("tradefund_fenhong_jjname"), 2, accountCompany);
			}
			if (!QuoteUtils.isEmptyString(infoString)){
				setFieldValue(findViewWithTag("tradefund_fenhong_jjcurrendset"), 2, infoString);
			}
			break;
			}
		case 4161: {//开户
			accountCompany = QuoteUtils.readSetting("PARAM_ACCOUNT_COMPANY", true);
			infoString = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
			accountDepart = QuoteUtils.readSetting("PARAM_ACCOUNT_DEPART", true);
			View view2 = findViewWithTag("tradefund_kaihu_jjgsname");//基金公司名称
			if (view2 instanceof TextView) {
				view2.setOnClickListener(fieldClickListener);
			}
			
			// Builds a row holding a wrap-content note in the main font size and an opaque ARGB
			// color, and appends it after the existing children. After that, the jjgsname and
			// jjgscode fields show the saved company and depart settings.
			LinearLayout linearlayout = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
			TextView textview1 = new TextView(getContext());
			textview1.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
			textview1.setTextSize(globals.mainFontSize);
			textview1.setTextColor(0xffffb400);
			textview1.setText("注：若您已经在该机构登记过账户，请输入该账户；若未在该机构登记，则请忽略此项。");
			linearlayout.addView(textview1);
			addView(linearlayout);
			((TextView) view2).setText(accountCompany);
			((TextView) findViewWithTag("tradefund_kaihu_jjgscode")).setText(accountDepart);
			break;
			}
		}
	}
}
