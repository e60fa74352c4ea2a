/*
 * Downloads a URL to a file under ApplicationGlobal.basePath in a background Runnable. On success
 * only, it posts a message to the given Handler carrying the full local path and the caller's
 * flag. run calls downFile, which opens the HTTP stream through getInputStreamFromURL and hands it
 * to write2SDFromInput. That method creates the parent directories and the file through
 * createSDDir and createSDFile; both resolve the relative path against basePath and reject any
 * canonical path outside it. Failures are printed and become a -1 result, so no message is sent
 * for them.
 */
package com.landavan.rtdl.palmhall.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用于文件下载的线程
 */
public class MyThread_DownFile implements Runnable {
	/*
	 * 下载的文件的URL
	 */
	private String fileUrl;
	/*
	 * 下载的文件名
	 */
	private String filename;
	/*
	 * 一个标志位，随下载完成的消息一起返回
	 */
	private String flag;

	/**
	 * Copy buffer size in bytes (4096), used by write2SDFromInput for each read from the network
	 * stream.
	 */
	private int FILESIZE = 4 * 1024;
	/*
	 * 一个用于更新界面的Handler
	 */
	private Handler handler;

	public MyThread_DownFile(Handler handler, String url, String filename,
			String flag) {
		this.handler = handler;
		this.fileUrl = url;
		this.filename = filename;
		this.flag = flag;
	}

	@Override
	public void run() {
		// 这里是下载文件的内容，与更新界面无关
		int i = downFile(fileUrl, filename);
		// Only a 0 (success) result from downFile produces a message; on -1 the handler receives
		// nothing.
		if (i == 0) {
			Message msg = Message.obtain();
			// The bundle joins basePath and the relative filename, e.g. basePath "/sdcard/app/"
			// and filename "doc/a.pdf" give "/sdcard/app/doc/a.pdf".
			Bundle bundle = new Bundle();
			// 文件的路径,全局变量，
			bundle.putString("filename", ApplicationGlobal.basePath + filename);
			// 文件的标志位
			bundle.putString("flag", flag);
			msg.setData(bundle);
			// 文件下载返回消息
			msg.what = 52;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 文件下载方法，
	 * 
	 * @param url
	 *            下载文件的URL
	 * @param urlPath
	 *            文件的存储路径
	 * @return -1：下载失败，0：下载成功
	 */
	public int downFile(String url, String urlPath) {
		InputStream inputStream = null;
		try {

			// getInputStreamFromURL returns null instead of throwing when the connection fails;
			// write2SDFromInput then fails on reading the null stream inside its own catch and
			// returns null, so this method returns -1.
			inputStream = getInputStreamFromURL(url);
			File resultFile = write2SDFromInput(urlPath, inputStream);
			if (resultFile == null) {
				return -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {

			// The input stream is closed here because write2SDFromInput only closes its output
			// stream.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * 根据URL来获取一个输入流
	 * 
	 * @param url
	 *            文件的URL
	 * @return 输入流，失败时为null
	 */
	public InputStream getInputStreamFromURL(String url) {
		InputStream inputStream = null;
		try {
			// 建立URL对象，将地址包装成HttpURLConnection对象
			URL httpUrl = new URL(url);
			HttpURLConnection urlConn = (HttpURLConnection) httpUrl
					.openConnection();
			// Allows 10 s to connect and 30 s between reads; an expired timeout surfaces as an
			// IOException caught below, which leaves the result null.
			urlConn.setConnectTimeout(10000);
			urlConn.setReadTimeout(30000);
			
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 写入文件，将文件写入到相应文件夹下
	 * 
	 * @param path
	 *            文件的路径
	 * @param input
	 *            输入流
	 * @return 写入的文件，失败时为null
	 */
	public File write2SDFromInput(String path, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// Splits off the parent directory, e.g. "doc/a.pdf" gives "doc", which is created
			// before the file; a path without "/" is written directly under basePath.
			int id = path.lastIndexOf("/");
			if (id != -1) {
				createSDDir(path.substring(0, id));
			}
			file = createSDFile(path);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[FILESIZE];
			int temp = 0;
			// read returns how many bytes it filled, possibly fewer than FILESIZE, so only that
			// many are written; -1 marks the end of the stream.
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a path rejected by createSDDir or createSDFile, yields null,
			// which downFile maps to -1.
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 创建一个文件
	 * @param urlPath
	 *            相对于基础路径的文件路径
	 * @return 创建的文件
	 * @throws IOException
	 */
	public File createSDFile(String urlPath) throws IOException {
		File file = new File(ApplicationGlobal.basePath + urlPath);
		// The check runs before createNewFile, so a name containing ".." cannot create a file
		// outside basePath.
		if (!isInsideBasePath(file)) {
			throw new IOException("Invalid file path: " + urlPath);
		}
		// createNewFile returns false for an existing file; the FileOutputStream opened by
		// write2SDFromInput then overwrites it.
		file.createNewFile();
		return file;
	}

	/**
	 * 判断文件是否位于基础路径之下
	 */
	private boolean isInsideBasePath(File file) {
		try {
			String basePath = ApplicationGlobal.basePath;
			// A null or empty basePath is treated as the current directory; both sides are
			// canonicalised so ".." and symbolic links are resolved before comparing.
			String base = new File(basePath == null || basePath.length() == 0 ? "."
					: basePath).getCanonicalPath();
			String target = file.getCanonicalPath();
			// The separator is appended before the prefix test so that a sibling such as
			// "/data/app2" does not pass for base "/data/app"; the base itself is also accepted.
			return target.equals(base)
					|| target.startsWith(base.endsWith(File.separator) ? base
							: base + File.separator);
		} catch (IOException e) {
			// If canonicalisation fails, the path counts as outside, so callers reject it.
			return false;
		}
	}

	/**
	 * 创建一个文件夹
	 */
	public File createSDDir(String dirName) {

		File dir = new File(ApplicationGlobal.basePath + dirName);
		if (!isInsideBasePath(dir)) {
			// Unlike createSDFile this throws an unchecked exception, but write2SDFromInput's
			// catch of Exception still turns it into a null result.
			throw new IllegalArgumentException("Invalid directory: " + dirName);
		}
		dir.mkdirs();
		return dir;
	}
}
