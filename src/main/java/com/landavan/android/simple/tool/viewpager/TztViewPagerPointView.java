/*
 * Row of small text labels, one per page id, used as the pager's page indicator. setPointItems
 * stores the id list, and buildPoints creates one label per id with a title from getPointTitle.
 * highlightPoint swaps backgrounds so the label at the current index stands out.
 */
package com.landavan.android.simple.tool.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

import java.util.LinkedList;

//带页特定的视图
public class TztViewPagerPointView extends LinearLayout {

	//动态项
	private LinkedList pointItems=new LinkedList();
	
	//======初始化-Begin=================================//
	public TztViewPagerPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
	//在外面添加
	public TztViewPagerPointView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}
	
	//设置点配置项
	public void setPointItems(LinkedList pointItems){
		// Takes the caller's list as is; labels change only when buildPoints runs again.
		this.pointItems=pointItems;
	}
	
	
	/**
	 * Ids 1600, 1601, 1602 and 1039 have titles; any other id gets an empty label.
	 */
	public String getPointTitle(int id){
		String pointTitle="";
		switch (id) {
		case 1600:
			pointTitle="分时";
			break;
		case 1601:
			pointTitle="k线";
			break;
		case 1602:
			pointTitle="F10";
			break;
			//动态
		case 1039:
			pointTitle="资讯";
			break;
		default:
			break;
		}
		return pointTitle;
	}
	
	//生成点视图
	public void buildPoints(){
		// Every item must be an Integer or the cast throws. The points of an earlier build are
		// removed first; a null or empty list adds nothing.
		removeAllViews();
		if(pointItems==null||pointItems.size()<=0) return;
		//循环加入
		for (int i = 0; i < pointItems.size(); i++) {
			int itemId=(Integer)pointItems.get(i);
			TextView pointView = new TextView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != pointItems.size())
				lp.rightMargin = AppController.getInstance().dpToPixels(3);
			pointView.setLayoutParams(lp);
			int resId;
			//首选用该视图背景
			resId = QuoteUtils.getDrawableId(getContext(),
					"tzt_hqviewflowlicon_bg");
			// Falls back to tztviewpagerpoint_normal only when the preferred drawable lookup
			// returns a negative id.
			if (resId < 0)
				resId = QuoteUtils.getDrawableId(getContext(),
						"tztviewpagerpoint_normal");

			pointView.setBackgroundResource(resId);
			pointView.setText(getPointTitle(itemId));
			// 内部处理
			int padding = AppController.getInstance().dpToPixels(3);
			pointView.setPadding(padding, 0, padding, 0);
			// 文字黑色
			pointView.setTextColor(Color.BLACK);
			// A single-argument setTextSize uses scaled pixels, so this is 8sp.
			pointView.setTextSize(8);
			addView(pointView);
		}
	} 
	
	//突出此点
	public void highlightPoint(int leftIndex){
		//当前所有的点视图在这里
		for(int i=0;i<getChildCount();i++){
			// Drawable lookups repeat for each child; the tzt_hqviewflowlicon pair wins when
			// present, otherwise the focused/normal pair is used.
			int crtBgId=-1;
			//尝试去获得
			int normalCrtBgId=QuoteUtils.getDrawableId(getContext(),
					"tzt_hqviewflowlicon_bg");
			int combinedCrtBgId=QuoteUtils.getDrawableId(getContext(),
					"tzt_hqviewflowlicon_onbg");
			TextView pointTxtView=((TextView)getChildAt(i));
			//选中的改为选中背景，其余为普通背景
			if(i==leftIndex&&combinedCrtBgId>0){
				pointTxtView.setBackgroundResource(combinedCrtBgId);
			}else if(normalCrtBgId>0){
				pointTxtView.setBackgroundResource(normalCrtBgId);
			}else{
				if(i==leftIndex)
				   crtBgId=QuoteUtils.getDrawableId(getContext(),
						"tztviewpagerpoint_focused");
				else
				   crtBgId=QuoteUtils.getDrawableId(getContext(),
						"tztviewpagerpoint_normal");
				pointTxtView.setBackgroundResource(crtBgId);
			}
		}
	}
	
}
