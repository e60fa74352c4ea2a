/*
 * Handles the guide's start button: the first click may open a dialog with the tzt_duty.html asset
 * text, and later clicks clear the page's checked item.
 */
package com.landavan.android.simple.tool.viewpager;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

//正在显示中
class GuideStartClickListener implements View.OnClickListener{
	final GuidePage target;
	GuideStartClickListener(GuidePage target){
		this.target=target;
	}
	@Override
	public void onClick(View v) {
		//点击处理
		if(!target.clicked){
			target.clicked=true;
			//第一次进入时显示免责条款
			if(target.globals.indexB<=0){
				target.globals.indexB++;
				String text=AppController.readAssetText("tzt_duty.html");
				target.showDialog2(937, "免责条款", text, 1);
			}
			
		}else{
			target.setItemChecked(QuoteUtils.defaultCode, false);
		}
	}
}
