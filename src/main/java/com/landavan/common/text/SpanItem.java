package com.landavan.common.text;

import android.text.SpannableString;

/**
 * 逐笔成交明细中的一笔
 */
public class SpanItem{
	final TickParser owner;

	//成交时间，如 "09:30:05"
	public String text;
	//成交价（千分之一元）
	public int start;
	//按昨收着色的成交价文字
	public SpannableString styledText;
	//成交量（股）
	public int end;
	//以手为单位的成交量文字
	public String url;

	//方向：0 平，1 涨，2 跌
	public int color;
	//时间与上一笔相同
	public boolean selected;

	/**
	 * Every item starts unselected, and it stays tied to the parser that created it because owner
	 * is final.
	 */
	public SpanItem(TickParser owner){
		this.owner = owner;
		this.selected = false;
	}
}
