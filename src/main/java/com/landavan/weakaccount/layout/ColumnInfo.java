/*
 * Mutable row model: text fields start as empty strings, unreadCount at 0, and badgeType and
 * deletable both at "0".
 */
package com.landavan.weakaccount.layout;

/**
 * 我的消息列表的一行：栏目名称、最新一条内容、时间、未读数、头像地址，
 * 未读提示方式（"0" 显示数量，其他显示小圆点）和能否删除（"0" 不能删除）。
 */
public class ColumnInfo {
	public String title = "";
	public String content = "";
	public String time = "";
	public int unreadCount;
	public String iconUrl = "";
	public String badgeType = "0";
	public String deletable = "0";
}
