/*
 * Shows seven check boxes, each with a help icon, and marks them from two stored price-type code
 * tables. requestData runs refresh2, then onShow to build the layout, bind the fields and apply
 * the codes, then onDataChanged to open the titled dialog. Two shared listeners read this view's
 * fields on click, so onShow must have bound them first.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class EntrustSettingView extends LayoutBase {
	/**
	 * checkU and checkR are marked from the getStockPriceTypeHz table; the five boxes below are
	 * marked from the getStockPriceTypeSz table.
	 */
	CheckBox checkU;
	CheckBox checkR;
	
	CheckBox checkU1;
	CheckBox checkQ;
	CheckBox checkS;
	CheckBox checkT;
	CheckBox checkV;
	
	/**
	 * Help icons pair one to one with the boxes above; HelpClickListener tells them apart by
	 * reference.
	 */
	ImageView helpU;
	ImageView helpR;
	
	ImageView helpU1;
	ImageView helpQ;
	ImageView helpS;
	ImageView helpT;
	ImageView helpV;
	
	/** Parsed warning settings; column 1 holds the order type code. */
	public String[][] entrustSettings;
	
	/**
	 * Each listener instance is shared by all boxes or all icons and reads this view's fields only
	 * when clicked.
	 */
	OnClickListener checkListener = new WarningCheckListener(this);
	OnClickListener helpListener = new HelpClickListener(this);
	
	@Override
	public void requestData(boolean isEnabled){
		refresh2();
		onShow();
		onDataChanged();
    }
	
	public EntrustSettingView(Context context, View view,
			int moduleType, PageConfig pageConfig) {
		super(context, view, pageConfig, moduleType, false);
		baseBounds = adjustForToolbar(true, baseBounds);
	}
	
	@Override
	public void reset() {
		
    }
	
	@Override
	public void onShow()
	{
		// 布局
		View view = LayoutInflater.from(getContext()).inflate(QuoteUtils.getLayoutId(getContext(), "tzt_shijiaweituoset_layout"), null);
		view.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				getContentHeight()));
		
		// Each call inflates and adds a new layout, and the lookups below rebind every field to
		// views in that layout.
		addView(view);
		
		// Ids are resolved by name at run time through QuoteUtils; if a name is not found in this
		// layout the field stays null and the setOnClickListener calls below throw.
		checkU = (CheckBox) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_shijiaweituo_U_image"));
		checkR = (CheckBox) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_shijiaweituo_R_image"));
		
		checkU1 = (CheckBox) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_shijiaweituo_U1_image"));
		checkQ = (CheckBox) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_shijiaweituo_Q_image"));
		checkS = (CheckBox) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_shijiaweituo_S_image"));
		checkT = (CheckBox) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_shijiaweituo_T_image"));
		checkV = (CheckBox) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccft_shijiaweituo_V_image"));
		
		checkU.setOnClickListener(checkListener);
		checkR.setOnClickListener(checkListener);
		
		checkU1.setOnClickListener(checkListener);
		checkQ.setOnClickListener(checkListener);
		checkS.setOnClickListener(checkListener);
		checkT.setOnClickListener(checkListener);
		checkV.setOnClickListener(checkListener);
		
		helpU = (ImageView) view.findViewById(QuoteUtils
				.getViewId(getContext(), "tzthtsccft_shijiaweituo_U_wenhao"));
		helpR = (ImageView) view.findViewById(QuoteUtils
				.getViewId(getContext(), "tzthtsccft_shijiaweituo_R_wenhao"));
		
		helpU1 = (ImageView) view.findViewById(QuoteUtils
				.getViewId(getContext(), "tzthtsccft_shijiaweituo_U1_wenhao"));
		helpQ = (ImageView) view.findViewById(QuoteUtils
				.getViewId(getContext(), "tzthtsccft_shijiaweituo_Q_wenhao"));
		helpS = (ImageView) view.findViewById(QuoteUtils
				.getViewId(getContext(), "tzthtsccft_shijiaweituo_S_wenhao"));
		helpT = (ImageView) view.findViewById(QuoteUtils
				.getViewId(getContext(), "tzthtsccft_shijiaweituo_T_wenhao"));
		helpV = (ImageView) view.findViewById(QuoteUtils
				.getViewId(getContext(), "tzthtsccft_shijiaweituo_V_wenhao"));
		
		helpU.setOnClickListener(helpListener);
		helpR.setOnClickListener(helpListener);
		
		helpU1.setOnClickListener(helpListener);
		helpQ.setOnClickListener(helpListener);
		helpS.setOnClickListener(helpListener);
		helpT.setOnClickListener(helpListener);
		helpV.setOnClickListener(helpListener);
		
		// This only checks boxes: a code absent from the table leaves its box as the fresh layout
		// gives it. Each row must have at least two columns, since column 1 is read.
		entrustSettings = QuoteUtils.parseCodeTable(globals.tradeSettings.getStockPriceTypeHz());
		int checked_img = QuoteUtils.getDrawableId(getContext(), "warnning_on");
		for(String[] entrustSetting : entrustSettings){
			// Example: a row whose column 1 is "R" checks checkR and swaps in the warnning_on
			// image; codes other than U and R are ignored here.
			if("U".equals(entrustSetting[1])){
				checkU.setChecked(true);
				checkU.setButtonDrawable(checked_img);
			}else if("R".equals(entrustSetting[1])){
				checkR.setChecked(true);
				checkR.setButtonDrawable(checked_img);
			}
		}
		
		// The same code "U" here marks checkU1, not checkU, because this loop reads the second
		// table; Q, S, T and V map to their own boxes.
		entrustSettings = QuoteUtils.parseCodeTable(globals.tradeSettings.getStockPriceTypeSz());
		checked_img = QuoteUtils.getDrawableId(getContext(), "warnning_on");
		for(String[] entrustSetting : entrustSettings){
			if("U".equals(entrustSetting[1])){
				checkU1.setChecked(true);
				checkU1.setButtonDrawable(checked_img);
			}else if("Q".equals(entrustSetting[1])){
				checkQ.setChecked(true);
				checkQ.setButtonDrawable(checked_img);
			}else if("S".equals(entrustSetting[1])){
				checkS.setChecked(true);
				checkS.setButtonDrawable(checked_img);
			}else if("T".equals(entrustSetting[1])){
				checkT.setChecked(true);
				checkT.setButtonDrawable(checked_img);
			}else if("V".equals(entrustSetting[1])){
				checkV.setChecked(true);
				checkV.setButtonDrawable(checked_img);
			}
		}
	}
	
	@Override
	public void onDataChanged(){
		// The title is stored in the page state before onRefreshNewest reads it for the dialog.
		state.title = "委托方式设置与说明";
		onRefreshNewest();
	}
	
	
	/**
	 * Reads state.title, which onDataChanged sets just before calling this; the other two dialog
	 * arguments are passed empty.
	 */
	public void onRefreshNewest()
	{
		openDialog(state.title, "", "");
	}
}
