/*
 * Maps integer file ids to file names and folders under the app's HooliData directory, and wraps
 * one file in an input stream and an append-mode output stream. Each write frames its payload as a
 * fixed header followed by the bytes returned by tztEncrypt.c. read strips that header and passes
 * the rest back through tztEncrypt.c. The static helpers saveEncrypted and loadString use their
 * own '.file' naming in the app's files directory and write no header, while loadBytes returns
 * bytes unchanged. Callers release both streams with close.
 */
package com.landavan.android.simple.base;

import android.content.Context;

import com.landavan.android.simple.app.MainApplication;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.tztEncrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataFile {
	/**
	 * Package-private so saveEncrypted can write to it directly, without the header frame. It is
	 * opened in append mode, so every write lands after the existing content.
	 */
	FileOutputStream output;
	public FileInputStream input;
	public File file;
	/**
	 * Marker written before every payload by write(byte[]). read compares the first header-length
	 * bytes of its buffer with it to decide whether to strip and transform the rest.
	 */
	private final String header = "2F9FEDC8056F9FE6A657043D71009BE5";

	public DataFile(int sId, boolean create) {
		String name = fileName(sId);
		String path = dirPath(sId);
		open(path, name, create);
	}

	public DataFile(String path, String name, boolean create) {
		open(path, name, create);
	}

	void open(String path, String name, boolean create) {
		try {
			file = new File(path, name);
			// With create set, an existing file is emptied first. Without it, the content is kept
			// and new writes append to it.
			if (create && file.exists()) {
				reset();
			}

			// A missing file is created empty in either mode, so a new file reports length 0.
			if (!file.exists()) {
				file.createNewFile();
			}
			input = new FileInputStream(file);

			output = new FileOutputStream(file, true);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	public void reset() {
		// Empties the file by deleting and recreating it, and ignores any failure. Streams already
		// open on the old file are not reopened.
		try {
			file.delete();
			file.createNewFile();
		} catch (Exception e) {

		}
	}

	public FileOutputStream getOutput() {
		return output;
	}

	/**
	 * Each call appends one frame: the header bytes, then tztEncrypt.c applied to b. A null b or a
	 * failed open writes nothing.
	 */
	public void write(byte[] b) throws IOException {
		if (b != null && output != null) {
			output.write(header.getBytes());
			byte[] d = tztEncrypt.c(b);
			output.write(d);
		}
	}

	public void write(String str) throws IOException {
		if (str != null && output != null) {
			// Converts with the platform default charset.
			write(str.getBytes());
		}
	}

	public byte[] readAll() {
		// The buffer is sized by length(). An empty file yields null rather than an empty array.
		return length() > 0 ? read(0, length()) : null;
	}

	public byte[] read(int offset, int len) {
		// Fills a buffer of len bytes from the shared input stream's current position.
		byte[] b = new byte[len];
		try {
			input.read(b, offset, len);
			if (b == null) {
				return b;
			}
		} catch (IOException e) {
			Logger.log("error", Logger.getStackTrace(e));
			return null;
		}

		String str = new String(b).toString();

		// There are three outcomes. A buffer equal to the header (a frame with no payload) gives
		// null. A longer buffer that starts with the header gives tztEncrypt.c of the bytes after
		// it. Anything else is returned as read. For example, with the 32-character header and 40
		// bytes read, bytes 0 to 31 are compared and bytes 32 to 39 are transformed.
		if (str.equals(header)) {
			b = null;
		} else if (b.length > header.getBytes().length) {
			byte[] hb = new byte[header.getBytes().length];
			System.arraycopy(b, 0, hb, 0, hb.length);

			byte[] ob = new byte[b.length - header.getBytes().length];
			System.arraycopy(b, hb.length, ob, 0, ob.length);

			str = new String(hb);
			if (!QuoteUtils.isEmptyString(str)) {
				if (str.equals(header)) {
					b = tztEncrypt.c(ob);
				}
			}
		}

		return b;
	}

	public int length() {
		// Truncated to int. readAll uses this value as its buffer size.
		return (int) file.length();
	}

	public void close() throws IOException {
		input.close();
		output.close();
	}

	/**
	 * Opens file sId for a save: as it stands, then again with create set, which empties it, and
	 * the first open's streams are closed. If the second open throws, the first is kept.
	 */
	public static DataFile openForSave(int sId) {
		DataFile file = new DataFile(sId, false);
		try {
			DataFile emptied = new DataFile(sId, true);
			file.close();
			file = emptied;
		} catch (Exception e) {
		}
		return file;
	}

	/**
	 * Ids 6 and 25 both give UserStock.dat, but dirPath places 6 under Block and 25 in the base
	 * directory, so they are separate files. The listed ids from 1001 up give tempdata<id>.dat,
	 * and any other id falls back to acme_<id>.dat, so 99 gives acme_99.dat.
	 */
	public static String fileName(int fileId) {

		String ret;

		switch (fileId) {
		case 6:
			ret = "UserStock.dat";
			break;
		case 7:
			ret = "Recent.dat";
			break;
		case 8:
			ret = "Systerm.cfg";
			break;
		case 9:
			ret = "SysParam.cfg";
			break;
		case 10:
			ret = "Keyboard.dat";
			break;
		case 11:
			ret = "MarketInfo.dat";
			break;
		case 12:
			ret = "INITInfo.dat";
			break;
		case 13:
			ret = "NetINITInfo.dat";
			break;
		case 14:
			ret = "HooliLog.dat";
			break;
		case 15:
			ret = "hooli_SystermSetting.ini";
			break;
		case 16:
			ret = "HOOLINineCell.ini";
			break;
		case 18:
			ret = "MobileCode.dat";
			break;
		case 19:
			ret = "UserAccount.dat";
			break;
		case 21:
			ret = "UserL2Info.dat";
			break;
		case 22:
			ret = "l2Right.dat";
			break;
		case 23:
			ret = "l2Welcome.dat";
			break;
		case 24:
			ret = "sRecentStock.dat";
			break;
		case 25:
			ret = "UserStock.dat";
			break;
		case 26:
			ret = "InfoCenterSetting.cfg";// 信息中心设置
			break;
		case 27:
			ret = "InfoCenterNoRead.dat";// 信息未读取
			break;
		case 28:
			ret = "InfoCenterMyNews.dat";// 我的信息
			break;
		case 29:
			ret = "InfoCenterHaveRead.dat";// 信息已读取
			break;
		case 30:
			ret = "ShiShiJiePan.dat";// 实时接盘
			break;
		case 32:
			ret = "errorreportmsg.dat";// 错误日志
			break;
		case 35:
			ret = "GlobexSetting.cfg";
			break;
		case 37:
			ret = "InternationalCriticalIndex.dat";
			break;
		case 39:
			ret = "AcmeTradeAccountPower.dat";// 交易帐号开通权限
			break;
		case 40:
			ret = "UserStockLocal.data";// 本地存储自选股
			break;
		case 41:
			ret = "LocalWeakRightAccountList.dat";// 本地存储客户可以查询的权限列表
			break;
		case 42:
			ret = "IntroducePageVer.dat";// 新功能介绍页面
			break;
		case 43:
			ret = "SearchStockInfoHis.dat";// 股票搜索信息历史
			break;
		case 44:
			ret = "RootDefaultShowType.dat";// 首页显示类型
			break;
		case 45:
			ret = "PushMsgUnique.dat";// 推送消息唯一标识
			break;
		case 46:
			ret = "SoftUpdateTipVersion.dat";// 软件更新不再提示的版本
			break;
		case 47:
			ret = "SoftUpdateTipPageType.dat";// 软件更新不再提示的模式
			break;
		case 49:
			ret = "address";// IP地址
			break;
		case 51:
			ret = "SaveTradeSetting.dat";// 保存交易设置相关信息
			break;
		case 1000:
			ret = "InitechIndexBmp.dat";
			break;
		case 1001:
		case 1008:
		case 1009:
		case 1012:
		case 1192:
		case 1196:
		case 1197:
		case 1205:
		case 1206:
		case 1207:
		case 1287:
		case 1516:
		case 1530:
		case 10081:
		case 10091:
		case 10121:
		case 11921:
		case 11961:
		case 11971:
		case 12051:
		case 12061:
		case 12071:
		case 12871:
		case 15161:
		case 15301:
		case 25000:
		case 250001:
			ret = "tempdata" + fileId + ".dat";
			break;
		default:
			ret = "acme_" + fileId + ".dat";
			break;

		}

		return ret;
	}

	public static String dirPath(int fileId) {
		// Creates the base HooliData directory when it is missing, then appends a subfolder chosen
		// by id. For example, 14 gives .../HooliData/Log.
		String path = "data/data/" + MainApplication.getInstance().getPackageName() + "/HooliData";

		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}

		switch (fileId) {
		case 1:
		case 8:
		case 9:
		case 10:
		case 26:
		case 35:
		case 49:
			path += "/Config";
			break;
		case 2:
		case 15:
		case 16:
		case 51:
			path += "/Setting";
			break;
		case 3:
		case 6:
		case 7:
			path += "/Block";
			break;
		case 4:
		case 14:
			path += "/Log";
			break;
		case 5:
		case 11:
		case 12:
		case 13:
		case 18:
		case 19:
		case 21:
		case 22:
		case 23:
		case 27:
		case 28:
		case 29:
		case 30:
		case 32:
		case 37:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 1000:
		case 1001:
		case 1008:
		case 1009:
		case 1012:
		case 1192:
		case 1196:
		case 1197:
		case 1205:
		case 1206:
		case 1207:
		case 1287:
		case 1516:
		case 1530:
		case 10081:
		case 10091:
		case 10121:
		case 11921:
		case 11961:
		case 11971:
		case 12051:
		case 12061:
		case 12071:
		case 12871:
		case 15161:
		case 15301:
		case 25000:
		case 250001:
			path += "/Data";
			break;
		default:
			// Unlisted ids, such as 25 or 99, get the base path with no subfolder. Only routed
			// subfolders are created below.
			return path;
		}

		// 需要创建多层目录
		File fileVal = null;
		fileVal = new File(path);
		if (!fileVal.exists()) {
			fileVal.mkdirs();
		}
		return path;
	}

	public static void closeLog() {
		// Opening id 14 with create set empties HooliLog.dat in the Log folder. The streams are
		// closed at once, so the only effect is truncating the log.
		DataFile fs = new DataFile(14, true);
		try {
			if (fs != null) {
				fs.close();
			}

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	public static boolean saveEncrypted(String fileName, byte[] bytes) {
		try {
			if (fileName == null || fileName.length() <= 0)
				return false;
			// The name is cut at its first dot and given a '.file' suffix, so quote.v2.txt becomes
			// quote.file. A leading dot is kept, since iFind is then 0, so .cfg becomes .cfg.file.
			int iFind = fileName.indexOf("."); // 去掉原有扩展名
			String tempName = fileName;
			if (iFind > 0) {
				tempName = fileName.substring(0, iFind);
			}
			tempName += ".file"; // 统一的后缀
			DataFile state = new DataFile(MainApplication.getInstance().getFilesDir().getPath(),
					tempName, true);

			// Writes straight to output with no header, so the file must be read back with
			// loadString and not with read. Any exception makes the method return false.
			byte[] decode = tztEncrypt.c(bytes);
			state.output.write(decode);

			state.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static String loadString(String fileName) {
		try {
			if (fileName == null || fileName.length() <= 0)
				return null;
			// 去掉原有扩展名
			int iFind = fileName.indexOf(".");
			String tempName = fileName;
			if (iFind > 0) {
				tempName = fileName.substring(0, iFind);
			}
			tempName += ".file"; // 统一的后缀

			DataFile state = new DataFile(MainApplication.getInstance().getFilesDir().getPath(),
					tempName, false);

			String result = null;
			int len = (int) state.file.length();
			if (len > 0) {
				// Reads the whole file with a single read sized to its length, applies
				// tztEncrypt.c, and decodes with the default charset.
				FileInputStream input = new FileInputStream(state.file);
				byte[] encode = new byte[len];
				input.read(encode);
				byte[] decode = tztEncrypt.c(encode);
				result = new String(decode);
				input.close();
			}
			state.close();
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] loadBytes(Context context, String fileName) {
		byte[] b = null;
		try {
			if (fileName != null && fileName.length() > 0) {
				String path = context.getFilesDir().getPath();
				String folder = "";
				String tmpWord = "";
				String tmpMode = ".file";
				// Splits the name into folder and file parts under the files directory. cache/q/a
				// resolves to <files>/cache/q/a.file, and /x/b.dat resolves to <files>/x/b.dat.
				if (fileName.lastIndexOf("/") > 0) {
					folder = fileName.substring(0, fileName.lastIndexOf("/"));
					if (fileName.indexOf("/") != 0) {
						path += "/" + folder;
					} else {
						path += folder;
					}
					tmpWord = fileName.substring(fileName.lastIndexOf("/") + 1);
				} else {
					tmpWord = fileName;
				}
				// The '.file' suffix is added only when the last name part contains no dot.
				if (tmpWord.indexOf(".") < 0) {
					fileName = tmpWord + tmpMode;
				} else {
					fileName = tmpWord;
				}
				path += "/";

				DataFile state = new DataFile(path,
						fileName, false);

				int len = (int) state.file.length();
				if (len > 0) {
					// Returns the stored bytes unchanged, without tztEncrypt.c. The result is null
					// for an empty file or on error.
					FileInputStream input = new FileInputStream(state.file);
					b = new byte[len];
					input.read(b);
					input.close();
				}
				state.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
}
