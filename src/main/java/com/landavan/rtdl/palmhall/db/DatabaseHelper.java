/*
 * Manages the SQLite file at <files dir>/HTS/RT_HTS_DB. Each construction also writes the HTS base
 * path into ApplicationGlobal.basePath and then runs initDataBase. Depending on two stored
 * preferences, initDataBase may wipe the whole HTS directory; it then recreates the directory and
 * file, and creates the chat table only when the file did not already exist. The two getters each
 * open a fresh connection that the caller must close.
 */
package com.landavan.rtdl.palmhall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.io.File;
import java.io.IOException;

/**
 * 
 * 一句话功能简述:对于数据库创建和打开以及关闭数据库
 *    
 */
public class DatabaseHelper {

	private Context context;

	private String appName = "RT_HTS_DB";// 数据库名称

	private String path = "";// 数据库完整绝对路径
	
	

	public DatabaseHelper(Context context) {
		this.context = context;

		// 根目录HTS
		ApplicationGlobal.basePath = context.getFilesDir().getAbsolutePath() + File.separator + "HTS" + File.separator;
		// 数据库路径
		path = ApplicationGlobal.basePath + appName;
		initDataBase(context);
	}

	/**
	 * 得到用于只读数据库对象连接
	 * @return 只读数据库连接
	 */
	public SQLiteDatabase getReadableDataBase() {
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * 得到用于可写数据库对象连接
	 * @return 可写数据库连接
	 */
	public SQLiteDatabase getWriteableDataBase() {
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * 初始化数据库
	 * 
	 * @param context
	 *            上下文
	 */
	public void initDataBase(Context context) {
		SQLiteDatabase database = null;
		SharedPrenfenceUtil prenfenceUtil = new SharedPrenfenceUtil(context);

		// When a version has been stored, current_version takes that value. The comparison on the
		// next condition then matches, so only a missing app_uninstall flag triggers the wipe.
		if (!prenfenceUtil.getStringValues("app_dataversion").equals("")) {
			ApplicationGlobal.current_version = prenfenceUtil.getStringValues("app_dataversion");
		}
		// The wipe deletes the entire basePath tree, database included, and then records the flag
		// and the version so the next construction skips the wipe.
		if (prenfenceUtil.getBooleanValues("app_uninstall", false) == false
				|| !prenfenceUtil.getStringValues("app_dataversion").equals(ApplicationGlobal.current_version)) {

			File file = new File(ApplicationGlobal.basePath);
			if (file.exists()) {
				delete(file);
			}
			prenfenceUtil.addBooleanValues("app_uninstall", true);
			prenfenceUtil.putStringValue("app_dataversion", ApplicationGlobal.current_version);
		}

		boolean newCreate = false;
		File file = new File(ApplicationGlobal.basePath);
		// Anything at basePath that is not a directory is removed, so mkdirs can create the
		// directory there.
		if (!file.isDirectory()) {
			file.delete();
		}
		if (!file.exists()) {
			file.mkdirs();
		}

		File temp = new File(path);
		// newCreate is true when the file already existed, so createTable below runs only for a
		// newly created file.
		newCreate = temp.exists();
		if (!newCreate) {
			try {
				temp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(new File(path), null);
		try {

			if (!newCreate) {
				try {
					// 创建会话表
					createTable(database);
				} catch (Exception e) {
					// A failure here is only logged. The file now exists, so a later construction
					// will not call createTable again.
					Logger.log("initDataBase", e + "");
				}
			}
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * 删除文件及文件下所有文件夹和文件
	 * @param file
	 */
	public static void delete(File file) {
		// Deletes depth-first, because File.delete fails on a non-empty directory. If listFiles
		// returns null, the method tries to delete the directory directly.
		if (file.isFile()) {
			file.delete();
			return;
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * 建表 Description
	 * @param database void
	 */
	private void createTable(SQLiteDatabase database) {
		try {
			// The id column holds the 32-character UUID from OrderCodeGenerate. SQLite does not
			// enforce varchar lengths.
			database.execSQL("create table rt_htsc_chat(id varchar(35) primary key,current_persona varchar(35),"
					+ "view_sign varchar(35),content_sign varchar(35),from_which varchar(35),chat_img_content varchar(35),"
					+ "chat_text_content varchar(35),chat_filename varchar(35),chat_video_path varchar(35),chat_time varchar(35),"
					+ "content1 varchar(35),videoTime varchar(35))");
		} catch (Exception e) {
			Logger.error("system", "创建数据库失败");
			// The exception is rethrown so that initDataBase logs it as well.
			throw e;
		}
	}
}
