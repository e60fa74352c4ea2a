/*
 * Asks the server for app configuration and stores what comes back. requestConfig clears the
 * shared static state, reports the version of each locally cached module file and a screen-size
 * image type, and sends the request with ConfigResponseHandler as its callback. ConfigXmlHandler
 * fills the static fields while it parses the reply, and calls saveModule and saveGuidePage as
 * elements end. saveModule downloads a module file into app storage, and saveGuidePage downloads
 * the guide image when its version is newer.
 */
package com.landavan.android.simple.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.landavan.rtdl.share.GetPostUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigLoader {

	/**
	 * Maps each module id to the file name it is cached under in the app's files directory; only
	 * ids in this map are reported or saved.
	 */
	private static final Map configFileNames;

	static {
		Map m = new HashMap();
		m.put("218001", "rt_home.xml");
		m.put("218003", "weak_account_list.xml");
		m.put("218004", "system_settings.xml");

		configFileNames = Collections.unmodifiableMap(m);
	}

	static ModuleConfig currentModule = null;
	static HashMap modules = null;
	static GuidePageConfig guidePage = null;
	static PendantConfig pendant = null;
	static String currentPage = "";

	public static void requestConfig() {
		// Reset before each request, so getGuidePage and getPendant return null until the reply
		// handler creates new objects.
		currentModule = null;
		modules = null;
		guidePage = null;
		pendant = null;

		String moduleStr = "";
		// Builds moduleStr as id:version; for each module, e.g. 218001:3;218003:0;. A missing or
		// empty file reports 0, and a file whose version cannot be read is left out; HashMap order
		// decides entry order.
		for (Iterator iterator = configFileNames.keySet().iterator(); iterator.hasNext();) {
			String moduleId = (String) iterator.next();
			File file = new File((new StringBuilder(String.valueOf(AppController.currentActivity.getFilesDir().toString()))).append("/").append((String) configFileNames.get(moduleId)).toString());
			if (file.exists() && file.length() > 0L) {
				try {
					String version = com.landavan.rtdl.mime.model.HelpHomeXmlBean.parseVersion(new FileInputStream(file));
					moduleStr = (new StringBuilder(String.valueOf(moduleStr))).append(moduleId).append(":").append(version).append(";").toString();
				} catch (Exception e) {
					// 读取版本失败时不上报该模块
				}
			} else {
				moduleStr = (new StringBuilder(String.valueOf(moduleStr))).append(moduleId).append(":0;").toString();
			}
		}

		int height = AppController.currentActivity.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		String imgType = "";
		// Chooses the image type from screen height: 1920 or more gives 203, 1280 to 1919 gives
		// 202, anything smaller gives 201; e.g. a height of 1280 gives 202.
		if (height >= 1920)
			imgType = "203";
		else if (height >= 1280)
			imgType = "202";
		else
			imgType = "201";

		Map pm = new HashMap();
		pm.put("path", "uc/config_info");
		pm.put("moduleStr", moduleStr);
		pm.put("imgType", imgType);
		com.landavan.common.request.ProgressRequest.sendRequest(27006, pm, true, new ConfigResponseHandler());
	}

	static void saveModule(ModuleConfig module) {
		// Does nothing for modules without a URL or with an id outside configFileNames; a null
		// download also leaves the existing file untouched.
		if (module.moduleUrl != null && configFileNames.containsKey(module.moduleId)) {
			String body = GetPostUtils.sendGet(module.moduleUrl, null);
			if (body == null)
				return;
			// Escapes every ampersand before saving; a blank body is written as is.
			if (!body.trim().equals(""))
				body = body.replaceAll("&", "&amp;");
			Context context = AppController.currentActivity;
			String fileName = (String) configFileNames.get(module.moduleId);
			// Without a current activity nothing is written; openFileOutput with mode 0 replaces
			// the content of the same files-directory file the path points to.
			if (context != null) {
				File file = new File((new StringBuilder(String.valueOf(context.getFilesDir().toString()))).append("/").append(fileName).toString());
				if (file.exists())
					file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				synchronized (file) {
					try {
						FileOutputStream fos = context.openFileOutput(fileName, 0);
						fos.write(body.getBytes());
						fos.flush();
						fos.close();
						com.landavan.android.simple.tool.Logger.debug("ConfigInfo", (new StringBuilder("\u5199\u5165\u6587\u4EF6\u6210\u529F! ")).append(fileName).toString());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	static void saveGuidePage(GuidePageConfig guidePage2) {
		int oldVersion;
		com.landavan.android.simple.base.DataFile df = new com.landavan.android.simple.base.DataFile(22, false);
		try {
			byte data[] = df.readAll();
			oldVersion = QuoteUtils.parseIntOrDefault(new String(data));
		} catch (Exception e) {
			oldVersion = 0;
			e.printStackTrace();
		} finally {
			try {
				df.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int newVersion;
		try {
			newVersion = Integer.valueOf(guidePage2.imgVersion).intValue();
		} catch (NumberFormatException e1) {
			newVersion = 0;
		}
		// Stored 3 and server 5: the image is downloaded and saved, then 5 is stored. Equal
		// versions mark the image saved without a download, and a newer stored version leaves
		// imgSaved false. A missing stored value counts as 0, and so does a non-numeric server
		// value. The version is written only after the bitmap is saved, so a failed save is tried
		// again on the next reply.
		if (oldVersion < newVersion) {
			Bitmap bm = QuoteUtils.downloadBitmap(guidePage2.imgUrl);
			if (bm != null) {
				try {
					QuoteUtils.saveBitmap(23, bm);
					df = new com.landavan.android.simple.base.DataFile(22, true);
					try {
						df.write(guidePage2.imgVersion.getBytes());
						guidePage2.imgSaved = true;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						df.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} else if (oldVersion == newVersion) {
			guidePage2.imgSaved = true;
		}
	}

	public static GuidePageConfig getGuidePage() {
		return guidePage;
	}

	public static PendantConfig getPendant() {
		return pendant;
	}
}
