/*
 * Catches uncaught exceptions for the whole process once install has registered the singleton as
 * the default handler. On a crash it sends the error to EventTracker when
 * AppController.isPackageWithProguard is true, and otherwise prepends it to a log file on external
 * storage. It may then start tztRestartActivity when the shown layout version differs from
 * MainActivity.layoutVersion, and finally ends the process. setActivity must be given a
 * PhoneViewGroup for the layout check; without one the check throws, the exception is logged, and
 * no restart happens.
 */
package com.landavan.android.simple.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.zalrevo.android.analytics.EventTracker;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private ViewGroupBase activity;

	//用来标识CrashLog
	private int versionCode = 0;
	
	//系统默认的Handler
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	// CrashHandler实例，采用单例模式
	private static CrashHandler instance;
	
	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	};
	
	public void setActivity(ViewGroupBase activity)
	{
		this.activity = activity;
	}
	
	/** 获取CrashHandler实例,单例模式 */
	public static CrashHandler getInstance() {
		if (CrashHandler.instance == null)
			CrashHandler.instance = new CrashHandler();
		return CrashHandler.instance;
	}
	
	public static boolean isInstanceNull(){
		if (CrashHandler.instance == null){
			return true;
		}
		
		return false;
	}
	
	public void install(Context context){
		try {
			PackageInfo pi;
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// Stays 0 if the package info cannot be read; the value is written into each log
			// entry.
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		//获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		//设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	//记录异常信息到文件
	private void writeErrorLog(String log){
		try{
        	//文件操作
        	String curPath = Environment.getExternalStorageDirectory() + "/htsc/";
        	File pFile = new File(curPath);
	    	File logFile = new File(curPath + "htscError.txt");

	    	if(!pFile.exists()){
	    		pFile.mkdir();
	    	}
	    	if(!logFile.exists()){

				logFile.createNewFile();

	    	}

	    	//获取当前时间格式为: 年月日
            SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ", Locale.CHINA); 
            Date time = new Date(System.currentTimeMillis());
            
            log = sDateFormat.format(time) + "Product Model: " + android.os.Build.MODEL + ",android: " + android.os.Build.VERSION.RELEASE + " versionCode = " + versionCode +"\n" +
            		log + "\n\n";
            
    	    RandomAccessFile raf = new RandomAccessFile(logFile, "rw");
            byte[] tempbytes = log.getBytes();
            // Prepends the new entry. The file grows by the entry length, the loop copies each old
            // byte that many places toward the end, starting from the last byte, and the entry is
            // then written at offset 0. E.g. with 10 old bytes and a 4-byte entry, the length
            // becomes 14 and bytes 0 to 9 move to 4 to 13, so the newest entry comes first.
            raf.setLength(raf.length() + tempbytes.length);
            for(long p = raf.length() - 1 ; p > tempbytes.length - 1 ; --p)
            {
                    raf.seek(p - tempbytes.length);
                    byte obyte = raf.readByte();
                    raf.seek(p);
                    raf.writeByte(obyte);
            }
            raf.seek(0);
            raf.write(tempbytes);
            raf.close();

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	private static String lastStackTrace;
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if(AppController.isPackageWithProguard()){
			EventTracker eventtracker = EventTracker.getInstance();
			eventtracker.reportError(AppController.currentActivity,ex);
			eventtracker.onEvent("system", "crash", ex!=null?ex.getMessage()+"\nStackTrace:\n"+Log.getStackTraceString(ex): null);
		}
		lastStackTrace = Log.getStackTraceString(ex);
		boolean isHandled = false;
		try {
			// isHandled is true only when isHandledByDefault returns false and a default handler
			// was saved; isHandledByDefault returns true for every throwable, so the else branch
			// runs.
			isHandled = !isHandledByDefault(ex)&&defaultHandler!=null;//判断是否交给系统默认的Handler处理
		} catch (Exception e) {
			isHandled = false;
		}
		if (isHandled) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			Log.e("uncaughtException", lastStackTrace);
			boolean isTag = false;
			try {
				if(!AppController.isPackageWithProguard()){
				writeErrorLog(lastStackTrace);
				}
			} catch (Exception e) {
			}
			
			try
			{
				// The current view's tag is parsed as a layout version; a null activity, a view
				// that is not a PhoneViewGroup, or a missing tag throws, is logged, and leaves
				// isTag false.
				int layoutVersion = QuoteUtils.parseIntOrDefault(((PhoneViewGroup)activity).currentView.getTag().toString());
				if (MainActivity.layoutVersion != layoutVersion)
				{
					isTag = true;
				}
			}
			catch(Exception e)
			{
				Log.e("tztRestartActivity", Log.getStackTraceString(e));
			}
			
			if (isTag)
			{
				try
				{
					Intent restartIntent = new Intent(AppController.currentActivity, tztRestartActivity.class);
					restartIntent.putExtra("restarttype", "uncaughtexception");
					AppController.currentActivity.startActivity(restartIntent);
			    	
				}
				catch(Exception e)
				{
					Log.e("tztRestartActivity", Log.getStackTraceString(e));
				}
			}

			// When the app is not already exiting, the process is killed directly; otherwise
			// System.exit with status 10 ends it.
			if (!AppController.appState.exiting)
				android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
		
	}
	
	private boolean isHandledByDefault(Throwable ex){
		boolean flag = true;
		return flag;
	}
}
