package com.landavan.android.simple.ui;

/**
 * 过滤回调借口
 * 
 */
public interface MatchFilter {
	/**
	 * 匹配成功时调用
	 * 
	 * @param values
	 *            字段值
	 * @param keyword
	 *            关键字
	 * @param rowData
	 *            一行数据
	 * @param matchPart
	 *            命中于首字母
	 * 
	 * @return 如果继续处理后续字段则返回 true , 否则返回false
	 */
	boolean accept(String[] values, String keyword, int[] rowData, int matchPart);
}
