/*
 * Static Android helpers. They look up resource ids by name in the app's own package, scale pixels
 * by a cached screen density, and split strings. They also read whole asset files and parse
 * integers leniently, giving -1 on failure. GetMapValue parses text made of "<GRIDn>…</GRIDn>"
 * blocks and "key=value" lines into two maps.
 */
package com.landavan.android.simple.tool.web;

import android.content.Context;

import com.landavan.android.simple.tool.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class TztDealSystemView {
	/**
	 * Cached for the whole process; it stays 0 until castToDip is first called with a non-null
	 * context.
	 */
	private static int _nDensityDpi = 0;
	/**
	 * getIdentifier returns 0 when no resource has that name, and this lookup and the five below
	 * also return 0 for a null context.
	 */
	public static int getDrawabelID(Context context, String szImageName) {
		int nRes=0;
		if (context == null)
			return nRes;
		
		nRes = context.getResources().getIdentifier(szImageName, "drawable",
				context.getPackageName());

		return nRes;
	}

	public static int getLayoutID(Context context, String szLayoutName) {
		int nRes=0;
		if (context == null)
			return nRes;

		nRes = context.getResources().getIdentifier(szLayoutName, "layout",
				context.getPackageName());

		return nRes;
	}

	public static int getViewID(Context context, String szViewName) {
		int nRes=0;
		if (context == null)
			return nRes;

		nRes = context.getResources().getIdentifier(szViewName, "id",
				context.getPackageName());

		return nRes;
	}

	public static int getStringID(Context context, String szStringName) {
		int nRes=0;
		if (context == null)
			return nRes;

		nRes = context.getResources().getIdentifier(szStringName, "string",
				context.getPackageName());

		return nRes;
	}   
	
	public static int getRawID(Context context, String szRawName) {
		int nRes=0;
		if (context == null)
			return nRes;

		nRes = context.getResources().getIdentifier(szRawName, "raw",
				context.getPackageName());

		return nRes;
	}

	public static int getStyleID(Context context, String szStyleName) {
		int nRes=0;
		if (context == null)
			return nRes;

		nRes = context.getResources().getIdentifier(szStyleName, "style",
				context.getPackageName());

		return nRes;
	}
	
	/**
	 * Scales by densityDpi/160 with integer division. Example: 480 dpi turns 10 into 30, and 240
	 * dpi turns 5 into 7 (1200/160 = 7.5, truncated). With a null context and no cached value, the
	 * input comes back unchanged.
	 */
	public static int castToDip(Context context, int nPixel) {
		if (_nDensityDpi <= 0) {
			if (context == null)
				return nPixel;

			_nDensityDpi = context.getApplicationContext().getResources()
					.getDisplayMetrics().densityDpi;
		}

		return nPixel * _nDensityDpi / 160;
	}
	
	/**
	 * Example: "A=1\r\n<GRID0>x\r\ny</GRID0>B=2" puts GRID0 → [x, y] into grid and A=1, B=2 into
	 * params. Both maps are cleared first.
	 */
	public static void GetMapValue(String sText, Map<String, String[]> grid, Map<String, String> params, String row, boolean isupper) {
		int nPos = sText.indexOf("<GRID");
		int nEndPos = -1;
		// 参数
		LinkedList<String> arrPns = new LinkedList<String>();
		if (grid != null) {
			grid.clear();
		}
		if (params != null) {
			params.clear();
		}
		int nLen = sText.length();
		int nStart = 0;
		while (nStart < nLen) {
			if (nPos >= 0) {
				nEndPos = sText.indexOf(">", nPos);
			}

			// Once no "<GRID" remains, nPos is -1 and nEndPos still holds the earlier, smaller
			// index, so this branch takes the remaining text as parameters. With no grid at all,
			// nEndPos is -1 and the whole text goes to params.
			if (nEndPos < nStart) {
				// 参数字段
				arrPns.add(sText.substring(nStart));
				break;
			}

			if (nEndPos > nStart) {
				arrPns.add(sText.substring(nStart, nPos));
			}
			// >位置
			String szP = sText.substring(nPos + 1, nEndPos);
			int nValuePosEnd = sText.indexOf("</" + szP + ">", nEndPos);
			if (nValuePosEnd < nStart) {
				arrPns.add(sText.substring(nStart));
				break;
			}
			if(grid!=null){
				// Grid rows are split with String.split, so row acts as a regular expression here.
				// Parameter lines below use the literal splitter instead.
				grid.put(szP,sText.substring(nPos + szP.length() + 2, nValuePosEnd).split(row));
			}
			// Skips past "</" + name + ">", which is three characters longer than the name.
			nStart = nValuePosEnd + szP.length() + 3;
			// 继续对下一组GRID定义
			nPos = sText.indexOf("<GRID", nStart);
		}

		if(params!=null){
			for (int i = 0; i < arrPns.size(); i++) {
				String s = arrPns.get(i);
				String[] arrLine = TztDealSystemView.split(s, row);
				if (arrLine == null) {
					continue;
				}
				for (int j = 0; j < arrLine.length; j++) {
					String sLine = arrLine[j];
					nPos = sLine.indexOf("=");
					// Lines without '=', or starting with '=', are skipped. A repeated key keeps
					// its last value.
					if (nPos > 0 && nPos < sLine.length()) {
						s = sLine.substring(0, nPos);
						if (isupper) {
							s = s.toUpperCase();// 全部转大写
						}
						params.put(s, sLine.substring(nPos + 1));
					}
				}
			}
		}
	}
	
	public static void GetMapValue(String sText, Map<String, String[]> grid, Map<String, String> params) {
		GetMapValue(sText,grid,params,"\r\n",true);
	}
	/**
	 * Results are appended to arrWords. A trailing separator adds no empty piece: "a,,b" gives a,
	 * "", b, but "a," gives only a.
	 */
	public static void split(String strWords, String strSplit, ArrayList<String> arrWords) {
		if (arrWords == null) {
			arrWords = new ArrayList<String>();
		}

		int start = 0;
		int end = 0;
		int nLSplit = strSplit.length();

		end = strWords.indexOf(strSplit);
		while (end < strWords.length() && end != -1) {
			arrWords.add(strWords.substring(start, end));
			start = end + strSplit.length();
			end = strWords.indexOf(strSplit, end + nLSplit);
		}

		if (start < strWords.length()) {
			arrWords.add(strWords.substring(start));
		}
	}

	public static String[] split(String strWords, String strSplit) {
		String[] arrRes = null;
		// A null or empty input returns null, which the parameter loop above skips.
		if (strWords != null && strWords.length() > 0) {

			ArrayList<String> arrWords = new ArrayList<String>();
			split(strWords, strSplit, arrWords);
			// 赋值
			arrRes = new String[arrWords.size()];
			for (int i = 0; i < arrWords.size(); i++) {
				arrRes[i] = arrWords.get(i);
			}
		}
		return arrRes;
	}
	
	public static byte[] getAssetsBytes(Context context, String szPathName) {

		try {
			InputStream in = context.getAssets().open(szPathName);
			if (in != null) {
				// The buffer is sized from available() and filled with one read call. Any
				// exception is logged and gives null.
				int nLen = in.available();
				byte[] bRet = new byte[nLen];
				in.read(bRet);
				in.close();
				return bRet;
			}
		} catch (Exception e) {
			Logger.log("system", Logger.getStackTrace(e));
		}

		return null;
	}

    /**
     * Any failure, including null input, returns -1, so a parsed "-1" cannot be told apart from a
     * failure.
     */
    public static int parseInt(String szRead) {
    	int nInt=-1;
    	try{
    		nInt=Integer.parseInt(szRead);
    	}catch(Exception ep){
    		
    	}
    	return nInt;
	}
}
