/*
 * Shows a hint overlay keyed by an integer code and persists which codes have appeared.
 * showInParent adds it, screen-sized, to the FrameLayout three levels above the host view, while
 * showInLayout adds it to a given RelativeLayout. Each show path installs the click listener that
 * undoes its own attachment. DataFile 46 holds a marker written on the first successful show, and
 * DataFile 47 holds a '|'-terminated list of shown codes; until the marker exists any code may
 * show.
 */
package com.landavan.android.simple.tool.softupdatetip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;

public class TztSoftUpdateTipView extends LinearLayout{
	
	/**
	 * Sizes the tip from the activity's display; with a null activity screenWidth and screenHeight
	 * stay 0, and showInParent then lays the tip out at 0 by 0.
	 */
	public TztSoftUpdateTipView(Context context,Activity activity) {
		super(context);
		initScreenInfo(context, activity);
	}
	public TztSoftUpdateTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//数据字段
	private ViewGroupBase hostView; //启动提示时的主视图
	/**
	 * Resolved on the first showInParent call and reused afterwards.
	 */
	private FrameLayout parentLayout; 
	private DismissCallback dismissCallback;
	
	//屏幕大小
	private int screenWidth=0;
	private int screenHeight=0;
	
	//如果需要优先显示在，某个控件之内
	private RelativeLayout attachedLayout=null;
	
	//是否正在显示
	private boolean shown=false;

	//设置主视图
	public void setHostView(ViewGroupBase hostView){
		this.hostView=hostView;
	}

	//初始化
	private void initScreenInfo(Context context,Activity activity){
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		//使用Activity来获得屏幕大小
		if(activity!=null){
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth=dm.widthPixels;
			screenHeight=dm.heightPixels;
		}
	}
	
	/**
	 * Undoes showInParent; the callback runs and the flag clears even when the tip was never
	 * attached.
	 */
	public void removeFromParent(){
		if(parentLayout!=null)
			parentLayout.removeView(this);
		if(dismissCallback!=null){
			dismissCallback.onDismiss();
		}
		shown=false;
	}
	
	//从指定的父视图中移除
	public void removeFromRoot(){
		if(attachedLayout!=null)
			attachedLayout.removeView(this);
		
		if(dismissCallback!=null){
			dismissCallback.onDismiss();
		}
		shown=false;
	}
	
	//是否正在显示中
	public boolean isTipShown(){
		return shown;
	}
	
	
	//判断对应的调用中是否允许显示状态
	public static boolean canShow(int code){
		//直接检测是否被授权
		if(isAuthorized())
			return true;
		// Only reached once the marker exists; then a code may show only if DataFile 47 lacks it.
		return !isInRecord(code);
	}

	
	//显示在主界面之上
	public boolean showInParent(int code){
		//已显示过的，或者不允许显示的
		if(!canShow(code)) return false;
		// Sized to the full display measured in the constructor rather than to the parent.
		setLayoutParams(new LinearLayout.LayoutParams(screenWidth,screenHeight));
		setOnClickListener(new TipHideClickListener(this));
		try{
			if(parentLayout==null ){
			   // The parent is taken as the FrameLayout three levels above hostView. A null
			   // hostView or a different type is caught below: logged, not recorded, false returned.
			   parentLayout=(FrameLayout)hostView.getParent().getParent().getParent();
			}
			// The configuration fills the tip with the picture of its code before the view is added.
			if(AppController.appState.getPlatformTool()!=null)
				AppController.appState.getPlatformTool().bindRow(this, code);
			parentLayout.addView(this);
			// The flag and both records change only after addView succeeds; an exception anywhere
			// earlier leaves them untouched and returns false.
			shown=true;
			//存储已显示过的记录
			saveAuthorized();
			saveRecord(code);
		}catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
			return false;
		}
		return true;
	}
	
	//显示在某指定父视图之内
	public boolean showInLayout(int code,RelativeLayout layout){
		//已显示过的，或者不允许显示的
		if(!isAuthorized()&&isInRecord(code)) return false;
		// Clicks detach the tip from the given layout via removeFromRoot.
		setOnClickListener(new TipDismissClickListener(this));
		try{
			if(AppController.appState.getPlatformTool()!=null)
				AppController.appState.getPlatformTool().bindRow(this, code);
			RelativeLayout.LayoutParams lpCycView =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lpCycView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lpCycView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			// Remembered so removeFromRoot can detach from the same layout; a null layout throws
			// here, is logged, and yields false.
			attachedLayout=layout;
			attachedLayout.addView(this);
			shown=true;
			//存储已显示过的记录
			saveAuthorized();
			saveRecord(code);
		}catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
			return false;
		}
		return true;
	}

	
	//获取是否安装后首次显示的小提示授权
	private static boolean isAuthorized(){
		try{
			// Returns true when DataFile 46 is missing, empty or unreadable, or holds anything but
			// the marker written by saveAuthorized; returns false only once that marker is stored.
			DataFile dfile=new DataFile(46,false);
			byte[] bRet=dfile.readAll();
			dfile.close();
			String value="";
			if(bRet!=null&&bRet.length>0) 
				value=new String(bRet);
			else return true;
			if(value==null||value.length()<=0) return true;
			return !"[20141106]001".equals(value);
		}catch (Exception e) {}
		return true;
	}
	
	//是否在列表中
	private static boolean isInRecord(int code){
		//转换为字符串
		boolean inRecord=false;
		// list.indexOf compares whole entries, so a stored 101 never matches code 10.
		String cmpV=code+"";
		try{
			// Any read failure is swallowed and reported as not recorded.
			DataFile dfile=new DataFile(47,false);
			byte[] bRet=dfile.readAll();
			dfile.close();
			String value="";
			if(bRet!=null&&bRet.length>0) 
				value=new String(bRet);
			else return inRecord;
			if(value==null||value.length()<=0) return inRecord;
			ArrayList<String> list=new ArrayList<String>();
			QuoteUtils.splitInto(value, "|", list);
			if(list.indexOf(cmpV)>=0)
				inRecord=true;
		}catch (Exception e) {}
		return inRecord;
	}
	
	//登记存储为已显示过处理
	private void saveAuthorized(){
		try{
			// Overwrites DataFile 46 with the marker; after this isAuthorized returns false and
			// the per-code list decides.
			DataFile dfile=new DataFile(46,true);
			dfile.write("[20141106]001");
			dfile.close();
		}catch (Exception e) {}
	}
	
	//存储每个返回的ID
	private void saveRecord(int code){
		//转换为字符串
		String cmpV=code+"";
		try{
			//存储为显示过
			DataFile dfile=new DataFile(47,false);
			byte[] bRet=dfile.readAll();
			dfile.close();
			String value="";
			if(bRet!=null&&bRet.length>0) 
				 value=new String(bRet);
			
			// Appends the code and a trailing separator to the existing list, e.g. "101|" plus 103
			// gives "101|103|".
			value=value+cmpV+"|";
			
			
			DataFile appfilet=new DataFile(47,true);
			appfilet.write(value);
			appfilet.close();
		}catch (Exception e) {}
	}
}
