/*
 * Holds an attachment's name, type and save folder, writes its bytes into that folder, and hands
 * the file to another app with an ACTION_VIEW intent. The constructor cleans up the name and sets
 * openType from the type. saveToFile then writes the file, and openFile uses openType and
 * getMimeType to build the intent. parseGrid, splitInto and split3 break parameter strings into
 * grid blocks and key=value pairs. The LayoutBase overrides here do nothing, except that serialize
 * returns null.
 */
package com.landavan.android.simple.layout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * 附件处理类
 */
public class AttachmentHandler extends LayoutBase {
	/**
	 * The name used on disk, set by the constructor: it has no spaces, no directory part, and
	 * always ends with an extension.
	 */
	protected String fileName;
	/**
	 * The type exactly as passed in, such as "P". openFile only checks that it is non-empty; the
	 * mapped meaning is kept in openType.
	 */
	protected String fileType;
	protected String saveDir;
	/**
	 * Stays 0 when the type is empty or matches nothing in setOpenType.
	 */
	private int openType = 0;
	protected Context context;

	//param:  存储路径， 附件名称， 附件类型
	public AttachmentHandler(Context context_, String saveDirectory,
			String fileName_, String fileType_) {
		super(context_, null, null, 0, false);
		fileName = "";
		fileType = "";
		saveDir = "";
		saveDir = saveDirectory;
		fileName = fileName_;
		fileType = fileType_;
		// The one-letter codes P, T and V become pdf, txt and mp4; any other type is passed on
		// unchanged. The result both sets openType and supplies the extension added below.
		if (fileType_ != null) {
			if (fileType_.length() > 0) {
				if (fileType.equals("P")) {
					fileType_ = "pdf";
				} else if (fileType.equals("T")) {
					fileType_ = "txt";
				} else if (fileType.equals("V")){
					fileType_ = "mp4";
				}
				setOpenType(fileType_);
			}
		}
		// A null or empty name falls back to tempfile.
		if (fileName != null && fileName.length() > 0) {
			fileName_ = fileName;
		} else {
			fileName_ = "tempfile";
		}

		// 处理附件文件名称有空格的问题
		String attachment_filename = fileName_;
		if (attachment_filename != null) {
			// For example "docs/My Report" with type "P" becomes "docs/MyReport", then "MyReport",
			// then "MyReport.pdf". A dot at index 0, as in ".cfg", also counts as having no
			// extension.
			attachment_filename = attachment_filename.replace(" ", "");
			// 只保留文件名部分，附件保存在存储目录下
			attachment_filename = new File(attachment_filename).getName();
			// 文件名没有扩展名时补上附件类型
			if(attachment_filename.indexOf(".") <= 0){
				attachment_filename += "." + fileType_;
			}
			
		}
		fileName = attachment_filename;
		
		context = context_;
	}

	@Override
	public void setItemChecked(int flag_actionBar_update, boolean beginDownload) {
	}

	@Override
	public void requestData(boolean enabled) {
	}

	public void applyText(String text) {
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		// FileDownloader.serialize adds its parameters to the request and then returns this null.
		return null;
	}

	@Override
	public void parse(LinkRequest request) {

	}

	@Override
	public void setStyle(boolean setTitle, boolean setBar, int gray) {

	}

	@Override
	public void addEntry(String title, int imgId, LinkRequest id) {

	}

	@Override
	public void sendTextMessage(String title, int padding) {

	}

	@Override
	public void showDialog2(int show_Attachmen, String dialog_message,
			String toast_message, int show_dialog) {

	}

	@Override
	public void reset() {

	}

	// < --------------------------------------------------->

	// 保存附件到本地存储
	protected boolean saveToFile(byte[] bRealData) {
		boolean returnValue = true;

		// Both checks run before any file access, so an empty folder or name returns false without
		// creating anything.
		if ((saveDir == null) || (saveDir.length() <= 0))
			// 存放路径不正确
			return false;
		if ((fileName == null) || (fileName.length() <= 0))
			// 存放文件名称不正确
			return false;

		try {
			File dir = new File(saveDir);
			// 检查是否有对应的目录，如果没有就创建
			if (!dir.exists())
				dir.mkdirs();
			File file = new File(saveDir, fileName);
			// An existing file is deleted and created again. The append-mode stream below
			// therefore starts on an empty file, and each save replaces the old content.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			if (!file.exists())
				file.createNewFile();
			FileOutputStream oo = new FileOutputStream(file, true);
			try {
				oo.write(bRealData);
			} finally {
				oo.close();
			}
		} catch (Exception e) {// 打印错误信息
			// Any exception, such as a null byte array passed to write, is logged and makes the
			// method return false.
			Logger.log("error", Logger.getStackTrace(e));
			returnValue = false;
			
		}

		return returnValue;
	}

	// 调用手机程序打开对应文件类型的文件
	protected void openFile(TztWebView webView) {
		// Only an empty type is rejected here. openType decides the rest: 1 (documents) and 2
		// (text) open the file with getMimeType's type, 3 opens the file as video/mp4, and 0
		// or 4 build no intent, so nothing opens.
		if (fileType == null || fileType.length() <= 0) {
			return;
		}
		Intent intent = null;
		 switch (openType) {
		 
		 case 1:
		 case 2:
			 Uri uri3 = Uri.parse("file://" + saveDir + "/" + fileName);
			 File f2 = new File(saveDir, fileName);
			// 更改文件权限
				try {
					// waitFor blocks until the command exits. Its result, and any failure to run
					// it, are ignored, so the intent is still built.
					Runtime
							.getRuntime()
							.exec("chmod 777 " + f2.getAbsolutePath())
							.waitFor();
				} catch (Exception e) {   
				}
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// The MIME type comes from the saved name's extension, so MyReport.pdf gives
			// application/pdf.
			intent.setDataAndType(uri3, getMimeType(fileName));
		  break;
		 
		 case 3:

			 try{
				Uri uri = Uri.fromFile(new File(saveDir, fileName));
				intent = new Intent(Intent.ACTION_VIEW);
				// setFlags replaces all flags, so unlike cases 1 and 2 this intent does not carry
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setDataAndType(uri, "video/mp4");
			 }catch (Exception e) {
					// If building the file URI throws, the intent points at the save folder
					// itself.
					intent = new Intent(Intent.ACTION_VIEW);
					intent .setDataAndType(Uri.parse(saveDir), "video/mp4");

			  }
		 
		 break;
		 default:
			break;
		 }
		
		if (intent != null) {
			 // The check uses the current activity's package manager, but the start uses the
			 // stored context. If no app matches, a toast is shown instead.
			 if (intent.resolveActivity(AppController.currentActivity.getPackageManager()) != null) {
				 context.startActivity(intent);
			 } else {
				  Toast.makeText(AppController.currentActivity, "系统未安装应用程序打开文件", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	// 获取文件类型
	public String getMimeType(String filePath) {
		String mime = "*";
		String type = filePath.substring(filePath.lastIndexOf(".") + 1,
				filePath.length()).toLowerCase();

		if (type.equals("m4a") || type.equals("mp3") || type.equals("mid")
				|| type.equals("xmf") || type.equals("ogg") || type.equals("wav")) {
			mime = "audio";
		} else if (type.equals("3gp") || type.equals("mp4")) {
			mime = "video";
		} else if (type.equals("jpg") || type.equals("gif") || type.equals("png")
				|| type.equals("jpeg") || type.equals("bmp")) {
			mime = "image";
		} else if (type.equals("apk")) {
			mime = "application/vnd.android.package-archive";
		} else if (type.equalsIgnoreCase("doc")
				|| type.equalsIgnoreCase("xls")
				|| type.equalsIgnoreCase("octet-stream")) {
			mime = "application/msword";
		} else if (type.equalsIgnoreCase("txt")) {
			mime = "text/plain";
		} else if (type.equalsIgnoreCase("pdf")) {
			mime = "application/pdf";
		} else if (type.equalsIgnoreCase("html")) {
			mime = "text/html";
		}else if (type.equalsIgnoreCase("ppt")) {
			mime = "application/vnd.ms-powerpoint";
		} else {
			mime = "*";
		}
		if (type.equals("apk")) {
		} else {
			if (mime.lastIndexOf("/") == -1) {
				mime += "/*";
			}
		}
		return mime;
	}

	private void setOpenType(String type) {
		// Matches are case-sensitive and only the listed spellings count, so "Pdf" or "DOCX" leave
		// openType unchanged.
		if (type.equals("PDF") || type.equals("pdf")) {
			this.openType = 1;
		} else if (type.equals("DOC") || type.equals("doc") || type.equals("WORD") || type.equals("word")) {
			this.openType = 1;
		} else if (type.equals("docx") || type.equals("xls") || type.equals("xlsx")) {
			this.openType = 1;
		}else if (type.equals("TXT") || type.equals("TEXT") || type.equals("txt") || type.equals("text")) {
			this.openType = 2;
		}else if (type.equals("VIDEO") || type.equals("MP4")|| type.equals("mp4") || type.equals("3gp") || type.equals("3GP")
				|| type.equals("FLV") || type.equals("flv")) {
			this.openType = 3;
		}else if (type.equals("HTML") || type.equals("html") || type.equals("HTM") || type.equals("htm")) {
			this.openType = 4;
		}
		  
	}

	// 解析<GRIDx>...</GRIDx>表格块和key=value参数
	public void parseGrid(String data, Map map, Map map2, String split, boolean upperKey)
    {
        // Cuts data into <GRIDn>...</GRIDn> blocks and the text between them. For
        // "a=1&<GRID0>x&y</GRID0>&b=2" with split "&", map gets GRID0 -> ["x","y"], and the
        // outside text "a=1&" and "&b=2" gives map2 a=1 and b=2.
        String gridTag = "<GRID";
        String tagClose = ">";
        String closePrefix = "</";
        int gridStart = data.indexOf(gridTag);
        int tagEnd = -1;
        int pos = 0;
        LinkedList linkedList = new LinkedList();
        // Both maps are cleared first, so each holds only this call's results; pass null for
        // either to skip it.
        if (map != null) {
            map.clear();
        }
        if (map2 != null) {
            map2.clear();
        }
        int length = data.length();
        while (pos < length) {
            if (gridStart >= 0) {
                tagEnd = data.indexOf(tagClose, gridStart);
            }
            // tagEnd is refreshed only when another <GRID is found. Once none is left, the old
            // tagEnd lies before pos, so the remaining text is kept as plain text.
            if (tagEnd < pos) {
                linkedList.add(data.substring(pos));
                break;
            } else if (gridStart > pos) {
                linkedList.add(data.substring(pos, gridStart));
            }
            // The tag name is the text between < and >, such as GRID0; the closing tag must use
            // the same name.
            String tagName = data.substring(gridStart + 1, tagEnd);
            int closeIndex = data.indexOf(closePrefix + tagName + tagClose, tagEnd);
            if (closeIndex < pos) {
                linkedList.add(data.substring(pos));
                break;
            }
            if (map != null) {
                // The block body starts right after "<" + name + ">". String.split reads split as
                // a regular expression, while split3 below matches it literally.
                map.put(tagName, data.substring(gridStart + tagName.length() + 2, closeIndex).split(split));
            }
            // Skips past "</" + name + ">", which is the name's length plus three characters.
            pos = (closeIndex + tagName.length()) + 3;
            gridStart = data.indexOf(gridTag, pos);
        }
        if (map2 != null) {
            for (int i = 0; i < linkedList.size(); i++) {
                for (String str : split3((String) linkedList.get(i), split)) {
                    int eqIndex = str.indexOf("=");
                    // eqIndex > 0 drops parts with no = and parts with an empty key. A part with
                    // several = splits at the first one, and a repeated key keeps its last value.
                    if (eqIndex > 0 && eqIndex < str.length()) {
                        String key = str.substring(0, eqIndex);
                        if (upperKey) {
                            key = key.toUpperCase();
                        }
                        String value = str.substring(eqIndex + 1);
                        map2.put(key, value);
                    }
                }
            }
        }
    }

	public void splitInto(String str, String separator, ArrayList arrayList) {
		if (arrayList == null) {
			arrayList = new ArrayList();
		}
		int endIndex;
		int startIndex = 0;
		// Consecutive separators give empty parts, but a trailing separator adds none: "a&&b&"
		// with "&" gives ["a", "", "b"].
		for (endIndex = str.indexOf(separator); endIndex < str.length() && endIndex != -1; endIndex = str.indexOf(separator, separator.length() + endIndex)) {
			arrayList.add(str.substring(startIndex, endIndex));
			startIndex = separator.length() + endIndex;
		}
		if (startIndex < str.length()) {
			arrayList.add(str.substring(startIndex));
		}
	}

	public String[] split3(String str, String separator) {
		// Null or empty input returns null rather than an empty array.
		if (str == null || str.length() <= 0) {
			return null;
		}
		ArrayList toArray = new ArrayList();
		splitInto(str, separator, toArray);
		String[] array = new String[toArray.size()];
		for (int i = 0; i < toArray.size(); i++) {
			array[i] = (String) toArray.get(i);
		}
		return array;
	}

	@Override
	public void onCommand(KeyButton sender){
		
	}
	
	@Override
	public void setLoading(boolean b) {

	}
}
