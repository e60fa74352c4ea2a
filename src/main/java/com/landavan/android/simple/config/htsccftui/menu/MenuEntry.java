package com.landavan.android.simple.config.htsccftui.menu;

// 界面上实际使用的菜单数据
class MenuEntry {
    public String id; // 菜单编号
    public String title; // 标题
    public String action; // 操作
    public String info; // 写入PARAM_INFOSTRING的参数
    public String extra; // 额外参数
    public String parentId; // 父编号
    /**
     * Sort key, written to PARAM_SORT when this entry is opened.
     */
    public String sort;
    public boolean visible; // 是否生效
}
