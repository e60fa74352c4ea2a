/*
 * Shows one non-cancelable AlertDialog in one of two layouts, an auto-play choice or a Wi-Fi
 * reminder, and gives each button a click listener built from this helper and the caller's
 * callback. Every show call reuses the same dialog and replaces its content view, and dismiss
 * closes it.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.landavan.R;

public class FmDialogHelper {

	/** 对话框布局窗口	 */
	private Window window;
	private AlertDialog dialog;
	
	public FmDialogHelper(Context context){
		// One dialog is built for each helper and reused by both show methods;
		// setCancelable(false) means back-key presses and outside taps do not close it.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
	}
	
	/**
	 * 显示自动播放对话框
	 */
	public void showAutoPlayDialog(final PlayStateListener callback){
		// Calling show first lets AlertDialog set up its window, so the custom layout set
		// afterwards replaces the default content instead of being overwritten by it; the buttons
		// are then looked up on that window.
		dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.hd_fm_set_autoplay_dialog);
        
        TextView allowAlways=(TextView)window.findViewById(R.id.zhc_fm_allow_always);
	    TextView allowOnce =(TextView)window.findViewById(R.id.zhc_fm_allow_once);
	    TextView cancel=(TextView)window.findViewById(R.id.zhc_fm_canel);
	   
	    allowAlways.setOnClickListener(new FirstActionClickListener(this, callback));
		allowOnce.setOnClickListener(new SecondActionClickListener(this, callback));
		cancel.setOnClickListener(new ThirdActionClickListener(this, callback));
	}
	
	/**
	 * 显示WIFI提醒对话框
	 */
	public void showWifiDialog(final PlayerControlListener callback){
		
		dialog.show();
		window= dialog.getWindow();
		window.setContentView(R.layout.hd_fm_wifi_dialog_layout);
		
		TextView cancel = (TextView) window.findViewById(R.id.zhc_fm_wifi_cancel);
		TextView continu = (TextView) window.findViewById(R.id.zhc_fm_wifi_continue);
		
		cancel.setOnClickListener(new CallbackActionClickListener(this, callback));
		continu.setOnClickListener(new ActionClickListener(this, callback));
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
}
