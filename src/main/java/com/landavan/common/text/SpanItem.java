package com.landavan.common.text;

import android.text.SpannableString;

/**
 * 单个特殊数字即需要显示为ICON和颜色字符的数据项
 */
public class SpanItem{
	final TickParser owner;

	//识别出的特殊数字字符串(与数字显示的字符串一致)
	public String matchedText;
	//识别出的特殊数字字符串(与数字显示的字符串一致)在原字符串中的起始下标
	public int startIndex;
	//与特殊数字字符串一致的SpannableString，用于在原字符串中指定位置替换该对象
	public SpannableString spannable;
	//特殊数字解析为具体的数值使用的位数
	public int digitCount;
	//单个数据项特殊数字显示的ICON图片名
	public String iconName;

	public int value;
	public boolean handled;

	/**
	 * Every item starts unhandled, and it stays tied to the parser that created it because owner
	 * is final.
	 */
	public SpanItem(TickParser owner){
		this.owner = owner;
		this.handled = false;
	}
}
