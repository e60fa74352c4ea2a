/*
 * Responds to a click on any of the seven boxes: it sets the box's image to match its new state,
 * then rebuilds the whole settings string from every box and passes it to
 * tradeSettings.parseStockPriceTypes.
 */
package com.landavan.android.simple.config.htsccftui.tradesetting;

import android.view.View;
import android.widget.CheckBox;

import com.landavan.android.simple.app.QuoteUtils;

class WarningCheckListener implements View.OnClickListener {
	WarningCheckListener(EntrustSettingView settingView) {owner = settingView;}

	public void onClick(View view) {
		CheckBox cbView = (CheckBox)view;
		int checker = QuoteUtils.getDrawableId(owner.getContext(), "warnning_on");
		// A CheckBox has already toggled when onClick runs, so isChecked gives the new state.
		if(!cbView.isChecked()){
			checker = QuoteUtils.getDrawableId(owner.getContext(), "warnning_off");
		}
		((CheckBox) view).setButtonDrawable(checker);
		
		// each entry: tag|checked flag|group flag;
		String settings = "";
		// Each box needs a non-null tag or toString throws. Example: a checked box tagged U gives
		// "U|1|0;"; the two boxes filled from the Hz table carry group 0 and the five from the Sz
		// table carry 1.
		settings = settings + owner.checkU.getTag().toString() + "|" + (owner.checkU.isChecked() ? "1|0;" : "0|0;");
		settings = settings + owner.checkR.getTag().toString() + "|" + (owner.checkR.isChecked() ? "1|0;" : "0|0;");
		
		settings = settings + owner.checkU1.getTag().toString() + "|" + (owner.checkU1.isChecked() ? "1|1;" : "0|1;");
		settings = settings + owner.checkQ.getTag().toString() + "|" + (owner.checkQ.isChecked() ? "1|1;" : "0|1;");
		settings = settings + owner.checkS.getTag().toString() + "|" + (owner.checkS.isChecked() ? "1|1;" : "0|1;");
		settings = settings + owner.checkT.getTag().toString() + "|" + (owner.checkT.isChecked() ? "1|1;" : "0|1;");
		settings = settings + owner.checkV.getTag().toString() + "|" + (owner.checkV.isChecked() ? "1|1;" : "0|1;");
		
		owner.globals.tradeSettings.parseStockPriceTypes(settings);
	}

	final EntrustSettingView owner;
}
