/*
 * Loads face.xml from the app assets into two maps between face codes and face image paths, then
 * uses them to turn codes in text into inline pictures. The constructor calls getFaceMap, which
 * calls parse, so both maps are filled when the instance is created unless reading fails.
 * getExpressionString looks for codes shaped like [B followed by three digits], in any letter
 * case, and dealExpression covers each one with an ImageSpan built from a drawable whose name has
 * the rt_ prefix.
 */
package com.landavan.rtdl.palmhall.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Xml;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 注释:表情代码与表情图片路径的映射,并将文本中的表情代码替换为图片
 */
public class My_map{
	// map形式存放所有属性和值
	public HashMap face_Map_on, face_Map_up;
	public Context context;
	public My_map(Context context) {
		this.context=context;
		getFaceMap();
	}
	
	/**
	 * Both maps are rebuilt on every call. For each face element, face_Map_on maps path to code
	 * and face_Map_up maps code to path, and a repeated key keeps its last value. Parse errors are
	 * only printed, the maps keep what was read before the error, and the stream is closed in
	 * every case.
	 */
	public HashMap parse(InputStream in) throws IOException {
		face_Map_on = new HashMap();
		face_Map_up = new HashMap();
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(in, "UTF-8");
			int event = pullParser.getEventType();// 获取事件类型
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				// 文档开始事件
				case XmlPullParser.START_DOCUMENT:
					break;
				// 开始元素事件 获取当前节点名称和属性
				case XmlPullParser.START_TAG:
					if ("face".equals(pullParser.getName())) {
						String facecode = pullParser.getAttributeValue(null, "facecode");
						String facepath = pullParser.getAttributeValue(null, "facepath");
						face_Map_on.put(facepath, facecode);
						face_Map_up.put(facecode, facepath);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			in.close();
		}
		return face_Map_on;
	}
	
	public HashMap getFaceMap(){
		try {
			face_Map_on = parse(context.getResources().getAssets().open("face.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return face_Map_on;
	}
	
	public CharSequence setChangeMsg(String facepath){
		if(face_Map_on.containsKey(facepath)){
			return (CharSequence) face_Map_on.get(facepath);
		}else {
			// Returns the four-letter text "null", not a null reference, when the path is unknown.
			return "null";
		}
	}
	
	public void dealExpression(Context context, SpannableString spannableString,
			Pattern patten, int start) {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String path = "";
			if(face_Map_up.containsKey(matcher.group())){
				path = (String) face_Map_up.get(matcher.group());
				// Keeps only the text between the last backslash and the last dot, then adds the
				// prefix. For example, "face\a01.png" becomes "a01" and then "rt_a01". With no
				// backslash, indexOf gives -1, so the cut starts at 0.
				int iIndex=path.indexOf("\\");
				int lIndex=path.lastIndexOf(".");
				path = path.substring(iIndex+1,lIndex);
				path="rt_"+path;
			}
			// The matcher rescans from the start on each recursive call, so matches before start,
			// which an earlier call already handled, are skipped.
			int key = start;
			if (matcher.start() < key) {
				continue;
			}
			// 通过上面匹配得到的字符串来生成图片资源id
			int resId = QuoteUtils.getDrawableId(context,path);
			// A zero id means there is no drawable to show, so the match is left as plain text.
			if (resId == 0) {
				continue;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			ImageSpan imageSpan = new ImageSpan(context, bitmap);
			// 通过图片资源id来得到bitmap，用一个ImageSpan来包装
			int end = matcher.start() + matcher.group().length();
			// 计算该图片名字的字符串的长度，也是需要替换的字符串的长度
			spannableString.setSpan(imageSpan, matcher.start(), end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 将该图片替换字符串中规定的位置中
			if (end < spannableString.length()) {
				// 如果整个字符串还未验证完，则继续。。
				dealExpression(context, spannableString, patten, end);
			}
			// Each call sets at most one span and then stops. The recursive call from end handles
			// the rest of the string.
			break;
		}
	}
	
	public SpannableString getExpressionString(String str) {
		SpannableString spannableString = new SpannableString(str);
		String zhengze = "\\[B[0-9]{3}\\]";
		Pattern sinaPatten = Pattern.compile(zhengze,Pattern.CASE_INSENSITIVE);
		try {
			// Starting at 0 lets every match be considered. Any exception is only logged, and the
			// string is returned with the spans set so far.
			dealExpression(context, spannableString,sinaPatten, 0);
		} catch (Exception e) {
			Logger.log("dealExpression", e.getMessage());
		}
		return spannableString;
	}
}
